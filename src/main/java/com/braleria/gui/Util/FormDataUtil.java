package com.braleria.gui.Util;

import com.braleria.gui.element.otherElement.ImageEditElement;
import com.braleria.gui.element.otherElement.TableFromElement;
import com.braleria.gui.element.otherElement.TextFieldSet;
import com.braleria.gui.element.otherElement.TreeFormElement;
import com.braleria.model.billModel.EditField;
import com.braleria.model.billModel.FormFieldModel;
import com.braleria.model.formItems.BaseItem;
import com.braleria.model.formItems.FieldItem;
import com.braleria.model.formItems.FormFile;
import com.braleria.model.formItems.ImageItem;
import com.braleria.model.formItems.PanelItem;
import com.braleria.model.formItems.TableCol;
import com.braleria.model.formItems.TableItem;
import com.braleria.model.formItems.TextItem;
import com.braleria.model.formItems.TreeItem;
import com.braleria.model.panel.IEditElement;
import com.braleria.model.panel.labelElement;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * Between the items of a layout page (FormFile/PanelItem) and the components of the design canvas:
 * components are made from items, and written back into the page with their place and size.
 * A field on a page is its label (TextItem "title_"+name, isLab) followed by its FieldItem.
 */
public class FormDataUtil {

	public static JComponent addFieldInPanel(FieldItem item) {
		return new TextFieldSet(item);
	}

	/** Puts a field on a page: its label (labWidth wide) at x, then the field box. */
	public static void addFieldInPanel(EditField field, PanelItem panelItem, int height, int width, int x, int y,
			int labWidth, int tabIndex) {
		TextItem lab = new TextItem();
		lab.setName("title_" + field.getName());
		lab.setTitle(field.getTitle());
		lab.setAilgn(SwingConstants.RIGHT);
		lab.setIsLab(true);
		setBounds(lab, x, y, labWidth, height, panelItem.getTabNo());
		panelItem.addObject(lab);
		FieldItem item = new FieldItem();
		item.setName(field.getName());
		item.setTitle(field.getTitle());
		item.setTabIndex(tabIndex);
		setBounds(item, x + labWidth, y, width, height, panelItem.getTabNo());
		panelItem.addObject(item);
	}

	private static void setBounds(BaseItem item, int x, int y, int width, int height, int group) {
		item.setX(x);
		item.setY(y);
		item.setWidth(width);
		item.setHeight(height);
		item.setFieldGroup(group);
	}

	public static JComponent addImageInPanel(ImageItem item) {
		return new ImageEditElement(item);
	}

	public static JComponent addTableInPanel(TableItem item) {
		return new TableFromElement(item);
	}

	public static JComponent addTextInPanel(TextItem item, boolean isTitle, boolean isLab) {
		return new labelElement(item, isTitle, isLab);
	}

	public static JComponent addTreeInPanel(TreeItem item) {
		return new TreeFormElement(item);
	}

	/** The body table of a layout file (on any page), or null. */
	public static TableItem getTableItem(FormFile formFile) {
		for (int i = 0; formFile.getTab(i) != null; i++) {
			Vector objs = formFile.getTab(i).getObjects();
			for (int j = 0; j < objs.size(); j++) {
				if (objs.get(j) instanceof TableItem)
					return (TableItem) objs.get(j);
			}
		}
		return null;
	}

	/** The body fields that the table shows, in its column order (no table: the selected fields). */
	public static Vector getFields(Vector fields, FormFile formFile) {
		Vector result = new Vector();
		TableItem table = getTableItem(formFile);
		if (table == null) {
			for (int i = 0; i < fields.size(); i++) {
				if (((EditField) fields.get(i)).isSelect())
					result.add(fields.get(i));
			}
			return result;
		}
		for (int i = 0; i < table.getCols().size(); i++) {
			TableCol col = (TableCol) table.getCols().get(i);
			for (int j = 0; col.isShow() && j < fields.size(); j++) {
				if (((EditField) fields.get(j)).getName().equals(col.getName()))
					result.add(fields.get(j));
			}
		}
		return result;
	}

	/**
	 * After the fields' properties changed: labels and boxes take the new titles, fields no longer
	 * shown leave their page, and newly shown ones are put below the others on their group's page.
	 * A change of group or place shows after "重新产生".
	 */
	public static void changePanelData(FormFieldModel fieldModel, FormFile formFile) {
		Vector fields = fieldModel.getFields();
		for (int i = 0; i < fields.size(); i++) {
			EditField field = (EditField) fields.get(i);
			boolean found = false;
			for (int t = 0; formFile.getTab(t) != null; t++) {
				Vector objs = formFile.getTab(t).getObjects();
				for (int j = objs.size() - 1; j >= 0; j--) {
					BaseItem item = (BaseItem) objs.get(j);
					if (!(item.getName().equals(field.getName()) || item.getName().equals("title_" + field.getName()))
							|| item instanceof TableItem)
						continue;
					found = true;
					if (!field.isShow())
						objs.remove(j);
					else if (item instanceof TextItem)
						((TextItem) item).setTitle(field.getTitle());
				}
			}
			PanelItem page = formFile.getTabNo(field.getFieldGroup());
			if (!found && field.isShow() && page != null) {
				int y = 40;
				for (int j = 0; j < page.getObjects().size(); j++) {
					BaseItem item = (BaseItem) page.getObjects().get(j);
					y = Math.max(y, item.getY() + item.getHeight() + 10);
				}
				addFieldInPanel(field, page, 25, 150, 20, y, 70, page.getObjects().size());
				page.setHeight(Math.max(page.getHeight(), y + 45));
			}
		}
	}

	public static void saveField(TextFieldSet element, PanelItem panelItem) {
		element.getItem().setTitle(element.getTitle());
		save(element, element.getItem(), panelItem);
	}

	public static void saveImage(ImageEditElement element, PanelItem panelItem) {
		save(element, element.getItem(), panelItem);
	}

	public static void saveText(labelElement element, PanelItem panelItem) {
		element.getItem().setTitle(element.getTitle());
		save(element, element.getItem(), panelItem);
	}

	public static void saveTable(TableFromElement element, PanelItem panelItem) {
		save(element, element.getItem(), panelItem);
	}

	public static void saveTree(TreeFormElement element, PanelItem panelItem) {
		save(element, element.getItem(), panelItem);
	}

	/** Writes the element's place and size into its item and puts the item on the page. */
	private static void save(IEditElement element, BaseItem item, PanelItem panelItem) {
		Component c = (Component) element;
		setBounds(item, c.getX(), c.getY(), c.getWidth(), c.getHeight(), panelItem.getTabNo());
		panelItem.addObject(item);
	}
}
