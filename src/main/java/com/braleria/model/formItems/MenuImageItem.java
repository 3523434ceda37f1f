package com.braleria.model.formItems;

import com.braleria.model.Util.BundleData;
import com.braleria.model.mainModel.MainListItem;

/**
 * A box of a menu layout page standing for a child item of the node (system, module, type or
 * function): its text, picture and the key of its item. The item itself is linked when the page is
 * read (linkItem), or made for a new box (setNewItem), and is not written into the file.
 */
public class MenuImageItem extends BaseItem {
	private String text = "";
	private String imageFile = "";
	private int itemID;
	private MainListItem item = null;

	public String getText() {
		return text;
	}

	/** The box's text is its item's title. */
	public void setText(String text) {
		this.text = text;
		if (item != null)
			item.setTitle(text);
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

	/** The box stands for a new child item of the kind (0 system, 1 module, 3 function). */
	public void setNewItem(int kind) {
		item = new MainListItem(kind);
		setText(BundleData.getString(kind == 0 ? "系统" : kind == 1 ? "模块" : "功能"));
	}

	/** After its item was saved: the box is named and keyed after it. */
	public void setName() {
		if (item == null)
			return;
		itemID = item.getKeyID();
		setName(item.getTitle() + "_" + itemID);
	}

	/** Links the box to its item. */
	public void linkItem(MainListItem item) {
		this.item = item;
	}
}
