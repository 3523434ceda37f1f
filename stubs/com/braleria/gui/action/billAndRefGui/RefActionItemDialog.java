// Stand-in for the platform's relations window of a process (关系定义), which the process designer
// only constructs and shows: a plain dialog that says what it stands for and closes.
package com.braleria.gui.action.billAndRefGui;

import javax.swing.JDialog;
import javax.swing.JFrame;

import com.braleria.gui.StandIn;
import com.braleria.model.extOther.RefActionModel;

public class RefActionItemDialog extends JDialog {

	public RefActionItemDialog(JFrame parent, boolean modal, RefActionModel model) {
		super(parent, modal);
		StandIn.show(this, "关系定义", "关系定义 — stand-in for the platform's relations window of a process");
	}
}
