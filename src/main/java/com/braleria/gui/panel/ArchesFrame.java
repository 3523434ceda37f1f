package com.braleria.gui.panel;

import com.braleria.model.panel.ITableDisplay;
import com.braleria.model.panel.IWindow;
import com.braleria.model.panel.StatusPanel;
import com.braleria.model.panel.Waiting;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Base of the designer's frames: context, toolbar chosen by typeToolbarID, status bar, and the
 * registration of the open window in WindowManager. Closing disposes the frame, unregisters it
 * and calls disposePanel().
 */
public abstract class ArchesFrame extends JFrame implements IWindow, VetoableChangeListener,
		PropertyChangeListener, ArchesWindow.Host {

	/** The window's context: #DATACHANGED#, #CURROW#, #ISNOTROOT#, ... */
	protected Properties ctx = new Properties();

	/** The built-in toolbar that getToolbar() builds; set before getToolbar() is called. */
	protected int typeToolbarID = 0;

	private final ArchesWindow m_arches = new ArchesWindow(this);
	private String m_helpCtxID;

	private Waiting m_waiting;

	public ArchesFrame() {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/** A new "please wait" window over this frame; the caller shows and disposes it. */
	public Waiting getWaiting() {
		m_waiting = new Waiting(this);
		return m_waiting;
	}

	/** Forgets the waiting window, once its work is done. */
	public void clearWaiting() {
		m_waiting = null;
	}

	/** Frees what the window holds; called once when it is disposed. */
	public abstract void disposePanel();

	/** The window's main table, if it has one. */
	public ITableDisplay getTablePanel() {
		return null;
	}

	/** Packs (unless laid out already), centres and shows the frame. */
	public void setOpenState() {
		m_arches.open();
	}

	public void setHelpCtxID(String helpCtxID) {
		m_helpCtxID = helpCtxID;
	}

	/** Registers the open window under key, and shows it (or brings it to front) when show is true. */
	public void setFormID(String key, boolean show) {
		m_arches.setFormID(key, show);
	}

	public void dispose() {
		m_arches.close();
		super.dispose();
	}

	/** The toolbar for typeToolbarID, built once. */
	protected JPanel getToolbar() {
		return m_arches.getToolbar(typeToolbarID, ctx);
	}

	public void setToolbarVisible() {
		m_arches.setToolbarVisible();
	}

	public void changeToolbarEnable() {
		changeToolbarEnable2(null);
	}

	public void changeToolbarEnable2(String key) {
		m_arches.changeEnable(ctx, key);
	}

	/** In editing mode saving is possible whatever #DATACHANGED# says. */
	public void setEditing(boolean editing) {
		m_arches.setEditing(editing);
	}

	public StatusPanel getStatusPanel() {
		return m_arches.statusPanel;
	}

	public void addStatusPanel(JPanel panel) {
		panel.add(m_arches.statusPanel, BorderLayout.SOUTH);
	}

	/** Keeps the context up to date from the models' and tables' events. */
	public void propertyChange(PropertyChangeEvent e) {
		m_arches.propertyChange(ctx, e);
	}

	public void vetoableChange(PropertyChangeEvent e) throws PropertyVetoException {
	}
}
