/*
 * Holds one owner's data source in memory between DataSourceDesignDB.load and save, and runs it
 * for a preview. The table list, the join links (lnkTableCondition) and the output fields
 * (fieldColumn) are shared state: addTable and addSelectColumn fill them for type 0, and
 * createWholeSQL turns them into wholeSQL at save. For type 1, getRunSQL puts the find conditions'
 * default values into the written SQL before it is described or run. For type 2, execGetSQL calls
 * the procedure and reads back the SELECT it stored. loadDataSource then fills the preview rows
 * and columns that the table-model methods serve.
 */
package com.braleria.model.report;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Types;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.table.AbstractTableModel;

import com.braleria.DB.DBConnect;
import com.braleria.DB.baseDB.DataSourceDesignDB;
import com.braleria.DB.utilDB.SQLStatementException;
import com.braleria.model.Util.Log;
import com.braleria.model.baseModel.FieldColumn;
import com.braleria.model.baseModel.FieldModel;
import com.braleria.model.baseModel.ModelUtil;
import com.braleria.model.dataModel.AhColumnSelect;
import com.braleria.model.dataModel.AhTable;
import com.braleria.model.dataModel.AhTableAll;
import com.braleria.model.dataModel.LnkTableCondition;
import com.braleria.model.dataModel.ProcedureParaModel;
import com.braleria.model.iDataSource.IReportDataSource;
import com.braleria.model.refAndFind.FindFieldModel;
import com.braleria.model.refAndFind.FindModel;

/**
 * The data source of one owner (a bill, form, list, report or reference: typeObject, idObject),
 * stored in the system database. Type 0 builds its SELECT from picked tables and columns, joined
 * by their foreign keys; type 1 runs written SQL whose parameters #name# are find conditions; type
 * 2 calls a stored procedure that writes its SELECT into au_control.wholeSelect of the row whose
 * name is the procedure's. As a table model it holds the preview: one column per output field.
 */
public class DataSourceDesignModel extends AbstractTableModel implements IReportDataSource {
	/**
	 * Indexed by the join type held in column 3 of a link row, so 0 gives an inner join; any link
	 * row that createWholeSQL uses must hold a value from 0 to 3.
	 */
	private static final String[] JOINS = { " join ", " left join ", " right join ", " full join " };
	/**
	 * Group 1 is the parameter name, word characters only, looked up as a find condition's name;
	 * "#a b#" is not a parameter.
	 */
	private static final Pattern PARAM = Pattern.compile("#(\\w+)#");
	private final int typeObject;
	private final int idObject;
	private String title = "";
	private int typeDataSource = 0;
	private String connName = "";
	private String wholeSQL = "";
	private String userCondition = "";
	/**
	 * getWholeSQLCondination falls back to wholeSQL while this is blank or only spaces.
	 */
	private String wholeSQLCondination = "";
	private String formWhere = "";
	private Vector tables = new Vector();
	private final LnkTableCondition lnkTableCondition = new LnkTableCondition();
	private FieldColumn fieldColumn;
	private ProcedureParaModel paraModel = new ProcedureParaModel();
	private FindModel findModel = null;
	/**
	 * Built lazily by getTableAll for the current connection, and dropped by setConnName whenever
	 * the name changes.
	 */
	private AhTableAll tableAll = null;
	/**
	 * The preview's column titles and rows are swapped together by loadDataSource, so their sizes
	 * stay in step.
	 */
	private Vector columns = new Vector();
	private Vector rows = new Vector();

	/** Reads the data source of the owner; an owner without one gets an empty simple one. */
	public DataSourceDesignModel(int typeObject, int idObject) {
		this.typeObject = typeObject;
		this.idObject = idObject;
		initModel();
	}

	/**
	 * The tables, links and procedure parameters are reset before loading, so a reload does not
	 * add to the old ones. A load failure is only logged, and the fields are still read. The links
	 * get the table list last, after load has filled it.
	 */
	public void initModel() {
		tables = new Vector();
		lnkTableCondition.clear();
		paraModel = new ProcedureParaModel();
		try {
			DataSourceDesignDB.load(this);
		} catch (Exception ex) {
			Log.error("DataSourceDesignModel", ex);
		}
		fieldColumn = new FieldColumn(typeObject, idObject);
		fieldColumn.load();
		lnkTableCondition.setTables(tables);
	}

	public int getTypeObject() {
		return typeObject;
	}

	public int getIdObject() {
		return idObject;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title == null ? "" : title;
	}

	public int getTypeDataSource() {
		return typeDataSource;
	}

