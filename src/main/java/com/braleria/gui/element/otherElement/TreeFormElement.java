/*
 * Shows a TreeItem as a scroll pane around a new JTree, placed on the canvas at the item's bounds
 * and named after it. setX and setY move one coordinate and keep the other, and the title reads
 * the name.
 */
package com.braleria.gui.element.otherElement;

import com.braleria.model.formItems.TreeItem;
import com.braleria.model.panel.IEditElement;

import javax.swing.JScrollPane;
import javax.swing.JTree;

/** A tree of a layout page on the canvas. */
public class TreeFormElement extends JScrollPane implements IEditElement {
	private TreeItem m_item;

	public TreeFormElement(TreeItem item) {
		super(new JTree());
		m_item = item;
		setName(item.getName());
		setBounds(item.getX(), item.getY(), item.getWidth(), item.getHeight());
	}

	public TreeItem getItem() {
		return m_item;
	}

	public void setX(int x) {
		setLocation(x, getY());
	}

	public void setY(int y) {
		setLocation(getX(), y);
	}

	public String getTitle() {
		return getName();
	}

	public void setTitle(String title) {
	}
}
