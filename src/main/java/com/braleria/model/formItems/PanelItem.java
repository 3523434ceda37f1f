/*
 * Bean for one page of a layout file, which FormFile writes and reads through its get/set pairs
 * with XMLEncoder and XMLDecoder. tabNo is what FormFile.getTabNo matches, apart from the page's
 * position. getObjects returns the held Vector itself, so items added through it are kept.
 */
package com.braleria.model.formItems;

import java.util.Vector;

/**
 * One page of a layout file: its tab number, title, size and the bean items on it.
 */
public class PanelItem {
	private int tabNo;
	private String title = "";
	private int width;
	private int height;
	private Vector objects = new Vector();

	public PanelItem() {
	}

	public int getTabNo() {
		return tabNo;
	}

	public void setTabNo(int tabNo) {
		this.tabNo = tabNo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public Vector getObjects() {
		return objects;
	}

	public void setObjects(Vector objects) {
		this.objects = objects;
	}

	public void addObject(Object obj) {
		objects.add(obj);
	}
}