	public void setTypeDataSource(int typeDataSource) {
		this.typeDataSource = typeDataSource;
	}

	public String getConnName() {
		return connName;
	}

	public void setConnName(String connName) {
		// String.valueOf turns null into "null", so a null name also drops the cached tables when
		// the current name is "".
		if (!String.valueOf(connName).equals(this.connName))
			tableAll = null;
		this.connName = connName == null ? "" : connName;
	}

	public String getWholeSQL() {
		return wholeSQL;
	}

	public void setWholeSQL(String sql) {
		wholeSQL = sql == null ? "" : sql;
	}

	public String getUserCondition() {
		return userCondition;
	}

	public void setUserCondition(String condition) {
		userCondition = condition == null ? "" : condition;
	}

	public String getWholeSQLCondination() {
		return wholeSQLCondination.trim().length() > 0 ? wholeSQLCondination : wholeSQL;
	}

	public void setWholeSQLCondination(String sql) {
		wholeSQLCondination = sql == null ? "" : sql;
	}

	public String getFormWhere() {
		return formWhere;
	}

	public void setFormWhere(String formWhere) {
		this.formWhere = formWhere == null ? "" : formWhere;
	}

	public String getSelectWhole() {
		// Types other than 1 and 2 (0, or any other value) use wholeSQL as it is.
		return typeDataSource == 2 ? paraModel.getSelectSQL() : typeDataSource == 1 ? getWholeSQLCondination() : wholeSQL;
	}

	public FindModel getDesignFindCondition() {
		return findModel;
	}

	/** The find conditions whose parameters the written SQL uses, kept by the owner. */
	public void setDesignFindCondition(FindModel findModel) {
		this.findModel = findModel;
	}

	public ProcedureParaModel getProcedureParaModel() {
		return paraModel;
	}

	public FieldColumn getFieldColumn() {
		return fieldColumn;
	}

	public void delAllField() {
		fieldColumn.deleteAll();
	}

	public int getFix() {
		return 0;
	}

	// ---- tables and picked columns (type 0)

	public AhTableAll getTableAll() {
		if (tableAll == null)
			tableAll = new AhTableAll(connName);
		return tableAll;
	}

	public Vector getTables() {
		return tables;
	}

	public int getTableCount() {
		return tables.size();
	}

	public AhTable getTable(int index) {
		return (AhTable) tables.get(index);
	}

	public void clearFormwhere() {
		tables.clear();
		lnkTableCondition.clear();
	}

	/** Adds a table and joins it to the tables before it by the foreign keys between them. */
	public void addTable(AhTable table) {
		// Each table already added is checked for foreign keys in both directions. The new table
		// is appended only after the loop, so it is never compared with itself. On an error it is
		// still added, without links.
		try {
			Connection c = DBConnect.getConn(connName);
			DatabaseMetaData md = c.getMetaData();
			for (int i = 0; i < tables.size(); i++) {
				AhTable before = getTable(i);
				// The imported keys of the new table are the keys it holds that point at other
				// tables.
				addLinks(md.getImportedKeys(null, c.getSchema(), table.getName()), before, table, true);
				addLinks(md.getImportedKeys(null, c.getSchema(), before.getName()), before, table, false);
			}
		} catch (Exception ex) {
			Log.error("addTable", ex);
		}
		tables.add(table);
	}

	private void addLinks(ResultSet keys, AhTable before, AhTable table, boolean tableRefers) throws Exception {
		// The table whose primary key must be the one referenced: the earlier table when the new
		// one refers to it, else the new table.
		AhTable to = tableRefers ? before : table;
		while (keys.next()) {
			if (!keys.getString("PKTABLE_NAME").equals(to.getName()))
				continue;
			String fk = keys.getString("FKCOLUMN_NAME"), pk = keys.getString("PKCOLUMN_NAME");
			// A link row always has the earlier table's alias on the left and the new table's on
			// the right, with join type 0. Example: new table b with b.aid referencing a.id gives
			// (a, id, 0, b, aid).
			lnkTableCondition.add(before.getAials(), tableRefers ? pk : fk, 0, table.getAials(), tableRefers ? fk : pk);
		}
	}

