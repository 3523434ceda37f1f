package com.braleria.model.formItems;

/** What every item of a layout page has: a name, a place, a size and the field group (page) it is on. */
public class BaseItem extends ItemBounds {
	private int fieldGroup;

	public int getFieldGroup() {
		return fieldGroup;
	}

	public void setFieldGroup(int fieldGroup) {
		this.fieldGroup = fieldGroup;
	}
}
