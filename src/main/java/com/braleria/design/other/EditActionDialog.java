/*
 * A dialog that lists and edits actions in a table. All loading, adding, deleting and saving is
 * handed to the shared EditActionModel; the dialog only turns toolbar events into model calls.
 * Each constructor stores its ids and a type rule, then calls initPanel. initPanel fetches the
 * model, registers the dialog as its update listener, builds and binds the table, and lays out the
 * toolbar, table and status panel. The type rule fixed at construction decides three things: which
 * loader fills the model, which add method NEWEDIT calls, and which columns are collapsed.
 */
package com.braleria.design.other;

import com.braleria.gui.element.table.TableEdit;
import com.braleria.gui.panel.ArchesDialog;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Env;
import com.braleria.model.Util.Log;
import com.braleria.model.baseGui.ABorder;
import com.braleria.model.dataCheck.EditActionItem;
import com.braleria.model.dataCheck.EditActionModel;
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

/**
 * <p>Description:编辑动作对话框，所有增加调整工作全部放入Model里面，Frame和Panel只负责显示</p>
 * <p>它目前使用在表单、单据和界面按钮操作上</p>
 */
public class EditActionDialog extends ArchesDialog {

    /** 编辑动作 */
    public static final int EDIT = 0;
    /** 表单字段动作 */
    public static final int EDITFIELD = 1;
    /** 单据字段动作 */
    public static final int BILLFIELD = 2;
    /** 单据动作 */
    public static final int BILL = 3;
    /** 单据按钮动作 */
    public static final int BILLACTIONFIELD = 4;
    /** 列表按钮动作 */
    public static final int LISTACTIONFIELD = 5;
    /** 界面编辑按钮动作 */
    public static final int EDITBUTACTION = 6;

    /** 当前画板--即放ModelEditTable的JPanel */
    private JPanel curPanel;

    /** 编辑动作ModelEditTable，显示编辑动作信息 */
    private TableEdit fieldTable;

    /** 编辑动作Model，处理编辑动作的管理工作 */
    private EditActionModel m_EditActionModel;

    /** 动作关联的字段列表*/
    private Vector m_editFields = null;

    /** 编辑ID */
    private int m_idEdit = 0;

    /** 单据ID */
    private int m_idBill = 0;

    /** 列表ID */
    private int m_idList = 0;

    /** 按钮ID */
    private int m_idBut = 0;

    /** soure的系统ID */
    private int m_idSystem = 0;

    /** 动作属于单据后面的还是表单体后面，=FALSE单据后面，=true表单体后面 */
    private boolean m_isHaveBody = false;

    /** 选择动作时候标志，0=编辑动作，1=表单字段动作，2=单据字段动作，3=单据动作 */
    private int m_typeRule = 0;

     /**
     * 构造函数                                                                           <br>
     * isHaveBody 用来标识编辑动作是针对单据后面还是表单体后面                              <br>
     * @param idEdit 字段ID或者是编辑ID
     */
    public EditActionDialog(JFrame parent, boolean modal, int typeRule, Vector editFields, int idEdit,
            int idBill, int idSystem, boolean isHaveBody) {
        // Every id and the type rule must be stored before initPanel, because setTableModel reads
        // them to choose the loader and the column widths.
        super(parent, modal);
        m_idSystem = idSystem;
        m_typeRule = typeRule;
        m_idEdit = idEdit;
        m_idBill = idBill;
        m_editFields = editFields;
        m_isHaveBody = isHaveBody;
        initPanel();
    }

    /**
     * Button variant: the type rule is forced to EDITBUTACTION and m_editFields stays null, so the
     * column-0 combo holds only its leading null entry.
     */
    public EditActionDialog(JDialog parent, boolean modal, int idBut, int idSystem) {
        super(parent, modal);
        m_idBut = idBut;
        m_idSystem = idSystem;
        m_typeRule = EDITBUTACTION;
        initPanel();

    }


    /**
     * Same as the first constructor, except that m_isHaveBody keeps its default of false.
     */
    public EditActionDialog(JFrame parent, boolean modal, int typeRule, Vector editFields, int idEdit,
            int idBill, int idSystem) {
        super(parent, modal);
        m_idSystem = idSystem;
        m_typeRule = typeRule;
        m_idEdit = idEdit;
        m_idBill = idBill;
        m_editFields = editFields;
        initPanel();
    }

