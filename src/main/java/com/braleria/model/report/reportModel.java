package com.braleria.model.report;

import com.braleria.DB.DBConnect;
import com.braleria.DB.utilDB.FileDataUtil;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.ITypeToolbar;
import com.braleria.model.Util.Log;
import com.braleria.model.Util.SystemEnv;
import com.braleria.model.baseModel.FieldColumn;
import com.braleria.model.baseModel.FieldModel;
import com.braleria.model.dataModel.ToolBarModel;
import com.braleria.model.designFIle.AhDesignFile;
import com.braleria.model.iDataSource.ICreateForm;
import com.braleria.model.iDataSource.IDataSourceCreateReport;
import com.braleria.model.iDataSource.IRunDataSource;
import com.braleria.model.refAndFind.FindModel;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

/**
 * A report (row of areport): header, data source (DataSourceDesignModel of owner type 2) with its
 * fields, group and complex-title settings of the fields (areportfield), sub-reports (areportsub),
 * find condition, toolbar, the print format files (jrxml, compiled to .jasper) and layout in the
 * design-file folder, the further print formats kept by Save As (areportfile) and an Excel template.
 * isUser marks the user-defined reports. Key 0 is a new report, stored by save().
 */
public class reportModel implements IRunDataSource, ICreateForm, IDataSourceCreateReport {
	/** The owner type of a report's data source and fields. */
	public static final int TYPE_OBJECT = 2;
	static final String[] COLS = { "idSystem", "idType", "isUser", "title", "name", "memo", "className", "idConn",
			"typeReport", "typeDataSource", "lngCross", "addCrossTitle", "addCrossExpress", "isNeedRowTotal",
			"isNeedRowAddUp", "isSubReport", "isComplexTitle", "isAutoLoad", "isCanShow", "isHaveFind",
			"isFillAdvFindValue", "isZeroFillNull", "isReportUserConnect", "isAfresh", "toolbarID", "findID",
			"xmlFile", "curFile", "formFile", "excelFile" };
	private int keyID;
	private int state = 0;
	private final Object visit;
	private final HashMap values = new HashMap();
	private DataSourceDesignModel dataSource;
	private FindModel findModel;
	private ReportFieldSetting groupModel;
	private ReportFieldSetting titleModel;
	private SubReportModel subReportModel;

	/** A new report, stored by save(). */
	public reportModel() {
		this(0, 0, null);
	}

	/** Loads the report of the key; visit is the caller's run context, handed on to sub-reports. */
	public reportModel(int keyID, int systemID, Object visit) {
		this.keyID = keyID;
		this.visit = visit;
		for (int i = 0; i < COLS.length; i++)
			values.put(COLS[i], i >= 26 ? null : COLS[i].startsWith("is") ? Boolean.FALSE
					: i == 0 || i == 1 || i == 7 || i == 8 || i == 9 || i == 10 || i >= 24 ? Integer.valueOf(0) : "");
		values.put("idSystem", Integer.valueOf(systemID));
		if (keyID > 0) {
			try {
				PreparedStatement ps = DBConnect.getConn().prepareStatement("select * from areport where keyID = ?");
				ps.setInt(1, keyID);
				ResultSet rs = ps.executeQuery();
				if (rs.next()) {
					for (int i = 0; i < COLS.length; i++)
						values.put(COLS[i], rs.getObject(COLS[i]));
				}
				ps.close();
			} catch (SQLException ex) {
				throw new RuntimeException(ex);
			}
		}
	}

	private String str(String col) {
		Object v = values.get(col);
		return v == null ? "" : v.toString();
	}

	private int num(String col) {
		return ((Number) values.get(col)).intValue();
	}

	private boolean bool(String col) {
		return Boolean.TRUE.equals(values.get(col));
	}

	/** Inserts a new report (key 0) or updates it. */
	public void save() throws SQLException {
		StringBuffer sql = new StringBuffer();
		for (int i = 0; i < COLS.length; i++)
			sql.append(i == 0 ? "" : ", ").append(COLS[i]);
		boolean isNew = keyID == 0;
		PreparedStatement ps = DBConnect.getConn().prepareStatement(isNew
				? "insert into areport (" + sql + ") values (?" + ",?".repeat(COLS.length - 1) + ") returning keyID"
				: "update areport set (" + sql + ") = (?" + ",?".repeat(COLS.length - 1) + ") where keyID = ?");
		try {
			for (int i = 0; i < COLS.length; i++)
				ps.setObject(i + 1, values.get(COLS[i]));
			if (!isNew)
				ps.setInt(COLS.length + 1, keyID);
			if (isNew) {
				ResultSet rs = ps.executeQuery();
				rs.next();
				keyID = rs.getInt(1);
			} else
				ps.executeUpdate();
		} finally {
			ps.close();
		}
	}

