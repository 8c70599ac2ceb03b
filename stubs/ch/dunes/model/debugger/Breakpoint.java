// Stand-in for the host platform's class: a debugger's breakpoint on a workflow item.
package ch.dunes.model.debugger;

public class Breakpoint {

	private final String itemName;

	public Breakpoint(String itemName) { this.itemName = itemName; }

	public String getItemName() { return itemName; }
}
