package com.braleria.model.billModel;

import com.braleria.DB.DBConnect;
import com.braleria.DB.extend.DataUtil;
import com.braleria.model.baseModel.FieldColumn;
import com.braleria.model.baseModel.FieldModel;
import com.braleria.model.baseModel.HeaderRow;
import com.braleria.model.dataModel.AhTable;
import com.braleria.model.dataModel.AhTableAll;
import com.braleria.model.report.DataSourceDesignModel;

import java.io.File;
import java.sql.Connection;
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
	/** The head of a form or bill: connection, table or data source, batch-add reference, options. */
	private static final String HEAD = "idType, idConn, typeEdit, typeDataSource, tableName, memo, editCondition, refID,"
			+ " systemIDRef, batchAddCondition, isContinute, isSaveLog, isRepeatLoadData, isSystemParaEdit, isCheckForce";
	private Properties ctx;
	private int idType;
	private int idConn;
	private int typeEdit;
	private int typeDataSource;
	private String tableName = "";
	private String memo = "";
	private String condition = "";
	private int refID;
	private int systemIDRef;
	private String batchAddCondition = "";
	private boolean continute;
	private boolean saveLog;
	private boolean repeatLoadData;
	private boolean systemParaEdit;
	private boolean checkForce;
	private FormFieldModel[] fieldModels = new FormFieldModel[2];
	private Vector removedFields = new Vector();
	private DataSourceDesignModel dataSource;

	/** Loads the form (or bill) of this key; key 0 starts a new one. ctx: the window context. */
	public FormModel(int keyID, int systemID, Properties ctx) {
		this.keyID = keyID;
		this.systemID = systemID;
		this.ctx = ctx;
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
		if (!hasHead())
			return;
		idType = rs.getInt("idType");
		idConn = rs.getInt("idConn");
		typeEdit = rs.getInt("typeEdit");
		typeDataSource = rs.getInt("typeDataSource");
		tableName = rs.getString("tableName");
		memo = rs.getString("memo");
		condition = rs.getString("editCondition");
		refID = rs.getInt("refID");
		systemIDRef = rs.getInt("systemIDRef");
		batchAddCondition = rs.getString("batchAddCondition");
		continute = rs.getBoolean("isContinute");
		saveLog = rs.getBoolean("isSaveLog");
		repeatLoadData = rs.getBoolean("isRepeatLoadData");
		systemParaEdit = rs.getBoolean("isSystemParaEdit");
		checkForce = rs.getBoolean("isCheckForce");
	}

	/** Forms and bills keep the head in their row; a process keeps its own. */
	private boolean hasHead() {
		return getFormTable().equals("aform") || getFormTable().equals("abill");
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
		if (!hasHead())
			return;
		ps = DBConnect.getConn().prepareStatement(
				"update " + getFormTable() + " set " + HEAD.replaceAll(",", " = ?,") + " = ? where keyID = ?");
		try {
			Object[] values = { idType, idConn, typeEdit, typeDataSource, tableName, memo, condition, refID, systemIDRef,
					batchAddCondition, continute, saveLog, repeatLoadData, systemParaEdit, checkForce, keyID };
			for (int i = 0; i < values.length; i++)
				ps.setObject(i + 1, values[i]);
			ps.executeUpdate();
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
		formFile = file == null ? null : file.getPath();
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

	/** The head (isBody false) or body fields being edited, loaded once; getFields() holds the head ones. */
	public FormFieldModel getFromFieldModel(boolean isBody) {
		int i = isBody ? 1 : 0;
		if (fieldModels[i] == null) {
			fieldModels[i] = getDesignFieldModel(isBody);
			try {
				if (hasHead())
					EditUtil.loadProps(keyID, getFormTable().equals("abill"), fieldModels[i].getFields());
			} catch (SQLException ex) {
				throw new RuntimeException(ex);
			}
		}
		return fieldModels[i];
	}

	/** The head fields (EditField). */
	public Vector getFields() {
		return getFromFieldModel(false).getFields();
	}

	/**
	 * Loads the head fields; isChange: makes them follow the columns of the table (or of the data
	 * source's fields): a new column is a new field, a field whose column is gone is deleted on save.
	 */
	public void initField(boolean isChange) {
		Vector fields = getFields();
		if (!isChange)
			return;
		followColumns(fields, getSourceColumns(), 1);
	}

	/** Makes fields follow columns; a new field gets the cell kind fieldLocal (0 body, 1 head). */
	protected void followColumns(Vector fields, Vector columns, int fieldLocal) {
		for (int i = fields.size() - 1; i >= 0; i--) {
			EditField f = (EditField) fields.get(i);
			if (!columns.contains(f.getName())) {
				fields.remove(i);
				if (f.getState() != 0) {
					f.setState(2);
					removedFields.add(f);
				}
			}
		}
		for (int i = 0; i < columns.size(); i++) {
			boolean found = false;
			for (int j = 0; j < fields.size(); j++)
				found |= ((EditField) fields.get(j)).getName().equals(columns.get(i));
			if (!found) {
				EditField f = new EditField();
				f.setName((String) columns.get(i));
				f.setTitle((String) columns.get(i));
				f.setLngOrder(fields.size());
				f.setFieldLocal(fieldLocal);
				fields.add(f);
			}
		}
	}

	/** The column names of the table (data source type 0) or the field names of the data source. */
	private Vector getSourceColumns() {
		Vector columns = new Vector();
		if (typeDataSource != 0) {
			Vector fields = getDataSourceDesignModel().getFieldColumn().getFields();
			for (int i = 0; i < fields.size(); i++)
				columns.add(((FieldModel) fields.get(i)).getName());
		} else if (tableName != null && tableName.length() > 0 && getConnName().length() > 0) {
			try {
				Connection c = DBConnect.getConn(getConnName());
				ResultSet rs = c.getMetaData().getColumns(null, c.getSchema(), tableName, "%");
				while (rs.next())
					columns.add(rs.getString("COLUMN_NAME"));
				rs.close();
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		}
		return columns;
	}

	/** Writes the head fields by their state, and deletes those initField dropped. */
	public void saveItem() throws SQLException {
		FormFieldModel model = getFromFieldModel(false);
		model.getFields().addAll(removedFields);
		removedFields.clear();
		model.saveItem();
		EditUtil.saveProps(getAllFields());
	}

	/** The head fields, then (with a body) the body fields: the rows of the field property tables. */
	public Vector getAllFields() {
		Vector all = new Vector(getFields());
		if (isHaveBody())
			all.addAll(getFromFieldModel(true).getFields());
		return all;
	}

	private FormListModel billFieldModel;
	private EditFieldModel editFieldModel;

	/** The field display table. */
	public FormListModel getBillFieldModel() {
		if (billFieldModel == null)
			billFieldModel = new FormListModel(this);
		return billFieldModel;
	}

	/** The field edit properties. */
	public EditFieldModel getEditFieldModel() {
		if (editFieldModel == null)
			editFieldModel = new EditFieldModel(this);
		return editFieldModel;
	}

	/** The data source of the form (owner type 7, as SystemTextRef names forms). */
	public DataSourceDesignModel getDataSourceDesignModel() {
		if (dataSource == null)
			dataSource = new DataSourceDesignModel(getTypeObject(), keyID);
		return dataSource;
	}

	/** The owner type of the data source: 7 form, 8 bill. */
	protected int getTypeObject() {
		return getFormTable().equals("abill") ? 8 : 7;
	}

	public FieldColumn getFieldColumn() {
		return getDataSourceDesignModel().getFieldColumn();
	}

	/** The tables to pick from: those of the connection (type 0), else those of the data source. */
	public Vector getTables() {
		if (typeDataSource != 0)
			return getDataSourceDesignModel().getTables();
		return getConnName().length() == 0 ? new Vector() : new AhTableAll(getConnName()).getAllTables();
	}

	/** The picked table of the connection: its name is the form's table. */
	public void setAhTable(AhTable table) {
		if (table != null)
			tableName = table.getName();
	}

	/** The name of the connection, "" if none. */
	public String getConnName() {
		return HeaderRow.connName(idConn);
	}

	public int getConnID() {
		return idConn;
	}

	public void setConnID(int idConn) {
		this.idConn = idConn;
	}

	/** The title of the batch-add reference, "" if none. */
	public String getRefName() {
		Vector rows = DataUtil.getObjects(6, "idSystem = ? and keyID = ?", systemIDRef, refID);
		return rows.isEmpty() ? "" : String.valueOf(((Object[]) rows.get(0))[2]);
	}

	/** The context of the window the form was opened for. */
	public Properties getVisit() {
		return ctx;
	}

	public Properties getCtx() {
		return ctx;
	}

	public void setCtx(Properties ctx) {
		this.ctx = ctx;
	}

	/** The type of the form tree it belongs to. */
	public int getIdType() {
		return idType;
	}

	public void setIdType(int idType) {
		this.idType = idType;
	}

	public int getTypeEdit() {
		return typeEdit;
	}

	public void setTypeEdit(int typeEdit) {
		this.typeEdit = typeEdit;
	}

	/** 0: a table; otherwise a data source (DataSourceDesignModel). */
	public int getTypeDataSource() {
		return typeDataSource;
	}

	public void setTypeDataSource(int typeDataSource) {
		this.typeDataSource = typeDataSource;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public int getRefID() {
		return refID;
	}

	public void setRefID(int refID) {
		this.refID = refID;
	}

	public int getSystemIDRef() {
		return systemIDRef;
	}

	public void setSystemIDRef(int systemIDRef) {
		this.systemIDRef = systemIDRef;
	}

	public String getBatchAddCondition() {
		return batchAddCondition;
	}

	public void setBatchAddCondition(String batchAddCondition) {
		this.batchAddCondition = batchAddCondition;
	}

	public boolean isContinute() {
		return continute;
	}

	public void setContinute(boolean continute) {
		this.continute = continute;
	}

	public boolean isSaveLog() {
		return saveLog;
	}

	public void setSaveLog(boolean saveLog) {
		this.saveLog = saveLog;
	}

	public boolean isRepeatLoadData() {
		return repeatLoadData;
	}

	public void setRepeatLoadData(boolean repeatLoadData) {
		this.repeatLoadData = repeatLoadData;
	}

	public boolean isSystemParaEdit() {
		return systemParaEdit;
	}

	public void setSystemParaEdit(boolean systemParaEdit) {
		this.systemParaEdit = systemParaEdit;
	}

	public boolean isCheckForce() {
		return checkForce;
	}

	public void setCheckForce(boolean checkForce) {
		this.checkForce = checkForce;
	}

	/** The SELECT of the form's data, as the design check runs it: its table's, or its data source's. */
	public String getWholeSQL() {
		return typeDataSource == 0 ? getEditSQL() : getDataSourceDesignModel().getSelectWhole();
	}

	public String getCheckSQL() {
		return getWholeSQL();
	}

	/** A SELECT of the head fields from the form's table, "" with no table (the design check). */
	public String getEditSQL() {
		return editSQL(getFields(), tableName);
	}

	/** The SELECT of the body's fields; a form has no body. */
	public String getEditSQL2() {
		return "";
	}

	protected static String editSQL(Vector fields, String table) {
		if (table == null || table.trim().length() == 0)
			return "";
		StringBuffer cols = new StringBuffer();
		for (int i = 0; i < fields.size(); i++)
			cols.append(i == 0 ? "" : ", ").append(((EditField) fields.get(i)).getName());
		return "select " + (cols.length() == 0 ? "*" : cols.toString()) + " from " + table;
	}
}
