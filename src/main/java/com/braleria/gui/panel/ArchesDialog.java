package com.braleria.gui.panel;

import com.braleria.model.Util.WindowManager;
import com.braleria.model.panel.ITableDisplay;
import com.braleria.model.panel.IWindow;
import com.braleria.model.panel.StatusPanel;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Base of the designer's dialogs: context, toolbar chosen by typeToolbarID, status bar, and the
 * registration of the open window in WindowManager. Closing disposes the dialog, unregisters it
 * and calls disposePanel().
 */
public abstract class ArchesDialog extends JDialog implements IWindow, VetoableChangeListener,
		PropertyChangeListener {

	/** The window's context: #DATACHANGED#, #CURROW#, #ISNOTROOT#, ... */
	protected Properties ctx = new Properties();

	/** The built-in toolbar that getToolbar() builds; set before getToolbar() is called. */
	protected int typeToolbarID = 0;

	private ToolBarPanel m_toolbar;
	private StatusPanel m_statusPanel = new StatusPanel();
	private String m_formID;
	private String m_helpCtxID;
	private boolean m_editing;
	private boolean m_closed;

	public ArchesDialog(JFrame parent, boolean modal) {
		super(parent, modal);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	public ArchesDialog(JDialog parent, boolean modal) {
		super(parent, modal);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/** Frees what the window holds; called once when it is disposed. */
	public abstract void disposePanel();

	/** The window's main table, if it has one. */
	public ITableDisplay getTablePanel() {
		return null;
	}

	/** Packs (unless sized already), centres and shows the dialog; blocks while a modal one is open. */
	public void setOpenState() {
		if (getWidth() == 0 || getHeight() == 0)
			pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}

	public void setHelpCtxID(String helpCtxID) {
		m_helpCtxID = helpCtxID;
	}

	/** Registers the open window under key, and shows it (or brings it to front) when show is true. */
	public void setFormID(String key, boolean show) {
		if (m_closed)
			return;
		m_formID = key;
		WindowManager.put(key, this);
		if (show) {
			if (isVisible())
				toFront();
			else
				setOpenState();
		}
	}

	public void dispose() {
		if (!m_closed) {
			m_closed = true;
			if (m_formID != null)
				WindowManager.remove(m_formID, this);
			disposePanel();
		}
		super.dispose();
	}

	/** The toolbar for typeToolbarID, built once. */
	protected JPanel getToolbar() {
		if (m_toolbar == null) {
			m_toolbar = new ToolBarPanel(typeToolbarID, this);
			m_toolbar.changeEnable(ctx, m_editing, null);
		}
		return m_toolbar;
	}

	public void setToolbarVisible() {
		if (m_toolbar != null) {
			m_toolbar.setVisible(true);
			changeToolbarEnable();
		}
	}

	public void changeToolbarEnable() {
		changeToolbarEnable2(null);
	}

	public void changeToolbarEnable2(String key) {
		if (m_toolbar != null)
			m_toolbar.changeEnable(ctx, m_editing, key);
	}

	/** In editing mode saving is possible whatever #DATACHANGED# says. */
	public void setEditing(boolean editing) {
		m_editing = editing;
		changeToolbarEnable2("#DATACHANGED#");
	}

	public StatusPanel getStatusPanel() {
		return m_statusPanel;
	}

	public void addStatusPanel(JPanel panel) {
		panel.add(m_statusPanel, BorderLayout.SOUTH);
	}

	/** Keeps the context up to date from the models' and tables' events. */
	public void propertyChange(PropertyChangeEvent e) {
		String key = ToolBarPanel.setContext(ctx, e);
		if (key != null)
			changeToolbarEnable2(key);
	}

	public void vetoableChange(PropertyChangeEvent e) throws PropertyVetoException {
	}
}
