package com.braleria.gui.Util;

import com.braleria.gui.element.editElement.CommButton;
import com.braleria.gui.element.editElement.ImageButton;
import com.braleria.model.baseGui.AMenuItem;
import com.braleria.model.panel.iconFactory;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/** Makes the menus, menu items and buttons of the designer in one look. */
public class GuiTools {

	public static void setMenu(JMenu menu, String text, char mnemonic) {
		menu.setText(text);
		menu.setMnemonic(mnemonic);
	}

	/** A menu item with mnemonic, accelerator (may be null) and a 16 pixel icon. */
	public static JMenuItem getMenuItem(String text, char mnemonic, KeyStroke accelerator, String icon) {
		JMenuItem item = new AMenuItem();
		item.setText(text);
		item.setMnemonic(mnemonic);
		if (accelerator != null)
			item.setAccelerator(accelerator);
		item.setIcon(iconFactory.getUser16ImageIcon(icon));
		return item;
	}

	/** A menu item of the form designer's menus. */
	public static JMenuItem getGuiMenuItem(String text, char mnemonic, KeyStroke accelerator, String icon) {
		return getMenuItem(text, mnemonic, accelerator, icon);
	}

	public static JButton getToolbar16Button(String text, String tip, String icon, int type) {
		return getToolbarButton(text, tip, icon, 16);
	}

	public static JButton getToolbar32Button(String text, String tip, String icon, int type) {
		return getToolbarButton(text, tip, icon, 32);
	}

	/** A toolbar button shows its picture, or its text when there is no picture of that name. */
	private static JButton getToolbarButton(String text, String tip, String icon, int size) {
		JButton button = new JButton();
		if (iconFactory.getImageURL(icon) != null) {
			button.setIcon(iconFactory.getImageIcon(icon, size));
			button.setPreferredSize(new Dimension(size + 8, size + 8));
		} else {
			button.setText(text);
		}
		button.setName(text);
		button.setToolTipText(tip);
		button.setFocusable(false);
		return button;
	}

	/** A button of a dialog's button row: text, tool tip and icon. */
	public static CommButton getButton(String text, String tip, String icon, int type) {
		return new CommButton(text, tip, icon, (char) 0);
	}

	/** Puts a 20 pixel icon on the button, e.g. Ok or Cancel after a test. */
	public static void setGui20Icon(ImageButton button, String icon) {
		button.setIcon(iconFactory.getImageIcon(icon, 20));
	}
}
