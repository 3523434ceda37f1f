/*
 * Drives the report center: a new type is created and selected, and NEWEDIT adds a report under it
 * and opens the designer registered as "ReportEdit". UPDATECOMMACTION on the single row reopens
 * it, and DELETEEDIT leaves no report of that type.
 */
package com.braleria.design.report;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import com.braleria.design.database.BizDB;
import com.braleria.model.Util.WindowManager;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

/** The report center: a new type in the type tree, then new, modify and delete a report of it. */
public class ReportCenterTest {

	@Test
	public void typesAndReports() throws Exception {
		TestDB.use();
		// Closes any earlier designer so the lookups by "ReportEdit" below return the one this
		// test opens.
		Swing.close("ReportEdit");
		String typeName = "报表类" + System.nanoTime();
		ReportCenter center = Swing.edt(() -> new ReportCenter((JFrame) null, false));
		BizDB.newType(center, typeName);
		int type = ((Number) TestDB.value("select keyID from atypes where kind = 3 and name = ?", typeName)).intValue();

		BizDB.selectRow(center, typeName);
		Swing.run(() -> BizDB.action(center, "NEWEDIT").doClick());
		ReportEdit edit = (ReportEdit) WindowManager.getWindow("ReportEdit");
		assertEquals("新报表", Swing.find(edit, JTextField.class, c -> "title".equals(c.getName())).getText());
		Swing.run(() -> edit.dispose());
		// Exactly one report of the new type, with isUser false, was stored by NEWEDIT.
		assertEquals(1L, TestDB.value("select count(*) from areport where idType = ? and not isUser", type));

		JTable table = ReportDB.table(center);
		// The type is new, so its table holds only that report.
		assertEquals(1, table.getRowCount());
		Swing.run(() -> table.setRowSelectionInterval(0, 0));
		Swing.run(() -> BizDB.action(center, "UPDATECOMMACTION").doClick());
		ReportEdit edit2 = (ReportEdit) WindowManager.getWindow("ReportEdit");
		assertEquals("新报表", Swing.find(edit2, JTextField.class, c -> "title".equals(c.getName())).getText());
		Swing.run(() -> edit2.dispose());

		Swing.run(() -> BizDB.action(center, "DELETEEDIT").doClick());
		assertEquals(0L, TestDB.value("select count(*) from areport where idType = ?", type));
		Swing.run(() -> center.dispose());
	}
}