	/**
	 * Each table reloads its column list. With mark, a column whose lowercased "alias.field" is
	 * already an output field's source gets column 0 checked.
	 */
	public void InitTable(boolean mark) {
		Set picked = new HashSet();
		for (int i = 0; i < fieldColumn.getRowCount(); i++)
			picked.add(fieldColumn.getFieldModel(i).getSourceField().toLowerCase());
		for (int i = 0; i < tables.size(); i++) {
			AhTable table = getTable(i);
			table.loadColumn();
			for (int row = 0; mark && row < table.getRowCount(); row++)
				if (picked.contains((table.getAials() + "." + table.getAllField(row).getField()).toLowerCase()))
					table.setValueAt(Boolean.TRUE, row, 0);
		}
	}

	public boolean isExists(String alias) {
		for (int i = 0; i < tables.size(); i++)
			if (getTable(i).getAials().equalsIgnoreCase(alias))
				return true;
		return false;
	}

	public LnkTableCondition getLnkTableCondition() {
		return lnkTableCondition;
	}

	/** Adds the column as an output field, unless it is one already. */
	public void addSelectColumn(AhColumnSelect column) {
		// Sources are compared without case, so "A.Id" counts as the existing "a.id".
		String source = column.getTableAlias() + "." + column.getField();
		for (int i = 0; i < fieldColumn.getRowCount(); i++)
			if (fieldColumn.getFieldModel(i).getSourceField().equalsIgnoreCase(source))
				return;
		fieldColumn.addField(FieldModel.of(source, column.getTableAlias(), fieldColumn.uniqueName(column.getName()),
				column.getTitle(), column.getDisplayType()));
	}

	/**
	 * Runs backwards so a deletion does not shift rows not yet checked; every field with this
	 * source is removed.
	 */
	public void moveSelectColumn(String field, String alias) {
		for (int i = fieldColumn.getRowCount() - 1; i >= 0; i--)
			if (fieldColumn.getFieldModel(i).getSourceField().equalsIgnoreCase(field))
				fieldColumn.delete(i);
	}

	public void moveSelectTableColumn(String alias) {
		for (int i = fieldColumn.getRowCount() - 1; i >= 0; i--)
			if (fieldColumn.getFieldModel(i).getTableAlias().equalsIgnoreCase(alias))
				fieldColumn.delete(i);
	}

	/**
	 * Each output field becomes "field as name". A field starting with an aggregate function turns
	 * on grouping; the others make up the group by. Example: fields a.type named type and
	 * sum(a.amt) named total over table t alias a give "select a.type as type, sum(a.amt) as total
	 * from t a group by a.type".
	 */
	public String createWholeSQL() {
		StringBuffer select = new StringBuffer("select ");
		StringBuffer group = new StringBuffer();
		boolean aggregate = false;
		for (int i = 0; i < fieldColumn.getRowCount(); i++) {
			FieldModel f = fieldColumn.getFieldModel(i);
			select.append(i == 0 ? "" : ", ").append(f.getField()).append(" as ").append(f.getName());
			// Lowercasing makes the test case-blind, and leading spaces are allowed, so " Sum (x)"
			// counts as an aggregate.
			if (f.getField().toLowerCase().matches("\\s*(sum|count|avg|max|min)\\s*\\(.*"))
				aggregate = true;
			else
				group.append(group.length() == 0 ? "" : ", ").append(f.getField());
		}
		// With no output fields the SELECT takes every column.
		if (fieldColumn.getRowCount() == 0)
			select.append("*");
		for (int i = 0; i < tables.size(); i++) {
			AhTable table = getTable(i);
			StringBuffer on = new StringBuffer();
			int join = 0;
			// Only links whose right side is this table and whose left side is a table earlier in
			// the list are used; their conditions are joined with "and", and the join type of the
			// last one wins.
			for (int row = 0; row < lnkTableCondition.getRowCount(); row++) {
				if (!table.getAials().equals(lnkTableCondition.getValueAt(row, 4)) || !isBefore(lnkTableCondition.getValueAt(row, 0), i))
					continue;
				on.append(on.length() == 0 ? " on " : " and ").append(lnkTableCondition.getValueAt(row, 0)).append(".")
						.append(lnkTableCondition.getValueAt(row, 2)).append(" = ").append(table.getAials()).append(".")
						.append(lnkTableCondition.getValueAt(row, 5));
				join = ((Integer) lnkTableCondition.getValueAt(row, 3)).intValue();
			}
			// The first table is the from table. A later table that has no usable link is cross
			// joined.
			select.append(i == 0 ? " from " : on.length() > 0 ? JOINS[join] : " cross join ").append(table.getName())
					.append(" ").append(table.getAials()).append(on);
		}
		if (userCondition.trim().length() > 0)
			select.append(" where ").append(userCondition.trim());
		// Group by is written only when there is at least one aggregate and at least one plain
		// field.
		if (aggregate && group.length() > 0)
			select.append(" group by ").append(group);
		return select.toString();
	}

