package com.braleria.gui.element.editElement;

/**
 * A drop-down list whose change events carry the selected index as an Integer (-1 for none), for
 * lists whose index is the stored code. getValue gives the selected item.
 */
public class ComBoxList extends ComBox {

	public ComBoxList() {
		super();
	}

	public ComBoxList(String name, boolean isMust, boolean isReadOnly) {
		super(name, isMust, isReadOnly);
	}

	/** Fills the list with texts. */
	protected ComBoxList(String[] items) {
		super();
		for (int i = 0; i < items.length; i++)
			addItem(items[i]);
	}

	protected Object eventValue() {
		return new Integer(getSelectedIndex());
	}
}
