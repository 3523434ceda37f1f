/*
 * Keeps the condition rows in a Vector that also backs the Swing table. The constructor loads the
 * header and rows for a positive key. Deleting a saved row parks it in a list until saveItem().
 * saveItem() first saves a new header so the rows have an idFind. It then deletes the parked rows
 * and inserts or updates every remaining row, using its current position as orderNo.
 * changAdvParamter() turns #name# placeholders into rows, and setValueAt() converts typed input
 * per column kind.
 */
package com.braleria.model.refAndFind;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.braleria.DB.DBConnect;
import com.braleria.model.Util.BundleData;
import com.braleria.model.baseModel.UpdateTableModel;

/**
 * The find conditions of a list or report (header in afind, rows FindFieldModel in afindfield).
 * The owner keeps getKeyID(); 0 until the first save. Edits fire #DATACHANGED# to the update
 * listeners. For written SQL, the parameters #name# of the SQL are conditions too.
 */
public class FindModel extends UpdateTableModel {
	/** The table columns, also the columns of afindfield. */
	static final String[] COLS = { "name", "title", "findType", "defaultValue", "leftBracket", "relation",
			"leftBracket2", "fieldName", "operation", "findValue", "rightBracket", "align", "format", "compare", "width",
			"isMust", "refType", "refObject", "refCondition", "refFieldName", "lngRefGroup", "isFix", "message", "memo",
			"isReadOnly", "isShow", "rowNo", "colNo", "saveValue" };
	/**
	 * Resource keys, translated per column in getColumnName(); they must keep the order and length
	 * of COLS.
	 */
	private static final String[] TITLES = { "名称", "标题", "类型", "缺省值", "(", "关系", "(", "字段", "操作符", "值", ")",
			"对齐", "格式", "匹配", "宽度", "必输", "参考类型", "参考对象", "参考条件", "参考字段", "参考组", "固定条件", "提示", "备注",
			"只读", "显示", "行", "列", "保存值" };
	private int keyID;
	private String title = "", name = "", memo = "", fixCondition = "";
	/**
	 * These defaults stay in place for a new header and when load() finds no afind row.
	 */
	private int width = 400, height = 300;
	private boolean autoSaveValue = false, spFind = false, lnkEdit = false;
	private Vector rows = new Vector();
	/**
	 * Saved rows removed since the last saveItem(); only rows with a positive key are put here.
	 */
	private final Vector deleted = new Vector();
	private Vector allFindField = new Vector();
	/**
	 * -1 means no current row; getCurField() then gets null from getField()'s range check.
	 */
	private int curRow = -1;

	/** Reads the find conditions with the key; 0 makes new ones. */
	public FindModel(int keyID) {
		this.keyID = keyID;
		if (keyID > 0)
			load();
	}

	/**
	 * Column indexes into COLS: 15 isMust, 21 isFix, 24 isReadOnly, 25 isShow, 28 saveValue.
	 */
	static boolean isBoolean(int col) {
		return col == 15 || col == 21 || col == 24 || col == 25 || col == 28;
	}

	/**
	 * 14 width, 20 lngRefGroup, 26 rowNo, 27 colNo.
	 */
	static boolean isInt(int col) {
		return col == 14 || col == 20 || col == 26 || col == 27;
	}

