// Stand-in for the platform's 条形码定制 window (barcode settings), which the bill designer only constructs and
// shows: a plain dialog that says what it stands for and closes.
package com.braleria.gui.inputData;

import javax.swing.JDialog;
import javax.swing.JFrame;

import com.braleria.gui.StandIn;

public class BarcodesDialog extends JDialog {

	public BarcodesDialog(JFrame parent, boolean modal, int idBill, String title, int idSystem, int idConn) {
		super(parent, modal);
		StandIn.show(this, "条形码定制", "条形码定制 — stand-in for the platform's barcode settings window");
	}

	/** As the user settings menu opens it. */
	public BarcodesDialog(JFrame parent, boolean modal, boolean isSystem) {
		super(parent, modal);
		StandIn.show(this, "条形码定制", "条形码定制 — stand-in for the platform's barcode settings window");
	}

	public BarcodesDialog(JDialog parent, boolean modal, boolean isSystem) {
		super(parent, modal);
		StandIn.show(this, "条形码定制", "条形码定制 — stand-in for the platform's barcode settings window");
	}
}
