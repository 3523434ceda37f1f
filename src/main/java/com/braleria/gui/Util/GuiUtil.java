package com.braleria.gui.Util;

import java.awt.FontMetrics;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/** Sets up tables and shows windows the way all windows of the designer do. */
public class GuiUtil {

	/** Sets up the preview table of a data source: columns as wide as their titles and first values. */
	public static void initTable(JTable table, TableModel model) {
		setTable(table);
		fitColumns(table, 50);
	}

	/**
	 * Sets up a design grid for its model: columns as wide as their titles. The grid may be bound
	 * to the model before or after this call; the columns are fitted again each time the table
	 * gets a model.
	 */
	public static void initTable2(final JTable table, TableModel model) {
		setTable(table);
		fitColumns(table, 0);
		if (table.getClientProperty("GuiUtil") == null) {
			table.putClientProperty("GuiUtil", Boolean.TRUE);
			table.addPropertyChangeListener("model", new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent e) {
					fitColumns(table, 0);
				}
			});
		}
	}

	private static void setTable(JTable table) {
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setRowHeight(22);
		table.getTableHeader().setReorderingAllowed(false);
	}

	/** Makes each column as wide as its title and the values of its first rows. */
	private static void fitColumns(JTable table, int rows) {
		FontMetrics header = table.getTableHeader().getFontMetrics(table.getTableHeader().getFont());
		FontMetrics cells = table.getFontMetrics(table.getFont());
		TableColumnModel columns = table.getColumnModel();
		TableModel model = table.getModel();
		for (int i = 0; i < columns.getColumnCount(); i++) {
			int col = columns.getColumn(i).getModelIndex();
			int width = header.stringWidth(String.valueOf(columns.getColumn(i).getHeaderValue()));
			for (int row = 0; row < rows && row < model.getRowCount(); row++) {
				Object value = model.getValueAt(row, col);
				if (value != null)
					width = Math.max(width, Math.min(300, cells.stringWidth(value.toString())));
			}
			columns.getColumn(i).setPreferredWidth(Math.max(60, width + 16));
		}
	}

	/** Packs, centres and shows the window; a modal dialog blocks until it is closed. */
	public static void showCenterScreen(Window window) {
		window.pack();
		window.setLocationRelativeTo(null);
		window.setVisible(true);
	}
}
