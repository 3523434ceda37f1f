package com.braleria.model.listModel;

import com.braleria.DB.DBConnect;
import com.braleria.DB.extend.DataUtil;
import com.braleria.DB.utilDB.FileDataUtil;
import com.braleria.model.Util.SystemEnv;
import com.braleria.model.baseModel.FieldColumn;
import com.braleria.model.baseModel.FieldModel;
import com.braleria.model.baseModel.HeaderRow;
import com.braleria.model.billModel.BillModel;
import com.braleria.model.billModel.EditField;
import com.braleria.model.billModel.FormModel;
import com.braleria.model.dataModel.AhTable;
import com.braleria.model.designFIle.AhDesignFile;
import com.braleria.model.iDataSource.ICreateForm;
import com.braleria.model.iDataSource.IDataSourceCreateReport;
import com.braleria.model.iDataSource.IRunDataSource;
import com.braleria.model.refAndFind.FindModel;
import com.braleria.model.report.DataSourceDesignModel;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * A list (row of alist): its connection, list type (0..6, ModelConstant.getTypeList()), the edit
 * form or bill it opens, filter tree, options, fields (ListFieldModel), data source (owner type
 * DS_TYPE), find conditions, toolbar, title page layout, print files (alistfile, one current:
 * reportNo) and Word/Excel template. Key 0 is a new list, inserted by save().
 */
public class AListModel implements IRunDataSource, ICreateForm, IDataSourceCreateReport {
	/** The owner type of a list's data source and its fields. */
	public static final int DS_TYPE = 3;
	static final String[] TEXTS = { "title", "name", "memo", "formFile", "excelFile", "wholeSQL" };
	static final String[] INTS = { "idType", "idConn", "listType", "typeDataSource", "idEdit", "idBill",
			"systemEditID", "idFilterTree", "systemIDTree", "toolbarID", "idFind", "reportNo" };
	static final String[] FLAGS = { "isAutoLoad", "isHaveFind", "isWordExport", "isSystem", "isTable", "isMuit",
			"isCanShow", "isHaveEdit", "isHaveSelectCol", "isReportUserConnect", "isZeroFillNull" };
	private static final int TITLE = 0, NAME = 1, MEMO = 2, FORM = 3, EXCEL = 4, SQL = 5;
	private static final int TYPE = 0, CONN = 1, LISTTYPE = 2, TYPEDS = 3, EDIT = 4, BILL = 5, SYSEDIT = 6, TREE = 7,
			SYSTREE = 8, TOOLBAR = 9, FIND = 10, REPORTNO = 11;
	private static final int AUTOLOAD = 0, HAVEFIND = 1, WORD = 2, SYSTEM = 3, TABLE = 4, MUIT = 5, CANSHOW = 6,
			HAVEEDIT = 7, SELECTCOL = 8, USERCONNECT = 9, ZEROFILL = 10;
	private int keyID;
	private int systemID;
	private final String[] texts = { "", "", "", null, null, "" };
	private final int[] ints = new int[INTS.length];
	private final boolean[] flags = new boolean[FLAGS.length];
	private final HeaderRow header = new HeaderRow("alist", TEXTS, texts, INTS, ints, FLAGS, flags);
	private ListFieldModel fieldModel = null;
	private DataSourceDesignModel dataSource = null;
	private FindModel findModel = null;
	private AListmultlModel multModel = null;

	/** Loads the list of this key; key 0 starts a new one of the system. */
	public AListModel(int keyID, int systemID, Object visit) {
		this.keyID = keyID;
		this.systemID = systemID;
		if (keyID > 0)
			load();
	}

	private void load() {
		systemID = header.load(keyID, systemID);
	}

	/** Inserts a new list or updates the header of this one. */
	public void save() throws SQLException {
		if (findModel != null)
			ints[FIND] = findModel.getKeyID();
		keyID = header.save(keyID, systemID);
	}

	/** Stores one column of the list row at once. */
	private void update(String column, Object value) {
		try {
			PreparedStatement ps = DBConnect.getConn().prepareStatement("update alist set " + column + " = ? where keyID = ?");
			ps.setObject(1, value);
			ps.setInt(2, keyID);
			ps.executeUpdate();
			ps.close();
		} catch (SQLException ex) {
			throw new RuntimeException(ex);
		}
	}

	/** A list keeps no unsaved state apart from its values: save() writes them all. */
	public void setState(int state) {
	}

	public int getKeyID() {
		return keyID;
	}

