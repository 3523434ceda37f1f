package com.braleria.model.process;

import com.braleria.DB.DBConnect;
import com.braleria.model.Util.BundleData;
import com.braleria.model.baseModel.DataSourceConstant;
import com.braleria.model.baseModel.EditType;
import com.braleria.model.baseModel.UpdateTableModel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * The parameters of a process, one row each: 0 name, 1 title, 2 display type (EditType name), 3
 * direction (DataSourceConstant.getParaInOut), 4 SQL type, 5 default value, 6 alignment, 7 format,
 * 8 shown, 9 order. Changes fire #DATACHANGED# to the update listeners; saveItem() stores the
 * rows in aprocessfield by their state (0 new, 1 stored, 2 to delete), with the display and edit
 * properties (PROPS) that the field property tables keep in each field.
 */
public class ProcessFieldModel extends UpdateTableModel {
	private static final String[] TITLES = { "参数名称", "标题", "显示类型", "输入输出", "数据类型", "缺省值", "对齐", "格式",
			"显示", "顺序" };
	static final String[] ALIGNS = { "左对齐", "居中", "右对齐" };
	static final String COLS = "name, title, displayType, inOutType, sqlType, isShow, lngOrder, fieldGroup, fieldLocal,"
			+ " lngRowNum, lngRowWidth";
	/** Property and kind (I number, B flag, S text) of the field properties kept in columns of the same names. */
	private static final String[] PROPS = { "defaultValue:S", "align:I", "format:S", "editType:I", "dbField:S",
			"isMust:B", "isReadOnly:B", "maxLength:I", "visibleLogic:S", "enableLogic:S", "refType:I", "refID:I",
			"refObject:S", "systemIDRef:I", "lngRefGroup:I", "refFieldName:S", "refFieldID:I" };
	private static final int N = 11;
	private static String cols;
	private final int idProcess;
	private final Vector fields = new Vector();
	private final Vector deleted = new Vector();

