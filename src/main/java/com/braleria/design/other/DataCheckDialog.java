/*
 * Provides a Swing dialog for viewing and editing the validation rules of one of seven scopes,
 * picked by the rule-type constant. A constructor records the scope and ids. initPanel then sets a
 * title, builds the toolbar and gets a DataCheckModel. It has setTableModel load that scope's rows
 * into the model and lays the table out in the content pane. Toolbar events reach propertyChange,
 * where save commits the cell editor and then saves the model, new adds a row through addItem, and
 * delete removes the current row. The rule type fixed at construction decides which loader runs,
 * which add method runs and which table columns are widened or collapsed.
 */
package com.braleria.design.other;

import com.braleria.gui.element.table.TableEdit;
import com.braleria.gui.panel.ArchesDialog;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Env;
import com.braleria.model.Util.Log;
import com.braleria.model.baseGui.ABorder;
import com.braleria.model.dataCheck.DataCheckModel;
import com.braleria.model.panel.ITableDisplay;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.table.TableColumnModel;

public class DataCheckDialog extends ArchesDialog {
    /**
     * 字段检验
     */
    public final static int EDITFIELD = 0;
    /**
     * 单据行编辑
     */
    public final static int EDIT = 1;
    /**
     * 单据编辑
     */
    public final static int BILL = 2;
    /**
     * 单据内字段检验
     */
    public final static int BILLFIELD = 3;
    /**
     * 过程检验
     */
    public final static int PROCESS = 4;
    /**
     * 过程字段检验
     */
    public final static int PROCESSFIELD = 5;
    /**
     * 按钮检验
     */
    public final static int BUT = 6;

    /**
     * Shared by every step: setTableModel fills it and installs it as the table model, addItem and
     * propertyChange add, save and delete through it, and disposePanel clears it.
     */
    private DataCheckModel m_CheckModel;
    private TableEdit fieldTable;
    private JPanel curPanel;
    /**
     * 字段的定义
     * <p/>
     */
    private Vector m_editFields = null;
    /**
     * Each constructor overwrites this with one of the seven constants. Any other value gets the
     * fallback title, loads nothing in setTableModel and makes addItem do nothing.
     */
    private int m_typeRule = EDITFIELD;
    /**
     * Only the ids for the current rule type are read: m_idEdit for EDIT, EDITFIELD, PROCESS and
     * PROCESSFIELD, m_idBill for BILL and BILLFIELD, m_idBut for BUT, and m_idSystem for all of
     * them.
     */
    private int m_idEdit = 0;
    private int m_idBill = 0;
    private int m_idBut = 0;
    private int m_idSystem = 0;

    /**
     * 功能: 构造函数
     * <p/>
     *
     * @param parent     画面对象
     * @param modal      modal
     * @param typeRule   检验类型
     * @param editFields 字段的定义
     * @param idEdit     编辑ID
     * @param idBill     单据ID
     * @param idSystem   系统ID
     */
    public DataCheckDialog(JFrame parent, boolean modal, int typeRule, Vector editFields,
                           int idEdit, int idBill, int idSystem) {
        // The fields must be assigned before initPanel, because initPanel reads the rule type, the
        // ids and editFields while it builds the table.
        super(parent, modal);
        m_idEdit = 0;
        m_idBill = 0;
        m_idBut = 0;
        m_idSystem = 0;
        m_typeRule = typeRule;
        m_idEdit = idEdit;
        m_idBill = idBill;
        m_idSystem = idSystem;
        this.m_editFields = editFields;
        initPanel();
    }

    /**
     * 功能: 按钮检验用构造函数
     * <p/>
     *
     * @param parent   画面对象
     * @param modal    modal
     * @param idBut    按钮ID
     * @param idSystem 系统ID
     */
    public DataCheckDialog(JDialog parent, boolean modal, int idBut, int idSystem) {
        // This constructor always uses the BUT scope and never sets m_editFields, so the two field
        // combo boxes are built with no items.
        super(parent, modal);
        m_idEdit = 0;
        m_idBill = 0;
        m_idBut = 0;
        m_idSystem = 0;
        m_typeRule = BUT;
        m_idBut = idBut;
        m_idSystem = idSystem;
        initPanel();
    }

