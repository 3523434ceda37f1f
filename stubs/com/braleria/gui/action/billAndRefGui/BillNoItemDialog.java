// Stand-in for the platform's 单据编码设置 window (bill number rule), which the bill designer only constructs and
// shows: a plain dialog that says what it stands for and closes.
package com.braleria.gui.action.billAndRefGui;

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

public class BillNoItemDialog extends JDialog {

	public BillNoItemDialog(JFrame parent, int idBill, Vector fields, String tableName, int idSystem) {
		super(parent, true);
		setTitle("单据编码设置");
		getContentPane().add(new JLabel("单据编码设置 — stand-in for the platform's bill number rule window", SwingConstants.CENTER),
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
