// Stand-in for the platform's layered code settings window (层状编码), which the designer only constructs and shows
// from its user settings menu: a plain dialog that says what it stands for and closes.
package com.braleria.gui.action.actionGui;

import javax.swing.JDialog;
import javax.swing.JFrame;

import com.braleria.gui.StandIn;

public class ALayerColumnEditDialog extends JDialog {

	public ALayerColumnEditDialog(JFrame parent, boolean modal) {
		super(parent, modal);
		StandIn.show(this, "层状编码", "层状编码 — stand-in for the platform's layered code settings window");
	}

	public ALayerColumnEditDialog(JDialog parent, boolean modal) {
		super(parent, modal);
		StandIn.show(this, "层状编码", "层状编码 — stand-in for the platform's layered code settings window");
	}
}
