/*
 * Builds the user-settings menu: twelve entries in four groups split by three separators, each
 * wired to a private handler. Most handlers build a dialog owned by the window passed to the
 * constructor, picking the JDialog or JFrame constructor by the owner's runtime type. Three design
 * handlers instead create a FromReportDesignFrame with no owner. The user report handler builds an
 * owned UserReportDesignDialog. Each design handler passes one form key as both help context ID
 * and form ID, always with true as the second argument of setFormID.
 */
package com.braleria.design.designGui.menu;

import com.braleria.design.designFile.FromReportDesignFrame;
import com.braleria.design.designFile.UserReportDesignDialog;
import com.braleria.gui.Util.GuiTools;
import com.braleria.gui.action.actionGui.ALayerColumnEditDialog;
import com.braleria.gui.action.billAndRefGui.BillNoDialog;
import com.braleria.gui.action.billAndRefGui.BusinessDialog;
import com.braleria.gui.action.billAndRefGui.PrintContrlDialog;
import com.braleria.gui.inoutUntil.AInOutDailog;
import com.braleria.gui.inputData.BarcodesDialog;
import com.braleria.gui.inputData.Excle2Dialog;
import com.braleria.gui.inputData.InputDataSDialog;
import com.braleria.model.Util.BundleData;
import com.braleria.model.baseGui.AMenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

public class UserSetting extends AMenu {

	/**
	 * Owner for the dialogs opened here. A non-null value that is neither JDialog nor JFrame makes
	 * those handlers throw a ClassCastException, and null is passed on through the JFrame branch.
	 */
	private Object m_mainFrame;

	public UserSetting(Object mainFrame) {
		this.m_mainFrame = mainFrame;
		initMenu();
	}
	/** 条形码管理.*/
	private void BarCodeManger(){
		// Constructing the dialog is the whole action, and nothing else is called on the instance.
		BarcodesDialog center = null;
		if (m_mainFrame instanceof JDialog)
			center = new BarcodesDialog((JDialog) m_mainFrame, false, true);
		else
			center = new BarcodesDialog((JFrame) m_mainFrame, false, true);
	}

	/** 单据输入设置中心.*/
	private void BillInputSettingCenter() {
		// The key BILLINPUT serves as both help context and form ID. The frame gets the number 2
		// and a localized title but no owner window, so m_mainFrame plays no part here.
		String formkey = "BILLINPUT";
		FromReportDesignFrame billInputDesign = new FromReportDesignFrame(2, BundleData
				.getString("单据输入界面设置"));
		billInputDesign.setHelpCtxID(formkey);
		billInputDesign.setFormID(formkey, true);
	}

	/** 单据编码设置.*/
	private void BillNoManger(){
		BillNoDialog center = null;
		if (m_mainFrame instanceof JDialog)
			center = new BillNoDialog((JDialog) m_mainFrame, false);
		else
			center = new BillNoDialog((JFrame) m_mainFrame, false);
	}

	/** 单据打印设置.*/
	private void BillPrintSettingCenter() {
		String formkey = "BILLPRINT";
		// Same steps as the bill input handler, but with the number 1 and key BILLPRINT.
		FromReportDesignFrame billInputDesign = new FromReportDesignFrame(1, BundleData
				.getString("单据打印格式设置"));
		billInputDesign.setHelpCtxID(formkey);
		billInputDesign.setFormID(formkey, true);
	}

	/** 业务流程控制设置.*/
	private void BusinessCtlManager(){
		BusinessDialog center = null;
		if (m_mainFrame instanceof JDialog)
			center = new BusinessDialog((JDialog) m_mainFrame, false, false);
		else
			center = new BusinessDialog((JFrame) m_mainFrame, false, false);
	}

	/** 数据导入设置. */
	private void InputDataManger() {
		InputDataSDialog center = null;
		// Same owner test as the other dialog handlers. Only the dialog class changes.
		if (m_mainFrame instanceof JDialog)
			center = new InputDataSDialog((JDialog) m_mainFrame, false);
		else
			center = new InputDataSDialog((JFrame) m_mainFrame, false);
	}

	/** Excle数据纵向导入设置. */
	private void InputExcle2DataManger() {
		Excle2Dialog center = null;
		if (m_mainFrame instanceof JDialog)
			center = new Excle2Dialog((JDialog) m_mainFrame, false);
		else
			center = new Excle2Dialog((JFrame) m_mainFrame, false);
	}

	/** 单据打印控制设置.*/
	private void PrinterContrlMenager(){
		PrintContrlDialog center = null;
		if (m_mainFrame instanceof JDialog)
			center = new PrintContrlDialog((JDialog) m_mainFrame, false);
		else
			center = new PrintContrlDialog((JFrame) m_mainFrame, false);
	}

	/** 系统报表设计中心.*/
	private void ReportSettingCenter() {
		String formkey = "REPORTPRINT";
		// The number 3 and key REPORTPRINT. Like the other two FromReportDesignFrame handlers, it
		// takes no owner.
		FromReportDesignFrame billInputDesign = new FromReportDesignFrame(3, BundleData.getString("系统报表输出"));
		billInputDesign.setHelpCtxID(formkey);
		billInputDesign.setFormID(formkey, true);
	}

