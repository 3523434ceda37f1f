/*
 * A password field that commits like EditElement, on Enter or on focus loss. When the typed
 * password differs from the last committed one, it fires a vetoable change under the element's
 * name. Without a veto it keeps the new password; with one it puts the old text back. setValue
 * loads a password without firing.
 */
package com.braleria.gui.element.editElement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyVetoException;

import javax.swing.JPasswordField;

import com.braleria.model.Util.ITabindex;
import com.braleria.model.panel.IWindow;

/** A password editor; like EditElement it fires the new password as a String, setValue does not fire. */
public class PasswordEdit extends JPasswordField implements ITabindex {

	private String columnName;
	private String m_value = "";

	public PasswordEdit(String name, boolean isMust, boolean isReadOnly, int maxLength) {
		columnName = name;
		setName(name);
		if (maxLength > 0)
			setDocument(new EditElement.LimitDocument(maxLength));
		setEditable(!isReadOnly);
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				commit();
			}
		});
		addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				commit();
			}
		});
	}

	public void setValue(Object value) {
		setText(value == null ? "" : String.valueOf(value));
		// Read back from the field because the limit document may cut the text: with limit 4,
		// setValue("secret") stores "secr".
		m_value = new String(getPassword());
	}

	public Object getValue() {
		return m_value;
	}

	private void commit() {
		String text = new String(getPassword());
		// Losing focus without typing finds the text equal and fires nothing.
		if (text.equals(m_value))
			return;
		try {
			fireVetoableChange(columnName, m_value, text);
			// Reached only when no listener vetoed, so a veto leaves the old password as the
			// value.
			m_value = text;
		} catch (PropertyVetoException ex) {
			// Once the old text is back, the next commit finds it equal to the value and fires
			// nothing.
			setText(m_value);
		}
	}

	public void setIWindow(IWindow window) {
		putClientProperty("IWindow", window);
	}

	public void setTabIndex(int index) {
		putClientProperty("tabIndex", new Integer(index));
	}
}
