/*
 * Static link between the embedded report designer and this application. Callers store the current
 * data source and the bill or list model in static fields. saveReport writes through the data
 * source, and getSaveAsMenu builds a Save As item for whichever model is set. printerLog fires
 * "#ISPRINTED#" to the listeners of the single, lazily created instance.
 */
package com.braleria.design.other;

import com.braleria.design.designGui.Setting.BillFormSaveAs;
import com.braleria.gui.Util.GuiTools;
import com.braleria.model.Util.BundleData;
import com.braleria.model.billModel.BillModel;
import com.braleria.model.iDataSource.ICreateForm;
import com.braleria.model.iDataSource.IDataSourceCreateReport;

import it.businesslogic.ireport.gui.MainFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class LnkIReport {

	private static LnkIReport lnkIReport = null;
	private PropertyChangeSupport m_propertyAction = new PropertyChangeSupport(
			this);

	private static IDataSourceCreateReport m_dataSource = null;

	// 保存单据对象的引用
	private static BillModel m_billModel = null;

	// 保存清单对象的引用
	private static ICreateForm m_listModel = null;

	public synchronized void addActionListener(PropertyChangeListener l) {
		m_propertyAction.addPropertyChangeListener(l);
	}

	/**
	 * Dropping the instance silences printerLog and cuts off every listener that was added to it.
	 */
	public static void clearPrinterlog() {
		lnkIReport = null;
	}

	/**
	 * Creates the instance on the first call; after clearPrinterlog, the next call creates a fresh
	 * instance with no listeners.
	 */
	public static LnkIReport getLnkIReport() {
		if (lnkIReport == null) {
			lnkIReport = new LnkIReport();
		}
		return lnkIReport;
	}

	/**
	 * 获取保存菜单
	 * 
	 * @return 保存菜单
	 */
	public static JMenuItem getSaveAsMenu() {
		// No menu item is offered when neither model is set; when both are set, the bill model
		// wins.
		if (m_billModel==null&&m_listModel==null) {
			return null;
		}
		JMenuItem jMenuItem = GuiTools.getMenuItem(BundleData
				.getString("另保存")
				+ "(S)", 'S', KeyStroke.getKeyStroke(KeyEvent.VK_S,
				InputEvent.CTRL_DOWN_MASK), "SaveAs");
		jMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				BillFormSaveAs formBill = null;
				if (m_billModel!=null) {			
					formBill = new BillFormSaveAs(new JFrame(), true,
							m_billModel, true);
					// Once the Save As dialog object is created, the designer's report file is
					// pointed at the model's XML file.
					MainFrame.setReportFile(m_billModel.getXmlFile().getAbsolutePath());
				}else{
					formBill = new BillFormSaveAs(new JFrame(), true,
							m_listModel, true);
					MainFrame.setReportFile(m_listModel.getXmlFile2().getAbsolutePath());
				}
			}
		});
		return jMenuItem;
	}

	public static void printerLog(boolean isPrint) {
		// Nothing fires unless isPrint is true and an instance exists; in either failing case the
		// method only prints "No printer".
		if (isPrint && null != lnkIReport) {
			lnkIReport.runPrinterLog();
		} else {
			System.out.println("No printer");
		}
	}

	public synchronized void removeActionListener(PropertyChangeListener l) {
		m_propertyAction.removePropertyChangeListener(l);
	}

	private void runPrinterLog() {
		m_propertyAction.firePropertyChange("#ISPRINTED#", null, Boolean.TRUE);
	}

	/**
	 * 保存当前报表
	 * 
	 * @param fileName 报表文件名
	 * @return 始终为 true
	 */
	public static boolean saveReport(String fileName) {
		File file = new File(fileName);

		// Get file name without suffix
		int lastDot = fileName.lastIndexOf(".");
		// For "a/b.jrxml" the base is "a/b"; a name with no dot makes substring throw
		// StringIndexOutOfBoundsException.
		String fileTempName = fileName.substring(0, lastDot);

		// Save jrxml
		if (fileName.endsWith(".jrxml") || fileName.endsWith(".xml")) {
			m_dataSource.saveXml(file);
		}

		// Save jasper if it already exists
		fileName = fileTempName + ".jasper";
		file = new File(fileName);
		// For "a/b.jrxml", the file "a/b.jasper" is rewritten only if it is already on disk, so no
		// new jasper file appears.
		if (file.exists()) {
			m_dataSource.saveJasper(file);
		}
		file = null;
		return true;
	}

	/**
	 * @param value
	 */
	public static void setBillModel(BillModel value) {
		m_billModel = value;
	}

	public static void setDataSouce(IDataSourceCreateReport dataSource) {
		m_dataSource = dataSource;
	}

	/**
	 * @param value
	 */
	public static void setListModel(ICreateForm value) {
		m_listModel = value;
	}

	/**
	 * Creates a new instance of LnkIReport
	 */
	private LnkIReport() {
	}
}
