package com.braleria.model.formItems;

/** A straight line of a menu layout page, from (x, y) to (x2, y2). */
public class LineItem extends ItemPlace {
	private int x2;
	private int y2;

	public int getX2() {
		return x2;
	}

	public void setX2(int x2) {
		this.x2 = x2;
	}

	public int getY2() {
		return y2;
	}

	public void setY2(int y2) {
		this.y2 = y2;
	}
}
