/*
 * Shows a dialog for editing the grouping table of one reportModel, with the same toolbar, split
 * table and status bar layout as the field-title dialog. After the model is bound,
 * setFindDesignState puts a totals combo in column 6 and a list of the group's fields in column 8.
 * It then zeroes the preferred width of columns the report type does not use. SAVEACTION ends any
 * cell edit, saves, and resets #DATACHANGED# and #CURROW# before refreshing the toolbar.
 */
package com.braleria.design.report;

import com.braleria.gui.element.commElement.ComboxReportTotal;
import com.braleria.gui.element.editElement.ComBoxList;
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
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.table.TableColumnModel;

public class ReportGroupSetting extends ArchesDialog {
  private JPanel curPanel;
  private TableEdit fieldTable;
  private reportModel m_reportmodel;
  private Dimension sSize;

  public ReportGroupSetting(JFrame parent, boolean modal,
                                 reportModel reportmodel) {
    super(parent, modal);
    this.setTitle(BundleData.getSetString("分组设置"));
    this.typeToolbarID = -15;
    m_reportmodel = reportmodel;
    m_reportmodel.getReportGroup().addUpdateDataListener(this);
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
    // Divider sits 100 pixels left of the screen width, e.g. 1820 on a 1920-wide screen.
    splitPane.setDividerLocation(new Double(sSize.getWidth()).intValue() - 100);

    fieldTable.setEnableSortData(false);
    fieldTable.addTablePropertyListener(this);
    fieldTable.setIsData(false);
    fieldTable.setModel(m_reportmodel.getReportGroup());
    fieldTable.setBorder(ABorder.getABorder());
    splitPane.setLeftComponent(fieldTable);
    // Runs after setModel, because it sets column editors and widths on the bound table.
    setFindDesignState();

    return splitPane;
  }

  public ITableDisplay getTablePanel() {
    return fieldTable;
  }

  /**
   * Unlike the other setup methods, this one has no try block, so an exception here reaches the
   * constructor.
   */
  private void initPanel() {
      fieldTable = new TableEdit();
      fieldTable.setIWindow(this);
      fieldTable.addTablePropertyListener(this);

      sSize = Toolkit.getDefaultToolkit().getScreenSize();
      curPanel = (JPanel) this.getContentPane();
      curPanel.setLayout(new BorderLayout());
      curPanel.setPreferredSize(new Dimension(750, 600));
      curPanel.add(getToolbar(), BorderLayout.NORTH);
      curPanel.add(getCenter(), BorderLayout.CENTER);

      addStatusPanel(curPanel);
      setOpenState();
  }

  public void propertyChange(PropertyChangeEvent e) {
    try {
      super.propertyChange(e);
      String prop = e.getPropertyName();
      if (prop.equalsIgnoreCase("SAVEACTION")) {
        fieldTable.stopEditor(true);
        m_reportmodel.saveItem();
        Env.setContext(ctx, "#DATACHANGED#", -1);
        // Also clears the current row after a save, unlike the field-title dialog.
        Env.setContext(ctx, "#CURROW#", -1);

        this.changeToolbarEnable();
      }
    } catch (Exception ex) {
      Log.error("propertyChange", ex);
      JOptionPane.showMessageDialog(this,            Misc.message(ex), BundleData.getString("提示信息"), JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Fills the field combo and sets the two component columns, then adjusts widths by report type.
   */
  private void setFindDesignState() {
  ComboxReportTotal reportTotalModel=new ComboxReportTotal();
  ComBoxList otherFields = new ComBoxList("Cross",false,false);
  Vector  fields = m_reportmodel.getReportGroup().getFields();
  int len = fields.size();
  // Copies every group field into the combo in the model's order.
  for(int i=0;i<len;i++){
      otherFields.addItem(fields.get(i));
  }
  fieldTable.setColumnType(6, TableEdit.COMPONENT_COLUMN, reportTotalModel);
  fieldTable.setColumnType(8, TableEdit.COMPONENT_COLUMN, otherFields);

  //按报表类型隐藏不用的列
  TableColumnModel colModel = fieldTable.getTable().
          getColumnModel();
  // Type 1 zeroes column 7. Type 2 zeroes columns 3, 4, 8 and 9 and sets 5 to 60 and 7 to 90. Type
  // 3 zeroes 4 and 6, and any other type zeroes 2 and 4.
  if (!(m_reportmodel.getTypeReport() == 1 ||
        m_reportmodel.getTypeReport() == 2)) {
	  if (m_reportmodel.getTypeReport() == 3 ) {
          colModel.getColumn(4).setPreferredWidth(0);
          colModel.getColumn(6).setPreferredWidth(0);
      }
	  else {
		  colModel.getColumn(2).setPreferredWidth(0);
		  colModel.getColumn(4).setPreferredWidth(0);
	  }
  }
  else {
      colModel.getColumn(7).setPreferredWidth(0);
      if (m_reportmodel.getTypeReport() == 2) {
          colModel.getColumn(3).setPreferredWidth(0);
          colModel.getColumn(4).setPreferredWidth(0);
          colModel.getColumn(5).setPreferredWidth(60);
          // For type 2 this overrides the zero width set on column 7 just above.
          colModel.getColumn(7).setPreferredWidth(90);
          colModel.getColumn(8).
                  setPreferredWidth(0);
          colModel.getColumn(9).setPreferredWidth(0);
      }
  }
}
}
