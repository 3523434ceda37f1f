package com.braleria.gui.element.editElement;

import javax.swing.JButton;

import com.braleria.model.Util.ITabindex;
import com.braleria.model.panel.IWindow;
import com.braleria.model.panel.iconFactory;

/**
 * A button of a window: text, an icon looked up by name, a tooltip and a mnemonic. It has its
 * preferred size from the start, which callers read before any layout.
 */
public class CommButton extends JButton implements ITabindex {

	public CommButton(String text) {
		super(text);
		setSize(getPreferredSize());
	}

	public CommButton(String text, String iconName, char mnemonic) {
		this(text, null, iconName, mnemonic);
	}

	public CommButton(String text, String toolTip, String iconName, char mnemonic) {
		super(text);
		if (toolTip != null)
			setToolTipText(toolTip);
		if (iconName != null && iconName.length() > 0)
			setIcon(iconFactory.getUser16ImageIcon(iconName));
		setMnemonic(mnemonic);
		setSize(getPreferredSize());
	}

	public void setIWindow(IWindow window) {
		putClientProperty("IWindow", window);
	}

	public void setTabIndex(int index) {
		putClientProperty("tabIndex", new Integer(index));
	}
}
