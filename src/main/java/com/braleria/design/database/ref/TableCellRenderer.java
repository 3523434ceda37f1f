/*
 * Renders cells like the base renderer, but for AhTable cells that are neither selected nor
 * focused it clears the background and paints it pink when column 3 of that row holds Boolean
 * true.
 */
package com.braleria.design.database.ref;

import com.braleria.model.dataModel.AhTable;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import pv.jfcx.PVTableRenderer;

public final class TableCellRenderer extends PVTableRenderer {


	public TableCellRenderer(int type) {
		super(type);
	}
 
	public Component getTableCellRendererComponent(JTable t, Object o,
			boolean sel, boolean foc, int row, int col) {
		Component comp;
		TableModel model2;
		comp = super.getTableCellRendererComponent(t, o, sel, foc, row, col);
		model2 = t.getModel();
		// Selected or focused cells keep the base renderer's background, and other table models
		// are left untouched.
		if (!sel && !foc && (model2 instanceof AhTable)) {
			AhTable model = (AhTable) model2;
			try {
				comp.setBackground(null);
				// This reads column 3 of the row. Any exception leaves the background reset.
				Object value2 = model.getValueAt(row, 3);
				if (value2 instanceof Boolean) {
					Boolean value3 = (Boolean) value2;
					if (value3.booleanValue())
						comp.setBackground(Color.pink);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return comp;
	}
}
