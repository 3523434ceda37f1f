package com.braleria.gui.mainEdit;

import com.braleria.model.Util.SystemEnv;
import com.braleria.model.formItems.FormFile;
import com.braleria.model.formItems.LineItem;
import com.braleria.model.formItems.MenuImageItem;
import com.braleria.model.formItems.PanelItem;
import com.braleria.model.mainModel.MainListItem;
import com.braleria.model.panel.MenuData;
import com.braleria.model.panel.MenuGuiElement;

import java.awt.Cursor;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * Layout helpers of the menu designer (the form designer's DesignDataUtil extends it): the page of
 * a menu node holds a box (MenuImageItem) per child item and the lines between them, on tab 0.
 */
public class CFromDataUtil {

	/** The folder of the box pictures (System.png, Module.png, Base.png), ending with a separator. */
	public static String getMenuImagePath() {
		return SystemEnv.getDesignDir() + File.separator + "images" + File.separator;
	}

	/** The canvas box of a page box; listener (a MouseListener, or null) hears it; isRun: shows a hand. */
	public static JComponent addMenuInPanel(MenuImageItem item, Object listener, boolean isRun) {
		MenuGuiElement comp = new MenuGuiElement(item);
		if (listener instanceof MouseListener)
			comp.addMouseListener((MouseListener) listener);
		if (isRun)
			comp.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		return comp;
	}

	/** The picture of the boxes under a node: systems under the root, modules under a system, else functions. */
	private static String imageOf(MainListItem node) {
		if (node.getSystemID() == 0)
			return "System.png";
		return node.isSystem() ? "Module.png" : "Base.png";
	}

	private static MenuImageItem newBox(MainListItem node, MainListItem child, int x, int y) {
		MenuImageItem box = new MenuImageItem();
		box.setName(child.getTitle() + "_" + child.getKeyID());
		box.setText(child.getTitle());
		box.setItemID(child.getKeyID());
		box.setImageFile(getMenuImagePath() + imageOf(node));
		box.setX(x);
		box.setY(y);
		box.setWidth(120);
		box.setHeight(50);
		box.linkItem(child);
		return box;
	}

	/** The default page of a node (datas: the node, then its children): a box per child, 4 a row. */
	public static void initFormXml(Vector datas, FormFile formFile, MenuData data) {
		PanelItem page = new PanelItem();
		page.setTabNo(0);
		MainListItem node = (MainListItem) datas.get(0);
		for (int i = 1; i < datas.size(); i++)
			page.addObject(newBox(node, (MainListItem) datas.get(i), 40 + ((i - 1) % 4) * 160, 40 + ((i - 1) / 4) * 90));
		page.setWidth(Math.max(data.getWidth(), 680));
		page.setHeight(Math.max(data.getHeight(), 40 + ((datas.size() + 2) / 4) * 90 + 40));
		formFile.addTabObject(page);
	}

	/**
	 * Puts a page on the canvas data: each box linked to its child item (boxes of items no longer
	 * there are left out; children without a box get one below the others), and the lines.
	 */
	public static void readObjectToPanel(MenuData data, PanelItem page, Vector datas, boolean isRun) {
		MainListItem node = (MainListItem) datas.get(0);
		Vector children = new Vector(datas.subList(1, datas.size()));
		data.getLines().removeAllElements();
		int bottom = 0;
		Vector objs = page.getObjects();
		for (int i = 0; i < objs.size(); i++) {
			if (objs.get(i) instanceof LineItem) {
				data.getLines().add(objs.get(i));
				continue;
			}
			MenuImageItem box = (MenuImageItem) objs.get(i);
			for (int j = 0; j < children.size(); j++) {
				MainListItem child = (MainListItem) children.get(j);
				if (child.getKeyID() == box.getItemID()) {
					box.linkItem(child);
					box.setText(child.getTitle());
					children.remove(j);
					JComponent comp = addMenuInPanel(box, null, isRun);
					data.insertGuiObject(comp.getName(), comp);
					bottom = Math.max(bottom, box.getY() + box.getHeight());
					break;
				}
			}
		}
		for (int j = 0; j < children.size(); j++) {
			MenuImageItem box = newBox(node, (MainListItem) children.get(j), 40 + (j % 4) * 160, bottom + 40 + (j / 4) * 90);
			JComponent comp = addMenuInPanel(box, null, isRun);
			data.insertGuiObject(comp.getName(), comp);
		}
	}

	/** Writes the canvas boxes (with their place, size and text) and the lines into tab 0; returns the boxes. */
	public static Vector saveObjectToXml(MenuData data, FormFile formFile) {
		PanelItem page = formFile.getTab(0);
		if (page == null) {
			page = new PanelItem();
			formFile.addTabObject(page);
		}
		page.setWidth(data.getWidth());
		page.setHeight(data.getHeight());
		page.getObjects().removeAllElements();
		Vector boxes = new Vector();
		Map map = data.getGuiObjectMap();
		Vector names = data.getGuiObjectNameVector();
		for (int i = 0; i < names.size(); i++) {
			MenuGuiElement comp = (MenuGuiElement) map.get(names.get(i));
			MenuImageItem box = comp.getModel();
			box.setX(comp.getX());
			box.setY(comp.getY());
			box.setWidth(comp.getWidth());
			box.setHeight(comp.getHeight());
			box.setText(comp.getText());
			page.addObject(box);
			boxes.add(box);
		}
		page.getObjects().addAll(data.getLines());
		return boxes;
	}
}
