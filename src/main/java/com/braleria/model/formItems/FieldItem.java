package com.braleria.model.formItems;

/** A data field on a layout page (its name is the field name), with its tab order. */
public class FieldItem extends TextItem {
	private int tabIndex;

	public int getTabIndex() {
		return tabIndex;
	}

	public void setTabIndex(int tabIndex) {
		this.tabIndex = tabIndex;
	}
}