	/**
	 * Compares aliases with case, unlike isExists.
	 */
	private boolean isBefore(Object alias, int index) {
		for (int i = 0; i < index; i++)
			if (getTable(i).getAials().equals(alias))
				return true;
		return false;
	}

	// ---- running

	/** The SQL with each parameter #name# replaced by its condition's default value, else null. */
	String getRunSQL(String sql) {
		// A parameter with no find conditions, no condition of its name, or a blank default value
		// becomes the literal null. Example: "where n > #min#" gives "where n > 10" for default
		// 10, else "where n > null". Trailing semicolons are cut, since describe wraps the SQL as
		// a subquery.
		Matcher m = PARAM.matcher(sql);
		StringBuffer run = new StringBuffer();
		while (m.find()) {
			FindFieldModel f = findModel == null ? null : findModel.getField(m.group(1));
			String value = f == null ? "" : String.valueOf(findModel.getValueAt(indexOf(f), 3)).trim();
			// quoteReplacement keeps "$" and "\" in a value from being read as group references.
			m.appendReplacement(run, Matcher.quoteReplacement(value.length() > 0 ? value : "null"));
		}
		m.appendTail(run);
		return run.toString().trim().replaceAll(";+$", "");
	}

	/**
	 * Matches by identity, so it finds the exact object that getField returned.
	 */
	private int indexOf(FindFieldModel f) {
		for (int i = 0; i < findModel.getRowCount(); i++)
			if (findModel.getField(i) == f)
				return i;
		return -1;
	}

	/** The columns (label, JDBC type) of a query, found without reading rows. */
	private Vector describe(String sql) throws SQLStatementException {
		try {
			Statement st = DBConnect.getConn(connName).createStatement();
			try {
				// Wrapping the query as a subquery with limit 0 gives its result metadata without
				// fetching rows.
				ResultSetMetaData md = st.executeQuery("select * from (" + sql + ") t limit 0").getMetaData();
				Vector cols = new Vector();
				for (int i = 1; i <= md.getColumnCount(); i++)
					cols.add(new Object[] { md.getColumnLabel(i), Integer.valueOf(md.getColumnType(i)) });
				return cols;
			} finally {
				st.close();
			}
		} catch (Exception ex) {
			throw new SQLStatementException(ex.getMessage(), ex);
		}
	}

	/** Makes the output fields from the columns of a query: new ones added, and when isNew the gone ones removed. */
	private void setFields(String sql, boolean isNew) throws SQLStatementException {
		// New fields take the column label as name and title, a blank alias and an edit type from
		// the JDBC type. Only with isNew are fields whose names, compared without case, are gone
		// from the query deleted.
		Vector cols = describe(sql);
		Set names = new HashSet();
		for (int i = 0; i < cols.size(); i++) {
			Object[] col = (Object[]) cols.get(i);
			String name = (String) col[0];
			names.add(name.toLowerCase());
			if (fieldColumn.getFieldFromName(name) == null)
				fieldColumn.addField(FieldModel.of(name, "", name, name, ModelUtil.getEditType(((Integer) col[1]).intValue())));
		}
		for (int i = fieldColumn.getRowCount() - 1; isNew && i >= 0; i--)
			if (!names.contains(fieldColumn.getFieldModel(i).getName().toLowerCase()))
				fieldColumn.delete(i);
	}

	/**
	 * Parameters get their default values first, so a query that uses #name# can be described.
	 */
	public void execAdvSQL(boolean isNew) throws SQLStatementException {
		setFields(getRunSQL(wholeSQL), isNew);
	}

	/**
	 * A condition with a blank name is rejected before the SQL runs. Any SQL error from describing
	 * comes back as SQLStatementException.
	 */
	public boolean checkCondination() throws SQLStatementException {
		for (int i = 0; findModel != null && i < findModel.getRowCount(); i++)
			if (findModel.getField(i).getName().trim().length() == 0)
				throw new SQLStatementException("查询条件的名称不能为空");
		describe(getRunSQL(getWholeSQLCondination()));
		return true;
	}

