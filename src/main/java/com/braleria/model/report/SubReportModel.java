/*
 * Keeps the ordered sub-report list of one report as an editable two-column table, loaded from
 * areportsub joined to areport for each sub-report's title and name. Rows change only in memory:
 * add() appends a blank item, setValueAt() copies a report picked from getAllSubReport() into a
 * row, and delete() queues stored rows for removal. save() writes the queued deletions first, then
 * inserts or updates each remaining row with its list position as orderNo.
 */
package com.braleria.model.report;

import com.braleria.DB.DBConnect;
import com.braleria.model.Util.BundleData;
import com.braleria.model.baseModel.UpdateTableModel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * The sub-reports of a report (areportsub), in their order: column 0 the sub-report (picked among
 * the reports marked as sub-reports), column 1 its name. save() stores new, changed and deleted rows.
 */
public class SubReportModel extends UpdateTableModel {
	private final reportModel report;
	/**
	 * Items in display order; each index becomes orderNo when saved.
	 */
	private final Vector rows = new Vector();
	/**
	 * Removed items that already had an areportsub row, held until save() deletes them.
	 */
	private final Vector deleted = new Vector();

	SubReportModel(reportModel report) {
		this.report = report;
		try {
			// The left join keeps a sub-report row even when its report is missing from areport;
			// title and name then come back null.
			PreparedStatement ps = DBConnect.getConn().prepareStatement("select s.keyID, s.subReportID, s.subSystemID, r.title, "
					+ "r.name from areportsub s left join areport r on r.keyID = s.subReportID where s.idReport = ? order by s.orderNo");
			ps.setInt(1, report.getKeyID());
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				SubReportItem item = new SubReportItem(rs.getInt(2), rs.getInt(3), rs.getString(4), rs.getString(5));
				item.keyID = rs.getInt(1);
				rows.add(item);
			}
			ps.close();
		} catch (SQLException ex) {
			throw new RuntimeException(ex);
		}
	}

	/** The reports marked as sub-reports, but this one. */
	public Vector getAllSubReport() {
		Vector reports = new Vector();
		try {
			PreparedStatement ps = DBConnect.getConn().prepareStatement(
					"select keyID, idSystem, title, name from areport where isSubReport and keyID <> ? order by keyID");
			ps.setInt(1, report.getKeyID());
			ResultSet rs = ps.executeQuery();
			while (rs.next())
				reports.add(new SubReportItem(rs.getInt(1), rs.getInt(2), rs.getString(3), rs.getString(4)));
			ps.close();
		} catch (SQLException ex) {
			throw new RuntimeException(ex);
		}
		return reports;
	}

	public void save() throws SQLException {
		Connection c = DBConnect.getConn();
		for (int i = 0; i < deleted.size(); i++) {
			PreparedStatement ps = c.prepareStatement("delete from areportsub where keyID = ?");
			ps.setInt(1, ((SubReportItem) deleted.get(i)).keyID);
			ps.executeUpdate();
			ps.close();
		}
		// Cleared so a later save does not delete the same keys again.
		deleted.clear();
		for (int i = 0; i < rows.size(); i++) {
			SubReportItem item = getFieldItem(i);
			// Key 0 means the item has no row yet. Both statements take four parameters in the
			// same order, the fourth being the owning report for an insert and the row key for an
			// update; the third row, for example, is stored with orderNo 2.
			PreparedStatement ps = c.prepareStatement(item.keyID == 0
					? "insert into areportsub (subReportID, subSystemID, orderNo, idReport) values (?,?,?,?) returning keyID"
					: "update areportsub set subReportID = ?, subSystemID = ?, orderNo = ? where keyID = ?");
			ps.setInt(1, item.subReportID);
			ps.setInt(2, item.systemID);
			ps.setInt(3, i);
			ps.setInt(4, item.keyID == 0 ? report.getKeyID() : item.keyID);
			if (item.keyID == 0) {
				ResultSet rs = ps.executeQuery();
				rs.next();
				// Keeping the generated key makes the next save update this row instead of
				// inserting it again.
				item.keyID = rs.getInt(1);
			} else
				ps.executeUpdate();
			ps.close();
		}
	}

	public void add() {
		rows.add(new SubReportItem());
		changed();
	}

	public void delete(int row) {
		if (row < 0 || row >= rows.size())
			return;
		SubReportItem item = (SubReportItem) rows.remove(row);
		// Items never saved (key 0) have no row to delete and are simply dropped.
		if (item.keyID > 0)
			deleted.add(item);
		changed();
	}

	public SubReportItem getFieldItem(int row) {
		return (SubReportItem) rows.get(row);
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return 2;
	}

	public String getColumnName(int col) {
		return BundleData.getSetString(col == 0 ? "子报表" : "报表名称");
	}

	public boolean isCellEditable(int row, int col) {
		// Only the sub-report column is editable; the name follows from the picked report.
		return col == 0;
	}

	public Object getValueAt(int row, int col) {
		SubReportItem item = getFieldItem(row);
		return col == 0 ? item.title : item.name;
	}

	/** Column 0 takes the picked report (an item of getAllSubReport). */
	public void setValueAt(Object value, int row, int col) {
		// Values other than a picked item are ignored.
		if (!(value instanceof SubReportItem))
			return;
		// Copies the picked report's ids and texts but keeps the row's own keyID, so an existing
		// areportsub row is updated rather than replaced.
		SubReportItem from = (SubReportItem) value, item = getFieldItem(row);
		item.subReportID = from.subReportID;
		item.systemID = from.systemID;
		item.title = from.title;
		item.name = from.name;
		changed();
	}
}
