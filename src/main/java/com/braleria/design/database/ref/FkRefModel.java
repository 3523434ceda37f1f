/*
 * Keeps the diagram model for an item's tables and foreign keys: a tab-0 panel in a form XML file
 * holding one TableGui frame per table and one FkLine per key. The constructor loads the saved
 * layout from the item's file and reconciles it with the item's current tables and keys. When no
 * file exists, or reading fails, it builds a default grid layout. m_tables and m_fkLines mirror
 * the frames and lines placed on the panel and back the name lookups. Adding a key or moving a
 * table recomputes line routes through the setLine overloads, and saveFormData writes the layout
 * and the item.
 */
package com.braleria.design.database.ref;

import com.braleria.gui.panel.ArchesDialog;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Log;
import com.braleria.model.Util.Misc;
import com.braleria.model.dataModel.ATableFk;
import com.braleria.model.dataModel.ATableItem;
import com.braleria.model.dataModel.AhTable;
import com.braleria.model.formItems.FkLine;
import com.braleria.model.formItems.FormFile;
import com.braleria.model.formItems.PanelItem;
import com.braleria.model.formItems.TableGui;

import java.awt.Point;
import java.io.File;
import java.util.Vector;

import javax.swing.JOptionPane;

public class FkRefModel {
	private File file;
	private FormFile formFile;
	private ArchesDialog m_dialog;
	/**
	 * Lines shown on the panel, each also added to panelItem; searched by key name, ignoring case.
	 */
	private Vector m_fkLines;
	private ATableItem m_item;
	private ATablesPane m_pane;
	/**
	 * TableGui frames, looked up by getTableGui when routing lines.
	 */
	private Vector m_tables;
	/**
	 * Tab 0 of formFile, assigned by initModel or setModel during construction; addLine and
	 * addTable rely on it being set.
	 */
	private PanelItem panelItem;

	public FkRefModel(ATableItem item, ArchesDialog dialog, ATablesPane pane) {
		m_fkLines = new Vector(2);
		m_tables = new Vector(2);
		m_item = item;
		m_dialog = dialog;
		m_pane = pane;
		setFormXmlData();
	}

	/**
	 * Skips a key that already has a line, comparing the model by identity rather than by name,
	 * and routes the new line before adding it to the list and the panel.
	 */
	public void addLine(ATableFk item) {
		boolean isLine = false;
		for (int i = 0; i < m_fkLines.size(); i++)
			isLine = isLine || ((FkLine) m_fkLines.get(i)).getModel() == item;
		if (!isLine) {
			FkLine fkline = new FkLine();
			fkline.setModel(item);
			setLine(fkline);
			m_fkLines.add(fkline);
			panelItem.addObject(fkline);
		}
	}

	/**
	 * Places frames on a three-column grid by table number, 370 px apart across and 300 px down;
	 * table number 4 with 5 rows lands at (380, 320) with height 200 and width 210.
	 */
	public TableGui addTable(AhTable table) {
		int curX;
		int curY;
		int width;
		TableGui item;
		int height;
		item = new TableGui(table);
		curX = table.getTableNo() % 3 * 370 + 10;
		curY = table.getTableNo() / 3 * 300 + 20;
		height = table.getRowCount() * 25 + 75;
		width = 210;
		item.setX(curX);
		item.setY(curY);
		item.setHeight(height);
		item.setWidth(width);
		m_tables.add(item);
		panelItem.addObject(item);
		return item;
	}

	/**
	 * Removes from the line list the first line whose name matches the key name, ignoring case.
	 */
	public void delLine(ATableFk item) {
		int size;
		int i;
		FkLine fkline;
		size = m_fkLines.size();
		i = 0;
		while (i < size) {
			fkline = (FkLine) m_fkLines.get(i);
			if (fkline.getName().equalsIgnoreCase(item.getFKName())) {
				m_fkLines.remove(fkline);
				break;
			}
			i++;
		}
	}

	/**
	 * Returns the first of the item's foreign keys whose name matches ignoring case, or null.
	 */
	private ATableFk getFK(String fkName) {
		int size;
		int i;
		Vector fks;
		fks = m_item.getFkItems();
		size = fks.size();
		for (i = 0; i < size; i++) {
			ATableFk fkItem = (ATableFk) fks.get(i);
			if (fkItem.getFKName().equalsIgnoreCase(fkName))
				return fkItem;
		}

		return null;
	}

