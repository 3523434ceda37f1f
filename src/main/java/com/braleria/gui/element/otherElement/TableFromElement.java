/*
 * Shows a TableItem's body table as a scroll pane placed absolutely on the canvas at the item's
 * stored bounds and named after it. The inner JTable starts empty and shows columns only after
 * setModel is given an AhTableModel. setX and setY each move one coordinate and keep the other.
 * The title reads the component name.
 */
package com.braleria.gui.element.otherElement;

import com.braleria.model.baseModel.AhTableModel;
import com.braleria.model.formItems.TableItem;
import com.braleria.model.panel.IEditElement;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/** The body table of a header page on the canvas, previewing the shown body columns. */
public class TableFromElement extends JScrollPane implements IEditElement {
	private TableItem m_item;
	private JTable table = new JTable();

	public TableFromElement(TableItem item) {
		m_item = item;
		setViewportView(table);
		// With automatic resizing off, each column keeps its own width, so a wide table scrolls
		// sideways instead of being squeezed into the pane.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		setName(item.getName());
		setBounds(item.getX(), item.getY(), item.getWidth(), item.getHeight());
	}

	public TableItem getItem() {
		return m_item;
	}

	public TableModel getModel() {
		return table.getModel();
	}

	public void setModel(AhTableModel model) {
		table.setModel(model);
	}

	public JTable getTable() {
		return table;
	}

	public void setX(int x) {
		setLocation(x, getY());
	}

	public void setY(int y) {
		setLocation(getX(), y);
	}

	public String getTitle() {
		return getName();
	}

	public void setTitle(String title) {
	}
}
