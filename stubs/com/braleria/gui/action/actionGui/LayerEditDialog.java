// Stand-in for the platform's hierarchical code field settings window of an edit form (层状码设置), which the
// form designer only constructs and shows: a plain dialog that says what it stands for and closes.
package com.braleria.gui.action.actionGui;

import java.util.Vector;
import javax.swing.JDialog;
import javax.swing.JFrame;

import com.braleria.gui.StandIn;

public class LayerEditDialog extends JDialog {

	public LayerEditDialog(JFrame parent, int idEdit, Vector fields, int idSystem) {
		super(parent, true);
		StandIn.show(this, "层状码设置", "层状码设置 — stand-in for the platform's hierarchical code settings window");
	}
}
