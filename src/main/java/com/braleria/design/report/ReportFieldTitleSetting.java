/*
 * Shows a dialog for editing the field-title table of one reportModel in an editable, unsorted
 * table. The constructor registers the dialog for the model's data updates before building the
 * toolbar, table and status bar. SAVEACTION ends any open cell edit, saves the model and resets
 * #DATACHANGED# so the toolbar refreshes.
 */
package com.braleria.design.report;

import com.braleria.gui.Util.GuiUtil;
import com.braleria.gui.element.table.TableEdit;
import com.braleria.gui.panel.ArchesDialog;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Env;
import com.braleria.model.Util.Log;
import com.braleria.model.Util.Misc;
import com.braleria.model.baseGui.ABorder;
import com.braleria.model.baseGui.AJSplitPane;
import com.braleria.model.panel.ITableDisplay;
import com.braleria.model.report.reportModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class ReportFieldTitleSetting extends ArchesDialog {
  private JPanel curPanel;
  private TableEdit fieldTable;
  private reportModel m_reportmodel;
  /**
   * Screen size read in initPanel; getCenter needs it to place the split divider.
   */
  private Dimension sSize;

  public ReportFieldTitleSetting(JFrame parent, boolean modal,
                                 reportModel reportmodel) {
    super(parent, modal);
    this.setTitle(BundleData.getSetString("复标题设置"));
    this.typeToolbarID=-15;
    m_reportmodel = reportmodel;
    m_reportmodel.getReportFieldTitleModel().addUpdateDataListener(this);
    initPanel();
  }

  public void disposePanel() {
    curPanel = null;
    fieldTable = null;
    m_reportmodel = null;
    sSize = null;
  }

  private JComponent getCenter() {
    JSplitPane splitPane = new AJSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    // Puts the divider 100 pixels left of the screen width, e.g. 1820 on a 1920-wide screen.
    splitPane.setDividerLocation(new Double(sSize.getWidth()).intValue() - 100);

    fieldTable.setEnableSortData(false);
    fieldTable.addTablePropertyListener(this);
    fieldTable.setIsData(false);
    fieldTable.setModel(m_reportmodel.getReportFieldTitleModel());
    GuiUtil.initTable2(fieldTable.getTable(), m_reportmodel.getReportFieldTitleModel());
    fieldTable.setBorder(ABorder.getABorder());
    splitPane.setLeftComponent(fieldTable);
    return splitPane;
  }

  public ITableDisplay getTablePanel() {
    return fieldTable;
  }

  /**
   * fieldTable and sSize must be set before getCenter runs. A failure is only logged.
   */
  private void initPanel() {
    try {
    	fieldTable=new TableEdit();
    	fieldTable.setIWindow(this);
      fieldTable.addTablePropertyListener(this);

      sSize = Toolkit.getDefaultToolkit().getScreenSize();
      curPanel = (JPanel) this.getContentPane();
      curPanel.setLayout(new BorderLayout());
      curPanel.setPreferredSize(new Dimension(500,600));
      curPanel.add(getToolbar(), BorderLayout.NORTH);
      curPanel.add(getCenter(), BorderLayout.CENTER);

      addStatusPanel(curPanel);
      setOpenState();
    } //end try
    catch (Exception ex) {
      Log.error("initPanel", ex);
    }
  }

  public void propertyChange(PropertyChangeEvent e) {
    try {
      super.propertyChange(e);
      String prop = e.getPropertyName();
      if (prop.equalsIgnoreCase("SAVEACTION")) {
        // Commits the cell being edited so its value is in the model before saveItem runs.
        fieldTable.stopEditor(true);
        m_reportmodel.saveItem();
        Env.setContext(ctx, "#DATACHANGED#", -1);
        this.changeToolbarEnable2("#DATACHANGED#");
      }

    }
    catch (Exception ex) {
      // The error is both logged and shown to the user.
      Log.error("propertyChange", ex);
      JOptionPane.showMessageDialog(this,
                                  Misc.message(ex),BundleData.getString("提示信息"),JOptionPane.ERROR_MESSAGE);
    }
  }

}
