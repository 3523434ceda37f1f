package com.braleria.model.designFIle;

/**
 * A design file of a bill or report: a print format (isReport) or an input layout. A system file
 * is the object's own preset one; the others are copies kept under a name and title. Active: the
 * object uses it now.
 */
public class AhDesignFile {
	private final int billID;
	private final int reportID;
	private final int systemID;
	private final String name;
	private final String title;
	private final String filePath;
	private final boolean isReport;
	private final boolean isSystem;
	private final boolean isActive;

	AhDesignFile(int billID, int reportID, int systemID, String name, String title, String filePath, boolean isReport,
			boolean isSystem, boolean isActive) {
		this.billID = billID;
		this.reportID = reportID;
		this.systemID = systemID;
		this.name = name;
		this.title = title;
		this.filePath = filePath;
		this.isReport = isReport;
		this.isSystem = isSystem;
		this.isActive = isActive;
	}

	public int getBillID() {
		return billID;
	}

	/** Lists keep no design files here: always 0. */
	public int getListID() {
		return 0;
	}

	public int getReportID() {
		return reportID;
	}

	public int getSystemID() {
		return systemID;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getFilePath() {
		return filePath;
	}

	public boolean isReport() {
		return isReport;
	}

	public boolean isSystem() {
		return isSystem;
	}

	public boolean isActive() {
		return isActive;
	}
}