	public int getSystemID() {
		return systemID;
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

	/** The type (tree node) the list belongs to. */
	public void setTypeID(int typeID) {
		ints[TYPE] = typeID;
	}

	public int getConnID() {
		return ints[CONN];
	}

	public void setConnID(int connID) {
		ints[CONN] = connID;
	}

	/** The name of the list's connection, "" when none is chosen. */
	public String getConnName() {
		return HeaderRow.connName(ints[CONN]);
	}

	public int getListType() {
		return ints[LISTTYPE];
	}

	public void setListType(int listType) {
		ints[LISTTYPE] = listType;
	}

	/** 0 simple, 1 advanced (written SQL) data source. */
	public int getTypeDataSource() {
		return ints[TYPEDS];
	}

	public void setTypeDataSource(int type) {
		ints[TYPEDS] = type;
		if (dataSource != null)
			dataSource.setTypeDataSource(type);
	}

	public int getEditID() {
		return ints[EDIT];
	}

	public void setEditID(int editID) {
		ints[EDIT] = editID;
	}

	public int getBillID() {
		return ints[BILL];
	}

	public void setBillID(int billID) {
		ints[BILL] = billID;
	}

	public int getSystemEditID() {
		return ints[SYSEDIT];
	}

	public void setSystemEditID(int systemID) {
		ints[SYSEDIT] = systemID;
	}

	/** The title of a design object (DataUtil reference type), "" when there is none. */
	private static String title(int refType, int id) {
		Vector rows = DataUtil.getObjects(refType, "keyID = ?", id);
		return rows.isEmpty() ? "" : String.valueOf(((Object[]) rows.get(0))[2]);
	}

	public String getEditName() {
		return title(7, ints[EDIT]);
	}

	public String getBillName() {
		return title(8, ints[BILL]);
	}

	/** The bill is linked when its type is the bill list's or no edit form is chosen. */
	private boolean isBillLinked() {
		return ints[BILL] > 0 && (ints[LISTTYPE] == 3 || ints[EDIT] == 0);
	}

	/** The edit form (or bill) the list opens; an empty form when none is chosen. */
	public FormModel getEditFormModel() {
		return isBillLinked() ? new BillModel(ints[BILL], ints[SYSEDIT], null)
				: new FormModel(ints[EDIT], ints[SYSEDIT], null);
	}

	/** Another edit form or bill was chosen: its fields are read again when next needed. */
	public void setListEditField() {
		getListFieldModel().clearEditFields();
	}

	public int getFilterTreeID() {
		return ints[TREE];
	}

	public void setFilterTreeID(int id) {
		ints[TREE] = id;
	}

	public String getFilterTreeName() {
		return title(6, ints[TREE]);
	}

	public int getSystemIDTree() {
		return ints[SYSTREE];
	}

	public void setSystemIDTree(int systemID) {
		ints[SYSTREE] = systemID;
	}

	public int getToolbarID() {
		return ints[TOOLBAR];
	}

	public void setToolbarID(int toolbarID) {
		ints[TOOLBAR] = toolbarID;
	}

	public int getFindID() {
		return ints[FIND];
	}

	public boolean isAutoLoad() {
		return flags[AUTOLOAD];
	}

	public void setAutoLoad(boolean value) {
		flags[AUTOLOAD] = value;
	}

	public boolean isHaveFind() {
		return flags[HAVEFIND];
	}

	public void setHaveFind(boolean value) {
		flags[HAVEFIND] = value;
	}

	/** The template is a Word (XML) file instead of an Excel one. */
	public boolean isWordExport() {
		return flags[WORD];
	}

	public void setWordExport(boolean value) {
		flags[WORD] = value;
	}

	public boolean isSystem() {
		return flags[SYSTEM];
	}

	public void setSystem(boolean value) {
		flags[SYSTEM] = value;
	}

	public boolean isTable() {
		return flags[TABLE];
	}

	public void setTable(boolean value) {
		flags[TABLE] = value;
	}

	/** Shown with further lists (AListmultlModel). */
	public boolean isMuit() {
		return flags[MUIT];
	}

	public void setMuit(boolean value) {
		flags[MUIT] = value;
	}

	public boolean isCanShow() {
		return flags[CANSHOW];
	}

	public void setCanShow(boolean value) {
		flags[CANSHOW] = value;
	}

	public boolean isHaveEdit() {
		return flags[HAVEEDIT];
	}

	public void setHaveEdit(boolean value) {
		flags[HAVEEDIT] = value;
	}

	public boolean isHaveSelectCol() {
		return flags[SELECTCOL];
	}

	public void setHaveSelectCol(boolean value) {
		flags[SELECTCOL] = value;
	}

	public boolean isReportUserConnect() {
		return flags[USERCONNECT];
	}

	public void setReportUserConnect(boolean value) {
		flags[USERCONNECT] = value;
	}

	public boolean isZeroFillNull() {
		return flags[ZEROFILL];
	}

	public void setZeroFillNull(boolean value) {
		flags[ZEROFILL] = value;
	}

	// ---- fields and data source

	/**
	 * Reads the fields again; with isSync the output fields of the data source that the list does
	 * not show yet are added.
	 */
	public void initField(boolean isSync) {
		fieldModel = new ListFieldModel(this);
		if (!isSync)
			return;
		FieldColumn columns = getFieldColumn();
		for (int i = 0; i < columns.getRowCount(); i++) {
			FieldModel f = columns.getFieldModel(i);
			if (field(f.getName()) == null)
				fieldModel.addField(new ListField(f.getName(), f.getTitle(), f.getDisplayType()));
		}
	}

	private ListField field(String name) {
		for (int i = 0; i < fieldModel.getRowCount(); i++)
			if (fieldModel.getField(i).getName().equalsIgnoreCase(name))
				return fieldModel.getField(i);
		return null;
	}

	public ListFieldModel getListFieldModel() {
		if (fieldModel == null)
			initField(false);
		return fieldModel;
	}

	public Vector getFields() {
		return getListFieldModel().getFields();
	}

	public ListField getField2(int row) {
		return getListFieldModel().getField(row);
	}

	/** The list's data source, kept by the list and following its connection, title and type. */
	public DataSourceDesignModel getDataSourceDesignModel() {
		if (dataSource == null)
			dataSource = new DataSourceDesignModel(DS_TYPE, keyID);
		dataSource.setConnName(getConnName());
		dataSource.setTitle(getTitle());
		dataSource.setTypeDataSource(getTypeDataSource());
		dataSource.setDesignFindCondition(getFindCondition(getTypeDataSource() == 1));
		return dataSource;
	}

	/** The output fields of the data source. */
	public FieldColumn getFieldColumn() {
		return getDataSourceDesignModel().getFieldColumn();
	}

	/** Stores the SELECT of the data source with the list, for running it. */
	public void saveFormWhereSelectSQL() {
		DataSourceDesignModel ds = getDataSourceDesignModel();
		texts[SQL] = ds.getTypeDataSource() == 0 && ds.getTableCount() > 0 ? ds.createWholeSQL() : ds.getSelectWhole();
		update("wholeSQL", texts[SQL]);
	}

	public String getWholeSQL() {
		return texts[SQL];
	}

	/** The SELECT of the data source, as the design check runs it. */
	public String getCheckSQL() {
		return getDataSourceDesignModel().getSelectWhole();
	}

	/**
	 * Makes the list anew from its edit form or bill: the data source is the form's table with
	 * the form's (head) fields, and the list shows those fields.
	 */
	public void createMyObject() throws Exception {
		FormModel form = getEditFormModel();
		Vector formFields = form.getDesignFieldModel(false).getFields();
		DataSourceDesignModel ds = getDataSourceDesignModel();
		setTypeDataSource(0);
		ds.clearFormwhere();
		ds.delAllField();
		AhTable table = new AhTable(form.getTableName(), getConnName());
		table.setTableAials("a");
		ds.addTable(table);
		ListFieldModel fields = getListFieldModel();
		fields.clear();
		for (int i = 0; i < formFields.size(); i++) {
			EditField f = (EditField) formFields.get(i);
			ds.getFieldColumn().addField(FieldModel.of("a." + f.getName(), "a", f.getName(), f.getTitle(), f.getDisplayType()));
			fields.addField(new ListField(f.getName(), f.getTitle(), f.getDisplayType()));
		}
		ds.save();
		ds.saveItem();
		if (getTitle() == null || getTitle().trim().length() == 0)
			setTitle(form.getTitle());
	}

	// ---- find conditions

	/** The find conditions (filters) of the list; with create, new ones are made and linked when it has none. */
	public FindModel getFindCondition(boolean create) {
		if (findModel == null && (ints[FIND] > 0 || create)) {
			findModel = new FindModel(ints[FIND]);
			if (ints[FIND] == 0 && keyID > 0) {
				try {
					findModel.setTitle(getTitle());
					findModel.save();
				} catch (Exception ex) {
					throw new RuntimeException(ex);
				}
				ints[FIND] = findModel.getKeyID();
				update("idFind", Integer.valueOf(ints[FIND]));
			}
		}
		return findModel;
	}

	public FindModel getFindCondition() {
		return getFindCondition(true);
	}

	/** Reads the find conditions again, after they were edited. */
	public void initFindCondition() {
		findModel = null;
	}

	// ---- multi-list

	/** The lists shown with this one. */
	public AListmultlModel getMultModel() {
		if (multModel == null)
			multModel = new AListmultlModel(keyID, getTitle(), systemID);
		return multModel;
	}

	/** Drops the multi-list settings read so far, so that they are read again. */
	public void clearMultModle() {
		multModel = null;
	}

	// ---- title page (ICreateForm)

	public File getFormFile() {
		return texts[FORM] == null ? null : new File(texts[FORM]);
	}

	public void saveFormXml(File file) {
		texts[FORM] = file.getPath();
		update("formFile", texts[FORM]);
	}

	// ---- print files

	/** The print files {title, path} of the list, in their order. */
	private Vector reportRows() {
		Vector rows = new Vector();
		try {
			PreparedStatement ps = DBConnect.getConn().prepareStatement(
					"select title, filePath from alistfile where idList = ? and isReport order by keyID");
			ps.setInt(1, keyID);
			ResultSet rs = ps.executeQuery();
			while (rs.next())
				rows.add(new String[] { rs.getString(1), rs.getString(2) });
			ps.close();
		} catch (SQLException ex) {
			throw new RuntimeException(ex);
		}
		return rows;
	}

	/** The titles of the print files (print styles). */
	public Vector getReportFiles() {
		Vector rows = reportRows(), titles = new Vector();
		for (int i = 0; i < rows.size(); i++)
			titles.add(((String[]) rows.get(i))[0]);
		return titles;
	}

	/** The title of the current print file, or null. */
	public String getCurReportFile() {
		Vector titles = getReportFiles();
		return ints[REPORTNO] < titles.size() ? (String) titles.get(ints[REPORTNO]) : null;
	}

	/** Makes the print file of this index the current one; store writes the choice. */
	public void setReportNo(int index, boolean store) {
		ints[REPORTNO] = index;
		if (store)
			update("reportNo", Integer.valueOf(index));
	}

	/** The current print file if it exists, else null. */
	public File getXmlFile2() {
		Vector rows = reportRows();
		if (ints[REPORTNO] >= rows.size())
			return null;
		File file = new File(((String[]) rows.get(ints[REPORTNO]))[1]);
		return file.isFile() ? file : null;
	}

	/** The current print file; the first one is made from the list's fields when there is none. */
	public File getXmlFile() {
		File file = getXmlFile2();
		if (file != null)
			return file;
		String path = FileDataUtil.getNewFormFileName(getName(), true, false);
		file = new File(path.substring(0, path.length() - 4) + ".jrxml");
		try {
			writeReport(file);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
		addFileRow(getName(), getTitle(), file, true);
		setReportNo(reportRows().size() - 1, true);
		return file;
	}

	/** A JasperReports design listing the shown fields under the title; its name is the file's base name. */
	private void writeReport(File file) throws Exception {
		String name = file.getName().substring(0, file.getName().length() - 6);
		Vector shown = new Vector();
		for (int i = 0; i < getFields().size(); i++)
			if (Boolean.TRUE.equals(getField2(i).values[2]))
				shown.add(getField2(i));
		int width = shown.isEmpty() ? 555 : 555 / shown.size();
		StringBuffer fields = new StringBuffer(), heads = new StringBuffer(), cells = new StringBuffer();
		for (int i = 0; i < shown.size(); i++) {
			ListField f = (ListField) shown.get(i);
			String box = "<reportElement x=\"" + i * width + "\" y=\"0\" width=\"" + width + "\" height=\"20\"/>";
			fields.append("<field name=\"").append(f.getName()).append("\" class=\"java.lang.Object\"/>\n");
			heads.append("<staticText>").append(box).append("<text><![CDATA[").append(f.getTitle()).append("]]></text></staticText>\n");
			cells.append("<textField isBlankWhenNull=\"true\">").append(box).append("<textFieldExpression><![CDATA[$F{")
					.append(f.getName()).append("}]]></textFieldExpression></textField>\n");
		}
		Writer w = new FileWriter(file, java.nio.charset.StandardCharsets.UTF_8);
		w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<jasperReport xmlns=\"http://jasperreports.sourceforge.net/jasperreports\""
				+ " name=\"" + name + "\" pageWidth=\"595\" pageHeight=\"842\" columnWidth=\"555\" leftMargin=\"20\""
				+ " rightMargin=\"20\" topMargin=\"20\" bottomMargin=\"20\">\n" + fields
				+ "<title><band height=\"30\"><staticText><reportElement x=\"0\" y=\"0\" width=\"555\" height=\"30\"/>"
				+ "<text><![CDATA[" + getTitle() + "]]></text></staticText></band></title>\n<columnHeader><band height=\"20\">\n"
				+ heads + "</band></columnHeader>\n<detail><band height=\"20\">\n" + cells + "</band></detail>\n</jasperReport>\n");
		w.close();
	}

	private void addFileRow(String name, String title, File file, boolean isReport) {
		try {
			PreparedStatement ps = DBConnect.getConn().prepareStatement(
					"insert into alistfile (idList, name, title, filePath, isReport) values (?,?,?,?,?)");
			ps.setInt(1, keyID);
			ps.setString(2, name);
			ps.setString(3, title);
			ps.setString(4, file.getPath());
			ps.setBoolean(5, isReport);
			ps.executeUpdate();
			ps.close();
		} catch (SQLException ex) {
			throw new RuntimeException(ex);
		}
	}

	/** Deletes the print files, so that the print format is made again. */
	public void clearReportFile() {
		Vector rows = reportRows();
		for (int i = 0; i < rows.size(); i++)
			new File(((String[]) rows.get(i))[1]).delete();
		try {
			PreparedStatement ps = DBConnect.getConn().prepareStatement("delete from alistfile where idList = ? and isReport");
			ps.setInt(1, keyID);
			ps.executeUpdate();
			ps.close();
		} catch (SQLException ex) {
			throw new RuntimeException(ex);
		}
		setReportNo(0, true);
	}

	/** The print designer saved the current print file. */
	public void saveXml(File file) {
		Vector rows = reportRows();
		if (rows.size() > ints[REPORTNO] && new File(((String[]) rows.get(ints[REPORTNO]))[1]).equals(file))
			return;
		addFileRow(getName(), getTitle(), file, true);
		setReportNo(reportRows().size() - 1, true);
	}

	/** The print designer works on this design file: it becomes the current print file. */
	public void setReportDesignFile(AhDesignFile designFile) {
		saveXml(new File(designFile.getFilePath()));
	}

	/** Compiles the current print file into the .jasper file. */
	public void saveJasper(File file) {
		FileDataUtil.compileReport(getXmlFile(), file);
	}

	/**
	 * Save As: copies the current layout (or, isReport, print file) to a new file of this name,
	 * keeps it with its name and title, and makes it the current one.
	 */
	public void addListFile(String name, String title, boolean isReport) {
		File from = isReport ? getXmlFile2() : getFormFile();
		String path = FileDataUtil.getNewFormFileName(name, true, false);
		File to = new File(isReport ? path.substring(0, path.length() - 4) + ".jrxml" : path);
		try {
			if (from != null && from.isFile())
				Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
		addFileRow(name, title, to, isReport);
		if (isReport)
			setReportNo(reportRows().size() - 1, true);
		else
			saveFormXml(to);
	}

	// ---- Word / Excel template

	/** The template file: the one saved, else for Excel the list's own file in the design folder; Word: null. */
	public File getExcleFile() {
		if (texts[EXCEL] != null)
			return new File(texts[EXCEL]);
		return isWordExport() ? null : ownExcel();
	}

	private File ownExcel() {
		return new File(SystemEnv.getDesignDir(), "list_" + systemID + "_" + keyID + ".xls");
	}

	/** The template file, made empty when it is not on disk yet. */
	public File getExcleFile2() {
		File file = getExcleFile();
		try {
			if (file != null && !file.exists())
				file.createNewFile();
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
		return file;
	}

	/** Keeps the file as the list's template. */
	public void saveExcle(File file) {
		texts[EXCEL] = file.getPath();
		update("excelFile", texts[EXCEL]);
	}

	/** Drops the template; the list's own Excel file is deleted, a Word file chosen by the user is kept. */
	public void clearExcleFile() {
		ownExcel().delete();
		texts[EXCEL] = null;
		update("excelFile", null);
	}
}
