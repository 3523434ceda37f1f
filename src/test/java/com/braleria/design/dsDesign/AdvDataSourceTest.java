package com.braleria.design.dsDesign;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;


import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

import com.braleria.design.list.HrefEditDailog;
import com.braleria.gui.element.editElement.MemoEdit;
import com.braleria.gui.element.table.TableDisplayElement;
import com.braleria.model.refAndFind.FindModel;
import com.braleria.model.report.DataSourceDesignModel;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

/** An advanced data source: written SQL, fields derived from it, its parameter a find condition. */
public class AdvDataSourceTest {

	@Test
	public void derivesFieldsAndSaves() throws Exception {
		DsDB.use();
		int id = DsDB.key();
		DataSourceDesignModel model = new DataSourceDesignModel(902, id);
		model.setConnName(DsDB.CONN);
		model.setTypeDataSource(1);
		FindModel find = new FindModel(0);
		model.setDesignFindCondition(find);
		DataMainFrame frame = Swing.edt(() -> new DataMainFrame(3, model));
		Swing.run(() -> frame.setFormID("DataSourceDesign" + id, true));
		AdvDataSourcePanel panel = Swing.find(frame, AdvDataSourcePanel.class, p -> true);
		JTabbedPane tabs = Swing.find(panel, JTabbedPane.class, t -> true);

		String sql = "select id, qty from ds_order where qty >= #minqty#";
		Swing.run(() -> tabs.setSelectedIndex(1));
		Swing.focus(panel.sqlText);
		Swing.type(sql);
		Swing.press(Swing.find(frame, AbstractButton.class, b -> "执行SQL".equals(b.getText()))); // at once
		assertEquals("字段已经更新,请检查对应的字段是否正确!", Swing.answer("OK"));
		assertEquals(2, model.getFieldColumn().getRowCount());

		// a link field: its value expression cell opens the HREF editor, which takes typing
		AFieldEditPanel fields = Swing.find(panel, AFieldEditPanel.class, p -> true);
		Swing.run(() -> {
			tabs.setSelectedIndex(0);
			fields.getTable().setValueAt("超级链接", 0, 5);
			fields.getTable().setRowSelectionInterval(0, 0);
		});
		HrefEditDailog href = openLink(fields, null);
		Swing.focus(Swing.find(href, MemoEdit.class, m -> true));
		String link = "http://shop/order?id=1";
		Swing.type(link);
		Swing.press(Swing.find(href, AbstractButton.class, b -> "确定".equals(b.getText())));
		for (int i = 0; i < 100 && Swing.edt(() -> href.isShowing()); i++)
			Thread.sleep(50);
		assertEquals(link, model.getFieldColumn().getFieldModel(0).getValueExpress());
		HrefEditDailog again = openLink(fields, href); // a second click opens it again, on the link
		assertEquals(link, Swing.find(again, MemoEdit.class, m -> true).getText());
		Swing.run(() -> again.dispose());
		Swing.run(() -> tabs.setSelectedIndex(3));
		assertEquals("minqty", find.getField(0).getName());
		DsDB.clickLater(frame, "保存");
		assertEquals("保存成功!", Swing.answer("OK"));
		assertEquals(sql, TestDB.value("select wholeSQL from adatasource where typeObject = 902 and idObject = ?", id));
		assertEquals(2L, TestDB.value("select count(*) from adsfield where typeObject = 902 and idObject = ?", id));
		assertEquals("minqty", TestDB.value("select name from afindfield where idFind = ?", find.getKeyID()));

		// a field added after the preview loaded, a preview column widened: all is saved
		Swing.run(() -> tabs.setSelectedIndex(4));
		Swing.click(frame, "新增字段");
		DsDB.widen(frame, Swing.find(panel, TableDisplayElement.class, t -> "数据浏览".equals(t.getName())));
		DsDB.clickLater(frame, "保存");
		assertEquals("保存成功!", Swing.answer("OK"));
		assertEquals(3L, TestDB.value("select count(*) from adsfield where typeObject = 902 and idObject = ?", id));

		// a syntax error is reported, the fields stay and nothing is saved
		write(panel, "select id fro ds_order");
		Swing.run(() -> tabs.setSelectedIndex(1));
		DsDB.clickLater(frame, "执行SQL");
		assertTrue(Swing.answer("OK").contains("syntax error"));
		DsDB.clickLater(frame, "保存");
		assertTrue(Swing.answer("OK").contains("syntax error"));
		assertEquals(3, model.getFieldColumn().getRowCount());
		assertEquals(sql, TestDB.value("select wholeSQL from adatasource where typeObject = 902 and idObject = ?", id));
		Swing.run(() -> frame.dispose());
	}

	/** Clicks the value expression cell of the first field: the HREF editor opens. */
	private HrefEditDailog openLink(AFieldEditPanel fields, HrefEditDailog before) throws Exception {
		Swing.run(() -> {
			fields.getTable().editCellAt(0, 12);
			fields.getTable().getEditorComponent().requestFocus(); // as the click gives, activating the window
		});
		return Swing.window(HrefEditDailog.class, d -> d != before);
	}

	/** Types the SQL in the SQL tab and leaves it. */
	private void write(AdvDataSourcePanel panel, String sql) throws Exception {
		Swing.run(() -> {
			panel.sqlText.setText(sql);
			DsDB.leave(panel.sqlText);
		});
	}
}
