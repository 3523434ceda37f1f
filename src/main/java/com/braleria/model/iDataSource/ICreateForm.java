package com.braleria.model.iDataSource;

import com.braleria.model.refAndFind.FindModel;

import java.io.File;
import java.util.Vector;

/** An object whose title page the form designer lays out (a list or a report). */
public interface ICreateForm {
	String getName();

	String getTitle();

	/** The layout file, or null before the first layout is saved. */
	File getFormFile();

	/** Links the saved layout file to the object. */
	void saveFormXml(File file);

	/** The fields of the object (columns of the table preview). */
	Vector getFields();

	FindModel getFindCondition();

	/** The print format file. */
	File getXmlFile2();

	/** Save As: keeps a further layout (or print format) under this name and title. */
	void addListFile(String name, String title, boolean isReport);
}
