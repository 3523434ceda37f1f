/*
 * Runs the edit center without an owner. It creates a uniquely named type, selects it and reads
 * its key from atypes. A new form is then created, its designer closed and the form row checked.
 * The same form is reopened through modify and finally deleted, leaving the table empty. The
 * center is disposed in finally even when a step fails.
 */
package com.braleria.design.form;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JFrame;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import com.braleria.design.database.BizDB;
import com.braleria.gui.element.table.TableDisplayElement;
import com.braleria.model.baseModel.AType;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

/** The edit center: a new type in the type tree, then new, modify and delete of its forms. */
public class EditCenterTest {

	/** Waits for the form designer, gives the title and key of its form and closes it. */
	static String closeFormEdit() throws Exception {
		// Title and key are joined by '#', so the new and the modified form can be compared as one
		// string.
		EditFormEdit edit = Swing.window(EditFormEdit.class);
		String title = Swing.edt(() -> edit.m_editModel.getTitle() + "#" + edit.m_editModel.getKeyID());
		Swing.run(() -> edit.dispose());
		return title;
	}

	@Test
	public void typeTreeThenNewModifyDeleteAForm() throws Exception {
		TestDB.use();
		String typeName = "T10类" + System.nanoTime();
		EditCenter center = Swing.edt(() -> new EditCenter((JFrame) null, false));
		try {
			BizDB.newType(center, typeName);
			BizDB.selectNode(center, typeName);
			Object typeKey = TestDB.value("select keyID from atypes where kind = 7 and name = ?", typeName);

			Swing.run(() -> BizDB.action(center, "NEWEDIT").doClick());
			String opened = closeFormEdit();
			Object formKey = TestDB.value("select keyID from aform where idType = ?", typeKey);
			// A new form gets the default title 新编辑 and the key stored in aform for the type.
			assertEquals("新编辑#" + formKey, opened);

			JTable table = Swing.find(center, TableDisplayElement.class, t -> true).getTable();
			assertEquals(1, Swing.edt(() -> table.getRowCount()).intValue());
			Swing.run(() -> table.setRowSelectionInterval(0, 0));
			Swing.run(() -> BizDB.action(center, "UPDATECOMMACTION").doClick());
			assertEquals(opened, closeFormEdit());

			Swing.run(() -> BizDB.action(center, "DELETEEDIT").doClick());
			assertEquals(0L, TestDB.value("select count(*) from aform where keyID = ?", formKey));
			// The table model is cast to AType to read its row count after the delete.
			assertEquals(0, Swing.edt(() -> ((AType) table.getModel()).getRowCount()).intValue());
		} finally {
			Swing.run(() -> center.dispose());
		}
	}
}
