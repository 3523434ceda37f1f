/*
 * Builds a simple data source (type 901) by clicking: ds_order is picked, then the customer table
 * it references, columns are checked, the name is wrapped in upper and a condition is entered. The
 * generated SQL, the preview rows and the saved rows are then checked. Finally, removing a table
 * is shown to drop it and its field from the SQL. Pickers are opened with clickLater so the test
 * thread can find and drive them.
 */
package com.braleria.design.dsDesign;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JInternalFrame;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

import com.braleria.model.report.DataSourceDesignModel;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

/** A simple data source: tables and columns picked, a field wrapped in a function, a condition. */
public class SimpleDataSourceTest {

	@Test
	public void designsPreviewsAndSaves() throws Exception {
		DsDB.use();
		int id = DsDB.key();
		DataSourceDesignModel model = new DataSourceDesignModel(901, id);
		model.setConnName(DsDB.CONN);
		DataMainFrame frame = Swing.edt(() -> new DataMainFrame(3, model));
		Swing.run(() -> frame.setFormID("DataSourceDesign" + id, true));
		SimpleDataSourcePanel panel = Swing.find(frame, SimpleDataSourcePanel.class, p -> true);

		// 添加表: every table offered first, then the tables the orders reference
		DsDB.clickLater(frame, "添加表");
		TableSelectOne select = Swing.window(TableSelectOne.class);
		DsDB.clickNode(select.tableTree.getJTree(), "ds_order", 2);
		// Columns of table index 0, aliased tbl1, are checked first; the referenced table added
		// next becomes index 1, aliased tbl2.
		pick(panel, 0, "id");
		pick(panel, 0, "qty");
		DsDB.clickLater(frame, "添加表");
		TableRef ref = Swing.window(TableRef.class);
		// Row 0 of the reference list is ds_cust, the only table ds_order references.
		Swing.run(() -> ref.tableElement.getTable().setRowSelectionInterval(0, 0));
		Swing.click(ref, "确定");
		Swing.edt(() -> null);
		pick(panel, 1, "name");

		// 调用函数 on the picked name
		AFieldEditPanel fields = Swing.find(panel, AFieldEditPanel.class, p -> true);
		// Row 2 is the third field, the name picked last, so the function wraps tbl2.name.
		Swing.run(() -> fields.getTable().setRowSelectionInterval(2, 2));
		DsDB.clickLater(frame, "调用函数");
		DataFunctionDialog fun = Swing.window(DataFunctionDialog.class);
		DsDB.clickNode(fun.tableTree.getJTree(), "upper(#1)", 2);
		Swing.click(fun, "确定");
		Swing.edt(() -> null);
		assertEquals("upper(tbl2.name)", model.getFieldColumn().getValueAt(2, 0));

		// the condition, then the SQL and the preview tabs
		Swing.run(() -> {
			panel.conditionTextSimp.setText("tbl1.qty > 1");
			// Setting the text is followed by firing the focus-lost listeners directly, as leaving
			// the field would.
			DsDB.leave(panel.conditionTextSimp);
		});
		JTabbedPane tabs = Swing.find(panel, JTabbedPane.class, t -> true);
		Swing.run(() -> tabs.setSelectedIndex(2));
		String sql = "select tbl1.id as id, tbl1.qty as qty, upper(tbl2.name) as name from ds_order tbl1"
				+ " join ds_cust tbl2 on tbl1.cust_id = tbl2.id where tbl1.qty > 1";
		assertEquals(sql, model.getWholeSQL());
		Swing.run(() -> tabs.setSelectedIndex(3));
		// Polls up to about five seconds for the preview rows.
		for (int i = 0; i < 100 && model.getRowCount() == 0; i++)
			Thread.sleep(50);
		// qty > 1 keeps orders 2 and 3 (qty 5 and 7); order 3 belongs to customer 2, so row 1,
		// column 2 is upper('bob'), which is BOB.
		assertEquals(2, model.getRowCount());
		assertEquals("BOB", model.getValueAt(1, 2));

		DsDB.clickLater(frame, "保存");
		assertEquals("保存成功!", Swing.answer("OK"));
		assertEquals(sql, TestDB.value("select wholeSQL from adatasource where typeObject = 901 and idObject = ?", id));
		// Two adstable rows, one for each joined table.
		assertEquals(2L, TestDB.value("select count(*) from adstable where typeObject = 901 and idObject = ?", id));
		assertEquals("upper(tbl2.name)", TestDB.value(
				"select field from adsfield where typeObject = 901 and idObject = ? and orderNo = 2", id));

		// 移去表 takes the customers out of the SQL with their field
		Swing.run(() -> frame.toFront());
		Swing.click(frame, "移去表");
		// The second argument is the failure message, so a failure shows the SQL actually built.
		assertTrue(model.createWholeSQL().endsWith("from ds_order tbl1 where tbl1.qty > 1"), model.createWholeSQL());
		Swing.run(() -> frame.dispose());
	}

	/** Checks the column of the table shown in the frame with the index. */
	private void pick(SimpleDataSourcePanel panel, int index, String column) throws Exception {
		// Table frames carry 1-based indices, so the 0-based index is shifted by one to find the
		// frame.
		JInternalFrame[] frames = Swing.edt(() -> Swing.find(panel, JSQLTablesPane.class, p -> true).getAllFrames());
		JTableFrame table = null;
		for (JInternalFrame f : frames)
			if (((JTableFrame) f).getIndex() == index + 1)
				table = (JTableFrame) f;
		DsTableElement element = Swing.find(table, DsTableElement.class, e -> true);
		// The row of the named column in the frame's table; a mouse press on its first cell checks
		// that column.
		int row = table.getTable().getFieldColumn(column);
		Rectangle cell = Swing.edt(() -> element.getTable().getCellRect(row, 0, true));
		DsDB.mouse(element.getTable(), MouseEvent.MOUSE_PRESSED, cell.x + 2, cell.y + 2, 1);
	}
}
