package com.braleria.model.formItems;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.geom.Line2D;

import com.braleria.model.dataModel.ATableFk;

/**
 * The line of a foreign key in the diagram, kept in the layout file: from the start point (x, y)
 * through (x2, y2), (x3, y3), (x4, y4) to the end point (eX, eY); the segment x2-x3 is vertical.
 * Its name is the key's name. The key itself is not written.
 */
public class FkLine extends ItemPlace {
	static {
		TableGui.Transient.mark(FkLine.class, "model");
	}
	private int x2, y2, x3, y3, x4, y4, eX, eY;
	private int fromDir = 1;
	private int toDir = 1;
	private ATableFk model;

	public FkLine() {
	}

	public ATableFk getModel() {
		return model;
	}

	public void setModel(ATableFk model) {
		this.model = model;
	}

	public String getName() {
		return model == null ? super.getName() : model.getFKName();
	}

	/** False when a table of the key is not in the diagram. */
	public boolean isActive() {
		return model != null && model.isShown();
	}

	public String getTableName() {
		return model.getTableName();
	}

	public String getToTableName() {
		return model.getToTableName();
	}

	public int getFromCol() {
		return model.getFromCol();
	}

	public int getToCol() {
		return model.getToCol();
	}

	/** Cursor.E_RESIZE_CURSOR on the vertical segment, HAND_CURSOR on the others, 0 when missed. */
	public int isInSelect(Point p) {
		if (Line2D.ptSegDist(x2, y2, x3, y3, p.x, p.y) <= 3)
			return Cursor.E_RESIZE_CURSOR;
		if (Line2D.ptSegDist(getX(), getY(), x2, y2, p.x, p.y) <= 3 || Line2D.ptSegDist(x3, y3, x4, y4, p.x, p.y) <= 3
				|| Line2D.ptSegDist(x4, y4, eX, eY, p.x, p.y) <= 3)
			return Cursor.HAND_CURSOR;
		return 0;
	}

	/** Moves the vertical segment sideways. */
	public void setMouseOffsetX(int dx) {
		x2 += dx;
		x3 += dx;
	}

	public void setFromLine(Point p) {
		x2 = p.x;
		y2 = p.y;
	}

	public void setToLine(Point p) {
		x3 = p.x;
		y3 = p.y;
	}

	public int getStartDir() {
		return fromDir;
	}

	public void setFromDir(int fromDir) {
		this.fromDir = fromDir;
	}

	public int getEndDir() {
		return toDir;
	}

	public void setToDir(int toDir) {
		this.toDir = toDir;
	}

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

	public int getX3() {
		return x3;
	}

	public void setX3(int x3) {
		this.x3 = x3;
	}

	public int getY3() {
		return y3;
	}

	public void setY3(int y3) {
		this.y3 = y3;
	}

	public int getX4() {
		return x4;
	}

	public void setX4(int x4) {
		this.x4 = x4;
	}

	public int getY4() {
		return y4;
	}

	public void setY4(int y4) {
		this.y4 = y4;
	}

	public int getEX() {
		return eX;
	}

	public void setEX(int eX) {
		this.eX = eX;
	}

	public int getEY() {
		return eY;
	}

	public void setEY(int eY) {
		this.eY = eY;
	}
}
