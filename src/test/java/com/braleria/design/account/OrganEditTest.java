/*
 * Exercises the organisation tree editor. Starting at the root, it adds 总部 with the next two-digit
 * code, and each further NEWEDIT adds below the node just added, as the expected codes top, top01
 * and top0101 show. It then renames, deletes and adds nodes before a single SAVEACTION and checks
 * the organ table after each save. It reopens the editor to compare the tree's row labels, and
 * finally deletes the top node and expects no organisation left under its code prefix.
 */
package com.braleria.design.account;

import static com.braleria.design.account.AccountDialogTest.tool;
import static com.braleria.design.account.AccountDialogTest.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JFrame;
import javax.swing.JTree;

import org.junit.jupiter.api.Test;

import com.braleria.gui.element.table.TreeEdit;
import com.braleria.model.accountModel.OrganItem;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

import pv.jfcx.PVNode;

/** The organisation tree: new child with the next code, rename, delete, save, reopen;
 * deleting an organisation deletes those below it. */
public class OrganEditTest {

	static OrganEdit open() throws Exception {
		return Swing.edt(() -> {
			OrganEdit d = new OrganEdit(new JFrame(), false);
			d.setHelpCtxID("Organ");
			d.setFormID("Organ", true);
			return d;
		});
	}

	/** Selects the node of the organisation with the code ("" for the root). */
	static void select(OrganEdit d, String code) throws Exception {
		TreeEdit tree = Swing.find(d, TreeEdit.class, x -> true);
		// Every node's user object is cast to OrganItem; the empty code matches the root.
		Swing.run(() -> {
			for (Object n : tree.getAllNodes())
				if (code.equals(((OrganItem) ((PVNode) n).getUserObject()).getCode()))
					tree.setSelectedNode((PVNode) n);
		});
	}

	static Object name(String code) throws Exception {
		return TestDB.value("select name from organ where code = ?", code);
	}

	@Test
	public void newChildRenameDeleteSave() throws Exception {
		TestDB.use();
		Object max = TestDB.value("select max(code) from organ where length(code) = 2");
		// With a max of "12", top is "13"; each level below appends two digits.
		String top = String.format("%02d", max == null ? 1 : Integer.parseInt((String) max) + 1);
		OrganEdit d = open();
		select(d, "");
		tool(d, "NEWEDIT", false);
		type(d, "name", "总部");
		tool(d, "NEWEDIT", false);
		type(d, "name", "财务部");
		type(d, "memo", "管帐");
		tool(d, "NEWEDIT", false);
		type(d, "name", "出纳");
		// One save writes all three new nodes, each with a code derived from its parent.
		tool(d, "SAVEACTION", false);
		assertEquals("总部", name(top));
		assertEquals("财务部", name(top + "01"));
		assertEquals("出纳", name(top + "0101"));
		assertEquals("管帐", TestDB.value("select memo from organ where code = ?", top + "01"));

		select(d, top + "01");
		tool(d, "UPDATECOMMACTION", false);
		type(d, "name", "会计部");
		select(d, top + "0101");
		// The grandchild is deleted and a new child of top is added before the next save; the
		// child gets top02 because top01 is taken.
		tool(d, "DELETEEDIT", false);
		select(d, top);
		tool(d, "NEWEDIT", false);
		type(d, "name", "人事部");
		tool(d, "SAVEACTION", false);
		assertEquals("会计部", name(top + "01"));
		assertEquals(null, name(top + "0101"));
		assertEquals("人事部", name(top + "02"));
		Swing.run(() -> d.dispose());

		OrganEdit again = open();
		// Each row label is the node's toString, expected as code, space, name. The labels are
		// joined with '/' and must appear in this order, which holds only while the nodes under
		// top are shown as rows.
		JTree tree = Swing.find(again, TreeEdit.class, x -> true).getJTree();
		String shown = "";
		for (int i = 0; i < tree.getRowCount(); i++)
			shown += tree.getPathForRow(i).getLastPathComponent() + "/";
		assertTrue(shown.contains(top + " 总部/" + top + "01 会计部/" + top + "02 人事部/"), shown);
		select(again, top);
		tool(again, "DELETEEDIT", false);
		tool(again, "SAVEACTION", false);
		// Deleting the top node and saving removes every organisation whose code starts with top,
		// its children included.
		assertEquals(0L, TestDB.value("select count(*) from organ where code like ?", top + "%"));
		Swing.run(() -> again.dispose());
	}
}
