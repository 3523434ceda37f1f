/*
 * Drives the reference designer on stored test objects built by RefDB. The first test links a tree
 * reference and a goods list, generates columns from the list and sets a filter field on the first
 * column, then saves. It checks the areference, adatasource and areffield rows, and reopens the
 * reference from its key to see the same values. The second test opens the data source, copy, find
 * settings and test windows in turn. The third copies one reference's columns and data source onto
 * another through AMenuTreeDB.CopyObject.
 */
package com.braleria.design.refence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JFrame;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import com.braleria.DB.baseDB.AMenuTreeDB;
import com.braleria.design.database.BizDB;
import com.braleria.design.report.CopyObjectDailog;
import com.braleria.design.dsDesign.DataMainFrame;
import com.braleria.design.find.FindModelDialog;
import com.braleria.gui.element.editElement.CheckEdit;
import com.braleria.gui.element.editElement.ComBox;
import com.braleria.gui.element.editElement.SystemTextRef;
import com.braleria.gui.refence.RefColumnEditPanel;
import com.braleria.gui.refence.RefenceDialog;
import com.braleria.model.Util.WindowManager;
import com.braleria.model.listModel.AListModel;
import com.braleria.model.refAndFind.ReferenceModel;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

/** The reference designer: header, columns from the list with a filter field; save, reopen; its buttons. */
public class ReferenceEditTest {

	@Test
	public void headerAndColumnsFromTheListSavedAndReopened() throws Exception {
		String title = "T14商品" + System.nanoTime();
		AListModel list = RefDB.goodsList(title + "列表");
		ReferenceModel tree = RefDB.reference(title + "树", true);
		// Made with an empty title: the save below fills it from the list, as the check on title
		// shows.
		ReferenceModel ref = RefDB.reference("", false);
		ReferenceEdit e1 = RefDB.open(ref);
		try {
			RefDB.pick(e1, RefDB.named(e1, SystemTextRef.class, "idTreeeModel"), title + "树");
			RefDB.pick(e1, RefDB.named(e1, SystemTextRef.class, "idList"), title + "列表");
			Swing.run(() -> RefDB.named(e1, CheckEdit.class, "isInputLoad").doClick());
			BizDB.type(e1, "memo", "备注14");
			Swing.click(e1, "从列表产生");
			JTable table = Swing.find(e1, RefColumnEditPanel.class, t -> true).getTable();
			assertEquals("名称", Swing.edt(() -> table.getValueAt(1, 1)));
			Swing.run(() -> {
				table.setRowSelectionInterval(0, 0);
				// Column 12 of row 0 is put in edit and textRefName is given focus so the next
				// pick fills that cell; after reopening, the same cell shows the picked name.
				table.editCellAt(0, 12);
				e1.textRefName.dispatchEvent(new java.awt.event.FocusEvent(e1.textRefName, java.awt.event.FocusEvent.FOCUS_GAINED));
			});
			RefDB.pick(e1, e1.textRefName, "树编码");
			// Commits the open cell editor so the picked value is in the model before the save.
			Swing.run(() -> Swing.find(e1, RefColumnEditPanel.class, t -> true).stopEditor(true));
			Swing.run(() -> BizDB.action(e1, "SAVEACTION").doClick());
		} finally {
			Swing.run(() -> e1.dispose());
		}
		// Concatenates the saved columns into one string, e.g. tree key 7 and list key 9 give "7 9
		// true 备注14 " followed by the list's title.
		assertEquals(tree.getKeyID() + " " + list.getKeyID() + " true 备注14 " + title + "列表", TestDB.value("select idTreeModel"
				+ " || ' ' || idList || ' ' || isInputLoad || ' ' || memo || ' ' || title from areference where keyID = ?", ref.getKeyID()));
		assertEquals("select code, name from t14goods", TestDB.value("select wholeSQL from adatasource"
				+ " where typeObject = 6 and idObject = ?", ref.getKeyID()));
		// The filter field on the 'code' column holds the key of the tree reference's field and,
		// after it, the picked name.
		Object treeField = TestDB.value("select keyID from areffield where idReference = ?", tree.getKeyID());
		assertEquals(treeField + " 树编码", TestDB.value("select filterField || ' ' || filterFieldName from areffield"
				+ " where idReference = ? and name = 'code'", ref.getKeyID()));

		// A new model built from the key alone, so the checks read what was stored rather than the
		// model used to save.
		ReferenceEdit e2 = RefDB.open(new ReferenceModel(ref.getKeyID(), 0, null));
		try {
			assertEquals(title + "树", RefDB.named(e2, SystemTextRef.class, "idTreeeModel").getText());
			assertEquals(BizDB.NAME, String.valueOf(RefDB.named(e2, ComBox.class, "idConn").getSelectedItem()));
			assertTrue(RefDB.named(e2, CheckEdit.class, "isInputLoad").isSelected());
			JTable table = Swing.find(e2, RefColumnEditPanel.class, t -> true).getTable();
			// Two columns, one for each column of the generated SQL (code and name).
			assertEquals(2, Swing.edt(() -> table.getRowCount()).intValue());
			assertEquals("树编码", Swing.edt(() -> table.getValueAt(0, 12)));
		} finally {
			Swing.run(() -> e2.dispose());
		}
	}

