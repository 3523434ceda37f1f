package com.braleria.model.billModel;

import com.braleria.DB.DBConnect;
import com.braleria.DB.utilDB.FileDataUtil;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;
import java.util.Vector;

import com.braleria.model.Util.SystemEnv;
import com.braleria.model.dataModel.AhTable;
import com.braleria.model.designFIle.AhDesignFile;
import com.braleria.model.iDataSource.IDataSourceCreateReport;
import com.braleria.model.iDataSource.IRunDataSource;

/**
 * A bill (row of abill): a form with, when its bill type is above 0, a body. Besides the head
 * layout it has a body layout and a print format (xmlFile); Save As keeps further layouts or print
 * formats under their own names (abillfile).
 */
public class BillModel extends FormModel implements IRunDataSource, IDataSourceCreateReport {
	/** The bill's own head columns, after billType, as save() writes them. */
	private static final String BILL = "bodyTableName, extendCondition, isBatchShow, isZeroFillNull, isHaveFilter,"
			+ " isFillNullRow, isReportUserConnect, isSignleTable, pageSize, toolbarID";
	// No initial values: the superclass constructor reads the stored row before they would be set.
	private String bodyTableName;
	private String extendCondition;
	private boolean batchShow;
	private boolean zeroFillNull;
	private boolean haveFilter;
	private boolean fillNullRow;
	private boolean reportUserConnect;
	private boolean signleTable;
	private int pageSize;
	private int toolbarID;
	private int billType;
	private String bodyFormFile;
	private String xmlFile;

	public BillModel(int keyID, int systemID, Properties ctx) {
		super(keyID, systemID, ctx);
	}

	protected String getFormTable() {
		return "abill";
	}

	protected void readRow(ResultSet rs) throws SQLException {
		super.readRow(rs);
		billType = rs.getInt("billType");
		bodyFormFile = rs.getString("bodyFormFile");
		xmlFile = rs.getString("xmlFile");
		bodyTableName = rs.getString("bodyTableName");
		extendCondition = rs.getString("extendCondition");
		batchShow = rs.getBoolean("isBatchShow");
		zeroFillNull = rs.getBoolean("isZeroFillNull");
		haveFilter = rs.getBoolean("isHaveFilter");
		fillNullRow = rs.getBoolean("isFillNullRow");
		reportUserConnect = rs.getBoolean("isReportUserConnect");
		signleTable = rs.getBoolean("isSignleTable");
		pageSize = rs.getInt("pageSize");
		toolbarID = rs.getInt("toolbarID");
	}

	/** 0: head only; above 0: head and body. */
	public int getBillType() {
		return billType;
	}

	public void setBillType(int billType) {
		this.billType = billType;
	}

	public void save() throws SQLException {
		super.save();
		PreparedStatement ps = DBConnect.getConn().prepareStatement(
				"update abill set billType = ?, " + BILL.replaceAll(",", " = ?,") + " = ? where keyID = ?");
		try {
			Object[] values = { billType, getBodyTableName(), getExtendCondtion(), batchShow, zeroFillNull, haveFilter, fillNullRow,
					reportUserConnect, signleTable, pageSize, toolbarID, getKeyID() };
			for (int i = 0; i < values.length; i++)
				ps.setObject(i + 1, values[i]);
			ps.executeUpdate();
		} finally {
			ps.close();
		}
	}

	public boolean isHaveBody() {
		return billType > 0;
	}

	public File getBodyFormFile() {
		return bodyFormFile == null ? null : new File(bodyFormFile);
	}

	public void saveBodyFormXml(File file) {
		savePath("bodyFormFile", file);
		bodyFormFile = file.getPath();
	}

	/** The print format (report file) of the bill, or null. */
	public File getXmlFile() {
		return xmlFile == null ? null : new File(xmlFile);
	}

