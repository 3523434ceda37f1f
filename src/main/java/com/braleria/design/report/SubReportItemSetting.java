/*
 * A dialog for editing a master report's sub-report list in a table and for rebuilding every
 * listed sub-report. The table is bound directly to the master model's sub-report model. Toolbar
 * actions arrive as property change events that add, delete or save rows, or compile the
 * sub-reports. After each action the "#DATACHANGED#" and "#CURROW#" context flags are updated,
 * followed by a toolbar refresh.
 */
package com.braleria.design.report;

import com.braleria.gui.element.editElement.ComBox;
import com.braleria.gui.element.table.TableEdit;
import com.braleria.gui.panel.ArchesDialog;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Env;
import com.braleria.model.other.CreateReportPrint;
import com.braleria.model.panel.ITableDisplay;
import com.braleria.model.report.SubReportItem;
import com.braleria.model.report.reportModel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

import net.sf.jasperreports.engine.JasperCompileManager;

public class SubReportItemSetting extends ArchesDialog {
	private JPanel curPanel;
	private TableEdit fieldTable;
	// 主报表Model
	private reportModel m_Reportmodel;

	public SubReportItemSetting(JFrame parent, boolean modal, reportModel reportmodel) {
		super(parent, modal);
		setTitle(BundleData.getSetString("子报表定义"));
		typeToolbarID = -10;
		this.m_Reportmodel = reportmodel;
		// The dialog registers itself as an update listener on the sub-report model. setTable must
		// run before initPanel, because initPanel adds fieldTable to the content pane and would
		// fail on a null table.
		m_Reportmodel.getSubReportModel().addUpdateDataListener(this);
		setTable();
		initPanel();
	}

	/**
	 * Only drops references; it does not unregister the listener added in the constructor.
	 */
	public void disposePanel() {
		curPanel = null;
		fieldTable = null;
		m_Reportmodel = null;
	}

	@Override
	public ITableDisplay getTablePanel() {
		return fieldTable;
	}

	private void initPanel() {
		curPanel = (JPanel) this.getContentPane();
		curPanel.setPreferredSize(new Dimension(700, 400));
		curPanel.setLayout(new BorderLayout());
		curPanel.add(getToolbar(), BorderLayout.NORTH);
		curPanel.add(fieldTable, BorderLayout.CENTER);
		addStatusPanel(curPanel);
		// Runs after the toolbar and table are in place, so the initial state applies to a
		// complete layout.
		setOpenState();
	}

	public void propertyChange(PropertyChangeEvent e) {
		try {
			// The superclass handles the event first; the action names below are then matched
			// ignoring case.
			super.propertyChange(e);
			String prop = e.getPropertyName();
			if (prop.equalsIgnoreCase("SAVEACTION")) {
				// Table editing is stopped before saving so the save works on the table's current
				// state.
				fieldTable.stopEditor(true);
				// 保存
				m_Reportmodel.getSubReportModel().save();
				// After a save the data-changed flag is reset to -1 and the current row is
				// cleared; adding or deleting a row sets the flag to 1 instead.
				Env.setContext(ctx, "#DATACHANGED#", -1);
				Env.setContext(ctx, "#CURROW#", -1);
				changeToolbarEnable();
			} else if (prop.equalsIgnoreCase("NEWEDIT")) {
				m_Reportmodel.getSubReportModel().add();
				Env.setContext(ctx, "#DATACHANGED#", 1);
				changeToolbarEnable2("#DATACHANGED#");
			} else if (prop.equalsIgnoreCase("DELETEEDIT")) {
				// Deletes whichever row the table reports as current.
				m_Reportmodel.getSubReportModel().delete(fieldTable.getCurRow());
				Env.setContext(ctx, "#DATACHANGED#", 1);
				changeToolbarEnable2("#DATACHANGED#");
			} else if (prop.equalsIgnoreCase("REFEDIT")) {
				setSubReport();
			}
		} catch (Exception ex) {
			com.braleria.model.Util.Log.error("propertyChange", ex);
			JOptionPane.showMessageDialog(this, com.braleria.model.Util.Misc
					.message(ex), BundleData.getSetString("提示信息"),
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * 执行子报表定义
	 */
	private void setSubReport() {
		CreateReportPrint createPrint = null;
		reportModel reportSub = null;
		SubReportItem item = null;
		try {
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			int size = m_Reportmodel.getSubReportModel().getRowCount();
			// Each sub-report row is processed in order. If one row throws, the rows before it
			// stay processed and the rows after it are skipped.
			for (int ii = 0; ii < size; ii++) {
				item = m_Reportmodel.getSubReportModel()
						.getFieldItem(ii);
				// The sub-report model is loaded from the row's sub-report and system IDs, reusing
				// the master's visit object.
				reportSub = new reportModel(item.getSubReportID(), item
						.getSystemID(), m_Reportmodel.getVisit());
				String subReportFileName = reportSub.getXmlFile()
						.getAbsolutePath();
				String masterFileName = m_Reportmodel.getXmlFile()
						.getAbsolutePath();
				createPrint = new CreateReportPrint(masterFileName,
						subReportFileName, item);
				// 编译子报表文件
				JasperCompileManager.compileReportToFile(subReportFileName);
				// 保存子报表二进制文件
				reportSub.saveJasper(reportSub.getJaperFile());
				reportSub.saveXml(reportSub.getXmlFile());
			}
		} catch (Exception ex) {
			com.braleria.model.Util.Log.error("setSubReport", ex);
			JOptionPane.showMessageDialog(this, com.braleria.model.Util.Misc
					.message(ex), BundleData.getSetString("提示信息"),
					JOptionPane.ERROR_MESSAGE);
		} finally {
			createPrint = null;
			reportSub = null;
			item = null;
		}
		// Because exceptions are caught above, this line still runs after a failed row.
		this.setCursor(Cursor.getDefaultCursor());
	}

	/**
	 * 构造表格
	 */
	private void setTable() {
		fieldTable = new TableEdit();
		fieldTable.addTablePropertyListener(this);
		fieldTable.setIWindow(this);
		fieldTable.setEnableSortData(false);
		fieldTable.setIsData(false);
		fieldTable.setModel(m_Reportmodel.getSubReportModel());
		// 子报表名
		ComBox comboxSubReport = new ComBox();
		Vector subReports = m_Reportmodel.getSubReportModel().getAllSubReport();
		int size = subReports.size();
		for (int ii = 0; ii < size; ii++)
			comboxSubReport.addItem(subReports.get(ii));
		// Column 0 is edited through a combo box listing every sub-report available when the table
		// was built.
		fieldTable.setColumnType(0, TableEdit.COMPONENT_COLUMN, comboxSubReport);
		fieldTable.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
	}
}
