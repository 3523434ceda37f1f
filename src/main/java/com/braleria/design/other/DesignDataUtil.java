/*
 * Provides static helpers that move a form designer's layout between Swing components and the
 * FormFile/PanelItem description of a form. initFormXml builds a default layout: for each field
 * group it adds a PanelItem tab, and setEditForm places the shown fields on a grid. When the form
 * has a body, setEditForm also places a table and then footer fields through setFootFields, and
 * finally sets the panel height. readItemToPanel and readObjectToPanel go the other way, building
 * components from saved items and registering them by name in the editor model. saveObjectToXml
 * writes the registered components back into the tab's PanelItem. Tables in the designer get
 * placeholder models from getTableModel or getTableForListReport.
 */
package com.braleria.design.other;

import com.braleria.design.designGui.Setting.FormPanelData;
import com.braleria.gui.Util.FormDataUtil;
import com.braleria.gui.element.otherElement.ImageEditElement;
import com.braleria.gui.element.otherElement.TableFromElement;
import com.braleria.gui.element.otherElement.TextFieldSet;
import com.braleria.gui.element.otherElement.TreeFormElement;
import com.braleria.gui.mainEdit.CFromDataUtil;
import com.braleria.model.Util.Log;
import com.braleria.model.baseModel.AhTableModel;
import com.braleria.model.baseModel.EditType;
import com.braleria.model.billModel.BillModel;
import com.braleria.model.billModel.EditField;
import com.braleria.model.billModel.FormFieldModel;
import com.braleria.model.billModel.FormModel;
import com.braleria.model.formItems.FieldItem;
import com.braleria.model.formItems.FormFile;
import com.braleria.model.formItems.ImageItem;
import com.braleria.model.formItems.PanelItem;
import com.braleria.model.formItems.TableItem;
import com.braleria.model.formItems.TextItem;
import com.braleria.model.formItems.TreeItem;
import com.braleria.model.panel.IEditElement;
import com.braleria.model.panel.MenuData;
import com.braleria.model.panel.labelElement;

import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;

public class DesignDataUtil extends CFromDataUtil {

    /**
     * 功能: 取得列表的表格model 当没有单据model时候调用
     * <p/>
     *
     * @return AhTableModel
     */
    private static AhTableModel getTableForListReport(FormPanelData formData) {
        // Builds a placeholder for forms without a bill model. Its columns come from the form
        // creator's fields, and it holds 20 rows with one null per field, so the table shows an
        // empty grid.
        AhTableModel tableModel = new AhTableModel();
        Vector oldFields = formData.getICreateForm().getFields();
        // 设定tableModel共通内容
        tableModel.setFields(oldFields);
        int size = oldFields.size();
        Vector dataVector = new Vector(10);
        int count = 20;
        for (int i = 0; i < count; i++) {
            Vector row = new Vector(size);
            for (int j = 0; j < size; j++) {
                row.add(null);
            }
            dataVector.add(row);
        }
        tableModel.setDataSourceVector(dataVector);
        oldFields = null;
        return tableModel;
    }

    /**
     * 功能: 取得单据的表格model
     * <p/>
     *
     * @return AhTableModel
     */
    private static AhTableModel getTableModel(FormPanelData formData) {
        // Builds a placeholder for a bill's table. Its columns are the body design fields passed
        // through FormDataUtil.getFields with the form file, and the model is created with display
        // turned off. The form model must be a BillModel for the cast to succeed.
        AhTableModel tableModel = new AhTableModel();
        tableModel.setDisplay(false);
        Vector oldFields = ((BillModel) formData.getFormModel()).getDesignFieldModel(true).getFields();
        Vector newFields = FormDataUtil.getFields(oldFields, formData.getFormFile());
        Vector dataVector = new Vector(10);
        // 设定tableModel共通内容
        tableModel.setFields(newFields);
        // Each row gets one null for each field of the unconverted design field list.
        int size = oldFields.size();
        int count = formData.getFormModel().getTableRow();
        // A configured row count of zero or less falls back to 20. For example, getTableRow of 0
        // yields 20 empty rows.
        if (count <= 0) {
            count = 20;
        }
        for (int i = 0; i < count; i++) {
            Vector row = new Vector(size);
            for (int j = 0; j < size; j++) {
                row.add(null);
            }
            dataVector.add(row);
        }
        tableModel.setDataSourceVector(dataVector);
        oldFields = null;
        newFields = null;
        dataVector = null;
        return tableModel;
    }

