package com.braleria.model.billModel;

import com.braleria.DB.DBConnect;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.Vector;

/**
 * An edit form (row of aform) with its fields (aformfield): name, title, the layout file made by
 * the form designer and the preview row count of its table. Key 0 is a new form, stored by save().
 */
public class FormModel {
	private int keyID;
	private int systemID;
	private String name = "";
	private String title = "";
	private String formFile = null;
	private int tableRow;
	private int state = 0;

	/** Loads the form (or bill) of this key; key 0 starts a new one. ctx: the window context. */
	public FormModel(int keyID, int systemID, Properties ctx) {
		this.keyID = keyID;
		this.systemID = systemID;
		if (keyID > 0) {
			try {
				load();
				state = 1;
			} catch (SQLException ex) {
				throw new RuntimeException(ex);
			}
		}
	}

	/** The table of the form rows. */
	protected String getFormTable() {
		return "aform";
	}

	/** Reads the columns of the form row; a bill reads its own columns as well. */
	protected void load() throws SQLException {
		PreparedStatement ps = DBConnect.getConn()
				.prepareStatement("select * from " + getFormTable() + " where keyID = ?");
		try {
			ps.setInt(1, keyID);
			ResultSet rs = ps.executeQuery();
			if (!rs.next())
				throw new SQLException("no " + getFormTable() + " " + keyID);
			readRow(rs);
		} finally {
			ps.close();
		}
	}

	protected void readRow(ResultSet rs) throws SQLException {
		systemID = rs.getInt("idSystem");
		name = rs.getString("name");
		title = rs.getString("title");
		formFile = rs.getString("formFile");
		tableRow = rs.getInt("tableRow");
	}

	/** Inserts a new form (state 0) or updates its name, title and table rows. */
	public void save() throws SQLException {
		PreparedStatement ps;
		if (state == 0) {
			ps = DBConnect.getConn().prepareStatement("insert into " + getFormTable()
					+ " (name, title, tableRow, idSystem) values (?,?,?,?)", Statement.RETURN_GENERATED_KEYS);
			ps.setInt(4, systemID);
		} else {
			ps = DBConnect.getConn().prepareStatement("update " + getFormTable()
					+ " set name = ?, title = ?, tableRow = ? where keyID = ?");
			ps.setInt(4, keyID);
		}
		try {
			ps.setString(1, name);
			ps.setString(2, title);
			ps.setInt(3, tableRow);
			ps.executeUpdate();
			if (state == 0) {
				ResultSet rs = ps.getGeneratedKeys();
				rs.next();
				keyID = rs.getInt("keyID");
				state = 1;
			}
		} finally {
			ps.close();
		}
	}

	/** Stores a path column of the form row. */
	protected void savePath(String column, File file) {
		try {
			PreparedStatement ps = DBConnect.getConn()
					.prepareStatement("update " + getFormTable() + " set " + column + " = ? where keyID = ?");
			try {
				ps.setString(1, file == null ? null : file.getPath());
				ps.setInt(2, keyID);
				ps.executeUpdate();
			} finally {
				ps.close();
			}
		} catch (SQLException ex) {
			throw new RuntimeException(ex);
		}
	}

	public int getKeyID() {
		return keyID;
	}

	public int getSystemID() {
		return systemID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setState(int state) {
		this.state = state;
	}

	/** Rows shown by the designer's table preview (0: the default). */
	public int getTableRow() {
		return tableRow;
	}

	/** An edit form has no body. */
	public boolean isHaveBody() {
		return false;
	}

	/** The layout file, or null before the first layout is saved. */
	public File getFormFile() {
		return formFile == null ? null : new File(formFile);
	}

	/** Links the saved layout file to the form. */
	public void saveFormXml(File file) {
		savePath("formFile", file);
		formFile = file.getPath();
	}

	/** The head (isBody false) or body fields, all groups. */
	public FormFieldModel getDesignFieldModel(boolean isBody) {
		return getDesignFieldModel(isBody, -1);
	}

	/** The head or body fields of one field group. */
	public FormFieldModel getDesignFieldModel(boolean isBody, int group) {
		try {
			return new FormFieldModel(keyID, getFormTable().equals("abill"), isBody, group);
		} catch (SQLException ex) {
			throw new RuntimeException(ex);
		}
	}

	/** The field groups (Integer, ascending) of the head fields. */
	public Vector getFieldGroups() {
		return groups(false);
	}

	/** The field groups of the fields laid out one page per group: body fields when there is a body. */
	public Vector getFieldGroups2() {
		return groups(isHaveBody());
	}

	private Vector groups(boolean isBody) {
		Vector groups = new Vector();
		Vector fields = getDesignFieldModel(isBody).getFields();
		for (int i = 0; i < fields.size(); i++) {
			Integer group = Integer.valueOf(((EditField) fields.get(i)).getFieldGroup());
			if (!groups.contains(group))
				groups.add(group);
		}
		java.util.Collections.sort(groups);
		if (groups.isEmpty())
			groups.add(Integer.valueOf(0));
		return groups;
	}
}
