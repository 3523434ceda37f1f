// Stand-in for the platform runtime's filter-tree picker (a filter-tree reference run as a tree), which the reference designer only constructs and shows for its test run:
// a plain dialog that says what it stands for and closes.
package com.braleria.gui.refence;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import com.braleria.gui.panel.ArchesDialog;
import com.braleria.model.refAndFind.ReferenceModel;

public class RefenceTree extends ArchesDialog {

	public RefenceTree(JFrame parent, boolean modal, ReferenceModel model) {
		super(parent, modal);
		setTitle("参考树测试: " + model.getTitle());
		getContentPane().add(new JLabel("参考树测试 — stand-in for the platform runtime's filter-tree picker (a filter-tree reference run as a tree)", SwingConstants.CENTER), BorderLayout.CENTER);
		JButton close = new JButton("关闭");
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel south = new JPanel();
		south.add(close);
		getContentPane().add(south, BorderLayout.SOUTH);
		setSize(460, 180);
	}

	public void disposePanel() {
	}
}
