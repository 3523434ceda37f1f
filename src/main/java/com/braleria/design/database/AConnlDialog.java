/*
 * Lists database connection definitions from an AConnModel in a table, with a toolbar and a status
 * panel. User actions arrive through propertyChange as named events. A selection stores the row
 * index. A new-item event adds an item and opens ConnEditDialog on it, removing the item when that
 * edit is not confirmed. An update event or a double-click edits the selected item, and a delete
 * event removes the current row and resets the #CURROW# context. The two constructors differ only
 * in the parent window type.
 */
package com.braleria.design.database;

import com.braleria.gui.element.table.TableDisplayElement;
import com.braleria.gui.panel.ArchesDialog;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Env;
import com.braleria.model.Util.Log;
import com.braleria.model.baseGui.ABorder;
import com.braleria.model.mainModel.AConnItem;
import com.braleria.model.mainModel.AConnModel;
import com.braleria.model.panel.ITableDisplay;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * 
 * 主数据库连接定义对话框，表面的表为连连接信息 
 */
public class AConnlDialog extends ArchesDialog {
	private JPanel curPanel;
	/**
	 * 显示表格实例（表现形式）
	 */
	private TableDisplayElement fieldTable;
	/**
	 * 与表格相关联的表的行选定
	 */
	private int m_selectIndex = -1;
	/**
	 * 表现表格的模型
	 */
	private AConnModel m_model = null;
	/**
	 * 构造方法
	 * @param parent
	 * @param modal
	 */
	public AConnlDialog(JFrame parent, boolean modal) {
		super( parent, modal);
		m_model = new AConnModel();
		initPanel();
	}
	
	/**
	 * 构造方法
	 * @param parent
	 * @param modal
	 */
	public AConnlDialog(JDialog parent, boolean modal) {
		super( parent, modal);
		m_model = new AConnModel();
		initPanel();
	}
	
	/**
	 * 新增一个数据连接，编辑被取消时将其移除
	 */
	private void addField(){
		// The item is added to the model first, so ConnEditDialog edits the entry in place.
		AConnItem groupItem = m_model.addField();
		ConnEditDialog dialog = new ConnEditDialog(this, groupItem);
		// isOK() stays true unless Exit was pressed or the save failed, so the blank item is
		// removed in those two cases.
		if (!dialog.isOK()){
			m_model.remove(groupItem);
		}
		// Refreshes the table whether the new item was kept or removed.
		m_model.refuishTable();
	}
	
	public void disposePanel(){
		curPanel = null;
		fieldTable = null;
		m_model = null;
	}
	
	public ITableDisplay getTablePanel(){
		return this.fieldTable;
	}
	
	private void initPanel(){
		try{
			setTitle(BundleData.getSetString("数据连接定义"));
			
			typeToolbarID = -23;
			
			// Registers this dialog on the model's update events.
			m_model.addUpdateDataListener(this);
			
			// Creates fieldTable, which must exist before it is added to the center of the content
			// pane below.
			setTable();
		    curPanel = (JPanel)getContentPane();
		    curPanel.setPreferredSize(new Dimension(700, 500));		    
		    curPanel.setLayout(new BorderLayout());
		    curPanel.add(getToolbar(), BorderLayout.NORTH);
		    curPanel.add(fieldTable, BorderLayout.CENTER);
		    addStatusPanel(curPanel);
		    setOpenState();
		}catch(Exception ex){
			// Errors during setup are only logged, so the dialog can open only partly built.
			Log.error("initPanel", ex);
		}		
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent e) {
		try{
			String prop = e.getPropertyName();
			if (prop.equalsIgnoreCase("#TABLESELECT#")){
				// The event's new value must be an Integer row index, or the cast throws and the
				// catch below logs it.
				m_selectIndex = (Integer)e.getNewValue(); // 此处是选定的表格行
				super.propertyChange(e); // #CURROW# enables the row buttons
			}else if (prop.equalsIgnoreCase("NEWEDIT")){ 
				addField();
			}else if (prop.equalsIgnoreCase("UPDATECOMMACTION") || prop.equalsIgnoreCase("#TABLEDCLICK#")){ 
				updateField();
			}else if (prop.equalsIgnoreCase("DELETEEDIT")){
				// Deletion uses the table's current row rather than m_selectIndex. Afterwards
				// #CURROW# is set to -1 and the toolbar is refreshed for that key.
				m_model.delete(fieldTable.getCurRow());
				Env.setContext(ctx, "#CURROW#", -1);
				changeToolbarEnable2("#CURROW#");
			}		
		}catch(Exception ex){
			// Every failure in event handling is logged and swallowed, so the dialog stays open.
			Log.error("propertyChange", ex);
		}		
	}

	private void setTable(){
		fieldTable = new TableDisplayElement();
		fieldTable.setIWindow(this);
		fieldTable.setEnableSortData(false);		
		fieldTable.addTablePropertyListener(this);
		// Sorting is off and the table is marked as not holding data; the AConnModel set below
		// supplies the rows.
		fieldTable.setIsData(false);
		setTableModel();
		fieldTable.setBorder(ABorder.getABorder());
	}
	
	private void setTableModel(){
		fieldTable.setModel(m_model);
	}
	
	/**
	 * 这里的编辑对话框是属于数据连接编辑对话框
	 */
	private void updateField(){
		// The item is looked up by the last selected index. A null result shows a message and
		// returns without opening the editor.
		AConnItem groupItem = m_model.getCurField(m_selectIndex);
	    if (null == groupItem){
	    	JOptionPane.showMessageDialog(this, BundleData.getString("请选择数据源类型"), BundleData.getString("错误"), JOptionPane.INFORMATION_MESSAGE);
        	return;
	    }			
		// The edit works on the item in place; the table is refreshed whatever the outcome.
		new ConnEditDialog(this, groupItem);
		m_model.refuishTable();
	}	
}
