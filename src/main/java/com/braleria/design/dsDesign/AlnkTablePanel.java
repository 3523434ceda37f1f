/*
 * An editable grid of join conditions whose rows come from the data source's link-table condition
 * model. Nothing is set up until setIWindow runs InitFieldTable, which installs combo editors in
 * columns 0, 2, 3, 4 and 5. Each combo refills on focus: column 0 lists the data source's tables,
 * column 4 lists the link model's tables, and the field combos in columns 2 and 5 list the fields
 * of whatever table is chosen in column 0 or 4 of the row being edited.
 */
package com.braleria.design.dsDesign;

import com.braleria.gui.Util.GuiUtil;
import com.braleria.gui.element.commElement.ComboxTableLnk;
import com.braleria.gui.element.editElement.ComBoxList;
import com.braleria.gui.element.table.TableEdit;
import com.braleria.model.dataModel.AhTable;
import com.braleria.model.iDataSource.IDesignDataSource;
import com.braleria.model.panel.IWindow;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Vector;

public class AlnkTablePanel extends TableEdit {

	ComBoxList comboxTable1 = new ComBoxList();

	ComBoxList comboxField1 = new ComBoxList();

	ComBoxList comboxTable2 = new ComBoxList();

	ComBoxList comboxField2 = new ComBoxList();

	AhTable ahTable1;

	AhTable ahTable2;

	IDesignDataSource m_model;

	public AlnkTablePanel(IDesignDataSource model) {
		super();
		m_model = model;
	}

	private void InitFieldTable() {
		// The grid is built from the link-condition model, and sorting is turned off.
		GuiUtil.initTable2(getTable(), m_model.getLnkTableCondition());
		setIsData(false);
		setModel(m_model.getLnkTableCondition());
		setEnableSortData(false);

		// 设置列的类型
		ComboxTableLnk lnk=new ComboxTableLnk();
		setColumnType(0, TableEdit.COMPONENT_COLUMN, comboxTable1);
		setColumnType(2, TableEdit.COMPONENT_COLUMN, comboxField1);
		setColumnType(3, TableEdit.COMPONENT_COLUMN,lnk);
		setColumnType(4, TableEdit.COMPONENT_COLUMN, comboxTable2);
		setColumnType(5, TableEdit.COMPONENT_COLUMN, comboxField2);

		// 设置焦点事件
		comboxField1.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				// Items are cleared first so every focus shows the current list; if the row has no
				// matching table the list stays empty.
				comboxField1.removeAllItems();
				// the fields of the table chosen in the row being edited
				ahTable1 = getRowTable(0, m_model.getTables());
				if (null != ahTable1) {

					int size = ahTable1.getRowCount();
					for (int i = 0; i < size; i++) {
						comboxField1.addItem(ahTable1.getAllField(i));
					}
				} else {
					return;
				}
			}
		});

		comboxField2.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				comboxField2.removeAllItems();
				// Column 4 is matched against the link model's tables, not the data source's.
				ahTable2 = getRowTable(4, m_model.getLnkTableCondition().getTables());
				if (null != ahTable2) {

					int size = ahTable2.getRowCount();
					for (int i = 0; i < size; i++) {
						comboxField2.addItem(ahTable2.getAllField(i));
					}
				} else {
					return;
				}
			}
		});

		comboxTable1.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				comboxTable1.removeAllItems();
				int size = m_model.getTables().size();
				for (int i = 0; i < size; i++) {
					comboxTable1.addItem(m_model.getTable(i));
				}
			}
		});

		comboxTable2.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {

				comboxTable2.removeAllItems();
				int size = m_model.getLnkTableCondition().getTables().size();
				for (int i = 0; i < size; i++) {
					comboxTable2.addItem(m_model.getLnkTableCondition()
							.getTables().get(i));
				}
			}
		});
	}

	/**
	 * The table chosen in the column of the row being edited, kept in the model as the table or as
	 * its alias; null if none.
	 */
	private AhTable getRowTable(int col, Vector tables) {
		int row = getTable().getEditingRow();
		// Without a row being edited there is no value, the loop below is skipped and null is
		// returned.
		Object value = row < 0 ? null : getModel().getValueAt(row, col);
		for (int i = 0; null != value && i < tables.size(); i++) {
			AhTable table = (AhTable) tables.get(i);
			// A cell matches either the table object itself or its alias given by getAials.
			if (table == value || value.equals(table.getAials())) {
				return table;
			}
		}
		return null;
	}

	protected void finalize() throws Throwable {
		m_model = null;
		ahTable1 = null;
		ahTable2 = null;
		comboxTable1 = null;
		comboxField1 = null;
		comboxTable2 = null;
		comboxField2 = null;
		super.finalize();
	}

	public void setIWindow(IWindow window) {
		super.setIWindow(window);
		// The table and editors are set up only once a window is supplied.
		InitFieldTable();
	}

}