	public ATablesPane getPane() {
		return m_pane;
	}

	/**
	 * Returns the first of the item's tables whose name matches ignoring case, or null.
	 */
	private AhTable getTable(String tableName) {
		int size;
		int i;
		size = m_item.getTableCount();
		for (i = 0; i < size; i++) {
			AhTable table = m_item.getTable(i);
			if (table.getName().equalsIgnoreCase(tableName))
				return table;
		}

		return null;
	}

	public TableGui getTableGui(String name) {
		Vector tables;
		int size;
		int i;
		tables = m_tables;

		size = tables.size();
		for (i = 0; i < size; i++) {
			TableGui item = (TableGui) tables.get(i);
			if (item.getName().equalsIgnoreCase(name))
				return item;
		}

		return null;
	}

	public ATableItem getTableItem() {
		return m_item;
	}

	public Vector getTables() {
		return m_tables;
	}

	public Vector getfkLines() {
		return m_fkLines;
	}

	/**
	 * Registers a fresh tab-0 panel with formFile, places one frame per table, then adds lines and
	 * routes them once all frames exist, since routing finds frames by name. An exception is
	 * logged and leaves whatever was already built.
	 */
	private void initModel() {
		try {
			panelItem = new PanelItem();
			panelItem.setTabNo(0);
			formFile.addTabObject(panelItem);
			setTables();
			setLines(panelItem);
		} catch (Exception ex) {
			Log.error("initFormXml", ex);
		}
	}

	/**
	 * Takes the table's frame off both the list and the panel, then reroutes every active line.
	 */
	public void moveTable(AhTable table) {
		int size;
		int i;
		size = m_tables.size();
		for (i = 0; i < size; i++) {
			TableGui tableGui = (TableGui) m_tables.get(i);
			if (tableGui.getName().equalsIgnoreCase(table.getName())) {
				m_tables.remove(tableGui);
				panelItem.getObjects().remove(tableGui);
				break;
			}
		}
		setLine();
	}

	/**
	 * Writes the layout XML before saving the item; the first exception shows its message in an
	 * error dialog and returns, so the success dialog appears only after all three steps finish.
	 */
	public void saveFormData() {
		try {
			formFile.saveXMLFile();
			m_item.save();
			m_item.saveFile();
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(m_dialog, Misc.message(ex), BundleData
					.getString("提示信息"), JOptionPane.ERROR_MESSAGE);
			Log.error("saveFormData", ex);
			return;
		}
		JOptionPane.showMessageDialog(m_dialog, "数据已保存", BundleData
				.getString("提示信息"), JOptionPane.INFORMATION_MESSAGE);
	}

	private void setFormXmlData() {
		// initFkTable runs before either path below reads the item's keys.
		m_item.initFkTable();
		formFile = new FormFile();
		if (null != m_item && null != m_item.getFile())
			file = new File(m_item.getFile());
		// If a saved layout exists it is reconciled with the model. Otherwise, or when that fails, a
		// default layout is built.
		if (file != null && file.exists())
		{
			try {
				formFile.setFile(file);
				formFile.readXmlFile();
				setModel();
			} catch (Exception ex) {
				Log.error("setFormXmlData", ex);
				file = new File(m_item.getFile());
				formFile.setFile(file);
				initModel();
			}
		} else {
			file = new File(m_item.getFile());
			formFile.setFile(file);
			initModel();
		}
	}

