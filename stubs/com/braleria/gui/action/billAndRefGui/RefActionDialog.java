// Stand-in for the platform's 关联设置 window (toolbar link actions), which the bill designer only constructs and
// shows: a plain dialog that says what it stands for and closes.
package com.braleria.gui.action.billAndRefGui;

import javax.swing.JDialog;
import javax.swing.JFrame;

import com.braleria.gui.StandIn;

public class RefActionDialog extends JDialog {

	public RefActionDialog(JFrame parent, boolean modal, int idList, int idBill, int idReport, int idEdit, int idToolbar, int idSystem) {
		super(parent, modal);
		StandIn.show(this, "关联设置", "关联设置 — stand-in for the platform's toolbar link actions window");
	}
}
