package com.braleria.model.formItems;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Vector;

/**
 * A layout XML file: its pages (PanelItem), each holding bean items. Written with XMLEncoder,
 * read with XMLDecoder.
 */
public class FormFile {
	private File file;
	private Vector tabs = new Vector();

	public FormFile() {
	}

	public void setFile(File file) {
		this.file = file;
	}

	public File getFile() {
		return file;
	}

	public Vector getTabs() {
		return tabs;
	}

	public void setTabs(Vector tabs) {
		this.tabs = tabs;
	}

	public void addTabObject(PanelItem item) {
		tabs.add(item);
	}

	/** The page at this position, or null. */
	public PanelItem getTab(int index) {
		if (index < 0 || index >= tabs.size())
			return null;
		return (PanelItem) tabs.get(index);
	}

	/** The page with this tab number, or null. */
	public PanelItem getTabNo(int tabNo) {
		for (int i = 0; i < tabs.size(); i++) {
			PanelItem item = (PanelItem) tabs.get(i);
			if (item.getTabNo() == tabNo)
				return item;
		}
		return null;
	}

	public void readXmlFile() throws Exception {
		XMLDecoder in = new XMLDecoder(new BufferedInputStream(new FileInputStream(file)));
		try {
			tabs = (Vector) in.readObject();
		} finally {
			in.close();
		}
	}

	/** Writes the pages; an unwritable file throws an unchecked exception (TitleDataUtil calls it unguarded). */
	public void saveXMLFile() {
		File dir = file.getAbsoluteFile().getParentFile();
		if (dir != null)
			dir.mkdirs();
		XMLEncoder out;
		try {
			out = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(file)));
		} catch (java.io.FileNotFoundException ex) {
			throw new RuntimeException(ex);
		}
		try {
			out.writeObject(tabs);
		} finally {
			out.close();
		}
	}
}
