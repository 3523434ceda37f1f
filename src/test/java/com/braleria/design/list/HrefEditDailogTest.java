/*
 * Builds an edit-form link in HrefEditDailog and then feeds it back in. A temporary aform table,
 * dropped in finally, gives the picker one row. The test selects type index 4, picks that row,
 * types a status condition and chooses the second entry of the four-item combo. The dialog's href
 * must equal a fixed string. A second dialog opened on that string must show the form title and
 * the same combo index, and must return the link unchanged.
 */
package com.braleria.design.list;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import com.braleria.gui.element.editElement.ComBoxList;
import com.braleria.gui.element.editElement.MemoEdit;
import com.braleria.gui.element.editElement.SystemTextRef;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

/** An edit-form link built in the HREF editor and read back. */
public class HrefEditDailogTest {

	@Test
	public void buildsAndReadsBackAnEditLink() throws Exception {
		TestDB.use();
		// the edit forms as this session sees them: one form, 15 of system 2
		TestDB.exec("create temp table aform (keyID int, idSystem int, title varchar(200))");
		try {
			TestDB.exec("insert into aform values (15, 2, '订单编辑')");
			JFrame owner = Swing.edt(() -> new JFrame());
			AtomicReference<String> href = new AtomicReference<String>();
			// isOK and getHref are read as soon as the constructor returns. The AtomicReference
			// carries that value to the test thread.
			Swing.later(() -> {
				HrefEditDailog d = new HrefEditDailog(owner, "");
				href.set(d.isOK() ? d.getHref() : null);
			});
			HrefEditDailog dialog = Swing.window(HrefEditDailog.class);
			Swing.run(() -> Swing.find(dialog, HrefTypeCombox.class, c -> true).setSelectedIndex(4));
			SystemTextRef ref = Swing.find(dialog, SystemTextRef.class, r -> true);
			AbstractButton dots = Swing.find(ref, AbstractButton.class, b -> true);
			Swing.later(() -> dots.doClick());
			JDialog picker = Swing.window(JDialog.class, w -> w.getOwner() == dialog);
			Swing.run(() -> Swing.find(picker, JTable.class, t -> true).setRowSelectionInterval(0, 0));
			Swing.click(picker, "确定");
			// An empty task on the event thread lets the work queued by the picker's OK finish
			// before the memo is used.
			Swing.edt(() -> null);
			MemoEdit memo = Swing.find(dialog, MemoEdit.class, m -> true);
			Swing.run(() -> {
				memo.replaceSelection("status=1");
				memo.postActionEvent();
				Swing.find(dialog, ComBoxList.class, c -> c.getItemCount() == 4).setSelectedIndex(1);
			});
			Swing.click(dialog, "确定");
			// The link holds the row's idSystem 2 and keyID 15 and the typed status=1.
			String link = "?service=external/MyWeb:EditPage&sp=S2&sp=S15&sp=Sstatus=1&sp=S1";
			// The test drains the event queue again so that the href is set before it is compared.
			Swing.edt(() -> null);
			assertEquals(link, href.get());

			Swing.later(() -> {
				HrefEditDailog d = new HrefEditDailog(owner, link);
				href.set(d.isOK() ? d.getHref() : null);
			});
			// The filter skips the first dialog, so the wait returns the one just opened.
			HrefEditDailog again = Swing.window(HrefEditDailog.class, d -> d != dialog);
			assertEquals("订单编辑", Swing.find(again, SystemTextRef.class, r -> true).getText());
			assertTrue(Swing.find(again, ComBoxList.class, c -> c.getItemCount() == 4).getSelectedIndex() == 1);
			Swing.click(again, "确定");
			Swing.edt(() -> null);
			assertEquals(link, href.get());
			Swing.run(() -> owner.dispose());
		} finally {
			// pg_temp names this session's temporary table, so the drop cannot touch any other
			// aform.
			TestDB.exec("drop table pg_temp.aform");
		}
	}
}
