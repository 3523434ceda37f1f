/*
 * Opens the report designer for the panel's current data source, after an optional OK/Cancel
 * confirmation. actionPerformed shows the confirmation, announces the button id through
 * m_propertyAction, shows a wait cursor while showDesignFrame runs, and then shows an optional
 * information message. showDesignFrame reuses the window registered under "ReportDesign", or
 * builds a new embedded MainFrame. Exceptions are logged, not rethrown.
 */
package com.braleria.design.other;

import com.braleria.gui.action.interfaceAction.ADataSourceAction;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Log;
import com.braleria.model.Util.WindowManager;

import it.businesslogic.ireport.gui.MainFrame;

import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

// 报表设计动作
//
// 操作流程：弹出报表设计窗体
public class FormatAction extends ADataSourceAction {
	private String m_actionName = "";

	public FormatAction(String actionName) {
		m_actionName = actionName;
	}

	public void actionPerformed(ActionEvent e) {
		try {
			// No confirmation is shown when the message is null, blank or the text "null" in any
			// case. Choosing Cancel or closing the dialog stops the action.
			if (null != m_Message && m_Message.trim().length() > 0
					&& !m_Message.equalsIgnoreCase("null")) {
				int intOk = JOptionPane.showConfirmDialog(
						(Window) m_panel, m_Message, BundleData
								.getString("提示信息"),
						JOptionPane.OK_CANCEL_OPTION);
				if (intOk != JOptionPane.OK_OPTION) {
					return;
				}
			}
			m_propertyAction.firePropertyChange("#OPERATIONBUTID#", 0, m_idBut);
			m_panel.getMyWindow().setCursor(
					Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			showDesignFrame();

			m_panel.getMyWindow().setCursor(Cursor.getDefaultCursor());

			if (m_afterMessage.trim().length() > 0) {
				JOptionPane.showMessageDialog((Window) m_panel, m_afterMessage,
						BundleData.getString("提示信息"),JOptionPane.INFORMATION_MESSAGE);
			}
		} catch (Exception ex) {
			Log.error("actionPerformed", ex);
		}
	}

	/**
	 * 弹出报表设计窗体
	 */
	private void showDesignFrame() {
		String formkey = "ReportDesign";
		File tempFile = null;
		Map map = null;

		// 检查窗体是否存在
		if (!WindowManager.isExist(formkey)) {
			map = MainFrame.getMap();
			String fileName = m_panel.getCurDataSource().getXmlFile().getAbsolutePath();
			tempFile = new File(fileName);
			// No designer opens when the XML file is missing or is a directory, and the user is
			// not told.
			if (tempFile.exists() && tempFile.isFile()) {
				// The data source is handed over before the designer opens, because
				// LnkIReport.saveReport later saves through it.
				LnkIReport.setDataSouce(m_panel.getCurDataSource());
				MainFrame.setReportFile(fileName);
				MainFrame frame = new MainFrame(map);
				frame.setEmbeddedIreport(true);
				frame.pack();
				frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
				frame.setHelpCtxID(formkey);
				frame.setFormID(formkey);
				WindowManager.put(formkey, frame);
				frame.show();

			}
		} else {
			WindowManager.getWindow(formkey).setVisible(true);
			WindowManager.getWindow(formkey).toFront();
		}
		tempFile = null;
		map = null;
	}

}
