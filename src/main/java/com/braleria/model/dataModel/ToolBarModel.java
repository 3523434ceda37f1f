package com.braleria.model.dataModel;

import com.braleria.DB.DBConnect;
import com.braleria.model.Util.Log;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * The buttons of one toolbar (table atoolbarbut, kind 0). A negative id is a default toolbar
 * (ITypeToolbar); when the database holds no buttons for it, it gives the default buttons.
 * setTypeToolbarID makes the loaded buttons the new buttons of a new toolbar id.
 */
public class ToolBarModel extends ADesignModel {
	private static final String[] TITLES = { "动作", "标题", "显示", "图标", "提示", "分组", "表体", "顺序", "执行前提示",
			"执行后提示", "可用条件", "快捷键", "类名", "控制权限", "组合键" };
	private static final String[][] DEFAULT_BUTTONS = { { "NEWEDIT", "新增" }, { "UPDATECOMMACTION", "修改" },
			{ "DELETEEDIT", "删除" }, { "SAVEACTION", "保存" }, { "REFUSEACTION", "刷新" } };
	private int m_toolbarID;
	private int m_idSystem;
	private Vector<Integer> m_groupIDs = new Vector<Integer>();
	private Vector<String> m_groups = new Vector<String>();

	/**
	 * @param toolbarID the toolbar; idUser 0 (every caller); isDesign true (every caller)
	 */
	public ToolBarModel(int toolbarID, int idUser, int idSystem, boolean isDesign) {
		super("atoolbarbut", "keyID", AButtonModel.COLUMNS, AButtonModel.DEFAULTS, TITLES, null, "orderNo, keyID");
		m_toolbarID = toolbarID;
		m_idSystem = idSystem;
		setScope(new int[] { 20, 22 }, new Object[] { toolbarID, 0 });
		if (m_rows.size() == 0 && toolbarID < 0) {
			for (int i = 0; i < DEFAULT_BUTTONS.length; i++) {
				ADesignRow row = addRow();
				row.values[0] = DEFAULT_BUTTONS[i][0];
				row.values[1] = DEFAULT_BUTTONS[i][1];
				row.values[7] = Integer.valueOf(i + 1);
				row.values[21] = Integer.valueOf(idSystem);
			}
		}
		loadGroups();
	}

	protected ADesignRow newRow() {
		return new AButtonModel();
	}

	/** Takes a new toolbar id for the buttons of this model (saved by saveItem) and returns it. */
	public int setTypeToolbarID(int idSystem) {
		try {
			ResultSet rs = DBConnect.getConn().createStatement().executeQuery("select nextval('atoolbar_seq')");
			rs.next();
			m_toolbarID = rs.getInt(1);
			rs.close();
		} catch (SQLException ex) {
			Log.error("setTypeToolbarID", ex);
		}
		m_idSystem = idSystem;
		for (ADesignRow row : m_rows) {
			row.keyID = 0;
			row.state = 0;
			row.values[20] = Integer.valueOf(m_toolbarID);
			row.values[21] = Integer.valueOf(idSystem);
		}
		return m_toolbarID;
	}

	/** The toolbar id. */
	public int getTypeToolbar() {
		return m_toolbarID;
	}

	public AButtonModel getButtonModel(int row) {
		return (AButtonModel) m_rows.get(row);
	}

	public ToolBarExtModel getToolbarExtModel() {
		return new ToolBarExtModel(m_toolbarID, m_idSystem);
	}

	public void saveItem() throws SQLException {
		save();
	}

	/** Deletes the toolbar: its buttons, extended buttons and button states. */
	public void deleteMyModel() throws SQLException {
		String[] sqls = { "delete from atoolbarbut where toolbarID = ?", "delete from astatemanage where idToolbar = ?" };
		for (int i = 0; i < sqls.length; i++) {
			PreparedStatement ps = DBConnect.getConn().prepareStatement(sqls[i]);
			ps.setInt(1, m_toolbarID);
			ps.executeUpdate();
			ps.close();
		}
		m_rows.clear();
		fireTableDataChanged();
	}

	/** The keys a button can have (KeyStroke names). */
	public Vector getKeyStore() {
		Vector<String> keys = new Vector<String>();
		for (int i = 1; i <= 12; i++)
			keys.add("F" + i);
		for (char c = 'A'; c <= 'Z'; c++)
			keys.add(String.valueOf(c));
		for (char c = '0'; c <= '9'; c++)
			keys.add(String.valueOf(c));
		keys.add("INSERT");
		keys.add("DELETE");
		keys.add("ENTER");
		keys.add("ESCAPE");
		return keys;
	}

	/** The modifiers of a key (KeyStroke syntax). */
	public Vector getMaskKey() {
		Vector<String> masks = new Vector<String>();
		masks.add("ctrl");
		masks.add("alt");
		masks.add("shift");
		masks.add("ctrl shift");
		masks.add("ctrl alt");
		return masks;
	}

	/** The names of the toolbar groups (table atoolbargroup). */
	public Vector getToolbarGroups() {
		return m_groups;
	}

	private void loadGroups() {
		try {
			ResultSet rs = DBConnect.getConn().createStatement()
					.executeQuery("select idGroup, groupName from atoolbargroup order by idGroup");
			while (rs.next()) {
				m_groupIDs.add(Integer.valueOf(rs.getInt(1)));
				m_groups.add(rs.getString(2));
			}
			rs.close();
		} catch (SQLException ex) {
			Log.error("getToolbarGroups", ex);
		}
	}

	public boolean isCellEditable(int row, int col) {
		return col > 0;
	}

	/** The group column shows the group's name and stores its id. */
	public Object getValueAt(int row, int col) {
		if (col != 5)
			return super.getValueAt(row, col);
		int i = m_groupIDs.indexOf(m_rows.get(row).values[5]);
		return i < 0 ? null : m_groups.get(i);
	}

	public void setValueAt(Object value, int row, int col) {
		if (col == 5) {
			int i = m_groups.indexOf(value);
			value = i < 0 ? Integer.valueOf(0) : m_groupIDs.get(i);
		}
		super.setValueAt(value, row, col);
	}
}