    /**
     * 功能: 增加新的检验
     * <p/>
     */
    private void addItem() {
        // EDITFIELD and BILLFIELD share addField. Any unknown rule type adds nothing.
        if (m_typeRule == EDIT) {
            m_CheckModel.addEditField();
        } else if (m_typeRule == EDITFIELD) {
            m_CheckModel.addField();
        } else if (m_typeRule == BILL) {
            m_CheckModel.addBillField();
        } else if (m_typeRule == BILLFIELD) {
            m_CheckModel.addField();
        } else if (m_typeRule == PROCESS) {
            m_CheckModel.addProcess();
        } else if (m_typeRule == PROCESSFIELD) {
            m_CheckModel.addProcessField();
        } else if (m_typeRule == BUT) {
            m_CheckModel.addbutField();
        }
    }

    /**
     * 功能: 释放画面持有的对象
     * <p/>
     */
    public void disposePanel() {

        // Only drops references. The window itself is not disposed here, and getTablePanel returns
        // null afterwards.
        curPanel = null;
        fieldTable = null;
        m_CheckModel = null;
        m_editFields = null;
    }

    /**
     * Gets the table panel of this dialog
     *
     * @return The tablePanel value
     */
    public ITableDisplay getTablePanel() {
        return fieldTable;
    }

    /**
     * 功能: 初始化画面内容
     * <p/>
     */
    private void initPanel() {
        // Any exception during setup is only logged, which can leave the dialog partly built.
        try {
            // The three field-level types share one title, BUT has its own, and EDIT, BILL and
            // PROCESS fall through to the third.
            if (m_typeRule == EDITFIELD || m_typeRule == BILLFIELD || m_typeRule == PROCESSFIELD) {
                this.setTitle(BundleData.getSetString("\u5b57\u6bb5\u9a8c\u8bc1\u5b9a\u4e49"));
            } else if (m_typeRule == BUT) {
                this.setTitle(BundleData.getSetString("\u9a8c\u8bc1\u5b9a\u4e49"));
            } else {
                this.setTitle(BundleData.getSetString("\u7f16\u8f91\u9a8c\u8bc1\u5b9a\u4e49"));
            }
            // The toolbar type and the context flag are set before setToolbarVisible and
            // getToolbar run.
            typeToolbarID = -10;
            Env.setContext(ctx, "#ISNOTROOT#", 0);
            setToolbarVisible();
            // 定义数据模型
            m_CheckModel = DataCheckModel.getDataCheckModelDesign();
            // Registers the dialog for the model's data-update notifications.
            m_CheckModel.addUpdateDataListener(this);
            // 增加table内容
            setTable();
            // The default content pane is used as the layout root, with the toolbar at the top and
            // the table in the centre at a preferred 800 by 600.
            curPanel = (JPanel) this.getContentPane();
            curPanel.setPreferredSize(new Dimension(800, 600));
            curPanel.setLayout(new BorderLayout());
            curPanel.add(getToolbar(), BorderLayout.NORTH);
            curPanel.add(fieldTable, BorderLayout.CENTER);
            addStatusPanel(curPanel);
            setOpenState();
        } catch (Exception ex) {
            Log.error("initPanel", ex);
        }
    }

    /**
     * 功能: 工具栏事项处理
     * <p/>
     *
     * @param e PropertyChangeEvent
     */
    public void propertyChange(PropertyChangeEvent e) {
        // The base handler sees every event first. Property names are then matched ignoring case.
        try {
            super.propertyChange(e);
            String prop = e.getPropertyName();
            if (prop.equalsIgnoreCase("SAVEACTION")) {
                // Stops the cell editor first so a value still being typed reaches the model
                // before save. The data-changed and current-row keys are then reset to -1 and the
                // toolbar enablement is refreshed.
                fieldTable.stopEditor(true);
                m_CheckModel.save();
                Env.setContext(ctx, "#DATACHANGED#", -1);
                Env.setContext(ctx, "#CURROW#", -1);
                changeToolbarEnable();
            } else if (prop.equalsIgnoreCase("NEWEDIT")) {
                addItem();
            } else if (prop.equalsIgnoreCase("DELETEEDIT")) {
                // Deletes the table's current row, then clears the current-row key so toolbar
                // actions that need a selection are re-evaluated.
                m_CheckModel.delete(fieldTable.getCurRow());
                Env.setContext(ctx, "#CURROW#", -1);
                changeToolbarEnable2("#CURROW#");
            }
        } catch (Exception ex) {
            Log.error("propertyChange", ex);
        }
    }

    /**
     * 功能: 增加Table
     * <p/>
     */
    private void setTable() {
        // Sorting is off, and the table is wired to this dialog as its window and as a property
        // listener.
        fieldTable = new TableEdit();
        fieldTable.setIWindow(this);
        fieldTable.setEnableSortData(false);
        fieldTable.addTablePropertyListener(this);
        fieldTable.setIsData(false);
        setTableModel();
        fieldTable.setBorder(ABorder.getABorder());
    }

