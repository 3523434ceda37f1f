// Stand-in for the platform runtime's reference picker (a reference run as a list), which the reference designer only constructs and shows for its test run:
// a plain dialog that says what it stands for and closes.
package com.braleria.gui.refence;

import javax.swing.JFrame;

import com.braleria.gui.StandIn;
import com.braleria.gui.panel.ArchesDialog;
import com.braleria.model.refAndFind.ReferenceModel;

public class RefenceDialog extends ArchesDialog {

	public RefenceDialog(JFrame parent, boolean modal, ReferenceModel model, String condition, boolean isMuit) {
		super(parent, modal);
		StandIn.fill(this, "参考测试: " + model.getTitle(), "参考测试 — stand-in for the platform runtime's reference picker (a reference run as a list)", 460);
	}

	public void disposePanel() {
	}
}
