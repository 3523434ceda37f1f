/*
 * Opens the find designer on a new FindModel and, in one event-thread task, sets a title, adds two
 * conditions, fills the first, deletes the second and saves. It then reads the title from afind
 * and reloads the model by its key to check that exactly one condition with the typed values was
 * kept.
 */
package com.braleria.design.find;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.beans.PropertyChangeEvent;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

import com.braleria.design.dsDesign.AFindConditionPanel;
import com.braleria.gui.element.editElement.EditElement;
import com.braleria.model.refAndFind.FindModel;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

/** Find conditions added, edited and deleted in the find designer, and read back. */
public class FindModelDialogTest {

	@Test
	public void editsAndKeepsConditions() throws Exception {
		TestDB.use();
		FindModel model = new FindModel(0);
		JFrame owner = Swing.edt(() -> new JFrame());
		// Built with Swing.later so the test thread is not held while the dialog is shown.
		Swing.later(() -> new FindModelDialog(owner, true, model));
		FindModelDialog dialog = Swing.window(FindModelDialog.class);
		AFindConditionPanel table = Swing.find(dialog, AFindConditionPanel.class, t -> true);
		Swing.run(() -> {
			EditElement title = Swing.find(dialog, EditElement.class, e -> "title".equals(e.getName()));
			title.replaceSelection("客户查询");
			// postActionEvent commits the typed title as pressing Enter would.
			title.postActionEvent();
			action(dialog, "NEWEDIT");
			action(dialog, "NEWEDIT");
			table.getTable().setValueAt("客户名称", 0, 1);
			table.getTable().setValueAt("等于", 0, 8);
			// Selecting row 1 makes DELETEEDIT remove the second, still empty condition.
			table.getTable().setRowSelectionInterval(1, 1);
			action(dialog, "DELETEEDIT");
			action(dialog, "SAVEACTION");
		});
		assertEquals("客户查询", TestDB.value("select title from afind where keyID = ?", model.getKeyID()));
		FindModel saved = new FindModel(model.getKeyID());
		assertEquals(1, saved.getRowCount());
		assertEquals("客户名称", saved.getValueAt(0, 1));
		assertEquals("等于", saved.getValueAt(0, 8));
		Swing.run(() -> {
			dialog.dispose();
			owner.dispose();
		});
	}

	private static void action(FindModelDialog dialog, String name) {
		dialog.propertyChange(new PropertyChangeEvent(dialog, name, null, null));
	}
}
