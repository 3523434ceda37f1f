/*
 * Shows the shared menu tree on the left and, on the right, a TableEdit listing the MenuTreeModel
 * of the selected tree node, so that the node's items can be added, edited and deleted.
 * propertyChange routes tree selection, table row selection, toolbar actions and data-change
 * events, while vetoableChange takes values from the SystemTextRef editor in column 0 and writes
 * them into the current row. State is shared through the ctx keys #ISNOTROOT#, #CURROW# and
 * #DATACHANGED#, which the toolbar refresh calls read. initPanel must create treePanel before
 * getCenter uses it.
 */
package com.braleria.design.menuEdit;

import com.braleria.gui.element.editElement.SystemTextRef;
import com.braleria.gui.element.table.TableEdit;
import com.braleria.gui.panel.ArchesDialog;
import com.braleria.gui.right.MenuEditTree;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Env;
import com.braleria.model.Util.Log;
import com.braleria.model.Util.Misc;
import com.braleria.model.baseGui.ABorder;
import com.braleria.model.baseGui.AJSplitPane;
import com.braleria.model.menuEdit.AMenuEditModel;
import com.braleria.model.menuEdit.MenuTreeAll;
import com.braleria.model.menuEdit.MenuTreeModel;
import com.braleria.model.panel.ITableDisplay;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * 菜单设置对话框
 */
