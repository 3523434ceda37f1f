/*
 * Drives the table-model dialog through one table's life cycle against the business database: it
 * creates tm_goods with one int4 column, adds a numeric price column, then drops the table. Each
 * step presses a named action of the dialog or of its item dialog, then checks the result in
 * PostgreSQL's information_schema. The table's title is checked separately, in the test database's
 * atable row for the connection. The connection in the tree has to be chosen first, because the
 * tables grid that the later steps select from lists only that connection's tables.
 */
package com.braleria.design.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import javax.swing.JFrame;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import com.braleria.gui.element.table.TableDisplayElement;
import com.braleria.gui.element.table.TreeDisplay;
import com.braleria.model.mainModel.AConnItem;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

import pv.jfcx.PVNode;

public class TableModelDailogTest {

	@Test
	public void newModifyDeleteTable() throws Exception {
		BizDB.use();
		// The drop comes first so the test can run again after a failed run has left tm_goods
		// behind.
		BizDB.exec("drop table if exists tm_goods");
		TableModelDailog d = Swing.edt(() -> {
			TableModelDailog x = new TableModelDailog((JFrame) null, false);
			x.setFormID("TableModel", true);
			return x;
		});
		// the connections are the tree; choosing one lists its tables
		TreeDisplay tree = Swing.find(d, TreeDisplay.class, t -> true);
		Swing.run(() -> {
			// The loop selects every node whose AConnItem prints as BizDB.NAME, so if more than
			// one matches, the last one stays selected.
			for (Object n : tree.getAllNodes()) {
				Object o = ((PVNode) n).getUserObject();
				if (o instanceof AConnItem && BizDB.NAME.equals(o.toString()))
					tree.setSelectedNode((PVNode) n);
			}
		});
		JTable table = ((TableDisplayElement) d.getTablePanel()).getTable();

		// new table
		Swing.later(() -> BizDB.action(d, "NEWEDIT").doClick());
		// NEWEDIT is pressed through Swing.later, and the dialog it opens is then fetched with
		// Swing.window; every action below that opens a window uses the same pair of calls.
		TableItemDailog item = Swing.window(TableItemDailog.class);
		BizDB.type(item, "tableName", "tm_goods");
		BizDB.type(item, "title", "商品");
		JTable cols = Swing.find(item, JTable.class, t -> true);
		// NEWEDIT in the item dialog adds a column row, and row 0 is filled next: the name goes in
		// column 0, the type in column 2 and true in column 4.
		Swing.run(() -> BizDB.action(item, "NEWEDIT").doClick());
		Swing.run(() -> {
			cols.setValueAt("id", 0, 0);
			cols.setValueAt("int4", 0, 2);
			cols.setValueAt(Boolean.TRUE, 0, 4);
			cols.setRowSelectionInterval(0, 0);
		});
		Swing.run(() -> BizDB.action(item, "SAVEACTION").doClick());
		Swing.run(item::dispose);
		// udt_name holds the base type name, so int4 comes back as int4, and further down
		// numeric(10,2) comes back as plain numeric.
		assertEquals("int4", BizDB.value("select udt_name from information_schema.columns where table_name = 'tm_goods'"));
		// The title is not stored in the business database but in the test database's atable,
		// keyed by connection name and table name.
		assertEquals("商品", TestDB.value("select title from atable where connName = ? and tableName = 'tm_goods'", BizDB.NAME));

		// modify it: one more column
		BizDB.select(table, 0, "tm_goods");
		Swing.later(() -> BizDB.action(d, "UPDATECOMMACTION").doClick());
		TableItemDailog item2 = Swing.window(TableItemDailog.class);
		JTable cols2 = Swing.find(item2, JTable.class, t -> true);
		// The existing id column is row 0, so the row added by NEWEDIT is row 1.
		Swing.run(() -> BizDB.action(item2, "NEWEDIT").doClick());
		Swing.run(() -> {
			cols2.setValueAt("price", 1, 0);
			cols2.setValueAt("numeric(10,2)", 1, 2);
		});
		Swing.run(() -> BizDB.action(item2, "SAVEACTION").doClick());
		Swing.run(item2::dispose);
		assertEquals("numeric", BizDB.value("select udt_name from information_schema.columns where table_name = 'tm_goods' and column_name = 'price'"));

		// delete it
		BizDB.select(table, 0, "tm_goods");
		Swing.run(() -> BizDB.action(d, "DELETEEDIT").doClick());
		// to_regclass gives null for a name that has no relation, so a null result proves the
		// drop; DELETEEDIT gets no confirmation answer here.
		assertNull(BizDB.value("select to_regclass('tm_goods')::text"));
		Swing.run(d::dispose);
	}
}
