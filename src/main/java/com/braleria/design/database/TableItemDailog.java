/*
 * Shows a dialog that edits one table item: a header with the table name and title sits above an
 * editable grid whose model is the item itself. The two header edits arrive through
 * vetoableChange. Grid and toolbar actions arrive as property change events that select, add,
 * delete or save rows on the item, or open the reference dialog. After each action the context
 * keys #CURROW# and #DATACHANGED# are updated and changeToolbarEnable2 is called, so the toolbar
 * follows the new state.
 */
package com.braleria.design.database;

import com.braleria.gui.element.commElement.ComboxAlDisplayType;
import com.braleria.gui.element.editElement.EditElement;
import com.braleria.gui.element.table.TableEdit;
import com.braleria.gui.panel.ArchesDialog;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Env;
import com.braleria.model.Util.Log;
import com.braleria.model.Util.Misc;
import com.braleria.model.baseGui.ABorder;
import com.braleria.model.baseGui.AJSplitPane;
import com.braleria.model.baseGui.FPanel;
import com.braleria.model.dataModel.ATableItem;
import com.braleria.model.panel.ITableDisplay;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class TableItemDailog extends ArchesDialog implements VetoableChangeListener
{
	private JPanel curPanel;

	private TableEdit fieldTable;

	/**
	 * Last row index received from a #TABLESELECT# event; it stays -1 until one arrives.
	 */
	private int m_selectIndex = -1;

	//显示表表数据
	private ATableItem m_tableModel = null;

	/**
	 * 构造函数
	 * @param parent
	 * @param modal
	 * @param item
	 */
	public TableItemDailog(JFrame parent, boolean modal,
			ATableItem item)
	{
		super(parent, modal);
		m_tableModel = item;
		initPanel();
	}

	/**
	 *
	 * @param parent
	 * @param modal
	 * @param item
	 */
	public TableItemDailog(JDialog parent, boolean modal,
			ATableItem item)
	{
		super(parent, modal);
		m_tableModel = item;
		initPanel();
	}

	/**
	 *
	 * @param panel JPanel
	 * @param x int
	 * @param y int
	 * @param weigh double
	 * @param heigh int
	 * @param component JComponent
	 * @param left int
	 * @param right int
	 * @param width int
	 */
	private void addElementInPanel(JPanel panel, int x, int y, double weigh, int heigh,
			JComponent component, int left, int right, int width)
	{
		// heigh is passed as weightx and weigh as weighty. The title panel passes heigh 1 for
		// every cell and weigh 1 only for the two edits, so all four cells share extra width
		// evenly and only the edits take extra height.
		panel.add(component, new GridBagConstraints
				(x, y, width, 1, heigh, weigh, GridBagConstraints.WEST,
				 GridBagConstraints.BOTH, new Insets(0,left,0,right), 0, 0));
	}

	/**
	 * 增加字段
	 */
	private void addField()
	{
		m_tableModel.addNew();
	}

	public void disposePanel()
	{
		// After this the event handlers must not run again, since they dereference m_tableModel
		// and fieldTable: the table stops listening to the item, which its caller keeps.
		fieldTable.setModel(null);
		curPanel = null;
		fieldTable = null;
		m_tableModel = null;
	}

	/**
	 * 分割面板
	 * @return JComponent
	 */
	private JComponent getCenter()
	{
		//主分割窗口
		JSplitPane splitPane2 = new AJSplitPane(JSplitPane.VERTICAL_SPLIT);
		// The header gets the first 25 pixels of the vertical split, and the grid fills the rest.
		splitPane2.setDividerLocation(25);
		splitPane2.setTopComponent(getTitlePanel());
		splitPane2.setBottomComponent(fieldTable);
		//显示类型
		ComboxAlDisplayType comEditType = new ComboxAlDisplayType();
		// Column 3 of the grid is shown and edited through a display-type combo component.
		fieldTable.setColumnType(3, TableEdit.COMPONENT_COLUMN, comEditType);
		fieldTable.addTablePropertyListener(this);		
		fieldTable.setBorder(ABorder.getABorder());
		return splitPane2;
	}

	//获得表面板
	public ITableDisplay getTablePanel()
	{
		return fieldTable;
	}

	/**
	 * 标题面板
	 * @return JComponent
	 */
	private JComponent getTitlePanel()
	{
		JPanel panel = new FPanel();
		GridBagLayout mainLayout = new GridBagLayout();
		panel.setLayout(mainLayout);
		JLabel nameLabel = new JLabel(BundleData.getSetString("表名")+":");
		JLabel titleLabel = new JLabel(BundleData.getSetString("标题")+":");
		nameLabel.setHorizontalAlignment(JLabel.RIGHT);
		titleLabel.setHorizontalAlignment(JLabel.RIGHT);

		int count = 0;

		//表名
		count++;
		EditElement tableElement = new EditElement("tableName",false,false,50);
		tableElement.addVetoableChangeListener(this);
		// tableName and title are the property names vetoableChange matches to update the item.
		tableElement.setValue(m_tableModel.getTableName());
		tableElement.setTabIndex(count);
		tableElement.setIWindow(this);
		//标题
		EditElement titleElement = new EditElement("title",false,false,50);
		titleElement.addVetoableChangeListener(this);
		titleElement.setValue(m_tableModel.getTitle());
		titleElement.setTabIndex(count);
		titleElement.setIWindow(this);
		addElementInPanel(panel, 0, 0, 0, 1, nameLabel, 0, 0, 1);
		addElementInPanel(panel, 1, 0, 1, 1, tableElement, 0, 0, 1);
		addElementInPanel(panel, 2, 0, 0, 1, titleLabel, 0, 0, 1);
		addElementInPanel(panel, 3, 0, 1, 1, titleElement, 0, 10, 1);
		return panel;
	}

	/**
	 * 初始化版面
	 */
	private void initPanel()
	{
		try
		{
			setTitle(BundleData.getSetString("表:")+ m_tableModel.getTableName());
			typeToolbarID = -26;
			m_tableModel.addUpdateDataListener(this);
			// setTable must run before getCenter, which places fieldTable in the split pane and
			// configures its column 3.
			setTable();
			curPanel = (JPanel) getContentPane();
			curPanel.setPreferredSize(new Dimension(600, 550));
			curPanel.setLayout(new BorderLayout());
			curPanel.add(getToolbar(),BorderLayout.NORTH);
			curPanel.add(getCenter(),BorderLayout.CENTER);
			addStatusPanel(curPanel);
			setEditing(false);
		}
		catch (Exception ex)
		{
			Log.error("initPanel", ex);
		}
	}

	/**
	 *
	 * @param e PropertyChangeEvent
	 */
	public void propertyChange(PropertyChangeEvent e)
	{
		try
		{
			String prop = e.getPropertyName();

			if (prop.equalsIgnoreCase("#TABLESELECT#"))
			{
				// The selection is kept locally, published as #CURROW# for toolbar enablement, and
				// then made the item's current row.
				m_selectIndex = ( (Integer) e.getNewValue()).intValue();
				Env.setContext(ctx,"#CURROW#",m_selectIndex);
				changeToolbarEnable2("#CURROW#");
				m_tableModel.setCurRow(m_selectIndex);
			}
			else if (prop.equalsIgnoreCase("NEWEDIT"))
			{
				addField();
			}
			else if (prop.equalsIgnoreCase("REFEDIT"))
			{
				refTableMessage();
			}
			else if (prop.equalsIgnoreCase("#DATACHANGED#"))
			{
				int invalue = ( (Integer) e.getNewValue()).intValue();
				Env.setContext(ctx,"#DATACHANGED#",invalue);
				changeToolbarEnable2("#DATACHANGED#");
			}
			else if (prop.equalsIgnoreCase("DELETEEDIT"))
			{
				// Deletes the grid's current row, then sets #CURROW# to -1 because no row stays
				// selected, and refreshes the toolbar from that.
				m_tableModel.delete(fieldTable.getCurRow());
				Env.setContext(ctx,"#CURROW#",-1);
				changeToolbarEnable2("#CURROW#");
			}
			else if (prop.equalsIgnoreCase("SAVEACTION"))
			{
				// The context keys are reset only after save returns; if save throws, the catch
				// reports the error and both keys keep their values, so the toolbar is left as it
				// was.
				m_tableModel.save();
				//重置
				Env.setContext(ctx,"#DATACHANGED#",-1);
				changeToolbarEnable2("#DATACHANGED#");
				Env.setContext(ctx,"#CURROW#",-1);
				changeToolbarEnable2("#CURROW#");
			}
		}
		catch (Exception ex)
		{
			Log.error("propertyChange",ex);
			// Every failure in these handlers, including a new value that is not an Integer, is
			// logged and shown as an information message, so no exception leaves the listener.
			javax.swing.JOptionPane.showMessageDialog(this, Misc.message(ex),BundleData.getSetString("提示信息"),javax.swing.JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * 表参照信息
	 */
	private void refTableMessage()
	{
		TableRefManagerDailog dailog = new TableRefManagerDailog(this,true,m_tableModel);
		// The same key serves as both the help context and the form id for the reference manager,
		// which works on this same item.
		String formkey = "TableRefManager";
		dailog.setHelpCtxID(formkey);
		dailog.setFormID(formkey,true);
	}

	/**
	 * 设置表
	 */
	private void setTable()
	{
		fieldTable = new TableEdit();
		fieldTable.setEditable(true);
		fieldTable.setIWindow(this);
		fieldTable.setEnableSortData(false);
		fieldTable.addTablePropertyListener(this);
		fieldTable.setIsData(false);
		setTableModel();
		fieldTable.setBorder(ABorder.getABorder());
	}

	/**
	 * 设置表数据
	 */
	private void setTableModel()
	{
		fieldTable.setModel(m_tableModel);
	}

	/**
	 * VetoException事件
	 * @param e PropertyChangeEvent
	 * @throws PropertyVetoException
	 */
	public void vetoableChange(PropertyChangeEvent e) throws PropertyVetoException
	{
		String name = e.getPropertyName();
		Object value = e.getNewValue();
		// String values are trimmed first, so "  T1 " is stored as "T1"; null passes through
		// untouched, and String.valueOf later turns it into "null".
		if (value instanceof String)
			value = String.valueOf(value).trim();
		// Any property, even one neither branch matches, sets the item to state 1 and sets
		// #DATACHANGED# to 1 before the toolbar refresh.
		m_tableModel.setState(1);
		if (name.equalsIgnoreCase("tableName"))
		{
			m_tableModel.setTableName(String.valueOf(value));
		}
		else if (name.equalsIgnoreCase("title"))
		{
			m_tableModel.setTitle(String.valueOf(value));
		}
		//存在修改事件
		Env.setContext(ctx,"#DATACHANGED#",1);
		changeToolbarEnable2("#DATACHANGED#");
	}
}
