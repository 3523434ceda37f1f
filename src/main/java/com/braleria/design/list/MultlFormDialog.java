/*
 * Runs a dialog that edits the multi-page link items of one list, in a table backed by
 * AListmultlModel. Toolbar and table events arrive in propertyChange, which saves, adds or deletes
 * items and keeps the model's current row in step with the table selection. Choosing a target list
 * in column 0 goes through a SystemTextRef, whose change lands in vetoableChange and copies the
 * target's id, title and system id into the current item. The #DATACHANGED# context flag is set to
 * 1 after edits and to -1 after a save.
 */
package com.braleria.design.list;

import com.braleria.gui.element.editElement.SystemTextRef;
import com.braleria.gui.element.table.TableEdit;
import com.braleria.gui.panel.ArchesDialog;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Env;
import com.braleria.model.Util.Log;
import com.braleria.model.baseGui.ABorder;
import com.braleria.model.listModel.AListmultItem;
import com.braleria.model.listModel.AListmultlModel;
import com.braleria.model.panel.ITableDisplay;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class MultlFormDialog extends ArchesDialog implements VetoableChangeListener{

	  private JPanel curPanel;
	  private TableEdit fieldTable;
	  private AListmultlModel m_model = null;
	  private AListmultItem m_item =null;
	  private SystemTextRef listIDElement =null;

	  public MultlFormDialog(JFrame parent, boolean modal, int idList, String title,int idSystem,boolean isMultSelect) {
	    super(parent, modal);
	    try {
	      this.setTitle(BundleData.getSetString("多页关联设置"));
	      this.typeToolbarID = -17;
	      m_model = new AListmultlModel(idList,title,idSystem);
	      m_model.addUpdateDataListener(this);
	      // The table must exist before initPanel adds it to the content pane.
	      setTable();           
	      initPanel();
	    }
	    catch (Exception ex) {
	      Log.error("RefActionDialog", ex);
	    }
	  }

	  public void disposePanel(){
	    curPanel = null;
	    fieldTable = null;
	    m_model = null;
	    m_item =null;
	    listIDElement =null;
	  }
	 
	  public ITableDisplay getTablePanel() {
		    return fieldTable;
		 }

	  private void initPanel() {

	    curPanel = (JPanel) this.getContentPane();
	    curPanel.setPreferredSize(new Dimension(600, 400));
	    curPanel.setLayout(new BorderLayout());
	    curPanel.add(getToolbar(), BorderLayout.NORTH);
	    curPanel.add(fieldTable, BorderLayout.CENTER);
	    addStatusPanel(curPanel); //  能够显示状态的面板,必须调用此方法
	    this.setOpenState();
	  }

	  public void propertyChange(PropertyChangeEvent e) {
	    try {
	      // The base class sees every event before the branches below handle it.
	      super.propertyChange(e);
	      int row;
	      String prop = e.getPropertyName();
	      if (prop.equalsIgnoreCase("SAVEACTION")) { // 保存
	        // Editing in progress is stopped before saving, so the text in the cell being typed
	        // into is included in the saved data.
	        fieldTable.stopEditor(true);
	        m_model.saveItem();
	        Env.setContext(this.ctx, "#DATACHANGED#", -1);
	        changeToolbarEnable2("#DATACHANGED#");
	      }
	      else if (prop.equalsIgnoreCase("NEWEDIT")) { // 新建
	        m_model.addNew();
	        Env.setContext(this.ctx, "#DATACHANGED#", 1);
	        changeToolbarEnable2("#DATACHANGED#");
	      }
	      else if (prop.equalsIgnoreCase("DELETEEDIT")) { // 删除
	        m_model.delete(fieldTable.getCurRow());
	        Env.setContext(this.ctx, "#DATACHANGED#", 1);
	        changeToolbarEnable2("#DATACHANGED#");
	      }
	      else if (prop.equalsIgnoreCase("#TABLESELECT#")
	               || prop.equalsIgnoreCase("#TABLEMOVE#")) { // 表格选择
	        row = ( (Integer) e.getNewValue()).intValue();
	        // The model's current row is what getCurField returns in vetoableChange, so it must
	        // follow every selection or move.
	        m_model.setCurRow(row);
	        Env.setContext(this.ctx, "#CURROW#", row); // 设置当前行
	        changeToolbarEnable2("#CURROW#");
	      }
	      else if (prop.equalsIgnoreCase("REFEDIT")) { // 相关链接编辑
	      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	      // The link dialog works directly on the model's link model.
	      new  MutlFormLnkDialog(this,true,m_model.getLnkModel());
	      setCursor(Cursor.getDefaultCursor());
	      }

	    }
	    catch (Exception ex) {
	      // Any failure is logged and the event is otherwise dropped.
	      Log.error("propertyChange", ex);
	    }
	  }

	  private void setTable() {
	    fieldTable = new TableEdit();
	    fieldTable.setIWindow(this); //  定义触发事件的窗口
	    fieldTable.setEnableSortData(false);
	    fieldTable.addTablePropertyListener(this); //  监听表格属性变化处理
	    fieldTable.setIsData(false);
	    fieldTable.setModel(m_model);  //  设置表格模型
	    // The reference editor fires property "idList" to vetoableChange when a target list is
	    // chosen.
	    listIDElement =new SystemTextRef("idList", this, 4,m_model.getListID(),"","");
	    listIDElement.addVetoableChangeListener(this);
	    fieldTable.setColumnType(0, TableEdit.COMPONENT_COLUMN, listIDElement);
	    fieldTable.setBorder(ABorder.getABorder());
	  }

	  /* (non-Javadoc)
	   * @see java.beans.VetoableChangeListener#vetoableChange(java.beans.PropertyChangeEvent)
	   */
	  public void vetoableChange(PropertyChangeEvent e) throws PropertyVetoException {
	    String name = e.getPropertyName();
	    Object value = e.getNewValue();
	    m_item = m_model.getCurField();
	    // Any vetoable change marks the current item with state 1, even for properties other than
	    // idList.
	    m_item.setState(1);
	    if (name.equalsIgnoreCase("idList")) {
	      // The event's new value must be an Integer list id.
	      m_item.setListTargetID(((Integer)value).intValue());
	      m_item.setListTitle(listIDElement.getText()); //标题
	      // The item's own title is filled from the target only when it is blank after trimming: a
	      // title of "  " becomes the reference text, while a title that is already set is kept.
	      if(m_item.getTitle().trim().length() ==0){
	        m_item.setTitle(listIDElement.getText());
	      }
	      m_item.setSystemIDList(listIDElement.getSystemID());
	    }
	    // No change is vetoed here; the change is always accepted and the data-changed flag is set
	    // to 1.
	    Env.setContext(this.ctx, "#DATACHANGED#", 1);
	    changeToolbarEnable2("#DATACHANGED#");
	  }
	  
}
