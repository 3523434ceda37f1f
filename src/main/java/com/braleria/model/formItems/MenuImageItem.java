package com.braleria.model.formItems;

import com.braleria.model.mainModel.MainListItem;

/**
 * A box of a menu layout page standing for a child item of the node (system, module, type or
 * function): its text, picture and the key of its item. The item itself is linked when the page is
 * read (linkItem) and is not written into the file.
 */
public class MenuImageItem extends BaseItem {
	private String text = "";
	private String imageFile = "";
	private int itemID;
	private MainListItem item = null;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getImageFile() {
		return imageFile;
	}

	public void setImageFile(String imageFile) {
		this.imageFile = imageFile;
	}

	/** The key of the item the box stands for. */
	public int getItemID() {
		return itemID;
	}

	public void setItemID(int itemID) {
		this.itemID = itemID;
	}

	public MainListItem getItem() {
		return item;
	}

	/** Links the box to its item. */
	public void linkItem(MainListItem item) {
		this.item = item;
	}
}
