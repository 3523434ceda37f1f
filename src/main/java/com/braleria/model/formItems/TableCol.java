package com.braleria.model.formItems;

/** A column of a page table: the body field's name and whether it is shown. */
public class TableCol {
	private String name = "";
	private boolean show = true;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}
}
