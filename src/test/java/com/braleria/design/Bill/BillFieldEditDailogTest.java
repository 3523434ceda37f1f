/*
 * Sets field edit properties in the bill designer's field dialog and checks each stored aformfield
 * column. A reference object and one of its fields are inserted directly with unique titles. Then
 * code gets an integer edit type, code and custom get bound fields through the cell combo, code
 * gets the reference object, and custom gets the reference field. After the save, both fields must
 * share a reference group equal to the key of code's row.
 */
package com.braleria.design.Bill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import com.braleria.design.database.BizDB;
import com.braleria.model.billModel.BillModel;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

/** Field edit properties: edit type, bound field, a reference object on one field and its reference field on another; save. */
public class BillFieldEditDailogTest {

	/**
	 * The column name is pasted into the SQL text, while the bill key and field name are bound as
	 * parameters.
	 */
	static Object col(String column, int bill, String field) throws Exception {
		return TestDB.value("select " + column + " from aformfield where isBill and idForm = ? and name = ?", bill, field);
	}

	@Test
	public void editTypesBoundFieldsReferences() throws Exception {
		BillDB.use();
		String refTitle = "客户参考" + System.nanoTime(), fieldTitle = "客户名称" + System.nanoTime();
		// The titles carry nanoTime, so the chooser rows picked later match only these inserted
		// records.
		TestDB.exec("insert into areference (idSystem, name, title) values (1, 'custom', '" + refTitle + "')");
		int ref = ((Number) TestDB.value("select keyID from areference where title = ?", refTitle)).intValue();
		TestDB.exec("insert into areffield (idReference, idSystem, name, title) values (" + ref + ", 1, 'cname', '"
				+ fieldTitle + "')");
		BillModel bill = BillDB.bill("字段属性单", 1);
		BillEdit edit = BillDB.open(bill.getKeyID());
		Swing.later(() -> Swing.find(edit, javax.swing.AbstractButton.class, b -> "编辑字段属性".equals(b.getText())).doClick());
		BillFieldEditDailog dialog = Swing.window(BillFieldEditDailog.class);
		JTable table = Swing.find(dialog, BillFieldEditPanel.class, t -> true).getTable();
		// Row 1 of the table is the field named code; row 2 is custom.
		assertEquals("code", table.getModel().getValueAt(1, 0));
		Swing.run(() -> table.setRowSelectionInterval(1, 1));
		// The edit type 整数 is stored as editType 1.
		Swing.run(() -> table.getModel().setValueAt("整数", 1, 1));
		for (String field : new String[] { "code", "custom" }) { // rows 1 and 2 get bound fields with the combo
			int row = field.equals("code") ? 1 : 2;
			// Column 2 edits the bound field; editCellAt makes its combo the editor component used
			// below.
			Swing.run(() -> table.editCellAt(row, 2));
			JComboBox<?> combo = (JComboBox<?>) table.getEditorComponent();
			Swing.focus(combo); // as the click into it gives: the list is refilled
			assertTrue(Swing.edt(() -> table.isEditing()), field);
			Swing.run(() -> {
				for (int i = 0; i < combo.getItemCount(); i++)
					if (field.equals(String.valueOf(combo.getItemAt(i))))
						combo.setSelectedIndex(i);
			});
		}
		// Column 10 of code's row holds the reference object. stopCellEditing after the pick
		// commits the chosen value to the row.
		Swing.run(() -> table.editCellAt(1, 10));
		BillDB.pick(dialog, "advRefObject", refTitle);
		Swing.run(() -> table.getCellEditor().stopCellEditing());
		Swing.run(() -> table.setRowSelectionInterval(2, 2));
		// Column 12 of custom's row holds the reference field.
		Swing.run(() -> table.editCellAt(2, 12));
		BillDB.pick(dialog, "advField", fieldTitle);
		Swing.run(() -> BizDB.action(dialog, "SAVEACTION").doClick());

		int key = bill.getKeyID();
		// The key of code's row is the group both fields must share, which links custom's
		// reference field to code's reference object.
		Object group = col("keyID", key, "code");
		assertEquals(1, col("editType", key, "code"));
		assertEquals("code", col("dbField", key, "code"));
		assertEquals("custom", col("dbField", key, "custom"));
		assertEquals(ref, col("refID", key, "code"));
		assertEquals(refTitle, col("refObject", key, "code"));
		assertEquals(group, col("lngRefGroup", key, "code"));
		assertEquals(fieldTitle, col("refFieldName", key, "custom"));
		// The stored refFieldID must be the key of the areffield row inserted above.
		assertEquals(TestDB.value("select keyID from areffield where title = ?", fieldTitle), col("refFieldID", key, "custom"));
		assertEquals(group, col("lngRefGroup", key, "custom"));
		Swing.run(() -> dialog.dispose());
		Swing.run(() -> edit.dispose());
	}
}
