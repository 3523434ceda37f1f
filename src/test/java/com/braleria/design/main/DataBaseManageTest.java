/*
 * Clicks each item of the DataBaseManage menu twice, matching by text prefix, and then requires
 * exactly one showing window of that item's class. A second click therefore must not open a second
 * copy. Items and window classes are paired by index, and each window is disposed before the next
 * item is tried.
 */
package com.braleria.design.main;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Window;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

import com.braleria.design.account.AccountDialog;
import com.braleria.design.account.LnkAccountDialog;
import com.braleria.design.account.OrganEdit;
import com.braleria.design.database.AConnlDialog;
import com.braleria.design.database.TableModelDailog;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

/** The database menu opens each of its windows; a second click brings the open one to the front. */
public class DataBaseManageTest {

	@Test
	public void opensEachWindow() throws Exception {
		TestDB.use();
		JFrame frame = Swing.edt(() -> new JFrame());
		DataBaseManage menu = Swing.edt(() -> new DataBaseManage(frame));
		String[] items = { "数据连接定义", "数据库表管理", "帐套管理", "组织结构", "组织帐套维护" };
		Class<?>[] windows = { AConnlDialog.class, TableModelDailog.class, AccountDialog.class, OrganEdit.class,
				LnkAccountDialog.class };
		for (int i = 0; i < items.length; i++) {
			String text = items[i];
			Class<?> type = windows[i];
			// The second pass is the repeat click whose effect the count below checks.
			for (int k = 0; k < 2; k++)
				for (Component c : menu.getMenuComponents())
					if (c instanceof JMenuItem && ((JMenuItem) c).getText().startsWith(text))
						Swing.run(() -> ((JMenuItem) c).doClick());
			Window w = Swing.window(Window.class, type::isInstance);
			// The item text is the assertion message, so a failure names the menu entry.
			assertEquals(1, Swing.edt(() -> Arrays.stream(Window.getWindows()).filter(x -> x.isShowing() && type.isInstance(x)).count()), text);
			Swing.run(() -> w.dispose());
		}
		Swing.run(() -> frame.dispose());
	}
}
