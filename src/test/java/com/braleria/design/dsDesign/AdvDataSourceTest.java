package com.braleria.design.dsDesign;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;


import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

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
		write(panel, sql);
		Swing.run(() -> tabs.setSelectedIndex(1));
		DsDB.clickLater(frame, "执行SQL");
		assertEquals("字段已经更新,请检查对应的字段是否正确!", Swing.answer("OK"));
		assertEquals(2, model.getFieldColumn().getRowCount());
		Swing.run(() -> tabs.setSelectedIndex(3));
		assertEquals("minqty", find.getField(0).getName());
		DsDB.clickLater(frame, "保存");
		assertEquals("保存成功!", Swing.answer("OK"));
		assertEquals(sql, TestDB.value("select wholeSQL from adatasource where typeObject = 902 and idObject = ?", id));
		assertEquals(2L, TestDB.value("select count(*) from adsfield where typeObject = 902 and idObject = ?", id));
		assertEquals("minqty", TestDB.value("select name from afindfield where idFind = ?", find.getKeyID()));

		// a syntax error is reported, the fields stay and nothing is saved
		write(panel, "select id fro ds_order");
		Swing.run(() -> tabs.setSelectedIndex(1));
		DsDB.clickLater(frame, "执行SQL");
		assertTrue(Swing.answer("OK").contains("syntax error"));
		DsDB.clickLater(frame, "保存");
		assertTrue(Swing.answer("OK").contains("syntax error"));
		assertEquals(2, model.getFieldColumn().getRowCount());
		assertEquals(sql, TestDB.value("select wholeSQL from adatasource where typeObject = 902 and idObject = ?", id));
		Swing.run(() -> frame.dispose());
	}

	/** Types the SQL in the SQL tab and leaves it. */
	private void write(AdvDataSourcePanel panel, String sql) throws Exception {
		Swing.run(() -> {
			panel.sqlText.setText(sql);
			DsDB.leave(panel.sqlText);
		});
	}
}
