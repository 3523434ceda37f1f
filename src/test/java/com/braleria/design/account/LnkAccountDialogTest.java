/*
 * Checks how account sets are linked to an organisation. It inserts two sets and a new top-level
 * organisation with the next free two-digit code, then opens LnkAccountDialog on that
 * organisation's tree node. Through the toolbar it selects all, confirms and saves, then clears,
 * ticks one set, confirms and saves again. The lnkaccount count for the organisation must first
 * equal the account count and then be one, and a reopened dialog must show the saved ticks. The
 * organisation is deleted at the end, while the T5L sets are removed only at the start of the next
 * run.
 */
package com.braleria.design.account;

import static com.braleria.design.account.AccountDialogTest.tool;
import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JFrame;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import com.braleria.gui.element.table.TreeEdit;
import com.braleria.model.accountModel.OrganItem;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

import pv.jfcx.PVNode;

/** The account sets of an organisation: select all / clear, confirm, save. */
public class LnkAccountDialogTest {

	/**
	 * Opens the dialog and selects the tree node whose OrganItem code matches, so the table shows
	 * that organisation's links; every node's user object is cast to OrganItem.
	 */
	private LnkAccountDialog open(String code) throws Exception {
		LnkAccountDialog d = Swing.edt(() -> {
			LnkAccountDialog x = new LnkAccountDialog(new JFrame(), false);
			x.setHelpCtxID("LnkAccount");
			x.setFormID("LnkAccount", true);
			return x;
		});
		TreeEdit tree = Swing.find(d, TreeEdit.class, x -> true);
		Swing.run(() -> {
			for (Object n : tree.getAllNodes())
				if (code.equals(((OrganItem) ((PVNode) n).getUserObject()).getCode()))
					tree.setSelectedNode((PVNode) n);
		});
		return d;
	}

	/**
	 * Index of the row whose column 1 holds the set code, or -1 if there is none; column 0 holds
	 * the tick.
	 */
	private int row(JTable table, String code) {
		for (int i = 0; i < table.getRowCount(); i++)
			if (code.equals(table.getValueAt(i, 1)))
				return i;
		return -1;
	}

	@Test
	public void selectConfirmSave() throws Exception {
		TestDB.use();
		TestDB.exec("delete from account where code like 'T5L%'");
		TestDB.exec("insert into account (code, name) values ('T5L1', '帐套一'), ('T5L2', '帐套二')");
		Object max = TestDB.value("select max(code) from organ where length(code) = 2");
		// Next two-digit code: a max of "07" gives "08", and no top-level organisation gives "01".
		String code = String.format("%02d", max == null ? 1 : Integer.parseInt((String) max) + 1);
		int idOrgan = (Integer) TestDB.value("insert into organ (code, name) values (?, '链接') returning keyID", code);
		Object accounts = TestDB.value("select count(*) from account");
		String links = "select count(*) from lnkaccount where idOrgan = " + idOrgan;

		LnkAccountDialog d = open(code);
		JTable table = Swing.find(d, JTable.class, x -> true);
		assertEquals(Boolean.FALSE, table.getValueAt(row(table, "T5L1"), 0));
		tool(d, "SELECTALL", false);
		tool(d, "CONFIRM", false);
		tool(d, "SAVETAS", false);
		// Select all and save link every account in the table, not only the T5L sets, so the link
		// count equals the account count.
		assertEquals(accounts, TestDB.value(links));

		tool(d, "CLEARALL", false);
		Swing.run(() -> table.setValueAt(Boolean.TRUE, row(table, "T5L2"), 0));
		tool(d, "CONFIRM", false);
		tool(d, "SAVETAS", false);
		Swing.run(() -> d.dispose());
		// After clearing and ticking only T5L2, exactly one link remains, read as a long count.
		assertEquals(1L, TestDB.value(links));

		LnkAccountDialog again = open(code);
		JTable shown = Swing.find(again, JTable.class, x -> true);
		assertEquals(Boolean.TRUE, shown.getValueAt(row(shown, "T5L2"), 0));
		assertEquals(Boolean.FALSE, shown.getValueAt(row(shown, "T5L1"), 0));
		Swing.run(() -> again.dispose());
		TestDB.exec("delete from organ where keyID = " + idOrgan);
	}
}
