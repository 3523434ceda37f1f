package com.braleria.model.formItems;

/** What every item of a layout page has: a name, a place, a size and the field group (page) it is on. */
public class BaseItem {
	private String name = "";
	private int x;
	private int y;
	private int width;
	private int height;
	private int fieldGroup;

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

	public int getFieldGroup() {
		return fieldGroup;
	}

	public void setFieldGroup(int fieldGroup) {
		this.fieldGroup = fieldGroup;
	}
}
