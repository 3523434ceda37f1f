package com.braleria.model.panel;

import com.braleria.model.mainModel.MainListItem;

/** A window holding a layout canvas: the menu designer and the form designer. */
public interface IFrame {
	MenuData getFormPanel();

	void setSelectItem(MainListItem item);

	void setTitle(String title);
}
