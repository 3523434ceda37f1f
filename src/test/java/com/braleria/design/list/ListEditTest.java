/*
 * Builds an edit form on t12goods with three fields, then drives ListEdit on a new list. Header
 * controls are found by component name and set, the edit form and a filter tree are chosen through
 * their pickers, and SAVEACTION is checked against the alist row. A second designer on the saved
 * key must show the same header. It must then generate the three list fields from the edit form
 * and save them, and refuse a list type change once a toolbar id is set. The other list tests
 * reuse goodsForm, open and pick.
 */
package com.braleria.design.list;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import com.braleria.design.database.BizDB;
import com.braleria.gui.element.editElement.CheckEdit;
import com.braleria.gui.element.editElement.ComBox;
import com.braleria.gui.element.editElement.SystemTextRef;
import com.braleria.model.billModel.EditField;
import com.braleria.model.billModel.FormFieldModel;
import com.braleria.model.billModel.FormModel;
import com.braleria.model.listModel.AListModel;
import com.braleria.model.listModel.TypeListAll;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

/** The list designer's header and fields: set, save, reopen; fields made from the linked edit form. */
public class ListEditTest {

	/** An edit form of the business table t12goods (code, name, price) on the test connection. */
	static FormModel goodsForm(String title) throws Exception {
		BizDB.use();
		// "if not exists" lets repeated calls share one business table.
		BizDB.exec("create table if not exists t12goods (code varchar(20) primary key, name varchar(50), price numeric(10,2))");
		FormModel f = new FormModel(0, 1, null);
		f.setName("goods" + System.nanoTime());
		f.setTitle(title);
		f.setConnID(((Number) TestDB.value("select keyID from aconn where name = ?", BizDB.NAME)).intValue());
		f.setTableName("t12goods");
		f.save();
		FormFieldModel head = f.getDesignFieldModel(false);
		for (String name : new String[] { "code", "name", "price" }) {
			EditField field = new EditField();
			field.setName(name);
			field.setTitle("T" + name);
			field.setDisplayType(10);
			// Each field's order is the list size before its add, so code, name and price get 0, 1
			// and 2.
			field.setLngOrder(head.getFields().size());
			head.getFields().add(field);
		}
		head.saveItem();
		return f;
	}

	/** Opens the list designer as the list center does. */
	static ListEdit open(AListModel model) throws Exception {
		return Swing.edt(() -> {
			// The fields are loaded on the event thread before the designer is built on the model.
			model.initField(true);
			ListEdit edit = new ListEdit(model);
			edit.setHelpCtxID("ListEdit");
			edit.setFormID("ListEdit", true);
			return edit;
		});
	}

	/** Picks the object with this title in a picker ("...") of the window. */
	public static void pick(Window w, String name, String title) throws Exception {
		SystemTextRef ref = Swing.find(w, SystemTextRef.class, r -> name.equals(r.getName()));
		AbstractButton dots = Swing.find(ref, AbstractButton.class, b -> true);
		Swing.later(() -> dots.doClick());
		// Only a dialog owned by this window and holding a table counts as the picker.
		JDialog picker = Swing.window(JDialog.class, d -> d.getOwner() == w && Swing.find(d, JTable.class, t -> true) != null);
		JTable table = Swing.find(picker, JTable.class, t -> true);
		// The title is matched in column 2 of the picker table.
		BizDB.select(table, 2, title);
		Swing.click(picker, "确定");
	}

	static <T> T named(Window w, Class<T> type, String name) {
		// The cast is needed because T has no bound, so getName is not otherwise reachable.
		return Swing.find(w, type, c -> name.equals(((java.awt.Component) c).getName()));
	}

	@Test
	public void headerSavedAndReopenedThenFieldsMadeFromTheEditForm() throws Exception {
		String formTitle = "商品编辑" + System.nanoTime();
		FormModel form = goodsForm(formTitle);
		// This session's temporary areference supplies the filter-tree row: key 31, flag Y.
		TestDB.exec("create temp table areference (keyID int, idSystem int, title varchar(200), isFilterTree char(1))");
		ListEdit edit = null;
		try {
			TestDB.exec("insert into areference values (31, 1, '" + formTitle + "树', 'Y')");
			AListModel list = new TypeListAll(false).addNewList(null);
			// edit always holds the newest designer, so finally disposes whichever one is open.
			ListEdit e1 = edit = open(list);
			ComBox conn = named(e1, ComBox.class, "idConn");
			Swing.run(() -> {
				// Selects the connection whose text equals BizDB.NAME; if several match, the last
				// one stays selected.
				for (int i = 0; i < conn.getItemCount(); i++)
					if (BizDB.NAME.equals(conn.getItemAt(i).toString()))
						conn.setSelectedIndex(i);
				named(e1, ComBox.class, "ListType").setSelectedIndex(1);
				named(e1, CheckEdit.class, "isAutoLoad").doClick();
				named(e1, CheckEdit.class, "isMuit").doClick();
			});
			pick(e1, "idEdit", formTitle);
			pick(e1, "idFilterTree", formTitle + "树");
			BizDB.type(e1, "Memo", "备注12");
			Swing.run(() -> BizDB.action(e1, "SAVEACTION").doClick());
			// Expected values: list type 1 from combo index 1, the form key, tree key 31, both
			// ticked boxes, and the memo.
			assertEquals("1 " + form.getKeyID() + " 31 true true 备注12", TestDB.value("select listType || ' ' || idEdit"
					+ " || ' ' || idFilterTree || ' ' || isAutoLoad || ' ' || isMuit || ' ' || memo from alist where keyID = ?",
					list.getKeyID()));
			Swing.run(() -> e1.dispose());

			ListEdit e2 = edit = open(new AListModel(list.getKeyID(), 0, null));
			assertEquals(BizDB.NAME, String.valueOf(named(e2, ComBox.class, "idConn").getSelectedItem()));
			assertEquals(1, named(e2, ComBox.class, "ListType").getSelectedIndex());
			assertEquals(formTitle, named(e2, SystemTextRef.class, "idEdit").getText());
			assertTrue(named(e2, CheckEdit.class, "isMuit").isSelected());

			Swing.click(e2, "从编辑或单据产生");
			JTable fields = Swing.find(e2, ListFieldPanel.class, t -> true).getTable();
			// Row 2 is price, which goodsForm titled Tprice.
			assertEquals("Tprice", Swing.edt(() -> fields.getValueAt(2, 1)));
			Swing.run(() -> BizDB.action(e2, "SAVEACTION").doClick());
			assertEquals(3L, TestDB.value("select count(*) from alistfield where idList = ?", list.getKeyID()));
			// The first data-source field in orderNo order is code, qualified with alias a.
			assertEquals("a.code", TestDB.value("select field from adsfield where typeObject = 3 and idObject = ?"
					+ " order by orderNo", list.getKeyID()));

			// the list type is locked once the list has a toolbar
			Swing.run(() -> e2.m_listModel.setToolbarID(99));
			ComBox type = named(e2, ComBox.class, "ListType");
			// This goes through later because the refusal raises a message box that must be
			// answered from this thread.
			Swing.later(() -> type.setSelectedIndex(3));
			assertEquals("设置工具栏后不能修改列表类型!", Swing.answer("OK"));
			// Both the combo and the model must still hold type 1.
			assertEquals(1, Swing.edt(() -> type.getSelectedIndex()).intValue());
			assertEquals(1, e2.m_listModel.getListType());
		} finally {
			TestDB.exec("drop table if exists pg_temp.areference");
			ListEdit last = edit;
			if (last != null)
				Swing.run(() -> last.dispose());
		}
	}
}
