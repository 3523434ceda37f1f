/*
 * Builds a tools menu with a submenu that lists every installed look and feel as a radio item.
 * Choosing one switches the look and feel and repaints the main frame's component tree. The item
 * for the current look and feel starts selected, and the button group keeps a single item
 * selected.
 */
package com.braleria.gui.menu;

import com.braleria.gui.Util.GuiTools;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Log;
import com.braleria.model.baseGui.AMenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * The tools menu of the client shell: the look and feel of the windows.
 */
public class MenuTools extends AMenu {
	private JFrame m_mainFrame;

	public MenuTools(JFrame mainFrame) {
		m_mainFrame = mainFrame;
		GuiTools.setMenu(this, BundleData.getString("工具") + "(T)", 'T');
		AMenu lafMenu = new AMenu();
		GuiTools.setMenu(lafMenu, BundleData.getString("界面风格") + "(L)", 'L');
		ButtonGroup group = new ButtonGroup();
		String cur = UIManager.getLookAndFeel().getClass().getName();
		UIManager.LookAndFeelInfo[] lafs = UIManager.getInstalledLookAndFeels();
		for (int i = 0; i < lafs.length; i++) {
			// Each pass gets its own final copy, which is what that item's listener captures.
			final String className = lafs[i].getClassName();
			JRadioButtonMenuItem item = new JRadioButtonMenuItem(lafs[i].getName(), className.equals(cur));
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					setLookAndFeel(className);
				}
			});
			group.add(item);
			lafMenu.add(item);
		}
		add(lafMenu);
	}

	private void setLookAndFeel(String className) {
		try {
			UIManager.setLookAndFeel(className);
			// Only the main frame's tree is refreshed here; other windows are not updated by this
			// call.
			SwingUtilities.updateComponentTreeUI(m_mainFrame);
		} catch (Exception ex) {
			Log.error("setLookAndFeel", ex);
		}
	}
}
