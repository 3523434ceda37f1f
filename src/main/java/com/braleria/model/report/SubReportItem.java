package com.braleria.model.report;

/** A sub-report of a report (row of areportsub; key 0 until stored), or a report offered as one. */
public class SubReportItem {
	int keyID;
	int subReportID;
	int systemID;
	String title = "";
	String name = "";

	SubReportItem() {
	}

	SubReportItem(int subReportID, int systemID, String title, String name) {
		this.subReportID = subReportID;
		this.systemID = systemID;
		this.title = title;
		this.name = name;
	}

	public int getSubReportID() {
		return subReportID;
	}

	/** The system of the sub-report. */
	public int getSystemID() {
		return systemID;
	}

	public String getTitle() {
		return title;
	}

	public String toString() {
		return title;
	}
}
