package com.braleria.model.refAndFind;

import com.braleria.DB.DBConnect;
import com.braleria.DB.baseDB.DataSourceDesignDB;
import com.braleria.DB.extend.DataUtil;
import com.braleria.model.baseModel.FieldColumn;
import com.braleria.model.baseModel.FieldModel;
import com.braleria.model.baseModel.HeaderRow;
import com.braleria.model.listModel.AListModel;
import com.braleria.model.listModel.ListField;
import com.braleria.model.report.DataSourceDesignModel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * A reference (row of areference): what a field picks its value from. Its connection, data source
 * (owner type DS_TYPE), columns (RefColumnModel), find conditions, the list it may be made from and
 * the filter tree (another reference, isFilterTree) that filters it. Key 0 is a new reference,
 * inserted by save().
 */
public class ReferenceModel {
	/** The owner type of a reference's data source and its fields. */
	public static final int DS_TYPE = 6;
	private static final String[] TEXTS = { "title", "name", "memo" };
	private static final String[] INTS = { "idType", "idConn", "typeDataSource", "idTreeModel", "systemIDTree", "idList",
			"systemIDList", "machingModel", "idFind" };
	private static final String[] FLAGS = { "isLocal", "isFilterTree", "isLeafSelect", "isInputLoad", "isNeedLoad" };
	private static final int TITLE = 0, NAME = 1, MEMO = 2;
	private static final int TYPE = 0, CONN = 1, TYPEDS = 2, TREE = 3, SYSTREE = 4, LIST = 5, SYSLIST = 6, MATCH = 7,
			FIND = 8;
	private static final int LOCAL = 0, FILTERTREE = 1, LEAF = 2, INPUTLOAD = 3, NEEDLOAD = 4;
	private int keyID;
	private int systemID;
	private final String[] texts = { "", "", "" };
	private final int[] ints = new int[INTS.length];
	private final boolean[] flags = new boolean[FLAGS.length];
	private final HeaderRow header = new HeaderRow("areference", TEXTS, texts, INTS, ints, FLAGS, flags);
	private RefColumnModel columnModel = null;
	private DataSourceDesignModel dataSource = null;
	private FindModel findModel = null;

	/** Loads the reference of this key; key 0 starts a new one of the system. */
	public ReferenceModel(int keyID, int systemID, Object visit) {
		this.keyID = keyID;
		this.systemID = systemID;
		if (keyID > 0)
			load();
	}

	/** As the bill designer opens the reference of a form to list its columns; the name is not used. */
	public ReferenceModel(int keyID, String name, int systemID, Object visit) {
		this(keyID, systemID, visit);
	}

	private void load() {
		systemID = header.load(keyID, systemID);
	}

	/** Inserts a new reference or updates the header of this one. */
	public void save() throws SQLException {
		if (findModel != null)
			ints[FIND] = findModel.getKeyID();
		keyID = header.save(keyID, systemID);
	}

	/** Stores the columns. */
	public void saveItem() throws SQLException {
		getColumnModel().saveItem();
	}

	/** A reference keeps no unsaved state apart from its values: save() writes them all. */
	public void setState(int state) {
	}

	public int getKeyID() {
		return keyID;
	}

	public int getSystemID() {
		return systemID;
	}

	void setTypeID(int idType) {
		ints[TYPE] = idType;
	}

	public String getTitle() {
		return texts[TITLE];
	}

	public void setTitle(String title) {
		texts[TITLE] = title;
	}

	public String getName() {
		return texts[NAME];
	}

	public void setName(String name) {
		texts[NAME] = name;
	}

	public String getMemo() {
		return texts[MEMO];
	}

	public void setMemo(String memo) {
		texts[MEMO] = memo;
	}

	public void setConnID(int connID) {
		ints[CONN] = connID;
	}

	/** The name of the reference's connection, "" when none is chosen. */
	public String getConnName() {
		return HeaderRow.connName(ints[CONN]);
	}

	/** 0 simple, 1 written SQL, 2 procedure data source. */
	public int getTypeDataSource() {
		return ints[TYPEDS];
	}

	public void setTypeDataSource(int type) {
		ints[TYPEDS] = type;
		if (dataSource != null)
			dataSource.setTypeDataSource(type);
	}

	/** The way typed text is matched (ComBoxCompareModel index). */
	public int getMachingModel() {
		return ints[MATCH];
	}

	public void setMachingModel(int value) {
		ints[MATCH] = value;
	}

	/** The title of a design object (DataUtil reference type), "" when there is none. */
	private static String title(int refType, int id) {
		Vector rows = DataUtil.getObjects(refType, "keyID = ?", id);
		return rows.isEmpty() ? "" : String.valueOf(((Object[]) rows.get(0))[2]);
	}

	/** The filter tree (a reference) that filters this one. */
	public int getTreeModelID() {
		return ints[TREE];
	}

	public void setTreeModelID(int id) {
		ints[TREE] = id;
	}

	public String getTreeModelName() {
		return title(6, ints[TREE]);
	}

	public int getSystemIDTree() {
		return ints[SYSTREE];
	}

	public void setSystemIDTree(int systemID) {
		ints[SYSTREE] = systemID;
	}

	/** The list the columns are made from. */
	public int getListID() {
		return ints[LIST];
	}

	public void setListID(int id) {
		ints[LIST] = id;
	}

	public String getListName() {
		return title(4, ints[LIST]);
	}

	public void setSystemIDList(int systemID) {
		ints[SYSLIST] = systemID;
	}

	public boolean isLocal() {
		return flags[LOCAL];
	}

	public void setLocal(boolean value) {
		flags[LOCAL] = value;
	}

	/** Whether this reference is a filter tree (shown as a tree, filtering others). */
	public boolean isFilterTree() {
		return flags[FILTERTREE];
	}

