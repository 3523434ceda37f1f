// Stand-in for the platform's bill number rules window (单据编码设置), which the designer only constructs and shows
// from its user settings menu: a plain dialog that says what it stands for and closes.
package com.braleria.gui.action.billAndRefGui;

import javax.swing.JDialog;
import javax.swing.JFrame;

import com.braleria.gui.StandIn;

public class BillNoDialog extends JDialog {

	public BillNoDialog(JFrame parent, boolean modal) {
		super(parent, modal);
		StandIn.show(this, "单据编码设置", "单据编码设置 — stand-in for the platform's bill number rules window");
	}

	public BillNoDialog(JDialog parent, boolean modal) {
		super(parent, modal);
		StandIn.show(this, "单据编码设置", "单据编码设置 — stand-in for the platform's bill number rules window");
	}
}
