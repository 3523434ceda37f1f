package com.braleria.design.main;

import com.braleria.gui.menu.MenuHelp;

import javax.swing.JFrame;

/** The designer's help menu: about the platform. */
public class MenuHelpDs extends MenuHelp {

	public MenuHelpDs(JFrame mainFrame) {
		super();
	}
}
