package com.braleria.model.panel;

/**
 * An element placed on a layout canvas (EditPanel): a component with a position and size that the
 * canvas selects, moves and resizes, and whose title the property dialog edits.
 */
public interface IEditElement {
	int getX();

	int getY();

	int getWidth();

	int getHeight();

	void setX(int x);

	void setY(int y);

	/** Component.setSize: the resize handles and drawUtil.trasform call it. */
	void setSize(int width, int height);

	String getName();

	/** The text shown by the element (label text, field title, box text). */
	String getTitle();

	void setTitle(String title);
}
