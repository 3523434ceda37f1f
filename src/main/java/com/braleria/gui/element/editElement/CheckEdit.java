/*
 * A check box editor bound to a property name. A user click is offered to vetoable listeners as a
 * Boolean change, and a veto flips the box back. setValue and setEditable change it without
 * firing, and client properties carry its window and tab index.
 */
package com.braleria.gui.element.editElement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.JCheckBox;

import com.braleria.model.Util.ITabindex;
import com.braleria.model.panel.IWindow;

/** A check box with its label; a click fires a Boolean, setValue does not fire. A veto undoes the click. */
public class CheckEdit extends JCheckBox implements ITabindex {

	private String columnName;

	public CheckEdit() {
		this("", false, false);
	}

	public CheckEdit(String name, boolean isMust, boolean isReadOnly) {
		columnName = name;
		setName(name);
		setEnabled(!isReadOnly);
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Boolean value = Boolean.valueOf(isSelected());
				try {
					// Swing has already toggled the box when this runs, so the old value is the
					// negation; unchecking fires old true, new false.
					fireVetoableChange(columnName, Boolean.valueOf(!isSelected()), value);
				} catch (PropertyVetoException ex) {
					// setSelected raises no action event, so undoing the click does not fire
					// again.
					setSelected(!isSelected());
				}
			}
		});
	}

	public void setValue(Object value) {
		// Any other value goes through its text: "true" in any case checks the box, and anything
		// else, null included, unchecks it.
		setSelected(value instanceof Boolean ? ((Boolean) value).booleanValue() : Boolean.valueOf(String.valueOf(value)).booleanValue());
	}

	public Object getValue() {
		return Boolean.valueOf(isSelected());
	}

	/** Whether the user can change the check. */
	public void setEditable(boolean editable) {
		setEnabled(editable);
	}

	public void setIWindow(IWindow window) {
		putClientProperty("IWindow", window);
	}

	public void setTabIndex(int index) {
		putClientProperty("tabIndex", new Integer(index));
	}
}