    /**
     * Maps the type rule to a model add method. EDITFIELD and BILLFIELD share addFieldEditAction,
     * and LISTACTIONFIELD and BILLACTIONFIELD share addButAction. A rule outside the seven
     * constants adds nothing.
     */
    private void addItem() {
        if (m_typeRule == EDITFIELD) {
            m_EditActionModel.addFieldEditAction();
        } else if (m_typeRule == EDIT) {
            m_EditActionModel.addEditAction();
        } else if (m_typeRule == BILLFIELD) {
            m_EditActionModel.addFieldEditAction();
        } else if (m_typeRule == BILL) {
            m_EditActionModel.addBillEditAction();
        } else if (m_typeRule == LISTACTIONFIELD || m_typeRule == BILLACTIONFIELD) {
            m_EditActionModel.addButAction();
        } else if (m_typeRule == EDITBUTACTION) {
            m_EditActionModel.addEditButAction();
        }
    }

    /**
     * Releases the dialog's references to its panel, table, model and field list. propertyChange
     * checks the model for null only in the #TABLESELECT# branch.
     */
    public void disposePanel() {
        curPanel = null;
        fieldTable = null;
        m_EditActionModel = null;
        m_editFields = null;
    }

    /**
     * Hands the TableEdit to the base dialog as its ITableDisplay. It is null before setTable runs
     * and after disposePanel.
     */
    public ITableDisplay getTablePanel() {
        return fieldTable;
    }

    private void initPanel() {
        try {
            // typeToolbarID and the #ISNOTROOT# context value are set before setToolbarVisible, so
            // the base dialog builds the toolbar with them in place.
            this.setTitle(BundleData.getSetString("界面动作定义"));
            typeToolbarID = -10;
            Env.setContext(this.ctx, "#ISNOTROOT#", 0);
            this.setToolbarVisible();
            // The model must exist before setTable, because setTableModel loads data into it and
            // binds it to the table.
            m_EditActionModel = EditActionModel.getEditActionModelDesign();
            m_EditActionModel.addUpdateDataListener(this);
            setTable();

            //设置JPANEL，JPANEL才能做工具框，状态框
            curPanel = (JPanel) getContentPane();
            curPanel.setPreferredSize(new Dimension(800, 500));
            curPanel.setLayout(new BorderLayout());
            curPanel.add(getToolbar(), BorderLayout.NORTH);
            curPanel.add(fieldTable, BorderLayout.CENTER);
            this.addStatusPanel(curPanel);
            this.setOpenState();
        } catch (Exception ex) {
            // Any failure during setup is only logged, so the dialog can open partly built.
            Log.error("initPanel", ex);
        }
    }

    public void propertyChange(PropertyChangeEvent e) {

        try {
            // The base class handles the event first; the property names below are then matched
            // case-insensitively.
            super.propertyChange(e);
            String prop = e.getPropertyName();
            if (prop.equalsIgnoreCase("SAVEACTION")) { // 保存编辑动作
                // stopEditor(true) commits the cell being edited, so its value is in the model
                // before save runs.
                fieldTable.stopEditor(true);
                m_EditActionModel.save();
                // After a save, #DATACHANGED# and #CURROW# are both reset to -1 before the toolbar
                // enablement is recomputed.
                Env.setContext(this.ctx, "#DATACHANGED#", -1);
                Env.setContext(this.ctx, "#CURROW#", -1);
                changeToolbarEnable();
            } //增加编辑动作
            else if (prop.equalsIgnoreCase("NEWEDIT")) {
                addItem();
            } //删除编辑动作
            else if (prop.equalsIgnoreCase("DELETEEDIT")) {
                // Deletes the table's current row from the model, then clears the current row so
                // that row-dependent toolbar buttons are re-evaluated.
                m_EditActionModel.delete(fieldTable.getCurRow());
                Env.setContext(this.ctx, "#CURROW#", -1);
                changeToolbarEnable2("#CURROW#");
            } //修改当前MODEL的游标
            else if (prop.equalsIgnoreCase("#TABLESELECT#")) {
                // The model is null after disposePanel, so selection events that arrive later are
                // ignored.
                if (null != m_EditActionModel) {
                    m_EditActionModel.setCurRow(fieldTable.getCurRow());
                }
            }
        } catch (Exception ex) {
            Log.error("propertyChange", ex);
        }
    }

