/*
 * Builds a system-settings menu of four entries, and each one opens a settings dialog owned by the
 * window passed to the constructor. The constructor stores that owner and builds the items. Each
 * item's listener calls a private handler. The handler tests the owner's runtime type and picks
 * the JDialog or JFrame constructor of its dialog.
 */
package com.braleria.design.designGui.menu;

import com.braleria.design.other.ToolbarGroupDialog;
import com.braleria.gui.Util.GuiTools;
import com.braleria.gui.action.actionGui.SystemParameterDialog;
import com.braleria.gui.action.billAndRefGui.BusinessDialog;
import com.braleria.gui.clientGui.AChangeDialog;
import com.braleria.model.Util.BundleData;
import com.braleria.model.baseGui.AMenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

public class SystemSetting extends AMenu {

	/**
	 * Owner for every dialog opened here. It is typed Object so the menu can serve either a
	 * JDialog or a JFrame owner. A non-null owner of any other type makes each handler throw a
	 * ClassCastException on the JFrame cast.
	 */
	private Object m_mainFrame;



	public SystemSetting(Object mainFrame) {
		this.m_mainFrame = mainFrame;
		initMenu();
	}

	/**
	 * 业务流程控制设置.
	 */
	private void BusinessCtlManager(){
		// Constructing the dialog is the whole action, and nothing else is called on the new
		// instance here.
		BusinessDialog center = null;
		if (m_mainFrame instanceof JDialog)
			center = new BusinessDialog((JDialog) m_mainFrame, false, true);
		else
			center = new BusinessDialog((JFrame) m_mainFrame, false, true);

	}

	/**
	 * 系统参数设置.
	 */
	private void SystemParameterMenager() {
		SystemParameterDialog center = null;
		if (m_mainFrame instanceof JDialog)
			center = new SystemParameterDialog((JDialog) m_mainFrame, false,
					true);
		else
			center = new SystemParameterDialog((JFrame) m_mainFrame, false,
					true);
	}

	/**
	 * 系统工具栏分组设置.
	 */
	private void ToolbarGroupsSetting() {
		ToolbarGroupDialog center = null;
		if (m_mainFrame instanceof JDialog)
			center = new ToolbarGroupDialog((JDialog) m_mainFrame, false);
		else
			center = new ToolbarGroupDialog((JFrame) m_mainFrame, false);
	}

	/** 字符串转换.*/
	private void changeCenter(){
		AChangeDialog center = null;
		if (m_mainFrame instanceof JDialog)
			center = new AChangeDialog((JDialog) m_mainFrame, false);
		else
			center = new AChangeDialog((JFrame) m_mainFrame, false);
	}

	/**
	 * Clears the owner reference before the superclass finalizer runs.
	 */
	protected void finalize() throws Throwable {
		m_mainFrame = null;
		super.finalize();
	}

	private void initMenu() {
		// The menu title is the bundle text with "(E)" appended, which matches the mnemonic 'E'.
		GuiTools.setMenu(this, BundleData.getString("系统设置") + "(E)", 'E');
		JMenuItem jMenuItem;

		// The arguments are label, mnemonic, null and a string key. This entry, the business entry
		// and the toolbar entry all use mnemonic 'S'.
		jMenuItem = GuiTools.getMenuItem(BundleData.getString("系统参数设置") + "(S)", 'S', null, "List");
		jMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				SystemParameterMenager();
			}
		});
		add(jMenuItem);
		jMenuItem = GuiTools.getMenuItem(BundleData.getString("业务流程控制设置") + "(S)", 'S', null, "List");
		jMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				BusinessCtlManager();
			}
		});
		add(jMenuItem);

		// The separator puts the parameter and business entries in one group and the toolbar and
		// string entries in another.
		JSeparator jSeparator21 = new JSeparator();
		this.add(jSeparator21);
		jMenuItem = GuiTools.getMenuItem(BundleData.getString("工具栏分组设置") + "(S)", 'S', null, "List");
		jMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				ToolbarGroupsSetting();
			}
		});
		add(jMenuItem);

		jMenuItem = GuiTools.getMenuItem(BundleData.getString("字符串转化") + "(C)", 'C', null, "Model");
		jMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				changeCenter();
			}
		});
		add(jMenuItem);

	}
}