	/**
	 * Any exception is logged and swallowed, so the model keeps whatever was read before the
	 * failure. Each row's cells take whatever getObject returns for the named column, replacing
	 * the typed defaults, and state -1 marks the row as saved.
	 */
	private void load() {
		try {
			Connection c = DBConnect.getConn();
			PreparedStatement ps = c.prepareStatement(
					"select title, name, width, height, memo, autoSaveValue, fixCondition from afind where keyID = ?");
			ps.setInt(1, keyID);
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				title = rs.getString(1);
				name = rs.getString(2);
				width = rs.getInt(3);
				height = rs.getInt(4);
				memo = rs.getString(5);
				autoSaveValue = rs.getBoolean(6);
				fixCondition = rs.getString(7);
			}
			ps.close();
			ps = c.prepareStatement("select * from afindfield where idFind = ? order by orderNo");
			ps.setInt(1, keyID);
			rs = ps.executeQuery();
			while (rs.next()) {
				FindFieldModel f = new FindFieldModel("");
				for (int i = 0; i < COLS.length; i++)
					f.values[i] = rs.getObject(COLS[i]);
				f.keyID = rs.getInt("keyID");
				f.refID = rs.getInt("refID");
				f.systemIDRef = rs.getInt("systemIDRef");
				f.referencefieldID = rs.getInt("referencefieldID");
				f.state = -1;
				rows.add(f);
			}
			ps.close();
		} catch (Exception ex) {
			com.braleria.model.Util.Log.error("FindModel", ex);
		}
	}

	/** Stores the header; a new one gets its key. */
	public void save() throws Exception {
		Connection c = DBConnect.getConn();
		// A new header uses an insert with "returning keyID", which must be run with
		// executeQuery() to read the key. An existing header is updated, with its key bound as
		// parameter 8.
		PreparedStatement ps = c.prepareStatement(keyID == 0
				? "insert into afind (title, name, width, height, memo, autoSaveValue, fixCondition) values (?,?,?,?,?,?,?) returning keyID"
				: "update afind set title=?, name=?, width=?, height=?, memo=?, autoSaveValue=?, fixCondition=? where keyID=?");
		ps.setString(1, title);
		ps.setString(2, name);
		ps.setInt(3, width);
		ps.setInt(4, height);
		ps.setString(5, memo);
		ps.setBoolean(6, autoSaveValue);
		ps.setString(7, fixCondition);
		if (keyID != 0)
			ps.setInt(8, keyID);
		if (keyID == 0) {
			ResultSet rs = ps.executeQuery();
			rs.next();
			keyID = rs.getInt(1);
		} else
			ps.executeUpdate();
		ps.close();
	}

	/** Stores the conditions by their state, in their order. */
	public void saveItem() throws Exception {
		// Rows carry idFind, so a new header must have its key before any row is inserted.
		if (keyID == 0)
			save();
		Connection c = DBConnect.getConn();
		// Deletions run before inserts and updates, and the list is cleared so they are not
		// repeated on the next save.
		for (int i = 0; i < deleted.size(); i++) {
			PreparedStatement ps = c.prepareStatement("delete from afindfield where keyID = ?");
			ps.setInt(1, ((FindFieldModel) deleted.get(i)).keyID);
			ps.executeUpdate();
			ps.close();
		}
		deleted.clear();
		// There is one ",?" per column. With the leading "?" and the four trailing ones, an insert
		// has 29 + 5 = 34 placeholders: 29 cells, refID, systemIDRef, referencefieldID, orderNo
		// and idFind.
		StringBuffer marks = new StringBuffer();
		for (int i = 0; i < COLS.length; i++)
			marks.append(",?");
		// The update has the same 33 assignments, and its "where keyID = ?" becomes parameter 34.
		// This lets both statements share the binding loop below.
		String set = String.join("=?,", COLS) + "=?,refID=?,systemIDRef=?,referencefieldID=?,orderNo=?";
		for (int row = 0; row < rows.size(); row++) {
			FindFieldModel f = getField(row);
			PreparedStatement ps = f.keyID == 0
					? c.prepareStatement("insert into afindfield (" + String.join(",", COLS)
							+ ",refID,systemIDRef,referencefieldID,orderNo,idFind) values (?" + marks + ",?,?,?,?) returning keyID")
					: c.prepareStatement("update afindfield set " + set + " where keyID = ?");
			for (int i = 0; i < COLS.length; i++)
				ps.setObject(i + 1, f.values[i]);
			ps.setInt(COLS.length + 1, f.refID);
			ps.setInt(COLS.length + 2, f.systemIDRef);
			ps.setInt(COLS.length + 3, f.referencefieldID);
			// orderNo is the row index, so the saved order follows the table, and load() sorts by
			// it.
			ps.setInt(COLS.length + 4, row);
			// Parameter 34 is idFind for an insert and the row's own key for an update.
			ps.setInt(COLS.length + 5, f.keyID == 0 ? keyID : f.keyID);
			if (f.keyID == 0) {
				ResultSet rs = ps.executeQuery();
				rs.next();
				f.keyID = rs.getInt(1);
			} else
				ps.executeUpdate();
			ps.close();
			// Every row is written whatever its state; the state is only reset to saved
			// afterwards.
			f.state = -1;
		}
	}

	public int getKeyID() {
		return keyID;
	}

	public void add() {
		// Picks the first free name "condN", starting from the row count plus one. For example,
		// with rows cond1 and cond3, n starts at 3, which is taken, so the new row is cond4.
		int n = rows.size() + 1;
		while (getField("cond" + n) != null)
			n++;
		rows.add(new FindFieldModel("cond" + n));
		changed();
	}

	public void delete(int row) {
		if (row < 0 || row >= rows.size())
			return;
		FindFieldModel f = getField(row);
		// A row never saved has no stored copy, so it is simply dropped.
		if (f.keyID > 0)
			deleted.add(f);
		rows.remove(row);
		changed();
	}

	/** Adds a condition for each parameter #name# of the SQL that has none yet. */
	public void changAdvParamter(String sql) {
		// Names are matched case-insensitively through getField(String), and a name is checked
		// again after each addition. So "a = #id# and b = #ID#" adds one row "id", whose field
		// name (column 7) is also set to the parameter.
		Matcher m = Pattern.compile("#(\\w+)#").matcher(sql == null ? "" : sql);
		boolean added = false;
		while (m.find()) {
			if (getField(m.group(1)) == null) {
				FindFieldModel f = new FindFieldModel(m.group(1));
				f.values[7] = m.group(1);
				rows.add(f);
				added = true;
			}
		}
		// Listeners are notified only when at least one row was added.
		if (added)
			changed();
	}

	public FindFieldModel getField(int row) {
		// An out-of-range row yields null instead of throwing; getCurField() relies on this for
		// curRow -1.
		return row < 0 || row >= rows.size() ? null : (FindFieldModel) rows.get(row);
	}

	public FindFieldModel getField(String name) {
		for (int i = 0; i < rows.size(); i++)
			if (getField(i).getName().equalsIgnoreCase(name))
				return getField(i);
		return null;
	}

	public void setCurRow(int row) {
		curRow = row;
	}

	public FindFieldModel getCurField() {
		return getField(curRow);
	}

	/** The first condition of a reference group that has a reference. */
	public FindFieldModel getFieldFromRefGroup(int group) {
		for (int i = 0; i < rows.size(); i++)
			if (getField(i).getlngRefGroup() == group && getField(i).getRefID() > 0)
				return getField(i);
		return null;
	}

	/** The fixed conditions (FindFieldModel), in order. */
	public Vector getFixFind() {
		Vector fix = new Vector();
		for (int i = 0; i < rows.size(); i++)
			if (getField(i).isFix())
				fix.add(getField(i));
		return fix;
	}

	/** The fields a condition may test, given by the owner. */
	public Vector getAllFindField() {
		return allFindField;
	}

	public void setAllFindField(Vector fields) {
		allFindField = fields == null ? new Vector() : fields;
	}

	/** Whether the owner's data source is a stored procedure. */
	public boolean isSPFind() {
		return spFind;
	}

	public void setSPFind(boolean spFind) {
		this.spFind = spFind;
	}

	/** Whether the conditions are edited linked to the owner's fields. */
	public void setLnkEdit(boolean lnkEdit) {
		this.lnkEdit = lnkEdit;
	}

	public boolean isLnkEdit() {
		return lnkEdit;
	}

	public void setState(int state) {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public boolean isAutoSaveValue() {
		return autoSaveValue;
	}

	public void setAutoSaveValue(boolean autoSaveValue) {
		this.autoSaveValue = autoSaveValue;
	}

	public String getFixCondition() {
		return fixCondition;
	}

	public void setFixCondition(String fixCondition) {
		this.fixCondition = fixCondition;
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return COLS.length;
	}

	public String getColumnName(int col) {
		return BundleData.getSetString(TITLES[col]);
	}

	public Class getColumnClass(int col) {
		return isBoolean(col) ? Boolean.class : isInt(col) ? Integer.class : String.class;
	}

	public boolean isCellEditable(int row, int col) {
		return true;
	}

	public Object getValueAt(int row, int col) {
		return getField(row).values[col];
	}

	public void setValueAt(Object value, int row, int col) {
		FindFieldModel f = getField(row);
		// A boolean cell is true for Boolean.TRUE or the text "true" in any case, and false
		// otherwise.
		if (isBoolean(col))
			f.values[col] = Boolean.valueOf(Boolean.TRUE.equals(value) || "true".equalsIgnoreCase(String.valueOf(value)));
		else if (isInt(col)) {
			try {
				// Trimmed text is parsed, so " 120 " becomes 120. Text such as "12a" returns
				// early, leaving the cell, the state and the listeners untouched.
				f.values[col] = Integer.valueOf(String.valueOf(value).trim());
			} catch (NumberFormatException e) {
				return;
			}
		} else
			f.values[col] = value == null ? "" : String.valueOf(value).trim();
		// Marks a saved row as changed; a new row keeps state 0.
		f.setState(1);
		fireTableCellUpdated(row, col);
		listeners.firePropertyChange("#DATACHANGED#", null, Integer.valueOf(1));
	}
}
