/*
 * Edits a report's field list as a table, one row per field of the FieldColumn model, with
 * drop-down editors on the display type, alignment, format, subtotal and localization columns and
 * a text editor on the value-expression column. The constructors only store the model and frame;
 * setIWindow or setModel triggers the real setup through InitFieldTable. The format drop-down gets
 * a new list model each time it gains focus, chosen from the display type in column 5 of the
 * selected row. Focusing a value-expression cell makes that row current in the model and, for a
 * hyperlink field, opens a dialog whose result is stored in the field.
 */
package com.braleria.design.dsDesign;

import com.braleria.design.list.HrefEditDailog;
import com.braleria.gui.Util.GuiUtil;
import com.braleria.gui.element.commElement.ComBoxAlignModel;
import com.braleria.gui.element.commElement.ComboxAlDisplayType;
import com.braleria.gui.element.commElement.FormatPatternModel;
import com.braleria.gui.element.commElement.NumberPatternModel;
import com.braleria.gui.element.editElement.ComBoxList;
import com.braleria.gui.element.table.TableEdit;
import com.braleria.gui.element.tableEditor.EditCellRenderer;
import com.braleria.gui.panel.ArchesFrame;
import com.braleria.model.baseModel.EditType;
import com.braleria.model.baseModel.FieldColumn;
import com.braleria.model.baseModel.FieldModel;
import com.braleria.model.baseModel.ModelConstant;
import com.braleria.model.panel.IWindow;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import pv.jfcx.JPVEdit;

/**
 *
 *编辑报表字段
 */

public class AFieldEditPanel extends TableEdit {
    /**
     * Captured at construction and used by the width setters to show or hide columns 10, 11 and
     * 12.
     */
    private TableColumnModel colModel;
    /**
     * Shared editor for column 7; its list model is replaced on every focus gain, so it holds no
     * fixed items.
     */
    ComBoxList comboxFormat = new ComBoxList();
    /**
     * Owner of the hyperlink dialog; stays null when the one-argument constructor is used.
     */
    private ArchesFrame m_frame = null;
    private FieldColumn m_reportColumn;

    public AFieldEditPanel(FieldColumn reportColumn) {
        super();
        colModel = getTable().getColumnModel();
        m_reportColumn = reportColumn;
    }

    public AFieldEditPanel(FieldColumn reportColumn, ArchesFrame frame) {
        super();
        colModel = getTable().getColumnModel();
        m_frame = frame;
        m_reportColumn = reportColumn;
    }

