// Stand-in for the platform's data import settings window (数据导入设置), which the designer only constructs and shows
// from its user settings menu: a plain dialog that says what it stands for and closes.
package com.braleria.gui.inputData;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class InputDataSDialog extends JDialog {

	public InputDataSDialog(JFrame parent, boolean modal) {
		super(parent, modal);
		init();
	}

	public InputDataSDialog(JDialog parent, boolean modal) {
		super(parent, modal);
		init();
	}

	private void init() {
		setTitle("数据导入设置");
		getContentPane().add(new JLabel("数据导入设置 — stand-in for the platform's data import settings window", SwingConstants.CENTER),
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
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}
}
