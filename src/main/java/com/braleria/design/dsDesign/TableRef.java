/*
 * Dialog that lists the reference tables available to a data source and lets the user pick one. An
 * AhRefTable is built from the data source's connection name, its selected tables and all tables,
 * then shown in a single-selection table. Each selection or click stores that row's entry in data.
 * OK, a double click or closing the window keeps the choice, while Cancel clears the accept flag,
 * and callers then read the result through getSelectObject.
 */
package com.braleria.design.dsDesign;

import com.braleria.gui.Util.GuiUtil;
import com.braleria.gui.element.editElement.CommButton;
import com.braleria.gui.element.table.TableDisplayElement;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Log;
import com.braleria.model.baseGui.FPanel;
import com.braleria.model.dataModel.AhRefTable;
import com.braleria.model.dataModel.AhTable;
import com.braleria.model.iDataSource.IDesignDataSource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 描述：参考数据表选择
 */
public class TableRef extends JDialog {
	private JPanel curPanel;
	TableDisplayElement tableElement = new TableDisplayElement();
	AhTable data;
	AhRefTable model;
	/**
	 * Cleared only by Cancel; once it is false, getSelectObject returns null.
	 */
	private boolean isTrue = true;

	public TableRef(
		JDialog frame,
		boolean modeled,
		IDesignDataSource tableModel) {
		super(frame, modeled);

		initPanel(tableModel);
	}

	public TableRef(
		JFrame frame,
		boolean modeled,
		IDesignDataSource tableModel) {
		super(frame, modeled);
		initPanel(tableModel);
	}

	/**
	 * data is kept, so getSelectObject still works after the dialog has closed.
	 */
	public void dispose() {
		curPanel = null;
		tableElement = null;
		model = null;
		super.dispose();
	}

	private JPanel getButtonPanel() {
		JPanel panel = new FPanel();
		panel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		JButton button = new CommButton(BundleData.getString("确定"), "Ok", 'O');
		button.setName("Ok");
		button.setSize(100, 20);
		button.addActionListener(
			new ActionListener() {
				public void actionPerformed (ActionEvent evt) {
					dispose();
				}
			});
		panel.add(button);
		button = new CommButton(BundleData.getString("取消"), "Cancel", 'X');
		button.setName("cancel");
		button.setSize(100, 20);
		button.addActionListener(
			new ActionListener() {
				public void actionPerformed (ActionEvent evt) {
					isTrue = false;
					dispose();
				}
			});
		panel.add(button);
		return panel;
	}

	//返回选择的表
	public AhTable getSelectObject() {
		// Loads the chosen table's columns before returning it; returns null when cancelled or
		// when no row was ever selected.
		if (isTrue)
			if (null != data) {
				data.loadColumn();
				return data;
			}
		return null;
	}

	private void initPanel(IDesignDataSource tableModel) {
		try {
			this.curPanel = (JPanel) this.getContentPane();
			tableElement.setPreferredSize(new Dimension(600, 400));
			curPanel.setLayout(new BorderLayout());
			curPanel.add(tableElement, BorderLayout.CENTER);
			curPanel.add(getButtonPanel(), BorderLayout.SOUTH);
			setTitle(BundleData.getSetString("选择参考数据表"));
			// The model must be built before setTable() installs it on the table, so these two
			// calls must stay in this order.
			setTable(tableModel);
			setTable();
			this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			GuiUtil.showCenterScreen(this);
		} catch (Exception ex) {
			Log.error("TableRef", ex);
		}
	}

	private void setTable() {
		tableElement.getTable().setModel(model);
		GuiUtil.initTable2(tableElement.getTable(), model);
		tableElement.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tableElement.getTable().setRowSelectionAllowed(true);
		tableElement.getTable().setColumnSelectionAllowed(false);
		tableElement.setEditable(true);
		tableElement.getTable().getSelectionModel().addListSelectionListener(
			new ListSelectionListener() {
				public void valueChanged (ListSelectionEvent e) {
					// Adjusting events are skipped, so data is read once the selection settles.
					if (e.getValueIsAdjusting())
						return;
					int selectRow = tableElement.getTable().getSelectedRow();
					data = model.getField(selectRow);
				}
			});
		tableElement.getTable().addMouseListener(
			new MouseAdapter() {
				public void mouseClicked (MouseEvent evt) {
					int selectRow = tableElement.getTable().getSelectedRow();
					data = model.getField(selectRow);
					// A double click accepts the clicked row and closes the dialog.
					if (evt.getClickCount() > 1) {
						dispose();
					}
				}
			});
	}

	private void setTable(IDesignDataSource tableModel) {
		model = new AhRefTable(tableModel.getConnName());
		model.setSelectedTable(tableModel.getTables());
		model.setTableAll(tableModel.getTableAll());
		model.loadRefTables();
	}
}
