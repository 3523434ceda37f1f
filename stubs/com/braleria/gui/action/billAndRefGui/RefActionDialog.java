// Stand-in for the platform's 关联设置 window (toolbar link actions), which the bill designer only constructs and
// shows: a plain dialog that says what it stands for and closes.
package com.braleria.gui.action.billAndRefGui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class RefActionDialog extends JDialog {

	public RefActionDialog(JFrame parent, boolean modal, int idList, int idBill, int idReport, int idEdit, int idToolbar, int idSystem) {
		super(parent, modal);
		setTitle("关联设置");
		getContentPane().add(new JLabel("关联设置 — stand-in for the platform's toolbar link actions window", SwingConstants.CENTER),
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
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(420, 180);
		setLocationRelativeTo(parent);
		setVisible(true);
	}
}
