package com.braleria.model.designFIle;

import com.braleria.DB.DBConnect;
import com.braleria.DB.utilDB.FileDataUtil;
import com.braleria.model.Util.BundleData;
import com.braleria.model.baseModel.ITreeSource;
import com.braleria.model.report.reportModel;

import java.io.File;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * The design files of one kind: 1 the print formats of the bills, 2 the input layouts of the
 * bills, 3 the print formats of the (system, not user-defined) reports. The tree holds the root
 * and the bills or reports; the list of a bill or report holds its files: its own preset file
 * (abill.presetXmlFile / presetFormFile, or xmlFile / formFile before another is in use;
 * areport.xmlFile) and the copies kept by Save As or copyData (abillfile, areportfile).
 */
public class DesignFileTree implements ITreeSource {
	private static final String[] TITLES = { "", "单据打印格式", "单据输入界面", "系统报表输出" };
	private final int type;
	private final DesignFileNode root;
	private Vector objects;

	public DesignFileTree(int type) {
		this.type = type;
		root = new DesignFileNode(BundleData.getSetString(TITLES[type]), "", 0, 0, null);
	}

	/** The root, from which the list starts (0) and to which it falls back (-1). */
	public Object getTableModel(int index) {
		return root;
	}

	public Object getRoot() {
		return root;
	}

	public Vector getChildren(Object parent) {
		return parent == root ? getObjects() : new Vector();
	}

	private Vector getObjects() {
		if (objects == null) {
			objects = new Vector();
			try {
				ResultSet rs = DBConnect.getConn().createStatement().executeQuery(type == 3
						? "select keyID, idSystem, title from areport where not isUser order by keyID"
						: "select keyID, idSystem, title from abill order by keyID");
				while (rs.next())
					objects.add(new DesignFileNode(rs.getString(3), code(objects.size()), rs.getInt(1), rs.getInt(2), null));
				rs.getStatement().close();
			} catch (SQLException ex) {
				throw new RuntimeException(ex);
			}
		}
		return objects;
	}

	private static String code(int index) {
		return String.valueOf(101 + index).substring(1);
	}

	/** The nodes shown for a node: the bills or reports of the root, the files of a bill or report. */
	public Vector getTypeListeData(DesignFileNode node) {
		if (node == null || node == root)
			return getObjects();
		Vector files = new Vector();
		if (node.isMutNode())
			return files;
		try {
			boolean isReport = type != 2;
			String own = type == 2 ? "formFile" : "xmlFile";
			PreparedStatement ps = DBConnect.getConn().prepareStatement("select "
					+ (type == 3 ? own + ", curFile" : "coalesce(preset" + own + ", " + own + "), " + own) + " from "
					+ (type == 3 ? "areport" : "abill") + " where keyID = ?");
			ps.setInt(1, node.getObjectID());
			ResultSet rs = ps.executeQuery();
			String ownFile = null, active = null;
			if (rs.next()) {
				ownFile = rs.getString(1);
				active = rs.getString(2);
			}
			active = active == null ? ownFile : active;
			ps.close();
			ps = DBConnect.getConn().prepareStatement("select name, title, filePath from " + (type == 3 ? "areportfile where idReport"
					: "abillfile where idBill") + " = ? and isReport = ? order by keyID");
			ps.setInt(1, node.getObjectID());
			ps.setBoolean(2, isReport);
			rs = ps.executeQuery();
			Vector rows = new Vector();
			boolean ownListed = false;
			while (rs.next()) {
				rows.add(new String[] { rs.getString(1), rs.getString(2), rs.getString(3) });
				ownListed |= rs.getString(3).equals(ownFile);
			}
			ps.close();
			if (ownFile != null && !ownListed)
				rows.add(0, null);
			for (int i = 0; i < rows.size(); i++) {
				String[] row = (String[]) rows.get(i);
				boolean isSystem = row == null;
				if (isSystem)
					row = new String[] { "", node.getTitle(), ownFile };
				AhDesignFile file = new AhDesignFile(type == 3 ? 0 : node.getObjectID(), type == 3 ? node.getObjectID() : 0,
						node.getSystemID(), row[0], row[1], row[2], isReport, isSystem, row[2].equals(active));
				files.add(new DesignFileNode(row[1], node.getTypeCode() + code(i), node.getObjectID(), node.getSystemID(), file));
			}
		} catch (SQLException ex) {
			throw new RuntimeException(ex);
		}
		return files;
	}

	/** Copies the file of the node under a new name and title; the copy belongs to the same bill or report. */
	public DesignFileNode copyData(DesignFileNode node, String title, String name) {
		AhDesignFile from = node.getDesignFile();
		try {
			File to;
			if (from.isReport()) {
				to = reportModel.newDesignFile((type == 3 ? "report_" : "bill_") + name, ".xml");
				reportModel.copyReportFile(new File(from.getFilePath()), to);
			} else {
				to = new File(FileDataUtil.getNewFormFileName(name, false, false));
				if (new File(from.getFilePath()).isFile())
					Files.copy(new File(from.getFilePath()).toPath(), to.toPath());
			}
			PreparedStatement ps = DBConnect.getConn().prepareStatement("insert into " + (type == 3 ? "areportfile (idReport"
					: "abillfile (idBill") + ", name, title, filePath, isReport) values (?,?,?,?,?)");
			ps.setInt(1, node.getObjectID());
			ps.setString(2, name);
			ps.setString(3, title);
			ps.setString(4, to.getPath());
			ps.setBoolean(5, from.isReport());
			ps.executeUpdate();
			ps.close();
			AhDesignFile file = new AhDesignFile(from.getBillID(), from.getReportID(), from.getSystemID(), name, title,
					to.getPath(), from.isReport(), false, false);
			return new DesignFileNode(title, node.getTypeCode(), node.getObjectID(), node.getSystemID(), file);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/** Deletes a copied file; an object's own preset file stays. */
	public void delete(DesignFileNode node) {
		AhDesignFile file = node.getDesignFile();
		if (file == null || file.isSystem())
			return;
		try {
			PreparedStatement ps = DBConnect.getConn().prepareStatement("delete from " + (type == 3 ? "areportfile where idReport"
					: "abillfile where idBill") + " = ? and filePath = ?");
			ps.setInt(1, node.getObjectID());
			ps.setString(2, file.getFilePath());
			ps.executeUpdate();
			ps.close();
			new File(file.getFilePath()).delete();
		} catch (SQLException ex) {
			throw new RuntimeException(ex);
		}
	}
}
