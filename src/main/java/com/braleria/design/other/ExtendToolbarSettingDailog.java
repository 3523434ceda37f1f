/*
 * A dialog for editing the extended toolbar buttons held in a ToolBarExtModel supplied by the
 * caller. The table name and connection name select the data that fills the edit-field combo. The
 * constructor registers the dialog on the model, builds the table and its editors, then lays out
 * the panel. Toolbar events arrive through propertyChange, which keeps selectRow current and uses
 * it when CONFIRM opens the field settings for a button. Edits made through the idEdit reference
 * editor arrive through vetoableChange and are written into the model's current item.
 */
package com.braleria.design.other;

import com.braleria.gui.element.editElement.ComBox;
import com.braleria.gui.element.editElement.ComBoxList;
import com.braleria.gui.element.editElement.SystemTextRef;
import com.braleria.gui.element.table.TableEdit;
import com.braleria.gui.panel.ArchesDialog;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Env;
import com.braleria.model.Util.Log;
import com.braleria.model.baseGui.ABorder;
import com.braleria.model.dataModel.AButtonModel;
import com.braleria.model.dataModel.AhTable;
import com.braleria.model.dataModel.ToolBarExtModel;
import com.braleria.model.panel.ITableDisplay;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * <p>Title: 扩展工具栏设置</p>
 */
public class ExtendToolbarSettingDailog extends ArchesDialog implements VetoableChangeListener {
    /** 当前画板--即放ModelEditTable的JPanel */
    private JPanel curPanel;

    /** 编辑动作ModelEditTable，显示编辑动作信息 */
    private TableEdit fieldTable;

    /** 扩展工具框Model，处理扩展工具框的管理工作 */
    private ToolBarExtModel m_toolbarExtModel = null;

    private SystemTextRef listIDElement = null;
    private String m_TableName = "";
    private String m_connName = "";
    private int selectRow = -1;

    /**
     * 构造函数  <br>
     * 设置标题和typeToolbarID <br>
     */
    public ExtendToolbarSettingDailog(JFrame parent, boolean modal, ToolBarExtModel toolbarExtModel
            , String tableName, String connName) {
        // The model is stored before setTable, because setTable binds it to the table and reads
        // its reference types.
        super(parent, modal);
        try {
            this.setTitle(BundleData.getSetString("扩展工具栏设置"));
            typeToolbarID = -16;
            //添加自身为侦听，让其响应动作
            m_toolbarExtModel = toolbarExtModel;
            m_toolbarExtModel.addUpdateDataListener(this);

            m_TableName = tableName;
            m_connName = connName;

            setTable();
            initPanel();
        } catch (Exception ex) {
            // A failure anywhere in construction is only logged, so the dialog can be left without
            // a table or layout.
            Log.error("ExtendToolbarSettingDailog", ex);
        }
    }

    /** 扩展工具栏字段设置 */
    private void EditFieldsSetting(int idBut, int idSystem) {
        // Opens a modal DataCheckDialog owned by this dialog for the given button and system ids.
        new DataCheckDialog(this, true, idBut, idSystem);
    }

    public void disposePanel() {
        curPanel = null;
        fieldTable = null;
        m_toolbarExtModel = null;
    }

    public ITableDisplay getTablePanel() {
        return fieldTable;
    }

    private void initPanel() {
        //设置JPANEL，JPANEL才能做工具框，状态框
        curPanel = (JPanel) getContentPane();
        // The content pane gets a preferred size of 800 by 600, with the toolbar at the top and
        // the table in the centre.
        curPanel.setPreferredSize(new Dimension(800, 600));
        curPanel.setLayout(new BorderLayout());
        curPanel.add(getToolbar(), BorderLayout.NORTH);
        curPanel.add(fieldTable, BorderLayout.CENTER);

        this.addStatusPanel(curPanel);
        this.setOpenState();
    }

    private void loadRefObject(ComBox combox) {
        combox.removeAllItems();
        selectRow = fieldTable.getTable().getSelectedRow();
        m_toolbarExtModel.getButtonModel(selectRow).getActionName();
        Vector refObjects = null;
        combox.addItem(null);
        if (null != refObjects) {
            int size = refObjects.size();
            for (int i = 0; i < size; i++) {
                combox.addItem(refObjects.get(i));
            }
        }
    }

