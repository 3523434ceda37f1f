/*
 * A dialog that lists processing entries by category, with a type tree on the left and a table of
 * the chosen type's entries on the right, both fed by a TypeProcessAll model. Each constructor
 * creates the table, then initPanel creates the tree and calls getCenter, which builds the model
 * and loads it into both. Tree selection swaps the table model and sets context flags, and table
 * selection records the row. Toolbar events add, edit or delete entries or open the category
 * editor, and entries are edited in a single ProcessEdit window found through WindowManager.
 */
package com.braleria.design.process;

import com.braleria.gui.Util.TypeEdit;
import com.braleria.gui.element.table.TableDisplayElement;
import com.braleria.gui.element.table.TreeDisplay;
import com.braleria.gui.panel.ArchesDialog;
import com.braleria.gui.panel.ArchesFrame;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Env;
import com.braleria.model.Util.Log;
import com.braleria.model.Util.WindowManager;
import com.braleria.model.baseGui.ABorder;
import com.braleria.model.baseGui.AJSplitPane;
import com.braleria.model.baseModel.AType;
import com.braleria.model.panel.ITableDisplay;
import com.braleria.model.process.ProcessMode;
import com.braleria.model.process.TypeProcessAll;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class ProcessCenter extends ArchesDialog {

	private JPanel curPanel;
	// 树控件
	private TreeDisplay treePanel = null;
	// TableDisplayElement 的对象
	private TableDisplayElement reportTable;

	/**
	 * Created in getCenter; it supplies the tree nodes, the table model for each type and the add,
	 * delete and lookup of entries.
	 */
	private TypeProcessAll m_model = null;

	// 当前树节点的内容
	private AType m_typeList;

	// 当前选中行的位置
	private int selectRow = -1;

	/** 构造函数 */
	public ProcessCenter(JFrame parent, boolean modal) {
		super(parent, modal);
		reportTable = new TableDisplayElement();
		reportTable.setIWindow(this);
		setTitle(BundleData.getSetString("处理中心"));
		typeToolbarID = -12;// 处理中心窗口的工具栏类型

		initPanel();
	}

	public ProcessCenter(JDialog parent, boolean modal) {
		super(parent, modal);
		reportTable = new TableDisplayElement();
		reportTable.setIWindow(this);
		setTitle(BundleData.getSetString("处理中心"));
		typeToolbarID = -12;

		initPanel();
	}

//  删除
	private void deleteList(){
		// Deletes only when both a row and a type are known.
		if(selectRow>-1&&m_typeList!=null){
			m_model.deleteList(m_typeList,selectRow);
		}
	}
	// 销毁函数
	public void disposePanel() {
		m_model = null;
		curPanel = null;
		treePanel = null;
		reportTable = null;
		m_typeList = null;
	}

	// 编辑
	private void editList(ProcessMode listmodel) {
		// A null listmodel opens nothing and only switches the cursor to wait and back.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		String formkey = "ProcessEdit";

		ArchesFrame frame = null;
		// 打开处理编辑窗口
		if(null!=listmodel){
			// If a window is already registered under the key, it is shown and brought to front,
			// and listmodel is not loaded into it.
			if (!WindowManager.isExist(formkey)) {
				// initField(true) runs on the model before the edit window is built from it.
				listmodel.initField(true);
				frame = new ProcessEdit(listmodel);
				frame.setHelpCtxID(formkey);
				frame.setFormID(formkey, true);
			} else {
				WindowManager.getWindow(formkey).setVisible(true);
				WindowManager.getWindow(formkey).toFront();
			}
		}

		setCursor(Cursor.getDefaultCursor());
	}

	/** 程序主体 */
	private JComponent getCenter() {
		JSplitPane splitPane = new AJSplitPane(JSplitPane.HORIZONTAL_SPLIT);

		splitPane.setDividerLocation(200);

		m_model = new TypeProcessAll(false);
		treePanel.loadTreeNode(m_model);
		treePanel.addTreePropertyListener(this);
		treePanel.expandTree();
		
		reportTable.addTablePropertyListener(this);

		// getTableModel(-1) gives the table's contents before any tree node is chosen; the tree
		// handler uses the same call when its event carries no AType.
		setTableModel((AType) m_model.getTableModel(-1));

		reportTable.setBorder(ABorder.getABorder());
		splitPane.setRightComponent(reportTable);
		splitPane.setLeftComponent(treePanel);

		getStatusPanel().setMessage(
				BundleData.getSetString("请选择一个要编辑的处理,在选择修改和删除操作"));
		return splitPane;
	}

	public ITableDisplay getTablePanel() {
		return reportTable;
	}

	private void initPanel() {
		try {
			curPanel = (JPanel) getContentPane();
			curPanel.setLayout(new java.awt.BorderLayout());
			treePanel = new TreeDisplay();
			treePanel.setIWindow(this);
			curPanel.setPreferredSize(new java.awt.Dimension(800, 600));
			curPanel.add(getToolbar(), java.awt.BorderLayout.NORTH);
			curPanel.add(getCenter(), java.awt.BorderLayout.CENTER);
			addStatusPanel(curPanel);
			setOpenState();
		} catch (Exception ex) {
			Log.error("initPanel", ex);
		}
	}

	private void newList() {
		ProcessMode listModel = m_model.addNewList(m_typeList);
		editList(listModel);
	}

	// 事件处理函数
	public void propertyChange(PropertyChangeEvent e) {
		String prop = e.getPropertyName();
		// 如果是树节点选择触发的事件
		if (prop.equalsIgnoreCase("#TREESELECT#")) {
			Object obj = e.getNewValue();
			AType typeReport = null;
			if (null != obj && obj instanceof AType) {
				typeReport = (AType) obj;
				m_model.setTypeListeData(typeReport);
				this.setTableModel(typeReport);
			} else {
				typeReport = (AType) m_model.getTableModel(-1);
				m_model.setTypeListeData(typeReport);
				this.setTableModel(typeReport);
			}
			Env.setContext(ctx, "#DATACHANGED#", -1);

			int valuetemp = 1;
			// A trimmed type code longer than two characters sets #ISNOTROOT# to 0, otherwise 1;
			// "01" gives 1 and "0101" gives 0.
			if (typeReport.getTypeCode().trim().length() > 2) {
				valuetemp = 0;
			}
			Env.setContext(ctx, "#ISNOTROOT#", valuetemp);
			changeToolbarEnable();
		}else if(prop.equalsIgnoreCase("#TABLESELECT#")){
			selectRow = ((Integer)e.getNewValue()).intValue();

			// The status panel shows how many rows are selected, while #CURROW# holds the row
			// index from the event.
			this.getStatusPanel().setSelectedRow(reportTable.getSelectRow().size());
			Env.setContext(ctx, "#CURROW#", selectRow);
			Env.setContext(ctx, "#ISDESIGN#", 0);
			changeToolbarEnable();
		}else if (prop.equalsIgnoreCase("REFEDIT")) {
			setEdit();
		} else if (prop.equalsIgnoreCase("DELETEEDIT")) {
			deleteList();
			// Only the context row is cleared to -1; selectRow keeps its value.
			Env.setContext(ctx, "#CURROW#", -1);
			changeToolbarEnable2("#CURROW#");
		} else if (prop.equalsIgnoreCase("NEWEDIT")) {
			newList();
		} else if (prop.equalsIgnoreCase("UPDATECOMMACTION")) {
			updateList();
		}
	}

	// 分组设置
	private void setEdit() {
		// Opens or raises the category editor, then clears the model, reloads the tree from it and
		// redraws it from the root.
		String formkey = "ProcessTypeEdit";

		if (!WindowManager.isExist(formkey)) {
			// 分组
			TypeEdit centerEdit = new TypeEdit(this, true, m_model.getTreeModel());
			centerEdit.setHelpCtxID(formkey);
			centerEdit.setFormID(formkey, true);
		} else {
			WindowManager.getWindow(formkey).setVisible(true);
			WindowManager.getWindow(formkey).toFront();
		}

		m_model.clearData();
		treePanel.loadTreeNode(m_model);
		treePanel.reload(treePanel.getRoot());
		treePanel.repaint();
	}

	// 设置列表的显示内容
	private void setTableModel(AType typeList) {
		m_typeList = typeList;
		reportTable.setIsData(false);// 设置不是报表
		reportTable.setModel(typeList);
		// The row total is set only when a status panel exists and typeList is not null; the table
		// model is set even when typeList is null.
		if (null != getStatusPanel()&&null!=typeList)
			getStatusPanel().setTotalRow(typeList.getRowCount());
	}
	private void updateList(){
		// Looks up the entry at selectRow in the current type and opens it in the edit window.
		ProcessMode listModel = m_model.getListModel(m_typeList,selectRow);
		editList(listModel);
	}
}
