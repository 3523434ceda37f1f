package com.braleria.gui.element.otherElement;

import com.braleria.model.formItems.FieldItem;
import com.braleria.model.panel.IEditElement;

import javax.swing.JTextField;

/** A data field of a layout page on the canvas: a field box showing the field's title. */
public class TextFieldSet extends JTextField implements IEditElement {
	private FieldItem m_item;

	public TextFieldSet(FieldItem item) {
		super(item.getTitle());
		m_item = item;
		setName(item.getName());
		setEditable(false);
		setHorizontalAlignment(item.getAilgn());
		setBounds(item.getX(), item.getY(), item.getWidth(), item.getHeight());
	}

	public FieldItem getItem() {
		return m_item;
	}

	public void setX(int x) {
		setLocation(x, getY());
	}

	public void setY(int y) {
		setLocation(getX(), y);
	}

	public String getTitle() {
		return getText();
	}

	public void setTitle(String title) {
		setText(title);
	}
}
