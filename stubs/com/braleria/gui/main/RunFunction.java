// Stand-in for the platform runtime's test run of a menu item (the runtime that runs a designed menu is outside
// this project): it tells which menu would run.
package com.braleria.gui.main;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import com.braleria.model.Util.BundleData;

public class RunFunction {

	public static void runMenu(int idMenu, boolean isNewWindow, int idSystem, JFrame frame) {
		JOptionPane.showMessageDialog(frame, BundleData.getString("运行菜单") + " " + idMenu + " (" + idSystem + ")",
				BundleData.getString("运行测试"), JOptionPane.INFORMATION_MESSAGE);
	}
}
