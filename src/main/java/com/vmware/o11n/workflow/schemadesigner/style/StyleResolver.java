package com.vmware.o11n.workflow.schemadesigner.style;

import ch.dunes.gui.ColorHelper;
import ch.dunes.gui.ImageResouceHelper;
import ch.dunes.gui.ResourceUtils;
import ch.dunes.gui.graphics.ChannelMixOp;
import ch.dunes.gui.graphics.ImageHelper;
import ch.dunes.model.client.IVSOFactoryClient;
import ch.dunes.model.resource.ResourceElement;
import ch.dunes.model.workflow.BindingElement;
import ch.dunes.model.workflow.Workflow;
import ch.dunes.model.workflow.WorkflowItem;
import ch.dunes.model.workflow.WorkflowItemEnd;
import ch.dunes.model.workflow.WorkflowItemLink;
import ch.dunes.model.workflow.WorkflowItemSubElements;
import ch.dunes.model.workflow.WorkflowItemTask;
import ch.dunes.model.workflow.WorkflowNote;
import ch.dunes.util.StringUtil;

import com.mxgraph.util.mxBase64;
import com.mxgraph.util.mxUtils;
import com.vmware.o11n.workflow.schemadesigner.diagrammodel.WorkflowConstant;
import com.vmware.o11n.workflow.schemadesigner.figures.DefaultErrorHandlerFigure;
import com.vmware.o11n.workflow.schemadesigner.figures.Figure;
import com.vmware.o11n.workflow.schemadesigner.figures.ItemLink;
import com.vmware.o11n.workflow.schemadesigner.figures.StartFigure;
import com.vmware.o11n.workflow.schemadesigner.figures.WorkflowItemFigure;
import com.vmware.o11n.workflow.schemadesigner.figures.WorkflowNoteFigure;
import com.vmware.o11n.workflow.schemadesigner.palette.PaletteElement;
import com.vmware.o11n.workflow.schemadesigner.palette.PaletteElementRegistry;
import com.vmware.o11n.workflow.schemadesigner.palette.PaletteGroup;
import com.vmware.o11n.workflow.schemadesigner.palette.PaletteGroupFactory;
import com.vmware.o11n.workflow.schemadesigner.palette.WorkflowEndStatus;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Image;
import java.awt.Stroke;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * This class provides the mxgraph styles. Based on the item type a specific icon and style will be attached to the
 * diagram.
 *
 * Possible styles are: start_RUNNING start action asynchronousWorkflow scheduleWorkflow
 *
 */
public class StyleResolver
{
   public static final String SCHEMA_STYLE = "/com/vmware/o11n/workflow/schemadesigner/default-style.xml";

   public static final String START = "start";

   public static final String GLOBAL_ERROR_HANDLER = "globalError";

   public static final String SUBELEMENTS = "subelements";

   public static final String ERROR = "error";

   public static final String ACTION = "action";

   public static final String ASYNCHRONOUS_WORKFLOW = "asynchronousWorkflow";

   public static final String SCHEDULE_WORKFLOW = "scheduleWorkflow";

   public static final String STYLE_ERROR_EDGE = "errorEdge";

   public static final String STYLE_DEFAULT_EDGE = "defaultEdge";

   public static final String STYLE_TRUE_EDGE = "trueEdge";

   public static final String STYLE_FALSE_EDGE = "falseEdge";

   private static final String DEFAULT_PORT_CONSTANT = "defaultPort";

   private static final String ERROR_PORT_STYLE = "errorPort";

   private static final float[] DEFAULT_MODIFIERS = new float[] { 1f, 1f, 1f };

   private static final float[] SELECTED_MODIFIERS = new float[] { 2.6f, 2.6f, .8f };

   private static final float[] RUNNING_MODIFIERS = new float[] { 2.1f, .7f, 4.5f };

   private static final float[] ERROR_MODIFIERS = new float[] { .4f, 2.5f, 2.5f };

   private static final float[] CANCELED_MODIFIERS = new float[] { .3f, .3f, .3f };

   private final PaletteIconsMap icons = new PaletteIconsMap();

   private final StyleMap styleMap = new StyleMap();

   /**
    * Empty lists let lookups run before a registry is set; end and palette lookups then find
    * nothing.
    */
   private PaletteElementRegistry registry = new PaletteElementRegistry(new ArrayList<PaletteGroup>(),
         new ArrayList<WorkflowEndStatus>());

