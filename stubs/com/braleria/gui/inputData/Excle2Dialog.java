// Stand-in for the platform's vertical Excel import settings window (Excle数据纵向导入设置), which the designer only constructs and shows
// from its user settings menu: a plain dialog that says what it stands for and closes.
package com.braleria.gui.inputData;

import javax.swing.JDialog;
import javax.swing.JFrame;

import com.braleria.gui.StandIn;

public class Excle2Dialog extends JDialog {

	public Excle2Dialog(JFrame parent, boolean modal) {
		super(parent, modal);
		StandIn.show(this, "Excle数据纵向导入设置", "Excle数据纵向导入设置 — stand-in for the platform's vertical Excel import settings window");
	}

	public Excle2Dialog(JDialog parent, boolean modal) {
		super(parent, modal);
		StandIn.show(this, "Excle数据纵向导入设置", "Excle数据纵向导入设置 — stand-in for the platform's vertical Excel import settings window");
	}
}
