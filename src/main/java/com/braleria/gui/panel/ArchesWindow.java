package com.braleria.gui.panel;

import com.braleria.model.Util.WindowManager;
import com.braleria.model.panel.StatusPanel;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Properties;

/**
 * What ArchesDialog and ArchesFrame share: the toolbar driven by the window's context, the status
 * bar, the registration in WindowManager and the closing. It calls the window back through Host,
 * so that the window's (and its subclasses') own members still apply.
 */
class ArchesWindow {

	/** The members of the window that the shared logic calls back. */
	interface Host extends PropertyChangeListener {
		void setOpenState();
		void changeToolbarEnable();
		void changeToolbarEnable2(String key);
		void disposePanel();
	}

	private final Window m_window;
	private final Host m_host;
	private ToolBarPanel m_toolbar;
	final StatusPanel statusPanel = new StatusPanel();
	private String m_formID;
	private boolean m_editing;
	private boolean m_closed;

	<W extends Window & Host> ArchesWindow(W window) {
		m_window = window;
		m_host = window;
	}

	void open() {
		if (!m_window.isValid() || m_window.getWidth() == 0 || m_window.getHeight() == 0) {
			m_window.pack();
			Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
			m_window.setSize(Math.min(m_window.getWidth(), screen.width), Math.min(m_window.getHeight(), screen.height));
		}
		m_window.setLocationRelativeTo(null);
		m_window.setVisible(true);
	}

	void setFormID(String key, boolean show) {
		if (m_closed)
			return;
		m_formID = key;
		WindowManager.put(key, m_window);
		if (show) {
			if (m_window.isVisible())
				m_window.toFront();
			else
				m_host.setOpenState();
		}
	}

	/** Unregisters the window and calls disposePanel(), the first time only. */
	void close() {
		if (!m_closed) {
			m_closed = true;
			if (m_formID != null)
				WindowManager.remove(m_formID, m_window);
			m_host.disposePanel();
		}
	}

	ToolBarPanel getToolbar(int typeToolbarID, Properties ctx) {
		if (m_toolbar == null) {
			m_toolbar = new ToolBarPanel(typeToolbarID, m_host);
			m_toolbar.changeEnable(ctx, m_editing, null);
		}
		return m_toolbar;
	}

	void setToolbarVisible() {
		if (m_toolbar != null) {
			m_toolbar.setVisible(true);
			m_host.changeToolbarEnable();
		}
	}

	void changeEnable(Properties ctx, String key) {
		if (m_toolbar != null)
			m_toolbar.changeEnable(ctx, m_editing, key);
	}

	void setEditing(boolean editing) {
		m_editing = editing;
		m_host.changeToolbarEnable2("#DATACHANGED#");
	}

	void propertyChange(Properties ctx, PropertyChangeEvent e) {
		String key = ToolBarPanel.setContext(ctx, e);
		if (key != null)
			m_host.changeToolbarEnable2(key);
	}
}