   /**
    * Registers the elements available in the palette. With this method the style and the icons of the palette are
    * registered.
    *
    * @param registry
    *           the palette element registry
    */
   public void setPaletteElementRegistry(final PaletteElementRegistry registry)
   {
      // Cached styles are not cleared, so entries built from the previous registry's icons stay in
      // use.
      this.registry = registry;
   }

   /**
    * Returns the style for a WorkflowItem. If no style was found the method will return the default or predefined style
    * for the item.
    * 
    * @param factory
    *           the factory for querying a new picture.
    *
    * @param item
    *           the workflow item
    * @param type
    *           a color type
    * @return the style
    */
   public String getVertexStyle(final IVSOFactoryClient factory, final WorkflowItem item, final StyleType type)
   {
      String style = null;

      if (item instanceof WorkflowItemLink)
      {
         style = getCustomWorkflowStyle((WorkflowItemLink) item, type);
      }
      else if (item instanceof WorkflowItemTask)
      {
         style = getCustomWorkflowStyle((WorkflowItemTask) item, type);
      }
      else if (item instanceof WorkflowItemEnd)
      {
         style = getCustomEndStyle(factory, item, type);
      }

      // Fallback order: the linked workflow's icon or the end status, then the palette element for
      // the prototype id, then the predefined style built from the type name.
      if (style == null)
      {
         // style is still null here, so this returns null whenever no palette element matches the
         // prototype id.
         style = getStyleFromPaletteElement(factory, item, type, style);
      }

      if (style == null)
      {
         style = getPredefinedStyle(null, item, type);
      }

      return style;
   }

   /**
    * Provides the style for a WorkflowItemEnd.
    *
    * @param factory
    *           the VSOFactory to provide a icon.
    *
    * @param item
    *           the WorkflowItemEnd
    * @param type
    *           the stylyType
    * @return the style string; <code>null</code> if no style could be found for the WorkflowItemEnd
    */
   private String getCustomEndStyle(final IVSOFactoryClient factory, final WorkflowItem item, final StyleType type)
   {
      String businessStatus = item.getBusinessStatusChange();
      List<WorkflowEndStatus> statuses = registry.getEndStatuses();

      if (!StringUtil.isBlank(businessStatus))
      {
         // Matching is by prefix, in registry order, and the first status that matches wins.
         for (WorkflowEndStatus status : statuses)
         {
            if (businessStatus.startsWith(status.getValue()))
            {
               return getStyleByIconId(factory, status.getIconId(), type);
            }
         }
      }
      else
      {
         // A blank business status uses the first registered end status. An empty status list
         // gives null.
         if (statuses.size() > 0)
         {
            return getStyleByIconId(factory, statuses.get(0).getIconId(), type);
         }
      }
      return null;
   }

   /**
    * Get the predefined style.
    *
    * @param figure
    *           the figure
    * @param item
    *           the item
    * @param type
    *           the style type
    * @return the style
    */
   private String getPredefinedStyle(final Figure figure, final WorkflowItem item, final StyleType type)
   {
      String styleName = extractStyleName(figure, item, type);
      String style = styleMap.get(styleName);

      // Only non-DEFAULT types are derived: the DEFAULT icon is recoloured and cached under the
      // typed name. A missing DEFAULT style is returned as null and never generated.
      if (style == null && type != StyleType.DEFAULT)
      {
         // Icons are keyed by the DEFAULT style name, which has no suffix, such as
         // "WorkflowItemTask" or "start".
         BufferedImage icon = icons.get(extractStyleName(figure, item, StyleType.DEFAULT));

         if (icon == null)
         {
            return null;
         }

         byte[] transformedImg = transform(type, icon);

         style = encodeStyle(transformedImg);
         styleMap.put(styleName, style);
      }
      return style;
   }

   /**
    * Looks in the registry for the style.
    *
    * @param factory
    *           the factory.
    * @param item
    *           the workflow item
    * @param type
    *           the style type
    * @param style
    *           the style
    * @return the style
    */
   private String getStyleFromPaletteElement(final IVSOFactoryClient factory, final WorkflowItem item,
         final StyleType type, String style)
   {
      PaletteElement paletteElement = registry.getElement(item.getPrototypeId());
      if (paletteElement != null)
      {
         style = getCustomIconStyle(factory, paletteElement, type);
      }
      return style;
   }

