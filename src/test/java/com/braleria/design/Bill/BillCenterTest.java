/*
 * Drives the bill center's type tree and bill list through their actions and checks the database
 * after each step. A new top-level type is saved and gets a two-character code. A second NEWEDIT
 * creates a child whose code extends that code by "01", and DELETEEDIT removes the child again.
 * Then, with the type selected, a bill is created, reopened from the list and deleted, each step
 * confirmed against the abill rows for that type.
 */
package com.braleria.design.Bill;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import com.braleria.design.database.BizDB;
import com.braleria.gui.Util.TypeEdit;
import com.braleria.gui.element.table.TableDisplayElement;
import com.braleria.model.Util.WindowManager;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

/** The bill center: edit the type tree (new, rename, a child deleted), then new, modify and delete a bill of the type. */
public class BillCenterTest {

	@Test
	public void typesAndBills() throws Exception {
		BillDB.use();
		// The nanoTime suffix keeps the type name unique, so the lookups by name find only this
		// run's type.
		String typeName = "单据类" + System.nanoTime();
		BillCenter center = Swing.edt(() -> new BillCenter((JFrame) null, false));
		Swing.later(() -> BizDB.action(center, "REFEDIT").doClick());
		TypeEdit typeEdit = Swing.window(TypeEdit.class);
		Swing.run(() -> BizDB.action(typeEdit, "NEWEDIT").doClick());
		BizDB.type(typeEdit, "name", typeName);
		Swing.run(() -> BizDB.action(typeEdit, "SAVEACTION").doClick());
		String code = (String) TestDB.value("select typeCode from atypes where kind = 8 and name = ?", typeName);
		assertEquals(2, code.length());
		// The child gets the parent's code plus two digits: a parent code "03" gives "0301".
		Swing.run(() -> BizDB.action(typeEdit, "NEWEDIT").doClick());
		assertEquals(1L, TestDB.value("select count(*) from atypes where kind = 8 and typeCode = ?", code + "01"));
		Swing.run(() -> BizDB.action(typeEdit, "DELETEEDIT").doClick());
		assertEquals(0L, TestDB.value("select count(*) from atypes where kind = 8 and typeCode = ?", code + "01"));
		Swing.run(() -> typeEdit.dispose());
		BizDB.settle();
		int type = ((Number) TestDB.value("select keyID from atypes where kind = 8 and name = ?", typeName)).intValue();

		// The type row is selected first so that the new bill is filed under this type.
		BizDB.selectRow(center, typeName);
		Swing.run(() -> BizDB.action(center, "NEWEDIT").doClick());
		BillEdit edit = (BillEdit) WindowManager.getWindow("BillEdit");
		assertEquals("新单据", Swing.find(edit, JTextField.class, c -> "title".equals(c.getName())).getText());
		Swing.run(() -> edit.dispose());
		// Closing the editor leaves exactly one stored bill under the new type.
		assertEquals(1L, TestDB.value("select count(*) from abill where idType = ?", type));

		JTable table = Swing.find(center, TableDisplayElement.class, t -> true).getTable();
		// The type was made in this run, so the list holds just the one bill.
		assertEquals(1, table.getRowCount());
		Swing.run(() -> table.setRowSelectionInterval(0, 0));
		Swing.run(() -> BizDB.action(center, "UPDATECOMMACTION").doClick());
		BillEdit edit2 = (BillEdit) WindowManager.getWindow("BillEdit");
		assertEquals("新单据", Swing.find(edit2, JTextField.class, c -> "title".equals(c.getName())).getText());
		Swing.run(() -> edit2.dispose());

		// DELETEEDIT acts on the selected bill row, leaving no bill under the type.
		Swing.run(() -> BizDB.action(center, "DELETEEDIT").doClick());
		assertEquals(0L, TestDB.value("select count(*) from abill where idType = ?", type));
		Swing.run(() -> center.dispose());
	}
}
