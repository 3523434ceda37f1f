// Stand-in for the platform's 单据编码设置 window (bill number rule), which the bill designer only constructs and
// shows: a plain dialog that says what it stands for and closes.
package com.braleria.gui.action.billAndRefGui;

import java.util.Vector;
import javax.swing.JDialog;
import javax.swing.JFrame;

import com.braleria.gui.StandIn;

public class BillNoItemDialog extends JDialog {

	public BillNoItemDialog(JFrame parent, int idBill, Vector fields, String tableName, int idSystem) {
		super(parent, true);
		StandIn.show(this, "单据编码设置", "单据编码设置 — stand-in for the platform's bill number rule window");
	}
}
