/*
 * Runs the check on a menu with one broken list and shows an ErrorDailog over the resulting error
 * model. It finds the list's row by its prefixed title in column 3, exports through "输出" and a
 * file chooser, and reads the written .xls back with POI. It then double-clicks the row to open
 * ErrorShowDailog, whose "修改" must open ListEdit on the same list. The dialog is disposed in
 * finally, so a failed assertion does not leave it open.
 */
package com.braleria.design.check;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTable;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.Test;

import com.braleria.design.database.BizDB;
import com.braleria.design.list.ListEdit;
import com.braleria.gui.element.editElement.EditElement;
import com.braleria.gui.element.table.TableDisplayElement;
import com.braleria.test.Swing;

/** The check results: the rows, their export to .xls, and "修改" in a row's detail opening its designer. */
public class ErrorDailogTest {

	@Test
	public void rowsExportedAndADetailOpensTheDesigner() throws Exception {
		CheckDB db = new CheckDB();
		db.menu(3, "idList", db.withSQL("alist", 3, "列表", "select nope from t14goods"));
		CheckManger checker = db.check();
		ErrorDailog dialog = Swing.edt(() -> {
			ErrorDailog d = new ErrorDailog((JFrame) null, true, checker.getErrorModel());
			d.setHelpCtxID("test");
			d.setFormID("test", true);
			return d;
		});
		try {
			JTable table = Swing.find(dialog, TableDisplayElement.class, t -> true).getTable();
			int row = Swing.edt(() -> {
				for (int i = 0; i < table.getRowCount(); i++)
					if ((db.prefix + "列表").equals(table.getValueAt(i, 3)))
						return i;
				return -1;
			});
			// Column 1 shows the title without the prefix, and column 4 shows the check type.
			assertEquals("列表 执行SQL", Swing.edt(() -> table.getValueAt(row, 1) + " " + table.getValueAt(row, 4)));

			// A fresh folder per run, named with nanoTime, so a file from an earlier run cannot
			// satisfy the check.
			File dir = new File(System.getProperty("java.io.tmpdir"), "t14.chk" + System.nanoTime());
			dir.mkdirs();
			Swing.later(() -> Swing.find(dialog, javax.swing.AbstractButton.class, b -> "输出".equals(b.getText())).doClick());
			JDialog chooser = Swing.window(JDialog.class, d -> Swing.find(d, JFileChooser.class, c -> true) != null);
			JFileChooser fc = Swing.find(chooser, JFileChooser.class, c -> true);
			Swing.run(() -> {
				// The file is chosen as errors.txt, but errors.xls is read back, so the export is
				// expected to write the .xls beside it under that name.
				fc.setSelectedFile(new File(dir, "errors.txt"));
				fc.approveSelection();
			});
			// Waits for the event thread to finish the export started by the approval.
			BizDB.settle();
			try (HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(new File(dir, "errors.xls")))) {
				// The sheet has one row more than the table, so table row i is read from sheet row
				// i + 1.
				assertEquals(table.getRowCount() + 1, book.getSheetAt(0).getPhysicalNumberOfRows());
				assertEquals(db.prefix + "列表", book.getSheetAt(0).getRow(row + 1).getCell(3).getStringCellValue());
			}

			Swing.run(() -> {
				table.setRowSelectionInterval(row, row);
				Rectangle r = table.getCellRect(row, 1, true);
				// A MOUSE_CLICKED event with a click count of 2, dispatched straight to the table,
				// acts as a double click on the row.
				table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, r.x + 2,
						r.y + 2, 2, false, MouseEvent.BUTTON1));
			});
			ErrorShowDailog show = Swing.window(ErrorShowDailog.class);
			Swing.click(show, "修改");
			ListEdit edit = Swing.window(ListEdit.class);
			assertEquals(db.prefix + "列表", Swing.find(edit, EditElement.class, e -> "title".equals(e.getName())).getText());
			Swing.run(() -> edit.dispose());
		} finally {
			Swing.run(() -> dialog.dispose());
		}
	}
}
