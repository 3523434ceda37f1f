package com.braleria.model.Util;

import com.braleria.model.panel.IWindow;

/** An element that takes part in a window's tab order. */
public interface ITabindex {

	void setIWindow(IWindow window);

	void setTabIndex(int index);
}
