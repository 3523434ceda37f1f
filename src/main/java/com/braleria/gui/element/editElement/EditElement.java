package com.braleria.gui.element.editElement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyVetoException;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import com.braleria.model.Util.ITabindex;
import com.braleria.model.panel.IWindow;

/**
 * A one-line text editor of a window. When the user leaves it or presses Enter after changing the
 * text, it fires a vetoable change named after the element with the new value (a String here);
 * setValue and setText load a value without firing. A veto puts the last value back.
 */
public class EditElement extends JTextField implements ITabindex {

	protected String columnName;
	/** The text of the last value loaded or fired. */
	private String m_text = "";
	private Object m_value = null;

	public EditElement() {
		this("", false, false, 0);
	}

	/** name: the property name of the change events; maxLength: most characters, 0 for no limit. */
	public EditElement(String name, boolean isMust, boolean isReadOnly, int maxLength) {
		columnName = name;
		setName(name);
		if (maxLength > 0)
			setDocument(new LimitDocument(maxLength));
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
		setText(value == null ? "" : toText(value));
		m_value = value;
	}

	public Object getValue() {
		return m_value;
	}

	public void setText(String text) {
		super.setText(text);
		m_text = getText();
		m_value = m_text;
	}

	/** Shows a text without taking it as the loaded value. */
	protected void showText(String text) {
		super.setText(text);
	}

	/** A hint shown over the field. */
	public void setMessage(String message) {
		setToolTipText(message);
	}

	/** The shown text of a loaded value. */
	protected String toText(Object value) {
		return String.valueOf(value);
	}

	/** The value of the typed text; throws when the text is not a value of this element. */
	protected Object toValue(String text) throws Exception {
		return text;
	}

	/** Fires the change when the text differs from the last value; bad text puts the last value back. */
	protected void commit() {
		String text = getText();
		if (text.equals(m_text))
			return;
		Object value;
		try {
			value = toValue(text);
		} catch (Exception ex) {
			showText(m_text);
			return;
		}
		try {
			fireVetoableChange(columnName, m_value, value);
		} catch (PropertyVetoException ex) {
			showText(m_text);
			return;
		}
		m_value = value;
		m_text = getText();
	}

	public void setIWindow(IWindow window) {
		putClientProperty("IWindow", window);
	}

	public void setTabIndex(int index) {
		putClientProperty("tabIndex", new Integer(index));
	}

	/** A document that takes at most max characters. */
	static class LimitDocument extends PlainDocument {
		private int max;

		LimitDocument(int max) {
			this.max = max;
		}

		public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
			if (str == null)
				return;
			int room = max - getLength();
			if (room <= 0)
				return;
			super.insertString(offs, str.length() > room ? str.substring(0, room) : str, a);
		}
	}
}