    /**
     * 功能: 取得单据的内容数据编辑项目
     * <p/>
     */
    public static void initFormXml(FormModel editModel, FormFile formitems, boolean isBody, boolean isHaveBody, FormPanelData formPanel) {
        // Emits one PanelItem tab per field group when this is the body or the form has no body.
        // Otherwise it makes a single pass with group 0, because size stays 1 and groups stays
        // null. An exception stops the loop at the failing group and is only logged, while tabs
        // already added stay in formitems.
        FormFieldModel fieldModel = null;
        Vector groups = null;
        PanelItem panelItem = null;
        int size = 1;
        int group = 0;
        try {
            if (isBody || !isHaveBody) {
                groups = editModel.getFieldGroups2();
                size = groups.size();
            }
            for (int i = 0; i < size; i++) {
                group = 0;
                if (groups != null) {
                    // The group list holds Integer values that are unboxed here.
                    group = (Integer) groups.get(i);
                }
                if (isBody) {
                    // isBody selects which design field model variant is laid out for the group.
                    fieldModel = editModel.getDesignFieldModel(true, group);
                } else {
                    fieldModel = editModel.getDesignFieldModel(false, group);
                }
                panelItem = new PanelItem();
                panelItem.setTabNo(group);
                // The tab is attached to the form file before setEditForm fills it with items.
                formitems.addTabObject(panelItem);
                setEditForm(fieldModel, formPanel, panelItem, isHaveBody, isBody, group);
                if (isHaveBody) {
                    // With a body, the form panel's table columns are set up again after each tab
                    // is laid out.
                    formPanel.initTableCol();
                }
            }
        } catch (Exception ex) {
            Log.error("initFormXml", ex);
        } finally {
            fieldModel = null;
            groups = null;
            panelItem = null;
        }
    }

    /**
     * 功能: 读入内容到Panel
     * <p/>
     */
    public static void readItemToPanel(MenuData editModel, PanelItem panelItem) {
        // Builds a component for each saved item by its type, with text items passing their title
        // and label flags. Each non-null component is registered in the menu model under the
        // component's own name.
        Vector objs = panelItem.getObjects();
        Object obj = null;
        int size = objs.size();
        JComponent comp;
        for (int i = 0; i < size; i++) {
            obj = objs.get(i);
            comp = null;
            if (obj instanceof FieldItem) {
                comp = FormDataUtil.addFieldInPanel((FieldItem) obj);
            } else if (obj instanceof ImageItem) {
                comp = FormDataUtil.addImageInPanel((ImageItem) obj);
            } else if (obj instanceof TextItem) {
                TextItem item = (TextItem) obj;
                comp = FormDataUtil.addTextInPanel(item, item.isTitle(), item.isLab());
            } else {
                comp = FormDataUtil.addTreeInPanel((TreeItem) obj);
            }
            if (null != comp) {
                editModel.insertGuiObject(comp.getName(), comp);
            }
        }
    }

    /**
     * 功能: 读入内容到Panel
     * <p/>
     */
    public static void readObjectToPanel(FormPanelData editModel, PanelItem panelItem) {
        // Follows the same dispatch as readItemToPanel, but table items also get a placeholder
        // model.
        Vector objs = panelItem.getObjects();
        Object obj = null;
        int size = objs.size();
        JComponent comp;
        for (int i = 0; i < size; i++) {
            obj = objs.get(i);
            comp = null;
            if (obj instanceof FieldItem) {
                comp = FormDataUtil.addFieldInPanel((FieldItem) obj);
            } else if (obj instanceof ImageItem) {
                comp = FormDataUtil.addImageInPanel((ImageItem) obj);
            } else if (obj instanceof TableItem) {
                comp = FormDataUtil.addTableInPanel((TableItem) obj);
                // If the editor has a form model, the placeholder comes from the bill's body
                // fields. Otherwise it comes from the form creator's field list.
                if (editModel.getFormModel() != null) {
                    ((TableFromElement) comp).setModel(getTableModel(editModel));
                } else {
                    ((TableFromElement) comp).setModel(getTableForListReport(editModel));
                }
            } else if (obj instanceof TextItem) {
                TextItem item = (TextItem) obj;
                comp = FormDataUtil.addTextInPanel(item, item.isTitle(), item.isLab());
            } else {
                comp = FormDataUtil.addTreeInPanel((TreeItem) obj);
            }
            if (null != comp) {
                editModel.insertGuiObject(comp.getName(), comp);
            }
        }
    }

