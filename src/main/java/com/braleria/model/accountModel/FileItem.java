/*
 * Holds one afile row in memory: read fills it from a query row, and save inserts it while keyID
 * is 0 or else updates it by keyID. The idSystem, idMenuTree and idMenu keys are written only by
 * the insert.
 */
package com.braleria.model.accountModel;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;

import com.braleria.DB.DBConnect;

/** A document of a menu item (a row of afile): its path and who made and checked it. The file itself stays where it is. */
public class FileItem {
	/**
	 * Column order shared by FileModel's select, read and both statements in save; changing it
	 * means changing read's indexes and the date entries 6 and 8 in save.
	 */
	static final String COLS = "typeFile, title, filePath, memo, version, creater, createDate, checker, checkDate";
	/**
	 * 0 marks a row not yet in the database; read or the insert in save set the real key.
	 */
	int keyID;
	int idSystem;
	int idMenuTree;
	int idMenu;
	private int state = 0;
	private String typeFile = "";
	private String title = "";
	private String filePath = "";
	private String memo = "";
	private String version = "";
	private String creater = "";
	private Date createDate = null;
	private String checker = "";
	private Date checkDate = null;

	FileItem(int idSystem, int idMenuTree, int idMenu) {
		this.idSystem = idSystem;
		this.idMenuTree = idMenuTree;
		this.idMenu = idMenu;
	}

	/** Reads the columns keyID, COLS. */
	void read(ResultSet rs) throws Exception {
		// Index 1 is keyID and indexes 2 to 10 follow COLS; SQL NULL strings come back as null.
		keyID = rs.getInt(1);
		typeFile = rs.getString(2);
		title = rs.getString(3);
		filePath = rs.getString(4);
		memo = rs.getString(5);
		version = rs.getString(6);
		creater = rs.getString(7);
		createDate = rs.getDate(8);
		checker = rs.getString(9);
		checkDate = rs.getDate(10);
		state = -1;
	}

	/** Inserts a new document or stores the changed one. */
	public void save() throws Exception {
		// The update turns COLS into "typeFile = ?, title = ?, …, checkDate = ?", nine
		// placeholders with keyID as the tenth; the insert has twelve, the nine columns then the
		// three owner keys.
		PreparedStatement ps = DBConnect.getConn().prepareStatement(keyID == 0
				? "insert into afile (" + COLS + ", idSystem, idMenuTree, idMenu) values (?,?,?,?,?,?,?,?,?,?,?,?) returning keyID"
				: "update afile set " + COLS.replaceAll(",", " = ?,") + " = ? where keyID = ?");
		try {
			Object[] values = { typeFile, title, filePath, memo, version, creater,
					createDate == null ? null : new java.sql.Date(createDate.getTime()), checker,
					checkDate == null ? null : new java.sql.Date(checkDate.getTime()) };
			// Array entries 6 and 8 are the dates, bound as DATE so a null date goes as a typed
			// null; the rest go as VARCHAR.
			for (int i = 0; i < values.length; i++)
				ps.setObject(i + 1, values[i], i == 6 || i == 8 ? java.sql.Types.DATE : java.sql.Types.VARCHAR);
			if (keyID == 0) {
				ps.setInt(10, idSystem);
				ps.setInt(11, idMenuTree);
				ps.setInt(12, idMenu);
				// The insert's returning clause yields the new key as a one-row result, hence
				// executeQuery.
				ResultSet rs = ps.executeQuery();
				rs.next();
				keyID = rs.getInt(1);
			} else {
				ps.setInt(10, keyID);
				ps.executeUpdate();
			}
		} finally {
			ps.close();
		}
		state = -1;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getTypeFile() {
		return typeFile;
	}

	public void setTypeFifle(String typeFile) {
		this.typeFile = typeFile;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFilePath() {
		return filePath == null ? "" : filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getCreater() {
		return creater;
	}

	public void setCreater(String creater) {
		this.creater = creater;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public String getChecker() {
		return checker;
	}

	public void setChecker(String checker) {
		this.checker = checker;
	}

	public Date getCheckDate() {
		return checkDate;
	}

	public void setCheckDate(Date checkDate) {
		this.checkDate = checkDate;
	}
}
