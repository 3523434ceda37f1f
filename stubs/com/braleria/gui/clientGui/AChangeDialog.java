// Stand-in for the platform's string conversion window (字符串转化), which the designer
// only constructs and shows from its settings menu: a plain dialog that says what it stands for and closes.
package com.braleria.gui.clientGui;

import javax.swing.JDialog;
import javax.swing.JFrame;

import com.braleria.gui.StandIn;

public class AChangeDialog extends JDialog {

	public AChangeDialog(JFrame parent, boolean modal) {
		super(parent, modal);
		StandIn.show(this, "字符串转化", "字符串转化 — stand-in for the platform's string conversion window");
	}

	public AChangeDialog(JDialog parent, boolean modal) {
		super(parent, modal);
		StandIn.show(this, "字符串转化", "字符串转化 — stand-in for the platform's string conversion window");
	}
}
