package com.braleria.model.Util;

/** The Word template of a list is kept as Word XML: the file name of a chosen .doc becomes .xml. */
public class WordExportUtil {

	/** The .xml name of a .doc name ("a/b.doc" gives "a/b.xml"); other names are kept. */
	public static String changeDocToXml(String fileName) {
		if (fileName != null && fileName.toLowerCase().endsWith(".doc"))
			return fileName.substring(0, fileName.length() - 4) + ".xml";
		return fileName;
	}
}
