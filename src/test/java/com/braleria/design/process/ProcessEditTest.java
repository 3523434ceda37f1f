/*
 * Fills every header field of the process designer, saves, and verifies the result three ways: a
 * freshly loaded ProcessMode, the aprocess table, and a reopened designer. The next process is
 * stored first so the nextRef picker can find it by its unique title. Fields are found by
 * component name.
 */
package com.braleria.design.process;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import com.braleria.design.database.BizDB;
import com.braleria.gui.element.editElement.SystemTextRef;
import com.braleria.model.process.ProcessMode;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

/** The process designer's header: texts, process type, next action, flags, connection; save and reopen. */
public class ProcessEditTest {

	@Test
	public void editsHeaderSavesAndReopens() throws Exception {
		ProcDB.use();
		ProcessMode next = ProcDB.process("下个处理" + System.nanoTime());
		int key = ProcDB.process("header").getKeyID();
		ProcessEdit frame = ProcDB.open(key);
		// BizDB.type fills the text field with this component name.
		BizDB.type(frame, "title", "月结处理");
		BizDB.type(frame, "name", "month_end");
		BizDB.type(frame, "beforeMessage", "开始?");
		BizDB.type(frame, "message", "完成");
		BizDB.type(frame, "processAndCommand", "close.bat #month#");
		BizDB.type(frame, "Memo", "备注1");
		JComboBox type = Swing.find(frame, JComboBox.class, c -> "TypeProcess".equals(c.getName()));
		// Index 2 is read back as type 2; choosing it makes the HREF parameter button appear.
		Swing.run(() -> type.setSelectedIndex(2));
		assertTrue(Swing.find(frame, AbstractButton.class, b -> "设置HREF参数".equals(b.getText())) != null);
		JComboBox lnk = Swing.find(frame, JComboBox.class, c -> "LnkType".equals(c.getName()));
		Swing.run(() -> lnk.setSelectedIndex(4));
		SystemTextRef ref = Swing.find(frame, SystemTextRef.class, c -> "nextRef".equals(c.getName()));
		// The picker is opened on a later event and found by its title; column 2 of its table
		// holds titles.
		Swing.later(() -> Swing.find(ref, JButton.class, b -> true).doClick());
		JDialog pick = Swing.window(JDialog.class, d -> "选择".equals(d.getTitle()));
		BizDB.select(Swing.find(pick, JTable.class, t -> true), 2, next.getTitle());
		Swing.click(pick, "确定");
		JCheckBox after = Swing.find(frame, JCheckBox.class, c -> "isBeforeShow".equals(c.getName()));
		// One click turns the flag on, read back as true, so the new process starts with it off.
		Swing.run(() -> after.doClick());
		JComboBox conn = Swing.find(frame, JComboBox.class, c -> "idConn".equals(c.getName()));
		// The connection is chosen by matching each item's text to the process connection name; no
		// match leaves the selection as it was.
		Swing.run(() -> {
			for (int i = 0; i < conn.getItemCount(); i++)
				if (ProcDB.CONN.equals(String.valueOf(conn.getItemAt(i))))
					conn.setSelectedIndex(i);
		});
		JButton save = BizDB.action(frame, "SAVEACTION");
		// The edits leave save enabled.
		assertTrue(save.isEnabled());
		Swing.run(() -> save.doClick());

		// Reloaded by key from the database, so each value below proves it was stored, not just
		// shown.
		ProcessMode m = new ProcessMode(key, 1, null);
		assertEquals("月结处理", m.getTitle());
		assertEquals("month_end", m.getName());
		assertEquals(2, m.getTypeProcess());
		assertEquals("close.bat #month#", m.getProcessCommand());
		assertEquals("开始?", m.getBeforeMessage());
		assertEquals("完成", m.getMessage());
		assertEquals("备注1", m.getMemo());
		assertEquals(4, m.getLnkType());
		assertEquals(next.getKeyID(), m.getNextRefID());
		assertEquals(next.getTitle(), m.getNextRefTitle());
		assertTrue(m.isBeforeShow());
		assertEquals(ProcDB.CONN, m.getConnName());
		assertEquals("月结处理", TestDB.value("select title from aprocess where keyID = ?", key));

		frame = ProcDB.open(key);
		// The reassigned frame can't be captured by the lambda below, so this final copy is used.
		ProcessEdit reopened = frame;
		assertEquals("月结处理", Swing.find(reopened, JTextField.class, c -> "title".equals(c.getName())).getText());
		assertEquals(next.getTitle(), Swing.find(reopened, SystemTextRef.class, c -> "nextRef".equals(c.getName())).getText());
		assertEquals(ProcDB.CONN, String.valueOf(
				Swing.find(reopened, JComboBox.class, c -> "idConn".equals(c.getName())).getSelectedItem()));
		Swing.run(() -> reopened.dispose());
	}
}
