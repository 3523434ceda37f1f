/*
 * Drives the reference center against the test database, each step using what the one before
 * produced. A freshly named type is created and selected, and NEWEDIT stores a reference under it
 * and opens the designer. UPDATECOMMACTION on the only table row reopens that same reference.
 * DELETEEDIT then removes it from both the table and areference.
 */
package com.braleria.design.refence;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JFrame;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import com.braleria.design.database.BizDB;
import com.braleria.gui.element.table.TableDisplayElement;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

/** The reference center: a new type in the type tree, then new, modify and delete of its references. */
public class ReferenceCenterTest {

	/** Waits for the reference designer, tells which reference it shows and closes it. */
	static String closeEdit() throws Exception {
		ReferenceEdit edit = Swing.window(ReferenceEdit.class);
		// Title and key are joined with '#' so one assertion checks both, e.g. "新参考#42".
		String shown = Swing.edt(() -> edit.m_referenceModel.getTitle() + "#" + edit.m_referenceModel.getKeyID());
		Swing.run(() -> edit.dispose());
		return shown;
	}

	@Test
	public void typeTreeThenNewModifyDeleteAReference() throws Exception {
		TestDB.use();
		// The nanoTime suffix keeps the name unique, so the lookups by name find only this run's
		// type.
		String typeName = "T14类" + System.nanoTime();
		ReferenceCenter center = Swing.edt(() -> new ReferenceCenter((JFrame) null, false));
		try {
			BizDB.newType(center, typeName);
			BizDB.selectNode(center, typeName);
			Object typeKey = TestDB.value("select keyID from atypes where kind = 6 and name = ?", typeName);

			Swing.run(() -> BizDB.action(center, "NEWEDIT").doClick());
			String opened = closeEdit();
			Object refKey = TestDB.value("select keyID from areference where idType = ?", typeKey);
			assertEquals("新参考#" + refKey, opened);

			JTable table = Swing.find(center, TableDisplayElement.class, t -> true).getTable();
			// The type is new, so the reference just made is its only row.
			assertEquals(1, Swing.edt(() -> table.getRowCount()).intValue());
			Swing.run(() -> table.setRowSelectionInterval(0, 0));
			Swing.run(() -> BizDB.action(center, "UPDATECOMMACTION").doClick());
			assertEquals(opened, closeEdit());

			Swing.run(() -> BizDB.action(center, "DELETEEDIT").doClick());
			assertEquals(0L, TestDB.value("select count(*) from areference where keyID = ?", refKey));
			assertEquals(0, Swing.edt(() -> table.getModel().getRowCount()).intValue());
		} finally {
			Swing.run(() -> center.dispose());
		}
	}
}
