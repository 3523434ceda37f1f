/*
 * Checks that saving TableItemDailog changes the real table. It recreates ti_item with three
 * columns and loads its ATableItem through ATableItems. In the dialog it renames the table to
 * ti_item2, renames and widens column 1, deletes row 2 and adds qty in its place. The assertions
 * read information_schema on the business database, plus the atable and atablecol design tables.
 * They check the rename, the new length, the dropped and added columns, and the stored display
 * type and title.
 */
package com.braleria.design.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import javax.swing.JFrame;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import com.braleria.model.baseModel.EditType;
import com.braleria.model.dataModel.ATableItem;
import com.braleria.model.dataModel.ATableItems;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

public class TableItemDailogTest {

	@Test
	public void saveAltersTheTable() throws Exception {
		BizDB.use();
		// Both names are dropped so that a table left by an earlier run cannot clash with the
		// rename.
		BizDB.exec("drop table if exists ti_item");
		BizDB.exec("drop table if exists ti_item2");
		BizDB.exec("create table ti_item (id int4 primary key, code varchar(10), old int4)");
		ATableItems tables = new ATableItems(BizDB.NAME);
		// Makes ti_item the current row, so that getCurField returns its item; its columns are
		// loaded before the dialog opens.
		for (int i = 0; i < tables.getRowCount(); i++)
			if ("ti_item".equals(tables.getValueAt(i, 0)))
				tables.setCurRow(i);
		ATableItem item = tables.getCurField();
		item.loadColumn();
		Swing.later(() -> {
			TableItemDailog x = new TableItemDailog((JFrame) null, true, item);
			x.setFormID("updateField", true);
		});
		TableItemDailog d = Swing.window(TableItemDailog.class);
		BizDB.type(d, "tableName", "ti_item2");
		BizDB.type(d, "title", "物品");
		JTable cols = Swing.find(d, JTable.class, t -> true);
		Swing.run(() -> {
			// Row 1 is the code column: column 0 holds its name, 2 its SQL type and 3 its display
			// type.
			cols.setValueAt("code2", 1, 0);
			cols.setValueAt("varchar(20)", 1, 2);
			cols.setValueAt("整数", 1, 3);
			cols.setRowSelectionInterval(2, 2);
		});
		// Row 2, old, is deleted, and NEWEDIT adds the row that is then filled at index 2 as qty.
		Swing.run(() -> BizDB.action(d, "DELETEEDIT").doClick());
		Swing.run(() -> BizDB.action(d, "NEWEDIT").doClick());
		Swing.run(() -> {
			cols.setValueAt("qty", 2, 0);
			cols.setValueAt("int4", 2, 2);
		});
		Swing.run(() -> BizDB.action(d, "SAVEACTION").doClick());
		Swing.run(d::dispose);

		// to_regclass returns null for a name that no longer exists, showing that the old table is
		// gone.
		assertNull(BizDB.value("select to_regclass('ti_item')::text"));
		assertEquals(20, BizDB.value("select character_maximum_length from information_schema.columns"
				+ " where table_name = 'ti_item2' and column_name = 'code2'"));
		assertEquals("int4", BizDB.value("select udt_name from information_schema.columns"
				+ " where table_name = 'ti_item2' and column_name = 'qty'"));
		assertNull(BizDB.value("select 1 from information_schema.columns where table_name = 'ti_item2' and column_name = 'old'"));
		// The display type chosen as 整数 is stored as EditType.INTEGER.
		assertEquals(EditType.INTEGER, TestDB.value("select displayType from atablecol where connName = ?"
				+ " and tableName = 'ti_item2' and colName = 'code2'", BizDB.NAME));
		assertEquals("物品", TestDB.value("select title from atable where connName = ? and tableName = 'ti_item2'", BizDB.NAME));
	}
}
