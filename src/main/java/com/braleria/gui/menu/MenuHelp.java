/*
 * Builds the help menu. Its one item opens an information dialog that names the designer and shows
 * the running Java version.
 */
package com.braleria.gui.menu;

import com.braleria.gui.Util.GuiTools;
import com.braleria.model.Util.BundleData;
import com.braleria.model.baseGui.AMenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The help menu: about the platform.
 */
public class MenuHelp extends AMenu {

	public MenuHelp() {
		GuiTools.setMenu(this, BundleData.getString("帮助") + "(H)", 'H');
		JMenuItem jMenuItem = GuiTools.getMenuItem(BundleData.getString("关于") + "(A)", 'A', null, "About");
		jMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// The owner window is looked up when the item is clicked, so the dialog sits over
				// whichever window holds the menu at that moment.
				JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(MenuHelp.this),
						BundleData.getString("业务平台设计器") + "\nJava " + System.getProperty("java.version"),
						BundleData.getString("关于"), JOptionPane.INFORMATION_MESSAGE);
			}
		});
		add(jMenuItem);
	}
}