	/** Loads the stored parameters of a process (none for key 0). */
	public ProcessFieldModel(int idProcess) throws SQLException {
		this.idProcess = idProcess;
		PreparedStatement ps = DBConnect.getConn().prepareStatement(
				"select keyID, " + cols() + " from aprocessfield where idProcess = ? order by lngOrder, keyID");
		try {
			ps.setInt(1, idProcess);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				ProcessField f = new ProcessField();
				f.setKeyID(rs.getInt(1));
				f.setName(rs.getString(2));
				f.setTitle(rs.getString(3));
				f.setDisplayType(rs.getInt(4));
				f.setInOutType(rs.getInt(5));
				f.setSqlType(rs.getString(6));
				f.setShow(rs.getBoolean(7));
				f.setLngOrder(rs.getInt(8));
				f.setFieldGroup(rs.getInt(9));
				f.setFieldLocal(rs.getInt(10));
				f.setLngRowNum(rs.getInt(11));
				f.setLngRowWidth(rs.getInt(12));
				for (int i = 0; i < PROPS.length; i++)
					f.setProperty(PROPS[i].split(":")[0], rs.getObject(N + 2 + i));
				f.setState(1);
				fields.add(f);
			}
		} finally {
			ps.close();
		}
	}

	/** The stored columns: COLS, then PROPS. */
	private static String cols() {
		if (cols == null) {
			cols = COLS;
			for (int i = 0; i < PROPS.length; i++)
				cols += ", " + PROPS[i].split(":")[0];
		}
		return cols;
	}

	/** The value of a property of a parameter, or the blank of its kind. */
	private static Object prop(ProcessField f, int i) {
		String[] p = PROPS[i].split(":");
		Object value = f.getProperty(p[0]);
		if (value == null)
			value = p[1].equals("I") ? Integer.valueOf(0) : p[1].equals("B") ? Boolean.FALSE : "";
		return value;
	}

	/** The parameters (ProcessField) shown. */
	public Vector getFields() {
		return fields;
	}

	public ProcessField getField(int row) {
		return (ProcessField) fields.get(row);
	}

	/** Appends a new input parameter p1, p2, ... */
	public void add() {
		addPara("p" + (fields.size() + 1), "varchar", 0, EditType.STRING);
	}

	/** Appends a new parameter. */
	public void addPara(String name, String sqlType, int inOutType, int displayType) {
		ProcessField f = new ProcessField();
		f.setName(name);
		f.setTitle(name);
		f.setSqlType(sqlType);
		f.setInOutType(inOutType);
		f.setDisplayType(displayType);
		f.setLngRowNum(fields.size() + 1);
		fields.add(f);
		changed();
	}

	/** Removes a row; a stored parameter is deleted by the next saveItem(). */
	public void delete(int row) {
		if (row < 0 || row >= fields.size())
			return;
		ProcessField f = (ProcessField) fields.remove(row);
		if (f.getState() != 0) {
			f.setState(2);
			deleted.add(f);
		}
		changed();
	}

	/** Removes every parameter. */
	public void clear() {
		while (fields.size() > 0)
			delete(fields.size() - 1);
	}

	/** Deletes the removed parameters, inserts the new ones and updates the others, in the order shown. */
	public void saveItem() throws SQLException {
		Connection conn = DBConnect.getConn();
		for (int i = 0; i < deleted.size(); i++) {
			PreparedStatement ps = conn.prepareStatement("delete from aprocessfield where keyID = ?");
			ps.setInt(1, ((ProcessField) deleted.get(i)).getKeyID());
			ps.executeUpdate();
			ps.close();
		}
		deleted.clear();
		for (int i = 0; i < fields.size(); i++) {
			ProcessField f = getField(i);
			f.setLngOrder(i);
			boolean isNew = f.getState() == 0;
			PreparedStatement ps = conn.prepareStatement(isNew ? "insert into aprocessfield (" + cols()
					+ ", idProcess) values (?" + ",?".repeat(N + PROPS.length) + ")" : "update aprocessfield set "
					+ cols().replaceAll(",", " = ?,") + " = ? where keyID = ?", Statement.RETURN_GENERATED_KEYS);
			try {
				ps.setString(1, f.getName());
				ps.setString(2, f.getTitle());
				ps.setInt(3, f.getDisplayType());
				ps.setInt(4, f.getInOutType());
				ps.setString(5, f.getSqlType());
				ps.setBoolean(6, f.isShow());
				ps.setInt(7, f.getLngOrder());
				ps.setInt(8, f.getFieldGroup());
				ps.setInt(9, f.getFieldLocal());
				ps.setInt(10, f.getLngRowNum());
				ps.setInt(11, f.getLngRowWidth());
				for (int j = 0; j < PROPS.length; j++)
					ps.setObject(N + 1 + j, prop(f, j));
				ps.setInt(N + PROPS.length + 1, isNew ? idProcess : f.getKeyID());
				ps.executeUpdate();
				if (isNew) {
					ResultSet rs = ps.getGeneratedKeys();
					rs.next();
					f.setKeyID(rs.getInt("keyID"));
					f.setState(1);
				}
			} finally {
				ps.close();
			}
		}
	}

	public int getRowCount() {
		return fields.size();
	}

	public int getColumnCount() {
		return TITLES.length;
	}

	public String getColumnName(int col) {
		return BundleData.getString(TITLES[col]);
	}

	public Class getColumnClass(int col) {
		return col == 8 ? Boolean.class : col == 9 ? Integer.class : String.class;
	}

	public boolean isCellEditable(int row, int col) {
		return col < 9;
	}

	public Object getValueAt(int row, int col) {
		ProcessField f = getField(row);
		switch (col) {
		case 0:
			return f.getName();
		case 1:
			return f.getTitle();
		case 2:
			return EditType.getEditTypeName(f.getDisplayType());
		case 3:
			return DataSourceConstant.getParaInOut()[f.getInOutType()];
		case 4:
			return f.getSqlType();
		case 5:
			return String.valueOf(prop(f, 0));
		case 6:
			return ALIGNS[((Integer) prop(f, 1)).intValue()];
		case 7:
			return String.valueOf(prop(f, 2));
		case 8:
			return Boolean.valueOf(f.isShow());
		default:
			return Integer.valueOf(row);
		}
	}

	public void setValueAt(Object value, int row, int col) {
		ProcessField f = getField(row);
		String text = value == null ? "" : String.valueOf(value).trim();
		switch (col) {
		case 0:
			f.setName(text);
			break;
		case 1:
			f.setTitle(text);
			break;
		case 2:
			f.setDisplayType(EditType.getEditType(text));
			break;
		case 3:
			f.setInOutType(Math.max(0, indexOf(DataSourceConstant.getParaInOut(), text)));
			break;
		case 4:
			f.setSqlType(text);
			break;
		case 5:
			f.setProperty("defaultValue", text);
			break;
		case 6:
			f.setProperty("align", Integer.valueOf(Math.max(0, indexOf(ALIGNS, text))));
			break;
		case 7:
			f.setProperty("format", text);
			break;
		case 8:
			f.setShow(Boolean.TRUE.equals(value));
			break;
		default:
			return;
		}
		fireTableCellUpdated(row, col);
		listeners.firePropertyChange("#DATACHANGED#", null, Integer.valueOf(1));
	}

	private static int indexOf(String[] texts, String text) {
		for (int i = 0; i < texts.length; i++)
			if (texts[i].equals(text))
				return i;
		return -1;
	}
}
