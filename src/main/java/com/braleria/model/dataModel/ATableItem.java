/*
 * Edits one table's column definitions, turns the edits into DDL on the table's own connection,
 * and records titles and display types in the system dictionary; a second part builds the
 * foreign-key diagram. Column edits through setValueAt, addNew and delete all pass through
 * changed(), which marks the item changed and notifies the update listeners. save() issues DDL
 * only for state 0 or 1, then makes the current names and types the remembered ones, so the next
 * alter compares against what was just written. Foreign keys are saved after that. initFkTable
 * must run before isCreateFK, because isCreateFK reads myTable.
 */
package com.braleria.model.dataModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import com.braleria.DB.DBConnect;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.SystemEnv;
import com.braleria.model.baseModel.EditType;

/**
 * One table definition of a connection, and the table model of its columns (0 name, 1 title,
 * 2 SQL type, 3 display type shown by its EditType name, 4 primary key). save() creates the table (state 0) or alters it
 * (state 1) in its database and keeps the titles and display types in the system dictionary;
 * then it saves the changed foreign keys. For the key diagram it holds the tables shown
 * (initFkTable) and the foreign keys of this table.
 */
public class ATableItem extends AbstractTableModel {
	/**
	 * The order matches the cases of getValueAt and setValueAt; index 4, the primary key, is the
	 * only Boolean column.
	 */
	private static final String[] TITLES = { "列名", "标题", "数据类型", "显示类型", "主键" };
	private final String connName;
	private String tableName = "";
	/** The name in the database; null before the table is created. */
	private String oldName;
	private String title = "";
	private String fkFile;
	/**
	 * -1 saved, 0 not yet in the database, 1 changed; once 0, only save() moves it, because
	 * setState and changed() leave 0 alone.
	 */
	private int state;
	/**
	 * AhColumnSelect rows, replaced as a whole by loadColumn.
	 */
	private Vector columns = new Vector();
	/**
	 * Columns removed since the last save; alter drops only those that have an oldName, that is,
	 * those that exist in the database.
	 */
	private final Vector deleted = new Vector();
	private int curRow = -1;
	private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);
	private AhTable myTable;
	/**
	 * The tables of the key diagram; each one's tableNo is its index when it was added.
	 */
	private final Vector tables = new Vector();
	private final Vector fks = new Vector();

	ATableItem(String connName, String tableName, String title, String fkFile) {
		this.connName = connName;
		this.tableName = tableName;
		this.title = title;
		this.fkFile = fkFile;
		// An empty name means a table still to be created: ("conn", "", ...) gives oldName null
		// and state 0, so save() runs createSQL.
		oldName = tableName.length() == 0 ? null : tableName;
		state = oldName == null ? 0 : -1;
	}

	String getConnName() {
		return connName;
	}

	int getState() {
		return state;
	}

	/**
	 * Re-reads the columns from the database and drops pending deletions; state is not touched.
	 */
	public void loadColumn() {
		AhTable table = new AhTable(tableName, connName);
		table.loadColumn();
		columns = table.columns;
		deleted.clear();
		fireTableDataChanged();
	}

	/** A new column, added at the end. */
	public void addNew() {
		columns.add(new AhColumnSelect());
		changed();
		fireTableRowsInserted(columns.size() - 1, columns.size() - 1);
	}

	public void delete(int row) {
		if (row < 0 || row >= columns.size())
			return;
		// The removed column is kept so alter can drop it by its old name; a column added since
		// the last save has no oldName and simply disappears.
		deleted.add(columns.remove(row));
		changed();
		fireTableRowsDeleted(row, row);
	}

	private void changed() {
		// A new table stays 0 so that save() still creates it rather than altering it.
		if (state != 0)
			state = 1;
		listeners.firePropertyChange("#DATACHANGED#", null, Integer.valueOf(1));
	}

	public void save() throws Exception {
		if (state == 0 || state == 1) {
			Connection c = DBConnect.getConn(connName);
			// The DDL on this connection is committed or rolled back as one unit, and auto-commit
			// is restored either way.
			c.setAutoCommit(false);
			try {
				Statement st = c.createStatement();
				if (oldName == null)
					st.execute(createSQL());
				else
					alter(st);
				st.close();
				saveDictionary();
				c.commit();
			} catch (Exception ex) {
				c.rollback();
				throw ex;
			} finally {
				c.setAutoCommit(true);
			}
			// After the commit, today's names become the old ones: a column renamed from a to b
			// now has oldName b, so the next save issues no second rename.
			oldName = tableName;
			deleted.clear();
			for (int i = 0; i < columns.size(); i++) {
				AhColumnSelect col = (AhColumnSelect) columns.get(i);
				col.oldName = col.name;
				col.oldType = col.typeName;
			}
			state = -1;
		}
		// Keys are saved after the table so that a column added in this save exists before a
		// constraint names it; this loop runs even when the table itself is unchanged (state -1).
		for (int i = 0; i < fks.size(); i++) {
			ATableFk fk = (ATableFk) fks.get(i);
			if (fk.getState() >= 0)
				fk.save();
		}
	}

	private String createSQL() {
		// Example: columns id int (key) and name text give "create table t (id int, name text,
		// primary key (id))".
		StringBuffer sql = new StringBuffer("create table " + tableName + " (");
		StringBuffer key = new StringBuffer();
		for (int i = 0; i < columns.size(); i++) {
			AhColumnSelect col = (AhColumnSelect) columns.get(i);
			sql.append(i > 0 ? ", " : "").append(col.name).append(' ').append(col.typeName);
			if (col.pk)
				key.append(key.length() > 0 ? ", " : "").append(col.name);
		}
		if (key.length() > 0)
			sql.append(", primary key (").append(key).append(')');
		return sql.append(')').toString();
	}

	private void alter(Statement st) throws Exception {
		// The rename runs first, so every later statement can use the new name.
		if (!oldName.equalsIgnoreCase(tableName))
			st.execute("alter table " + oldName + " rename to " + tableName);
		String alter = "alter table " + tableName;
		for (int i = 0; i < deleted.size(); i++) {
			AhColumnSelect col = (AhColumnSelect) deleted.get(i);
			if (col.oldName != null)
				st.execute(alter + " drop column " + col.oldName);
		}
		for (int i = 0; i < columns.size(); i++) {
			AhColumnSelect col = (AhColumnSelect) columns.get(i);
			// A column with no oldName was added since the last save; only createSQL reads the pk
			// flag, so alter never changes the key.
			if (col.oldName == null) {
				st.execute(alter + " add column " + col.name + " " + col.typeName);
				continue;
			}
			if (!col.oldName.equalsIgnoreCase(col.name))
				st.execute(alter + " rename column " + col.oldName + " to " + col.name);
			// "using name::type" converts the existing values; it refers to the new name because
			// the rename above has already run.
			if (!col.oldType.equalsIgnoreCase(col.typeName))
				st.execute(alter + " alter column " + col.name + " type " + col.typeName + " using " + col.name
						+ "::" + col.typeName);
		}
	}

	/** Writes the titles and display types of the table and its columns to the system database. */
	private void saveDictionary() throws Exception {
		Connection sys = DBConnect.getConn();
		// Deleting under both the new and the old name leaves no stale rows after a rename; for a
		// new table both parameters are the same name.
		String[] del = { "delete from atablecol where connName = ? and tableName in (?, ?)",
				"delete from atable where connName = ? and tableName in (?, ?)" };
		for (int i = 0; i < del.length; i++) {
			PreparedStatement ps = sys.prepareStatement(del[i]);
			ps.setString(1, connName);
			ps.setString(2, tableName);
			ps.setString(3, oldName == null ? tableName : oldName);
			ps.executeUpdate();
			ps.close();
		}
		PreparedStatement ps = sys.prepareStatement("insert into atable (connName, tableName, title, fkFile) values (?,?,?,?)");
		ps.setString(1, connName);
		ps.setString(2, tableName);
		ps.setString(3, title);
		ps.setString(4, fkFile);
		ps.executeUpdate();
		ps.close();
		ps = sys.prepareStatement("insert into atablecol (connName, tableName, colName, title, displayType) values (?,?,?,?,?)");
		for (int i = 0; i < columns.size(); i++) {
			AhColumnSelect col = (AhColumnSelect) columns.get(i);
			ps.setString(1, connName);
			ps.setString(2, tableName);
			ps.setString(3, col.name);
			ps.setString(4, col.title);
			ps.setInt(5, col.displayType);
			ps.executeUpdate();
		}
		ps.close();
	}

	/** Reads this table, its foreign keys and the tables they refer to, for the key diagram. */
	public void initFkTable() {
		tables.clear();
		fks.clear();
		myTable = new AhTable(tableName, connName);
		myTable.base = true;
		myTable.loadColumn();
		tables.add(myTable);
		try {
			Connection c = DBConnect.getConn(connName);
			DatabaseMetaData md = c.getMetaData();
			// The imported keys of this table in the connection's current schema; skipping KEY_SEQ
			// other than 1 keeps one row per key, so a key on several columns appears by its first
			// column only.
			ResultSet rs = md.getImportedKeys(null, c.getSchema(), tableName);
			while (rs.next()) {
				if (rs.getInt("KEY_SEQ") != 1)
					continue;
				// The referenced table is read and added to the diagram when it is not already
				// there.
				AhTable to = getTableFromName(rs.getString("PKTABLE_NAME"));
				String from = rs.getString("FKCOLUMN_NAME");
				String toCol = rs.getString("PKCOLUMN_NAME");
				fks.add(new ATableFk(this, rs.getString("FK_NAME"), from, to.getName(), toCol,
						myTable.getFieldColumn(from), to.getFieldColumn(toCol),
						rs.getInt("DELETE_RULE") == DatabaseMetaData.importedKeyCascade, true));
			}
		} catch (Exception ex) {
			com.braleria.model.Util.Log.error("initFkTable", ex);
		}
	}

	/** A new foreign key from this table's column fromCol to the primary key of the table to. */
	public ATableFk isCreateFK(int fromCol, AhTable to) throws Exception {
		// Null when the target is missing or is this table, or the column index is out of range of
		// myTable.
		if (to == null || to.getName().equalsIgnoreCase(tableName) || fromCol < 0 || fromCol >= myTable.getRowCount())
			return null;
		AhColumnSelect from = myTable.getAllField(fromCol);
		if (!from.isCanFK())
			return null;
		int toCol = -1;
		// The first primary-key column of the target; the loop stops as soon as toCol is set.
		for (int i = 0; i < to.getRowCount() && toCol < 0; i++) {
			if (to.getAllField(i).pk)
				toCol = i;
		}
		if (toCol < 0)
			throw new Exception(BundleData.getString("没有主键的表") + ": " + to.getName());
		// For table order and column cust the name is fk_order_cust; the key is created unstored
		// (state 0), so the next save() adds the constraint.
		ATableFk fk = new ATableFk(this, "fk_" + tableName + "_" + from.name, from.name, to.getName(),
				to.getAllField(toCol).name, fromCol, toCol, false, false);
		// The column is marked as used by a key and its row repainted.
		from.setCanFK(false);
		myTable.fireTableRowsUpdated(fromCol, fromCol);
		fks.add(fk);
		return fk;
	}

	public AhTable getMyTable() {
		return myTable;
	}

	public AhTableAll getTableAll() {
		return new AhTableAll(connName);
	}

	/** Adds a table to the diagram; false when it is there already. */
	public boolean addTable(AhTable table) {
		if (table == null || findTable(table.getName()) != null)
			return false;
		// tableNo records the table's position in the list.
		table.tableNo = tables.size();
		tables.add(table);
		return true;
	}

	AhTable findTable(String name) {
		for (int i = 0; i < tables.size(); i++) {
			AhTable table = (AhTable) tables.get(i);
			if (table.getName().equalsIgnoreCase(name))
				return table;
		}
		return null;
	}

	/** The table of the diagram with this name, read and added when it is not there. */
	public AhTable getTableFromName(String name) {
		AhTable table = findTable(name);
		if (table == null) {
			table = new AhTable(name, connName);
			table.loadColumn();
			addTable(table);
		}
		return table;
	}

	public int getTableCount() {
		return tables.size();
	}

	public AhTable getTable(int index) {
		return (AhTable) tables.get(index);
	}

	public void moveOut(AhTable table) {
		tables.remove(table);
	}

	public void moveOut(ATableFk fk) {
		fks.remove(fk);
	}

	public Vector getFkItems() {
		return fks;
	}

	public int getTableFKs() {
		return fks.size();
	}

	public ATableFk getTableFK(int index) {
		return (ATableFk) fks.get(index);
	}

	/** The selected foreign key, or null. */
	public ATableFk getTableFK() {
		for (int i = 0; i < fks.size(); i++) {
			if (getTableFK(i).isSelect())
				return getTableFK(i);
		}
		return null;
	}

	/** The layout file of the key diagram. */
	public String getFile() {
		// A default name in the design directory built from the connection and the table, kept in
		// fkFile once computed.
		if (fkFile == null)
			fkFile = new File(SystemEnv.getDesignDir(), "fk_" + connName + "_" + tableName + ".xml").getPath();
		return fkFile;
	}

	/** Keeps the name of the layout file in the dictionary. */
	public void saveFile() throws Exception {
		Connection sys = DBConnect.getConn();
		PreparedStatement ps = sys.prepareStatement("update atable set fkFile = ? where connName = ? and tableName = ?");
		ps.setString(1, getFile());
		ps.setString(2, connName);
		ps.setString(3, tableName);
		// Update first, and insert a dictionary row only when none matched.
		if (ps.executeUpdate() == 0) {
			ps.close();
			ps = sys.prepareStatement("insert into atable (fkFile, connName, tableName, title) values (?,?,?,?)");
			ps.setString(1, getFile());
			ps.setString(2, connName);
			ps.setString(3, tableName);
			ps.setString(4, title);
			ps.executeUpdate();
		}
		ps.close();
	}

	public void addUpdateDataListener(PropertyChangeListener l) {
		listeners.addPropertyChangeListener(l);
	}

	public void setCurRow(int row) {
		curRow = row;
	}

	public void setState(int state) {
		// A table not yet created stays 0, so it is still created rather than altered.
		if (this.state != 0)
			this.state = state;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getRowCount() {
		return columns.size();
	}

	public int getColumnCount() {
		return TITLES.length;
	}

	public String getColumnName(int col) {
		return BundleData.getString(TITLES[col]);
	}

	public Class getColumnClass(int col) {
		return col == 4 ? Boolean.class : String.class;
	}

	public boolean isCellEditable(int row, int col) {
		return true;
	}

	public Object getValueAt(int row, int col) {
		AhColumnSelect column = (AhColumnSelect) columns.get(row);
		switch (col) {
		case 0:
			return column.name;
		case 1:
			return column.title;
		case 2:
			return column.typeName;
		case 3:
			// The stored display type is an int, shown by its EditType name and turned back into
			// the int in setValueAt.
			return EditType.getEditTypeName(column.displayType);
		default:
			return Boolean.valueOf(column.pk);
		}
	}

	public void setValueAt(Object value, int row, int col) {
		AhColumnSelect column = (AhColumnSelect) columns.get(row);
		switch (col) {
		case 0:
			// Values are stored trimmed; a null becomes the text "null" through String.valueOf.
			column.name = String.valueOf(value).trim();
			break;
		case 1:
			column.title = String.valueOf(value).trim();
			break;
		case 2:
			column.typeName = String.valueOf(value).trim();
			break;
		case 3:
			column.displayType = EditType.getEditType(String.valueOf(value));
			break;
		default:
			// The key column expects a Boolean, as getColumnClass declares for index 4.
			column.pk = ((Boolean) value).booleanValue();
		}
		changed();
		fireTableCellUpdated(row, col);
	}
}
