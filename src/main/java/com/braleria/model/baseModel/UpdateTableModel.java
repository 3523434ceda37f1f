package com.braleria.model.baseModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.table.AbstractTableModel;

/** A table model whose edits fire #DATACHANGED# to its update listeners (addUpdateDataListener). */
public abstract class UpdateTableModel extends AbstractTableModel {
	protected final PropertyChangeSupport listeners = new PropertyChangeSupport(this);

	/** Redraws the table and tells the update listeners that the data changed. */
	protected void changed() {
		fireTableDataChanged();
		listeners.firePropertyChange("#DATACHANGED#", null, Integer.valueOf(1));
	}

	public void addUpdateDataListener(PropertyChangeListener l) {
		listeners.removePropertyChangeListener(l);
		listeners.addPropertyChangeListener(l);
	}
}
