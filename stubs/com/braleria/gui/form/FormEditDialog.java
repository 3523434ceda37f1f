// Stand-in for the platform runtime's edit-form window (the test run of a designed form), which the form
// designer only constructs and shows: a plain dialog that says what it stands for and closes.
package com.braleria.gui.form;

import javax.swing.JFrame;

import com.braleria.gui.StandIn;
import com.braleria.gui.panel.ArchesDialog;
import com.braleria.model.billModel.FormModel;

public class FormEditDialog extends ArchesDialog {

	public FormEditDialog(JFrame parent, boolean modal, FormModel model) {
		super(parent, modal);
		StandIn.fill(this, model.getTitle(), "编辑 — stand-in for the platform runtime's edit-form window", 420);
	}

	public void disposePanel() {
	}
}