    private void setTable() {
        // Sorting is disabled, so the row index from getCurRow is passed straight to the model as
        // its row.
        fieldTable = new TableEdit();
        fieldTable.setIWindow(this);
        fieldTable.setEnableSortData(false);
        fieldTable.addTablePropertyListener(this);
        fieldTable.setIsData(false);
        // setTableModel needs fieldTable to exist, because it binds the loaded model to the table
        // and sets column editors on it.
        setTableModel();
        fieldTable.setBorder(ABorder.getABorder());

    }

    private void setTableModel() {
        // EDITFIELD and EDIT load by m_idEdit; BILLFIELD, BILL, BILLACTIONFIELD and
        // LISTACTIONFIELD load by m_idBill; EDITBUTACTION loads by m_idBut. All seven use
        // m_idSystem.
        if (m_typeRule == EDITFIELD) {
            m_EditActionModel.setEditField(m_idEdit, m_idSystem);
        } else if (m_typeRule == EDIT) {
            m_EditActionModel.setEditActions(m_idEdit, m_idSystem);
        } else if (m_typeRule == BILLFIELD) {
            m_EditActionModel.setBillField(m_idBill, m_idSystem);
        } else if (m_typeRule == BILL) {
            m_EditActionModel.setBillActions(m_idBill, m_idSystem);
        } else if (m_typeRule == BILLACTIONFIELD) {
            m_EditActionModel.setBillButFields(m_idBill, m_idSystem);
        } else if (m_typeRule == LISTACTIONFIELD) {
            m_EditActionModel.setListButFields(m_idBill, m_idSystem);
        } else if (m_typeRule == EDITBUTACTION) {
            m_EditActionModel.setBut(m_idBut, m_idSystem);
        }
        // The table is bound only after the loader has filled the model.
        fieldTable.setModel(m_EditActionModel);

        // The field combo starts with a null entry so that a row can have no field. For example,
        // three edit fields give four combo items.
        int size = 0;
        JComboBox comboxField = new JComboBox();
        if (null != m_editFields) {
            size = m_editFields.size();
        }
        comboxField.addItem(null);
        for (int i = 0; i < size; i++) {
            comboxField.addItem(m_editFields.get(i));
        }
        JComboBox typeAction = new JComboBox();
        String[] typeActions = EditActionItem.getTypeActions();
        size = typeActions.length;
        for (int i = 0; i < size; i++) {
            typeAction.addItem(typeActions[i]);
        }

        // Column 0 is edited with the field combo and column 5 with the action-type combo.
        fieldTable.setColumnType(0, TableEdit.COMPONENT_COLUMN, comboxField);
        fieldTable.setColumnType(5, TableEdit.COMPONENT_COLUMN, typeAction);
        TableColumnModel colModel = fieldTable.getTable().getColumnModel();
        //隐藏ID列
        if (m_typeRule == EDITFIELD || m_typeRule == BILLFIELD || m_typeRule == EDITBUTACTION) {
            colModel.getColumn(1).setPreferredWidth(0);
            if (m_typeRule == EDITBUTACTION) {
                colModel.getColumn(0).setPreferredWidth(0);
            }
        } else if (m_typeRule == EDIT || m_typeRule == BILL) {
            colModel.getColumn(0).setPreferredWidth(0);
            colModel.getColumn(1).setPreferredWidth(0);
            if (m_typeRule == BILL) {
                colModel.getColumn(7).setPreferredWidth(70);
            }
        } else if (m_typeRule == LISTACTIONFIELD || m_typeRule == BILLACTIONFIELD) {
            colModel.getColumn(0).setPreferredWidth(0);
        }
        // Only EDITBUTACTION, EDIT and BILL size columns 8 and 9, so the models loaded for these
        // rules must have at least ten columns.
        if (m_typeRule == EDITBUTACTION || m_typeRule == EDIT || m_typeRule == BILL) {
            colModel.getColumn(8).setPreferredWidth(80);
            colModel.getColumn(9).setPreferredWidth(60);
        }
        typeActions = null;
    }
}
