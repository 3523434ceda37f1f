package com.braleria.gui.element.editElement;

import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

import com.braleria.model.panel.iconFactory;

/**
 * A button drawn on a picture looked up by name (stretched over the button, with the text over it);
 * setImageName changes the picture, e.g. for hover and pressed states. With no picture of that
 * name it is a plain button.
 */
public class ImageButton extends CommButton {

	private Image m_image;

	public ImageButton(String text, String imageName) {
		super(text);
		setHorizontalTextPosition(SwingConstants.CENTER);
		setImageName(imageName);
	}

	public void setImageName(String imageName) {
		URL url = iconFactory.getImageURL(imageName);
		m_image = url == null ? null : new ImageIcon(url).getImage();
		setContentAreaFilled(m_image == null);
		repaint();
	}

	protected void paintComponent(Graphics g) {
		if (m_image == null) {
			super.paintComponent(g);
			return;
		}
		Graphics scratch = g.create();
		scratch.drawImage(m_image, 0, 0, getWidth(), getHeight(), this);
		ui.paint(scratch, this);
		scratch.dispose();
	}
}
