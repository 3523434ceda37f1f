/*
 * Runs the report center dialog: a tree of report categories on the left and a table of that
 * category's reports on the right, both fed by one TypeReportAll model. Selecting a tree node
 * loads its reports into the table and sets context flags that enable or disable toolbar buttons.
 * Selecting a table row records the row used by edit and delete. Toolbar actions arrive as named
 * property changes that create, open or delete reports, or open the category editor. Reports are
 * edited in a single ReportEdit window looked up by form key.
 */
package com.braleria.design.report;

import com.braleria.gui.Util.TypeEdit;
import com.braleria.gui.element.table.TableDisplayElement;
import com.braleria.gui.element.table.TreeDisplay;
import com.braleria.gui.panel.ArchesDialog;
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

public class ReportCenter extends ArchesDialog {
  private JPanel curPanel;
  private TreeDisplay treePanel = null;
  private TableDisplayElement reportTable = new TableDisplayElement();
  /**
   * Index of the selected table row, with -1 meaning none; deleteReport and updateReport act on
   * it.
   */
  private int selectRow = -1;
  private AType m_typeReport; 
  private TypeReportAll m_model =null;

  /**
   * typeToolbarID is set before initPanel, which builds the toolbar. The JDialog constructor below
   * does the same setup.
   */
  public ReportCenter(JFrame parent, boolean modal) {
    super(parent, modal);
    reportTable.setIWindow(this);
    this.setTitle(BundleData.getSetString("报表中心"));
    this.typeToolbarID=-12;
    initPanel();
  }
  
  public ReportCenter(JDialog parent, boolean modal) {
	    super(parent, modal);
	    reportTable.setIWindow(this);
	    this.setTitle(BundleData.getSetString("报表中心"));
	    this.typeToolbarID=-12;
	    initPanel();
  }

  /**
   * Deletes only when both a row and a current category are set.
   */
  private void deleteReport() {
    if (selectRow > -1 && m_typeReport != null) {
        m_model.deleteReport(m_typeReport, selectRow);
    }
  }

  public void disposePanel() {
	//释放内存
	m_model = null;
    curPanel = null;
    treePanel = null;
    reportTable = null;
    m_typeReport=null;
  }

  /**
   * Shows a wait cursor while it works. If a window under the key "ReportEdit" already exists, it
   * is only shown and raised, and the given model is not loaded into it. A null model changes
   * nothing but the cursor.
   */
  private void editReport(reportModel reportmodel) {
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    String formkey = "ReportEdit";

    if (null != reportmodel) {
      if (!WindowManager.isExist(formkey)) {
        reportmodel.initField(true);
        ReportEdit frame = new ReportEdit(reportmodel);
        frame.setHelpCtxID(formkey);
        frame.setFormID(formkey, true);
      } else {
        WindowManager.getWindow(formkey).setVisible(true);
        WindowManager.getWindow(formkey).toFront();
      }
    }
    setCursor(Cursor.getDefaultCursor());
  }

  /**
   * Creates m_model before the tree and table use it. treePanel must already exist, because
   * initPanel creates it first. getTableModel(-1) fills the table before any node is chosen.
   */
  private JComponent getCenter() {
    JSplitPane splitPane = new AJSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    splitPane.setDividerLocation(200);
    m_model = new TypeReportAll(false,false);
    treePanel.loadTreeNode(m_model);
    treePanel.addTreePropertyListener(this);
    treePanel.expandTree();

    reportTable.addTablePropertyListener(this);
    setTableModel((AType) m_model.getTableModel(-1));

    reportTable.setBorder(ABorder.getABorder());

    splitPane.setRightComponent(reportTable);
    splitPane.setLeftComponent(treePanel);

    getStatusPanel().setMessage(BundleData.getSetString("请选择一个要编辑的报表,在选择修改和删除操作"));
    return splitPane;
  }
  public ITableDisplay getTablePanel() {
    return reportTable;
  }

