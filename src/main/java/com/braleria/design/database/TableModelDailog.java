/*
 * Builds a dialog that shows connection items in a tree on the left and the table list of the
 * chosen item on the right, where tables can be added, edited, deleted and linked. propertyChange
 * is the single hub: the tree and the table display both send their events to it, and it branches
 * on the property name, ignoring case. The list model m_tableModel is shared by these branches and
 * the display, and setListModel swaps it and binds the new one. initPanel must call setTable
 * before getCenter, because the split pane places fieldTable, which setTable creates.
 */
package com.braleria.design.database;

import com.braleria.gui.element.table.TableDisplayElement;
import com.braleria.gui.element.table.TreeDisplay;
import com.braleria.gui.panel.ArchesDialog;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Env;
import com.braleria.model.Util.Log;
import com.braleria.model.Util.Misc;
import com.braleria.model.baseGui.ABorder;
import com.braleria.model.baseGui.AJSplitPane;
import com.braleria.model.dataModel.ATableItem;
import com.braleria.model.dataModel.ATableItems;
import com.braleria.model.mainModel.AConnItem;
import com.braleria.model.mainModel.AConnModel;
import com.braleria.model.panel.ITableDisplay;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * 主表管理
 * 
 */
public class TableModelDailog extends ArchesDialog
{
	private JPanel curPanel;

	/**
	 * Starts as an empty-named model and is replaced by setListModel once a tree node is selected;
	 * each replacement gets this dialog as its listener again.
	 */
	private ATableItems m_tableModel = new ATableItems("") ;

	/**
	 * Right-hand table display; created in setTable, returned by getTablePanel and cleared by
	 * disposePanel.
	 */
	private TableDisplayElement fieldTable;

	/**
	   * 当前选中的数据
	   */
	private int m_selectIndex = -1 ;
	private TreeDisplay treePanel = null;
	/**
	 * Last connection item from a tree selection; a selection that carries any other object keeps
	 * the previous item.
	 */
	private AConnItem m_curItem = null ;

	public TableModelDailog(JFrame owner, boolean modal)
	{
		super(owner, modal);
		initPanel();
	}

	public TableModelDailog(JDialog owner, boolean modal)
	{
		super(owner, modal);
		initPanel();
	}

