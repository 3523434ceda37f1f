// Shared body of the stand-in windows below this package: a plain dialog that says what it stands for and closes.
package com.braleria.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class StandIn {

	/** Gives the dialog its title, the label saying what it stands for and a close button. */
	public static void fill(final JDialog dialog, String title, String text, int width) {
		dialog.setTitle(title);
		dialog.getContentPane().add(new JLabel(text, SwingConstants.CENTER), BorderLayout.CENTER);
		JButton close = new JButton("关闭");
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.dispose();
			}
		});
		JPanel south = new JPanel();
		south.add(close);
		dialog.getContentPane().add(south, BorderLayout.SOUTH);
		dialog.setSize(width, 180);
	}

	/** Fills the dialog and shows it at once, as the platform's settings windows do on construction. */
	public static void show(JDialog dialog, String title, String text) {
		fill(dialog, title, text, 420);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.setLocationRelativeTo(dialog.getOwner());
		dialog.setVisible(true);
	}
}
