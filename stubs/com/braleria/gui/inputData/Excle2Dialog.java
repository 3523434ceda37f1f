// Stand-in for the platform's vertical Excel import settings window (Excle数据纵向导入设置), which the designer only constructs and shows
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

public class Excle2Dialog extends JDialog {

	public Excle2Dialog(JFrame parent, boolean modal) {
		super(parent, modal);
		init();
	}

	public Excle2Dialog(JDialog parent, boolean modal) {
		super(parent, modal);
		init();
	}

	private void init() {
		setTitle("Excle数据纵向导入设置");
		getContentPane().add(new JLabel("Excle数据纵向导入设置 — stand-in for the platform's vertical Excel import settings window", SwingConstants.CENTER),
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
