// Stand-in for the platform runtime's filter-tree picker (a filter-tree reference run as a tree), which the reference designer only constructs and shows for its test run:
// a plain dialog that says what it stands for and closes.
package com.braleria.gui.refence;

import javax.swing.JFrame;

import com.braleria.gui.StandIn;
import com.braleria.gui.panel.ArchesDialog;
import com.braleria.model.refAndFind.ReferenceModel;

public class RefenceTree extends ArchesDialog {

	public RefenceTree(JFrame parent, boolean modal, ReferenceModel model) {
		super(parent, modal);
		StandIn.fill(this, "参考树测试: " + model.getTitle(), "参考树测试 — stand-in for the platform runtime's filter-tree picker (a filter-tree reference run as a tree)", 460);
	}

	public void disposePanel() {
	}
}
