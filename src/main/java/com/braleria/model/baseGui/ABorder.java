package com.braleria.model.baseGui;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/** The border of the platform's panels. */
public class ABorder {

	public static Border getABorder() {
		return BorderFactory.createEtchedBorder();
	}
}
