package com.braleria.model.formItems;

import javax.swing.SwingConstants;

/**
 * A text on a layout page: a field's label (isLab), the page title (isTitle) or a free text.
 * ailgn is a SwingConstants alignment (0 centre, 2 left, 4 right).
 */
public class TextItem extends BaseItem {
	private String title = "";
	private int ailgn = SwingConstants.LEFT;
	private boolean isLab = false;
	private boolean isTitle = false;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** Bean property of the title (the property "title" clashes with isTitle()), so that the XML file keeps it. */
	public String getText() {
		return title;
	}

	public void setText(String text) {
		this.title = text;
	}

	public int getAilgn() {
		return ailgn;
	}

	public void setAilgn(int ailgn) {
		this.ailgn = ailgn;
	}

	public boolean isLab() {
		return isLab;
	}

	/** Bean getter of isLab, so that the XML file keeps it. */
	public boolean getIsLab() {
		return isLab;
	}

	public void setIsLab(boolean isLab) {
		this.isLab = isLab;
	}

	public boolean isTitle() {
		return isTitle;
	}

	/** Bean getter of isTitle, so that the XML file keeps it. */
	public boolean getIsTitle() {
		return isTitle;
	}

	public void setIsTitle(boolean isTitle) {
		this.isTitle = isTitle;
	}
}
