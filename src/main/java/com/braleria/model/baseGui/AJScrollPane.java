/*
 * A JScrollPane that takes the platform's etched panel border as soon as it is built.
 */
package com.braleria.model.baseGui;

import javax.swing.JScrollPane;

/** The platform's scroll pane. */
public class AJScrollPane extends JScrollPane {

	public AJScrollPane() {
		super();
		setBorder(ABorder.getABorder());
	}
}
