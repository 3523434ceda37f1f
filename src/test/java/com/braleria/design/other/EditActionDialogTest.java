/*
 * For each action type from 0 to EditActionDialog.EDITBUTACTION, opens the action dialog on object
 * 10 + type in system 802. It adds two actions, the second being a procedure call, and saves. It
 * then deletes the first, saves again, and checks the counts and the stored process type.
 */
package com.braleria.design.other;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import com.braleria.gui.element.table.TableEdit;
import com.braleria.model.dataCheck.EditActionItem;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

/** Actions of every type: two new actions are saved, then one is deleted and the deletion saved. */
public class EditActionDialogTest {

	@Test
	public void newDeleteSaveForEachActionType() throws Exception {
		TestDB.use();
		// Old rows of system 802 are removed, so the counts start at zero.
		TestDB.exec("delete from aeditaction where idSystem = 802");
		// EDITBUTACTION uses the constructor without an action type. The other types pass their
		// type and use object 10 + type, for example type 3 uses 13.
		for (int type = 0; type <= EditActionDialog.EDITBUTACTION; type++) {
			final int t = type, id = 10 + type;
			if (t == EditActionDialog.EDITBUTACTION)
				Swing.later(() -> new EditActionDialog((JDialog) null, true, id, 802));
			else
				Swing.later(() -> new EditActionDialog((JFrame) null, true, t, null, id, id, 802));
			EditActionDialog dialog = Swing.window(EditActionDialog.class);
			JTable table = Swing.find(dialog, TableEdit.class, x -> true).getTable();
			Swing.click(dialog, "新建");
			Swing.click(dialog, "新建");
			Swing.run(() -> {
				// Column 6 holds the action text.
				table.setValueAt("update t set a = 1", 0, 6);
				table.setValueAt("p_post(@id@)", 1, 6);
				// Column 5 takes the display name of the PROCEDURE entry. The saved row stores
				// PROCEDURE as typeProcess.
				table.setValueAt(EditActionItem.getTypeActions()[EditActionItem.PROCEDURE], 1, 5);
			});
			Swing.click(dialog, "保存");
			assertEquals(2L, count(t, id));
			Swing.run(() -> table.setRowSelectionInterval(0, 0));
			Swing.click(dialog, "删除");
			Swing.click(dialog, "保存");
			assertEquals(1L, count(t, id));
			// The procedure action must survive the deletion of row 0 with its type kept.
			assertEquals(EditActionItem.PROCEDURE, TestDB.value("select typeProcess from aeditaction"
					+ " where typeAction = ? and idObject = ? and process = 'p_post(@id@)'", t, id));
			Swing.run(() -> dialog.dispose());
		}
	}

	/**
	 * Counts the actions of one type and object, limited to system 802.
	 */
	private static Object count(int type, int id) throws Exception {
		return TestDB.value("select count(*) from aeditaction where typeAction = ? and idObject = ? and idSystem = 802",
				type, id);
	}
}
