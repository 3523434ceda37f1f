package com.braleria.gui.element.table;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import com.braleria.model.panel.ITableDisplay;
import com.braleria.model.panel.IWindow;

/**
 * A read-only table in a scroll pane. Fires "#TABLESELECT#" (Integer row of the model, -1 for
 * none) when the selected row changes, and then "#TABLEMOVE#" too when a key moved it;
 * "#TABLEDCLICK#" (Integer row) on a double click and "#TABLEWIDTHCHANGE#" when a column is
 * resized. The source of each event is this element. The first setLockedColumns(n) columns
 * stay at the left when the table scrolls; they keep their place in the column model.
 */
public class TableDisplayElement extends JPanel implements ITableDisplay {

	/** The selected row of the model, -1 for none. */
	protected int selectRow = -1;
	protected IWindow m_window;
	private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);
	private final ATable table = new ATable();
	private final JScrollPane scroll = new JScrollPane(table);
	private JTable lockedTable;
	private int lockedColumns = 0;
	private boolean editable = false;
	private boolean isData = true;
	private final MouseAdapter doubleClick = new MouseAdapter() {
		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1)
				fire("#TABLEDCLICK#", Integer.valueOf(getCurRow()));
		}
	};

	public TableDisplayElement() {
		super(new BorderLayout());
		add(scroll, BorderLayout.CENTER);
		table.setRowHeight(25);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting())
					rowSelected();
			}
		});
		table.addMouseListener(doubleClick);
		table.addPropertyChangeListener("model", e -> {
			if (lockedTable != null)
				lockedTable.setModel(table.getModel());
		});
		table.addPropertyChangeListener("rowSorter", e -> {
			if (lockedTable != null)
				lockedTable.setRowSorter(table.getRowSorter());
		});
		table.getTableHeader().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				tableHeaderMouseClick(e);
			}
		});
	}

	/** The table; its columns follow the model's columns. */
	public class ATable extends JTable {

		/** With mode 3 the model column at x, otherwise the model row at y; -1 when none. */
		public int indexAt(int x, int y, int mode) {
			if (mode == 3) {
				int col = columnAtPoint(new Point(x, 0));
				return col < 0 ? -1 : convertColumnIndexToModel(col);
			}
			int row = rowAtPoint(new Point(0, y));
			return row < 0 ? -1 : convertRowIndexToModel(row);
		}

		public boolean isCellEditable(int row, int column) {
			return editable && super.isCellEditable(row, column);
		}

		public void createDefaultColumnsFromModel() {
			super.createDefaultColumnsFromModel();
			columnsCreated();
			if (lockedTable != null)
				lockedTable.createDefaultColumnsFromModel();
		}

		public void columnMarginChanged(ChangeEvent e) {
			super.columnMarginChanged(e);
			if (getTableHeader() != null && getTableHeader().getResizingColumn() != null)
				fire("#TABLEWIDTHCHANGE#", getTableHeader().getResizingColumn());
		}

		public void doLayout() {
			hideLockedColumns();
			super.doLayout();
		}
	}

	/** Called when the table's columns are made again from the model. */
	void columnsCreated() {
	}

	/** Called on a click on the column titles. */
	protected void tableHeaderMouseClick(MouseEvent evt) {
	}

	/** Called by subclasses for a click on a cell. */
	protected void tableMouseClick(MouseEvent evt) {
	}

	private void rowSelected() {
		selectRow = getCurRow();
		fire("#TABLESELECT#", Integer.valueOf(selectRow));
		if (EventQueue.getCurrentEvent() instanceof KeyEvent)
			fire("#TABLEMOVE#", Integer.valueOf(selectRow));
	}

	protected void fire(String name, Object value) {
		listeners.firePropertyChange(name, null, value);
	}

	public ATable getTable() {
		return table;
	}

	/** Shows the model; null shows an empty table. */
	public void setModel(TableModel model) {
		table.setModel(model == null ? new DefaultTableModel() : model);
	}

	public void setIWindow(IWindow window) {
		m_window = window;
	}

	public void addTablePropertyListener(PropertyChangeListener l) {
		listeners.addPropertyChangeListener(l);
	}

	/** The selected row of the model, -1 for none. */
	public int getCurRow() {
		int row = table.getSelectedRow();
		return row < 0 ? -1 : table.convertRowIndexToModel(row);
	}

	/** The selected rows of the model (Integer). */
	public Vector getSelectRow() {
		Vector rows = new Vector();
		int[] sel = table.getSelectedRows();
		for (int i = 0; i < sel.length; i++)
			rows.add(Integer.valueOf(table.convertRowIndexToModel(sel[i])));
		return rows;
	}

	/** Whether the cells that the model allows may be edited. */
	public void setEditable(boolean editable) {
		this.editable = editable;
		if (!editable && getCellEditor() != null)
			getCellEditor().cancelCellEditing();
	}

	/** The editor of the cell being edited, in the table or its locked columns; null when none. */
	TableCellEditor getCellEditor() {
		if (lockedTable != null && lockedTable.isEditing())
			return lockedTable.getCellEditor();
		return table.getCellEditor();
	}

	/** Whether a click on a column title sorts the rows. */
	public void setEnableSortData(boolean enable) {
		table.setAutoCreateRowSorter(enable);
		if (!enable)
			table.setRowSorter(null);
	}

	/** False when the table shows designer settings rather than report data. */
	public void setIsData(boolean isData) {
		this.isData = isData;
	}

	/** Keeps the first columns at the left when the table scrolls. */
	public void setLockedColumns(int count) {
		boolean unhide = lockedTable != null && count != lockedColumns;
		lockedColumns = count;
		if (count <= 0) {
			lockedTable = null;
			scroll.setRowHeaderView(null);
			scroll.setCorner(JScrollPane.UPPER_LEFT_CORNER, null);
		}
		if (unhide)
			table.createDefaultColumnsFromModel();
		if (count <= 0)
			return;
		if (lockedTable == null) {
			lockedTable = new JTable() {
				public void createDefaultColumnsFromModel() {
					while (columnModel.getColumnCount() > 0)
						columnModel.removeColumn(columnModel.getColumn(0));
					for (int i = 0; i < lockedColumns && i < dataModel.getColumnCount(); i++) {
						TableColumn c = new TableColumn(i, 75);
						c.setHeaderValue(dataModel.getColumnName(i));
						addColumn(c);
					}
				}

				public TableCellRenderer getCellRenderer(int row, int column) {
					return table.getCellRenderer(row, convertColumnIndexToModel(column));
				}

				public TableCellEditor getCellEditor(int row, int column) {
					return table.getCellEditor(row, convertColumnIndexToModel(column));
				}

				public boolean isCellEditable(int row, int column) {
					return table.isCellEditable(row, convertColumnIndexToModel(column));
				}
			};
			lockedTable.setRowHeight(table.getRowHeight());
			lockedTable.setSelectionModel(table.getSelectionModel());
			lockedTable.getTableHeader().setReorderingAllowed(false);
			lockedTable.setModel(table.getModel());
			lockedTable.addMouseListener(doubleClick);
			scroll.setRowHeaderView(lockedTable);
			scroll.setCorner(JScrollPane.UPPER_LEFT_CORNER, lockedTable.getTableHeader());
		}
		lockedTable.createDefaultColumnsFromModel();
		table.revalidate();
	}

	/** Gives the locked columns' widths to the locked table and hides them in the main one. */
	private void hideLockedColumns() {
		if (lockedTable == null)
			return;
		int width = 0;
		for (int i = 0; i < lockedTable.getColumnCount() && i < table.getColumnCount(); i++) {
			TableColumn c = table.getColumnModel().getColumn(i);
			TableColumn l = lockedTable.getColumnModel().getColumn(i);
			if (c.getMaxWidth() != 0) {
				l.setPreferredWidth(c.getPreferredWidth());
				c.setMinWidth(0);
				c.setMaxWidth(0);
				c.setPreferredWidth(0);
			}
			width += l.getPreferredWidth();
		}
		if (lockedTable.getPreferredScrollableViewportSize().width != width) {
			lockedTable.setPreferredScrollableViewportSize(new Dimension(width, 0));
			scroll.revalidate();
		}
	}

	public void updateUI() {
		super.updateUI();
		if (table != null) {
			table.revalidate();
			table.repaint();
		}
	}
}
