/*
 * Runs a dialog for managing list definitions, with a tree of list types on the left that decides
 * which table of lists is shown on the right. Toolbar, tree and table events all arrive through
 * propertyChange. Selecting a tree node stores the type in m_typeList and selecting a table row
 * stores selectRow, and the delete, new and update actions work on that pair through the shared
 * TypeListAll model. Context flags set with Env.setContext, followed by the changeToolbarEnable
 * calls, decide which toolbar actions are enabled.
 */
package com.braleria.design.list;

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
import com.braleria.model.iDataSource.IRunDataSource;
import com.braleria.model.listModel.AListModel;
import com.braleria.model.listModel.TypeListAll;
import com.braleria.model.panel.ITableDisplay;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class ListCenter extends ArchesDialog {
	  private JPanel curPanel;
	  private AType m_typeList;
	  private TypeListAll m_model = null;
	  private TableDisplayElement reportTable = new TableDisplayElement();
	  private TreeDisplay treePanel = null;
	  /**
	   * Row chosen in the right-hand table; -1 means none, and deleteList does nothing while it is
	   * -1.
	   */
	  private int selectRow = -1;

	  public ListCenter(JFrame parent, boolean modal) {
	    super(parent, modal);
	    initPanel();
	  }

	  public ListCenter(JDialog parent, boolean modal) {
	    super(parent, modal);
	    initPanel();
	  }

	  private void deleteList() {
	    if (selectRow > -1 && m_typeList != null) {
	      m_model.deleteList(m_typeList, selectRow);
	    }
	  }

	  /**
	   * Drops references so components and model can be collected; any event handled afterwards
	   * would find these fields null.
	   */
	  public void disposePanel() {
	    m_model = null;
	    curPanel = null;
	    treePanel = null;
	    reportTable = null;
	    m_typeList = null;
	  }

	  private void editList(AListModel listmodel) {
	    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

	    // 如果设计窗口存在,直接显示,不用重新创建
	    String formkey = "ListEdit";
	    ArchesFrame frame = null;
	    if (null != listmodel) {
	      // Only one ListEdit window exists at a time: if it is already open it is just shown and
	      // raised, and listmodel is not handed to it. A null listmodel only toggles the cursor.
	      if (!WindowManager.isExist(formkey)) {
	        // initField(true) prepares the model's fields before the editor window is built from
	        // it.
	        listmodel.initField(true);
	        frame = new ListEdit(listmodel);
	        frame.setHelpCtxID(formkey);
	        frame.setFormID(formkey,true);
	      }
	      else {
	        WindowManager.getWindow(formkey).setVisible(true);
	        WindowManager.getWindow(formkey).toFront();
	      }
	    }
	    setCursor(Cursor.getDefaultCursor());
	  }

	  private JComponent getCenter() {
	    JSplitPane splitPane = new AJSplitPane(JSplitPane.HORIZONTAL_SPLIT);
	    splitPane.setDividerLocation(200);

	    // 左边树型面板
	    m_model = new TypeListAll(false);
	    treePanel.loadTreeNode(m_model);
	    treePanel.addTreePropertyListener(this);
	    treePanel.expandTree();

	    // 右边列表面板
	    reportTable.addTablePropertyListener(this);
	    // Index -1 yields the type shown before any tree node is chosen.
	    setTableModel( (AType) m_model.getTableModel( -1));
	    reportTable.setBorder(ABorder.getABorder());
	    splitPane.setRightComponent(reportTable);

	    splitPane.setLeftComponent(treePanel);
	    this.getStatusPanel().setMessage("请选择一个要编辑的列表,在选择修改和删除操作");
	    return splitPane;
	  }
	 
	  public ITableDisplay getTablePanel() {
		    return reportTable;
		 }

	  private void initPanel() {
	    try {
	      reportTable.setIWindow(this);
	      this.setTitle(BundleData.getSetString("列表中心"));
	      // The toolbar id is set before getToolbar() is called below.
	      this.typeToolbarID = -12;
	      curPanel = (JPanel) this.getContentPane();
	      curPanel.setLayout(new BorderLayout());

	      treePanel = new TreeDisplay();
	      treePanel.setIWindow(this);
	      curPanel.setPreferredSize(new Dimension(800, 600));
	      curPanel.add(getToolbar(), BorderLayout.NORTH);
	      curPanel.add(getCenter(), BorderLayout.CENTER);
	      addStatusPanel(curPanel); //  能够显示状态的面板,必须调用此方法
	      setOpenState();
	  
	    }
	    catch (Exception ex) {
	      Log.error("initPanel", ex);
	    }
	  }

	  private void newList() {
	    // The new list is created under the currently selected type and opened in the editor
	    // straight away.
	    AListModel listModel = m_model.addNewList(m_typeList);
	    editList(listModel);
	  }

	  public void propertyChange(PropertyChangeEvent e) {
	    String prop = e.getPropertyName();
	    if (prop.equalsIgnoreCase("#TREESELECT#")) { // 树节点选择
	      Object obj = e.getNewValue();
	      AType typeReport = null;
	      // A tree event carrying anything other than an AType, null included, falls back to the
	      // default type from getTableModel(-1).
	      if (null != obj && obj instanceof AType) {
	        typeReport = (AType) obj;
	        m_model.setTypeListeData(typeReport);
	        setTableModel(typeReport);
	      }
	      else {
	        typeReport = (AType)m_model.getTableModel( -1);
	        m_model.setTypeListeData(typeReport);
	        setTableModel(typeReport);
	      }
	      //上下文
	      Env.setContext(this.ctx, "#DATACHANGED#", -1);
	      // #ISNOTROOT# is 1 when the trimmed type code has at most two characters and 0
	      // otherwise: code "01" gives 1, "0101" gives 0.
	      int valuetemp = 1;
	      if (typeReport.getTypeCode().trim().length() > 2) {
	        valuetemp = 0;
	      }
	      Env.setContext(this.ctx, "#ISNOTROOT#", valuetemp);

	      changeToolbarEnable();
	    }
	    else if (prop.equalsIgnoreCase("#TABLESELECT#")) { // 表格选择
	      // The event carries the row as an Integer; the status panel is given the count of all
	      // selected rows, which can be more than one.
	      selectRow = ( (Integer) e.getNewValue()).intValue();
	      this.getStatusPanel().setSelectedRow(reportTable.getSelectRow().size());

	      Env.setContext(this.ctx, "#CURROW#",
	                     selectRow); // 设置当前行
	      changeToolbarEnable2("#CURROW#");
	      Env.setContext(this.ctx, "#ISDESIGN#",
	                    0);
	      changeToolbarEnable2("#ISDESIGN#");
	    }
	    else if (prop.equalsIgnoreCase("REFEDIT")) { // 本树型目录编辑
	      setEdit();
	    }
	    else if (prop.equalsIgnoreCase("DELETEEDIT")) { // 删除列表
	      deleteList();
	      // The current row in the context is reset to -1 so the toolbar is recomputed as if no
	      // row were selected; the selectRow field keeps its old value.
	      Env.setContext(this.ctx, "#CURROW#", -1); // 设置当前行
	      changeToolbarEnable2("#CURROW#");
	    }
	    else if (prop.equalsIgnoreCase("NEWEDIT")) { // 新建列表
	      newList();

	    }
	    else if (prop.equalsIgnoreCase("UPDATECOMMACTION")) { 
	      updateList();
	    }
	  }

	  private void setEdit() {
	    String formkey = "ListTypeEdit";
	    if (!WindowManager.isExist(formkey)) {
	      TypeEdit centerEdit = new TypeEdit(this, true, m_model.getTreeModel());
	      centerEdit.setHelpCtxID(formkey);
	      centerEdit.setFormID(formkey,true);
	    }
	    else {
	      WindowManager.getWindow(formkey).setVisible(true);
	      WindowManager.getWindow(formkey).toFront();
	    }

	    //刷新树,从新装载
	    m_model.clearData();
	    treePanel.loadTreeNode(m_model);
	    treePanel.reload(treePanel.getRoot());
	    treePanel.repaint();
	  }

	  private void setTableModel(AType typeList) {
	    // m_typeList is the type that deleteList, newList and updateList act on.
	    m_typeList = typeList;

	    reportTable.setIsData(false);
	    reportTable.setModel(typeList);
	    // The status panel may not exist yet on the first call from getCenter, which runs before
	    // addStatusPanel in initPanel.
	    if (null != this.getStatusPanel() && null != typeList) {
	      this.getStatusPanel().setTotalRow(typeList.getRowCount());
	    }
	  }

	  private void updateList() {
	    IRunDataSource ireportDataSource = m_model.getListModel(m_typeList, selectRow);
	    // Only AListModel results are opened; any other data source, or null, is ignored.
	    if(ireportDataSource instanceof AListModel){
	    	AListModel listModel =(AListModel) ireportDataSource;
	    	editList(listModel);
	    }
	    
	  }

}
