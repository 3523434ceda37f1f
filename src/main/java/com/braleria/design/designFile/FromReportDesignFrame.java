/*
 * Builds a design-file window with a tree of categories on the left and a list of the chosen
 * category's design files on the right. The constructor creates the list model and the panels,
 * then shows the window. Tree selections arrive in propertyChange and reload the list through
 * setListModel, which records the current category in m_typeReport. The copy and runReportForm
 * methods use the tree model, then refresh the list from that recorded category, so setListModel
 * must have run first; getCenter does this during construction.
 */
package com.braleria.design.designFile;

import com.braleria.design.other.FormReportEditModel;
import com.braleria.gui.element.table.TreeDisplay;
import com.braleria.gui.panel.ArchesFrame;
import com.braleria.model.Util.Env;
import com.braleria.model.Util.Log;
import com.braleria.model.baseGui.AJSplitPane;
import com.braleria.model.designFIle.AhDesignFile;
import com.braleria.model.designFIle.DesignFileNode;
import com.braleria.model.designFIle.DesignFileTree;
import com.braleria.model.mainModel.MainListModel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import pv.jfcx.PVNode;

/*
 * ClassName: 设计报表生成窗口处理类 <br/>
 */
public class FromReportDesignFrame extends ArchesFrame   {
  /**
   * 当前显示的界面
   */
  private JPanel curPanel;
  /**
   * 树目录模型
   */
  private DesignFileTree m_model = null;
  /**
   * 树目录面板
   */
  private TreeDisplay treePanel = null;
  private DesignFileList mainList = new DesignFileList(this);
  private MainListModel m_mainListModel = null;
  private int m_type;

  /**
   * FromReportDesignFrame:<br/> 设计报表生成构造函数 <br/>
   */
  public FromReportDesignFrame(int type,String  title) {
    super();
    m_type = type;
    try {
      this.setTitle(title);
      // The toolbar id must be set before initPanel, which builds the toolbar through getToolbar.
      typeToolbarID = -8;
      // The list model must exist before initPanel, because getCenter attaches it to the list and
      // fills it.
      m_mainListModel = new MainListModel();
      initPanel();
      setOpenState();
      this.toFront();
      this.show();
    } catch (Exception e) {
      // Setup errors are only logged, so construction still completes without rethrowing.
      Log.error("FromReportDesignFrame", e);
    }
  }


  public void disposePanel() {
    m_model = null;
    curPanel = null;
    treePanel = null;
    mainList = null;
  }

  protected void finalize() throws Throwable {
    m_model = null;
    curPanel = null;
    treePanel = null;
    mainList = null;
    m_mainListModel = null;
    super.finalize();
  }


  /**
   * 获取界面的主要信息显示面板(包括树和列表)
   * @return JComponent
   */
  private JComponent getCenter() {
    JSplitPane splitPane = new AJSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    splitPane.setDividerLocation(200);
    // The tree model is built from the type passed to the constructor. treePanel must already
    // exist here, which initPanel ensures by creating it before calling getCenter.
    m_model = new DesignFileTree(m_type);
    treePanel.loadTreeNode(m_model);
    treePanel.addTreePropertyListener(this);
    treePanel.expandTree();

    mainList.setModel(m_mainListModel);
    // At startup the list shows the node at index 0 of the tree model, not the root.
    setListModel((DesignFileNode) m_model.getTableModel(0));
    splitPane.setRightComponent(mainList);
    splitPane.setLeftComponent(treePanel);
    return splitPane;
  }

  /**
   * 初始化界面显示
   */
  private void initPanel() {
    curPanel = (JPanel) this.getContentPane();
    curPanel.setPreferredSize(new Dimension(800, 600));
    curPanel.setLayout(new BorderLayout());
    // The tree panel is created before getCenter, which loads the model into it.
    treePanel = new TreeDisplay();
    treePanel.setIWindow(this);
    curPanel.add(getToolbar(), BorderLayout.NORTH);
    curPanel.add(this.getCenter(), BorderLayout.CENTER);
    this.addStatusPanel(curPanel);
  }

  /**
   * 响应树单击属性改变事件<br/>
   * 增加属性改变的监听处理 <br/>
   *
   * @param e PropertyChangeEvent
   */
  public void propertyChange(PropertyChangeEvent e) {
    String prop = e.getPropertyName();

    // A DesignFileNode value shows that node's files. Any other value, including null, uses
    // getTableModel(-1).
    if (prop.equalsIgnoreCase("#TREESELECT#")) {
      Object obj = e.getNewValue();
      DesignFileNode typeReport;
      if (null != obj && obj instanceof DesignFileNode) {
        typeReport = (DesignFileNode) obj;
        this.setListModel(typeReport);
      } else { //显示根节点的数据
        typeReport = (DesignFileNode) m_model.getTableModel( -1);
        this.setListModel(typeReport);
      }

      // 更改操作按钮的可用状态
      Env.setContext(ctx, "#DATACHANGED#", -1);
      this.changeToolbarEnable2("#DATACHANGED#");

    }
  }


  public void delete( DesignFileNode value){
    m_model.delete(value);
  }

  /**
   * The new node takes the given title and name. The list is reloaded so the copy appears, and
   * then the copy is opened for editing.
   */
  public void copy( DesignFileNode value,String title,String name){
    DesignFileNode itemnew= m_model.copyData(value ,title,name);
    Vector vdatas= m_model.getTypeListeData(this.m_typeReport);
    m_mainListModel.setItems( vdatas);
    runReportForm(itemnew);
  }

  public void runReportForm( DesignFileNode item,boolean isBillBody){
    this.setCursor( Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    AhDesignFile sheet=item.getDesignFile();
    // A system file is never opened directly. A copy with the same title and name is made, the
    // list is refreshed, and the copy is opened instead.
    if (sheet.isSystem()){
      DesignFileNode itemnew= m_model.copyData( item,item.getTitle(),sheet.getName());
      Vector vdatas= m_model.getTypeListeData(this.m_typeReport);
      m_mainListModel.setItems( vdatas);
      item=itemnew;
      sheet=item.getDesignFile();
    }
    FormReportEditModel.runReportForm(item, isBillBody);
    // The opened file is now the one in use: the list shows it so.
    setListModel(m_typeReport);
    this.setCursor( Cursor.getDefaultCursor());
  }

  public void runReportForm( DesignFileNode item){
    this.setCursor( Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    FormReportEditModel.runReportForm(item);
    // The opened file is now the one in use: the list shows it so.
    setListModel(m_typeReport);
    this.setCursor( Cursor.getDefaultCursor());
  }
    private DesignFileNode m_typeReport;
    /**
     * Records the category that copy and runReportForm later reload, then replaces the list's
     * items with that category's files.
     */
    public void setListModel(DesignFileNode typeReport) {
      m_typeReport=typeReport;
      Vector vdatas= m_model.getTypeListeData(this.m_typeReport);
      m_mainListModel.setItems( vdatas);
    }

  /**
   * Scans all tree nodes in order and selects and expands the first one whose user object equals
   * the given node. If nothing matches, the selection is left unchanged.
   */
  public void setSelectNode(DesignFileNode typeReport){

    java.util.Vector  nodes=treePanel.getAllNodes();
    int size = nodes.size();
    PVNode node =null;
    for (int i = 0; i < size; i++) {
      node = (PVNode) nodes.get(i);
      if (node.getUserObject().equals(typeReport)) {
        treePanel.setSelectedNode(node);
        treePanel.expand(node);
        break;
      }
    }
    node=null;
    nodes=null;
  }

}
