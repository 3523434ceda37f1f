/*
 * Edits a stored report through the designer and reads it back both from a new reportModel and
 * from a reopened designer. It also checks two rules. Once a toolbar id is stored, the type combo
 * refuses a change and stays put. A save rejected for a field value does not lose the data source
 * type chosen before it.
 */
package com.braleria.design.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import com.braleria.design.database.BizDB;
import com.braleria.model.report.reportModel;
import com.braleria.test.Swing;

/** The report designer: header, type, cross settings and a field title; save and reopen; the type locks once a toolbar exists;
 * a save whose fields fail keeps the data source type. */
public class ReportEditTest {

	static JComboBox combo(ReportEdit frame, String name) {
		return Swing.find(frame, JComboBox.class, c -> name.equals(c.getName()));
	}

	@Test
	public void editsSavesAndReopens() throws Exception {
		int key = ReportDB.report("报表头", 0, "code", "qty").getKeyID();
		ReportEdit frame = ReportDB.open(key);
		BizDB.type(frame, "title", "销售报表");
		BizDB.type(frame, "name", "sales");
		BizDB.type(frame, "Memo", "月报");
		Swing.run(() -> combo(frame, "typeReport").setSelectedIndex(1));
		JCheckBox rowTotal = Swing.find(frame, JCheckBox.class, c -> "isNeedRowTotal".equals(c.getName()));
		// With the type at index 1 the row-total box is enabled, so the click below takes effect.
		assertTrue(rowTotal.isEnabled());
		Swing.run(() -> rowTotal.doClick());
		Swing.run(() -> combo(frame, "Cross").setSelectedIndex(2));
		BizDB.type(frame, "CrossTitle", "合计列");
		JTable fields = ReportDB.table(frame);
		// Row 1 is the qty field; the same cell is read back from getFieldColumn after the save.
		Swing.run(() -> fields.setValueAt("数量", 1, 1));
		Swing.run(() -> BizDB.action(frame, "SAVEACTION").doClick());

		reportModel m = new reportModel(key, 1, null);
		assertEquals("销售报表", m.getTitle());
		assertEquals("sales", m.getName());
		assertEquals("月报", m.getMemo());
		assertEquals(1, m.getTypeReport());
		assertTrue(m.isNeedRowTotal());
		assertEquals(2, m.getLngCross());
		assertEquals("合计列", m.getAddCrossTitle());
		assertEquals("数量", m.getFieldColumn().getValueAt(1, 1));

		ReportEdit reopened = ReportDB.open(key);
		assertEquals("销售报表", Swing.find(reopened, JTextField.class, c -> "title".equals(c.getName())).getText());
		assertEquals("数量", ReportDB.table(reopened).getValueAt(1, 1));
		Swing.run(() -> reopened.dispose());

		// Any toolbar id stored on the report locks its type in the designer.
		m.setToolbarID(-4001);
		m.save();
		ReportEdit locked = ReportDB.open(key);
		// Posted later because the refusal shows a modal message.
		Swing.later(() -> combo(locked, "typeReport").setSelectedIndex(2));
		assertEquals("设置工具栏后不能修改报表类型!", Swing.answer("OK"));
		BizDB.settle();
		Swing.run(() -> BizDB.action(locked, "SAVEACTION").doClick());
		assertEquals(1, new reportModel(key, 1, null).getTypeReport());
		// Both the stored type and the combo stay at 1.
		assertEquals(1, combo(locked, "typeReport").getSelectedIndex());
		Swing.run(() -> locked.dispose());
	}

	@Test
	public void aFailedSaveKeepsTheDataSourceType() throws Exception {
		int key = ReportDB.report("数据源类型", 0, "code").getKeyID();
		ReportEdit frame = ReportDB.open(key);
		Swing.run(() -> combo(frame, "typeDataSource").setSelectedIndex(2));
		JTable fields = ReportDB.table(frame);
		// A 201-character title makes the save fail with a message; the valid title set after it
		// lets the second save go through.
		Swing.run(() -> fields.setValueAt("长".repeat(201), 0, 1));
		Swing.later(() -> BizDB.action(frame, "SAVEACTION").doClick());
		Swing.answer("OK");
		Swing.run(() -> fields.setValueAt("编码", 0, 1));
		Swing.run(() -> BizDB.action(frame, "SAVEACTION").doClick());
		// The type chosen before the failed save is still stored as 2.
		assertEquals(2, new reportModel(key, 1, null).getTypeDataSource());
		Swing.run(() -> frame.dispose());
	}
}
