// Stand-in for the platform runtime's edit-form window (the test run of a designed form), which the form
// designer only constructs and shows: a plain dialog that says what it stands for and closes.
package com.braleria.gui.form;

import com.braleria.gui.panel.ArchesDialog;
import com.braleria.model.billModel.FormModel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class FormEditDialog extends ArchesDialog {

	public FormEditDialog(JFrame parent, boolean modal, FormModel model) {
		super(parent, modal);
		setTitle(model.getTitle());
		getContentPane().add(new JLabel("编辑 — stand-in for the platform runtime's edit-form window", SwingConstants.CENTER),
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
