/*
 * Hosts a data source query panel and loads that source's query result into a table on a
 * background SwingWorker while a waiting window is shown. The constructors store the data source
 * and build the content through initPanel and getPanel, which picks the panel class by the
 * source's type code. loadTableData is the entry point for a run: it records the load flag and
 * target table, and runData starts the worker and shows the waiting window. The worker runs
 * execReport, which loads the data, configures the table, sets isLoadData, and then disposes the
 * waiting window.
 */
package com.braleria.design.dsDesign;

import com.braleria.gui.Util.GuiUtil;
import com.braleria.gui.element.table.TableDisplayElement;
import com.braleria.gui.panel.ArchesFrame;
import com.braleria.gui.panel.ToolBarPanel;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Log;
import com.braleria.model.Util.Misc;
import com.braleria.model.Util.SwingWorker;
import com.braleria.model.iDataSource.IDesignDataSource;
import com.braleria.model.iDataSource.IReportDataSource;
import com.braleria.model.panel.ITableDisplay;
import com.braleria.model.panel.Waiting;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class DataMainFrame extends ArchesFrame {
  private int OperationType = 0;
  private IDesignDataSource idataSource;
  /**
   * True only after the latest execReport finished without an exception.
   */
  protected boolean isLoadData = false;
  
  String m_errorString = null;
  Waiting waiting = null;
  private TableDisplayElement m_tableData = null;
  /**
   * Passed to loadDataSource on the next run; set by loadTableData.
   */
  private boolean m_value = false;
  //~ Constructors ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

  public DataMainFrame(int type, IDesignDataSource report) {
    OperationType = type;
    idataSource = report;
    this.setTitle(report.getTitle() +  BundleData.getSetString("数据源设置"));
    initPanel();
  }

  public DataMainFrame(int type, IReportDataSource report) {
    OperationType = type;
    idataSource = report;
    this.setTitle(report.getTitle() +  BundleData.getSetString("数据源设置"));
    initPanel();
  }

  /**
   * After this call loadTableData cannot run, because the data source and table references are
   * gone.
   */
  public void disposePanel() {
    idataSource = null;
    waiting = null;
    m_tableData = null;
  }

  final void execReport() {
    try {
      /* ~ 等待对话框 ~ */
      this.waiting.setText(BundleData.getString("开始查找"));
      // Errors from loading or table setup are caught below, shown in an error dialog and logged,
      // and leave isLoadData false.
      idataSource.loadDataSource(m_value);

      // The locked columns are set before the model is attached, and GuiUtil.initTable runs last
      // so that it sees the final model.
      this.m_tableData.setLockedColumns(idataSource.getFix());
      m_tableData.setModel(idataSource);
      m_tableData.getTable().setRowSelectionAllowed(true);
      m_tableData.getTable().setColumnSelectionAllowed(false);
      m_tableData.setEditable(false); // 表格不可编辑
      GuiUtil.initTable(this.m_tableData.getTable(), this.idataSource);
     
      isLoadData = true;
      this.waiting.setText(BundleData.getString("查找结束"));
    } catch (Exception ex) {
      Log.error("execReport",ex);
      String errorString = Misc.message(ex);
      JOptionPane.showMessageDialog(this,errorString , BundleData.getString("语法错误"),JOptionPane.ERROR_MESSAGE);
      isLoadData = false;
    }
  }

  private JPanel getPanel() {
    JPanel queryPanel = null;

    // Type code 0 gives the simple panel, 1 the advanced panel and 2 the stored procedure panel.
    // The last two need the source to be an IReportDataSource. For any other code queryPanel stays
    // null.
    if (idataSource.getTypeDataSource() == 0) {
      queryPanel = new SimpleDataSourcePanel(OperationType, this,
                                             idataSource);
    } else if (idataSource.getTypeDataSource() == 1) {
      queryPanel = new AdvDataSourcePanel(OperationType, this,
                                          (IReportDataSource)idataSource);
    } else if (idataSource.getTypeDataSource() == 2) {
      queryPanel = new SPDataSource((IReportDataSource)idataSource, this,
                                    idataSource);
    }

    this.pack();
    return queryPanel;
  }

  public ITableDisplay getTablePanel() {
    return m_tableData;
  }

  private void initPanel() {
    try {
      JPanel content = (JPanel) this.getContentPane();
      content.setLayout(new BorderLayout());
      content.add(getPanel(), "Center");
      // 运行状态条
      addStatusPanel(content);
    }
    catch (Exception ex) {
      Log.error("initPanel",ex);
    }
  }

  public void loadTableData(boolean mark, TableDisplayElement dispalyTable) {
    this.m_value = mark;
    this.m_tableData = dispalyTable;

    /* ~ Running Report ~ */
    runData();
  }

  public void loadTableData(boolean mark, TableDisplayElement dispalyTable,
                            String sql) {
    // The SQL is stored on the data source before the run so that loadDataSource in execReport
    // uses it.
    this.idataSource.setWholeSQL(sql);
    this.m_value = mark;
    this.m_tableData = dispalyTable;

    /* ~ Running Report ~ */
    runData();
  }

  private void runData() {
    // waiting must be assigned before startReport, because the worker disposes it when execReport
    // returns.
    waiting = this.getWaiting();

    startReport();

    if (waiting != null) {
      waiting.pack();
      waiting.show();
    }
  }

  public void setButtons(ToolBarPanel buttonsBar) {
    /* ~ 退出 (Quit) ~ */
    JButton queryButton = buttonsBar.addButton( BundleData.getString("退出") +"(Q)", "Exit", 4);
    queryButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          // Exit resets the data source's model before the frame is closed.
          idataSource.initModel();
          dispose();
        }
      });

    queryButton.setMnemonic('Q');
  }

  /**
   * 注释：脚本处理线程
   */
  private SwingWorker startReport() {
    // construct runs off the event thread. It swaps the cursor for the length of the load and
    // always disposes and clears the waiting window, whether or not execReport threw.
    SwingWorker worker = new SwingWorker() {
        public Object construct() {
          setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
          m_errorString = null;

          try {
            execReport();
          } catch (Exception ex) {
            Log.error("startReport",ex);

            m_errorString = Misc.message(ex);
          }

          waiting.dispose();
          clearWaiting();
          
          setCursor(Cursor.getDefaultCursor() );
          
          return new Boolean(true);
        }

        public void finished() {
          // An error message gathered during construct is printed and shown in a modal error
          // dialog.
          if (m_errorString != null) {
            System.err.println(m_errorString);
            JOptionPane.showConfirmDialog(null, m_errorString,  BundleData.getString("报表运行失败"),
                                          JOptionPane.DEFAULT_OPTION,
                                          JOptionPane.ERROR_MESSAGE);
          }
        }
      };
    worker.start();
    return worker;
  }
}