public class MenuSettingDialog extends ArchesDialog implements
		VetoableChangeListener {

	// 编辑模型
	private MenuTreeAll m_model = null;

	// 当前编辑面板
	private JPanel curPanel;

	// 树
	private MenuEditTree treePanel = null;

	/**
	 * Right-hand table. It is also returned as the ITableDisplay from getTablePanel.
	 */
	private TableEdit reportTable = new TableEdit();

	// 列表模型
	private MenuTreeModel m_typeList;

	// 当前选择的行
	private int selectRow = -1;

	/**
	 * Editor for column 0. Its property name "idMenu" is the one vetoableChange checks for.
	 */
	private SystemTextRef MenuCombox = new SystemTextRef("idMenu", this,
			11, 0, "", "");

	/**
	 * The model is shared with the caller; MenuTreeDialog passes its own MenuTreeAll, so saves
	 * here act on the same data.
	 */
	public MenuSettingDialog(JDialog parent, boolean modal, MenuTreeAll model) {
		super(parent, modal);
		m_model = model;
		initPanel();
	}

	/**
	 * 删除一个节点
	 */
	private void delNode() {
		// The row object is read before removeTypeItem so it can still be marked with state 2 and
		// saved on its own, without waiting for SAVEACTION.
		AMenuEditModel item = m_typeList.getCurRowObject();
		m_typeList.removeTypeItem(selectRow);
		item.setState(2);
		item.save();
		item = null;
	}

	/**
	 * 清除所有内部变量
	 */
	public void disposePanel() {
		// After this call every handler below would dereference null fields, so no more events may
		// reach the dialog.
		m_model = null;
		curPanel = null;
		treePanel = null;
		reportTable = null;
		m_typeList = null;
		MenuCombox = null;
	}

	private JComponent getCenter() {
		JSplitPane splitPane = new AJSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitPane.setDividerLocation(200); // 窗口大小改变时，左边不变
		treePanel.addTreePropertyListener(this);
		treePanel.loadTreeNode(m_model);
		treePanel.expandTree();

		reportTable.addTablePropertyListener(this);
		// Model for index -1 is the starting table before any node is selected. The tree selection
		// handler falls back to the same model.
		setTableModel((MenuTreeModel) m_model.getTableModel(-1));
		reportTable.setBorder(ABorder.getABorder());
		splitPane.setRightComponent(reportTable);
		splitPane.setLeftComponent(treePanel);
		getStatusPanel().setMessage(
				BundleData.getString("\u8bf7\u9009\u62e9\u4e00\u4e2a\u7f16\u8f91,\u518d\u9009\u62e9\u4fee\u6539\u548c\u5220\u9664\u64cd\u4f5c"));
		return splitPane;
	}

	public ITableDisplay getTablePanel() {
		return reportTable;
	}

	/**
	 * 构建此面板
	 */
	private void initPanel() {
		try {
			// Must come before typeToolbarID is set and before getToolbar on the following lines,
			// which build the toolbar from that id.
			m_model.setIsTree(false);
			reportTable.setIWindow(this);
			setTitle(BundleData.getString("\u83dc\u5355\u8bbe\u7f6e\u4e2d\u5fc3"));
			typeToolbarID = -21;
			// Starts at 0 so root-only toolbar state applies until a deeper node is selected.
			Env.setContext(ctx, "#ISNOTROOT#", 0);
			setToolbarVisible();
			curPanel = (JPanel) this.getContentPane();
			curPanel.setLayout(new BorderLayout());
			treePanel = new MenuEditTree();
			treePanel.setIWindow(this);
			curPanel.setPreferredSize(new Dimension(800, 600));
			curPanel.add(getToolbar(), BorderLayout.NORTH);
			curPanel.add(getCenter(), BorderLayout.CENTER);
			addStatusPanel(curPanel);
			setOpenState();
		} catch (Exception ex) {
			// Failures are only logged, so the dialog may open partly built.
			Log.error("initPanel", ex);

		}
	}

	/**
	 * 属性改变
	 * 
	 * @param PropertyChangeEvent
	 *            e
	 */
	public void propertyChange(PropertyChangeEvent e) {
		String prop = e.getPropertyName();
		// The base class sees every event first; only then are the dialog-specific names handled.
		super.propertyChange(e);
		if (prop.equalsIgnoreCase("#TREESELECT#")) {
			// 树节点被选择
			Object obj = e.getNewValue();
			MenuTreeModel typeReport = null;
			if (null != obj && obj instanceof MenuTreeModel) {
				typeReport = (MenuTreeModel) obj;
				m_model.setCurObject(typeReport);
			} else {
				typeReport = (MenuTreeModel) m_model.getTableModel(-1);
			}
			setTableModel(typeReport);
			Env.setContext(ctx, "#DATACHANGED#", -1);

			int valuetemp = 0;
			// Codes grow by two characters per level. "01" gives 0, meaning root level, and "0103"
			// gives 1.
			if (typeReport.getTypeCode().trim().length() > 2) {
				valuetemp = 1;
			}
			Env.setContext(ctx, "#ISNOTROOT#", valuetemp);
			changeToolbarEnable(); // 工具条改变
		} else if (prop.equalsIgnoreCase("#TABLESELECT#")) {
			// 表格数据被选择
			selectRow = ((Integer) e.getNewValue()).intValue();

			// 提示选择的行数
			getStatusPanel().setSelectedRow(reportTable.getSelectRow().size());
			Env.setContext(ctx, "#CURROW#", selectRow);

			changeToolbarEnable2("#CURROW#"); // 工具条改变
			// Keeps the model's current row in step, because delNode and vetoableChange act on the
			// model's current row.
			m_typeList.setCurRow(selectRow);
		} else if (prop.equalsIgnoreCase("SAVEACTION")) {
			try {
				// The tree, the model and then the menu items are saved, in that order. The flag
				// is reset only if all three succeed; on failure it stays set and the error is
				// shown.
				treePanel.saveChange();
				m_model.save();
				m_model.saveMenuItem();
				Env.setContext(ctx, "#DATACHANGED#", -1);
				changeToolbarEnable2("#DATACHANGED#");
			} catch (Exception ex) {
				ex.printStackTrace();
				JOptionPane.showMessageDialog(this, Misc.message(ex),
						BundleData.getString("\u9519\u8bef"), JOptionPane.INFORMATION_MESSAGE);
			}

		} else if (prop.equalsIgnoreCase("#NODECHANGE#")) {
			// 节点内容已改变事件
			Env.setContext(ctx, "#DATACHANGED#", 1);
			changeToolbarEnable2("#DATACHANGED#"); // 工具条改变
		} else if (prop.equalsIgnoreCase("NEWEDIT")) {
			// 增加编码
			m_typeList.addItem();
		} else if (prop.equalsIgnoreCase("DELETEEDIT")) {
			// 删除当前节点编码
			delNode();
		} else if (prop.equalsIgnoreCase("#DATACHANGED#")) {
			// Raised by the table model through the update listener registered in setTableModel.
			int value = ((Integer) e.getNewValue()).intValue();
			Env.setContext(ctx, "#DATACHANGED#", value);
			changeToolbarEnable2("#DATACHANGED#"); // 工具条改变
		}
	}

	/**
	 * 设置表格模型
	 * 
	 * @param MenuTreeModel
	 *            typeList
	 */
	private void setTableModel(MenuTreeModel typeList) {
		m_typeList = typeList;
		reportTable.setIsData(false);
		reportTable.setModel(typeList);
		// Removing first keeps the shared editor at one registration, however many times a node is
		// selected.
		MenuCombox.removeVetoableChangeListener(this); // 每次选择只保留一个校核事件
		MenuCombox.addVetoableChangeListener(this); // 增加内容校核事件
		typeList.addUpdateDataListener(this); // 增加数据内容改变事件
		// Column 0 is edited with MenuCombox, whose changes come back through vetoableChange.
		reportTable.setColumnType(0, TableEdit.COMPONENT_COLUMN, MenuCombox); // 设置编辑控件
		if (null != getStatusPanel() && null != typeList) {
			getStatusPanel().setTotalRow(typeList.getRowCount());
		}
	}

	/**
	 * 属性内容校核
	 * 
	 * @param PropertyChangeEvent
	 *            e
	 * @exception PropertyVetoException
	 */
	public void vetoableChange(PropertyChangeEvent e)
			throws PropertyVetoException {
		// 属性名称变换
		String name = e.getPropertyName();
		// 新属性值
		Object value = e.getNewValue();

		if (name.equalsIgnoreCase("idMenu")) {
			// The new value is the menu key as an Integer. The system id and display text are read
			// from the editor itself.
			int idSystem = MenuCombox.getSystemID();
			String menuText = MenuCombox.getText();
			int idKey = ((Integer) value).intValue();
			m_typeList.setCurItemValue(idKey, idSystem, menuText);
		}

		// Any vetoable change, not only idMenu, marks the data as changed and refreshes the
		// toolbar.
		Env.setContext(ctx, "#DATACHANGED#", 1);
		changeToolbarEnable2("#DATACHANGED#"); // 工具条改变
	}
}
