package com.braleria.model.formItems;

/** An item with a place and a size. */
public class ItemBounds extends ItemPlace {
	private int width;
	private int height;

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