	// Computes the routing points of a foreign key line between two table frames.
	public void setLine(FkLine item) {
		int fromDir;
		int endDir;
		int x;
		int y;
		int offy1;
		int offy2;
		int x4;
		int y4;
		int x5;
		int y5;
		int x2;
		int x3;
		int maxX;
		int y2;
		int y3;
		int minX;
		String fromTable = item.getTableName();
		TableGui fromTableFrame = getTableGui(fromTable);
		x = fromTableFrame.getX();
		y = fromTableFrame.getY();
		// Row anchor is 25 px per column index plus 60, so column 2 meets the frame 110 px below
		// its top.
		offy1 = (item.getFromCol() * 25 + 35) + 25;
		String toTable = item.getToTableName();
		TableGui toTableFrame = getTableGui(toTable);
		x5 = toTableFrame.getX();
		y5 = toTableFrame.getY();
		offy2 = item.getToCol() * 25 + 35 + 25;
		// A target within 40 px of the left edge is entered from its right side; the source leaves
		// from its left side only when it starts more than 230 px further right, so a source at
		// 380 and a target at 10 give from -1, to 1.
		if (x5 < 40) {
			item.setToDir(1);
			if (x > x5 + 230)
				item.setFromDir(-1);
			else
				item.setFromDir(1);
		} else if (x5 + 230 <= x) {
			item.setToDir(1);
			item.setFromDir(-1);
		} else if (x5 + 230 > x && x5 < x + 230) {
			item.setToDir(-1);
			item.setFromDir(-1);
		} else {
			item.setToDir(-1);
			item.setFromDir(1);
		}
		y5 += offy2;
		y += offy1;
		endDir = item.getEndDir();
		fromDir = item.getStartDir();
		// A positive direction moves the end point to the frame's right edge, 210 px being the
		// frame width set in addTable.
		if (fromDir > 0)
			x += 210;
		if (endDir > 0)
			x5 += 210;
		// x2 and x4 start 20 px outside each end; each branch below then sets x2 equal to x3, so
		// the middle segment is vertical.
		x4 = x5 + endDir * 20;
		x3 = x4;
		x2 = x + fromDir * 20;
		// Both on left sides: the bend sits left of the ends, kept at least 20 px and at most 20
		// px short of the rightmost end.
		if (fromDir < 0 && endDir < 0) {
			minX = Math.min(x, x5);
			maxX = Math.max(x, x5);
			if (x == minX)
				x3 = minX + fromDir * 10;
			else
				x3 = minX + endDir * 20;
			if (x3 >= maxX - 20)
				x3 = maxX - 20;
			if (x3 < 20)
				x3 = 20;
			x2 = x3;
		} else if (fromDir < 0 && endDir > 0) {
			minX = Math.min(x, x5);
			maxX = Math.max(x, x5);
			if (x5 == minX)
				x3 = minX - fromDir * 20;
			else
				x3 = x + endDir * 10;
			if (x3 >= maxX - 20)
				x3 = maxX - 20;
			if (x3 < minX - fromDir * 20)
				x3 = minX - fromDir * 20;
			x2 = x3;
		} else if (fromDir > 0 && endDir > 0) {
			minX = Math.min(x, x5);
			maxX = Math.max(x, x5);
			if (x == maxX)
				x3 = maxX + fromDir * 10;
			else
				x3 = maxX + endDir * 20;
			if (x3 <= minX + 20)
				x3 = minX + 20;
			x2 = x3;
		} else if (fromDir > 0 && endDir < 0) {
			minX = Math.min(x, x5);
			maxX = Math.max(x, x5);
			if (x5 == maxX)
				x3 = x5 + endDir * 20;
			else
				x3 = x + fromDir * 10;
			if (x3 >= maxX - 20)
				x3 = maxX - 20;
			if (x3 < minX - 20)
				x3 = minX - 20;
			x2 = x3;
		}
		// The path runs from (x,y) to (x2,y2) at the source row height, vertically to (x3,y3),
		// then through (x4,y4) to (x5,y5) at the target row height.
		y4 = y5;
		y3 = y5;
		y2 = y;
		item.setFromLine(new Point(x2, y2));
		item.setToLine(new Point(x3, y3));
		item.setX2(x2);
		item.setX3(x3);
		item.setX4(x4);
		item.setY2(y2);
		item.setY3(y3);
		item.setY4(y4);
		item.setX(x);
		item.setY(y);
		item.setEX(x5);
		item.setEY(y5);
	}

	/**
	 * Reroutes only active lines with either end on the named table, ignoring case.
	 */
	public void setLine(String tableName) {
		int size;
		int i;
		Vector fkLines;
		fkLines = m_fkLines;
		size = fkLines.size();
		for (i = 0; i < size; i++) {
			FkLine item = (FkLine) fkLines.get(i);
			if ((item.getTableName().equalsIgnoreCase(tableName) || item
					.getToTableName().equalsIgnoreCase(tableName))
					&& item.isActive()) {
				setLine(item);
			}
		}
	}

