package com.braleria.model.listModel;

/**
 * A list shown with a main list (row of alistmult): the target list, its title on the page and
 * the list's own title. State: 0 new, 1 changed, 2 to delete, -1 saved.
 */
public class AListmultItem {
	int keyID = 0;
	int listTargetID = 0;
	int systemIDList = 0;
	String title = "";
	String listTitle = "";
	String memo = "";
	int state = 0;

	public void setListTargetID(int id) {
		listTargetID = id;
	}

	public void setSystemIDList(int systemID) {
		systemIDList = systemID;
	}

	public void setListTitle(String title) {
		listTitle = title == null ? "" : title;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title == null ? "" : title;
	}

	/** A new item stays new until it is saved. */
	public void setState(int state) {
		if (state != 1 || this.state != 0)
			this.state = state;
	}
}
