// Stand-in for the platform's relations window of a process (关系定义), which the process designer
// only constructs and shows: a plain dialog that says what it stands for and closes.
package com.braleria.gui.action.billAndRefGui;

import com.braleria.model.extOther.RefActionModel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class RefActionItemDialog extends JDialog {

	public RefActionItemDialog(JFrame parent, boolean modal, RefActionModel model) {
		super(parent, modal);
		setTitle("关系定义");
		getContentPane().add(new JLabel("关系定义 — stand-in for the platform's relations window of a process",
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
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}
}
