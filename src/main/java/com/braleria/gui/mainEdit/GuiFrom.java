package com.braleria.gui.mainEdit;

import com.braleria.model.panel.IFrame;

import javax.swing.JScrollPane;

/** The scrolling holder of a layout canvas of a designer window (mode 1 menu, 2 form). */
public class GuiFrom extends JScrollPane {
	private EditPanel guiPanel;

	public GuiFrom(IFrame frame, int mode) {
		guiPanel = new EditPanel(mode);
		setViewportView(guiPanel);
	}

	public EditPanel getGuiPanel() {
		return guiPanel;
	}
}
