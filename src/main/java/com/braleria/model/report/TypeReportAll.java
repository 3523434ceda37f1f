package com.braleria.model.report;

import com.braleria.DB.DBConnect;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Log;
import com.braleria.model.baseModel.AType;
import com.braleria.model.baseModel.ATypeAll;
import com.braleria.model.iDataSource.IRunDataSource;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * The report type tree (kind 3) and the reports of a type: the system reports of the report
 * center, or (isUser) the user-defined ones.
 */
public class TypeReportAll extends ATypeAll {
	private static final String[] COLUMNS = { "编号", "名称", "标题", "系统" };
	private final boolean isUser;

	public TypeReportAll(boolean isUser, boolean isDesign) {
		super(3, "areport", "报表类型");
		this.isUser = isUser;
	}

	/** Loads the reports of a type (all of them for the root) into it. */
	public void setTypeReportData(AType type) {
		Vector<Object[]> rows = new Vector<Object[]>();
		Vector<Integer> keys = new Vector<Integer>();
		try {
			PreparedStatement ps = DBConnect.getConn().prepareStatement("select keyID, name, title, idSystem from areport "
					+ "where isUser = ? and (? = 0 or idType = ?) order by keyID");
			ps.setBoolean(1, isUser);
			ps.setInt(2, type.getKeyID());
			ps.setInt(3, type.getKeyID());
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				keys.add(Integer.valueOf(rs.getInt(1)));
				rows.add(new Object[] { Integer.valueOf(rs.getInt(1)), rs.getString(2), rs.getString(3), Integer.valueOf(rs.getInt(4)) });
			}
			ps.close();
		} catch (SQLException ex) {
			Log.error("setTypeReportData", ex);
		}
		String[] titles = new String[COLUMNS.length];
		for (int i = 0; i < titles.length; i++)
			titles[i] = BundleData.getString(COLUMNS[i]);
		type.setData(titles, rows, keys);
	}

	/** A new report of the type, stored at once. */
	public reportModel addNewReport(AType type, boolean isUser) {
		reportModel report = new reportModel(0, SYSTEM, null);
		report.setTitle(BundleData.getSetString("新报表"));
		report.setParentID(type == null ? 0 : type.getKeyID());
		report.setUser(isUser);
		try {
			report.save();
		} catch (SQLException ex) {
			throw new RuntimeException(ex);
		}
		if (type != null)
			setTypeReportData(type);
		return report;
	}

	public IRunDataSource getReportModel(AType type, int row) {
		int key = type.getKey(row);
		return key == 0 ? null : new reportModel(key, ((Number) type.getValueAt(row, 3)).intValue(), null);
	}

	/** Deletes the report of a row with its files list, field settings and sub-reports. */
	public void deleteReport(AType type, int row) {
		try {
			String[] tables = { "areportfile", "areportfield", "areportsub" };
			for (int i = 0; i < tables.length; i++) {
				PreparedStatement ps = DBConnect.getConn().prepareStatement("delete from " + tables[i] + " where idReport = ?");
				ps.setInt(1, type.getKey(row));
				ps.executeUpdate();
				ps.close();
			}
			deleteObject(type, row);
		} catch (SQLException ex) {
			throw new RuntimeException(ex);
		}
		setTypeReportData(type);
	}
}
