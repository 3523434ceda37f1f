/*
 * A dialog that edits a toolbar's button rows in a table bound to a ToolBarModel, and records
 * which toolbar a data source uses. The constructor stores the data source and the two flags and
 * registers the dialog as the model's update listener. It then calls initPanel, which creates the
 * table and reads the screen size before calling getCenter, which needs both to size the split
 * pane and attach combo-box editors filled from the model. Table and toolbar events reach
 * propertyChange, which saves, clears the toolbar ID, tracks the selected row or opens the action
 * editor.
 */
package com.braleria.design.other;

import com.braleria.gui.Util.GuiUtil;
import com.braleria.gui.element.editElement.ComBox;
import com.braleria.gui.element.editElement.ComBoxList;
import com.braleria.gui.element.table.TableEdit;
import com.braleria.gui.panel.ArchesDialog;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Env;
import com.braleria.model.Util.Log;
import com.braleria.model.Util.Misc;
import com.braleria.model.baseGui.ABorder;
import com.braleria.model.baseGui.AJSplitPane;
import com.braleria.model.dataModel.ToolBarModel;
import com.braleria.model.iDataSource.IRunDataSource;
import com.braleria.model.panel.ITableDisplay;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class ToolbarEditDialog extends ArchesDialog {
	/**
	 * Editors for table columns 11, 14 and 5; initComBox puts a null first item in each so a cell
	 * can be left empty.
	 */
	private ComBox comBoxKey = new ComBox();
	private ComBox comBoxMask = new ComBox();
	private ComBoxList comboxGroup = new ComBoxList();
	//数据表格控件的Panel
	private JPanel curPanel;
	//表格控件
	private TableEdit fieldTable;

//Variable
	private Dimension sSize;
	/**
	 * Set by #TABLESELECT# or #TABLEMOVE#; REFEDIT reads the button at this row, and the value is
	 * -1 until a row event arrives.
	 */
	private int selectRow = -1;
	private IRunDataSource m_dataSource = null;
	/**
	 * In getCenter, a false m_isBill gives column 6 zero preferred width, and a true m_isTree does
	 * the same for column 5.
	 */
	private boolean m_isBill = false;
	private boolean m_isTree = false;
//Model
	private ToolBarModel m_toolbarModel;

	public ToolbarEditDialog(JFrame parent, boolean modal, ToolBarModel toolbarModel,boolean isBill,boolean isTree,IRunDataSource dataSource) {
		super(parent, modal);
		// Every exception here is only logged, so a failure while building the UI leaves a partly
		// built dialog.
		try {
			m_dataSource = dataSource;
			m_isTree = isTree;
			m_isBill = isBill;
			setTitle(BundleData.getString("工具栏设置"));// 设置标题
			typeToolbarID = -2;// 工具栏设置窗口的工具栏类型

			m_toolbarModel = toolbarModel;
			m_toolbarModel.addUpdateDataListener(this);
			initPanel();
		} catch (Exception ex) {
			Log.error("ToolbarEditDialog", ex);
		}
	}
	/**
	 * After an OK confirmation, sets the data source's toolbar ID to 0, saves it with state 1 and
	 * deletes the model's own layout. When the ID is 0 or less, the default-toolbar notice is
	 * shown instead.
	 */
	private void clearToolbarID(){
		try{
			String message = "缺省的工具栏，不需要清除！";
			boolean isClear = false;
			if(m_dataSource.getToolbarID() > 0){
				String confirmMessage = BundleData.getString("确定删除吗?");
				int intOk = JOptionPane.showConfirmDialog(this, confirmMessage, BundleData.getString("提示信息"), JOptionPane.OK_CANCEL_OPTION);
				message = "";
				if(intOk == JOptionPane.OK_OPTION){
					m_dataSource.setToolbarID(0);
					m_dataSource.setState(1);
					m_dataSource.save();
					m_toolbarModel.deleteMyModel();
					message = "已经清空工具栏设置，将退出工具栏设置！";
					isClear = true;
				}
			}
			// A cancelled confirmation empties the message, so no notice follows.
			if(message.trim().length() > 0){
				JOptionPane.showMessageDialog(this, message , BundleData.getString("提示信息"), JOptionPane.INFORMATION_MESSAGE);
			}
			// Reached only when the save succeeded. An exception skips dispose() and is logged
			// and shown.
			if(isClear){
				dispose();
			}
		}catch(Exception ex){
			Log.error("saveToolbarID", ex);
			JOptionPane.showMessageDialog(this, Misc.message(ex), BundleData.getString("提示信息"),
					JOptionPane.ERROR_MESSAGE);// 提示错误消息
		}
	}
	/**
	 * Sets the table, model, editors and screen size to null; the dialog's methods cannot use them
	 * after this call.
	 */
	public void disposePanel(){
		curPanel = null;
		fieldTable = null;
		m_toolbarModel = null;
		sSize = null;
		comBoxMask =null;
		comBoxKey = null;
		comboxGroup = null;
	}
	private JComponent getCenter() {
		JSplitPane splitPane = new AJSplitPane(JSplitPane.HORIZONTAL_SPLIT);

		// The divider sits 100 pixels short of the screen width, so a 1920-wide screen gives 1820
		// and the table on the left fills most of the pane; sSize must be set before this call.
		splitPane.setDividerLocation(new Double(sSize.getWidth()).intValue() - 100);
		fieldTable.setEnableSortData(false);
		fieldTable.addTablePropertyListener(this);// 加入表格事件侦听器

		fieldTable.setModel(m_toolbarModel);
		GuiUtil.initTable2(fieldTable.getTable(), m_toolbarModel);
		// The combo boxes are filled before setColumnType attaches them as column editors.
		initComBox();
		if(false == m_isBill){
			fieldTable.getTable().getColumnModel().getColumn(6).setPreferredWidth(0);
		}
		// 26: 下拉框编辑类型
		fieldTable.setColumnType(5, TableEdit.COMPONENT_COLUMN, comboxGroup);
		if(m_isTree){
			fieldTable.getColumn(5).setPreferredWidth(0);
		}
		fieldTable.setColumnType(11, TableEdit.COMPONENT_COLUMN, comBoxKey);
		fieldTable.setColumnType(14, TableEdit.COMPONENT_COLUMN, comBoxMask);
		fieldTable.setLockedColumns(3);
		fieldTable.setBorder(ABorder.getABorder());
		splitPane.setLeftComponent(fieldTable);
		return splitPane;
	}

	public ITableDisplay getTablePanel() {
		return fieldTable;
	}

	/**
	 * Fills each editor with a null entry followed by the model's values in order: mask keys for
	 * comBoxMask, the key store for comBoxKey and toolbar groups for comboxGroup. Each call
	 * appends again, so a second call would leave duplicate entries.
	 */
	private void initComBox() {
		Vector data = m_toolbarModel.getMaskKey();
		int size = data.size();
		comBoxMask.addItem(null);
		for (int i = 0; i < size; i++) {
			comBoxMask.addItem(data.get(i));
		}
		data = m_toolbarModel.getKeyStore();
		size = data.size();
		comBoxKey.addItem(null);
		for (int i = 0; i < size; i++) {
			comBoxKey.addItem(data.get(i));
		}
		comboxGroup.addItem(null);
		data = m_toolbarModel.getToolbarGroups();
		size = data.size();
		for (int i = 0; i < size; i++) {
			comboxGroup.addItem(data.get(i));
		}
	}
	private void initPanel() {

		fieldTable = new TableEdit();
		fieldTable.setIWindow(this);
		fieldTable.addTablePropertyListener(this);

		// Read here because getCenter uses the width for the divider position.
		sSize = Toolkit.getDefaultToolkit().getScreenSize();

		curPanel = (JPanel) getContentPane();
		curPanel.setLayout(new java.awt.BorderLayout());
		curPanel.setPreferredSize(new java.awt.Dimension(850, 600));
		curPanel.add(getToolbar(), java.awt.BorderLayout.NORTH);
		curPanel.add(getCenter(), java.awt.BorderLayout.CENTER);
		addStatusPanel(curPanel);
		setOpenState();
	}
	/**
	 * The superclass handles the event first, then the property name, compared without regard to
	 * case, selects one action; any exception is logged and shown.
	 */
	public void propertyChange(PropertyChangeEvent e) {
		try {
			super.propertyChange(e);
			String prop = e.getPropertyName();
			if (prop.equalsIgnoreCase("SAVEACTION")) {
				// Ends the active cell edit before the model saves.
				fieldTable.stopEditor(true);
				m_toolbarModel.saveItem();
				saveToolbarID();
				// Runs only when both saves succeeded; it sets #DATACHANGED# to -1 and recomputes
				// the toolbar state from it.
				Env.setContext(ctx, "#DATACHANGED#", -1);
				changeToolbarEnable2("#DATACHANGED#");
			} else if (prop.equalsIgnoreCase("CONFIRM")) {
				clearToolbarID();
			} else if (prop.equalsIgnoreCase("#TABLESELECT#") || prop.equalsIgnoreCase("#TABLEMOVE#")){
				// The event's new value is the row index as an Integer.
				selectRow = ((Integer) e.getNewValue()).intValue();
			} else if (prop.equalsIgnoreCase("REFEDIT")) {
				// A key above 0 opens the action editor for that button and its system ID;
				// otherwise the user is told to save first.
				int idBut = m_toolbarModel.getButtonModel(selectRow).getKey();
				int idSystem = m_toolbarModel.getButtonModel(selectRow).getSystemID();
				if(idBut>0){
					new EditActionDialog(this, true,idBut,idSystem);
				}else{
					JOptionPane.showMessageDialog(this, BundleData
							.getString("请修改保存后再使用!"), BundleData.getString("错误"),
							JOptionPane.INFORMATION_MESSAGE);
				}
			} 
		} catch (Exception ex) {
			Log.error("ToolbarEditDialog", ex);
			JOptionPane.showMessageDialog(this, Misc.message(ex), BundleData.getString("提示信息"),
					JOptionPane.ERROR_MESSAGE);// 提示错误消息
		}
	}
	/**
	 * Errors from setToolbarID() and from the save propagate to propertyChange(), which shows
	 * them and leaves #DATACHANGED# set.
	 */
	private void saveToolbarID() throws Exception {
		// This call sits outside the try, so its failure is not logged here; only setState and
		// save failures are logged before being rethrown.
		m_dataSource.setToolbarID(m_toolbarModel.getTypeToolbar());
		try {
			m_dataSource.setState(1);
			m_dataSource.save();
		} catch (Exception ex) {
			Log.error("saveToolbarID", ex);
			throw ex;
		}
	}
}