    public void propertyChange(PropertyChangeEvent e) {
        try {
            super.propertyChange(e);
            String prop = e.getPropertyName();
            // The editor is stopped first so that the value being typed is saved. The data-changed
            // flag is then reset to -1.
            if (prop.equalsIgnoreCase("SAVEACTION")) {
                fieldTable.stopEditor(true);
                m_toolbarExtModel.saveItem();
                Env.setContext(this.ctx, "#DATACHANGED#", -1);
                changeToolbarEnable2("#DATACHANGED#");
            } //增加编辑动作
            else if (prop.equalsIgnoreCase("NEWEDIT")) {
                // Adding or deleting sets #DATACHANGED# to 1 and refreshes the toolbar state that
                // depends on that flag.
                m_toolbarExtModel.add();
                Env.setContext(this.ctx, "#DATACHANGED#", 1);
                changeToolbarEnable2("#DATACHANGED#");
            } //删除编辑动作
            else if (prop.equalsIgnoreCase("DELETEEDIT")) {
                m_toolbarExtModel.delete(fieldTable.getCurRow());
                Env.setContext(this.ctx, "#DATACHANGED#", 1);
                changeToolbarEnable2("#DATACHANGED#");
            } //修改当前MODEL的游标
            else if (prop.equalsIgnoreCase("#TABLESELECT#") ||
                    prop.equalsIgnoreCase("#TABLEMOVE#")) {
                // The event's new value is the row index as an Integer. It is kept in selectRow so
                // that a later CONFIRM uses the same row. A non-Integer value fails the cast and
                // is caught and logged below.
                selectRow = ((Integer) e.getNewValue()).intValue();
                m_toolbarExtModel.setCurRow(selectRow);
                Env.setContext(ctx, "#CURROW#", selectRow);
                changeToolbarEnable2("#CURROW#");
            } //字段设置
            else if (prop.equalsIgnoreCase("CONFIRM")) {
                // CONFIRM reads the button key and system id from the row stored by the last
                // #TABLESELECT# or #TABLEMOVE# event.
                int idBut = m_toolbarExtModel.getButtonModel(selectRow).getKey();
                int idSystem = m_toolbarExtModel.getButtonModel(selectRow).
                        getSystemID();
                EditFieldsSetting(idBut, idSystem);
            }
        } catch (Exception ex) {
            Log.error("propertyChange", ex);
        }
    }

    private void setTable() {
        fieldTable = new TableEdit();
        fieldTable.setIWindow(this);
        fieldTable.setEnableSortData(false);
        fieldTable.addTablePropertyListener(this);
        fieldTable.setIsData(false);
        fieldTable.setModel(m_toolbarExtModel);

        // Column 0 offers the model's reference types with no null entry. Column 2, filled below,
        // starts with a null entry followed by the rows from AhTable.getDataVector2.
        ComBoxList comboxRefType = new ComBoxList();
        Vector refType = m_toolbarExtModel.getRefType();
        int size = refType.size();
        for (int i = 0; i < size; i++) {
            comboxRefType.addItem(refType.get(i));
        }
        fieldTable.setColumnType(0, TableEdit.COMPONENT_COLUMN, comboxRefType);

        //得到编辑对象
        AhTable table = new AhTable(m_TableName, m_connName);
        ComBoxList comboxEditField = new ComBoxList();
        comboxEditField.addItem(null);
        refType = table.getDataVector2();
        size = refType.size();
        for (int i = 0; i < size; i++) {
            comboxEditField.addItem(refType.get(i));
        }
        fieldTable.setColumnType(2, TableEdit.COMPONENT_COLUMN, comboxEditField);

        fieldTable.setBorder(ABorder.getABorder());

        //编辑ID
        listIDElement = new SystemTextRef("idEdit", this, 7, 0, "", "");
        listIDElement.addVetoableChangeListener(this);
        fieldTable.setColumnType(7, TableEdit.COMPONENT_COLUMN, listIDElement);

        table = null;
        refType = null;
    }

    //设置数据
    public void vetoableChange(PropertyChangeEvent e) throws
            PropertyVetoException {
        String name = e.getPropertyName();
        Object value = e.getNewValue();

        // Every event marks the current item's state as 1. Only "idEdit" copies the id, the source
        // system id and the editor text. The title is replaced only when it is blank after
        // trimming, so "  " is overwritten but "Save" is kept.
        AButtonModel item = m_toolbarExtModel.getCurField();
        item.setState(1);
        if (name.equalsIgnoreCase("idEdit")) { //当编辑变更时候，判断是否赋值title
            int idEdit = ((Integer) value).intValue();
            item.setEditID(idEdit);
            item.setSystemSourceID(listIDElement.getSystemID());
            item.setEditTitle(listIDElement.getText());
            if (item.getTitle().trim().length() == 0) {
                item.setTitle(listIDElement.getText());
            }
        }
        // Any edit from the reference editor sets #DATACHANGED# to 1, just as add and delete do.
        Env.setContext(this.ctx, "#DATACHANGED#", 1);
        changeToolbarEnable2("#DATACHANGED#");

    }

}
