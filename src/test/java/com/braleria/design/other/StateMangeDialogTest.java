/*
 * Drives the state manager dialog for a bill's toolbar on BizDB's connection. A saved toolbar for
 * system 804 gets two state rows, which are saved, then one is deleted; the remaining row's rules
 * window is opened from 设置 and a rule is saved. Results are read back from astatemanage and
 * adatacheck.
 */
package com.braleria.design.other;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import com.braleria.design.database.BizDB;
import com.braleria.gui.element.table.TableEdit;
import com.braleria.model.dataModel.ToolBarModel;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

/** The state buttons of a bill's saved toolbar, as BillEdit.setStateAction opens them. */
public class StateMangeDialogTest {

	@Test
	public void newDeleteSaveAndButtonRules() throws Exception {
		BizDB.use();
		BizDB.exec("create table if not exists rules_order (id int primary key, state varchar(10))");
		// The toolbar is saved before the dialog opens so its id exists for the state rows to
		// reference.
		ToolBarModel toolbar = new ToolBarModel(-3000, 0, 804, true);
		int idToolbar = toolbar.setTypeToolbarID(804);
		toolbar.saveItem();
		// The dialog is built on a later event and then awaited with Swing.window, so the test
		// thread is not held while it shows.
		Swing.later(() -> new StateMangeDialog(null, true, 0, 7, "rules_order", idToolbar, true, 804, BizDB.NAME));
		StateMangeDialog dialog = Swing.window(StateMangeDialog.class);
		JTable table = Swing.find(dialog, TableEdit.class, x -> true).getTable();
		Swing.click(dialog, "新建");
		Swing.click(dialog, "新建");
		Swing.run(() -> {
			// Row 0 gets a title, a value and field name "state"; row 1 gets only a title, so the
			// two can be told apart after the delete.
			table.setValueAt("审核", 0, 0);
			table.setValueAt("1", 0, 1);
			table.setValueAt("state", 0, 3);
			table.setValueAt("作废", 1, 0);
		});
		Swing.click(dialog, "保存");
		// Both rows are stored under this toolbar and bill 7.
		assertEquals(2L, TestDB.value("select count(*) from astatemanage where idToolbar = ? and idBill = 7", idToolbar));
		Swing.run(() -> table.setRowSelectionInterval(1, 1));
		Swing.click(dialog, "删除");
		Swing.click(dialog, "保存");
		// With row 1 deleted, only the row with field name "state" remains, so the aggregate is
		// that one name.
		assertEquals("state", TestDB.value("select string_agg(fieldName, ',') from astatemanage where idToolbar = ?",
				idToolbar));

		// The remaining row's butID is what the rule links to: typeCheck 6 with idObject equal to
		// it.
		Object butID = TestDB.value("select butID from astatemanage where idToolbar = ?", idToolbar);
		Swing.run(() -> table.setRowSelectionInterval(0, 0));
		ToolbarEditDialogTest.clickLater(dialog, "设置");
		DataCheckDialog rules = Swing.window(DataCheckDialog.class);
		Swing.click(rules, "新建");
		Swing.click(rules, "保存");
		Swing.run(() -> rules.dispose());
		assertEquals(1L, TestDB.value(
				"select count(*) from adatacheck where typeCheck = 6 and idObject = ? and idSystem = 804", butID));
		Swing.run(() -> dialog.dispose());
	}
}
