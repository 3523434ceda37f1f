package com.braleria.gui.element.editElement;

import java.beans.PropertyVetoException;

import javax.swing.JComboBox;

import com.braleria.model.Util.ITabindex;
import com.braleria.model.panel.IWindow;

/**
 * A drop-down list of objects. When the user picks another item it fires a vetoable change named
 * after the element with the selected object; setValue and filling the list do not fire. A veto
 * puts the last selection back.
 */
public class ComBox extends JComboBox implements ITabindex {

	protected String columnName;
	private boolean m_loading = false;

	public ComBox() {
		this("", false, false);
	}

	public ComBox(String name, boolean isMust, boolean isReadOnly) {
		columnName = name;
		setName(name);
		setEnabled(!isReadOnly);
	}

	/** The property name of the change events. */
	public void setColumnName(String name) {
		columnName = name;
	}

	/** Selects an Integer as an index, anything else as the item that shows the same text; null selects nothing. */
	public void setValue(Object value) {
		m_loading = true;
		try {
			if (value instanceof Integer) {
				int index = ((Integer) value).intValue();
				setSelectedIndex(index >= 0 && index < getItemCount() ? index : -1);
			} else {
				int found = -1;
				for (int i = 0; value != null && i < getItemCount(); i++) {
					if (String.valueOf(value).equals(String.valueOf(getItemAt(i)))) {
						found = i;
						break;
					}
				}
				setSelectedIndex(found);
			}
		} finally {
			m_loading = false;
		}
	}

	public Object getValue() {
		return getSelectedItem();
	}

	/** The value the change events carry: the selected object. */
	protected Object eventValue() {
		return getSelectedItem();
	}

	/** The popup and the keys select through here, as do callers. */
	public void setSelectedItem(Object item) {
		Object old = eventValue();
		Object oldItem = getSelectedItem();
		super.setSelectedItem(item);
		if (m_loading)
			return;
		try {
			fireVetoableChange(columnName, old, eventValue());
		} catch (PropertyVetoException ex) {
			m_loading = true;
			super.setSelectedItem(oldItem);
			m_loading = false;
		}
	}

	public void setIWindow(IWindow window) {
		putClientProperty("IWindow", window);
	}

	public void setTabIndex(int index) {
		putClientProperty("tabIndex", new Integer(index));
	}
}
