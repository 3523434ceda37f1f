/*
 * Checks the list designer's template buttons on a new list. Setting up the Excel template creates
 * a file. Saving stores its path in alist.excelFile, and clearing sets the column to null and
 * deletes the file. With isWordExport ticked, setting the Word template only asks for a file
 * first. Saving through the file chooser then stores the chosen path, with .doc turned into .xml,
 * in that same excelFile column.
 */
package com.braleria.design.list;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;

import org.junit.jupiter.api.Test;

import com.braleria.design.database.BizDB;
import com.braleria.gui.element.editElement.CheckEdit;
import com.braleria.model.listModel.AListModel;
import com.braleria.model.listModel.TypeListAll;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

/** The Excel template of a list: open, save, clear; then a Word template chosen and saved. */
public class ListTemplateTest {

	/**
	 * The click is queued so that the message box or chooser it raises can be handled from the
	 * test thread.
	 */
	static void click(ListEdit edit, String text) {
		AbstractButton b = Swing.find(edit, AbstractButton.class, x -> text.equals(x.getText()));
		Swing.later(() -> b.doClick());
	}

	@Test
	public void excelOpenSaveClearThenWordSave() throws Exception {
		TestDB.use();
		AListModel list = new TypeListAll(false).addNewList(null);
		ListEdit edit = ListEditTest.open(list);
		try {
			click(edit, "Excel模板设置");
			BizDB.settle();
			File excel = list.getExcleFile();
			assertTrue(excel.isFile());
			click(edit, "Excel模板保存");
			assertEquals("Excel模版文件已经保存!", Swing.answer("OK"));
			assertEquals(excel.getPath(), TestDB.value("select excelFile from alist where keyID = ?", list.getKeyID()));
			click(edit, "Excel模板清除");
			assertEquals("Excel模版文件已经清除!", Swing.answer("OK"));
			assertNull(TestDB.value("select excelFile from alist where keyID = ?", list.getKeyID()));
			assertFalse(excel.exists());

			Swing.run(() -> Swing.find(edit, CheckEdit.class, c -> "isWordExport".equals(c.getName())).doClick());
			click(edit, "Word模板设置");
			assertEquals("请创建Word模版文件后再【保存Word模板】!", Swing.answer("OK"));
			click(edit, "保存Word模板");
			// The chooser is the dialog that holds a JFileChooser.
			JDialog chooser = Swing.window(JDialog.class, d -> Swing.find(d, JFileChooser.class, c -> true) != null);
			JFileChooser fc = Swing.find(chooser, JFileChooser.class, c -> true);
			// The name embeds the list key, for example t12word57.doc in the temp directory.
			File doc = new File(System.getProperty("java.io.tmpdir"), "t12word" + list.getKeyID() + ".doc");
			Swing.run(() -> {
				fc.setSelectedFile(doc);
				fc.approveSelection();
			});
			assertEquals("Word模版文件已经保存!", Swing.answer("OK"));
			// For that file the stored path ends in t12word57.xml.
			assertEquals(doc.getPath().replace(".doc", ".xml"),
					TestDB.value("select excelFile from alist where keyID = ?", list.getKeyID()));
		} finally {
			Swing.run(() -> edit.dispose());
		}
	}
}
