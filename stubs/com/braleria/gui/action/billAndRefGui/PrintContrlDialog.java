// Stand-in for the platform's bill print control window (单据打印控制设置), which the designer only constructs and shows
// from its user settings menu: a plain dialog that says what it stands for and closes.
package com.braleria.gui.action.billAndRefGui;

import javax.swing.JDialog;
import javax.swing.JFrame;

import com.braleria.gui.StandIn;

public class PrintContrlDialog extends JDialog {

	public PrintContrlDialog(JFrame parent, boolean modal) {
		super(parent, modal);
		StandIn.show(this, "单据打印控制设置", "单据打印控制设置 — stand-in for the platform's bill print control window");
	}

	public PrintContrlDialog(JDialog parent, boolean modal) {
		super(parent, modal);
		StandIn.show(this, "单据打印控制设置", "单据打印控制设置 — stand-in for the platform's bill print control window");
	}
}
