package com.braleria.model.baseGui;

import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import com.braleria.model.panel.iconFactory;

/** A panel that paints the picture named by getImageName() as its background, when there is one. */
public class FPanel extends JPanel implements VetoableChangeListener {

	private ImageIcon background = null;
	private boolean isLoaded = false;

	/** The name of the background picture; null for none. */
	public String getImageName() {
		return null;
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (!isLoaded) {
			isLoaded = true;
			if (iconFactory.getImageURL(getImageName()) != null)
				background = iconFactory.getImageIcon(getImageName(), 1);
		}
		if (background != null)
			g.drawImage(background.getImage(), 0, 0, getWidth(), getHeight(), this);
	}

	public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
	}
}
