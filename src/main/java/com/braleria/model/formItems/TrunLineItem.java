package com.braleria.model.formItems;

/**
 * A line with one bend of a menu layout page, from (x1, y1) to (x2, y2): dir 0 goes across
 * first, 1 down first; endDir is the direction it arrives in.
 */
public class TrunLineItem extends LineItem {
	private int dir;
	private int endDir;

	public TrunLineItem() {
	}

	public TrunLineItem(int x1, int y1, int x2, int y2, int dir, int endDir) {
		setX(x1);
		setY(y1);
		setX2(x2);
		setY2(y2);
		this.dir = dir;
		this.endDir = endDir;
	}

	public int getDir() {
		return dir;
	}

	public void setDir(int dir) {
		this.dir = dir;
	}

	public int getEndDir() {
		return endDir;
	}

	public void setEndDir(int endDir) {
		this.endDir = endDir;
	}
}
