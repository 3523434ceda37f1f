package com.braleria.model.formItems;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;

import com.braleria.model.dataModel.AhTable;

/**
 * The place of a table's frame in the foreign-key diagram (name = table name), kept in the layout
 * file. The table itself is not written.
 */
public class TableGui {
	static {
		Transient.mark(TableGui.class, "table");
	}
	private String name = "";
	private int x;
	private int y;
	private int width;
	private int height;
	private AhTable table;

	public TableGui() {
	}

	public TableGui(AhTable table) {
		setTable(table);
		name = table.getName();
	}

	public AhTable getTable() {
		return table;
	}

	public void setTable(AhTable table) {
		this.table = table;
	}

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

	/** Keeps bean properties out of the XML that XMLEncoder would otherwise write. */
	static class Transient {
		static void mark(Class type, String property) {
			try {
				PropertyDescriptor[] pds = Introspector.getBeanInfo(type).getPropertyDescriptors();
				for (int i = 0; i < pds.length; i++) {
					if (pds[i].getName().equals(property))
						pds[i].setValue("transient", Boolean.TRUE);
				}
			} catch (Exception ex) {
				throw new IllegalStateException(ex);
			}
		}
	}
}
