package com.braleria.model.mainModel;

import java.util.Vector;

import javax.swing.AbstractListModel;

/** The items shown by a list (the files and folders of the design-file list), replaced at once by setItems. */
public class MainListModel extends AbstractListModel {
	private Vector items = new Vector();

	public void setItems(Vector items) {
		int old = this.items.size();
		this.items = items == null ? new Vector() : items;
		if (old > 0)
			fireIntervalRemoved(this, 0, old - 1);
		if (this.items.size() > 0)
			fireIntervalAdded(this, 0, this.items.size() - 1);
	}

	public int getSize() {
		return items.size();
	}

	public Object getElementAt(int index) {
		return items.get(index);
	}
}
