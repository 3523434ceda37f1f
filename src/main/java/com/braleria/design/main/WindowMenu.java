package com.braleria.design.main;

import com.braleria.gui.Util.GuiTools;
import com.braleria.gui.panel.ArchesDialog;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.WindowManager;
import com.braleria.model.baseGui.AMenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JMenuItem;

/**
 * A designer menu whose items each open one window under a form key. Each window opens once;
 * choosing it again brings the open one to the front.
 */
public abstract class WindowMenu extends AMenu {
	protected JFrame m_mainFrame;

	protected WindowMenu(JFrame mainFrame, String title, char key) {
		m_mainFrame = mainFrame;
		GuiTools.setMenu(this, BundleData.getString(title) + "(" + key + ")", key);
	}

	/** The window of a form key, to be registered and shown; null when it shows itself. */
	protected abstract ArchesDialog newDialog(String formkey);

	protected void addItem(String title, char key, String icon, final String formkey) {
		JMenuItem jItem = GuiTools.getMenuItem(BundleData.getString(title) + "(" + key + ")", key, null, icon);
		jItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				openDialog(formkey);
			}
		});
		add(jItem);
	}

	private void openDialog(String formkey) {
		if (WindowManager.isExist(formkey)) {
			WindowManager.getWindow(formkey).setVisible(true);
			WindowManager.getWindow(formkey).toFront();
			return;
		}
		ArchesDialog dialog = newDialog(formkey);
		if (dialog != null) {
			dialog.setHelpCtxID(formkey);
			dialog.setFormID(formkey, true);
		}
	}
}
