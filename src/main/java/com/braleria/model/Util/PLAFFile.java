package com.braleria.model.Util;

import javax.swing.UIManager;

/** The look and feel of the platform's windows. */
public class PLAFFile {

	private static String design = "N";

	/** "Y" when the designer runs: it takes the cross-platform look and feel. */
	public static void setDesign(String isDesign) {
		design = isDesign;
		try {
			UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
		} catch (Exception e) {
			Log.error("setDesign", e);
		}
	}

	public static String getDesign() {
		return design;
	}
}
