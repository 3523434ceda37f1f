// Stand-in for the platform runtime's process window (the test run of a process), which the process
// designer only constructs and shows: a plain dialog that says what it stands for and closes.
package com.braleria.gui.process;

import com.braleria.gui.panel.ArchesDialog;
import com.braleria.model.process.ProcessMode;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ProcessDialog extends ArchesDialog {

	public ProcessDialog(JFrame parent, boolean modal, ProcessMode model, boolean isMenu) {
		super(parent, modal);
		setTitle(model.getTitle());
		getContentPane().add(new JLabel("处理 — stand-in for the platform runtime's process window", SwingConstants.CENTER),
				BorderLayout.CENTER);
		JButton close = new JButton("关闭");
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel south = new JPanel();
		south.add(close);
		getContentPane().add(south, BorderLayout.SOUTH);
		setSize(420, 180);
	}

	public void disposePanel() {
	}
}
