package com.braleria.model.panel;

import com.braleria.model.formItems.TextItem;

import java.awt.Font;

import javax.swing.JLabel;

/** A text of a layout page on the canvas: a field label, the page title or a free text. */
public class labelElement extends JLabel implements IEditElement {
	private TextItem m_item;

	public labelElement(TextItem item, boolean isTitle, boolean isLab) {
		super(item.getTitle());
		m_item = item;
		setName(item.getName());
		setHorizontalAlignment(item.getAilgn());
		if (isTitle)
			setFont(getFont().deriveFont(Font.BOLD, 18f));
		else if (!isLab)
			setFont(getFont().deriveFont(Font.PLAIN));
		setBounds(item.getX(), item.getY(), item.getWidth(), item.getHeight());
	}

	public TextItem getItem() {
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