   /**
    * Get the style for a workflow item.
    *
    * @param item
    *           the workflow item.
    * @param type
    *           the type the style type
    * @return the style
    */
   private String getCustomWorkflowStyle(final WorkflowItemTask item, final StyleType type)
   {
      if (item.getLaunchedWorkflowId() != null && item.getWorkflow() != null)
      {
         IVSOFactoryClient factory = (IVSOFactoryClient) item.getWorkflow().getFactory();
         if (factory == null)
         {
            return null;
         }

         try
         {
            return getCustomWorkflowStyle(factory.getWorkflowForId(item.getLaunchedWorkflowId()), type);
         }
         catch (Exception e)
         {
            // Lookup failures are rethrown unchecked rather than falling back to the palette or
            // predefined style.
            throw new RuntimeException(e);
         }
      }
      return null;
   }

   /**
    * Get the style based on a linked workflow.
    *
    * @param item
    *           the link item
    * @param type
    *           the style type
    * @return the style
    */
   private String getCustomWorkflowStyle(final WorkflowItemLink item, final StyleType type)
   {
      // An already loaded linked workflow is used first, which avoids a factory lookup by id.
      if (item.getLinkedWorkflow() != null)
      {
         return getCustomWorkflowStyle(item.getLinkedWorkflow(), type);
      }

      if (item.getLinkedWorkflowId() != null && item.getWorkflow() != null)
      {
         IVSOFactoryClient factory = (IVSOFactoryClient) item.getWorkflow().getFactory();
         if (factory == null)
         {
            return null;
         }

         try
         {
            return getCustomWorkflowStyle(factory.getWorkflowForId(item.getLinkedWorkflowId()), type);
         }
         catch (Exception e)
         {
            throw new RuntimeException(e);
         }
      }
      return null;
   }

   /**
    * Get the style for a workflow.
    *
    * @param wf
    *           the workflow.
    * @param type
    *           the style type
    * @return the style
    */
   private String getCustomWorkflowStyle(final Workflow wf, final StyleType type)
   {
      if (wf == null)
      {
         return null;
      }

      if (wf.getIconId() != null)
      {
         // The factory is taken from the workflow itself. If it is null, only an already cached
         // style can be returned.
         return getStyleByIconId((IVSOFactoryClient) wf.getFactory(), wf.getIconId(), type);
      }
      return null;
   }

   /**
    * Get the style for a palette element.
    *
    * @param factory
    *           the factory
    * @param pe
    *           the palette element.
    * @param type
    *           the style type
    * @return the style
    */
   private String getCustomIconStyle(final IVSOFactoryClient factory, final PaletteElement pe, final StyleType type)
   {
      if (pe.getIconId() != null)
      {
         return getStyleByIconId(factory, pe.getIconId(), type);
      }
      else if (pe.getIconPath() != null)
      {
         return getStyleByIconPath(pe.getIconPath(), type);
      }
      return null;
   }

   /**
    * Get the style by icon path.
    *
    * @param iconPath
    *           the icon path
    * @param type
    *           the style type
    * @return the style
    */
   private String getStyleByIconPath(final String iconPath, final StyleType type)
   {
      // The cache key is the path plus the type suffix, so each state of one icon is cached
      // separately.
      if (styleMap.containsKey(iconPath + type))
      {
         return styleMap.get(iconPath + type);
      }

      byte[] imgBytes = ResourceUtils.getResource(StyleResolver.class, iconPath);

      // A missing or empty resource gives null and is not cached, so the next call loads it again.
      if (imgBytes != null && imgBytes.length > 0)
      {
         imgBytes = transform(type, imgBytes);
         String style = encodeStyle(imgBytes);

         styleMap.put(iconPath + type, style);
         return style;
      }
      return null;
   }

   /**
    * Return the style for the image bytes.
    * @param imgBytes
    *           the image bytes.
    * @return the style.
    */
   public static String encodeStyle(final byte[] imgBytes)
   {
      // The false flag writes the Base64 text on one line, keeping the style a single line.
      String img = mxBase64.encodeToString(imgBytes, false);
      // The bytes are always PNG here, because both transform methods re-encode to PNG before
      // encoding.
      return "image;image=data:image/png," + img;
   }