	@Test
	public void dataSourceCopyFindSettingsAndTest() throws Exception {
		String title = "T14按钮" + System.nanoTime();
		AListModel list = RefDB.goodsList(title);
		ReferenceModel ref = RefDB.reference(title, false);
		ref.setListID(list.getKeyID());
		// Set up and stored before the designer opens, so it starts on a reference that already
		// has fields; that is why the copy below is refused.
		ref.createMyObject();
		ref.save();
		ref.saveItem();
		ReferenceEdit edit = RefDB.open(new ReferenceModel(ref.getKeyID(), 0, null));
		try {
			Swing.run(() -> BizDB.action(edit, "DATASOURCE").doClick());
			DataMainFrame ds = Swing.window(DataMainFrame.class);
			Swing.run(() -> ds.dispose());

			RefDB.clickLater(edit, "复制参考");
			assertEquals("有字段内容不能复制，请清空字段后再使用!", Swing.answer("OK"));

			// Posted later because the find settings dialog blocks until it is closed; settle lets
			// the closing finish before idFind is read.
			Swing.later(() -> BizDB.action(edit, "FINDSETTING").doClick());
			FindModelDialog find = Swing.window(FindModelDialog.class);
			Swing.run(() -> find.dispose());
			BizDB.settle();
			assertTrue(((Number) TestDB.value("select idFind from areference where keyID = ?", ref.getKeyID())).intValue() > 0);

			Swing.run(() -> BizDB.action(edit, "TEST").doClick());
			RefenceDialog test = Swing.window(RefenceDialog.class);
			// The test window is registered under "Reference", the key, "_" and the system id.
			assertTrue(WindowManager.isExist("Reference" + ref.getKeyID() + "_" + ref.getSystemID()));
			Swing.run(() -> test.dispose());
		} finally {
			Swing.run(() -> edit.dispose());
		}
	}

	@Test
	public void copyTakesTheColumnsAndDataSourceOfAnotherReference() throws Exception {
		String title = "T14复制" + System.nanoTime();
		ReferenceModel src = RefDB.reference(title, false);
		src.setListID(RefDB.goodsList(title).getKeyID());
		src.createMyObject();
		src.save();
		src.saveItem();
		ReferenceModel dst = RefDB.reference("", false);
		// Copies src, which has fields and a data source, onto the empty dst.
		AMenuTreeDB.CopyObject(CopyObjectDailog.REFERENCE, src.getSystemID(), src.getKeyID(), dst.getSystemID(), dst.getKeyID());
		String count = "select count(*) from areffield where idReference = ?";
		// Both references end with the same number of areffield rows, and dst gets the same SQL.
		assertEquals(TestDB.value(count, src.getKeyID()), TestDB.value(count, dst.getKeyID()));
		assertEquals("select code, name from t14goods", TestDB.value("select wholeSQL from adatasource"
				+ " where typeObject = 6 and idObject = ?", dst.getKeyID()));
	}
}
