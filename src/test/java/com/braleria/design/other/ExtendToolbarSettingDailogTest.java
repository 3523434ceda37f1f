package com.braleria.design.other;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.beans.PropertyChangeEvent;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import com.braleria.design.database.BizDB;
import com.braleria.gui.element.table.TableEdit;
import com.braleria.model.dataModel.ToolBarExtModel;
import com.braleria.model.dataModel.ToolBarModel;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

/** The extended buttons of a bill's saved toolbar, as BillEdit.setLinkReport opens them. */
public class ExtendToolbarSettingDailogTest {

	@Test
	public void buttonsThatOpenAFormAndTheirRules() throws Exception {
		BizDB.use();
		BizDB.exec("create table if not exists rules_order (id int primary key, state varchar(10))");
		ToolBarModel toolbar = new ToolBarModel(-3000, 0, 805, true);
		int idToolbar = toolbar.setTypeToolbarID(805);
		toolbar.saveItem();
		ToolBarExtModel ext = new ToolBarModel(idToolbar, 0, 805, true).getToolbarExtModel();
		Swing.later(() -> new ExtendToolbarSettingDailog(null, true, ext, "rules_order", BizDB.NAME));
		ExtendToolbarSettingDailog dialog = Swing.window(ExtendToolbarSettingDailog.class);
		JTable table = Swing.find(dialog, TableEdit.class, x -> true).getTable();
		Swing.click(dialog, "新建");
		Swing.click(dialog, "新建");
		Swing.run(() -> {
			table.setValueAt(ext.getRefType().get(1), 0, 0);
			table.setValueAt("订单", 0, 1);
			table.setValueAt("id", 0, 2);
			table.setRowSelectionInterval(0, 0);
		});
		// the form picker of column 7 reports the chosen edit form
		dialog.vetoableChange(new PropertyChangeEvent(dialog, "idEdit", 0, 42));
		Swing.click(dialog, "保存");
		String where = " from atoolbarbut where toolbarID = ? and kind = 1";
		assertEquals(2L, TestDB.value("select count(*)" + where, idToolbar));
		Swing.run(() -> table.setRowSelectionInterval(1, 1));
		Swing.click(dialog, "删除");
		Swing.click(dialog, "保存");
		assertEquals("订单 1 id 42", TestDB.value("select string_agg(title || ' ' || refType || ' ' || fieldName"
				+ " || ' ' || editID, ',')" + where, idToolbar));

		Object key = TestDB.value("select keyID" + where, idToolbar);
		Swing.run(() -> table.setRowSelectionInterval(0, 0));
		ToolbarEditDialogTest.clickLater(dialog, "设置");
		DataCheckDialog rules = Swing.window(DataCheckDialog.class);
		Swing.click(rules, "新建");
		Swing.click(rules, "保存");
		Swing.run(() -> rules.dispose());
		assertEquals(1L, TestDB.value(
				"select count(*) from adatacheck where typeCheck = 6 and idObject = ? and idSystem = 805", key));
		Swing.run(() -> dialog.dispose());
	}
}
