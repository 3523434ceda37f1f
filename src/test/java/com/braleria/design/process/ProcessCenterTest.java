/*
 * Exercises the process center: a new process type is added to the type tree, looked up in atypes
 * as kind 5, and selected. New, modify and delete then act on processes of that type, and each
 * step is checked through the designer window "ProcessEdit" or by counting aprocess rows of that
 * type.
 */
package com.braleria.design.process;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import com.braleria.design.database.BizDB;
import com.braleria.gui.element.table.TableDisplayElement;
import com.braleria.model.Util.WindowManager;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

/** The process center: a new type in the type tree, then new, modify and delete a process of it. */
public class ProcessCenterTest {

	@Test
	public void typesAndProcesses() throws Exception {
		ProcDB.use();
		// The unique name lets the type lookup find exactly one row.
		String typeName = "处理类" + System.nanoTime();
		ProcessCenter center = Swing.edt(() -> new ProcessCenter((JFrame) null, false));
		BizDB.newType(center, typeName);
		int type = ((Number) TestDB.value("select keyID from atypes where kind = 5 and name = ?", typeName)).intValue();

		BizDB.selectRow(center, typeName);
		// New stores the process at once and opens the designer with default title 新处理; the row
		// exists before the designer is closed.
		Swing.run(() -> BizDB.action(center, "NEWEDIT").doClick());
		ProcessEdit edit = (ProcessEdit) WindowManager.getWindow("ProcessEdit");
		assertEquals("新处理", Swing.find(edit, JTextField.class, c -> "title".equals(c.getName())).getText());
		Swing.run(() -> edit.dispose());
		assertEquals(1L, TestDB.value("select count(*) from aprocess where idType = ?", type));

		JTable table = Swing.find(center, TableDisplayElement.class, t -> true).getTable();
		// The table lists only processes of the selected type, so it holds the one just made.
		assertEquals(1, table.getRowCount());
		Swing.run(() -> table.setRowSelectionInterval(0, 0));
		Swing.run(() -> BizDB.action(center, "UPDATECOMMACTION").doClick());
		ProcessEdit edit2 = (ProcessEdit) WindowManager.getWindow("ProcessEdit");
		assertEquals("新处理", Swing.find(edit2, JTextField.class, c -> "title".equals(c.getName())).getText());
		Swing.run(() -> edit2.dispose());

		// Delete acts on the row still selected from the modify step.
		Swing.run(() -> BizDB.action(center, "DELETEEDIT").doClick());
		assertEquals(0L, TestDB.value("select count(*) from aprocess where idType = ?", type));
		Swing.run(() -> center.dispose());
	}
}
