/*
 * Checks the usage dialog of a tree reference. Two users are linked by SQL: another reference and
 * a list, each pointing its filter tree at the tree reference. The test opens the tree reference's
 * designer, uses COMPLETE to show the usage dialog, and checks its rows. It then opens each user
 * by double-click and exports the rows to an .xls file. The finally block disposes whatever
 * windows were opened.
 */
package com.braleria.design.refence;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.List;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import com.braleria.design.database.BizDB;
import com.braleria.design.list.ListEdit;
import com.braleria.gui.element.editElement.EditElement;
import com.braleria.gui.element.table.TableDisplayElement;
import com.braleria.model.listModel.AListModel;
import com.braleria.model.refAndFind.ReferenceModel;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

/** "引用关联": the objects that use a reference, each opened in its designer, exported to .xls. */
public class RefItemDailogTest {

	@Test
	public void usersListedOpenedAndExported() throws Exception {
		String title = "T14用" + System.nanoTime();
		ReferenceModel ref = RefDB.reference(title + "树", true);
		ReferenceModel user = RefDB.reference(title + "参考", false);
		AListModel list = RefDB.goodsList(title + "列表");
		// Direct updates point each user's tree at the reference, linking them without going
		// through their designers.
		TestDB.exec("update areference set idTreeModel = " + ref.getKeyID() + ", systemIDTree = " + ref.getSystemID()
				+ " where keyID = " + user.getKeyID());
		TestDB.exec("update alist set idFilterTree = " + ref.getKeyID() + ", systemIDTree = " + ref.getSystemID()
				+ " where keyID = " + list.getKeyID());
		ReferenceEdit edit = RefDB.open(ref);
		// Holds the dialog for the finally block; stays null if it never opened.
		RefItemDailog used = null;
		try {
			Swing.run(() -> BizDB.action(edit, "COMPLETE").doClick());
			RefItemDailog dialog = used = Swing.window(RefItemDailog.class);
			JTable table = Swing.find(dialog, TableDisplayElement.class, t -> true).getTable();
			assertEquals(2, Swing.edt(() -> table.getRowCount()).intValue());
			// Row 0 is the reference user: column 0 its type, column 3 its title.
			assertEquals("参考 " + title + "参考", Swing.edt(() -> table.getValueAt(0, 0) + " " + table.getValueAt(0, 3)));

			// Row 1 is the list, which opens in ListEdit.
			RefDB.doubleClick(table, 1);
			ListEdit listEdit = Swing.window(ListEdit.class);
			assertEquals(title + "列表", RefDB.named(listEdit, EditElement.class, "title").getText());
			Swing.run(() -> listEdit.dispose());
			RefDB.doubleClick(table, 0);
			// The designer already open on the tree reference is excluded, so the new one is
			// found.
			ReferenceEdit userEdit = Swing.window(ReferenceEdit.class, w -> w != edit);
			assertEquals(user.getKeyID(), userEdit.m_referenceModel.getKeyID());
			Swing.run(() -> userEdit.dispose());

			// a folder name with a dot keeps its dot: only the file's own extension is replaced
			File dir = new File(System.getProperty("java.io.tmpdir"), "t14.out" + System.nanoTime());
			dir.mkdirs();
			RefDB.clickLater(dialog, "输出");
			// The file is chosen as used.txt; the export writes used.xls in the same folder.
			RefDB.chooseFile(new File(dir, "used.txt"));
			BizDB.settle();
			List<String> rows = RefDB.readXls(new File(dir, "used.xls"));
			assertEquals("类型|系统|名称|标题", rows.get(0));
			// Row 2 holds the list: type in the first cell, title in the fourth.
			assertEquals("列表", rows.get(2).split("\\|")[0]);
			assertEquals(title + "列表", rows.get(2).split("\\|")[3]);
		} finally {
			// An effectively final copy, so the lambda can read the dialog.
			RefItemDailog last = used;
			Swing.run(() -> {
				if (last != null)
					last.dispose();
				edit.dispose();
			});
		}
	}
}
