/*
 * A split pane for the given orientation, with one-touch expand arrows and no border of its own.
 */
package com.braleria.model.baseGui;

import javax.swing.JSplitPane;

/** The platform's split pane. */
public class AJSplitPane extends JSplitPane {

	public AJSplitPane(int orientation) {
		super(orientation);
		setOneTouchExpandable(true);
		setBorder(null);
	}
}