    /**
     * 功能: Save
     * <p/>
     *
     * @param editModel FormPanelData
     * @param formitems FormFile
     * @param group     Tab号
     */
    public static void saveObjectToXml(FormPanelData editModel, FormFile formitems, int group) {
        // Names are walked in vector order and each is looked up in the object map. The map must
        // therefore hold an element under the String form of every name.
        Vector names = editModel.getGuiObjectNameVector();
        Map elements = editModel.getGuiObjectMap();
        int size = names.size();
        PanelItem panelItem = formitems.getTabNo(group);
        // A group with no tab in the form file is skipped entirely, so nothing is written.
        if (null == panelItem) {
            return;
        }
        // The tab always takes the editor's current size. Its saved objects are cleared only when
        // at least one component exists, so an empty editor leaves the previous items in place.
        panelItem.setWidth(editModel.getWidth());
        panelItem.setHeight(editModel.getHeight());
        if (size > 0) {
            panelItem.getObjects().removeAllElements();
        }
        String name;
        IEditElement element = null;
        for (int i = 0; i < size; i++) {
            name = String.valueOf(names.get(i));
            element = (IEditElement) elements.get(name);
            // Each component type has its own save routine. Anything that is not a field, image,
            // label or table is treated as a tree element.
            if (element instanceof TextFieldSet) {
                FormDataUtil.saveField((TextFieldSet) element, panelItem);
            } else if (element instanceof ImageEditElement) {
                FormDataUtil.saveImage((ImageEditElement) element, panelItem);
            } else if (element instanceof labelElement) {
                FormDataUtil.saveText((labelElement) element, panelItem);
            } else if (element instanceof TableFromElement) {
                FormDataUtil.saveTable((TableFromElement) element, panelItem);
            } else {
                FormDataUtil.saveTree((TreeFormElement) element, panelItem);
            }
        }
        names = null;
        elements = null;
    }

    /**
     * 功能: FormPanel设置
     * <p/>
     */
    private static void setEditForm(FormFieldModel fieldModel, FormPanelData formPanel, PanelItem panelItem, boolean isHaveBody, boolean isBody, int groupID) {
        // Lays out one tab on a grid. A fields' location code selects which fields belong to the
        // main area. Row numbers and column spans set positions, and every row is 35 pixels below
        // the last.
        EditField fieldItem = null;
        //字段
        Vector fields = fieldModel.getFields();
        int size = fields.size();
        int tempX = 0;
        int tempY = 0;
        int tempIndex = 0;
        //画面的宽度
        int towidth = formPanel.getWidth() - 30;
        int toCols = 0;
        int local = 0;
        int oneWidth = 170;
        EditField field = null;
        // The first pass takes the location of the first visible field whose row number is 1. It
        // counts the visible row-1 fields in that location, and that count is the number of grid
        // columns.
        for (int i = 0; i < size; i++) {
            field = (EditField) fields.get(i);
            if (field.isVisible() && field.getLngRowNum() == 1) {
                if (local == 0) {
                    local = field.getFieldLocal();
                }
                if (local == field.getFieldLocal()) {
                    toCols = toCols + field.getLngRowNum();
                }
            }
        }
        // The column width is (panel width - 30) / columns - 10, truncated. For example, a panel
        // width of 630 with 3 columns gives 600 / 3 - 10 = 190. With no such fields it stays at
        // 170.
        if (toCols != 0) {
            double temp1 = new Double(towidth) / toCols;
            oneWidth = new Double(temp1).intValue() - 10;
        }
        int colNum = 1;
        //初使row列数1
        for (int i = 0; i < size; i++) {
            // The second pass places the shown fields of the chosen location, using the row number
            // as the grid row.
            fieldItem = fieldModel.getField2(i);
            if (fieldItem.isShow() && local == fieldItem.getFieldLocal()) {
                int x = 0;
                int y = 0;
                int width = 0;
                int height = 0;
                int labWidth = 0;
                int index = 0;
                tempIndex++;
                //field的宽度
                if (colNum != fieldItem.getLngRowNum()) {
                    colNum = fieldItem.getLngRowNum();
                    tempX = 20;
                    tempY = tempY + 35;
                }
                // A field spanning n columns gets oneWidth - 70 + (n - 1) * oneWidth. With
                // oneWidth 190, one column gives 120 and two give 310, which leaves 70 for the
                // label.
                if (fieldItem.getLngRowWidth() == 1) {
                    width = oneWidth - 70;
                } else {
                    width = oneWidth - 70 + (fieldItem.getLngRowWidth() - 1) * oneWidth;
                }
                //还需要考虑一下显示的Text的长度
                if (x == 0 && y == 0 && height == 0) {
                    //下面有自动排行的机能
                    if (labWidth == 0) {
                        labWidth = 70;
                    }
                    if (height == 0) {
                        height = 25;
                    }
                    if (index == 0) {
                        index = tempIndex;
                    }
                    // For the first field of the tab, x 0 becomes 20. If tempY is still 0 the row
                    // lands at y 40, but a first field whose row number is not 1 has already moved
                    // tempY to 35.
                    x = tempX;
                    if (x == 0) {
                        tempX = x = 20;
                    }
                    if (tempY == 0) {
                        tempY = y = 40;
                    }
                    y = tempY;
                    // The next field starts after this field's width, its 70-pixel label and a
                    // 10-pixel gap. For example, x 20 with width 120 moves to 220.
                    tempX = tempX + 10 + width + labWidth;
                }

                // 71: 图片字段
                if (fieldItem.getDisplayType() == EditType.IMAGE) {
                    ImageItem imageEdit = new ImageItem();
                    imageEdit.setName(fieldItem.getName());
                    imageEdit.setFieldGroup(groupID);
                    imageEdit.setHeight(height);
                    imageEdit.setWidth(width);
                    imageEdit.setX(x);
                    imageEdit.setY(y);
                    panelItem.addObject(imageEdit);
                } else {
                    FormDataUtil.addFieldInPanel(fieldItem, panelItem, height, width, x, y, labWidth, tempIndex);
                }
            }
        }
        // Only a header tab of a form that has a body gets the table. The table is 280 high,
        // towidth - 10 wide, at x 20 and 35 below the last row. For example, a last row at y 75
        // puts the table at 110 and moves tempY to 400 before the footer fields are placed.
        if (isHaveBody && !isBody) {
            TableItem tableItem = new TableItem();
            tableItem.setHeight(280);
            tableItem.setName("tabView");
            tableItem.setFieldGroup(groupID);
            tableItem.setWidth(towidth - 10);
            tableItem.setX(20);
            tableItem.setY(tempY + 35);
            panelItem.addObject(tableItem);
            tempY = tempY + 35 + tableItem.getHeight() + 10;
            tempY = setFootFields(fields, oneWidth, panelItem, tempY);
        }
        // A 45-pixel bottom margin is added to the last row position, and the sum becomes the
        // panel height.
        tempY = tempY + 45;
        formPanel.setHeight(tempY);
    }

