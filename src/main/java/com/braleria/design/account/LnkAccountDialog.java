/*
 * Shows a dialog that links organization tree nodes to account rows. The left side is a tree
 * loaded from an OrganModel, and the right side is a table backed by a LnkAccountModel. Choosing
 * an OrganItem node loads that node's rows into the table through its key ID. Other property
 * events select all rows, clear them, save everything, or confirm the rows for the current node.
 * setTable must run before getCenter, because the split pane places fieldTable.
 */
package com.braleria.design.account;

import com.braleria.gui.element.table.TableEdit;
import com.braleria.gui.element.table.TreeEdit;
import com.braleria.gui.panel.ArchesDialog;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Env;
import com.braleria.model.Util.Log;
import com.braleria.model.accountModel.LnkAccountModel;
import com.braleria.model.accountModel.OrganItem;
import com.braleria.model.accountModel.OrganModel;
import com.braleria.model.baseGui.ABorder;
import com.braleria.model.baseGui.AJSplitPane;
import com.braleria.model.panel.ITableDisplay;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * <p>Title: 组织结构帐套关联设置界面</p>
 */
public class LnkAccountDialog extends ArchesDialog{
  private TableEdit fieldTable;
  private OrganModel m_model = new OrganModel(); //组织结构Model
  /**
   * Table model shared by the table and propertyChange; the dialog is registered as its update
   * listener in initPanel.
   */
  private LnkAccountModel m_accountModel = new LnkAccountModel();
  private JPanel curPanel;

  private TreeEdit treePanel = new TreeEdit();
  private OrganItem m_type = null;

  /**
   * 构造函数
   * @param parent Frame
   * @param modal boolean
   */
  public LnkAccountDialog(JFrame parent, boolean modal) {
    super(parent,modal);
    initPanel();
  }

  /**
   * 构造函数
   * @param parent Dialog
   * @param modal boolean
   */
  public LnkAccountDialog(JDialog parent, boolean modal) {
    super(parent,modal);
    initPanel();
  }

  /**
   * 释放资源
   */
  public void disposePanel(){
    curPanel = null;
    fieldTable = null;
    m_accountModel =null;
    treePanel = null;
    m_model = null;
    m_type = null;
  }

  /**
   * Uses fieldTable, so setTable must already have run; the tree gets 200 pixels before the
   * divider.
   */
  private JSplitPane getCenter(){
    treePanel.setIWindow(this);
    JSplitPane splitPane = new AJSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    splitPane.setDividerLocation(200);
    treePanel.loadTreeNode(m_model);
    treePanel.expandTree();
    treePanel.addTreePropertyListener(this);
    splitPane.setRightComponent(fieldTable);
    splitPane.setLeftComponent(treePanel);
    return splitPane;
  }
  public ITableDisplay getTablePanel() {
    return fieldTable;
  }

  private void initPanel(){
    try{
      this.setTitle(BundleData.getSetString("组织帐套维护"));
      this.typeToolbarID = -25;
      m_accountModel.addUpdateDataListener(this);
      setTable();
      curPanel = (JPanel)this.getContentPane();
      curPanel.setPreferredSize(new Dimension(800,600));
      curPanel.setLayout(new BorderLayout());
      curPanel.add(getToolbar(),BorderLayout.NORTH);
      curPanel.add(getCenter(), BorderLayout.CENTER);
      addStatusPanel(curPanel);
      setEditing(false);
    }catch(Exception ex){
      // Any failure is only logged, which can leave the dialog partly built.
      Log.error("initPanel",ex);
    }
  }


 /**
  * PropertyListener
  * @param e PropertyChangeEvent
  */
 public void propertyChange(PropertyChangeEvent e) {
   try{
     String prop = e.getPropertyName();
     if (prop.equalsIgnoreCase("SELECTALL")) {
       m_accountModel.selectAll(true);
     }else if(prop.equalsIgnoreCase("CLEARALL")){
       m_accountModel.selectAll(false);
     }else if (prop.equalsIgnoreCase("SAVETAS")){
       m_accountModel.saveAllValue();
       // -1 clears the changed flag after a save, where AccountEdit sets 1 on an edit; the toolbar
       // then refreshes from it.
       Env.setContext(ctx, "#DATACHANGED#", -1);
       changeToolbarEnable2("#DATACHANGED#");
     } else if(prop.equalsIgnoreCase("CONFIRM")) {
       // Needs a tree node to have been chosen first; before that m_type is null, and the
       // resulting exception is caught and logged below.
       m_accountModel.updateFields(m_type.getKeyID());
     }else if(prop.equalsIgnoreCase("#TREESELECT#")){ //树选择节点
       final Object obj =e.getNewValue();
       // Selections that are not an OrganItem are ignored and keep the earlier m_type.
       if(null != obj && obj instanceof OrganItem){
         m_type = (OrganItem)obj;
         m_accountModel.setFields(m_type.getKeyID());
       }
     }
   }catch(Exception ex){Log.error("propertyChange", ex);}
 }
 private void setTable(){
   fieldTable = new TableEdit();
   fieldTable.setIWindow(this);
   //点击列标题 不排序
   fieldTable.setEnableSortData(false);
   fieldTable.addTablePropertyListener(this);
   fieldTable.setIsData(false);
   fieldTable.setBorder(ABorder.getABorder());
   fieldTable.setModel(m_accountModel);
 }
}