   /**
    * Get the style for the icon id.
    *
    * @param factory
    *           the factory as basis for the provider.
    * @param iconId
    *           the icon id
    * @param type
    *           the style type
    * @return the style; <code>null</code> if the style can't be found.
    */
   private String getStyleByIconId(final IVSOFactoryClient factory, final String iconId, final StyleType type)
   {
      // The cache is checked before the null checks, so a cached style is returned even without a
      // factory.
      if (styleMap.containsKey(iconId + type))
      {
         return styleMap.get(iconId + type);
      }

      if (factory != null && iconId != null)
      {
         try
         {
            ResourceElement imageResource = factory.getResourceElementForId(iconId);

            if (imageResource == null)
            {
               return null;
            }
            // This is only an initial capacity; the stream grows as the resource is stored.
            ByteArrayOutputStream out = new ByteArrayOutputStream(128);
            imageResource.store(out);
            String style = encodeStyle(transform(type, out.toByteArray()));
            styleMap.put(iconId + type, style);

            return style;
         }
         catch (Exception e)
         {
            throw new RuntimeException(e);
         }
      }

      return null;
   }

   /**
    * Transform the image based on the style type.
    *
    * @param type
    *           the image type.
    * @param in
    *           the bytes of the image to transform.
    * @return the transformed image.
    */
   private byte[] transform(final StyleType type, final byte[] in)
   {
      BufferedImage buffImg = null;
      try
      {
         // ImageIO.read returns null when no reader accepts the bytes. Both that case and a read
         // failure fall back to ImageHelper.parseAsIcon.
         buffImg = ImageIO.read(new ByteArrayInputStream(in));

         if (buffImg == null)
         {
            buffImg = ImageHelper.parseAsIcon(new ByteArrayInputStream(in));
         }
      }
      catch (Exception e)
      {
         buffImg = ImageHelper.parseAsIcon(new ByteArrayInputStream(in));
      }
      return transform(type, buffImg);
   }

   /**
    * Transform the image based on the style type.
    * @param type
    *           the style type
    * @param buffImg
    *           the image to transform.
    * @return the transformed image.
    */
   private byte[] transform(final StyleType type, BufferedImage buffImg)
   {
      // Every type, including DEFAULT, goes through the channel mix and PNG encoding, so the
      // output format never depends on the input format.
      buffImg = new ChannelMixOp(getModifiers(type)).filter(buffImg, null);
      ByteArrayOutputStream out = new ByteArrayOutputStream(1024 * 2);
      try
      {
         ImageIO.write(buffImg, "png", out);
      }
      catch (IOException e)
      {
         throw new RuntimeException(e);
      }
      return out.toByteArray();
   }

   /**
    * Returns the color modifiers for the default style types.
    * @param type the style type.
    * @return the channel modifiers
    */
   private static float[] getModifiers(StyleType type)
   {
      // Three factors are passed to ChannelMixOp. The shared arrays are returned directly, so
      // callers must not modify them.
      switch (type)
      {
         case DEFAULT:
            return DEFAULT_MODIFIERS;

         case SELECTED:
            return SELECTED_MODIFIERS;

         case RUNNING:
            return RUNNING_MODIFIERS;

         case FAILED:
            return ERROR_MODIFIERS;

         case CANCELED:
            return CANCELED_MODIFIERS;

         default:
            return DEFAULT_MODIFIERS;
      }
   }

   /**
    * Get the style of a Figure.
    *
    * @param factory
    *           the factory for querying a new picture.
    * @param item
    *           the figure
    * @param type
    *           the style type
    *
    * @return the style of the item.
    */
   public String getVertexStyle(final IVSOFactoryClient factory, final Figure item, final StyleType type)
   {
      if (item instanceof StartFigure)
      {
         // A start figure has no workflow item; extractStyleName resolves it from the figure
         // alone.
         return getPredefinedStyle(item, null, type);
      }
      else if (item instanceof WorkflowItemFigure)
      {
         return getVertexStyle(factory, ((WorkflowItemFigure) item).getWorkflowItem(), type);
      }
      else if (item instanceof WorkflowNoteFigure)
      {
         return getNoteStyle((WorkflowNoteFigure) item);
      }
      // Only start, workflow item and note figures are styled; any other figure type fails fast.
      throw new RuntimeException("Unknow figure type: " + item + ".");
   }