	/** Stores one column of a saved report. */
	private void saveColumn(String col, Object value) {
		values.put(col, value);
		if (keyID > 0)
			try {
				PreparedStatement ps = DBConnect.getConn().prepareStatement("update areport set " + col + " = ? where keyID = ?");
				ps.setObject(1, value);
				ps.setInt(2, keyID);
				ps.executeUpdate();
				ps.close();
			} catch (SQLException ex) {
				throw new RuntimeException(ex);
			}
	}

	/** Stores the fields with their group and complex-title settings. */
	public void saveItem() throws Exception {
		getFieldColumn().save();
		if (groupModel != null)
			groupModel.save();
		if (titleModel != null)
			titleModel.save();
	}

	/** Reads the fields again and drops the unsaved settings. */
	public void initField(boolean isDesign) {
		getFieldColumn().load();
		groupModel = null;
		titleModel = null;
		subReportModel = null;
	}

	/** 1: changed; the report is stored by save() whatever its state. */
	public void setState(int state) {
		this.state = state;
	}

	public int getKeyID() {
		return keyID;
	}

	public int getSystemID() {
		return num("idSystem");
	}

	public void setSystemID(int systemID) {
		values.put("idSystem", Integer.valueOf(systemID));
	}

	/** The type (node of the report type tree) the report belongs to. */
	public void setParentID(int idType) {
		values.put("idType", Integer.valueOf(idType));
	}

	void setUser(boolean isUser) {
		values.put("isUser", Boolean.valueOf(isUser));
	}

	public Object getVisit() {
		return visit;
	}

	public String getTitle() {
		return str("title");
	}

	public void setTitle(String title) {
		values.put("title", title);
	}

	public String getName() {
		return str("name");
	}

	public void setName(String name) {
		values.put("name", name);
	}

	public String getMemo() {
		return str("memo");
	}

	public void setMemo(String memo) {
		values.put("memo", memo);
	}

	public String getClassName() {
		return str("className");
	}

	public void setClassName(String className) {
		values.put("className", className);
	}

	public void setConnID(int idConn) {
		values.put("idConn", Integer.valueOf(idConn));
	}

	/** The name of the report's connection, "" when it has none. */
	public String getConnName() {
		try {
			PreparedStatement ps = DBConnect.getConn().prepareStatement("select name from aconn where keyID = ?");
			ps.setInt(1, num("idConn"));
			ResultSet rs = ps.executeQuery();
			String name = rs.next() ? rs.getString(1) : "";
			ps.close();
			return name;
		} catch (SQLException ex) {
			Log.error("getConnName", ex);
			return "";
		}
	}

	/** 0 list, 1 cross, 2 grouped, 3 with sub-reports, 4 ledger. */
	public int getTypeReport() {
		return num("typeReport");
	}

	public void setTypeReport(int typeReport) {
		values.put("typeReport", Integer.valueOf(typeReport));
	}

	public int getTypeDataSource() {
		return num("typeDataSource");
	}

	public void setTypeDataSource(int typeDataSource) {
		values.put("typeDataSource", Integer.valueOf(typeDataSource));
	}

	public int getLngCross() {
		return num("lngCross");
	}

	public void setLngCross(int cross) {
		values.put("lngCross", Integer.valueOf(cross));
	}

	public String getAddCrossTitle() {
		return str("addCrossTitle");
	}

	public void setAddCrossTitle(String title) {
		values.put("addCrossTitle", title);
	}

	public String getAddCrossExpress() {
		return str("addCrossExpress");
	}

	public void setAddCrossExpress(String express) {
		values.put("addCrossExpress", express);
	}

	public int getToolbarID() {
		return num("toolbarID");
	}

	public void setToolbarID(int toolbarID) {
		values.put("toolbarID", Integer.valueOf(toolbarID));
	}

	/** Gives a report without a toolbar its own copy of the default toolbar of its type. */
	public void saveNewToolbar() {
		if (getToolbarID() == 0)
			setToolbarID(new ToolBarModel(ITypeToolbar.getToolbarID(getTypeReport(), keyID, -1, 0, -1), 0, getSystemID(), true)
					.setTypeToolbarID(getSystemID()));
	}

	public int getFindID() {
		return num("findID");
	}

