/*
 * Opens the process designer on a stored process with one parameter and presses each of its seven
 * window buttons in turn. Each window is awaited by class, checked for this process where it shows
 * process data, and disposed before the next button. The parameter window is also used to save an
 * edit property and read it back from aprocessfield.
 */
package com.braleria.design.process;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import com.braleria.design.Bill.BillFieldEditDailog;
import com.braleria.design.database.BizDB;
import com.braleria.design.designGui.DesignMainFrame;
import com.braleria.design.designGui.Setting.FromFieldEditDailog;
import com.braleria.design.other.DataCheckDialog;
import com.braleria.gui.action.billAndRefGui.RefActionItemDialog;
import com.braleria.gui.process.ProcessDialog;
import com.braleria.model.process.ProcessMode;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

/** Each button of the process designer opens its window on this process. */
public class ProcessButtonsTest {

	@Test
	public void eachButtonOpensItsWindow() throws Exception {
		ProcDB.use();
		// The nanoTime suffix keeps the title unique among processes already in the shared
		// database.
		ProcessMode m = ProcDB.process("按钮" + System.nanoTime());
		m.getProcessFieldModel().add();
		// One parameter row is added and saved, so the field windows show exactly one row,
		// asserted as "p1".
		m.saveItem();
		ProcessEdit frame = ProcDB.open(m.getKeyID());
		Object[][] buttons = { { "编辑参数属性", BillFieldEditDailog.class }, { "字段属性", FromFieldEditDailog.class },
				{ "参数检测规则", DataCheckDialog.class }, { "编辑检测规则", DataCheckDialog.class },
				{ "界面布局编辑", DesignMainFrame.class }, { "关系定义", RefActionItemDialog.class },
				{ "测试", ProcessDialog.class } };
		for (Object[] b : buttons) {
			AbstractButton button = Swing.find(frame, AbstractButton.class, x -> b[0].equals(x.getText()));
			// Clicked on a later event because the windows may be modal and would hold the test
			// thread.
			Swing.later(() -> button.doClick());
			// Swing.window waits for a window of this class; the two DataCheckDialog entries each
			// find a new one because the previous was disposed.
			Window w = Swing.window((Class<Window>) b[1]);
			if (w instanceof BillFieldEditDailog || w instanceof FromFieldEditDailog)
				assertEquals("p1", Swing.find(w, JTable.class, t -> t.getRowCount() == 1).getValueAt(0, 0));
			if (w instanceof BillFieldEditDailog) { // a parameter's edit property is saved with it
				// Column 3 of the parameter row is set true; the save below stores it as isMust.
				Swing.run(() -> Swing.find(w, JTable.class, t -> t.getRowCount() == 1).getModel().setValueAt(Boolean.TRUE, 0, 3));
				Swing.run(() -> BizDB.action(w, "SAVEACTION").doClick());
				assertEquals(Boolean.TRUE, TestDB.value("select isMust from aprocessfield where idProcess = ?", m.getKeyID()));
			}
			if (w instanceof DesignMainFrame)
				assertEquals(m.getKeyID(), ((DesignMainFrame) w).getFormModel().getKeyID());
			if (w instanceof ProcessDialog)
				assertEquals(m.getTitle(), ((ProcessDialog) w).getTitle());
			Swing.run(() -> w.dispose());
		}
		Swing.run(() -> frame.dispose());
	}
}
