package com.braleria.design.report;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.jupiter.api.Test;

import com.braleria.design.database.BizDB;
import com.braleria.gui.Util.TypeEdit;
import com.braleria.model.Util.WindowManager;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

/** The report center: a new type in the type tree, then new, modify and delete a report of it. */
public class ReportCenterTest {

	@Test
	public void typesAndReports() throws Exception {
		TestDB.use();
		ReportDB.close("ReportEdit");
		String typeName = "报表类" + System.nanoTime();
		ReportCenter center = Swing.edt(() -> new ReportCenter((JFrame) null, false));
		Swing.later(() -> BizDB.action(center, "REFEDIT").doClick());
		TypeEdit typeEdit = Swing.window(TypeEdit.class);
		Swing.run(() -> BizDB.action(typeEdit, "NEWEDIT").doClick());
		BizDB.type(typeEdit, "name", typeName);
		Swing.run(() -> BizDB.action(typeEdit, "SAVEACTION").doClick());
		Swing.run(() -> typeEdit.dispose());
		BizDB.settle();
		int type = ((Number) TestDB.value("select keyID from atypes where kind = 3 and name = ?", typeName)).intValue();

		JTree tree = Swing.find(center, JTree.class, t -> true);
		Swing.run(() -> {
			for (int r = 0; r < tree.getRowCount(); r++)
				if (typeName.equals(String.valueOf(tree.getPathForRow(r).getLastPathComponent())))
					tree.setSelectionRow(r);
		});
		Swing.run(() -> BizDB.action(center, "NEWEDIT").doClick());
		ReportEdit edit = (ReportEdit) WindowManager.getWindow("ReportEdit");
		assertEquals("新报表", Swing.find(edit, JTextField.class, c -> "title".equals(c.getName())).getText());
		Swing.run(() -> edit.dispose());
		assertEquals(1L, TestDB.value("select count(*) from areport where idType = ? and not isUser", type));

		JTable table = ReportDB.table(center);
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