	public void setFindID(int findID) {
		values.put("findID", Integer.valueOf(findID));
		findModel = null;
	}

	public boolean isNeedRowTotal() {
		return bool("isNeedRowTotal");
	}

	public void setNeedRowTotal(boolean value) {
		values.put("isNeedRowTotal", Boolean.valueOf(value));
	}

	public boolean isNeedRowAddUp() {
		return bool("isNeedRowAddUp");
	}

	public void setNeedRowAddUp(boolean value) {
		values.put("isNeedRowAddUp", Boolean.valueOf(value));
	}

	/** Whether the report can be used as a sub-report of another one. */
	public boolean isSubReport() {
		return bool("isSubReport");
	}

	public void setIsSubReport(boolean value) {
		values.put("isSubReport", Boolean.valueOf(value));
	}

	public boolean isComplexTitle() {
		return bool("isComplexTitle");
	}

	public void setComplexTitle(boolean value) {
		values.put("isComplexTitle", Boolean.valueOf(value));
	}

	public boolean isAutoLoad() {
		return bool("isAutoLoad");
	}

	public void setAutoLoad(boolean value) {
		values.put("isAutoLoad", Boolean.valueOf(value));
	}

	public boolean isCanShow() {
		return bool("isCanShow");
	}

	public void setCanShow(boolean value) {
		values.put("isCanShow", Boolean.valueOf(value));
	}

	public boolean isHaveFind() {
		return bool("isHaveFind");
	}

	public void setHaveFind(boolean value) {
		values.put("isHaveFind", Boolean.valueOf(value));
	}

	public boolean isFillAdvFindValue() {
		return bool("isFillAdvFindValue");
	}

	public void setFillAdvFindValue(boolean value) {
		values.put("isFillAdvFindValue", Boolean.valueOf(value));
	}

	public boolean isZeroFillNull() {
		return bool("isZeroFillNull");
	}

	public void setZeroFillNull(boolean value) {
		values.put("isZeroFillNull", Boolean.valueOf(value));
	}

	public boolean isReportUserConnect() {
		return bool("isReportUserConnect");
	}

	public void setReportUserConnect(boolean value) {
		values.put("isReportUserConnect", Boolean.valueOf(value));
	}

	public boolean isAfresh() {
		return bool("isAfresh");
	}

	public void setAfresh(boolean value) {
		values.put("isAfresh", Boolean.valueOf(value));
	}

	/** The data source of the report, with the report's connection, type and title. */
	public DataSourceDesignModel getDataSourceDesignModel() {
		if (dataSource == null) {
			dataSource = new DataSourceDesignModel(TYPE_OBJECT, keyID);
			if (getFindID() > 0)
				dataSource.setDesignFindCondition(getFindCondition(false));
		}
		dataSource.setConnName(getConnName());
		dataSource.setTypeDataSource(getTypeDataSource());
		dataSource.setTitle(getTitle());
		return dataSource;
	}

	public FieldColumn getFieldColumn() {
		return getDataSourceDesignModel().getFieldColumn();
	}

	public Vector getFields() {
		return getFieldColumn().getFields();
	}

	public String getWholeSQL() {
		return getDataSourceDesignModel().getWholeSQL();
	}

	public String getCheckSQL() {
		return getDataSourceDesignModel().getSelectWhole();
	}

	public FindModel getFindCondition() {
		return getFindCondition(false);
	}

	/** The find condition of the report; isCreate makes and links one when there is none. */
	public FindModel getFindCondition(boolean isCreate) {
		if (findModel == null && (getFindID() > 0 || isCreate)) {
			findModel = new FindModel(getFindID());
			if (getFindID() == 0)
				try {
					findModel.setTitle(getTitle());
					findModel.save();
					saveColumn("findID", Integer.valueOf(findModel.getKeyID()));
				} catch (Exception ex) {
					throw new RuntimeException(ex);
				}
		}
		return findModel;
	}

	/** Reads the find condition again after it was edited. */
	public void initFindCondition() {
		findModel = null;
		if (dataSource != null)
			dataSource.setDesignFindCondition(getFindCondition(false));
	}

	public ReportFieldSetting getReportGroup() {
		if (groupModel == null)
			groupModel = new ReportFieldSetting(this, false);
		return groupModel;
	}

	public ReportFieldSetting getReportFieldTitleModel() {
		if (titleModel == null)
			titleModel = new ReportFieldSetting(this, true);
		return titleModel;
	}

	public SubReportModel getSubReportModel() {
		if (subReportModel == null)
			subReportModel = new SubReportModel(this);
		return subReportModel;
	}

