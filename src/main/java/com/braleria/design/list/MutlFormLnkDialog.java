/*
 * Edits the field pairs of an AListmultLnkModel in a two-column table whose cells pick from
 * drop-down lists of field names, with the toolbar above it. The dialog listens to the model for
 * updates. Toolbar actions reach it as property changes, which it turns into save, add and delete
 * calls on the model.
 */
package com.braleria.design.list;

import com.braleria.gui.element.editElement.ComBoxList;
import com.braleria.gui.element.table.TableEdit;
import com.braleria.gui.panel.ArchesDialog;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Env;
import com.braleria.model.Util.Log;
import com.braleria.model.baseGui.ABorder;
import com.braleria.model.listModel.AListmultLnkModel;
import com.braleria.model.panel.ITableDisplay;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * The link fields between a main list and a list shown with it: each row pairs a field of the
 * main list (column 0) with a field of the linked list (column 1), both picked from their fields.
 */
public class MutlFormLnkDialog extends ArchesDialog {

	  private JPanel curPanel;
	  private TableEdit fieldTable;
	  private AListmultLnkModel m_model = null;

	  public MutlFormLnkDialog(JDialog parent, boolean modal, AListmultLnkModel model) {
	    super(parent, modal);
	    try {
	      this.setTitle(BundleData.getSetString("关联字段设置"));
	      this.typeToolbarID = -19;
	      m_model = model;
	      m_model.addUpdateDataListener(this);
	      // setTable must run before initPanel, which places fieldTable in the content pane. Any
	      // failure is only logged, leaving the dialog partly built.
	      setTable();
	      initPanel();
	    }
	    catch (Exception ex) {
	      Log.error("MutlFormLnkDialog", ex);
	    }
	  }

	  /**
	   * Drops the references so the panel, the table and the model can be collected once the
	   * dialog goes away.
	   */
	  public void disposePanel(){
	    curPanel = null;
	    fieldTable = null;
	    m_model = null;
	  }

	  public ITableDisplay getTablePanel() {
		    return fieldTable;
	  }

	  private void initPanel() {
	    curPanel = (JPanel) this.getContentPane();
	    curPanel.setPreferredSize(new Dimension(500, 300));
	    curPanel.setLayout(new BorderLayout());
	    curPanel.add(getToolbar(), BorderLayout.NORTH);
	    curPanel.add(fieldTable, BorderLayout.CENTER);
	    addStatusPanel(curPanel); //  能够显示状态的面板,必须调用此方法
	    this.setOpenState();
	  }

	  public void propertyChange(PropertyChangeEvent e) {
	    try {
	      super.propertyChange(e);
	      String prop = e.getPropertyName();
	      if (prop.equalsIgnoreCase("SAVEACTION")) { // 保存
	        // stopEditor(true) commits a cell still being edited, so its value is in the model
	        // before saveItem writes it. Afterwards #DATACHANGED# is set to -1 and the toolbar is
	        // updated from it.
	        fieldTable.stopEditor(true);
	        m_model.saveItem();
	        Env.setContext(this.ctx, "#DATACHANGED#", -1);
	        changeToolbarEnable2("#DATACHANGED#");
	      }
	      else if (prop.equalsIgnoreCase("NEWEDIT")) { // 新建
	        m_model.addNew();
	      }
	      else if (prop.equalsIgnoreCase("DELETEEDIT")) { // 删除
	        // Deletes the row the table marks as current.
	        m_model.delete(fieldTable.getCurRow());
	      }
	    }
	    catch (Exception ex) {
	      Log.error("propertyChange", ex);
	    }
	  }

	  /** A drop-down list of field names, as a cell editor. */
	  private ComBoxList getFieldCombox(Vector names) {
	    ComBoxList combox = new ComBoxList();
	    for (int i = 0; i < names.size(); i++) {
	      combox.addItem(names.get(i));
	    }
	    return combox;
	  }

	  private void setTable() {
	    fieldTable = new TableEdit();
	    fieldTable.setIWindow(this); //  定义触发事件的窗口
	    // Sorting stays off, so rows are shown in model order.
	    fieldTable.setEnableSortData(false);
	    fieldTable.addTablePropertyListener(this); //  监听表格属性变化处理
	    fieldTable.setIsData(false);
	    fieldTable.setModel(m_model);  //  设置表格模型
	    // Column 0 offers the main list's fields and column 1 the linked list's, each in the order
	    // the model returns them.
	    fieldTable.setColumnType(0, TableEdit.COMPONENT_COLUMN, getFieldCombox(m_model.getMainFields()));
	    fieldTable.setColumnType(1, TableEdit.COMPONENT_COLUMN, getFieldCombox(m_model.getTargetFields()));
	    fieldTable.setBorder(ABorder.getABorder());
	  }
}
