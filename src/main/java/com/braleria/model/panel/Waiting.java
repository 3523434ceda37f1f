package com.braleria.model.panel;

import com.braleria.model.Util.BundleData;

import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

/**
 * A small undecorated "please wait" window over its owner. The work it waits for may end, and
 * dispose it, before the caller gets to show it; once disposed it stays closed.
 */
public class Waiting extends JWindow {

	private JLabel m_text = new JLabel(BundleData.getString("正在处理,请稍候..."), SwingConstants.CENTER);
	private volatile boolean m_disposed;

	public Waiting(Window owner) {
		super(owner);
		m_text.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(),
				BorderFactory.createEmptyBorder(15, 30, 15, 30)));
		getContentPane().add(m_text);
	}

	public void setText(String text) {
		m_text.setText(text);
	}

	@SuppressWarnings("deprecation")
	public void show() {
		if (m_disposed)
			return;
		setLocationRelativeTo(getOwner());
		super.show();
	}

	public void dispose() {
		m_disposed = true;
		super.dispose();
	}
}