	public void execGetSQL(boolean isNew) throws SQLStatementException {
		// The procedure name, schema dot allowed, is taken from the first "call name" in the SQL
		// and is the key of its row in au_control.
		Matcher name = Pattern.compile("call\\s+([\\w.]+)", Pattern.CASE_INSENSITIVE).matcher(wholeSQL);
		if (!name.find())
			throw new SQLStatementException("没有选择过程");
		try {
			Connection c = DBConnect.getConn(connName);
			CallableStatement cs = c.prepareCall(wholeSQL);
			// Parameters bind by position. In/out value 0 is input only, 1 output only, and any
			// other value both. An empty value is sent as SQL null with Types.OTHER; outputs are
			// registered as VARCHAR.
			for (int i = 0; i < paraModel.getRowCount(); i++) {
				Object[] p = paraModel.getPara(i);
				int inOut = ((Integer) p[2]).intValue();
				if (inOut != 1)
					cs.setObject(i + 1, String.valueOf(p[3]).length() > 0 ? p[3] : null, Types.OTHER);
				if (inOut != 0)
					cs.registerOutParameter(i + 1, Types.VARCHAR);
			}
			cs.execute();
			cs.close();
			PreparedStatement ps = c.prepareStatement("select wholeSelect from au_control where name = ?");
			ps.setString(1, name.group(1));
			ResultSet rs = ps.executeQuery();
			// With no au_control row for the procedure, the stored SELECT becomes "".
			paraModel.setSelectSQL(rs.next() ? rs.getString(1) : "");
			ps.close();
		} catch (Exception ex) {
			throw new SQLStatementException(ex.getMessage(), ex);
		}
		// Output fields are made from the procedure's SELECT only when there are none yet.
		if (fieldColumn.getRowCount() == 0 && paraModel.getSelectSQL().length() > 0)
			setFields(paraModel.getSelectSQL(), false);
	}

	/**
	 * A preview is capped at 1000 rows. With output fields, there is one column per field, titled
	 * by its shown title; with none, every result column keeps its label.
	 */
	public void loadDataSource(boolean mark) throws Exception {
		String sql;
		if (typeDataSource == 2) {
			execGetSQL(false);
			sql = paraModel.getSelectSQL();
		} else
			sql = getRunSQL(wholeSQL);
		Vector newRows = new Vector();
		Vector newColumns = new Vector();
		Statement st = DBConnect.getConn(connName).createStatement();
		try {
			st.setMaxRows(1000);
			ResultSet rs = st.executeQuery(sql);
			ResultSetMetaData md = rs.getMetaData();
			int count = fieldColumn.getRowCount() > 0 ? fieldColumn.getRowCount() : md.getColumnCount();
			int[] from = new int[count];
			for (int i = 0; i < count; i++) {
				FieldModel f = fieldColumn.getFieldModel(i);
				// Each field first takes the result column at its own position, or none past the
				// end, then the last column whose label matches its name. Example: fields [b, a]
				// over result (a, b) give from = [2, 1].
				from[i] = i < md.getColumnCount() ? i + 1 : 0;
				for (int col = 1; f != null && col <= md.getColumnCount(); col++)
					if (md.getColumnLabel(col).equalsIgnoreCase(f.getName()))
						from[i] = col;
				newColumns.add(f == null ? md.getColumnLabel(i + 1) : f.getShowTitle());
			}
			while (rs.next()) {
				Object[] row = new Object[from.length];
				for (int i = 0; i < from.length; i++)
					row[i] = from[i] > 0 ? rs.getObject(from[i]) : null;
				newRows.add(row);
			}
		} catch (Exception ex) {
			throw new SQLStatementException(ex.getMessage(), ex);
		} finally {
			st.close();
		}
		// The old preview is replaced only after a successful read, and the structure is refired
		// because the column count may change.
		columns = newColumns;
		rows = newRows;
		fireTableStructureChanged();
	}

	// ---- storing

	public void save() throws SQLStatementException {
		// For type 0 with tables, wholeSQL is rebuilt from the picked fields before storing; with
		// no tables the stored SQL is kept.
		if (typeDataSource == 0 && tables.size() > 0)
			wholeSQL = createWholeSQL();
		DataSourceDesignDB.save(this);
		try {
			// Find conditions are stored only for written SQL, the type whose parameters use them.
			if (typeDataSource == 1 && findModel != null) {
				findModel.save();
				findModel.saveItem();
			}
		} catch (Exception ex) {
			throw new SQLStatementException(ex.getMessage(), ex);
		}
	}

	public void saveItem() throws SQLStatementException {
		fieldColumn.save();
	}

	// ---- preview rows

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return columns.size();
	}

	public String getColumnName(int col) {
		return (String) columns.get(col);
	}

	public Object getValueAt(int row, int col) {
		return ((Object[]) rows.get(row))[col];
	}
}
