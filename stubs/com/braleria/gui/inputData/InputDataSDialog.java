// Stand-in for the platform's data import settings window (数据导入设置), which the designer only constructs and shows
// from its user settings menu: a plain dialog that says what it stands for and closes.
package com.braleria.gui.inputData;

import javax.swing.JDialog;
import javax.swing.JFrame;

import com.braleria.gui.StandIn;

public class InputDataSDialog extends JDialog {

	public InputDataSDialog(JFrame parent, boolean modal) {
		super(parent, modal);
		StandIn.show(this, "数据导入设置", "数据导入设置 — stand-in for the platform's data import settings window");
	}

	public InputDataSDialog(JDialog parent, boolean modal) {
		super(parent, modal);
		StandIn.show(this, "数据导入设置", "数据导入设置 — stand-in for the platform's data import settings window");
	}
}
