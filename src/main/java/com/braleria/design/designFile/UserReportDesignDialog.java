/*
 * Shows a report center dialog with a tree of report types on the left and a table of the selected
 * type's reports on the right. Toolbar actions create, edit, delete and open reports. Every user
 * action arrives as a named property-change event in propertyChange, which keeps the chosen type
 * in m_typeReport and the chosen row in selectRow. The report operations read these two fields to
 * look up a report through the TypeReportAll model. Opened windows are keyed in WindowManager, so
 * asking again for an existing key brings that window forward instead of creating a second one.
 */
package com.braleria.design.designFile;

import com.braleria.design.report.UserReportEdit;
import com.braleria.gui.element.table.TableDisplayElement;
import com.braleria.gui.element.table.TreeDisplay;
import com.braleria.gui.panel.ArchesDialog;
import com.braleria.gui.panel.ArchesFrame;
import com.braleria.gui.panel.FormFactory;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Env;
import com.braleria.model.Util.Log;
import com.braleria.model.Util.WindowManager;
import com.braleria.model.baseGui.ABorder;
import com.braleria.model.baseGui.AJSplitPane;
import com.braleria.model.baseModel.AType;
import com.braleria.model.iDataSource.IRunDataSource;
import com.braleria.model.panel.ITableDisplay;
import com.braleria.model.report.TypeReportAll;
import com.braleria.model.report.reportModel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 *
 *  Description: 自定义报表中心
 *
 */