    /**
     * 功能: 表格下方字段的布局, 返回布局后的Y位置
     * <p/>
     */
    private static int setFootFields(Vector fields, int oneWidth, PanelItem panelItem, int tempY) {
        // Applies the same placement rules as the second pass in setEditForm to the shown fields
        // whose location is 1, starting below the table. Every footer field is added as a regular
        // field, including image fields. It returns the y of the last placed row, not its bottom
        // edge.
        EditField fieldItem;
        int tempX = 0;
        int tempIndex = 0;
        int colNum = 1;
        //初使row列数1
        int size = fields.size();
        for (int i = 0; i < size; i++) {
            fieldItem = (EditField) fields.get(i);
            if (fieldItem.isShow() && 1 == fieldItem.getFieldLocal()) {
                int x = 0;
                int y = 0;
                int width = 0;
                int height = 0;
                int labWidth = 0;
                int index = 0;
                tempIndex++;
                //field的宽度
                if (colNum != fieldItem.getLngRowNum()) {
                    colNum = fieldItem.getLngRowNum();
                    tempX = 20;
                    tempY = tempY + 35;
                }
                if (fieldItem.getLngRowWidth() == 1) {
                    width = oneWidth - 70;
                } else {
                    width = oneWidth - 70 + (fieldItem.getLngRowWidth() - 1) * oneWidth;
                }
                //还需要考虑一下显示的Text的长度
                if (x == 0 && y == 0 && height == 0) {
                    //下面有自动排行的机能
                    if (labWidth == 0) {
                        labWidth = 70;
                    }
                    if (height == 0) {
                        height = 25;
                    }
                    if (index == 0) {
                        index = tempIndex;
                    }
                    // tempX starts at 0, so the first footer field lands at x 20. tempY is already
                    // past the table here, so the y-40 default does not apply.
                    x = tempX;
                    if (x == 0) {
                        tempX = x = 20;
                    }
                    if (tempY == 0) {
                        tempY = y = 40;
                    }
                    y = tempY;
                    tempX = tempX + 10 + width + labWidth;
                }
                FormDataUtil.addFieldInPanel(fieldItem, panelItem, height, width, x, y, labWidth, tempIndex);
            }
        }
        return tempY;
    }
}
