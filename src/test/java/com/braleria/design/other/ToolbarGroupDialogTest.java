package com.braleria.design.other;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import com.braleria.gui.element.table.TableEdit;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

/** The toolbar groups window, as the system settings menu opens it. */
public class ToolbarGroupDialogTest {

	/** A group name longer than the table keeps is not stored: the user is told so. */
	@Test
	public void failedSaveIsShown() throws Exception {
		TestDB.use();
		ToolbarGroupDialog d = Swing.edt(() -> new ToolbarGroupDialog((JFrame) null, false));
		JTable table = ((TableEdit) d.getTablePanel()).getTable();
		Swing.click(d, "新建");
		String name = "组".repeat(101);
		Swing.run(() -> table.setValueAt(name, table.getRowCount() - 1, 1));
		AbstractButton save = Swing.find(d, AbstractButton.class, b -> "保存".equals(b.getText()));
		Swing.later(() -> save.doClick());
		Swing.answer("确定");
		Swing.run(() -> d.dispose());
	}
}
