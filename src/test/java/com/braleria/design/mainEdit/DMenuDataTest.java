/*
 * Builds a node layout by hand on the canvas: three new boxes, a straight line and a bent line,
 * then aligns and spaces the boxes, deletes one and saves. It then checks that the amenutree rows
 * exist and that the layout file stored in asystem.fileData holds two boxes and one line of each
 * kind. It reopens the saved layout, deletes a box that was already stored, and checks that its
 * row is gone as well.
 */
package com.braleria.design.mainEdit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.io.File;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import com.braleria.model.formItems.FormFile;
import com.braleria.model.formItems.LineItem;
import com.braleria.model.formItems.MenuImageItem;
import com.braleria.model.formItems.TrunLineItem;
import com.braleria.model.panel.MenuGuiElement;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

/** Editing the layout of a node: boxes for new children, lines, align, space, delete, save. */
public class DMenuDataTest {

	/**
	 * saveData is run without waiting because it shows a modal message. Swing.answer presses OK
	 * and returns that message's text. Edit mode is left afterwards, so each save ends outside
	 * edit mode.
	 */
	static void save(MenuEditFrame frame) throws Exception {
		Swing.later(() -> frame.getMenuFunction().saveData());
		assertEquals("数据已保存", Swing.answer("OK"));
		Swing.run(() -> frame.setEdit(false));
	}

	@Test
	public void editsAndSavesTheLayout() throws Exception {
		MenuEditFrame frame = Menus.frame();
		int sys = Menus.system("LY系统");
		Menus.open(frame, sys);
		Swing.run(() -> frame.setEdit(true)); // the Edit button (behind the licence)
		// Each new box appears at (20, 20). The first two are dragged away, to (200, 40) for i = 0
		// and (360, 140) for i = 1. The third stays where it was placed, so later clicks at (20,
		// 20) never hit two boxes.
		for (int i = 0; i < 3; i++) {
			Swing.click(frame.getMenuPanel(), "新增");
			if (i < 2)
				Menus.drag(frame, new Point(20, 20), new Point(200 + 160 * i, 40 + 100 * i));
		}
		Menus.drag(frame, new Point(10, 300), new Point(10, 300)); // nothing selected: the line tools
		Swing.click(frame.getMenuPanel(), "直线");
		Menus.drag(frame, new Point(300, 400), new Point(380, 400));
		// Clicks empty canvas again to clear the selection, because the straight line just drawn
		// stays selected and hides the line tools.
		Menus.drag(frame, new Point(10, 300), new Point(10, 300));
		Swing.click(frame.getMenuPanel(), "折线");
		Menus.drag(frame, new Point(300, 450), new Point(380, 520));
		Menus.drag(frame, new Point(5, 5), new Point(700, 280)); // a band around the three boxes
		Swing.click(frame.getMenuPanel(), "左对齐");
		Swing.click(frame.getMenuPanel(), "垂直间距相同");
		Vector boxes = new Vector(Swing.all(Menus.canvas(frame)));
		boxes.removeIf(c -> !(c instanceof MenuGuiElement));
		// Sorting by y puts the top box first. The two assertions below then test left alignment
		// and equal vertical gaps, for example y values 40, 140, 240.
		boxes.sort((a, b) -> ((MenuGuiElement) a).getY() - ((MenuGuiElement) b).getY());
		// Assumes the canvas holds exactly the three boxes. Any other MenuGuiElement would change
		// the order or the array.
		MenuGuiElement[] b = (MenuGuiElement[]) boxes.toArray(new MenuGuiElement[3]);
		assertEquals(b[0].getX(), b[2].getX());
		assertEquals(b[1].getY() - b[0].getY(), b[2].getY() - b[1].getY());
		// Selects the bottom box by clicking 5 pixels inside its corner. 删除 then removes it before
		// its first save.
		Menus.drag(frame, new Point(b[2].getX() + 5, b[2].getY() + 5), new Point(b[2].getX() + 5, b[2].getY() + 5));
		Swing.click(frame.getMenuPanel(), "删除");
		save(frame);

		// Only the two surviving boxes become amenutree rows of this system, each named 模块.
		assertEquals(2, Menus.num("select count(*) from amenutree where idSystem = ? and name = '模块'", sys));
		FormFile file = new FormFile();
		// fileData holds the path of the layout file, which is read back as a FormFile.
		file.setFile(new File((String) TestDB.value("select fileData from asystem where keyID = ?", sys)));
		file.readXmlFile();
		int boxCount = 0, lines = 0, bent = 0;
		// TrunLineItem is tested before LineItem, so a bent line is counted as bent even if it is
		// also a LineItem.
		for (Object o : file.getTab(0).getObjects()) {
			if (o instanceof MenuImageItem) {
				boxCount++;
				assertEquals(sys, Menus.num("select idSystem from amenutree where keyID = ?", ((MenuImageItem) o).getItemID()));
			} else if (o instanceof TrunLineItem)
				bent++;
			else if (o instanceof LineItem)
				lines++;
		}
		assertEquals(2, boxCount);
		assertEquals(1, lines);
		assertEquals(1, bent);

		// the saved layout comes back: a saved box is deleted, its row with it
		Swing.run(() -> frame.setEdit(true));
		// After the save and re-entering edit mode, the canvas shows the stored layout. A positive
		// item ID shows that the box is bound to a saved amenutree row.
		MenuGuiElement one = Swing.find(Menus.canvas(frame), MenuGuiElement.class, x -> true);
		assertTrue(one.getModel().getItemID() > 0);
		Menus.drag(frame, new Point(one.getX() + 5, one.getY() + 5), new Point(one.getX() + 5, one.getY() + 5));
		Swing.click(frame.getMenuPanel(), "删除");
		save(frame);
		assertEquals(1, Menus.num("select count(*) from amenutree where idSystem = ?", sys));
		// Menus.num gives -1 when the query returns no row, so -1 means the row was deleted.
		assertEquals(-1, Menus.num("select keyID from amenutree where keyID = ?", one.getModel().getItemID()));
	}
}
