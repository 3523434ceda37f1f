package com.braleria.model.formItems;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;

import com.braleria.model.dataModel.AhTable;

/**
 * The place of a table's frame in the foreign-key diagram (name = table name), kept in the layout
 * file. The table itself is not written.
 */
public class TableGui extends ItemBounds {
	static {
		Transient.mark(TableGui.class, "table");
	}
	private AhTable table;

	public TableGui() {
	}

	public TableGui(AhTable table) {
		setTable(table);
		setName(table.getName());
	}

	public AhTable getTable() {
		return table;
	}

	public void setTable(AhTable table) {
		this.table = table;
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
