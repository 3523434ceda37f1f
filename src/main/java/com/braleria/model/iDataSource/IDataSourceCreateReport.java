package com.braleria.model.iDataSource;

import java.io.File;

/**
 * An object with a print format (bill, report) that the embedded report designer edits: its
 * report file, and what the designer's Save hands back (the .jrxml and, when there is one, the
 * compiled .jasper).
 */
public interface IDataSourceCreateReport {
	File getXmlFile();

	void saveXml(File file);

	void saveJasper(File file);
}
