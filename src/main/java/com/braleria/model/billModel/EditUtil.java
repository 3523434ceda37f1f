package com.braleria.model.billModel;

import com.braleria.DB.DBConnect;
import com.braleria.model.baseModel.EditType;
import com.braleria.model.baseModel.ModelConstant;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Properties;
import java.util.Vector;

/**
 * The display and edit properties of the fields of forms and bills (aformfield columns of the same
 * names, beyond the layout's) and the cells of the field property tables (FormListModel,
 * EditFieldModel): each column is "title:property:kind", kind S text, I number, B flag, D display or
 * edit type (by name), or a list shown by name and kept as its index: A alignment, L cell kind,
 * T total, O other total, R reference kind.
 */
public class EditUtil {
	/** Property and kind (I number, B flag, S text) of each column of aformfield it keeps. */
	static final String[] PROPS = { "width:I", "format:S", "align:I", "valueExpress:S", "isExpand:B", "total:I",
			"totalOther:I", "lnkField:S", "colorCondition:S", "tip:S", "property:S", "fieldTable:S", "tableColumn:S",
			"editType:I", "dbField:S", "isMust:B", "isReadOnly:B", "defaultValue:S", "maxLength:I", "visibleLogic:S",
			"enableLogic:S", "refType:I", "refID:I", "refObject:S", "systemIDRef:I", "lngRefGroup:I", "refFieldName:S",
			"refFieldID:I" };

	/** Puts each field's default value into the context under the field's name. */
	public static void fillValueToCtx2(Vector fields, Properties ctx) {
		for (int i = 0; i < fields.size(); i++) {
			EditField f = (EditField) fields.get(i);
			Object value = f.getProperty("defaultValue");
			if (value != null && value.toString().length() > 0)
				ctx.setProperty(f.getName(), value.toString());
		}
	}

	/** The column names of a table of a connection; none when either is blank. */
	static Vector getColumns(String connName, String table) {
		Vector columns = new Vector();
		if (connName == null || connName.length() == 0 || table == null || table.length() == 0)
			return columns;
		try {
			Connection c = DBConnect.getConn(connName);
			ResultSet rs = c.getMetaData().getColumns(null, c.getSchema(), table, "%");
			while (rs.next())
				columns.add(rs.getString("COLUMN_NAME"));
			rs.close();
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
		return columns;
	}

	/** Reads the properties of the stored fields of a form or bill. */
	static void loadProps(int idForm, boolean isBill, Vector fields) throws SQLException {
		HashMap byKey = new HashMap();
		for (int i = 0; i < fields.size(); i++)
			byKey.put(Integer.valueOf(((EditField) fields.get(i)).getKeyID()), fields.get(i));
		StringBuffer sql = new StringBuffer("select keyID");
		for (int i = 0; i < PROPS.length; i++)
			sql.append(", ").append(PROPS[i].split(":")[0]);
		PreparedStatement ps = DBConnect.getConn().prepareStatement(sql + " from aformfield where idForm = ? and isBill = ?");
		try {
			ps.setInt(1, idForm);
			ps.setBoolean(2, isBill);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				EditField f = (EditField) byKey.get(Integer.valueOf(rs.getInt(1)));
				for (int i = 0; f != null && i < PROPS.length; i++)
					f.setProperty(PROPS[i].split(":")[0], rs.getObject(i + 2));
			}
		} finally {
			ps.close();
		}
	}

	/** Writes the properties of stored fields (after their rows are saved). */
	static void saveProps(Vector fields) throws SQLException {
		StringBuffer sql = new StringBuffer("update aformfield set ");
		for (int i = 0; i < PROPS.length; i++)
			sql.append(i == 0 ? "" : ", ").append(PROPS[i].split(":")[0]).append(" = ?");
		PreparedStatement ps = DBConnect.getConn().prepareStatement(sql + " where keyID = ?");
		try {
			for (int j = 0; j < fields.size(); j++) {
				EditField f = (EditField) fields.get(j);
				if (f.getKeyID() == 0 || f.getState() == 2)
					continue;
				for (int i = 0; i < PROPS.length; i++) {
					String[] p = PROPS[i].split(":");
					Object value = f.getProperty(p[0]);
					if (value == null)
						value = p[1].equals("I") ? Integer.valueOf(0) : p[1].equals("B") ? Boolean.FALSE : "";
					ps.setObject(i + 1, value);
				}
				ps.setInt(PROPS.length + 1, f.getKeyID());
				ps.executeUpdate();
			}
		} finally {
			ps.close();
		}
	}

