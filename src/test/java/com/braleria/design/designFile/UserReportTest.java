/*
 * Runs one user-defined report through the report center dialog: create, open its print format,
 * modify, run and delete. Each stage presses a named action on UserReportDesignDialog or
 * UserReportEdit and checks the outcome in areport, through reportModel or by looking up windows
 * in WindowManager. Before modifying, the test writes the data source type and one field row
 * straight through reportModel, so the edit window opens with a field row to change.
 */
package com.braleria.design.designFile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import com.braleria.design.database.BizDB;
import com.braleria.design.report.UserReportEdit;
import com.braleria.gui.element.table.TableDisplayElement;
import com.braleria.model.Util.WindowManager;
import com.braleria.model.report.reportModel;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

/** The user-defined reports: new, modify (print format opens the designer stand-in; a save whose fields fail keeps the data source type), run, delete. */
public class UserReportTest {

	@Test
	public void newModifyRunDelete() throws Exception {
		TestDB.use();
		// Edit and designer windows left over from another test are closed first, so the lookups
		// by window ID below find only this test's windows.
		Swing.close("UserReportEdit");
		Swing.close("ReportDesign");
		String title = "自定义" + System.nanoTime();
		UserReportDesignDialog center = Swing.edt(() -> new UserReportDesignDialog((JFrame) null, false));
		Swing.run(() -> BizDB.action(center, "NEWEDIT").doClick());
		UserReportEdit edit = (UserReportEdit) WindowManager.getWindow("UserReportEdit");
		BizDB.type(edit, "title", title);
		JCheckBox autoLoad = Swing.find(edit, JCheckBox.class, c -> "isAutoLoad".equals(c.getName()));
		Swing.run(() -> autoLoad.doClick());
		Swing.run(() -> BizDB.action(edit, "SAVEACTION").doClick());
		// The new report is found by its unique title among rows flagged isUser, so reports that
		// are not user reports cannot match.
		int key = ((Number) TestDB.value("select keyID from areport where title = ? and isUser", title)).intValue();
		// Auto-load was off before the checkbox click, so a stored true shows that both the click
		// and the save took effect.
		assertTrue(new reportModel(key, 1, null).isAutoLoad());

		Swing.run(() -> Swing.find(edit, javax.swing.AbstractButton.class, b -> "报表格式设置".equals(b.getText())).doClick());
		it.businesslogic.ireport.gui.MainFrame designer = (it.businesslogic.ireport.gui.MainFrame) WindowManager.getWindow("ReportDesign");
		assertTrue(designer.isShowing());
		// The designer's title holds the absolute path of the report's XML file.
		assertEquals("iReport - " + new reportModel(key, 1, null).getXmlFile().getAbsolutePath(), designer.getTitle());
		Swing.close("ReportDesign");
		Swing.run(() -> edit.dispose());

		JTable table = Swing.find(center, TableDisplayElement.class, t -> true).getTable();
		// A #TREESELECT# property change is sent straight to the center, and the title is then
		// selected in column 2 of its table.
		Swing.run(() -> center.propertyChange(new java.beans.PropertyChangeEvent(this, "#TREESELECT#", null, null)));
		BizDB.select(table, 2, title);
		reportModel stored = new reportModel(key, 1, null);
		stored.setTypeDataSource(1);
		stored.save();
		// The field row is added and stored before the dialog opens, so the edit window's field
		// table has a row 0 to edit.
		stored.getFieldColumn().add();
		stored.saveItem();
		Swing.run(() -> BizDB.action(center, "UPDATECOMMACTION").doClick());
		UserReportEdit edit2 = (UserReportEdit) WindowManager.getWindow("UserReportEdit");
		JTable fields = Swing.find(edit2, JTable.class, t -> true);
		// 201 copies of one character are written into column 1 of the field, and this save is
		// expected to fail on the fields.
		Swing.run(() -> fields.setValueAt("长".repeat(201), 0, 1));
		Swing.run(() -> BizDB.action(edit2, "SAVEACTION").doClick());
		Swing.run(() -> fields.setValueAt("编码", 0, 1));
		Swing.run(() -> BizDB.action(edit2, "SAVEACTION").doClick());
		// After the failed save and the one that follows it, the data source type must still be 1.
		assertEquals(1, new reportModel(key, 1, null).getTypeDataSource());
		Swing.close("UserReportEdit");
		Swing.run(() -> BizDB.action(center, "SHOWACTION").doClick());
		// Running the report opens a window with the ID Report + key + _1.
		assertTrue(WindowManager.isExist("Report" + key + "_1"));
		Swing.close("Report" + key + "_1");
		Swing.run(() -> BizDB.action(center, "DELETEEDIT").doClick());
		assertEquals(0L, TestDB.value("select count(*) from areport where keyID = ?", key));
		Swing.run(() -> center.dispose());
	}
}
