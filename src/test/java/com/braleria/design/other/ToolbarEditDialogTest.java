/*
 * Tests the toolbar editor against a stub bill that records the toolbar id handed to it and can be
 * made to fail on save. The test edits a button title, sees the error shown when the bill fails,
 * saves, adds an edit action to a button, then clears the toolbar. Clearing resets the bill's id
 * and removes the button rows. clickLater is shared with StateMangeDialogTest.
 */
package com.braleria.design.other;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import com.braleria.gui.element.table.TableEdit;
import com.braleria.model.dataModel.ToolBarModel;
import com.braleria.model.iDataSource.IRunDataSource;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

/** The toolbar editor of a bill without a toolbar, as BillEdit.editToolbar opens it. */
public class ToolbarEditDialogTest {

	/** The bill's side of the toolbar: the toolbar id it keeps. */
	static class Bill implements IRunDataSource {
		/**
		 * 0 stands for no toolbar: the start state and the state expected after clearing.
		 */
		int toolbarID = 0;
		/**
		 * When set, save throws, which the dialog reports to the user.
		 */
		boolean fail;

		public int getKeyID() {
			// Key 1 and system 803 match the toolbar model built in the test and the action rows
			// checked later.
			return 1;
		}

		public int getSystemID() {
			return 803;
		}

		public int getToolbarID() {
			return toolbarID;
		}

		public void setToolbarID(int id) {
			toolbarID = id;
		}

		public void setState(int state) {
		}

		public void save() throws Exception {
			// This message text is what the test expects the dialog to show.
			if (fail)
				throw new Exception("单据未保存");
		}
	}

	/** Clicks a button that opens a modal window, without waiting for it. */
	static void clickLater(Container root, String text) {
		// The button is looked up on the test thread so a missing one fails at once, before
		// anything is queued.
		AbstractButton b = Swing.find(root, AbstractButton.class, x -> text.equals(x.getText()));
		// The click is queued and this returns, so the test can go on to answer the modal window
		// it opens.
		Swing.later(() -> b.doClick());
	}

	@Test
	public void changeSaveOpenActionsAndClear() throws Exception {
		TestDB.use();
		Bill bill = new Bill();
		ToolBarModel model = new ToolBarModel(-3000, 0, 803, true);
		// The id the saved toolbar should carry, compared later with what the bill received.
		int id = model.setTypeToolbarID(803);
		Swing.later(() -> new ToolbarEditDialog(null, true, model, true, false, bill));
		ToolbarEditDialog dialog = Swing.window(ToolbarEditDialog.class);
		JTable table = Swing.find(dialog, TableEdit.class, x -> true).getTable();
		// Column 1 of row 0 is the button title, used below to find the button's key.
		Swing.run(() -> table.setValueAt("新增单据", 0, 1));
		bill.fail = true; // the bill cannot store its toolbar: the user is told
		clickLater(dialog, "保存");
		// Swing.answer presses 确定 and returns the shown message.
		assertEquals("单据未保存", Swing.answer("确定"));
		bill.fail = false;
		Swing.click(dialog, "保存");
		assertEquals(id, bill.toolbarID);
		// Five button rows exist for this toolbar after saving.
		assertEquals(5L, TestDB.value("select count(*) from atoolbarbut where toolbarID = ?", id));
		Object key = TestDB.value("select keyID from atoolbarbut where toolbarID = ? and title = '新增单据'", id);

		Swing.run(() -> table.setRowSelectionInterval(0, 0));
		clickLater(dialog, "动作");
		EditActionDialog actions = Swing.window(EditActionDialog.class);
		Swing.click(actions, "新建");
		Swing.click(actions, "保存");
		Swing.run(() -> actions.dispose());
		// The new action is stored with typeAction 6 against the button's key and system 803.
		assertEquals(1L, TestDB.value(
				"select count(*) from aeditaction where typeAction = 6 and idObject = ? and idSystem = 803", key));

		clickLater(dialog, "清除");
		// The first answer confirms the clear; the second dismisses the notice that the editor
		// will close.
		Swing.answer("确定");
		assertEquals("已经清空工具栏设置，将退出工具栏设置！", Swing.answer("确定"));
		assertEquals(0, bill.toolbarID);
		assertEquals(0L, TestDB.value("select count(*) from atoolbarbut where toolbarID = ?", id));
		assertFalse(Swing.edt(() -> dialog.isShowing()));
	}
}