	/**
	 * Reroutes every active line; inactive lines keep their stored points.
	 */
	public void setLine() {
		int size;
		int i;
		Vector fkLines;
		fkLines = m_fkLines;
		size = fkLines.size();
		for (i = 0; i < size; i++) {
			FkLine item = (FkLine) fkLines.get(i);
			if (item.isActive()) {
				setLine(item);
			}
		}
	}

	/**
	 * Finds the line for this key by name, ignoring case, and reroutes it; nothing happens when
	 * none matches.
	 */
	public void setLine(ATableFk item) {
		int size;
		int i;
		FkLine myfkline;
		Vector fkLines;
		fkLines = m_fkLines;
		size = fkLines.size();
		i = 0;
		myfkline = null;
		while (i < size) {
			FkLine fkline = (FkLine) fkLines.get(i);
			if (fkline.getName().equalsIgnoreCase(item.getFKName())) {
				myfkline = fkline;
				break;
			}
			i++;
		}

		if (null != myfkline)
			setLine(myfkline);
	}

	/**
	 * Each key of the item gets a new line, and all are routed in one pass after being added.
	 */
	private void setLines(PanelItem panelItem) {
		int size;
		int i;
		FkLine fkline;
		size = m_item.getTableFKs();
		for (i = 0; i < size; i++) {
			fkline = new FkLine();
			ATableFk fk = m_item.getTableFK(i);
			fkline.setModel(fk);
			m_fkLines.add(fkline);
			panelItem.addObject(fkline);
		}
		setLine();
	}

	/**
	 * Saved lines stay only when a key of the same name still exists. Saved frames are rebound by
	 * name, falling back to getTableFromName, and kept either way. Restored lines are not rerouted
	 * here.
	 */
	private void setModel() {
		int size;
		int i;
		ATableFk tableFk;
		AhTable table;
		Vector fks;
		panelItem = formFile.getTab(0);
		Vector objs = panelItem.getObjects();
		size = objs.size();
		Vector tempFKs = new Vector(2);
		Vector tempTables = new Vector(2);
		Vector delFk = new Vector(2);
		for (i = 0; i < size; i++) {
			Object obj = objs.get(i);
			if (obj instanceof FkLine) {
				FkLine fkLine = (FkLine) obj;
				tableFk = getFK(fkLine.getName());
				if (tableFk != null) {
					fkLine.setModel(tableFk);
					tempFKs.add(tableFk);
					m_fkLines.add(fkLine);
				} else {
					delFk.add(fkLine);
				}
			} else if (obj instanceof TableGui) {
				TableGui tableGui = (TableGui) obj;
				table = getTable(tableGui.getName());
				if (null != table) {
					tableGui.setTable(table);
					tempTables.add(table);
					m_tables.add(tableGui);
				} else {
					table = m_item.getTableFromName(tableGui.getName());
					tableGui.setTable(table);
					tempTables.add(table);
					m_tables.add(tableGui);
				}
			}
		}

		// Lines with no matching key are dropped from the panel once the scan is done.
		size = delFk.size();
		for (i = 0; i < size; i++) {
			Object obj = delFk.get(i);
			panelItem.getObjects().remove(obj);
		}

		// tempTables holds the tables bound above, so only tables without a saved frame get a grid
		// position.
		size = m_item.getTableCount();
		for (i = 0; i < size; i++) {
			table = m_item.getTable(i);
			if (!tempTables.contains(table)) {
				addTable(table);
			}
		}

		// Keys without a saved line get a new routed line; by now m_tables holds every frame the
		// routing looks up.
		fks = m_item.getFkItems();
		size = fks.size();
		for (i = 0; i < size; i++) {
			ATableFk fkItem = (ATableFk) fks.get(i);
			if (!tempFKs.contains(fkItem)) {
				FkLine fkLine = new FkLine();
				fkLine.setModel(fkItem);
				setLine(fkLine);
				m_fkLines.add(fkLine);
				panelItem.addObject(fkLine);
			}
		}

	}

	/**
	 * Default placement: one grid frame per table, in the item's table order.
	 */
	private void setTables() {
		int size;
		int i;
		size = m_item.getTableCount();
		for (i = 0; i < size; i++) {
			AhTable table = m_item.getTable(i);

			addTable(table);
		}

	}
}
