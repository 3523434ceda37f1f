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

/**
 * A bill (row of abill): a form with, when its bill type is above 0, a body. Besides the head
 * layout it has a body layout and a print format (xmlFile); Save As keeps further layouts or print
 * formats under their own names (abillfile).
 */
public class BillModel extends FormModel {
	private int billType;
	private String bodyFormFile = null;
	private String xmlFile = null;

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
		PreparedStatement ps = DBConnect.getConn().prepareStatement("update abill set billType = ? where keyID = ?");
		try {
			ps.setInt(1, billType);
			ps.setInt(2, getKeyID());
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
}