	/**
	 * Save As: copies the current layout (or, isReport, the print format) to a new file of this
	 * name, stores it with its name and title, and makes it the bill's current one, so that the
	 * designer goes on with the copy.
	 */
	public void addBillFile(String name, String title, boolean isReport) {
		File from = isReport ? getXmlFile() : getFormFile();
		String path = FileDataUtil.getNewFormFileName(name, false, false);
		if (isReport)
			path = path.substring(0, path.length() - 4) + ".jrxml";
		File to = new File(path);
		try {
			if (from != null && from.isFile())
				Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
			PreparedStatement ps = DBConnect.getConn().prepareStatement(
					"insert into abillfile (idBill, name, title, filePath, isReport) values (?,?,?,?,?)");
			try {
				ps.setInt(1, getKeyID());
				ps.setString(2, name);
				ps.setString(3, title);
				ps.setString(4, to.getPath());
				ps.setBoolean(5, isReport);
				ps.executeUpdate();
			} finally {
				ps.close();
			}
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
		if (isReport) {
			savePath("xmlFile", to);
			xmlFile = to.getPath();
		} else
			saveFormXml(to);
	}

	/** Design mode: the bill is edited in the designer, with its own context for references and checks. */
	public void setDesign() {
		if (getCtx() == null)
			setCtx(new Properties());
	}

	/** The head fields follow the head table, the body fields (bill types above 0) the body table. */
	public void initField(boolean isChange) {
		super.initField(isChange);
		if (isChange)
			followColumns(getFromFieldModel(true).getFields(),
					billType > 0 ? EditUtil.getColumns(getConnName(), bodyTableName) : new Vector(), 0);
	}

	/** Saves the body fields, then the head fields and the properties of both. */
	public void saveItem() throws SQLException {
		getFromFieldModel(true).saveItem();
		super.saveItem();
	}

	public String getBodyTableName() {
		return bodyTableName == null ? "" : bodyTableName;
	}

	public void setBodyTableName(String bodyTableName) {
		this.bodyTableName = bodyTableName;
	}

	public void setBodyAhTable(AhTable table) {
		if (table != null)
			bodyTableName = table.getName();
	}

	/** The body fields shown. */
	public int getCountBodyFields() {
		int count = 0;
		Vector fields = getFromFieldModel(true).getFields();
		for (int i = 0; i < fields.size(); i++)
			if (((EditField) fields.get(i)).isShow())
				count++;
		return count;
	}

	public String getExtendCondtion() {
		return extendCondition == null ? "" : extendCondition;
	}

	public void setExtendCondition(String extendCondition) {
		this.extendCondition = extendCondition;
	}

	public boolean isBatchShow() {
		return batchShow;
	}

	public void setBatchShow(boolean batchShow) {
		this.batchShow = batchShow;
	}

	public boolean isZeroFillNull() {
		return zeroFillNull;
	}

	public void setZeroFillNull(boolean zeroFillNull) {
		this.zeroFillNull = zeroFillNull;
	}

	public boolean isHaveFilter() {
		return haveFilter;
	}

	public void setHaveFilter(boolean haveFilter) {
		this.haveFilter = haveFilter;
	}

	public void setFillNullRow(boolean fillNullRow) {
		this.fillNullRow = fillNullRow;
	}

	public boolean isReportUserConnect() {
		return reportUserConnect;
	}

	public void setReportUserConnect(boolean reportUserConnect) {
		this.reportUserConnect = reportUserConnect;
	}

	public boolean isSignleTable() {
		return signleTable;
	}

	public void setSignleTable(boolean signleTable) {
		this.signleTable = signleTable;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/** The bill's toolbar (ToolBarModel), 0 for none yet. */
	public int getToolbarID() {
		return toolbarID;
	}

	public void setToolbarID(int toolbarID) {
		this.toolbarID = toolbarID;
	}

	/** A layout or print format kept by Save As (abillfile); shown by its title. */
	public static class BillFile {
		private final String title;
		private final String path;

		BillFile(String title, String path) {
			this.title = title;
			this.path = path;
		}

		public String getPath() {
			return path;
		}

		public String toString() {
			return title;
		}
	}

	private Vector getBillFiles(boolean isReport) {
		Vector files = new Vector();
		try {
			PreparedStatement ps = DBConnect.getConn().prepareStatement(
					"select title, filePath from abillfile where idBill = ? and isReport = ? order by keyID");
			try {
				ps.setInt(1, getKeyID());
				ps.setBoolean(2, isReport);
				ResultSet rs = ps.executeQuery();
				while (rs.next())
					files.add(new BillFile(rs.getString(1), rs.getString(2)));
			} finally {
				ps.close();
			}
		} catch (SQLException ex) {
			throw new RuntimeException(ex);
		}
		return files;
	}

	private static BillFile getCur(Vector files, File cur) {
		for (int i = 0; cur != null && i < files.size(); i++)
			if (((BillFile) files.get(i)).getPath().equals(cur.getPath()))
				return (BillFile) files.get(i);
		return null;
	}

	/** The print styles to choose from. */
	public Vector getReportFiles() {
		return getBillFiles(true);
	}

	/** The layouts to choose from. */
	public Vector getFormFiles() {
		return getBillFiles(false);
	}

	public BillFile getCurReportFile() {
		return getCur(getReportFiles(), getXmlFile());
	}

	public BillFile getCurFormFile() {
		return getCur(getFormFiles(), getFormFile());
	}

	/** Makes the print style of this index the current print format (stored at once). */
	public void setReportNo(int index, boolean isSave) {
		xmlFile = ((BillFile) getReportFiles().get(index)).getPath();
		if (isSave)
			savePath("xmlFile", new File(xmlFile));
	}

	/** Makes the layout of this index the current layout (always stored). */
	public void setFormFileNo(int index, boolean isSave) {
		saveFormXml(new File(((BillFile) getFormFiles().get(index)).getPath()));
	}

	/** Deletes the files and the Save As rows of the print formats or of the layouts. */
	private void clearFiles(boolean isReport, File[] current) throws SQLException {
		Vector files = getBillFiles(isReport);
		for (int i = 0; i < files.size(); i++)
			new File(((BillFile) files.get(i)).getPath()).delete();
		for (int i = 0; i < current.length; i++)
			if (current[i] != null)
				current[i].delete();
		PreparedStatement ps = DBConnect.getConn().prepareStatement(
				"delete from abillfile where idBill = ? and isReport = ?");
		try {
			ps.setInt(1, getKeyID());
			ps.setBoolean(2, isReport);
			ps.executeUpdate();
		} finally {
			ps.close();
		}
	}

	/** Deletes the print formats (and the compiled .jasper), so that a new one is made. */
	public void clearReportFile() {
		try {
			File xml = getXmlFile();
			clearFiles(true, new File[] { xml, xml == null ? null : jasperOf(xml) });
		} catch (SQLException ex) {
			throw new RuntimeException(ex);
		}
		xmlFile = null;
		savePath("xmlFile", null);
	}

	/** Deletes the layouts of the head and of the body. */
	public void clearFormFile() {
		try {
			clearFiles(false, new File[] { getFormFile(), getBodyFormFile() });
		} catch (SQLException ex) {
			throw new RuntimeException(ex);
		}
		saveFormXml(null);
		bodyFormFile = null;
		savePath("bodyFormFile", null);
	}

	private static File jasperOf(File xml) {
		String name = xml.getName();
		return new File(xml.getParentFile(), name.substring(0, name.lastIndexOf('.') + 1) + "jasper");
	}

	/** Takes a print format saved by the report designer as the bill's print format. */
	public void saveXml(File file) {
		try {
			File xml = getXmlFile();
			if (xml == null) {
				xmlFile = file.getPath();
				savePath("xmlFile", file);
			} else if (!xml.getCanonicalFile().equals(file.getCanonicalFile()))
				Files.copy(file.toPath(), xml.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/** Compiles the bill's print format into the .jasper file. */
	public void saveJasper(File file) {
		FileDataUtil.compileReport(getXmlFile(), file);
	}

	/** The Excel template in the design folder; written from the stored one when missing (else empty). */
	public File getExcleFile2() {
		File file = new File(SystemEnv.getDesignDir(), "excel_" + getKeyID() + ".xls");
		if (!file.exists()) {
			try {
				PreparedStatement ps = DBConnect.getConn().prepareStatement("select excelData from abill where keyID = ?");
				try {
					ps.setInt(1, getKeyID());
					ResultSet rs = ps.executeQuery();
					byte[] data = rs.next() ? rs.getBytes(1) : null;
					Files.write(file.toPath(), data == null ? new byte[0] : data);
				} finally {
					ps.close();
				}
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		}
		return file;
	}

	/** Stores the Excel template with the bill. */
	public void saveExcle(File file) {
		try {
			saveExcel(Files.readAllBytes(file.toPath()));
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/** Drops the stored Excel template and its local file. */
	public void clearExcleFile() {
		try {
			saveExcel(null);
		} catch (SQLException ex) {
			throw new RuntimeException(ex);
		}
		new File(SystemEnv.getDesignDir(), "excel_" + getKeyID() + ".xls").delete();
	}

	private void saveExcel(byte[] data) throws SQLException {
		PreparedStatement ps = DBConnect.getConn().prepareStatement("update abill set excelData = ? where keyID = ?");
		try {
			ps.setBytes(1, data);
			ps.setInt(2, getKeyID());
			ps.executeUpdate();
		} finally {
			ps.close();
		}
	}

	/** The SELECT of the body fields from the body table, for a bill with a body (the design check). */
	public String getEditSQL2() {
		return billType > 0 ? editSQL(getFromFieldModel(true).getFields(), getBodyTableName()) : "";
	}

	/**
	 * The bill's first layout and print format stay its presets (presetFormFile, presetXmlFile)
	 * while another one is in use; clearing the one in use clears its preset too.
	 */
	protected void savePath(String column, File file) {
		if (column.equals("formFile") || column.equals("xmlFile"))
			try {
				PreparedStatement ps = DBConnect.getConn().prepareStatement("update abill set preset" + column
						+ " = case when ? then coalesce(preset" + column + ", " + column + ") end where keyID = ?");
				try {
					ps.setBoolean(1, file != null);
					ps.setInt(2, getKeyID());
					ps.executeUpdate();
				} finally {
					ps.close();
				}
			} catch (SQLException ex) {
				throw new RuntimeException(ex);
			}
		super.savePath(column, file);
	}

	/** A layout opened from the design-file window becomes the bill's layout. */
	public void setFormDesignFile(AhDesignFile designFile) {
		saveFormXml(new File(designFile.getFilePath()));
	}

	/** A print format opened from the design-file window becomes the bill's print format. */
	public void setReportDesignFile(AhDesignFile designFile) {
		xmlFile = designFile.getFilePath();
		savePath("xmlFile", new File(xmlFile));
	}
}