	/** 用户自定义报表设置.*/
	private void UserReportSettingCenter() {
		String formkey = "USERREPORT";
		UserReportDesignDialog billInputDesign;
		// Unlike the other three design handlers, this one builds an owned dialog, so it needs the
		// same owner type test before the shared ID setup.
		if (m_mainFrame instanceof JDialog)
			billInputDesign = new UserReportDesignDialog((JDialog) m_mainFrame, false);
		else
			billInputDesign = new UserReportDesignDialog((JFrame) m_mainFrame, false);
		// Both branches assign billInputDesign, so Java's definite assignment allows this use with
		// no null initializer.
		billInputDesign.setHelpCtxID(formkey);
		billInputDesign.setFormID(formkey, true);
	}
	/** 层状编码.*/
	private void columnLayerEdit() {
		ALayerColumnEditDialog center = null;
		// Same owner test as the other dialog handlers, applied to the layered column dialog.
		if (m_mainFrame instanceof JDialog)
			center = new ALayerColumnEditDialog((JDialog) m_mainFrame, false);
		else
			center = new ALayerColumnEditDialog((JFrame) m_mainFrame, false);
	}
	/** 数据部分同步.*/
	private void dataInputManger(){
		AInOutDailog center = null;
		// Same owner test as the other dialog handlers, applied to the in/out dialog.
		if (m_mainFrame instanceof JDialog)
			center = new AInOutDailog((JDialog) m_mainFrame, false);
		else
			center = new AInOutDailog((JFrame) m_mainFrame, false);
	}
	/**
	 * Clears the owner reference before the superclass finalizer runs.
	 */
	protected void finalize() throws Throwable {
		m_mainFrame = null;
		super.finalize();
	}

	private void initMenu() {
		// The menu title is the bundle text with "(U)" appended, which matches the mnemonic 'U'.
		GuiTools.setMenu(this, BundleData.getString("用户设置") + "(U)", 'U');
		JMenuItem jMenuItem;

		// The first group holds the layered column, bill number and barcode entries. The last two
		// share mnemonic 'S'.
		jMenuItem = GuiTools.getMenuItem(BundleData.getString("层状编码") + "(A)", 'A', null, "Panel");
		jMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				columnLayerEdit();
			}
		});
		add(jMenuItem);

		jMenuItem = GuiTools.getMenuItem(BundleData.getString("单据编码设置") + "(S)", 'S', null, "List");
		jMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				BillNoManger();
			}
		});
		add(jMenuItem);
		jMenuItem = GuiTools.getMenuItem(BundleData.getString("条形码定制") + "(S)", 'S', null, "List");
		jMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				BarCodeManger();
			}
		});
		add(jMenuItem);

		// Splits the first group from the print control and business entries.
		JSeparator jSeparator21 = new JSeparator();
		this.add(jSeparator21);
		jMenuItem = GuiTools.getMenuItem(BundleData.getString("单据打印控制设置") + "(C)", 'C', null, "List");
		jMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				PrinterContrlMenager();
			}
		});
		add(jMenuItem);

		// The business entry opens the same dialog as in the system menu, but its handler passes
		// false as the third argument.
		jMenuItem = GuiTools.getMenuItem(BundleData.getString("业务流程控制设置") + "(S)", 'S', null, "List");
		jMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				BusinessCtlManager();
			}
		});
		add(jMenuItem);


		// The variable is reused, but each add gets a new JSeparator, so every separator is its
		// own component.
		jSeparator21 = new JSeparator();
		this.add(jSeparator21);
		// The three import entries share mnemonic 'I' and the fourth argument "Input".
		jMenuItem = GuiTools.getMenuItem(BundleData.getString("数据导入设置") + "(I)", 'I', null, "Input");
		jMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				InputDataManger();
			}
		});
		add(jMenuItem);
		jMenuItem = GuiTools.getMenuItem(BundleData.getString("Excle数据纵向导入设置") + "(I)", 'I', null, "Input");
		jMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				InputExcle2DataManger();
			}
		});
		add(jMenuItem);

		jMenuItem = GuiTools.getMenuItem(BundleData.getString("数据部分同步") + "(I)", 'I', null, "Input");
		jMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				dataInputManger();
			}
		});
		add(jMenuItem);

		// The last separator opens the design group. All four of its entries use mnemonic 'H' and
		// "Panel".
		jSeparator21 = new JSeparator();
		this.add(jSeparator21);
		jMenuItem = GuiTools.getMenuItem(BundleData.getString("单据输入设计") + "(H)", 'H', null, "Panel");
		jMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				BillInputSettingCenter();
			}
		});
		add(jMenuItem);
		jMenuItem = GuiTools.getMenuItem(BundleData.getString("单据打印设计") + "(H)", 'H', null, "Panel");
		jMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				BillPrintSettingCenter();
			}
		});
		add(jMenuItem);
		jMenuItem = GuiTools.getMenuItem(BundleData.getString("报表打印输出设计") + "(H)", 'H', null, "Panel");
		jMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				ReportSettingCenter();
			}
		});
		add(jMenuItem);
		// This last entry is the only design entry whose handler depends on m_mainFrame.
		jMenuItem = GuiTools.getMenuItem(BundleData.getString("用户自定义报表设计") + "(H)", 'H', null, "Panel");
		jMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				UserReportSettingCenter();
			}
		});
		add(jMenuItem);

	}
}
