package com.braleria.model.process;

import com.braleria.DB.DBConnect;
import com.braleria.DB.extend.DataUtil;
import com.braleria.model.Util.BundleData;
import com.braleria.model.baseModel.EditType;
import com.braleria.model.billModel.FormFieldModel;
import com.braleria.model.billModel.FormModel;
import com.braleria.model.extOther.RefActionModel;
import com.braleria.model.extOther.RefActionModels;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A process (row of aprocess): it runs a stored procedure (type 0), a DOS command (1) or opens an
 * HREF (2) with its parameters (aprocessfield), shows a message before and after, and may go on to
 * a next object (link type 1 list, 2 report, 3 bill, 4 process). The parameters are also the
 * fields of its layout.
 */
public class ProcessMode extends FormModel {
	/** The SystemTextRef / DataUtil type of the next object of each link type. */
	private static final int[] NEXT_TYPES = { 0, 4, 3, 8, 5 };
	private static final Pattern PARAM = Pattern.compile("#(\\w+)#");
	private static final String COLS = "idType, typeProcess, processCommand, message, beforeMessage, lnkType, nextRefID,"
			+ " systemIDNext, isShow, isBeforeShow, isHaveValueEnable, isCanShow, isLock, idConn, memo";
	// No initial values: the superclass constructor reads the stored row before they would be set.
	private int typeProcess;
	private String processCommand;
	private String message;
	private String beforeMessage;
	private int lnkType;
	private int nextRefID;
	private int systemIDNext;
	private boolean show;
	private boolean beforeShow;
	private boolean haveValueEnable;
	private boolean canShow;
	private boolean lock;
	private ProcessFieldModel fieldModel;

	/** Loads the process of this key; key 0 starts a new one. */
	public ProcessMode(int keyID, int systemID, Properties ctx) {
		super(keyID, systemID, ctx);
		if (keyID <= 0) {
			processCommand = message = beforeMessage = "";
			show = canShow = true;
		}
	}

	protected String getFormTable() {
		return "aprocess";
	}

	protected void readRow(ResultSet rs) throws SQLException {
		super.readRow(rs);
		setIdType(rs.getInt("idType"));
		typeProcess = rs.getInt("typeProcess");
		processCommand = rs.getString("processCommand");
		message = rs.getString("message");
		beforeMessage = rs.getString("beforeMessage");
		lnkType = rs.getInt("lnkType");
		nextRefID = rs.getInt("nextRefID");
		systemIDNext = rs.getInt("systemIDNext");
		show = rs.getBoolean("isShow");
		beforeShow = rs.getBoolean("isBeforeShow");
		haveValueEnable = rs.getBoolean("isHaveValueEnable");
		canShow = rs.getBoolean("isCanShow");
		lock = rs.getBoolean("isLock");
		setConnID(rs.getInt("idConn"));
		setMemo(rs.getString("memo"));
	}

	/** Stores the head of the process (a new one is inserted first). */
	public void save() throws SQLException {
		super.save();
		PreparedStatement ps = DBConnect.getConn().prepareStatement(
				"update aprocess set " + COLS.replaceAll(",", " = ?,") + " = ? where keyID = ?");
		try {
			ps.setInt(1, getIdType());
			ps.setInt(2, typeProcess);
			ps.setString(3, processCommand);
			ps.setString(4, message);
			ps.setString(5, beforeMessage);
			ps.setInt(6, lnkType);
			ps.setInt(7, nextRefID);
			ps.setInt(8, systemIDNext);
			ps.setBoolean(9, show);
			ps.setBoolean(10, beforeShow);
			ps.setBoolean(11, haveValueEnable);
			ps.setBoolean(12, canShow);
			ps.setBoolean(13, lock);
			ps.setInt(14, getConnID());
			ps.setString(15, getMemo());
			ps.setInt(16, getKeyID());
			ps.executeUpdate();
		} finally {
			ps.close();
		}
	}

	/** Stores the parameters. */
	public void saveItem() throws SQLException {
		getProcessFieldModel().saveItem();
	}

	/** Reads the parameters again from the system database. */
	public void initField(boolean isChange) {
		fieldModel = null;
		getProcessFieldModel();
	}

