// Stand-in for the platform runtime's process window (the test run of a process), which the process
// designer only constructs and shows: a plain dialog that says what it stands for and closes.
package com.braleria.gui.process;

import javax.swing.JFrame;

import com.braleria.gui.StandIn;
import com.braleria.gui.panel.ArchesDialog;
import com.braleria.model.process.ProcessMode;

public class ProcessDialog extends ArchesDialog {

	public ProcessDialog(JFrame parent, boolean modal, ProcessMode model, boolean isMenu) {
		super(parent, modal);
		StandIn.fill(this, model.getTitle(), "处理 — stand-in for the platform runtime's process window", 420);
	}

	public void disposePanel() {
	}
}
