// Stand-in for the platform's business flow control settings window (业务流程控制设置), which the designer
// only constructs and shows from its settings menu: a plain dialog that says what it stands for and closes.
package com.braleria.gui.action.billAndRefGui;

import javax.swing.JDialog;
import javax.swing.JFrame;

import com.braleria.gui.StandIn;

public class BusinessDialog extends JDialog {

	public BusinessDialog(JFrame parent, boolean modal, boolean isSystem) {
		super(parent, modal);
		StandIn.show(this, "业务流程控制设置", "业务流程控制设置 — stand-in for the platform's business flow control window");
	}

	public BusinessDialog(JDialog parent, boolean modal, boolean isSystem) {
		super(parent, modal);
		StandIn.show(this, "业务流程控制设置", "业务流程控制设置 — stand-in for the platform's business flow control window");
	}
}
