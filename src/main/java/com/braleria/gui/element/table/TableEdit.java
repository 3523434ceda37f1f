package com.braleria.gui.element.table;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.AbstractCellEditor;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

/**
 * An editable table: the cells that the model allows are edited in place. Columns may get their
 * own editor with setColumnType; the events are those of TableDisplayElement.
 */
public class TableEdit extends TableDisplayElement {

	/** Column type whose cells are edited with a given combo box or component. */
	public static final int COMPONENT_COLUMN = 26;

	/** The editor of each model column given to setColumnType; kept when the columns are made again. */
	private final Hashtable<Integer, TableCellEditor> editors = new Hashtable<Integer, TableCellEditor>();

	public TableEdit() {
		super();
		setEditable(true);
	}

	public TableModel getModel() {
		return getTable().getModel();
	}

	public int getRowSize() {
		return getModel().getRowCount();
	}

	public Object getValueAt(int row, int col) {
		return getModel().getValueAt(row, col);
	}

	/** The column of the model column col. */
	public TableColumn getColumn(int col) {
		return getTable().getColumnModel().getColumn(col);
	}

	/**
	 * Type 26: the cells of model column col are edited with editor, a JComboBox (or a combo
	 * model, shown in a JComboBox) or another component whose text is the value.
	 */
	public void setColumnType(int col, int type, Object editor) {
		if (type != COMPONENT_COLUMN || editor == null)
			return;
		TableCellEditor cellEditor;
		if (editor instanceof JComboBox)
			cellEditor = new ComboEditor((JComboBox) editor);
		else if (editor instanceof ComboBoxModel)
			cellEditor = new ComboEditor(new JComboBox((ComboBoxModel) editor));
		else
			cellEditor = new ComponentEditor((Component) editor);
		editors.put(Integer.valueOf(col), cellEditor);
		columnsCreated();
	}

	/** Gives the columns made from the model their editors again. */
	void columnsCreated() {
		if (editors == null)
			return;
		JTable table = getTable();
		for (Enumeration<Integer> e = editors.keys(); e.hasMoreElements();) {
			Integer col = e.nextElement();
			if (col.intValue() < table.getColumnCount())
				table.getColumnModel().getColumn(col.intValue()).setCellEditor(editors.get(col));
		}
	}

	/** Ends the editing of a cell, keeping the value when commit is true. */
	public void stopEditor(boolean commit) {
		TableCellEditor editor = getCellEditor();
		if (editor == null)
			return;
		if (!commit || !editor.stopCellEditing())
			editor.cancelCellEditing();
	}

	/**
	 * Edits a cell with a combo box; a pick ends the editing. A change while the combo handles a
	 * focus event (its list refilled as it gains the focus) is no pick: the cell goes on editing.
	 */
	static class ComboEditor extends DefaultCellEditor {
		ComboEditor(JComboBox combo) {
			super(combo);
			combo.removeActionListener(delegate);
			combo.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (!(EventQueue.getCurrentEvent() instanceof FocusEvent))
						delegate.actionPerformed(e);
				}
			});
		}
	}

	/** Edits a cell with a given component; a text component edits the value as text. */
	static class ComponentEditor extends AbstractCellEditor implements TableCellEditor {
		private final Component component;
		private Object value;

		ComponentEditor(Component component) {
			this.component = component;
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			this.value = value;
			if (component instanceof JTextComponent)
				((JTextComponent) component).setText(value == null ? "" : value.toString());
			return component;
		}

		public Object getCellEditorValue() {
			if (component instanceof JTextComponent)
				return ((JTextComponent) component).getText();
			return value;
		}
	}
}
