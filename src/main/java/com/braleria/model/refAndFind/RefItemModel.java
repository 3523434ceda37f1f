package com.braleria.model.refAndFind;

import com.braleria.DB.DBConnect;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Log;
import com.braleria.model.dataModel.SystemAll;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * The objects that use a reference (RefItem): references filtered by it as their filter tree,
 * lists filtered by it, lists, reports and references whose find conditions look values up in it,
 * and edit forms and bills that (or whose fields) pick from it.
 */
public class RefItemModel extends AbstractTableModel {
	static final String[] TYPES = { "", "参考", "报表", "列表", "处理", "单据", "编辑", "业务" };
	private static final String[] TITLES = { "类型", "系统", "名称", "标题" };
	private static final String FIND = " in (select idFind from afindfield where refID = ? and systemIDRef = ?)";
	/** Type, then the query of the users of a reference (key, system), giving idSystem, keyID, name, title. */
	private static final Object[][] QUERIES = {
			{ 1, "select idSystem, keyID, name, title from areference where idTreeModel = ? and systemIDTree = ?" },
			{ 3, "select idSystem, keyID, name, title from alist where idFilterTree = ? and systemIDTree = ?" },
			{ 3, "select idSystem, keyID, name, title from alist where idFind" + FIND },
			{ 2, "select idSystem, keyID, name, title from areport where findID" + FIND },
			{ 1, "select idSystem, keyID, name, title from areference where idFind" + FIND },
			{ 6, "select idSystem, keyID, name, title from aform where refID = ? and systemIDRef = ?" },
			{ 5, "select idSystem, keyID, name, title from abill where refID = ? and systemIDRef = ?" },
			{ 6, "select idSystem, keyID, name, title from aform where keyID in (select idForm from aformfield"
					+ " where not isBill and refID = ? and systemIDRef = ?)" },
			{ 5, "select idSystem, keyID, name, title from abill where keyID in (select idForm from aformfield"
					+ " where isBill and refID = ? and systemIDRef = ?)" } };
	private Vector items = new Vector();

	/** Finds the objects that use the reference; true when there are any. */
	public boolean isHaveRef(int idSystem, int keyID) {
		items = new Vector();
		SystemAll systems = new SystemAll();
		Set seen = new HashSet();
		for (int q = 0; q < QUERIES.length; q++) {
			int type = ((Integer) QUERIES[q][0]).intValue();
			try {
				PreparedStatement ps = DBConnect.getConn().prepareStatement((String) QUERIES[q][1]);
				ps.setInt(1, keyID);
				ps.setInt(2, idSystem);
				ResultSet rs = ps.executeQuery();
				while (rs.next()) {
					if (seen.add(type + "_" + rs.getInt(1) + "_" + rs.getInt(2)))
						items.add(new RefItem(type, rs.getInt(1), rs.getInt(2), systems.getSystemTitle(rs.getInt(1)),
								rs.getString(3), rs.getString(4)));
				}
				ps.close();
			} catch (Exception ex) {
				Log.error("isHaveRef", ex);
			}
		}
		fireTableDataChanged();
		return items.size() > 0;
	}

	public RefItem getField(int row) {
		return row < 0 || row >= items.size() ? null : (RefItem) items.get(row);
	}

	/** Writes the rows to an Excel (.xls) file. */
	public void exportFile(File file) {
		writeXls(this, file);
	}

	/** Writes the column titles and the rows of a table model to an Excel (.xls) file. */
	public static void writeXls(TableModel model, File file) {
		try (HSSFWorkbook book = new HSSFWorkbook(); OutputStream out = new FileOutputStream(file)) {
			Sheet sheet = book.createSheet();
			Row row = sheet.createRow(0);
			for (int col = 0; col < model.getColumnCount(); col++)
				row.createCell(col).setCellValue(model.getColumnName(col));
			for (int i = 0; i < model.getRowCount(); i++) {
				row = sheet.createRow(i + 1);
				for (int col = 0; col < model.getColumnCount(); col++) {
					Object value = model.getValueAt(i, col);
					row.createCell(col).setCellValue(value == null ? "" : value.toString());
				}
			}
			book.write(out);
		} catch (Exception ex) {
			throw new RuntimeException(ex.getMessage(), ex);
		}
	}

	public int getRowCount() {
		return items.size();
	}

	public int getColumnCount() {
		return TITLES.length;
	}

	public String getColumnName(int col) {
		return BundleData.getSetString(TITLES[col]);
	}

	public Object getValueAt(int row, int col) {
		Object value = getField(row).values[col];
		return col == 0 ? BundleData.getSetString(String.valueOf(value)) : value;
	}
}
