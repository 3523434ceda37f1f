/*
 * Fills a process's parameter table in two ways and checks the rows shown and stored in
 * aprocessfield. Picking proc_close in ProcedureSelect sets the call text and its two parameters;
 * cancelling the selector or closing it with its window button leaves edited parameters as they
 * are. A DOS command's #names# then replace them, and add, delete and save settle the final order.
 */
package com.braleria.design.process;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import com.braleria.design.database.BizDB;
import com.braleria.design.dsDesign.ProcedureSelect;
import com.braleria.model.process.ProcessMode;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

/** Parameters from a stored procedure of the connection and from a DOS command; add, delete, save. */
public class ProcessParaTest {

	@Test
	public void parametersFromProcedureAndDosCommand() throws Exception {
		ProcDB.use();
		ProcessMode m = new ProcessMode(0, 1, null);
		// The process is bound to procconn so the selector lists that database's procedures,
		// proc_close among them.
		m.setConnID(((Number) TestDB.value("select keyID from aconn where name = ?", ProcDB.CONN)).intValue());
		m.save();
		int key = m.getKeyID();
		ProcessEdit frame = ProcDB.open(key);
		JTable table = Swing.find(frame, ProcessFieldPanel.class, p -> true).getTable();

		AbstractButton choose = Swing.find(frame, AbstractButton.class, b -> "选择过程".equals(b.getText()));
		Swing.later(() -> choose.doClick());
		ProcedureSelect select = Swing.window(ProcedureSelect.class);
		// Column 0 of the selector holds procedure names.
		BizDB.select(Swing.find(select, JTable.class, t -> true), 0, "proc_close");
		Swing.click(select, "确定");
		// settle lets pending event work finish after the selector closes.
		BizDB.settle();
		// One ? per parameter: proc_close has p_month and p_note, giving (?,?).
		assertEquals("{call proc_close(?,?)}", Swing.find(frame, JTextField.class, c -> "processAndCommand".equals(c.getName())).getText());
		assertEquals(2, table.getRowCount());
		assertEquals("p_month", table.getModel().getValueAt(0, 0));
		// Column 3 shows the direction; both parameters are inputs.
		assertEquals("输入", table.getModel().getValueAt(0, 3));
		Swing.run(() -> BizDB.action(frame, "SAVEACTION").doClick());
		assertEquals("{call proc_close(?,?)}", TestDB.value("select processCommand from aprocess where keyID = ?", key));
		assertEquals("p_month,p_note", names(key));

		// the selector cancelled, or closed by its window's button after a pick: the parameters stay
		Swing.run(() -> table.getModel().setValueAt("月份", 0, 1));
		// The edited title in column 1 is what would be lost if the selector reloaded the
		// parameters.
		Swing.later(() -> choose.doClick());
		Swing.click(Swing.window(ProcedureSelect.class), "取消");
		BizDB.settle();
		assertEquals(2, table.getRowCount());
		Swing.later(() -> choose.doClick());
		ProcedureSelect closed = Swing.window(ProcedureSelect.class);
		BizDB.select(Swing.find(closed, JTable.class, t -> true), 0, "proc_close");
		// WINDOW_CLOSING acts as the window's close button, after a pick has been made.
		Swing.run(() -> closed.dispatchEvent(new WindowEvent(closed, WindowEvent.WINDOW_CLOSING)));
		BizDB.settle();
		assertEquals("月份", table.getModel().getValueAt(0, 1));

		// a DOS command: its #parameters# replace the procedure's
		JComboBox type = Swing.find(frame, JComboBox.class, c -> "TypeProcess".equals(c.getName()));
		// Index 1 is the DOS command type, whose parameters come from the command text.
		Swing.run(() -> type.setSelectedIndex(1));
		BizDB.type(frame, "processAndCommand", "backup.bat #dir# #day#");
		// "backup.bat #dir# #day#" gives the two parameters dir and day.
		Swing.click(frame, "处理Dos参数");
		assertEquals(2, table.getRowCount());
		assertEquals("dir", table.getModel().getValueAt(0, 0));
		// A new row is added, then row 0 (dir) is deleted, leaving day and the new row, saved as
		// "day,p3".
		Swing.run(() -> BizDB.action(frame, "NEWEDIT").doClick());
		Swing.run(() -> table.setRowSelectionInterval(0, 0));
		Swing.run(() -> BizDB.action(frame, "DELETEEDIT").doClick());
		Swing.run(() -> table.getModel().setValueAt("备份日", 0, 1));
		Swing.run(() -> table.setRowSelectionInterval(1, 1));
		Swing.run(() -> BizDB.action(frame, "SAVEACTION").doClick());
		// Names are compared in lngOrder order, the order the table saved them.
		assertEquals("day,p3", names(key));
		assertEquals("备份日", TestDB.value("select title from aprocessfield where idProcess = ? and name = 'day'", key));
		Swing.run(() -> frame.dispose());
	}

	private static String names(int key) throws Exception {
		// Joins names by lngOrder; with no rows string_agg is null and this returns "null".
		return String.valueOf(TestDB.value("select string_agg(name, ',' order by lngOrder) from aprocessfield where idProcess = ?", key));
	}
}
