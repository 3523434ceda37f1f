/*
 * Shows an image item of a layout page on the canvas as a bordered label at the item's bounds.
 * When the item's path names an existing file, the label shows that image scaled to the item's
 * size; otherwise it shows the item's name. The title is the label's text.
 */
package com.braleria.gui.element.otherElement;

import com.braleria.model.formItems.ImageItem;
import com.braleria.model.panel.IEditElement;

import java.awt.Image;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/** A picture of a layout page on the canvas: its image file scaled to the box, or its name. */
public class ImageEditElement extends JLabel implements IEditElement {
	private ImageItem m_item;

	public ImageEditElement(ImageItem item) {
		super(item.getName(), SwingConstants.CENTER);
		m_item = item;
		setName(item.getName());
		setBorder(BorderFactory.createEtchedBorder());
		setBounds(item.getX(), item.getY(), item.getWidth(), item.getHeight());
		String image = item.getImageFile();
		// A missing path keeps the name as the text; the image is scaled only once here, so a
		// later resize does not rescale it.
		if (image != null && new File(image).isFile()) {
			setText("");
			setIcon(new ImageIcon(new ImageIcon(image).getImage().getScaledInstance(item.getWidth(),
					item.getHeight(), Image.SCALE_SMOOTH)));
		}
	}

	public ImageItem getItem() {
		return m_item;
	}

	/**
	 * Moves only the label; the item's own coordinates are left unchanged.
	 */
	public void setX(int x) {
		setLocation(x, getY());
	}

	public void setY(int y) {
		setLocation(getX(), y);
	}

	/**
	 * While an image is shown the text was cleared, so the title is "".
	 */
	public String getTitle() {
		return getText();
	}

	public void setTitle(String title) {
		setText(title);
	}
}