  /**
   * The tree panel is created before getCenter, which loads it. #ISDESIGN# is set to 1 before the
   * toolbar visibility is applied. An exception here is only logged.
   */
  private void initPanel() {
    try {
      curPanel = (JPanel) this.getContentPane();
      curPanel.setLayout(new BorderLayout());
      treePanel = new TreeDisplay();
      treePanel.setIWindow(this);
      curPanel.setPreferredSize(new Dimension(800, 600));

      curPanel.add(getToolbar(), BorderLayout.NORTH);
      curPanel.add(getCenter(), BorderLayout.CENTER);
		Env.setContext(ctx, "#ISDESIGN#", 1);
		setToolbarVisible();
        addStatusPanel(curPanel);
        setOpenState();

    } catch (Exception ex) {
      Log.error("initPanel", ex);
    }
  }

  /**
   * Adds a report to the current category and opens it for editing at once.
   */
  private void newReport() {
	  reportModel reportmodel = m_model.addNewReport(m_typeReport,false);
      editReport(reportmodel);
  }

  public void propertyChange(PropertyChangeEvent e) {
    String prop = e.getPropertyName();
    if (prop.equalsIgnoreCase("#TREESELECT#")) {

      Object obj = e.getNewValue();
      AType typeReport = null;

      // Any selection that is not an AType, including null, falls back to the model's default
      // table, the same one loaded at start.
      if (null != obj && obj instanceof AType) {
        typeReport = (AType) obj;
        m_model.setTypeReportData(typeReport);
        setTableModel(typeReport);

      }else{
    	  typeReport = (AType) m_model.getTableModel(-1);
    	  m_model.setTypeReportData(typeReport);
    	  setTableModel(typeReport);
      }
      //控制toolbar的状态
      Env.setContext(ctx, "#DATACHANGED#", -1);
          // The flag depends on the trimmed type code's length: "01" gives #ISNOTROOT# 1, while
          // "0102" gives 0.
          int valuetemp = 1;
          if (typeReport.getTypeCode().trim().length() > 2)
            valuetemp = 0;
          Env.setContext(ctx, "#ISNOTROOT#", valuetemp);
      changeToolbarEnable();
    }
    else if (prop.equalsIgnoreCase("#TABLESELECT#")) {
      // The row index comes from the event. The status bar counts all selected rows, and
      // #ISDESIGN# drops to 0 once a row is chosen.
      selectRow = ((Integer)e.getNewValue()).intValue();
      getStatusPanel().setSelectedRow(reportTable.getSelectRow().size());
      Env.setContext(ctx, "#CURROW#", selectRow);
      this.changeToolbarEnable2("#CURROW#");

      Env.setContext(ctx, "#ISDESIGN#", 0);
      this.changeToolbarEnable2("#ISDESIGN#");
    }
    else if (prop.equalsIgnoreCase("REFEDIT")) {
      setEdit();
    }
    else if (prop.equalsIgnoreCase("DELETEEDIT")) {
      deleteReport();
      // Resets the current row so buttons that depend on a selected row refresh after the delete.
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
   * Opens or raises the category editor under the key "ReportTypeEdit", then clears the model data
   * and reloads the tree from it.
   */
  private void setEdit() {
     String formkey="ReportTypeEdit";
	    if (!WindowManager.isExist(formkey))
	    {
	    TypeEdit centerEdit = new TypeEdit(this,true,m_model.getTreeModel());
	      centerEdit.setHelpCtxID(formkey);
	    centerEdit.setFormID(formkey,true);
	    }
	  else{
		  WindowManager.getWindow(formkey).setVisible(true);
		  WindowManager.getWindow(formkey).toFront();
	    }

	m_model.clearData();
    treePanel.loadTreeNode(m_model);
    treePanel.reload(treePanel.getRoot());
    treePanel.repaint();
  }

  /**
   * Stores the category that delete, new and update act on. The table is switched to non-data mode
   * before the new model is set, and the status bar shows the category's row count.
   */
  private void setTableModel(AType typeReport) {
    m_typeReport = typeReport;
    reportTable.setIsData(false);
    reportTable.setModel(typeReport);
    //状态栏
    if(null!=getStatusPanel() && null !=typeReport)
      getStatusPanel().setTotalRow(typeReport.getRowCount());
  }

  /**
   * Only a data source that is a reportModel is opened; anything else is ignored.
   */
  private void updateReport() {
    IRunDataSource ireportDataSource = m_model.getReportModel(m_typeReport, selectRow);
    if(ireportDataSource instanceof reportModel){
    	editReport((reportModel)ireportDataSource);
    }
  }

}
