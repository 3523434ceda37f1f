/*
 * Checks the Excel template buttons and the two file combos of the bill designer. The template
 * test moves three known bytes from the local file into the database and back. It then checks that
 * clearing removes both the stored data and the file. The combo test stores two layout files and
 * two print files, then checks which entry each combo shows first. Choosing the other entry must
 * write that file's path into the bill row at once.
 */
package com.braleria.design.Bill;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

import com.braleria.model.billModel.BillModel;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

/** The Excel template (open, save, clear) and the print style and layout combos of the bill designer. */
public class BillFilesTest {

	/**
	 * The button is looked up by its exact text right away, and only the click is deferred, so the
	 * message it opens can be answered.
	 */
	static void clickLater(BillEdit edit, String text) {
		AbstractButton b = Swing.find(edit, AbstractButton.class, x -> text.equals(x.getText()));
		Swing.later(() -> b.doClick());
	}

	@Test
	public void excelTemplateOpenSaveClear() throws Exception {
		BillDB.use();
		BillModel bill = BillDB.bill("模板单", 1);
		BillEdit edit = BillDB.open(bill.getKeyID());
		// The local template file is deleted first, so its existence after the click proves the
		// button wrote it.
		File file = bill.getExcleFile2();
		file.delete();
		Swing.click(edit, "Excel模板设置");
		assertTrue(file.exists());
		// Three arbitrary bytes stand in for a workbook; the save must store them unchanged in
		// excelData.
		byte[] data = { 1, 2, 3 };
		Files.write(file.toPath(), data);
		clickLater(edit, "Excel模板保存");
		assertEquals("Excel模版文件已经保存!", Swing.answer("确定"));
		assertArrayEquals(data, (byte[]) TestDB.value("select excelData from abill where keyID = ?", bill.getKeyID()));
		// With the local copy gone, clicking the settings button again must restore it from the
		// stored bytes.
		file.delete();
		Swing.click(edit, "Excel模板设置");
		assertArrayEquals(data, Files.readAllBytes(file.toPath()));
		clickLater(edit, "Excel模板清除");
		assertEquals("Excel模版文件已经清除!", Swing.answer("确定"));
		// Clearing sets excelData to null and also deletes the local file.
		assertNull(TestDB.value("select excelData from abill where keyID = ?", bill.getKeyID()));
		assertFalse(file.exists());
		Swing.run(() -> edit.dispose());
	}

	@Test
	public void printStyleAndLayoutCombos() throws Exception {
		BillDB.use();
		BillModel bill = BillDB.bill("样式单", 1);
		File dir = Files.createTempDirectory("bill").toFile();
		File form = new File(dir, "form.xml"), report = new File(dir, "report.jrxml");
		Files.writeString(form.toPath(), "<form/>");
		Files.writeString(report.toPath(), "<jasperReport/>");
		bill.saveFormXml(form);
		bill.saveXml(report);
		// The last argument is false for the two layout files and true for the two print files,
		// giving each combo two entries.
		bill.addBillFile("s1", "样式一", false);
		bill.addBillFile("s2", "样式二", false);
		bill.addBillFile("p1", "打印一", true);
		bill.addBillFile("p2", "打印二", true);
		BillEdit edit = BillDB.open(bill.getKeyID());
		// The combos are told apart by their entry count and first title.
		JComboBox layouts = Swing.find(edit, JComboBox.class, c -> c.getItemCount() == 2 && "样式一".equals(String.valueOf(c.getItemAt(0))));
		JComboBox prints = Swing.find(edit, JComboBox.class, c -> c.getItemCount() == 2 && "打印一".equals(String.valueOf(c.getItemAt(0))));
		// On opening, each combo shows its second entry.
		assertEquals("样式二", String.valueOf(layouts.getSelectedItem()));
		assertEquals("打印二", String.valueOf(prints.getSelectedItem()));
		// Choosing the first entry writes its filePath into the bill's formFile and xmlFile right
		// away, without any save action.
		Swing.run(() -> layouts.setSelectedIndex(0));
		Swing.run(() -> prints.setSelectedIndex(0));
		Object layout = TestDB.value("select filePath from abillfile where idBill = ? and title = '样式一'", bill.getKeyID());
		Object print = TestDB.value("select filePath from abillfile where idBill = ? and title = '打印一'", bill.getKeyID());
		assertEquals(layout, TestDB.value("select formFile from abill where keyID = ?", bill.getKeyID()));
		assertEquals(print, TestDB.value("select xmlFile from abill where keyID = ?", bill.getKeyID()));
		Swing.run(() -> edit.dispose());
	}
}
