/*
 * Checks that selecting a table row makes TableEdit fire "#TABLESELECT#" with itself as source and
 * the model row as value, and record that row in selectRow.
 */
package com.braleria.gui.element.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

import com.braleria.test.Swing;

class TableEditTest {

	@Test
	void selectingARowFiresTableSelectWithTheModelRow() throws Exception {
		Vector<PropertyChangeEvent> events = new Vector<PropertyChangeEvent>();
		TableEdit table = Swing.edt(() -> {
			TableEdit t = new TableEdit();
			t.setLockedColumns(1);
			t.setModel(new DefaultTableModel(new Object[][] { { "a", "1" }, { "b", "2" }, { "c", "3" } },
					new Object[] { "name", "value" }));
			t.addTablePropertyListener(events::add);
			// Selecting view row 2 fires the event before this call returns, so it is in the list
			// when edt returns.
			t.getTable().setRowSelectionInterval(2, 2);
			return t;
		});
		PropertyChangeEvent e = events.lastElement();
		assertEquals("#TABLESELECT#", e.getPropertyName());
		assertEquals(Integer.valueOf(2), e.getNewValue());
		assertSame(table, e.getSource());
		assertEquals(2, table.selectRow);
		// getCurRow maps back to row 2, whose first column holds "c".
		assertEquals("c", table.getValueAt(table.getCurRow(), 0));
	}
}