	/** The names of a list kind. */
	private static String[] names(char kind) {
		switch (kind) {
		case 'A':
			return new String[] { "左对齐", "居中", "右对齐" };
		case 'L':
			return ModelConstant.getReportFieldLocal();
		case 'T':
			return ModelConstant.getReportTotal();
		case 'O':
			return ModelConstant.getReportTotalOther();
		default:
			return ModelConstant.getRefType();
		}
	}

	/** The value of a cell of a field. */
	static Object getValue(EditField f, String prop, char kind) {
		Object value;
		if (prop.equals("name"))
			return f.getName();
		else if (prop.equals("title"))
			return f.getTitle();
		else if (prop.equals("isShow"))
			return Boolean.valueOf(f.isShow());
		else if (prop.equals("isSelect"))
			return Boolean.valueOf(f.isSelect());
		else if (prop.equals("displayType"))
			value = Integer.valueOf(f.getDisplayType());
		else if (prop.equals("fieldGroup"))
			value = Integer.valueOf(f.getFieldGroup());
		else if (prop.equals("fieldLocal"))
			value = Integer.valueOf(f.getFieldLocal());
		else if (prop.equals("lngOrder"))
			value = Integer.valueOf(f.getLngOrder());
		else if (prop.equals("lngRowNum"))
			value = Integer.valueOf(f.getLngRowNum());
		else if (prop.equals("lngRowWidth"))
			value = Integer.valueOf(f.getLngRowWidth());
		else
			value = f.getProperty(prop);
		int n = value instanceof Number ? ((Number) value).intValue() : 0;
		switch (kind) {
		case 'S':
			return value == null ? "" : value.toString();
		case 'I':
			return Integer.valueOf(n);
		case 'B':
			return Boolean.valueOf(Boolean.TRUE.equals(value));
		case 'D':
			return EditType.getEditTypeName(n);
		default:
			String[] names = names(kind);
			return n >= 0 && n < names.length ? names[n] : "";
		}
	}

	/** Sets a cell of a field from what its editor gives. */
	static void setValue(EditField f, String prop, char kind, Object value) {
		String text = value == null ? "" : value.toString().trim();
		Object v = text;
		if (kind == 'B')
			v = Boolean.valueOf(Boolean.TRUE.equals(value) || text.equals("true"));
		else if (kind == 'D')
			v = Integer.valueOf(EditType.getEditType(text));
		else if (kind == 'I')
			v = Integer.valueOf(value instanceof Number ? ((Number) value).intValue() : text.length() == 0 ? 0 : Integer.parseInt(text));
		else if (kind != 'S')
			v = Integer.valueOf(java.util.Arrays.asList(names(kind)).indexOf(text));
		int n = v instanceof Integer ? ((Integer) v).intValue() : 0;
		if (prop.equals("title"))
			f.setTitle(text);
		else if (prop.equals("isShow"))
			f.setShow(((Boolean) v).booleanValue());
		else if (prop.equals("isSelect"))
			f.setSelect(((Boolean) v).booleanValue());
		else if (prop.equals("displayType"))
			f.setDisplayType(n);
		else if (prop.equals("fieldGroup"))
			f.setFieldGroup(n);
		else if (prop.equals("fieldLocal"))
			f.setFieldLocal(n);
		else if (prop.equals("lngOrder"))
			f.setLngOrder(n);
		else if (prop.equals("lngRowNum"))
			f.setLngRowNum(n);
		else if (prop.equals("lngRowWidth"))
			f.setLngRowWidth(n);
		else
			f.setProperty(prop, v);
	}
}