    /**
     * 功能: 设定model
     * <p/>
     */
    private void setTableModel() {
        // The model is loaded for the scope's id before it is handed to the table, so the columns
        // exist when the column types and widths are set below.
        if (m_typeRule == EDIT) {
            m_CheckModel.setEditAllCheck(m_idEdit, m_idSystem);
        } else if (m_typeRule == EDITFIELD) {
            m_CheckModel.setEditAllFieldsCheck(m_idEdit, m_idSystem);
        } else if (m_typeRule == BILL) {
            m_CheckModel.setBillAllCheck(m_idBill, m_idSystem);
        } else if (m_typeRule == BILLFIELD) {
            m_CheckModel.setBillAllFieldsCheck(m_idBill, m_idSystem);
        } else if (m_typeRule == PROCESS) {
            m_CheckModel.setProcessCheck(m_idEdit, m_idSystem);
        } else if (m_typeRule == PROCESSFIELD) {
            m_CheckModel.setProcessFieldsCheck(m_idEdit, m_idSystem);
        } else if (m_typeRule == BUT) {
            m_CheckModel.setButFieldsCheck(m_idBut, m_idSystem);
        }
        fieldTable.setModel(m_CheckModel);
        // The rule-type editor lists every string from getTypeRule in order.
        JComboBox comboxRuleType = new JComboBox();
        String[] totalModel = m_CheckModel.getTypeRule();
        int size = totalModel.length;
        for (int i = 0; i < size; i++) {
            comboxRuleType.addItem(totalModel[i]);
        }
        JComboBox comboxField = new JComboBox();
        // Each field list starts with a null entry so a cell can be left empty. Each column gets
        // its own JComboBox instance even when the entries are the same.
        if (null != m_editFields) {
            size = m_editFields.size();
            comboxField.addItem(null);
            for (int i = 0; i < size; i++) {
                comboxField.addItem(m_editFields.get(i));
            }
        }
        JComboBox comboxProcessField = new JComboBox();
        if (null != m_editFields) {
            size = m_editFields.size();
            comboxProcessField.addItem(null);
            for (int i = 0; i < size; i++) {
                comboxProcessField.addItem(m_editFields.get(i));
            }
        }
        // 26: 下拉框列
        fieldTable.setColumnType(0, TableEdit.COMPONENT_COLUMN, comboxField);
        // 过程字段
        fieldTable.setColumnType(1, TableEdit.COMPONENT_COLUMN, comboxProcessField);
        // Columns 0, 1 and 2 are edited through these combo boxes.
        fieldTable.setColumnType(2, TableEdit.COMPONENT_COLUMN, comboxRuleType);
        TableColumnModel colModel = fieldTable.getTable().getColumnModel();
        // A preferred width of 0 collapses a column. The field-level types collapse columns 13 and
        // 3 to 5 and show exactly one of columns 0 and 1 at 100: column 1 for PROCESSFIELD, column
        // 0 otherwise. The other types collapse columns 0 and 1 and show column 13 at 80.
        if (m_typeRule == EDITFIELD || m_typeRule == BILLFIELD || m_typeRule == PROCESSFIELD) {
            colModel.getColumn(13).setPreferredWidth(0);
            if (m_typeRule == PROCESSFIELD) {
                colModel.getColumn(0).setPreferredWidth(0);
                colModel.getColumn(1).setPreferredWidth(100);
            } else {
                colModel.getColumn(0).setPreferredWidth(100);
                colModel.getColumn(1).setPreferredWidth(0);
            }
            colModel.getColumn(3).setPreferredWidth(0);
            colModel.getColumn(4).setPreferredWidth(0);
            colModel.getColumn(5).setPreferredWidth(0);
        } else {
            colModel.getColumn(0).setPreferredWidth(0);
            colModel.getColumn(1).setPreferredWidth(0);

            colModel.getColumn(13).setPreferredWidth(80);
        }
        // BUT also collapses columns 3 to 5, on top of the non-field settings above.
        if (m_typeRule == DataCheckDialog.BUT) {
            colModel.getColumn(3).setPreferredWidth(0);
            colModel.getColumn(4).setPreferredWidth(0);
            colModel.getColumn(5).setPreferredWidth(0);
        }
        totalModel = null;
        // The field list is released once the combo boxes hold its entries.
        m_editFields = null;
    }
}
