// Stand-in for the platform's 条形码定制 window (barcode settings), which the bill designer only constructs and
// shows: a plain dialog that says what it stands for and closes.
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

public class BarcodesDialog extends JDialog {

	public BarcodesDialog(JFrame parent, boolean modal, int idBill, String title, int idSystem, int idConn) {
		super(parent, modal);
		init();
	}

	/** As the user settings menu opens it. */
	public BarcodesDialog(JFrame parent, boolean modal, boolean isSystem) {
		super(parent, modal);
		init();
	}

	public BarcodesDialog(JDialog parent, boolean modal, boolean isSystem) {
		super(parent, modal);
		init();
	}

	private void init() {
		setTitle("条形码定制");
		getContentPane().add(new JLabel("条形码定制 — stand-in for the platform's barcode settings window", SwingConstants.CENTER),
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
