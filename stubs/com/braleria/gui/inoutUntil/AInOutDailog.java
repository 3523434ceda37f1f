// Stand-in for the platform's partial data synchronisation window (数据部分同步), which the designer only constructs and shows
// from its user settings menu: a plain dialog that says what it stands for and closes.
package com.braleria.gui.inoutUntil;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class AInOutDailog extends JDialog {

	public AInOutDailog(JFrame parent, boolean modal) {
		super(parent, modal);
		init();
	}

	public AInOutDailog(JDialog parent, boolean modal) {
		super(parent, modal);
		init();
	}

	private void init() {
		setTitle("数据部分同步");
		getContentPane().add(new JLabel("数据部分同步 — stand-in for the platform's partial data synchronisation window", SwingConstants.CENTER),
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