   /**
    * Get and extracts the icon type.
    *
    * @param figure
    *           the figure
    * @param item
    *           the workflow item
    * @param type
    *           the style type
    * @return the style name
    */
   private String extractStyleName(final Figure figure, final WorkflowItem item, final StyleType type)
   {
      if (figure instanceof DefaultErrorHandlerFigure)
      {
         // These two figure checks come before any use of item, so callers may pass a null item
         // for these figures only.
         return GLOBAL_ERROR_HANDLER + type;
      }
      else if (figure instanceof StartFigure)
      {
         return START + type;
      }

      // The base name is the item's class name plus the type suffix. Script-editable tasks keep it
      // unchanged.
      String styleName = item.getClass().getSimpleName() + type.toString();

      if (item instanceof WorkflowItemTask)
      {
         if (!((WorkflowItemTask) item).isScriptEditable())
         {
            String launchedWorkflowId = ((WorkflowItemTask) item).getLaunchedWorkflowId();
            Collection<BindingElement> bindings = ((WorkflowItemTask) item).getOutBinding();
            if (bindings != null && bindings.size() > 0 && launchedWorkflowId != null)
            {
               // Only the first out binding decides between asynchronous and scheduled; which one
               // comes first depends on the collection's iteration order.
               BindingElement el = bindings.iterator().next();
               if (el.getType().equals("WorkflowToken"))
               {
                  styleName = ASYNCHRONOUS_WORKFLOW + type.toString();
               }
               else
               {
                  styleName = SCHEDULE_WORKFLOW + type.toString();
               }
            }
            else if (launchedWorkflowId != null && launchedWorkflowId.equals(PaletteGroupFactory.DND_LAUNCH_WORKFLOW))
            {
               styleName = ASYNCHRONOUS_WORKFLOW + type.toString();
            }
            else if (launchedWorkflowId != null && launchedWorkflowId.equals(PaletteGroupFactory.DND_ERROR_HANDLER))
            {
               // This name carries no type suffix, so every StyleType resolves to the same name
               // and the same cache entry.
               styleName = "errorHandler";
            }
            else
            {
               styleName = ((WorkflowItemTask) item).getLaunchedWorkflowId() != null
                     ? SCHEDULE_WORKFLOW + type.toString() : ACTION + type.toString();
            }
         }
      }
      else if (item instanceof WorkflowItemEnd)

      {
         // end mode 1 marks an error end
         if (((WorkflowItemEnd) item).getEndMode() == 1)
         {
            styleName = ERROR + type.toString();
         }
      }
      else if (item instanceof WorkflowItemSubElements)
      {
         styleName = SUBELEMENTS + type.toString();
      }

      return styleName;
   }

   public String getErrorPortStyle()
   {
      return styleMap.get(ERROR_PORT_STYLE);
   }

   public String getDefaultPortStyle()
   {
      return styleMap.get(DEFAULT_PORT_CONSTANT);
   }

   public String getErrorEdgeStyle()
   {
      return STYLE_ERROR_EDGE;
   }

   public String getDefaultEdgeStyle()
   {
      return STYLE_DEFAULT_EDGE;
   }

   /**
    * Get the icon from a path.
    *
    * @param iconPath
    *           icon path
    * @return the image
    */
   public BufferedImage getIconFromPath(final String iconPath)
   {
      if (iconPath == null)
      {
         return null;
      }

      if (icons.containsKey(iconPath))
      {
         return icons.get(iconPath);
      }
      try
      {
         BufferedImage icon = ResourceUtils.loadImage(StyleResolver.class, iconPath);

         icons.put(iconPath, icon);

         return icon;
      }
      catch (Exception e)
      {
         throw new RuntimeException(e);
      }
   }

