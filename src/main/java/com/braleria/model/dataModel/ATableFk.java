package com.braleria.model.dataModel;

import java.sql.Connection;
import java.sql.Statement;

import com.braleria.DB.DBConnect;

/**
 * A foreign key of a table: its column fromColumnName refers to the primary key toColumnName of
 * toTableName. save() acts on the state: 2 drops the constraint, otherwise the constraint as it
 * was stored is dropped and the current one added, in one transaction.
 */
public class ATableFk {
	private final ATableItem item;
	private String fkName;
	private String fromColumnName;
	private final String toTableName;
	private final String toColumnName;
	private int fromCol;
	private final int toCol;
	private boolean delCascade;
	private boolean select = false;
	private int state;
	/** The constraint name in the database, null before it is created. */
	private String savedName;
	private String savedFromColumn;
	private String oldFromColumn;

	ATableFk(ATableItem item, String fkName, String fromColumnName, String toTableName, String toColumnName,
			int fromCol, int toCol, boolean delCascade, boolean stored) {
		this.item = item;
		this.fkName = fkName;
		this.fromColumnName = fromColumnName;
		this.toTableName = toTableName;
		this.toColumnName = toColumnName;
		this.fromCol = fromCol;
		this.toCol = toCol;
		this.delCascade = delCascade;
		savedName = stored ? fkName : null;
		savedFromColumn = fromColumnName;
		oldFromColumn = fromColumnName;
		state = stored ? -1 : 0;
	}

	public void save() throws Exception {
		Connection conn = DBConnect.getConn(item.getConnName());
		String table = getTableName();
		conn.setAutoCommit(false);
		try {
			Statement st = conn.createStatement();
			if (savedName != null)
				st.execute("alter table " + table + " drop constraint if exists " + savedName);
			if (state != 2)
				st.execute("alter table " + table + " add constraint " + fkName + " foreign key (" + fromColumnName
						+ ") references " + toTableName + " (" + toColumnName + ")"
						+ (delCascade ? " on delete cascade" : ""));
			st.close();
			conn.commit();
		} catch (Exception ex) {
			conn.rollback();
			throw ex;
		} finally {
			conn.setAutoCommit(true);
		}
		savedName = state == 2 ? null : fkName;
		oldFromColumn = savedFromColumn;
		savedFromColumn = fromColumnName;
		state = -1;
	}

	/** Whether both tables of the key are in the diagram. */
	public boolean isShown() {
		return item.findTable(getTableName()) != null && item.findTable(toTableName) != null;
	}

	public String getFKName() {
		return fkName;
	}

	public void setFKName(String fkName) {
		this.fkName = fkName;
	}

	public String getTableName() {
		return item.getTableName();
	}

	public String getToTableName() {
		return toTableName;
	}

	public String getToColumnName() {
		return toColumnName;
	}

	public String getFromColumnName() {
		return fromColumnName;
	}

	public void setFromColumnName(String fromColumnName) {
		this.fromColumnName = fromColumnName;
	}

	/** The column the key started from before its last save. */
	public String getOldFromColumn() {
		return oldFromColumn;
	}

	public int getFromCol() {
		return fromCol;
	}

	public void setFromCol(int fromCol) {
		this.fromCol = fromCol;
	}

	public int getToCol() {
		return toCol;
	}

	public boolean isDelCascade() {
		return delCascade;
	}

	public void setDelCascade(boolean delCascade) {
		this.delCascade = delCascade;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public void setState(int state) {
		this.state = state;
	}

	int getState() {
		return state;
	}
}
