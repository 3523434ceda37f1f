package com.braleria.model.accountModel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

import com.braleria.DB.DBConnect;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Log;
import com.braleria.model.baseModel.ITreeSource;

/**
 * The organisation tree (table organ). Codes have 2 digits per level, so the children of an item
 * are the items whose code is its code plus 2 digits. Changes stay in the items until save().
 */
public class OrganModel implements ITreeSource {

	private OrganItem root = new OrganItem(0, "", getTitle(), "");
	private Vector<OrganItem> items = new Vector<OrganItem>();

	public OrganModel() {
		root.setState(-1);
		try {
			PreparedStatement ps = DBConnect.getConn().prepareStatement(
					"select keyID, code, name, memo from organ order by code");
			try {
				ResultSet rs = ps.executeQuery();
				while (rs.next()) {
					OrganItem item = new OrganItem(rs.getInt(1), rs.getString(2), rs.getString(3), rs.getString(4));
					item.setState(-1);
					items.add(item);
				}
			} finally {
				ps.close();
			}
		} catch (Exception ex) {
			Log.error("OrganModel", ex);
		}
	}

	public String getTitle() {
		return BundleData.getSetString("组织结构");
	}

	public Object getRoot() {
		return root;
	}

	/** The organisations one level below an item, by code. */
	public Vector getChildren(Object parent) {
		Vector<OrganItem> list = new Vector<OrganItem>();
		String code = ((OrganItem) parent).getCode();
		for (OrganItem item : items) {
			if (item.getState() != 2 && item.getCode().length() == code.length() + 2
					&& item.getCode().startsWith(code))
				list.add(item);
		}
		return list;
	}

	/** The next free code one level below parentCode ("" for the top level). */
	public String getNewCode(String parentCode, int type) {
		int max = 0;
		for (OrganItem item : items) {
			String code = item.getCode();
			if (code.length() == parentCode.length() + 2 && code.startsWith(parentCode))
				max = Math.max(max, Integer.parseInt(code.substring(parentCode.length())));
		}
		return parentCode + String.format("%02d", max + 1);
	}

	/** A new organisation with the given code, saved with the next save(). */
	public Object add(String code) {
		OrganItem item = new OrganItem(0, code, "", "");
		items.add(item);
		return item;
	}

	/** Marks an organisation and those below it to be deleted by the next save(); not the root. */
	public void delete(OrganItem organ) {
		if (organ == root)
			return;
		for (OrganItem item : items) {
			if (item.getCode().startsWith(organ.getCode()))
				item.setState(2);
		}
	}

	/** The organisations not marked to be deleted. */
	public Vector getAllObject() {
		Vector<OrganItem> list = new Vector<OrganItem>();
		for (OrganItem item : items) {
			if (item.getState() != 2)
				list.add(item);
		}
		return list;
	}

	/** Writes new, changed and deleted organisations (a deleted one's links go with it). */
	public void save() throws Exception {
		Connection conn = DBConnect.getConn();
		for (OrganItem item : new Vector<OrganItem>(items)) {
			PreparedStatement ps = null;
			if (item.getState() == 2) {
				items.remove(item);
				if (item.getKeyID() == 0)
					continue;
				ps = conn.prepareStatement("delete from organ where keyID = ?");
				ps.setInt(1, item.getKeyID());
				ps.executeUpdate();
			} else if (item.getKeyID() == 0) {
				ps = conn.prepareStatement("insert into organ (code, name, memo) values (?,?,?) returning keyID");
				ps.setString(1, item.getCode());
				ps.setString(2, item.getName());
				ps.setString(3, item.getMemo());
				ResultSet rs = ps.executeQuery();
				rs.next();
				item.setKeyID(rs.getInt(1));
			} else if (item.getState() == 1) {
				ps = conn.prepareStatement("update organ set name = ?, memo = ? where keyID = ?");
				ps.setString(1, item.getName());
				ps.setString(2, item.getMemo());
				ps.setInt(3, item.getKeyID());
				ps.executeUpdate();
			}
			if (ps != null)
				ps.close();
			item.setState(-1);
		}
	}
}
