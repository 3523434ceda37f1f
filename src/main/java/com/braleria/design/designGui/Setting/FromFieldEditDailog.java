/*
 * Shows the fields of a FormFieldModel in an editable table inside a dialog, with a toolbar above
 * and a status panel below. The dialog registers itself as a listener on both the model and the
 * table, so save requests and value updates arrive through propertyChange. A save commits the
 * table, saves the model and refreshes the toolbar state. Two flags are kept: whether any save
 * happened, which callers read through isSaveChange, and whether an update came in since the last
 * save, which triggers a reminder to regenerate the layout.
 */
package com.braleria.design.designGui.Setting;

import com.braleria.gui.element.table.TableEdit;
import com.braleria.gui.panel.ArchesDialog;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Env;
import com.braleria.model.Util.Log;
import com.braleria.model.Util.Misc;
import com.braleria.model.baseGui.ABorder;
import com.braleria.model.baseGui.AJSplitPane;
import com.braleria.model.billModel.FormFieldModel;
import com.braleria.model.panel.ITableDisplay;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 *
 * <p>Description:表单修改字段属性窗体</p>
 *
 */

public class FromFieldEditDailog extends ArchesDialog {
    //主面板
    private JPanel curPanel;
    //表格对象
    private TableEdit fieldTable;
    private FormFieldModel m_editFieldModel;
    private Dimension sSize;
    /**
     * Set by any "#UPDATEVALUE#" event and cleared after every save; it only decides whether the
     * regenerate reminder is shown.
     */
    private boolean m_isChangeGroup = false;
    /**
     * Becomes true on the first successful save and is never reset by this class.
     */
    private boolean m_isSaveChange = false;

    /**
     * 字段对话框
     * @param parent JFrame
     * @param modal boolean
     * @param editFieldModel FormFieldModel
     * @param title String
     * @param isBody boolean
     * @param isHaveGroup boolean
     */

    public FromFieldEditDailog(JFrame parent, boolean modal, FormFieldModel
                               editFieldModel, String title, boolean isBody,
                               boolean isHaveGroup) {
        super(parent, modal);
        this.setTitle(title);
        initDailog(editFieldModel, isBody, isHaveGroup);
    }

    /**
     * 字段对话框
     * @param parent JDialog
     * @param modal boolean
     * @param editFieldModel FormFieldModel
     * @param title String
     * @param isBody boolean
     * @param isHaveGroup boolean
     */

    public FromFieldEditDailog(JDialog parent, boolean modal,
                               FormFieldModel editFieldModel, String title,
                               boolean isBody, boolean isHaveGroup) {
        super(parent, modal);
        this.setTitle(title);
        initDailog(editFieldModel, isBody, isHaveGroup);
    }

    /**
     * 销毁
     */
    public void disposePanel() {
        // Drops the panel, table and screen-size references; after this getTablePanel returns
        // null.
        curPanel = null;
        fieldTable = null;
        sSize = null;
    }

    /**
     * 初始化中心抬头
     * @return JComponent
     */
    private JComponent getCenter() {
        JSplitPane splitPane = new AJSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        // The divider sits 100 pixels short of the full screen width, e.g. 1820 on a 1920-wide
        // screen, so sSize must already be set (initPanel does this first). Only the left side is
        // filled.
        splitPane.setDividerLocation(new Double(sSize.getWidth()).intValue() - 100);
        fieldTable.setEnableSortData(false);
        fieldTable.setBorder(ABorder.getABorder());
        splitPane.setLeftComponent(fieldTable);
        return splitPane;
    }

    /**
     * 表格对象
     * @return ITableDisplay
     */
    public ITableDisplay getTablePanel
        () {
        return fieldTable;
    }

    private void initDailog(FormFieldModel editFieldModel, boolean isBody,
                            boolean isHaveGroup) {
        // Assigned before initPanel builds the toolbar.
        typeToolbarID = -15;
        m_editFieldModel = editFieldModel;
        // The dialog itself is the model's update listener, so model notifications are handled by
        // this dialog.
        m_editFieldModel.addUpdateDataListener(this);
        initPanel();
    }

    /**
     * 初始化主面板
     */
    private void initPanel() {
        // Captured before getCenter runs, because getCenter reads sSize for the divider position.
        sSize = Toolkit.getDefaultToolkit().getScreenSize();
        curPanel = (JPanel) getContentPane();
        curPanel.setLayout(new BorderLayout());
        curPanel.setPreferredSize(new Dimension(800, 600));
        // Must come before getCenter, which configures fieldTable and places it in the split pane.
        initTable();
        curPanel.add(getToolbar(), BorderLayout.NORTH);
        curPanel.add(this.getCenter(), BorderLayout.CENTER);
        addStatusPanel(curPanel);
        setOpenState();
    }

    private void initTable() {
        //表格对象
        fieldTable = new TableEdit();
        fieldTable.addTablePropertyListener(this);
        fieldTable.setIWindow(this);
        fieldTable.setIsData(false);
        fieldTable.setModel(m_editFieldModel);
        fieldTable.setLockedColumns(2);
    }

    /**
     * 是否保存修改
     * @return boolean
     */
    public boolean isSaveChange() {
        return this.m_isSaveChange;
    }

    /**
     * 属性改变事件
     * @param e PropertyChangeEvent
     */
    public void propertyChange(PropertyChangeEvent e) {
        try {
            // The base class handles the event first; its exceptions are caught and reported
            // below, like those from the save.
            super.propertyChange(e);
            String prop = e.getPropertyName();
            //保存改变
            if (prop.equalsIgnoreCase("SAVEACTION")) {
                // Called before saveItem, so any edit in progress is ended first.
                this.fieldTable.stopEditor(true);
                m_editFieldModel.saveItem();
                // Sets the shared data-changed flag in the context to -1, then refreshes toolbar
                // enablement from that flag.
                Env.setContext(ctx, "#DATACHANGED#", -1);
                this.changeToolbarEnable2("#DATACHANGED#");
                //保存数据修改答复
                m_isSaveChange = true;
                // The reminder appears only if a "#UPDATEVALUE#" event arrived since the previous
                // save.
                if (m_isChangeGroup) {
                    JOptionPane.showMessageDialog(this,
                                                  BundleData.getString("" +
                            "字段分组后请按重新产生,以便设置的字段分组在界面上产生对应的布局"),
                                                  BundleData.
                                                  getString("提示信息"),
                                                  JOptionPane.INFORMATION_MESSAGE);
                }
                m_isChangeGroup = false;
            } else if (prop.equalsIgnoreCase("#UPDATEVALUE#")) {
                // Other property names change no state here.
                m_isChangeGroup = true;

            }
        } catch (Exception ex) {
            // Failures are logged and shown as an error dialog, not rethrown.
            Log.error("propertyChange", ex);
            JOptionPane.showMessageDialog(this, Misc.message(ex),
                                          BundleData.getString("提示信息"),
                                          JOptionPane.ERROR_MESSAGE);
        }
    }

}
