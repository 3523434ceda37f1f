/*
 * Drives ListCenter end to end. A type with a unique name is added and selected. NEWEDIT opens the
 * list designer on a new list, UPDATECOMMACTION reopens it from the table row, and DELETEEDIT
 * removes it. closeListEdit returns title#key from the designer so the new and modify steps can be
 * compared. Queries on alist tie that key to the stored row and confirm the delete.
 */
package com.braleria.design.list;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JFrame;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import com.braleria.design.database.BizDB;
import com.braleria.gui.element.table.TableDisplayElement;
import com.braleria.model.baseModel.AType;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

/** The list center: a new type in the type tree, then new, modify and delete of its lists. */
public class ListCenterTest {

	/** Waits for the list designer, checks which list it shows and closes it. */
	static String closeListEdit() throws Exception {
		ListEdit edit = Swing.window(ListEdit.class);
		// Title and key are read before dispose. A new list with key 42, for example, gives
		// 新列表#42.
		String title = Swing.edt(() -> edit.m_listModel.getTitle() + "#" + edit.m_listModel.getKeyID());
		Swing.run(() -> edit.dispose());
		return title;
	}

	@Test
	public void typeTreeThenNewModifyDeleteAList() throws Exception {
		TestDB.use();
		String typeName = "T12类" + System.nanoTime();
		ListCenter center = Swing.edt(() -> new ListCenter((JFrame) null, false));
		try {
			BizDB.newType(center, typeName);
			BizDB.selectNode(center, typeName);
			Object typeKey = TestDB.value("select keyID from atypes where kind = 4 and name = ?", typeName);

			Swing.run(() -> BizDB.action(center, "NEWEDIT").doClick());
			String opened = closeListEdit();
			Object listKey = TestDB.value("select keyID from alist where idType = ?", typeKey);
			assertEquals("新列表#" + listKey, opened);

			JTable table = Swing.find(center, TableDisplayElement.class, t -> true).getTable();
			// The type is new, so the list just made must be its only row.
			assertEquals(1, Swing.edt(() -> table.getRowCount()).intValue());
			Swing.run(() -> table.setRowSelectionInterval(0, 0));
			Swing.run(() -> BizDB.action(center, "UPDATECOMMACTION").doClick());
			assertEquals(opened, closeListEdit());

			Swing.run(() -> BizDB.action(center, "DELETEEDIT").doClick());
			assertEquals(0L, TestDB.value("select count(*) from alist where keyID = ?", listKey));
			// The table model must also be empty after the delete, not just the database.
			assertEquals(0, Swing.edt(() -> ((AType) table.getModel()).getRowCount()).intValue());
		} finally {
			Swing.run(() -> center.dispose());
		}
	}
}
