/*
 * Exercises the table picker and the function picker against the braleria_ds connection. Each
 * dialog is built with Swing.later so the test thread stays free to drive it, and its result lands
 * in an AtomicReference that is read after a round trip through the event thread. A double click
 * picks; Cancel gives null for the table and the original expression for the function.
 */
package com.braleria.design.dsDesign;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

import com.braleria.model.dataModel.AhTable;
import com.braleria.model.dataModel.AhTableAll;
import com.braleria.test.Swing;

/** Picking a table and a function; Cancel keeps what was there. */
public class PickTest {

	@Test
	public void picksTableAndFunction() throws Exception {
		DsDB.use();
		JFrame owner = Swing.edt(() -> new JFrame());
		AtomicReference<AhTable> table = new AtomicReference<AhTable>();
		Swing.later(() -> table.set(new TableSelectOne(owner, true, new AhTableAll(DsDB.CONN)).getSelectObject()));
		TableSelectOne select = Swing.window(TableSelectOne.class);
		DsDB.clickNode(select.tableTree.getJTree(), "ds_cust", 2);
		Swing.edt(() -> null);
		assertEquals("ds_cust", table.get().getName());
		// ds_cust holds the two rows seeded by DsDB.use, alice and bob.
		assertEquals(2, table.get().getRowCount());

		AtomicReference<String> text = new AtomicReference<String>();
		Swing.later(() -> text.set(new DataFunctionDialog(owner, true, "tbl1.qty").getFunctionField()));
		DataFunctionDialog fun = Swing.window(DataFunctionDialog.class);
		DsDB.clickNode(fun.tableTree.getJTree(), "数值函数", 1);
		// The template's #1 is replaced by the expression passed in, so round(#1, 2) becomes
		// round(tbl1.qty, 2).
		DsDB.clickNode(fun.tableTree.getJTree(), "round(#1, 2)", 2);
		assertEquals("round(tbl1.qty, 2)", Swing.edt(() -> fun.editText.getText()));
		assertTrue(fun.helpText.getText().length() > 0);
		Swing.click(fun, "取消");
		Swing.edt(() -> null);
		assertEquals("tbl1.qty", text.get());

		Swing.later(() -> table.set(new TableSelectOne(owner, true, new AhTableAll(DsDB.CONN)).getSelectObject()));
		TableSelectOne cancel = Swing.window(TableSelectOne.class);
		DsDB.clickNode(cancel.tableTree.getJTree(), "ds_cust", 1);
		Swing.click(cancel, "取消");
		Swing.edt(() -> null);
		// A single click only selects the node, so after Cancel the reference is left null.
		assertNull(table.get());
		Swing.run(() -> owner.dispose());
	}
}
