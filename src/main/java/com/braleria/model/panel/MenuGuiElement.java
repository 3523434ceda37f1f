/*
 * Shows a MenuImageItem on the canvas as a label whose name, text and bounds come from the model.
 * The picture is scaled to the box height minus 20, leaving room for the text below. Moves and
 * title edits change only the label; m_model is not updated here.
 */
package com.braleria.model.panel;

import com.braleria.model.formItems.MenuImageItem;

import java.awt.Image;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/** A box of a menu layout page on the canvas: its picture with its text below. */
public class MenuGuiElement extends JLabel implements IEditElement {
	private MenuImageItem m_model;

	public MenuGuiElement(MenuImageItem model) {
		super(model.getText(), SwingConstants.CENTER);
		m_model = model;
		setName(model.getName());
		setVerticalTextPosition(SwingConstants.BOTTOM);
		setHorizontalTextPosition(SwingConstants.CENTER);
		setBorder(BorderFactory.createEtchedBorder());
		setBounds(model.getX(), model.getY(), model.getWidth(), model.getHeight());
		// Width -1 keeps the picture's proportions. A 60-high box gets a 40-high icon, and a box
		// 28 high or less gets the 8 px minimum. A missing file leaves the label without an icon.
		if (model.getImageFile() != null && new File(model.getImageFile()).isFile())
			setIcon(new ImageIcon(new ImageIcon(model.getImageFile()).getImage().getScaledInstance(-1,
					Math.max(8, model.getHeight() - 20), Image.SCALE_SMOOTH)));
	}

	public MenuImageItem getModel() {
		return m_model;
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