   /**
    * Return the icon from a resource.
    * @param factory
    *           the factory for resolving the icon.
    * @param iconId
    *           the icon id.
    * @return the icon.
    */
   public BufferedImage getIconFromResource(final IVSOFactoryClient factory, final String iconId)
   {
      // The icons map holds icon ids, icon paths and style names in one key space.
      if (iconId == null)
      {
         return null;
      }

      if (icons.containsKey(iconId))
      {
         return icons.get(iconId);
      }

      // A missing factory is not cached, so a later call that has a factory can still load the
      // icon.
      if (factory == null)
      {
         return null;
      }
      try
      {
         ResourceElement imageResource = factory.getResourceElementForId(iconId);
         if (imageResource == null)
         {
            return null;
         }

         // The icon is scaled to 50 by 50 before caching, so every later hit returns the scaled
         // image.
         Image img = ImageResouceHelper.resizeImage(imageResource, 50, 50);

         BufferedImage buffImage = ImageHelper.toBufferedImage(img);
         icons.put(iconId, buffImage);
         return buffImage;
      }
      catch (Exception e)
      {
         throw new RuntimeException(e);
      }
   }

   /**
    * Get the predefined icon for the figure.
    *
    * @param figure
    *           the figure.
    * @return the icon.
    */
   public BufferedImage getPredefinedPaletteIcon(final Figure figure)
   {
      if (figure instanceof StartFigure)
      {
         return icons.get(extractStyleName(figure, null, StyleType.DEFAULT));
      }
      else if (figure instanceof WorkflowItemFigure)
      {
         return icons.get(extractStyleName(null, ((WorkflowItemFigure) figure).getWorkflowItem(), StyleType.DEFAULT));
      }
      else if (figure instanceof WorkflowNoteFigure)
      {
         // Note icons are keyed by the figure's class name, "WorkflowNoteFigure".
         return icons.get(WorkflowNoteFigure.class.getSimpleName());
      }
      return null;
   }

   /**
    * Get the default icon for the palette.
    * @return the palette icon.
    */
   public BufferedImage getPaletteItemDefaultIcon()
   {
      return icons.get(WorkflowItemTask.class.getSimpleName());
   }

   public String getTrueEdgeStyle()
   {
      return STYLE_TRUE_EDGE;
   }

   public String getFalseEdgeStyle()
   {
      return STYLE_FALSE_EDGE;
   }

   /**
    * Get the edge style for a link: false output, true output, error link or default.
    *
    * @param link
    *           the link
    * @return the edge style
    */
   public String getEdgeStyle(final ItemLink link)
   {
      if (link.type == ItemLink.TYPE_FALSE)
      {
         return getFalseEdgeStyle();
      }
      else if (link.type == ItemLink.TYPE_TRUE)
      {
         return getTrueEdgeStyle();
      }
      else if (link.type == ItemLink.TYPE_CATCH)
      {
         return getErrorEdgeStyle();
      }
      else
      {
         // Any other link type, including TYPE_NORMAL, uses the default edge.
         return getDefaultEdgeStyle();
      }
   }

   /**
    * Get the style for the WorkflowNoteFigure.
    *
    * @param figure
    *           the figure.
    * @return the style.
    */
   public String getNoteStyle(final WorkflowNoteFigure figure)
   {
      Color color = WorkflowConstant.DEFAULT_NOTE_COLOR;

      WorkflowNote workflowNote = figure.getWorkflowNote();

      // A note without a color, or without a note object, uses DEFAULT_NOTE_COLOR.
      if (workflowNote != null && workflowNote.getItemColor() != null)
      {
         color = ColorHelper.toColor(workflowNote.getItemColor());
      }

      String col = mxUtils.getHexColorString(color);
      // The border is the fill color with brightness lowered by 0.5.
      String borderCol = mxUtils.getHexColorString(ColorHelper.colorAddingBrightness(color, -.5f));

      // Fill and gradient share one color, so the note is drawn without a visible gradient.
      return "note;" + "fillColor=" + col + ";" + "gradientColor=" + col + ";" + "strokeColor=" + borderCol;
   }

   public Color getVertextSelectionColor()
   {
      return WorkflowConstant.ITEM_SELECTION_COLOR;
   }

   public Stroke getVertexSelectionStroke()
   {
      // A new stroke is created on each call; the width of 3 matches getSelectedEdgeStrokeWidth.
      return new BasicStroke(3f);
   }

   public String getSelectedEdgeStrokeWidth()
   {
      // mxGraph style values are strings, so widths are returned as text.
      return "3";
   }

   public String getDefaultEdgeStrokeWidth()
   {
      return "1";
   }
}
