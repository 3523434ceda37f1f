/*
 * For each check type from 0 to DataCheckDialog.BUT, opens the rule dialog on object 10 + type in
 * system 801. It adds two rules and saves, deletes the first and saves again, then checks the
 * counts and the stored rule type of the SQL rule.
 */
package com.braleria.design.other;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import com.braleria.gui.element.table.TableEdit;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

/** Check rules of every type: two new rules are saved, then one is deleted and the deletion saved. */
public class DataCheckDialogTest {

	@Test
	public void newDeleteSaveForEachRuleType() throws Exception {
		TestDB.use();
		// Old rows of system 801 are removed, so the counts below begin at zero.
		TestDB.exec("delete from adatacheck where idSystem = 801");
		// The last type, BUT, is opened through a separate constructor that takes no check type.
		// Each type gets its own object key, for example type 2 uses object 12.
		for (int type = 0; type <= DataCheckDialog.BUT; type++) {
			final int t = type, id = 10 + type;
			if (t == DataCheckDialog.BUT)
				Swing.later(() -> new DataCheckDialog((JDialog) null, true, id, 801));
			else
				Swing.later(() -> new DataCheckDialog((JFrame) null, true, t, null, id, id, 801));
			DataCheckDialog dialog = Swing.window(DataCheckDialog.class);
			JTable table = Swing.find(dialog, TableEdit.class, x -> true).getTable();
			Swing.click(dialog, "新建");
			Swing.click(dialog, "新建");
			Swing.run(() -> {
				// Column 7 holds the rule text. Row 1's column 2 is set to the rule kind SQL无记录.
				table.setValueAt("@qty@ > 0", 0, 7);
				table.setValueAt("select 1 from t where id = @id@", 1, 7);
				table.setValueAt("SQL无记录", 1, 2);
			});
			Swing.click(dialog, "保存");
			// The count returns as a long, hence 2L.
			assertEquals(2L, count(t, id));
			Swing.run(() -> table.setRowSelectionInterval(0, 0));
			Swing.click(dialog, "删除");
			Swing.click(dialog, "保存");
			assertEquals(1L, count(t, id));
			// The saved SQL rule is expected to have typeRule 2.
			assertEquals(2, TestDB.value("select typeRule from adatacheck where typeCheck = ? and idObject = ?"
					+ " and wholeRule like 'select 1%'", t, id));
			Swing.run(() -> dialog.dispose());
		}
	}

	/**
	 * Counts the rules of one check type and object, limited to system 801.
	 */
	private static Object count(int type, int id) throws Exception {
		return TestDB.value("select count(*) from adatacheck where typeCheck = ? and idObject = ? and idSystem = 801",
				type, id);
	}
}
