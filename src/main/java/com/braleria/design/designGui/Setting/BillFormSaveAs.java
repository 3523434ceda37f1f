/*
 * Dialog that asks for a title and a name and saves a bill form or list form under them. Each
 * constructor stores one model, bill or list, and builds and shows the dialog through initPanel.
 * The text fields start with the model's current title and name. OK passes the typed values to
 * addListFile when a list model is set, otherwise to addBillFile, then closes; Cancel only closes.
 */
package com.braleria.design.designGui.Setting;

import com.braleria.gui.Util.GuiUtil;
import com.braleria.gui.element.editElement.CommButton;
import com.braleria.gui.element.editElement.EditElement;
import com.braleria.gui.mainEdit.EditUtil;
import com.braleria.model.Util.BundleData;
import com.braleria.model.baseGui.FPanel;
import com.braleria.model.billModel.BillModel;
import com.braleria.model.iDataSource.ICreateForm;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * 单据或名单表单另保存的对话框
 */
public class BillFormSaveAs extends JDialog {

	private JPanel curPanel = null;
	private EditElement nameText = null;
	private EditElement titleText = null;
	private BillModel m_billModel = null;
	/**
	 * Passed unchanged to addListFile or addBillFile.
	 */
	private boolean m_isReport = false;
	/**
	 * Set only by the list constructor; when it is non-null, OK saves through it instead of the
	 * bill model.
	 */
	private ICreateForm m_listModel = null;

	public BillFormSaveAs(JFrame parent, boolean modal, BillModel billModel, boolean isReport) {
		super(parent, modal);
		m_isReport = isReport;
		m_billModel = billModel;
		// Builds and shows the dialog from inside the constructor.
		initPanel();
	}

	public BillFormSaveAs(JFrame parent, boolean modal, ICreateForm listModel, boolean isReport) {
		super(parent, modal);
		m_isReport = isReport;
		m_listModel = listModel;
		initPanel();
	}

	/**
	 * Drops the content panel reference before the normal JDialog dispose.
	 */
	public void dispose() {
		curPanel = null;
		super.dispose();
	}

	/**
	 * @see java.lang.Object#finalize
	 */
	protected void finalize() throws Throwable {
		m_billModel = null;
		curPanel = null;
		m_listModel = null;
		titleText = null;
		nameText = null;
		super.finalize();
	}

	/**
	 * Prefills from the bill model when one is set, otherwise from the list model, so one of the
	 * two must be non-null.
	 */
	private JPanel generalPanel() {
		JPanel panel = new FPanel();
		// Null layout: EditUtil.initEdit places the title on row 1 and the name on row 2 itself.
		panel.setLayout(null);
		panel.setPreferredSize(new Dimension(300, 120));
		if (m_billModel != null) {
			titleText = EditUtil.initEdit(0, 1, BundleData.getString("标题"), m_billModel.getTitle(), panel, true);
			nameText = EditUtil.initEdit(0, 2, BundleData.getString("名称"), m_billModel.getName(), panel, true);
		} else {
			titleText = EditUtil.initEdit(0, 1, BundleData.getString("标题"), m_listModel.getTitle(), panel, true);
			nameText = EditUtil.initEdit(0, 2, BundleData.getString("名称"), m_listModel.getName(), panel, true);
		}

		return panel;

	}

	private JPanel getButtonPanel() {
		JPanel panel = new FPanel();
		panel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		JButton button = new CommButton(BundleData.getString("确定"), "Ok", 'K');
		button.setName("Ok");
		button.setSize(100, 20);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Values are read at click time and passed on as typed, with no further check.
				String title = titleText.getText();
				String name = nameText.getText();
				if (null != m_listModel) {
					m_listModel.addListFile(name, title, m_isReport);
				} else {
					m_billModel.addBillFile(name, title, m_isReport);
				}

				// Closes only after the save call returns; an exception from it leaves the dialog
				// open.
				dispose();
			}

		});

		panel.add(button);
		button = new CommButton(BundleData.getString("取消"), "Cancel", 'C');
		button.setName("Cancel");
		button.setSize(100, 20);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				dispose();
			}
		});

		panel.add(button);
		return panel;

	}

	private void initPanel() {
		setTitle(BundleData.getString("另保存"));
		curPanel = (JPanel) this.getContentPane();
		curPanel.setLayout(new BorderLayout());
		// 150 high against the 120 of the field panel, leaving about 30 pixels for the button row
		// in the south.
		curPanel.setPreferredSize(new Dimension(300, 150));
		curPanel.add(generalPanel(), BorderLayout.CENTER);
		curPanel.add(getButtonPanel(), BorderLayout.SOUTH);
		GuiUtil.showCenterScreen(this);

	}
}
