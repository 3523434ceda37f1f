// Stand-in for the platform's hierarchical code field settings window of an edit form (层状码设置), which the
// form designer only constructs and shows: a plain dialog that says what it stands for and closes.
package com.braleria.gui.action.actionGui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class LayerEditDialog extends JDialog {

	public LayerEditDialog(JFrame parent, int idEdit, Vector fields, int idSystem) {
		super(parent, true);
		setTitle("层状码设置");
		getContentPane().add(new JLabel("层状码设置 — stand-in for the platform's hierarchical code settings window",
				SwingConstants.CENTER), BorderLayout.CENTER);
		JButton close = new JButton("关闭");
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel south = new JPanel();
		south.add(close);
		getContentPane().add(south, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(420, 180);
		setLocationRelativeTo(parent);
		setVisible(true);
	}
}
