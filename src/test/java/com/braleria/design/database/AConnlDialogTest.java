/*
 * Tests the connection list. After clearing names starting with conn_list_t, it opens AConnlDialog
 * and uses the list's toolbar to drive the modal ConnEditDialog: it abandons one new entry,
 * confirms another, changes its memo and deletes it. After each step it checks the aconn table and
 * the row count. Clicks that open the editor are posted with Swing.later, and settle then waits
 * for the event thread to finish what follows the editor's closing.
 */
package com.braleria.design.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import javax.swing.JFrame;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import com.braleria.gui.element.table.TableDisplayElement;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

public class AConnlDialogTest {

	@Test
	public void newModifyDeleteConnections() throws Exception {
		BizDB.use();
		String name = "conn_list_t";
		TestDB.exec("delete from aconn where name like 'conn_list_t%'");
		AConnlDialog dlg = Swing.edt(() -> new AConnlDialog((JFrame) null, false));
		JTable table = ((TableDisplayElement) dlg.getTablePanel()).getTable();
		// Baseline row count; abandoning the editor and deleting the entry must both return to it.
		int rows = table.getRowCount();

		// new, left through Exit: nothing is kept
		Swing.later(() -> BizDB.action(dlg, "NEWEDIT").doClick());
		ConnEditDialog edit = Swing.window(ConnEditDialog.class);
		BizDB.type(edit, "name", name + "x");
		Swing.click(edit, "退出");
		BizDB.settle();
		assertEquals(rows, table.getRowCount());

		// new, confirmed
		Swing.later(() -> BizDB.action(dlg, "NEWEDIT").doClick());
		ConnEditDialog edit2 = Swing.window(ConnEditDialog.class);
		BizDB.type(edit2, "name", name);
		BizDB.type(edit2, "dbName", "braleria_biz");
		Swing.click(edit2, "确定");
		BizDB.settle();
		assertEquals("braleria_biz", TestDB.value("select dbName from aconn where name = ?", name));
		// The name typed in the abandoned editor must not have been stored either.
		assertNull(TestDB.value("select 1 from aconn where name = ?", name + "x"));

		// modify the selected row
		BizDB.select(table, 0, name);
		Swing.later(() -> BizDB.action(dlg, "UPDATECOMMACTION").doClick());
		ConnEditDialog edit3 = Swing.window(ConnEditDialog.class);
		BizDB.type(edit3, "memo", "changed");
		Swing.click(edit3, "确定");
		BizDB.settle();
		assertEquals("changed", TestDB.value("select memo from aconn where name = ?", name));

		// delete it
		BizDB.select(table, 0, name);
		// Delete opens no editor, so it runs through Swing.run and the row is gone when that
		// returns.
		Swing.run(() -> BizDB.action(dlg, "DELETEEDIT").doClick());
		assertNull(TestDB.value("select 1 from aconn where name = ?", name));
		assertEquals(rows, table.getRowCount());
		Swing.run(dlg::dispose);
	}
}