public class UserReportDesignDialog
    extends ArchesDialog {
  /**
   * 当前显示的界面
   */
  private JPanel curPanel;
  /**
   * 树目录模型
   */
  private TypeReportAll m_model = null;
  /**
   * 树目录面板
   */
  private TreeDisplay treePanel = null;
  /**
   * 表格面板
   */
  private TableDisplayElement reportTable = new TableDisplayElement();
  /**
   * 当前选中的表格行
   */
  private int selectRow = -1;
  /**
   * 当前列表显示的报表属性
   */
  private AType m_typeReport;

  /**
   * The table gets its window and the toolbar id is set before initPanel, which wires the
   * listeners and builds the toolbar. The JDialog constructor below repeats these steps.
   */
  public UserReportDesignDialog(JFrame parent, boolean modal) {
    super(parent, modal);
    reportTable.setIWindow(this);
    this.setTitle(BundleData.getSetString("自定义报表中心"));
    typeToolbarID = -12;
    initPanel();
  }

  public UserReportDesignDialog(JDialog parent, boolean modal) {
    super(parent, modal);
    reportTable.setIWindow(this);
    this.setTitle(BundleData.getSetString("自定义报表中心"));
    typeToolbarID = -12;
    initPanel();
  }

  /**
   * Nothing is deleted unless both a row and a type are selected. selectRow itself keeps its old
   * value afterwards; only the context row is reset by the caller.
   */
  private void deleteReport() { //删除
    if (selectRow > -1) {
      if (m_typeReport != null) { //该链接不为空
        m_model.deleteReport(m_typeReport, selectRow);
      }
    }
  }

  public void disposePanel() {
    m_model = null;
    curPanel = null;
    treePanel = null;
    reportTable = null;
    m_typeReport = null;
  }

  /**
   * Only one editor exists, under the fixed key. If it is already open it is only shown and
   * brought forward, and the given model is not loaded into it. A null model changes nothing
   * except the cursor.
   */
  private void editReport(reportModel reportmodel) { //编辑
    this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    String formkey = "UserReportEdit";
    if (null != reportmodel) {
      if (!WindowManager.isExist(formkey)) {
        // Fields are initialised before the editor is constructed from the model.
        reportmodel.initField(true);
        UserReportEdit frame = new UserReportEdit(reportmodel);
        frame.setHelpCtxID(formkey);
        frame.setFormID(formkey, true);
      }
      else {
        WindowManager.getWindow(formkey).setVisible(true);
        WindowManager.getWindow(formkey).toFront();
      }
    }
    this.setCursor(Cursor.getDefaultCursor());
  }

  /**
   * 获取界面的主要信息显示面板(包括树和表格)
   * @return JComponent
   */
  private JComponent getCenter() {
    JSplitPane splitPane = new AJSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    splitPane.setDividerLocation(200);
    m_model = new TypeReportAll(true, false);

    treePanel.loadTreeNode(m_model);
    treePanel.addTreePropertyListener(this);
    treePanel.expandTree();

    reportTable.addTablePropertyListener(this);
    // The table starts on getTableModel(-1) and shows that type's reports.
    setTableModel( (AType) m_model.getTableModel( -1));
    reportTable.setBorder(ABorder.getABorder());
    splitPane.setRightComponent(reportTable);
    splitPane.setLeftComponent(treePanel);

    // Relies on the status panel returned by getStatusPanel here, which initPanel only adds after
    // getCenter returns.
    this.getStatusPanel().
        setMessage(BundleData.getSetString("请选择一个要编辑的报表,在选择修改和删除操作"));

    return splitPane;
  }

  /**
   * Looks up the report at the given row of the current type.
   */
  private IRunDataSource getListModel(int row) { //属性列表
    return m_model.getReportModel(m_typeReport, row);
  }

  public ITableDisplay getTablePanel() {
    return reportTable;
  }

  /**
   * 初始化界面显示
   */
  private void initPanel() {
    try {
      curPanel = (JPanel) this.getContentPane();
      curPanel.setLayout(new BorderLayout());
      treePanel = new TreeDisplay();
      treePanel.setIWindow(this);
      curPanel.setPreferredSize(new Dimension(800, 600));
      // The design flag is placed in the context before the toolbar visibility is set and the
      // toolbar is built.
      Env.setContext(ctx, "#ISDESIGN#", 0);
      setToolbarVisible(); //可见性设置
      curPanel.add(getToolbar(), BorderLayout.NORTH);
      curPanel.add(this.getCenter(), BorderLayout.CENTER);
      this.addStatusPanel(curPanel);
      setOpenState();

    }
    catch (Exception ex) {
      // Any setup failure is only logged, so the dialog may remain partly built.
      Log.error("initPanel", ex);
    }
  }

  /**
   * Adds a report under the current type and opens it at once in the single editor.
   */
  private void newReport() { //新建
    reportModel reportmodel = m_model.addNewReport(m_typeReport,
        true);
    editReport(reportmodel);
  }

  /**
   * 收到相关属性改变事件<br/>
   * 响应属性改变事件，并实现相应 <br/>
   *
   * @param e PropertyChangeEvent
   */
  public void propertyChange(PropertyChangeEvent e) {
    String prop = e.getPropertyName();

    if (prop.equalsIgnoreCase("#TREESELECT#")) {
      Object obj = e.getNewValue();
      AType typeReport = null;
      // A non-AType value, including null, falls back to getTableModel(-1). In both branches the
      // model data is set before the table is refreshed.
      if (null != obj && obj instanceof AType) {
        typeReport = (AType) obj;
        m_model.setTypeReportData(typeReport);
        setTableModel(typeReport);
      }
      else { //显示根节点的数据
        typeReport = (AType) m_model.getTableModel( -1);
        m_model.setTypeReportData(typeReport);
        setTableModel(typeReport);
      }

      // 更改操作按钮的可用状态
      Env.setContext(ctx, "#DATACHANGED#", -1);
      // A type code of at most two characters after trimming gives 1, and a longer one gives 0.
      // For example, "01" gives 1 and "0102" gives 0.
      int valuetemp = 1;
      if (typeReport.getTypeCode().trim().length() > 2) {
        valuetemp = 0;
      }
      Env.setContext(ctx, "#ISNOTROOT#", valuetemp);
      this.changeToolbarEnable();
    }
    else if (prop.equalsIgnoreCase("#TABLESELECT#")) {
      // The row index comes from the event's Integer. The status panel shows how many rows are
      // selected, not the index.
      selectRow = ( (Integer) e.getNewValue()).intValue();
      this.getStatusPanel().setSelectedRow(reportTable.getSelectRow().size());
      Env.setContext(ctx, "#CURROW#", selectRow);
      Env.setContext(ctx, "#ISDESIGN#", 0);
      this.changeToolbarEnable();
    }
    else if (prop.equalsIgnoreCase("#TABLEDCLICK#")) {
      // A double click updates selectRow and opens that row's report.
      selectRow = ( (Integer) e.getNewValue()).intValue();
      setReportPanel(selectRow);
    }
    else if (prop.equalsIgnoreCase("SHOWACTION")) {
      // Opens the last selected row. While selectRow is -1 nothing opens, because setReportPanel
      // requires a row of 0 or more.
      setReportPanel(selectRow);
    }
    else if (prop.equalsIgnoreCase("DELETEEDIT")) {
      deleteReport();
      // The context row is reset to -1 so that row-dependent buttons act as if no row is selected.
      Env.setContext(ctx, "#CURROW#", -1);
      this.changeToolbarEnable2("#CURROW#");
    }
    else if (prop.equalsIgnoreCase("NEWEDIT")) {
      newReport();
    }
    else if (prop.equalsIgnoreCase("UPDATECOMMACTION")) {
      updateReport();
    }
  }

  /**
   * 设置当前界面表格中选中行信息，形成相应的窗体 <br/>
   *
   * @param row int
   */
  private void setReportPanel(int row) {
    IRunDataSource reportmodel = null;
    if (row >= 0) {
      this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      reportmodel = m_model.getReportModel(m_typeReport, row);
      // The window key joins the report's key id and system id. For example, key 12 and system 3
      // give "Report12_3".
      String formkey = "Report" + reportmodel.getKeyID() + "_" +
          reportmodel.getSystemID();
      if (!WindowManager.isExist(formkey)) {
        ArchesFrame  reportFrame = FormFactory.getReportFrame(reportmodel);
        reportFrame.setHelpCtxID(formkey);
        reportFrame.setFormID(formkey,true);
      }
      else {
        WindowManager.getWindow(formkey).setVisible(true);
        WindowManager.getWindow(formkey).toFront();
      }
      this.setCursor(Cursor.getDefaultCursor());
    }
    reportmodel = null;
  }

  /**
   * Stores the type used by every later row lookup. The total-row count is sent only when both a
   * status panel and a type are present, although a null type still reaches setModel.
   */
  private void setTableModel(AType typeReport) {
    m_typeReport = typeReport;
    reportTable.setIsData(false);
    reportTable.setModel(typeReport);
    if (null != this.getStatusPanel() && null != typeReport) {
      this.getStatusPanel().setTotalRow(typeReport.getRowCount());
    }

  }

  private void updateReport() { //编辑
    // Only data sources that are reportModel instances are opened in the editor. Any other kind at
    // that row is ignored.
    IRunDataSource ireportDataSource = m_model.getReportModel(m_typeReport, selectRow);
    if (ireportDataSource instanceof reportModel) {
      reportModel reportmodel = (reportModel) ireportDataSource;
      editReport(reportmodel);
    }
  }


}
