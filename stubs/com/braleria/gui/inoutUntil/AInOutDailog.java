// Stand-in for the platform's partial data synchronisation window (数据部分同步), which the designer only constructs and shows
// from its user settings menu: a plain dialog that says what it stands for and closes.
package com.braleria.gui.inoutUntil;

import javax.swing.JDialog;
import javax.swing.JFrame;

import com.braleria.gui.StandIn;

public class AInOutDailog extends JDialog {

	public AInOutDailog(JFrame parent, boolean modal) {
		super(parent, modal);
		StandIn.show(this, "数据部分同步", "数据部分同步 — stand-in for the platform's partial data synchronisation window");
	}

	public AInOutDailog(JDialog parent, boolean modal) {
		super(parent, modal);
		StandIn.show(this, "数据部分同步", "数据部分同步 — stand-in for the platform's partial data synchronisation window");
	}
}
