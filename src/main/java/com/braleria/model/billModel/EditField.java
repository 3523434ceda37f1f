package com.braleria.model.billModel;

/**
 * A field of an edit form or bill (row of aformfield): where the default layout puts it (field
 * group = page, location 0 head / 1 foot, row number, width in columns), whether it is shown and,
 * for body fields, whether it is a column of the body table. State: 0 new, 1 changed, 2 to delete.
 */
public class EditField {
	private int keyID;
	private int lngOrder;
	private String name = "";
	private String title = "";
	private boolean show = true;
	private boolean select = true;
	private int fieldGroup;
	private int fieldLocal;
	private int lngRowNum = 1;
	private int lngRowWidth = 1;
	private int displayType;
	private int state = 0;

	public int getKeyID() {
		return keyID;
	}

	public void setKeyID(int keyID) {
		this.keyID = keyID;
	}

	public int getLngOrder() {
		return lngOrder;
	}

	public void setLngOrder(int lngOrder) {
		this.lngOrder = lngOrder;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** Shown on the form. */
	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	/** Visible on the form: the same flag as isShow. */
	public boolean isVisible() {
		return show;
	}

	/** A column of the body table. */
	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public int getFieldGroup() {
		return fieldGroup;
	}

	public void setFieldGroup(int fieldGroup) {
		this.fieldGroup = fieldGroup;
	}

	public int getFieldLocal() {
		return fieldLocal;
	}

	public void setFieldLocal(int fieldLocal) {
		this.fieldLocal = fieldLocal;
	}

	public int getLngRowNum() {
		return lngRowNum;
	}

	public void setLngRowNum(int lngRowNum) {
		this.lngRowNum = lngRowNum;
	}

	public int getLngRowWidth() {
		return lngRowWidth;
	}

	public void setLngRowWidth(int lngRowWidth) {
		this.lngRowWidth = lngRowWidth;
	}

	/** How the field is shown; 71 is an image field. */
	public int getDisplayType() {
		return displayType;
	}

	public void setDisplayType(int displayType) {
		this.displayType = displayType;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String toString() {
		return title;
	}
}
