package com.braleria.model.panel;

import com.braleria.gui.mainEdit.EditPanel;
import com.braleria.model.formItems.FormFile;
import com.braleria.model.formItems.PanelItem;
import com.braleria.model.mainModel.MainListItem;

import java.awt.Point;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JFrame;

/**
 * The data behind a layout canvas: the layout file and its current page, the page's components by
 * name (in insertion order), the lines, the page size and margins. The menu designer (DMenuData) and
 * the form designer (FormPanelData) extend it; the canvas calls back into it.
 */
public class MenuData {
	protected Map guiObjectMap = new HashMap(50);
	protected Vector guiobjectNameVector = new Vector(50);
	protected IFrame m_frame = null;
	protected EditPanel m_editPanel = null;
	protected PanelItem panelItem = null;
	protected FormFile formFile = null;
	protected File file = null;
	protected MainListItem m_item = null;
	protected Vector m_delItems = new Vector();
	protected int m_width = 600;
	protected int m_height = 400;
	protected int topMargin = 0;
	protected int bottomMargin = 0;
	protected int leftMargin = 0;
	protected int rightMargin = 0;
	private Vector lines = new Vector();

	public MenuData() {
	}

	public MenuData(IFrame frame) {
		m_frame = frame;
	}

	public MenuData(JFrame frame) {
		if (frame instanceof IFrame)
			m_frame = (IFrame) frame;
	}

	/** Rebuilds the canvas from this data. */
	public void Refurbish() {
		m_editPanel.deletePanelData();
		m_editPanel.setPanelData(this);
		m_editPanel.repaint();
	}

	public void addImageInPanel() {
	}

	public void addTextInPanel() {
	}

	public void saveFormData() {
	}

	public void setEditPanel(EditPanel editPanel) {
		m_editPanel = editPanel;
	}

	public void setTypeItem(MainListItem item, Vector datas) {
		m_item = item;
	}

	/** Registers a component of the page under its name; the first one of a name stays. */
	public void insertGuiObject(String name, Object guiObject) {
		if (!guiObjectMap.containsKey(name))
			guiObjectMap.put(name, guiObject);
		if (!guiobjectNameVector.contains(name))
			guiobjectNameVector.add(name);
	}

	public void delGuiObject(String name) {
		guiObjectMap.remove(name);
		guiobjectNameVector.remove(name);
	}

	public void clearAllGuiObject() {
		guiObjectMap.clear();
		guiobjectNameVector.removeAllElements();
	}

	public Map getGuiObjectMap() {
		return guiObjectMap;
	}

	public Vector getGuiObjectNameVector() {
		return guiobjectNameVector;
	}

	public int getWidth() {
		return m_width;
	}

	/** A width of 0 or less (a page not sized yet) is ignored. */
	public void setWidth(int width) {
		if (width > 0)
			m_width = width;
	}

	public int getHeight() {
		return m_height;
	}

	public void setHeight(int height) {
		if (height > 0)
			m_height = height;
	}

	public int getTopMargin() {
		return topMargin;
	}

	public FormFile getFormFile() {
		return formFile;
	}

	/** The lines of the page (LineItem, TrunLineItem); the canvas paints them. */
	public Vector getLines() {
		return lines;
	}

	/** The canvas tells the new selection. */
	public void setElements(Vector elements) {
	}

	/** The canvas tells the models of deleted elements (to delete on save). */
	public void setDelItems(Vector items) {
		for (int i = 0; i < items.size(); i++) {
			if (!m_delItems.contains(items.get(i)))
				m_delItems.add(items.get(i));
		}
	}

	/** "" when an element of this type may be added here, else the reason. */
	public String isCanAdd(int type) {
		return "";
	}

	/** A double click on an element that stands for an item. */
	public void inNextLayer(MainListItem item) {
	}

	public void addLineInPanel(Point start, Point end) {
	}

	public void addLine2InPanel(Point start, Point end, int dir, int endDir) {
	}
}
