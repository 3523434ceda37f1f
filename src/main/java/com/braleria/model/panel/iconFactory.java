package com.braleria.model.panel;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The platform's icons, looked up by name under /images. A name with no picture gives a blank
 * placeholder of the asked size.
 */
public class iconFactory {

	/** The resource path of an image, or null when the picture is missing. */
	public static URL getImageURL(String name) {
		if (name == null)
			return null;
		URL url = iconFactory.class.getResource("/images/" + name + ".png");
		if (url == null)
			url = iconFactory.class.getResource("/images/" + name + ".gif");
		return url;
	}

	public static ImageIcon getImageIcon(String name, int size) {
		URL url = getImageURL(name);
		if (url != null)
			return new ImageIcon(url);
		return new ImageIcon(new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB));
	}

	public static ImageIcon getUser16ImageIcon(String name) {
		return getImageIcon(name, 16);
	}

	public static Icon getUser48ImageIcon(String name) {
		return getImageIcon(name, 48);
	}

	/** The file name of a picture, as an HTML label or an ImageIcon reads it; "" when missing. */
	public static String getUserFileImageIcon(String name) {
		URL url = getImageURL(name);
		return url == null ? "" : url.toString();
	}
}
