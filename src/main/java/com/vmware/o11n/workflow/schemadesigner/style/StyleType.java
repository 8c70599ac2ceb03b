/*
 * Lists the states an item can be drawn in; each state prints as a suffix added to style and icon
 * cache keys.
 */
package com.vmware.o11n.workflow.schemadesigner.style;

/**
 * Defines a style type.
 *
 */
public enum StyleType
{
   DEFAULT, RUNNING, SELECTED, FAILED, CANCELED;

   @Override
   public String toString()
   {
      if (equals(DEFAULT))
      {
         // DEFAULT adds nothing, so "start" stays "start", while SELECTED gives "start_SELECTED".
         return "";
      }
      else if (equals(RUNNING))
      {
         return "_RUNNING";
      }
      else if (equals(SELECTED))
      {
         return "_SELECTED";
      }
      else if (equals(FAILED))
      {
         return "_FAILED";
      }
      else if (equals(CANCELED))
      {
         return "_CANCELED";
      }
      return "";
   }
}
