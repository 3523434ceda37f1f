package com.braleria.gui.action.interfaceAction;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.AbstractAction;

/**
 * Base of the toolbar actions of a runtime window (m_panel) that work on its data source: the
 * button's id, a confirmation asked before (m_Message) and a message shown after (m_afterMessage).
 * The action tells its listeners which button ran ("#OPERATIONBUTID#").
 */
public abstract class ADataSourceAction extends AbstractAction {
	protected IDataSourcePanel m_panel;
	protected int m_idBut;
	protected String m_Message = "";
	protected String m_afterMessage = "";
	protected PropertyChangeSupport m_propertyAction = new PropertyChangeSupport(this);

	/** Binds the action to its window and button. */
	public void setAction(IDataSourcePanel panel, int idBut, String message, String afterMessage) {
		m_panel = panel;
		m_idBut = idBut;
		m_Message = message;
		m_afterMessage = afterMessage == null ? "" : afterMessage;
	}

	public void addOperationListener(PropertyChangeListener l) {
		m_propertyAction.addPropertyChangeListener(l);
	}
}
