// Stand-in for the platform's system parameter settings window (系统参数设置), which the designer
// only constructs and shows from its settings menu: a plain dialog that says what it stands for and closes.
package com.braleria.gui.action.actionGui;

import javax.swing.JDialog;
import javax.swing.JFrame;

import com.braleria.gui.StandIn;

public class SystemParameterDialog extends JDialog {

	public SystemParameterDialog(JFrame parent, boolean modal, boolean isSystem) {
		super(parent, modal);
		StandIn.show(this, "系统参数设置", "系统参数设置 — stand-in for the platform's system parameter window");
	}

	public SystemParameterDialog(JDialog parent, boolean modal, boolean isSystem) {
		super(parent, modal);
		StandIn.show(this, "系统参数设置", "系统参数设置 — stand-in for the platform's system parameter window");
	}
}
