/*
 * Loads, edits and stores what one amenu row opens, found by keyID. The constructor reads the
 * title, typeOperation and the five ids. save writes typeOperation and the ids back to that row
 * but not the title. systemID is kept as given and is neither read nor saved.
 */
package com.braleria.model.dataModel;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import com.braleria.DB.DBConnect;
import com.braleria.model.Util.Log;

/**
 * What a function item (a row of amenu) opens: by its typeOperation a list (2 with a bill, 3 with an
 * edit form), a report (4), a process (5) or an edit form (6), of the source system.
 */
public class AhMenu {
	private int keyID;
	private int systemID;
	private String title = "";
	private int typeOperation;
	private int listID;
	private int reportID;
	private int processID;
	private int editID;
	private int sourceSystemID;

	public AhMenu(int keyID, int systemID) {
		this.keyID = keyID;
		this.systemID = systemID;
		try {
			PreparedStatement ps = DBConnect.getConn().prepareStatement("select title, typeOperation, idList, idReport,"
					+ " idProcess, idEdit, idSourceSystem from amenu where keyID = ?");
			// The finally closes the statement even when the query fails.
			try {
				ps.setInt(1, keyID);
				ResultSet rs = ps.executeQuery();
				// With no row for keyID, the title stays empty and every number stays 0.
				if (rs.next()) {
					title = rs.getString(1);
					typeOperation = rs.getInt(2);
					listID = rs.getInt(3);
					reportID = rs.getInt(4);
					processID = rs.getInt(5);
					editID = rs.getInt(6);
					sourceSystemID = rs.getInt(7);
				}
			} finally {
				ps.close();
			}
		} catch (Exception ex) {
			Log.error("AhMenu", ex);
		}
	}

	/** Stores what the menu opens. */
	public void save() throws Exception {
		PreparedStatement ps = DBConnect.getConn().prepareStatement("update amenu set typeOperation = ?, idList = ?,"
				+ " idReport = ?, idProcess = ?, idEdit = ?, idSourceSystem = ? where keyID = ?");
		try {
			// The order matches the placeholders, with keyID last for the where clause.
			int[] values = { typeOperation, listID, reportID, processID, editID, sourceSystemID, keyID };
			// JDBC parameters count from 1, hence i + 1.
			for (int i = 0; i < values.length; i++)
				ps.setInt(i + 1, values[i]);
			// If no row has this keyID, the update changes nothing and raises no error.
			ps.executeUpdate();
		} finally {
			ps.close();
		}
	}

	public int getKeyID() {
		return keyID;
	}

	public int getSystemID() {
		return systemID;
	}

	public String getTitle() {
		return title;
	}

	public void setTypeOperation(int typeOperation) {
		this.typeOperation = typeOperation;
	}

	public int getListID() {
		return listID;
	}

	public void setListID(int listID) {
		this.listID = listID;
	}

	public int getReportID() {
		return reportID;
	}

	public void setReportID(int reportID) {
		this.reportID = reportID;
	}

	public int getProcessID() {
		return processID;
	}

	public void setProcessID(int processID) {
		this.processID = processID;
	}

	public int getEditID() {
		return editID;
	}

	public void setEditID(int editID) {
		this.editID = editID;
	}

	public int getSourceSystemID() {
		return sourceSystemID;
	}

	public void setSourceSystemID(int sourceSystemID) {
		this.sourceSystemID = sourceSystemID;
	}
}