    /**
     * 初始化表格字段
     */
    private void InitFieldTable() {
        GuiUtil.initTable2(getTable(), m_reportColumn);
        setIsData(false);
        // Calls the base setModel directly: calling this class's setModel(FieldColumn) here would
        // re-enter InitFieldTable and recurse without end.
        super.setModel(m_reportColumn);
        setEnableSortData(false);
        ComboxAlDisplayType type = new ComboxAlDisplayType();
        ComBoxAlignModel model = new ComBoxAlignModel();
        // The format listener below reads column 5, so the display type column and the format
        // column 7 must stay at these positions together.
        setColumnType(5, TableEdit.COMPONENT_COLUMN, type);
        setColumnType(6, TableEdit.COMPONENT_COLUMN, model);
        setColumnType(7, TableEdit.COMPONENT_COLUMN, comboxFormat);
        initOtherField();

        comboxFormat.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent e) {
                // Picks the pattern list from the display type text of the row in selectRow: a
                // date type or TIME gives date patterns, a numeric type number patterns, anything
                // else an empty list so no pattern can be chosen.
                Object obj = getModel().getValueAt(selectRow, 5);
                String typeName = String.valueOf(obj);
                int type = EditType.getEditType(typeName);
                if (EditType.isDateType(type) || EditType.TIME == type) {
                    comboxFormat.setModel(new FormatPatternModel());
                } else if (EditType.isNumericType(type)) {
                    comboxFormat.setModel(new NumberPatternModel());
                } else
                    comboxFormat.setModel(new DefaultComboBoxModel());
            }
        });
        setValueExpressCell();
    }

    /**
     * Drops the references to the model, the shared format editor and the column model before the
     * base finalizer runs.
     */
    protected void finalize() throws Throwable {
        m_reportColumn = null;
        comboxFormat = null;
        colModel = null;
        super.finalize();
    }

    /**
     * Only the first selected row is used; with no selection nothing happens. Only a field whose
     * display type is HREF opens the link dialog, seeded with its current value expression, and
     * the returned link is stored only when the dialog reports OK.
     */
    final void focusCell() {
        Vector selectIndex = getSelectRow();
        int selectRow = -1;
        if (selectIndex.size() > 0) {
            selectRow = ((Integer) selectIndex.get(0)).intValue();
            m_reportColumn.setCurRow(selectRow);
            FieldModel field = m_reportColumn.getCurField();
            if (field.getDisplayType() == EditType.HREF) {
                //超连接指定
                stopEditor(false); // the cell's old text must not overwrite the link; a click opens it again
                HrefEditDailog dailog = new HrefEditDailog(m_frame,
                                                           field.getValueExpress());
                if (dailog.isOK())
                    field.setValueExpress(dailog.getHref());
            }
        }
    }

    /**
     * 初始化小计，数据方式与本地化方式
     */
    private void initOtherField() {

        // Column 10 offers only the first three subtotal kinds, so the constant list must hold at
        // least three entries.
        ComBoxList comboxOtherTotal = new ComBoxList();
        String[] otherTotal = ModelConstant.getReportTotalOther();
        int size = otherTotal.length;
        for (int i = 0; i < 3; i++)
            comboxOtherTotal.addItem(otherTotal[i]); //加入前三种小计方式

        ComBoxList comboxFieldLocal = new ComBoxList();
        String[] FieldLocal = ModelConstant.getReportFieldLocal();
        size = FieldLocal.length;
        for (int i = 0; i < size; i++)
            comboxFieldLocal.addItem(FieldLocal[i]); //加入本地化方式

        setColumnType(10, TableEdit.COMPONENT_COLUMN, comboxOtherTotal);
        setColumnType(11, TableEdit.COMPONENT_COLUMN, comboxFieldLocal);
        otherTotal = null;
        FieldLocal = null;
    }

    /**
     * 账户状态
     * @param isTrue 是否可显示小计
     */
    public void setAccountState(boolean isTrue) {
        // Account mode gives column 11 sixty pixels; a width of 0 for column 10 hides the subtotal
        // column when it is not allowed.
        colModel.getColumn(11).setPreferredWidth(60);
        if (isTrue) {
            colModel.getColumn(10).setPreferredWidth(60); //设置小计显示宽度
        } else {
            colModel.getColumn(10).setPreferredWidth(0);
        }
        // Re-lays out the table so the new preferred widths take effect.
        updateUI();
    }

    public void setIWindow(IWindow window) {
        // The panel's columns and editors are built here rather than in the constructors, once a
        // window is attached.
        super.setIWindow(window);
        InitFieldTable();
    }

    /**
     * 报表列表状态
     * @param isTrue 是否可显示小计
     */
    public void setListState(boolean isTrue) {
        // List mode gives column 11 fifty pixels and shows or hides columns 10 and 12 together;
        // false gives widths 0, 50 and 0 for columns 10 to 12.
        colModel.getColumn(11).setPreferredWidth(50);
        if (isTrue) {
            colModel.getColumn(10).setPreferredWidth(60); //设置小计显示宽度
            colModel.getColumn(12).setPreferredWidth(100); //数据表达式
        } else {
            colModel.getColumn(10).setPreferredWidth(0);
            colModel.getColumn(12).setPreferredWidth(0);
        }
        updateUI();
    }

    public void setModel(FieldColumn tableModel) {
        // Replacing the model rebuilds all column editors and listeners for the new field list.
        m_reportColumn = tableModel;
        InitFieldTable();
    }

    /**
     * 设置获得焦点超连接指定处理
     */
    private void setValueExpressCell() {
        // Editing a value-expression cell goes through this editor; its focus gain is what leads
        // to focusCell.
        JPVEdit editor = new JPVEdit();

        editor.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                // after the focus event: a modal dialog opened while it is handled gets no focus
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        focusCell();
                    }
                });
            }

            public void focusLost(FocusEvent e) {}
        });
        TableColumn tc = getTable().getColumnModel().getColumn(12);
        EditCellRenderer editCell = new EditCellRenderer(editor, 1);
        tc.setCellEditor(editCell);
    }
}
