/*
 * Lays out a status bar with a message label stretching in the centre and two row-count labels to
 * the right. Each count shows a translated caption, a colon and the number, starting at 0.
 */
package com.braleria.model.panel;

import com.braleria.model.Util.BundleData;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** The status bar of a window: a message on the left, the row counts on the right. */
public class StatusPanel extends JPanel {

	private JLabel m_message = new JLabel(" ");
	private JLabel m_totalRow = new JLabel();
	private JLabel m_selectedRow = new JLabel();

	public StatusPanel() {
		super(new BorderLayout());
		setBorder(BorderFactory.createEtchedBorder());
		JPanel rows = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 0));
		rows.setOpaque(false);
		rows.add(m_totalRow);
		rows.add(m_selectedRow);
		add(m_message, BorderLayout.CENTER);
		add(rows, BorderLayout.EAST);
		setTotalRow(0);
		setSelectedRow(0);
	}

	public void setMessage(String message) {
		// A blank message becomes a single space so the label keeps its height instead of
		// collapsing.
		m_message.setText(message == null || message.length() == 0 ? " " : message);
	}

	public void setTotalRow(int rows) {
		m_totalRow.setText(BundleData.getString("总行数") + ": " + rows);
	}

	public void setSelectedRow(int rows) {
		m_selectedRow.setText(BundleData.getString("选择行数") + ": " + rows);
	}
}