	/**
	 * Any exception from a branch is logged and shown to the user in a message box instead of
	 * being thrown out of the listener.
	 */
	public void propertyChange(PropertyChangeEvent e)
	{
		try {
			String prop = e.getPropertyName() ;
			if (prop.equalsIgnoreCase("#TABLESELECT#")) {
				//获得当前选中的行
				m_selectIndex = ((Integer)e.getNewValue()).intValue() ;
				// The row index is stored in the shared context under #CURROW#, and
				// changeToolbarEnable2 is then called with that same key.
				Env.setContext(ctx, "#CURROW#", m_selectIndex);
				changeToolbarEnable2("#CURROW#");
				//将当前选中的对象拿出来编辑
				m_tableModel.setCurRow(m_selectIndex) ;
			}else if (prop.equalsIgnoreCase("NEWEDIT"))
				addField() ;
			else if (prop.equalsIgnoreCase("UPDATECOMMACTION")
				||prop.equalsIgnoreCase("#TABLEDCLICK#"))
			{
				// Edit and double click both reuse the index last seen from #TABLESELECT#; until a
				// row is selected it is still -1.
				m_tableModel.setCurRow(m_selectIndex) ;
				updateField() ;
			}
			else if (prop.equalsIgnoreCase("DELETEEDIT"))
			{
				// Deletes the row the display reports as current, then sets #CURROW# to -1 so the
				// context no longer points at the removed row.
				m_tableModel.delete(fieldTable.getCurRow());
				Env.setContext(ctx, "#CURROW#", -1);
				changeToolbarEnable2("#CURROW#");
			}
			else if (prop.equalsIgnoreCase("#TREESELECT#"))
			{
				Object obj = e.getNewValue() ;
				if (null != obj && obj instanceof AConnItem)
					m_curItem = (AConnItem)obj ;

				// Runs even when the new value was not a connection item, reloading the list of
				// the previous m_curItem; while m_curItem is null nothing is reloaded.
				setListModel(m_curItem);
				Env.setContext(ctx, "#DATACHANGED#", -1);
				changeToolbarEnable2("#DATACHANGED#");
			}else if (prop.equalsIgnoreCase("REFEDIT")) {
				refTableMessage() ;
			}
		}catch (Exception ex) {
			Log.error("propertyChange", ex);
			JOptionPane.showMessageDialog(this, Misc.message(ex), BundleData.getSetString("提示信息"), JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * 表关联信息维护
	 */
	private void refTableMessage() {
		// Hands the table at the model's current row to the relation dialog, using TableRefManager
		// as both help id and form id.
		ATableItem groupItem = m_tableModel.getCurField() ;
		TableRefManagerDailog dailog = new TableRefManagerDailog(this,true,groupItem) ;
		String formkey = "TableRefManager" ;
		dailog.setHelpCtxID(formkey);
		dailog.setFormID(formkey, true);
	}

	/**
	 * Builds a fresh model named after the item's string form, registers this dialog for its
	 * updates and binds it to the display; a null item keeps the current model.
	 */
	private void setListModel(AConnItem connItem)
	{
		if (null != connItem)
		{
			m_tableModel = new ATableItems(connItem.toString()) ;
			m_tableModel.addUpdateDataListener(this);
			setTableModel() ;
		}
	}

	/**
	 * Clears the panel, display and model references that propertyChange and the helpers rely on,
	 * so it belongs at the end of the dialog's life.
	 */
	public void disposePanel()
	{
		curPanel = null ;
		fieldTable = null ;
		m_tableModel = null ;
	}

	/**
	  * 表查看初始化表
	  */
	private void setTable()
	{
	   fieldTable = new TableDisplayElement();
	   fieldTable.setIWindow(this) ;
	   fieldTable.setEnableSortData(false) ;
	   // Registers this dialog so the display's events reach propertyChange.
	   fieldTable.addTablePropertyListener(this);
	   fieldTable.setIsData(false);
	   setTableModel() ;
	   fieldTable.setBorder(ABorder.getABorder());

	}

	private void setTableModel()
	{
	   fieldTable.setModel(m_tableModel);
	}

	/**
	 * 新增表
	 */
	private void addField()
	{
		// A new item is appended to the model first, then edited in the same updateField form that
		// is used for existing tables.
		ATableItem groupItem = m_tableModel.addNew() ;
		TableItemDailog dailog = new TableItemDailog(this,true,groupItem) ;
		String formkey = "updateField" ;
		dailog.setHelpCtxID(formkey);
		dailog.setFormID(formkey, true);
	}


	/**
	 * 修改选中的表
	 */
	private void updateField()
	{
		// A current row is required; without one an error message is shown and no dialog opens.
		ATableItem groupItem = m_tableModel.getCurField() ;
		if (null == groupItem)
		{
			JOptionPane.showMessageDialog(this, BundleData.getString("请选择数据库表"),BundleData.getString("错误"),JOptionPane.INFORMATION_MESSAGE) ;
			return ;
		}
		// Columns are loaded before the dialog is built, so it has the table's column list to
		// edit.
		groupItem.loadColumn() ;
		TableItemDailog dailog = new TableItemDailog(this,true,groupItem) ;
		String formkey = "updateField" ;
		dailog.setHelpCtxID(formkey);
		dailog.setFormID(formkey, true);
		// Refreshes the model once setFormID returns, so the list shows the edited values.
		m_tableModel.refurbishModel() ;
	}

	private JComponent getCenter()
	{
		JSplitPane splitPane = new AJSplitPane(JSplitPane.HORIZONTAL_SPLIT);
	    // The divider at 200 pixels gives the tree its starting width.
	    splitPane.setDividerLocation(200);

		treePanel = new TreeDisplay();
		treePanel.setIWindow(this) ;
		AConnModel connModel = new AConnModel(false) ;
		treePanel.loadTreeNode(connModel);
		treePanel.addTreePropertyListener(this);
		treePanel.expandTree();
		// fieldTable must already exist here, which is why initPanel calls setTable before
		// getCenter.
		splitPane.setRightComponent(fieldTable) ;
		splitPane.setLeftComponent(treePanel) ;

		return splitPane;
	}

	public ITableDisplay getTablePanel()
	{
		return fieldTable ;
	}

	private void initPanel()
	{
		try {
			setTitle(BundleData.getSetString("数据库表管理")) ;
			typeToolbarID = -27 ;
			// The first, empty-named model gets this dialog as its listener before setTable binds
			// it to the display.
			m_tableModel.addUpdateDataListener(this);
			setTable() ;
			curPanel = (JPanel) getContentPane();
			curPanel.setPreferredSize(new Dimension(800, 600));
			curPanel.setLayout(new BorderLayout());
			curPanel.add(getToolbar(), BorderLayout.NORTH);
			curPanel.add(getCenter(), BorderLayout.CENTER);
			addStatusPanel(curPanel) ;
			setEditing(false);
		}catch (Exception ex)
		{
			Log.error("initPanel", ex);
		}
	}
}