	// ---- files ----

	/** A file of the design-file folder named after base with the extension, not taken yet. */
	public static File newDesignFile(String base, String ext) {
		base = base.replaceAll("[\\\\/:*?\"<>|\\s]", "_");
		File file = new File(SystemEnv.getDesignDir(), base + ext);
		for (int i = 1; file.exists(); i++)
			file = new File(SystemEnv.getDesignDir(), base + "_" + i + ext);
		return file.getAbsoluteFile();
	}

	/** The report name in a jrxml: the base name of its file, which the .jasper is named after. */
	private static String baseName(File file) {
		String name = file.getName();
		return name.substring(0, name.lastIndexOf('.'));
	}

	/** Copies a print format, renaming the report after the new file. */
	public static void copyReportFile(File from, File to) throws Exception {
		String xml = new String(Files.readAllBytes(from.toPath()), StandardCharsets.UTF_8);
		xml = xml.replaceFirst("(<jasperReport[^>]*?\\sname=\")[^\"]*\"", "$1" + baseName(to) + "\"");
		Files.write(to.toPath(), xml.getBytes(StandardCharsets.UTF_8));
	}

	private String curPath() {
		String cur = str("curFile");
		return cur.length() > 0 ? cur : str("xmlFile");
	}

	/** The current print format; a plain one is written from the fields when there is none. */
	public File getXmlFile() {
		if (str("xmlFile").length() == 0)
			saveColumn("xmlFile", newDesignFile("report_" + keyID, ".xml").getPath());
		File file = new File(curPath());
		if (!file.exists())
			try {
				Files.write(file.toPath(), plainJrxml(baseName(file)).getBytes(StandardCharsets.UTF_8));
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		return file;
	}

	/** The current print format, or null when none has been made. */
	public File getXmlFile2() {
		File file = new File(curPath());
		return curPath().length() > 0 && file.isFile() ? file : null;
	}

	/** The compiled current print format. */
	public File getJaperFile() {
		File xml = getXmlFile();
		return new File(xml.getParentFile(), baseName(xml) + ".jasper");
	}

	/** Takes a print format saved by the designer as the current one. */
	public void saveXml(File file) {
		File xml = getXmlFile();
		try {
			if (!file.getCanonicalFile().equals(xml.getCanonicalFile()))
				copyReportFile(file, xml);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/** Compiles the current print format into the .jasper file. */
	public void saveJasper(File file) {
		FileDataUtil.compileReport(getXmlFile(), file);
	}

	/** Deletes the current print format (and its .jasper); the next use writes a plain one again. */
	public void clearReportFile() {
		if (curPath().length() > 0) {
			getJaperFile().delete();
			new File(curPath()).delete();
		}
	}

	/** The print formats kept by Save As (isReport) or the layouts: {title, path} each. */
	Vector getListFiles(boolean isReport) {
		Vector files = new Vector();
		try {
			PreparedStatement ps = DBConnect.getConn().prepareStatement(
					"select title, filePath from areportfile where idReport = ? and isReport = ? order by keyID");
			ps.setInt(1, keyID);
			ps.setBoolean(2, isReport);
			ResultSet rs = ps.executeQuery();
			while (rs.next())
				files.add(new String[] { rs.getString(1), rs.getString(2) });
			ps.close();
		} catch (SQLException ex) {
			Log.error("getListFiles", ex);
		}
		return files;
	}

	/** The print styles: the report's own print format first, then those kept by Save As. */
	public Vector getReportFiles() {
		Vector titles = new Vector();
		titles.add(BundleData.getSetString("缺省"));
		Vector files = getListFiles(true);
		for (int i = 0; i < files.size(); i++)
			titles.add(((String[]) files.get(i))[0]);
		return titles;
	}

	public String getCurReportFile() {
		Vector files = getListFiles(true);
		for (int i = 0; i < files.size(); i++)
			if (((String[]) files.get(i))[1].equals(str("curFile")))
				return ((String[]) files.get(i))[0];
		return BundleData.getSetString("缺省");
	}

	/** Makes the print style of the index (in getReportFiles) the current one; isSave stores it. */
	public void setReportNo(int index, boolean isSave) {
		Vector files = getListFiles(true);
		String path = index > 0 && index <= files.size() ? ((String[]) files.get(index - 1))[1] : null;
		if (isSave)
			saveColumn("curFile", path);
		else
			values.put("curFile", path);
	}

	/** The print designer works on this design file: it becomes the print style in use. */
	public void setReportDesignFile(AhDesignFile designFile) {
		saveColumn("curFile", designFile.getFilePath());
	}

	public File getFormFile() {
		return str("formFile").length() == 0 ? null : new File(str("formFile"));
	}

	public void saveFormXml(File file) {
		saveColumn("formFile", file == null ? null : file.getPath());
	}

	/** Save As: keeps a copy of the current print format (or layout) under the name and title and goes on with it. */
	public void addListFile(String name, String title, boolean isReport) {
		try {
			File from = isReport ? getXmlFile() : getFormFile();
			File to = isReport ? newDesignFile("report_" + name, ".xml") : new File(FileDataUtil.getNewFormFileName(name, true, false));
			if (isReport)
				copyReportFile(from, to);
			else if (from != null && from.isFile())
				Files.copy(from.toPath(), to.toPath());
			addFile(keyID, name, title, to, isReport);
			if (isReport)
				saveColumn("curFile", to.getPath());
			else
				saveFormXml(to);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	static void addFile(int idReport, String name, String title, File file, boolean isReport) throws SQLException {
		PreparedStatement ps = DBConnect.getConn().prepareStatement(
				"insert into areportfile (idReport, name, title, filePath, isReport) values (?,?,?,?,?)");
		ps.setInt(1, idReport);
		ps.setString(2, name);
		ps.setString(3, title);
		ps.setString(4, file.getPath());
		ps.setBoolean(5, isReport);
		ps.executeUpdate();
		ps.close();
	}

	public File getExcleFile() {
		return str("excelFile").length() == 0 ? null : new File(str("excelFile"));
	}

	/** The Excel template; an empty one is made when there is none. */
	public File getExcleFile2() {
		File file = getExcleFile();
		if (file == null)
			saveColumn("excelFile", (file = newDesignFile("report_" + keyID, ".xls")).getPath());
		try {
			file.createNewFile();
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
		return file;
	}

	/** Keeps the file as the Excel template (copied into the design-file folder). */
	public void saveExcle(File file) {
		try {
			File to = getExcleFile2();
			if (!file.getCanonicalFile().equals(to.getCanonicalFile()))
				Files.copy(file.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	public void clearExcleFile() {
		if (getExcleFile() != null)
			getExcleFile().delete();
		saveColumn("excelFile", null);
	}

	private static String xml(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}

	/** The plainest print format: the title, a header row of the field titles and a detail row of the fields. */
	private String plainJrxml(String name) {
		Vector fields = getFields();
		int n = Math.max(1, fields.size());
		StringBuffer decl = new StringBuffer(), head = new StringBuffer(), detail = new StringBuffer();
		for (int i = 0; i < fields.size(); i++) {
			FieldModel f = (FieldModel) fields.get(i);
			String at = "<reportElement x=\"" + (555 / n * i) + "\" y=\"0\" width=\"" + (555 / n) + "\" height=\"20\"/>";
			decl.append("\t<field name=\"").append(xml(f.getName())).append("\" class=\"java.lang.Object\"/>\n");
			head.append("\t\t\t<staticText>").append(at).append("<text><![CDATA[").append(f.getShowTitle())
					.append("]]></text></staticText>\n");
			detail.append("\t\t\t<textField isBlankWhenNull=\"true\">").append(at).append("<textFieldExpression><![CDATA[$F{")
					.append(f.getName()).append("}]]></textFieldExpression></textField>\n");
		}
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<jasperReport xmlns=\"http://jasperreports.sourceforge.net/jasperreports\" "
				+ "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://jasperreports.sourceforge.net/jasperreports "
				+ "http://jasperreports.sourceforge.net/xsd/jasperreport.xsd\" name=\"" + xml(name) + "\" pageWidth=\"595\" pageHeight=\"842\" "
				+ "columnWidth=\"555\" leftMargin=\"20\" rightMargin=\"20\" topMargin=\"20\" bottomMargin=\"20\">\n" + decl
				+ "\t<title>\n\t\t<band height=\"30\">\n\t\t\t<staticText><reportElement x=\"0\" y=\"0\" width=\"555\" height=\"30\"/>"
				+ "<text><![CDATA[" + getTitle() + "]]></text></staticText>\n\t\t</band>\n\t</title>\n"
				+ "\t<columnHeader>\n\t\t<band height=\"20\">\n" + head + "\t\t</band>\n\t</columnHeader>\n"
				+ "\t<detail>\n\t\t<band height=\"20\">\n" + detail + "\t\t</band>\n\t</detail>\n</jasperReport>\n";
	}
}