	public void setIsFilterTree(boolean value) {
		flags[FILTERTREE] = value;
	}

	public boolean isLeafSelect() {
		return flags[LEAF];
	}

	public void setLeafSelect(boolean value) {
		flags[LEAF] = value;
	}

	public boolean isInputLoad() {
		return flags[INPUTLOAD];
	}

	public void setInputLoad(boolean value) {
		flags[INPUTLOAD] = value;
	}

	public boolean isNeedLoad() {
		return flags[NEEDLOAD];
	}

	public void setNeedLoad(boolean value) {
		flags[NEEDLOAD] = value;
	}

	// ---- columns and data source

	/**
	 * Reads the columns again; with isSync the output fields of the data source that the reference
	 * has no column for yet are added.
	 */
	public void initField(boolean isSync) {
		columnModel = new RefColumnModel(this);
		if (!isSync)
			return;
		FieldColumn columns = getDataSourceDesignModel().getFieldColumn();
		for (int i = 0; i < columns.getRowCount(); i++) {
			FieldModel f = columns.getFieldModel(i);
			if (columnModel.getField(f.getName()) == null)
				columnModel.addField(new RefenceField(f.getName(), f.getTitle(), f.getDisplayType()));
		}
	}

	public RefColumnModel getColumnModel() {
		if (columnModel == null)
			initField(false);
		return columnModel;
	}

	public Vector getFields() {
		return getColumnModel().getFields();
	}

	/** The reference's data source, kept by the reference and following its connection, title and type. */
	public DataSourceDesignModel getDataSourceDesignModel() {
		if (dataSource == null)
			dataSource = new DataSourceDesignModel(DS_TYPE, keyID);
		dataSource.setConnName(getConnName());
		dataSource.setTitle(getTitle());
		dataSource.setTypeDataSource(getTypeDataSource());
		dataSource.setDesignFindCondition(getFindCondition(getTypeDataSource() == 1));
		return dataSource;
	}

	/** The whole SELECT of the data source (read without making find conditions, as the check runs it). */
	public String getSelectWhole() {
		if (dataSource == null)
			dataSource = new DataSourceDesignModel(DS_TYPE, keyID);
		dataSource.setTypeDataSource(getTypeDataSource());
		return dataSource.getSelectWhole();
	}

	/** Runs the reference's SELECT on its connection without reading rows: "" or the error. */
	public String runCheck() {
		return DataSourceDesignDB.checkSQL(getConnName(), getSelectWhole());
	}

	/** Reads the rows of the reference (those of its data source), for a test run. */
	public void loadReferenceData() {
		try {
			getDataSourceDesignModel().loadDataSource(true);
		} catch (Exception ex) {
			throw new RuntimeException(ex.getMessage(), ex);
		}
	}

	/**
	 * Makes the reference anew from its list: the list's data source (tables, SQL, fields) becomes
	 * the reference's, and the list's fields its columns; its connection and, when blank, title too.
	 */
	public void createMyObject() throws Exception {
		AListModel list = new AListModel(getListID(), 0, null);
		Connection c = DBConnect.getConn();
		for (String table : new String[] { "adatasource", "adstable", "adspara", "adsfield" }) {
			PreparedStatement ps = c.prepareStatement("select string_agg(column_name, ',') from information_schema.columns"
					+ " where table_schema = current_schema() and table_name = ? and column_name not in ('typeobject', 'idobject', 'keyid')");
			ps.setString(1, table);
			ResultSet rs = ps.executeQuery();
			rs.next();
			String cols = rs.getString(1);
			ps.close();
			ps = c.prepareStatement("delete from " + table + " where typeObject = ? and idObject = ?");
			ps.setInt(1, DS_TYPE);
			ps.setInt(2, keyID);
			ps.executeUpdate();
			ps.close();
			ps = c.prepareStatement("insert into " + table + " (typeObject, idObject, " + cols + ") select ?, ?, " + cols
					+ " from " + table + " where typeObject = ? and idObject = ?");
			ps.setInt(1, DS_TYPE);
			ps.setInt(2, keyID);
			ps.setInt(3, AListModel.DS_TYPE);
			ps.setInt(4, list.getKeyID());
			ps.executeUpdate();
			ps.close();
		}
		dataSource = null;
		ints[CONN] = list.getConnID();
		ints[TYPEDS] = list.getTypeDataSource();
		if (getTitle() == null || getTitle().trim().length() == 0)
			setTitle(list.getTitle());
		RefColumnModel columns = getColumnModel();
		columns.clear();
		Vector fields = list.getFields();
		for (int i = 0; i < fields.size(); i++) {
			ListField f = (ListField) fields.get(i);
			columns.addField(new RefenceField(f.getName(), f.getTitle(), f.getDisplayType()));
		}
	}

	// ---- find conditions

	/** The find conditions of the reference; with create, new ones are made and linked when it has none. */
	public FindModel getFindCondition(boolean create) {
		if (findModel == null && (ints[FIND] > 0 || create)) {
			findModel = new FindModel(ints[FIND]);
			if (ints[FIND] == 0 && keyID > 0) {
				try {
					findModel.setTitle(getTitle());
					findModel.save();
					ints[FIND] = findModel.getKeyID();
					PreparedStatement ps = DBConnect.getConn().prepareStatement("update areference set idFind = ? where keyID = ?");
					ps.setInt(1, ints[FIND]);
					ps.setInt(2, keyID);
					ps.executeUpdate();
					ps.close();
				} catch (Exception ex) {
					throw new RuntimeException(ex);
				}
			}
		}
		return findModel;
	}

	/** Reads the find conditions again, after they were edited. */
	public void initFindCondition() {
		findModel = null;
	}
}
