/*
 * Saves a toolbar for system 805 and opens its extended-button dialog on the business table
 * rules_order. It adds three buttons that open edit forms, two of them sharing one form, and
 * saves. It deletes the third and checks the rows left in atoolbarbut. Last, it opens the check
 * rules of one saved button through 设置 and checks that a typeCheck 6 rule is stored for that
 * button.
 */
package com.braleria.design.other;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import com.braleria.design.database.BizDB;
import com.braleria.design.list.ListEditTest;
import com.braleria.gui.element.table.TableEdit;
import com.braleria.model.billModel.FormModel;
import com.braleria.model.dataModel.ToolBarExtModel;
import com.braleria.model.dataModel.ToolBarModel;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

/** The extended buttons of a bill's saved toolbar, as BillEdit.setLinkReport opens them. */
public class ExtendToolbarSettingDailogTest {

	/** A stored edit form with this title. */
	private static int form(String title) throws Exception {
		// The name is made unique with nanoTime, and only the title is chosen by the caller. The
		// key is read after save.
		FormModel f = new FormModel(0, 1, null);
		f.setName("f" + System.nanoTime());
		f.setTitle(title);
		f.save();
		return f.getKeyID();
	}

	@Test
	public void buttonsThatOpenAFormAndTheirRules() throws Exception {
		BizDB.use();
		// The business table is created only if absent, so repeated runs reuse it.
		BizDB.exec("create table if not exists rules_order (id int primary key, state varchar(10))");
		ToolBarModel toolbar = new ToolBarModel(-3000, 0, 805, true);
		// setTypeToolbarID returns the key of the toolbar, which is saved next and reloaded by
		// that key for its extension model.
		int idToolbar = toolbar.setTypeToolbarID(805);
		toolbar.saveItem();
		ToolBarExtModel ext = new ToolBarModel(idToolbar, 0, 805, true).getToolbarExtModel();
		Swing.later(() -> new ExtendToolbarSettingDailog(null, true, ext, "rules_order", BizDB.NAME));
		ExtendToolbarSettingDailog dialog = Swing.window(ExtendToolbarSettingDailog.class);
		JTable table = Swing.find(dialog, TableEdit.class, x -> true).getTable();
		String title = "按钮表单" + System.nanoTime();
		int form = form(title), other = form(title + "二");
		String[] forms = { title, title, title + "二" }; // two buttons open the same edit form
		for (int i = 0; i < forms.length; i++) {
			int row = i;
			Swing.click(dialog, "新建");
			Swing.run(() -> {
				// Column 0 takes the second reference type. The title in column 1 is 订单 plus the
				// row index, which fixes the order used by the string_agg checks.
				table.setValueAt(ext.getRefType().get(1), row, 0);
				table.setValueAt("订单" + row, row, 1);
				table.setValueAt("id", row, 2);
				table.setRowSelectionInterval(row, row);
				// Editing column 7 brings up the edit-form picker that ListEditTest.pick fills.
				table.editCellAt(row, 7);
			});
			ListEditTest.pick(dialog, "idEdit", forms[i]); // the form picker of column 7
		}
		Swing.click(dialog, "保存");
		String where = " from atoolbarbut where toolbarID = ? and kind = 1";
		// Ordered by title, 订单0, 订单1 and 订单2 give form, form, other.
		assertEquals(form + "," + form + "," + other, TestDB.value("select string_agg(editID::text, ',' order by title)" + where, idToolbar));
		Swing.run(() -> table.setRowSelectionInterval(2, 2));
		Swing.click(dialog, "删除");
		Swing.click(dialog, "保存");
		// After row 2 is deleted, both remaining buttons must keep title, reference type 1, field
		// id and the first form.
		assertEquals("订单0 1 id " + form + ",订单1 1 id " + form, TestDB.value("select string_agg(title || ' ' || refType || ' ' || fieldName"
				+ " || ' ' || editID, ',' order by title)" + where, idToolbar));

		// The keyID of a remaining button becomes the idObject its rule is stored under.
		Object key = TestDB.value("select keyID" + where, idToolbar);
		Swing.run(() -> table.setRowSelectionInterval(0, 0));
		// 设置 opens a modal rule dialog, so it is clicked without waiting.
		ToolbarEditDialogTest.clickLater(dialog, "设置");
		DataCheckDialog rules = Swing.window(DataCheckDialog.class);
		Swing.click(rules, "新建");
		Swing.click(rules, "保存");
		Swing.run(() -> rules.dispose());
		// Button rules are stored with typeCheck 6 under the button key and system 805.
		assertEquals(1L, TestDB.value(
				"select count(*) from adatacheck where typeCheck = 6 and idObject = ? and idSystem = 805", key));
		Swing.run(() -> dialog.dispose());
	}
}
