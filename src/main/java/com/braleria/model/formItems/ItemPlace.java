package com.braleria.model.formItems;

/** What the items of a layout page and of the foreign-key diagram share: a name and a place (x, y). */
public class ItemPlace {
	private String name = "";
	private int x;
	private int y;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}
}
