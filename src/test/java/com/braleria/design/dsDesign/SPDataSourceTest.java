/*
 * Designs a stored-procedure data source (type 2) over the ds_sel function. The procedure is
 * picked, giving a call string and two fields, and its parameter is set to 5. The preview is
 * loaded, a field is added and a column widened, then everything is saved. The saved rows in
 * adatasource, adsfield and adspara are checked under the key from DsDB.key.
 */
package com.braleria.design.dsDesign;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import com.braleria.gui.element.table.TableDisplayElement;
import com.braleria.gui.element.table.TableEdit;
import com.braleria.model.report.DataSourceDesignModel;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

/** A stored-procedure data source: a function of the connection picked, its parameter set. */
public class SPDataSourceTest {

	@Test
	public void picksProcedureAndSaves() throws Exception {
		DsDB.use();
		int id = DsDB.key();
		DataSourceDesignModel model = new DataSourceDesignModel(903, id);
		model.setConnName(DsDB.CONN);
		model.setTypeDataSource(2);
		DataMainFrame frame = Swing.edt(() -> new DataMainFrame(3, model));
		Swing.run(() -> frame.setFormID("DataSourceDesign" + id, true));

		DsDB.clickLater(frame, "请选择过程名称");
		ProcedureSelect select = Swing.window(ProcedureSelect.class);
		Swing.run(() -> select.tableElement.getTable().setRowSelectionInterval(0, 0));
		Swing.click(select, "确定");
		Swing.edt(() -> null);
		// The generated call is read from the frame's read-only text field.
		assertEquals("{call ds_sel(?)}", Swing.find(frame, JTextField.class, t -> !t.isEditable()).getText());
		// Two fields, because the select that ds_sel writes names id and qty.
		assertEquals(2, model.getFieldColumn().getRowCount());

		TableEdit paras = Swing.find(frame, TableEdit.class, t -> t.getModel() == model.getProcedureParaModel());
		// Column 3 of the parameter table holds the value, which ds_sel uses as the minimum qty.
		Swing.run(() -> paras.getTable().setValueAt("5", 0, 3));
		Swing.run(() -> Swing.find(frame, JTabbedPane.class, t -> true).setSelectedIndex(1));
		// Polls up to 100 times at 50 ms, about five seconds, for the preview rows to arrive.
		for (int i = 0; i < 100 && model.getRowCount() == 0; i++)
			Thread.sleep(50);
		// With a minimum of 5, orders 2 (qty 5) and 3 (qty 7) pass, while order 1 (qty 1) does
		// not.
		assertEquals(2, model.getRowCount());

		// a field added after the preview loaded, a preview column widened: all is saved
		Swing.click(frame, "新增字段");
		DsDB.widen(frame, Swing.find(frame, TableDisplayElement.class, t -> "数据浏览".equals(t.getName())));
		DsDB.clickLater(frame, "保存");
		assertEquals("保存成功!", Swing.answer("OK"));
		assertEquals(3L, TestDB.value("select count(*) from adsfield where typeObject = 903 and idObject = ?", id));
		assertEquals("{call ds_sel(?)}", TestDB.value("select wholeSQL from adatasource where typeObject = 903 and idObject = ?", id));
		// This is the text ds_sel writes into au_control for parameter 5, where coalesce keeps the
		// 5.
		assertEquals("select id, qty from ds_order where qty >= 5",
				TestDB.value("select selectSQL from adatasource where typeObject = 903 and idObject = ?", id));
		assertEquals("5", TestDB.value("select value from adspara where typeObject = 903 and idObject = ?", id));
		Swing.run(() -> frame.dispose());
	}
}
