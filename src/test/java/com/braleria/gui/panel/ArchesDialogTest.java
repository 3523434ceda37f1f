/*
 * Drives a subclass of ArchesDialog through its toolbar and window life. Registering under a form
 * ID shows the dialog and puts it in WindowManager. A data-change event enables the save button,
 * and the actions it receives are recorded in order. A window-closing event calls disposePanel and
 * removes the registration.
 */
package com.braleria.gui.panel;

import static org.junit.jupiter.api.Assertions.*;

import com.braleria.model.Util.WindowManager;
import com.braleria.test.Swing;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

class ArchesDialogTest {

	/** A dialog with toolbar -17 (new, delete, save) that records the actions it gets. */
	static class Dialog extends ArchesDialog {
		List<String> actions = new ArrayList<String>();
		boolean disposed;

		Dialog() {
			super((JFrame) null, false);
			// Set before getToolbar() on the next line, so the toolbar built there is the one of
			// id -17.
			typeToolbarID = -17;
			getContentPane().add(getToolbar(), BorderLayout.NORTH);
			addStatusPanel((javax.swing.JPanel) getContentPane());
		}

		public void propertyChange(PropertyChangeEvent e) {
			// The base class handles the event first, for example enabling save on #DATACHANGED#,
			// and only then is the name recorded.
			super.propertyChange(e);
			actions.add(e.getPropertyName());
		}

		public void disposePanel() {
			disposed = true;
		}
	}

	@Test
	void toolbarFiresActionsAndFormIdRegistersUntilClosed() throws Exception {
		Dialog dialog = Swing.edt(() -> new Dialog());
		// The flag true makes setFormID show the dialog, so it is showing before the registration
		// is checked.
		Swing.run(() -> dialog.setFormID("ArchesDialogTest", true));
		assertTrue(dialog.isShowing());
		assertSame(dialog, WindowManager.getWindow("ArchesDialogTest"));

		JButton save = Swing.find(dialog, JButton.class, b -> "SAVEACTION".equals(b.getName()));
		assertEquals("保存", save.getText());
		assertFalse(save.isEnabled(), "nothing changed yet");
		Swing.click(dialog, "新建");
		// the model reports the change; the base class enables saving
		Swing.run(() -> dialog.propertyChange(new PropertyChangeEvent(this, "#DATACHANGED#", null, 1)));
		assertTrue(save.isEnabled());
		Swing.click(dialog, "保存");
		// The new button gives NEWEDIT, then comes the change sent by hand, and then SAVEACTION
		// from the enabled save button.
		assertEquals(List.of("NEWEDIT", "#DATACHANGED#", "SAVEACTION"), dialog.actions);

		Swing.run(() -> dialog.dispatchEvent(new java.awt.event.WindowEvent(dialog,
				java.awt.event.WindowEvent.WINDOW_CLOSING)));
		assertTrue(dialog.disposed);
		// Closing the window both disposes the panel and drops the form ID from WindowManager.
		assertFalse(WindowManager.isExist("ArchesDialogTest"));
	}
}
