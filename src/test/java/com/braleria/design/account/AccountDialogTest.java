/*
 * Drives the account-set dialog from start to finish on the test database. It clears sets coded
 * T5A and opens an AccountDialog, then uses toolbar buttons found by component name to create,
 * modify, cancel and delete sets in the modal AccountEdit. After each step it checks the account
 * table and the dialog's row count. The static helpers tool and type are shared with the other
 * account tests. A click that opens a modal dialog blocks until that dialog closes, so tool posts
 * such clicks with Swing.later and the test then waits for the window. The steps build on each
 * other: modify and delete both use the set created first.
 */
package com.braleria.design.account;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import com.braleria.test.Swing;
import com.braleria.test.TestDB;

/** Account sets: new, modify, delete in AccountDialog through AccountEdit. */
public class AccountDialogTest {

	/** Clicks the toolbar button of an action; later when it opens a modal dialog. */
	static void tool(Container w, String action, boolean later) throws Exception {
		// Only an enabled button with the action's name is taken, so a disabled button of the same
		// name is never clicked.
		JButton b = Swing.find(w, JButton.class, x -> action.equals(x.getName()) && x.isEnabled());
		if (b == null)
			throw new AssertionError("no enabled button " + action);
		if (later)
			Swing.later(() -> b.doClick());
		else
			Swing.run(() -> b.doClick());
	}

	/** Types a text into a field and presses Enter. */
	static void type(Container w, String name, String text) throws Exception {
		JTextField f = Swing.find(w, JTextField.class, x -> name.equals(x.getName()));
		// selectAll then replaceSelection overwrites any text already there, and postActionEvent
		// fires the field's action listeners as Enter would, so the value is committed before the
		// next step.
		Swing.run(() -> {
			f.selectAll();
			f.replaceSelection(text);
			f.postActionEvent();
		});
	}

	/**
	 * Selects the row whose column col equals value. If several rows match, the last one stays
	 * selected; if none match, the selection is left as it was.
	 */
	static void selectRow(JTable table, int col, String value) throws Exception {
		Swing.run(() -> {
			for (int i = 0; i < table.getRowCount(); i++)
				if (value.equals(table.getValueAt(i, col)))
					table.setRowSelectionInterval(i, i);
		});
	}

	private Object account(String column, String code) throws Exception {
		return TestDB.value("select " + column + " from account where code = ?", code);
	}

	@Test
	public void newModifyDeleteAndCancel() throws Exception {
		TestDB.use();
		// Removes sets left by an earlier run, so the row count below and the T5A1 lookups start
		// from a known state.
		TestDB.exec("delete from account where code like 'T5A%'");
		File dir = new File("target").getAbsoluteFile();
		AccountDialog dlg = Swing.edt(() -> {
			AccountDialog d = new AccountDialog(new JFrame(), false);
			d.setHelpCtxID("Account");
			d.setFormID("Account", true);
			return d;
		});
		JTable table = Swing.find(dlg, JTable.class, x -> true);
		// Baseline row count; every later count assertion is relative to it.
		int rows = table.getRowCount();

		tool(dlg, "NEWEDIT", true);
		AccountEdit edit = Swing.window(AccountEdit.class);
		type(edit, "Code", "T5A1");
		// The name is typed with surrounding spaces, and the assertion below expects it stored
		// without them.
		type(edit, "Name", " 测试帐套 ");
		type(edit, "TypeName", "总帐");
		type(edit, "TypeDataBase", "PostgreSQL");
		type(edit, "DataBase", "acc_t5");
		type(edit, "PWD", "secret");
		JComboBox<?> server = Swing.find(edit, JComboBox.class, x -> "ServerName".equals(x.getName()));
		Swing.run(() -> server.setSelectedItem("localhost"));
		for (JButton browse : Swing.all(edit).stream().filter(x -> x instanceof JButton && ">>".equals(((JButton) x).getText()))
				.map(JButton.class::cast).toList()) { // the data and the log folder
			// A browse button must be visible at the editor's own size before it is clicked.
			assertTrue(Swing.edt(() -> Swing.shown(browse)));
			Swing.later(() -> browse.doClick());
			JFileChooser chooser = Swing.find(Swing.window(javax.swing.JDialog.class,
					d -> Swing.find(d, JFileChooser.class, x -> true) != null), JFileChooser.class, x -> true);
			Swing.run(() -> {
				chooser.setSelectedFile(dir);
				chooser.approveSelection();
			});
		}
		Swing.click(edit, "确定");
		assertEquals("测试帐套", account("name", "T5A1"));
		// Joining the columns with '|' checks seven stored values in one query; both path columns
		// must hold the absolute path of target.
		assertEquals("总帐|PostgreSQL|acc_t5|secret|localhost|" + dir.getPath() + "|" + dir.getPath(), account(
				"typeName||'|'||typeDataBase||'|'||dataBaseName||'|'||dataBasePWD||'|'||serverName||'|'||dataBasePath||'|'||dataBaseLog", "T5A1"));
		// The dialog's table gains the new row without being reopened.
		assertEquals(rows + 1, table.getRowCount());

		selectRow(table, 0, "T5A1");
		tool(dlg, "UPDATECOMMACTION", true);
		edit = Swing.window(AccountEdit.class);
		type(edit, "Name", "改名帐套");
		JComboBox<?> server2 = Swing.find(edit, JComboBox.class, x -> "ServerName".equals(x.getName()));
		Swing.run(() -> server2.setSelectedIndex(0)); // the empty entry
		Swing.click(edit, "确定");
		// The empty server entry must be stored as an empty string, so the joined value ends right
		// after the '|'.
		assertEquals("改名帐套|", account("name||'|'||serverName", "T5A1"));

		tool(dlg, "NEWEDIT", true);
		edit = Swing.window(AccountEdit.class);
		type(edit, "Code", "T5A2");
		// Leaving through "退出" must store nothing for T5A2 and bring the table back to rows + 1.
		Swing.click(edit, "退出");
		// AccountDialog drops the new row once the modal AccountEdit has returned, after the click.
		for (int i = 0; i < 100 && Swing.edt(() -> table.getRowCount()) != rows + 1; i++)
			Thread.sleep(50);
		// The loop above polls up to 100 times at 50 ms, about five seconds, before these checks
		// run.
		assertEquals(null, account("keyID", "T5A2"));
		assertEquals(rows + 1, table.getRowCount());

		selectRow(table, 0, "T5A1");
		// Delete opens no modal dialog here, so the click runs synchronously and the row is gone
		// when run returns.
		tool(dlg, "DELETEEDIT", false);
		assertEquals(null, account("keyID", "T5A1"));
		assertEquals(rows, table.getRowCount());
		Swing.run(() -> dlg.dispose());
	}
}
