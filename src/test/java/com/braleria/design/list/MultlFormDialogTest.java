/*
 * Sets up a main list with fields a and b and a uniquely titled target with x, y and z. It then
 * works MultlFormDialog for the main list: two rows are added, the first is pointed at the target
 * through its cell picker, and the second is deleted. The save must leave exactly one alistmult
 * row naming the target. REFEDIT on that row opens MutlFormLnkDialog, whose target column offers
 * the target's three fields. A link b=y is saved there and read back by joining alistmultlnk to
 * alistmult.
 */
package com.braleria.design.list;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.AbstractButton;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import com.braleria.design.database.BizDB;
import com.braleria.gui.element.editElement.SystemTextRef;
import com.braleria.gui.element.table.TableEdit;
import com.braleria.model.listModel.AListModel;
import com.braleria.model.listModel.ListField;
import com.braleria.model.listModel.TypeListAll;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

/** The lists shown with a list: new, delete, save, and the link fields of one of them. */
public class MultlFormDialogTest {

	/**
	 * Stores a titled list, then adds one field per name, each with display type 10, and saves
	 * them together.
	 */
	static AListModel list(String title, String... fields) throws Exception {
		AListModel list = new TypeListAll(false).addNewList(null);
		list.setTitle(title);
		list.save();
		for (String f : fields)
			list.getListFieldModel().addField(new ListField(f, f, 10));
		list.getListFieldModel().saveItem();
		return list;
	}

	@Test
	public void targetListsSavedWithTheirLinkFields() throws Exception {
		TestDB.use();
		String title = "目标" + System.nanoTime();
		AListModel main = list("主列表", "a", "b");
		AListModel target = list(title, "x", "y", "z");
		Swing.later(() -> new MultlFormDialog(null, true, main.getKeyID(), main.getTitle(), main.getSystemID(), true));
		MultlFormDialog dialog = Swing.window(MultlFormDialog.class);
		JTable table = Swing.find(dialog, TableEdit.class, t -> true).getTable();
		Swing.run(() -> {
			BizDB.action(dialog, "NEWEDIT").doClick();
			BizDB.action(dialog, "NEWEDIT").doClick();
			table.setRowSelectionInterval(0, 0);
			// Opening the editor on the first cell is what puts the SystemTextRef with the picker
			// button into the dialog.
			table.editCellAt(0, 0);
		});
		SystemTextRef ref = Swing.find(dialog, SystemTextRef.class, r -> true);
		AbstractButton dots = Swing.find(ref, AbstractButton.class, b -> true);
		Swing.later(() -> dots.doClick());
		JDialog picker = Swing.window(JDialog.class, d -> d.getOwner() == dialog && Swing.find(d, JTable.class, t -> true) != null);
		BizDB.select(Swing.find(picker, JTable.class, t -> true), 2, title);
		Swing.click(picker, "确定");
		Swing.run(() -> {
			// Ends the cell edit before the row change, delete and save so that they act on the
			// edited table.
			table.getCellEditor().stopCellEditing();
			table.setRowSelectionInterval(1, 1);
			// Removes the second row, which was never given a target.
			BizDB.action(dialog, "DELETEEDIT").doClick();
			BizDB.action(dialog, "SAVEACTION").doClick();
		});
		assertEquals(target.getKeyID() + " " + title, TestDB.value("select listTargetID || ' ' || title from alistmult"
				+ " where idList = ?", main.getKeyID()));
		// Exactly one row shows the deleted row was not stored.
		assertEquals(1L, TestDB.value("select count(*) from alistmult where idList = ?", main.getKeyID()));

		Swing.run(() -> table.setRowSelectionInterval(0, 0));
		Swing.later(() -> BizDB.action(dialog, "REFEDIT").doClick());
		MutlFormLnkDialog links = Swing.window(MutlFormLnkDialog.class);
		JTable lnk = Swing.find(links, TableEdit.class, t -> true).getTable();
		// The second column edits through a combo, and its three items must be the target's fields
		// x, y and z.
		JComboBox targets = (JComboBox) ((DefaultCellEditor) lnk.getColumnModel().getColumn(1).getCellEditor()).getComponent();
		assertEquals(3, targets.getItemCount());
		Swing.run(() -> {
			BizDB.action(links, "NEWEDIT").doClick();
			lnk.setValueAt("b", 0, 0);
			lnk.setValueAt("y", 0, 1);
			BizDB.action(links, "SAVEACTION").doClick();
			links.dispose();
			dialog.dispose();
		});
		assertEquals("b=y", TestDB.value("select mainField || '=' || targetField from alistmultlnk k join alistmult m"
				+ " on k.idMult = m.keyID where m.idList = ?", main.getKeyID()));
	}
}