	public ProcessFieldModel getProcessFieldModel() {
		if (fieldModel == null) {
			try {
				fieldModel = new ProcessFieldModel(getKeyID());
			} catch (SQLException ex) {
				throw new RuntimeException(ex);
			}
		}
		return fieldModel;
	}

	/** The parameters (ProcessField). */
	public Vector getFields() {
		return getProcessFieldModel().getFields();
	}

	/** Removes every parameter; they are deleted when the parameters are saved. */
	public void clearAllField() {
		getProcessFieldModel().clear();
	}

	/** Adds an input parameter for each #name# of the DOS command or HREF that is not one yet. */
	public void initDosPara() {
		ProcessFieldModel model = getProcessFieldModel();
		Matcher m = PARAM.matcher(processCommand == null ? "" : processCommand);
		while (m.find()) {
			boolean found = false;
			for (int i = 0; i < model.getRowCount(); i++)
				found |= model.getField(i).getName().equalsIgnoreCase(m.group(1));
			if (!found)
				model.addPara(m.group(1), "varchar", 0, EditType.STRING);
		}
	}

	/** The fields of the layout: the parameters (a process has no body). */
	public FormFieldModel getDesignFieldModel(boolean isBody, int group) {
		try {
			return new ProcessLayoutFields(isBody ? new Vector() : getFields(), group);
		} catch (SQLException ex) {
			throw new RuntimeException(ex);
		}
	}

	public FormFieldModel getFromFieldModel(boolean isBody) {
		return getDesignFieldModel(isBody, -1);
	}

	/** The owner type of the process's data source: 5, as SystemTextRef names processes. */
	protected int getTypeObject() {
		return 5;
	}

	public RefActionModel getRefActionModel() {
		return RefActionModels.getRefActionModel(getKeyID(), getSystemID());
	}

	/** The names of the process types: stored procedure, DOS command, HREF. */
	public Vector getTypeProcesss() {
		return texts(new String[] { "存储过程", "DOS命令", "HREF" });
	}

	/** The names of the link types 1 to 4. */
	public Vector getRefTypes() {
		return texts(new String[] { "列表", "报表", "单据", "处理" });
	}

	private static Vector texts(String[] keys) {
		Vector v = new Vector();
		for (int i = 0; i < keys.length; i++)
			v.add(BundleData.getString(keys[i]));
		return v;
	}

	/** The title of the next object, "" if none. */
	public String getNextRefTitle() {
		if (lnkType <= 0 || lnkType >= NEXT_TYPES.length || nextRefID <= 0)
			return "";
		Vector rows = DataUtil.getObjects(NEXT_TYPES[lnkType], "idSystem = ? and keyID = ?", systemIDNext, nextRefID);
		return rows.isEmpty() ? "" : String.valueOf(((Object[]) rows.get(0))[2]);
	}

	public int getTypeProcess() {
		return typeProcess;
	}

	public void setTypeProcess(int typeProcess) {
		this.typeProcess = typeProcess;
	}

	public String getProcessCommand() {
		return processCommand;
	}

	public void setProcessCommnad(String processCommand) {
		this.processCommand = processCommand;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getBeforeMessage() {
		return beforeMessage;
	}

	public void setBeforeMessage(String beforeMessage) {
		this.beforeMessage = beforeMessage;
	}

	/** 0 none, 1 list, 2 report, 3 bill, 4 process. */
	public int getLnkType() {
		return lnkType;
	}

	public void setLnkType(int lnkType) {
		this.lnkType = lnkType;
	}

	public int getNextRefID() {
		return nextRefID;
	}

	public void setNextRefID(int nextRefID) {
		this.nextRefID = nextRefID;
	}

	public void setSystemIDNext(int systemIDNext) {
		this.systemIDNext = systemIDNext;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	public boolean isBeforeShow() {
		return beforeShow;
	}

	public void setBeforeShow(boolean beforeShow) {
		this.beforeShow = beforeShow;
	}

	public boolean isHaveValueEnable() {
		return haveValueEnable;
	}

	public void setHaveValueEnable(boolean haveValueEnable) {
		this.haveValueEnable = haveValueEnable;
	}

	public boolean isCanShow() {
		return canShow;
	}

	public void setCanShow(boolean canShow) {
		this.canShow = canShow;
	}

	public void setLock(boolean lock) {
		this.lock = lock;
	}
}
