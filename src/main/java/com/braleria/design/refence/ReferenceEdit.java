/*
 * Edits one reference definition held in a ReferenceModel, in a Swing frame that has a property
 * form above a field table (RefColumnEditPanel), and both show the same model. The constructor
 * calls initPanel, which creates the table and its refField editor, captures the screen size, and
 * then builds the form through getCenter and getTitlePanel. Each form or table edit reaches
 * vetoableChange, which routes it by property name into a model setter, sets the model state to 1
 * and sets the #DATACHANGED# context flag. Toolbar and table commands reach propertyChange by name
 * and dispatch to data source design, testing, refresh, find setup, save, row selection and the
 * reference check.
 */
package com.braleria.design.refence;

import com.braleria.design.dsDesign.DataMainFrame;
import com.braleria.design.find.FindModelDialog;
import com.braleria.design.report.CopyObjectDailog;
import com.braleria.gui.element.commElement.ComBoxCompareModel;
import com.braleria.gui.element.commElement.ComboxDataSourceType;
import com.braleria.gui.element.editElement.CheckEdit;
import com.braleria.gui.element.editElement.ComBox;
import com.braleria.gui.element.editElement.ComBoxList;
import com.braleria.gui.element.editElement.CommButton;
import com.braleria.gui.element.editElement.EditElement;
import com.braleria.gui.element.editElement.SystemTextRef;
import com.braleria.gui.element.table.TableEdit;
import com.braleria.gui.panel.ArchesDialog;
import com.braleria.gui.panel.ArchesFrame;
import com.braleria.gui.refence.RefColumnEditPanel;
import com.braleria.gui.refence.RefenceDialog;
import com.braleria.gui.refence.RefenceTree;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Env;
import com.braleria.model.Util.Log;
import com.braleria.model.Util.Misc;
import com.braleria.model.Util.WindowManager;
import com.braleria.model.baseGui.ABorder;
import com.braleria.model.baseGui.AJSplitPane;
import com.braleria.model.baseGui.FPanel;
import com.braleria.model.mainModel.AConnItem;
import com.braleria.model.mainModel.AConnModel;
import com.braleria.model.panel.ITableDisplay;
import com.braleria.model.refAndFind.RefItemModel;
import com.braleria.model.refAndFind.RefenceField;
import com.braleria.model.refAndFind.ReferenceModel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;

/** 参考属性编辑界面 */
public class ReferenceEdit extends ArchesFrame implements VetoableChangeListener {
    /**
     * Shows the reference's fields. initPanel creates it before getCenter places it in the split
     * pane, and createMyObject and refursishFieldTable give it a new column model.
     */
    private RefColumnEditPanel fieldTable;
    /**
     * The reference being edited; every handler reads and writes it directly, so nothing here may
     * run after disposePanel sets it to null.
     */
    ReferenceModel m_referenceModel = null;
    /**
     * Screen size, set in initPanel before getCenter runs, because getTitlePanel reads its width
     * for the property panel's preferred size.
     */
    private Dimension sSize;
    // 公共控件部分
    private SystemTextRef treeIDElement = null;
    /**
     * Its system ID is copied into the model whenever an idList change arrives.
     */
    private SystemTextRef listIDElement = null;
    /**
     * Kept as a field so setCompEnable can enable it only while the reference is a filter tree.
     */
    private CheckEdit checkIsLeafSelect = new CheckEdit("isLeafSelect", false, false);
    /**
     * Component editor for table column 12; its condition is rebuilt each time it gains focus.
     */
    SystemTextRef textRefName = null;
    /**
     * Running tab index: each control in getTitlePanel increments it before setTabIndex, so tab
     * order follows creation order (idConn 1, typeDataSource 2, tree 3, list 4, title 5, and so on
     * up to isNeedLoad 13).
     */
    private int count = 0;
    /**
     * Enabled only while the model's list ID is positive, both when the panel is built and after
     * each idList change.
     */
    private CommButton createButton = new CommButton(BundleData.getSetString("从列表产生"), BundleData.getSetString("从列表产生"), "Create", '8');
    /** 数据来源类型 */
    private ComboxDataSourceType typeDataSource = null;
    /**
     * Kept as a field so createMyObject can reload the title after generating fields from the
     * list.
     */
    private EditElement titleElement = null;

    /** 构造器 */
    public ReferenceEdit(ReferenceModel refenceModel) {
        super();
        try {
            this.setTitle(BundleData.getSetString("参考界面设计"));
            // Assigned before initPanel, which is where getToolbar() is added to the frame.
            this.typeToolbarID = -20;
            m_referenceModel = refenceModel;
            initPanel();
        } catch (Exception ex) {
            // A construction failure is only logged, so the frame can still exist with a partly
            // built layout.
            Log.error("ReferenceEdit", ex);
        }
    }

    /**
     * 复制参考
     */
    private void CopyReference() {
        // 如果参考有字段，先删除字段再复制
        int rowSize = fieldTable.getRowSize();
        // Copying is refused while the table has rows; for example, with 3 rows the message is
        // shown and nothing is copied.
        if (rowSize > 0) {
            JOptionPane.showMessageDialog(this, BundleData.getSetString("有字段内容不能复制，请清空字段后再使用!"), BundleData.getSetString("提示信息"), JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // isOK is read right after the dialog is constructed from the model's system and key IDs.
        CopyObjectDailog copyRef = new CopyObjectDailog(this, CopyObjectDailog.REFERENCE, m_referenceModel.getSystemID(),
                m_referenceModel.getKeyID());
        if (copyRef.isOK()) {
            int isOk = JOptionPane.showConfirmDialog(this, BundleData.getSetString("参考已经复制成功，请退出后系统!"), BundleData.getSetString("提示信息"),
                    JOptionPane.OK_CANCEL_OPTION);
            // The result of an OK_CANCEL dialog is compared with YES_OPTION, which in JOptionPane
            // has the same value as OK_OPTION.
            if (isOk == JOptionPane.YES_OPTION) {
                // Choosing OK ends the whole JVM, not just this window.
                System.exit(0);
            }
        }
    }

    /**
     * 引用关联
     */
    private void RefCheck() {
        RefItemModel refItem = new RefItemModel();
        // The same refItem that answered isHaveRef is handed to the dialog, so the dialog opens
        // only when references were found.
        boolean isHave = refItem.isHaveRef(m_referenceModel.getSystemID(), m_referenceModel.getKeyID());
        if (isHave) {
            RefItemDailog dlg = new RefItemDailog(this, true, refItem);
            // Help context and form ID are both the fixed key "test".
            dlg.setHelpCtxID("test");
            dlg.setFormID("test", true);

        } else {
            JOptionPane.showMessageDialog(this, BundleData.getSetString("无引用关系"), BundleData.getSetString("提示信息"), JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /** 在panel里面添加一个控件，并指定位置 */
    private void addElementInPanel(JPanel panelElement, int row, int column, double weightx, int colspan, JComponent element, int lefnSpace, int rightSpace) {
        // The parameter named row becomes gridx and column becomes gridy, so callers pick the grid
        // column with row and the line with column; weightx is used as both horizontal and
        // vertical weight, and only left and right insets are set.
        panelElement.add(
            element,
            new GridBagConstraints(row, column, colspan, 1, weightx, weightx, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                    new Insets(0, lefnSpace, 0, rightSpace), 0, 0));
    }

    /** 从列表产生字段 */
    private void createMyObject() {
        try {
            boolean isTrue = true;
            // Confirmation is asked only when fields already exist; with an empty field list
            // generation starts at once.
            if (m_referenceModel.getFields().size() > 0) {
                int returnOk = JOptionPane.showConfirmDialog(this, BundleData.getString("字段将被删除,是否进行?"), BundleData.getString("提示信息"),
                        JOptionPane.OK_CANCEL_OPTION);
                if (returnOk == JOptionPane.YES_OPTION) {
                    isTrue = true;
                } else {
                    // Cancel leaves the model and table untouched.
                    isTrue = false;
                }
            }
            if (isTrue) {
                m_referenceModel.createMyObject();
                // Generation can replace the column model, so the table is rebound to it and this
                // frame registers again as its update listener, the same sequence
                // refursishFieldTable uses.
                fieldTable.setModel(m_referenceModel.getColumnModel());
                fieldTable.InitFieldTable();
                m_referenceModel.getColumnModel().addUpdateDataListener(this);
                fieldTable.setDesignState(true, m_referenceModel.isFilterTree());
                // Generation can change the data source type and title, so those two editors are
                // reloaded from the model.
                typeDataSource.setValue(new Integer(m_referenceModel.getTypeDataSource()));
                titleElement.setValue(m_referenceModel.getTitle());
                // Marks unsaved changes and refreshes the toolbar the same way a field edit does.
                Env.setContext(ctx, "#DATACHANGED#", 1);
                changeToolbarEnable2("#DATACHANGED#");
            }
        } catch (Exception ex) {
            Log.error("propertyChange", ex);
            JOptionPane.showMessageDialog(this, Misc.message(ex), BundleData.getString("提示信息"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /** 释放界面对象 */
    public void disposePanel() {
        // Only drops references; it does not close the window.
        fieldTable = null;
        m_referenceModel = null;
        sSize = null;
        treeIDElement = null;
        listIDElement = null;
        checkIsLeafSelect = null;
        textRefName = null;
        createButton = null;
        typeDataSource = null;
        titleElement = null;
    }

    /** 初始化界面数据 */
    private JComponent getCenter() {
        JSplitPane centerSplitPane = new AJSplitPane(javax.swing.JSplitPane.VERTICAL_SPLIT);
        // The 100-pixel divider matches the fixed 100-pixel preferred height that getTitlePanel
        // gives the property panel.
        centerSplitPane.setDividerLocation(100);
        // Needs sSize to be set already, which initPanel does before calling getCenter.
        JComponent property = getTitlePanel();

        centerSplitPane.setTopComponent(property);

        centerSplitPane.setBottomComponent(fieldTable);
        fieldTable.addTablePropertyListener(this);

        fieldTable.setBorder(ABorder.getABorder());
        fieldTable.setIsData(false);
        fieldTable.setDesignState(true, m_referenceModel.isFilterTree());
        return centerSplitPane;
    }

    public ITableDisplay getTablePanel() {
        return fieldTable;
    }

    /**
     * 字段属性面板
     */
    private JComponent getTitlePanel() {
        JPanel titlePanel = new FPanel();
        // The width follows the screen width and the height is fixed at 100.
        titlePanel.setPreferredSize(new Dimension(new Double(sSize.getWidth()).intValue(), 100));

        GridBagLayout propertyLayout = new GridBagLayout();
        titlePanel.setLayout(propertyLayout);

        // 创建名称部分Label
        JLabel lblTypeDataSource = new JLabel(BundleData.getSetString("数据源类型") + ":");
        JLabel lblTreeID = new JLabel(BundleData.getSetString("过滤TreeID") + ":");
        JLabel lblListID = new JLabel(BundleData.getSetString("列表编辑") + ":");
        JLabel lblIdConn = new JLabel(BundleData.getSetString("连接类型") + ":");

        lblTypeDataSource.setHorizontalAlignment(SwingConstants.RIGHT);
        lblTreeID.setHorizontalAlignment(SwingConstants.RIGHT);
        lblListID.setHorizontalAlignment(SwingConstants.RIGHT);
        // Grid column 0 holds the first label group, in grid rows 0 to 3, each with a 10-pixel
        // left inset.
        addElementInPanel(titlePanel, 0, 0, 0.0, 1, lblIdConn, 10, 0);
        addElementInPanel(titlePanel, 0, 1, 0.0, 1, lblTypeDataSource, 10, 0);
        addElementInPanel(titlePanel, 0, 2, 0.0, 1, lblTreeID, 10, 0);
        addElementInPanel(titlePanel, 0, 3, 0.0, 1, lblListID, 10, 0);

        // Filled with every item from AConnModel.getConns(), then set to the model's connection
        // name; vetoableChange later casts the new value to AConnItem.
        ComBox idConn = new ComBox("idConn", false, false);
        Vector conns = AConnModel.getConns();
        int cnt = conns.size();
        for (int i = 0; i < cnt; i++) {
            idConn.addItem(conns.get(i));
        }
        // 连接类型
        idConn.setValue(m_referenceModel.getConnName());
        count++;
        idConn.setTabIndex(count);
        idConn.setIWindow(this);
        idConn.addVetoableChangeListener(this);

        typeDataSource = new ComboxDataSourceType("typeDataSource", false, false, false);
        typeDataSource.addVetoableChangeListener(this);
        typeDataSource.setValue(new Integer(m_referenceModel.getTypeDataSource()));
        count++;
        typeDataSource.setTabIndex(count);
        typeDataSource.setIWindow(this);

        // The tree chooser is limited by the condition ISFILTERTREE='Y', while the list chooser
        // below has an empty condition.
        treeIDElement = new SystemTextRef("idTreeeModel", this, 6, m_referenceModel.getTreeModelID(),
                m_referenceModel.getTreeModelName(), "ISFILTERTREE='Y'");
        treeIDElement.addVetoableChangeListener(this);
        count++;
        treeIDElement.setTabIndex(count);
        treeIDElement.setIWindow(this);
        listIDElement = new SystemTextRef("idList", this, 4, m_referenceModel.getListID(), m_referenceModel.getListName(), "");
        listIDElement.addVetoableChangeListener(this);
        count++;
        listIDElement.setTabIndex(count);
        listIDElement.setIWindow(this);

        // Editors sit in grid column 1, each beside its label in column 0, with weight 1.0 so they
        // take the extra space.
        addElementInPanel(titlePanel, 1, 0, 1.0, 1, idConn, 0, 0);
        addElementInPanel(titlePanel, 1, 1, 1.0, 1, typeDataSource, 0, 0);
        addElementInPanel(titlePanel, 1, 2, 1.0, 1, treeIDElement, 0, 0);
        addElementInPanel(titlePanel, 1, 3, 1.0, 1, listIDElement, 0, 0);
        // 创建名称部分Label
        JLabel lblTitle = new JLabel(BundleData.getSetString("标题") + ":");
        JLabel lblName = new JLabel(BundleData.getSetString("名称") + ":");
        JLabel lblMemo = new JLabel(BundleData.getSetString("备注") + ":");

        lblTitle.setHorizontalAlignment(SwingConstants.RIGHT);
        lblName.setHorizontalAlignment(SwingConstants.RIGHT);
        lblMemo.setHorizontalAlignment(SwingConstants.RIGHT);
        // The second label group goes in grid column 2 with a 30-pixel left inset, and its editors
        // go in column 3.
        addElementInPanel(titlePanel, 2, 0, 0.0, 1, lblTitle, 30, 0);
        addElementInPanel(titlePanel, 2, 1, 0.0, 1, lblName, 30, 0);
        addElementInPanel(titlePanel, 2, 2, 0.0, 1, lblMemo, 30, 0);

        titleElement = new EditElement("title", false, false, 50);
        titleElement.addVetoableChangeListener(this);
        titleElement.setValue(m_referenceModel.getTitle());
        count++;
        titleElement.setTabIndex(count);
        titleElement.setIWindow(this);

        EditElement nameElement = new EditElement("name", false, false, 50);
        nameElement.addVetoableChangeListener(this);
        nameElement.setValue(m_referenceModel.getName());
        count++;
        nameElement.setTabIndex(count);
        nameElement.setIWindow(this);

        EditElement memoElement = new EditElement("memo", false, false, 50);
        memoElement.addVetoableChangeListener(this);
        memoElement.setValue(m_referenceModel.getMemo());
        count++;
        memoElement.setTabIndex(count);
        memoElement.setIWindow(this);
        addElementInPanel(titlePanel, 3, 0, 1.0, 1, titleElement, 0, 0);
        addElementInPanel(titlePanel, 3, 1, 1.0, 1, nameElement, 0, 0);
        addElementInPanel(titlePanel, 3, 2, 1.0, 1, memoElement, 0, 0);

        // 创建名称部分Label
        JLabel lblMachingModel = new JLabel(BundleData.getSetString("匹配方式") + ":");
        lblMachingModel.setHorizontalAlignment(SwingConstants.RIGHT);

        // The column name is set after construction because vetoableChange routes this control's
        // edits by the name "machingModel".
        ComBoxList machingModel = new ComBoxCompareModel();
        machingModel.addVetoableChangeListener(this);
        machingModel.setColumnName("machingModel");
        machingModel.setValue(new Integer(m_referenceModel.getMachingModel()));
        count++;
        machingModel.setTabIndex(count);
        machingModel.setIWindow(this);

        CheckEdit chkIsLocal = new CheckEdit("isLocal", false, false);
        chkIsLocal.setText(BundleData.getSetString("是定位/过滤"));
        chkIsLocal.addVetoableChangeListener(this);
        chkIsLocal.setValue(new Boolean(m_referenceModel.isLocal()));
        count++;
        chkIsLocal.setTabIndex(count);
        chkIsLocal.setIWindow(this);
        chkIsLocal.setHorizontalAlignment(SwingConstants.RIGHT);

        CheckEdit chkItemlIsFilter = new CheckEdit("isFilterTree", false, false);
        chkItemlIsFilter.setText(BundleData.getSetString("是过滤树"));
        chkItemlIsFilter.addVetoableChangeListener(this);
        chkItemlIsFilter.setValue(new Boolean(m_referenceModel.isFilterTree()));
        count++;
        chkItemlIsFilter.setTabIndex(count);
        chkItemlIsFilter.setIWindow(this);
        chkItemlIsFilter.setHorizontalAlignment(SwingConstants.LEFT);

        // Grid column 4 holds the match-mode label, the isLocal checkbox and the create button;
        // column 5 holds the matching controls below.
        addElementInPanel(titlePanel, 4, 0, 0.0, 1, lblMachingModel, 10, 0);
        addElementInPanel(titlePanel, 4, 1, 0.0, 1, chkIsLocal, 0, 0);
        addElementInPanel(titlePanel, 4, 2, 0.0, 1, createButton, 0, 0);
        // Same enabling rule that vetoableChange applies after an idList change.
        if (m_referenceModel.getListID() > 0) {
            createButton.setEnabled(true);
        } else {
            createButton.setEnabled(false);
        }
        createButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                createMyObject();
            }
        });

        // 创建[复制参考]
        CommButton copyRef = new CommButton(BundleData.getSetString("复制参考"), BundleData.getSetString("复制参考"), "Copy", '8');

        copyRef.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                CopyReference();
            }
        });

        // 树才起作用的选项
        checkIsLeafSelect.setText(BundleData.getSetString("叶节点才选中"));
        checkIsLeafSelect.addVetoableChangeListener(this);
        checkIsLeafSelect.setValue(new Boolean(m_referenceModel.isLeafSelect()));
        count++;
        checkIsLeafSelect.setTabIndex(count);
        checkIsLeafSelect.setIWindow(this);
        checkIsLeafSelect.setHorizontalAlignment(SwingConstants.LEFT);

        addElementInPanel(titlePanel, 5, 0, 0.0, 1, machingModel, 0, 0);
        addElementInPanel(titlePanel, 5, 1, 0.0, 1, chkItemlIsFilter, 0, 0);
        addElementInPanel(titlePanel, 5, 2, 0.0, 1, copyRef, 0, 0);

        // 输入时是否进行过滤
        CheckEdit isInputLoad = new CheckEdit("isInputLoad", false, false);
        isInputLoad.setText(BundleData.getSetString("输入时过滤"));
        isInputLoad.addVetoableChangeListener(this);
        isInputLoad.setValue(new Boolean(m_referenceModel.isInputLoad()));
        count++;
        isInputLoad.setTabIndex(count);
        isInputLoad.setIWindow(this);
        isInputLoad.setHorizontalAlignment(SwingConstants.LEFT);

        // 需要重新装载
        CheckEdit chkneedLoad = new CheckEdit("isNeedLoad", false, false);
        chkneedLoad.setText(BundleData.getSetString("重新装载"));
        chkneedLoad.addVetoableChangeListener(this);
        chkneedLoad.setValue(new Boolean(m_referenceModel.isNeedLoad()));
        count++;
        chkneedLoad.setTabIndex(count);
        chkneedLoad.setIWindow(this);
        chkneedLoad.setHorizontalAlignment(SwingConstants.LEFT);

        // Grid column 6 holds the three load and selection checkboxes, each with a 30-pixel right
        // inset.
        addElementInPanel(titlePanel, 6, 0, 0.0, 1, chkneedLoad, 0, 30);

        addElementInPanel(titlePanel, 6, 1, 0.0, 1, checkIsLeafSelect, 0, 30);

        addElementInPanel(titlePanel, 6, 2, 0.0, 1, isInputLoad, 0, 30);

        String title2 = "在BS中取树对象是靠有A、编码规则的字段值；B、主键；C、第一个过滤字段的值。按ABC顺序来决定。";
        JLabel title2Label = new JLabel(BundleData.getSetString(title2));
        addElementInPanel(titlePanel, 2, 3, 0.0, 3, title2Label, 0, 30);

        // 设置是否为过滤树才选中的checkbox是否可编辑
        setCompEnable(m_referenceModel.isFilterTree());

        return titlePanel;
    }

    /** 初始化布局 */
    private void initPanel() {
        JPanel curPanel = (JPanel) getContentPane();
        curPanel.setLayout(new BorderLayout());
        // The table is built from the model's column model before getCenter places it, and this
        // frame listens for its updates.
        fieldTable = new RefColumnEditPanel(m_referenceModel.getColumnModel());
        fieldTable.setRefModel(m_referenceModel);
        m_referenceModel.getColumnModel().addUpdateDataListener(this);
        fieldTable.addTablePropertyListener(this);
        fieldTable.setIWindow(this);
        // Runs before sSize is set; getCenter, which needs sSize, runs after it.
        setTableColumn();
        sSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Toolbar goes north, the split pane in the centre, then the status panel.
        curPanel.add(getToolbar(), BorderLayout.NORTH);
        curPanel.add(getCenter(), BorderLayout.CENTER);
        addStatusPanel(curPanel);
    }

    /** DataChange DataRowChange回调 */
    public void propertyChange(PropertyChangeEvent e) {
        try {
            // The base class sees every event first; names that match none of the branches below
            // get only that handling.
            super.propertyChange(e);
            String prop = e.getPropertyName();
            // 数据源设计
            if (prop.equalsIgnoreCase("DATASOURCE")) {
                referenceDataSourceDesign();
            } else if (prop.equalsIgnoreCase("TEST")) {
                // 测试
                testReference();
            } else if (prop.equalsIgnoreCase("REFUSEACTION")) {
                // 刷新数据
                refursishFieldTable();
            } else if (prop.equalsIgnoreCase("FINDSETTING")) {
                // 设置查询
                settingFind();
            } else if (prop.equalsIgnoreCase("SAVEACTION")) {
                // 保存
                m_referenceModel.save();
                // After both saves the changed flag and current row are reset to -1 and the
                // toolbar is refreshed.
                m_referenceModel.saveItem();
                Env.setContext(ctx, "#DATACHANGED#", -1);
                Env.setContext(ctx, "#CURROW#", -1);
                changeToolbarEnable();
            } else if (prop.equalsIgnoreCase("#TABLESELECT#")) {
                // The new value must be an Integer row index; it becomes the column model's
                // current row, which is the field that later refField edits change.
                int selectRow = ( (Integer) e.getNewValue()).intValue();
                m_referenceModel.getColumnModel().setCurRow(selectRow);
            } else if (prop.equalsIgnoreCase("COMPLETE")) {
                // 引用关联
                RefCheck();
            }
        } catch (Exception ex) {
            Log.error("propertyChange", ex);
            // Any failure in a command is logged and shown as an error dialog, and the window
            // stays open.
            JOptionPane.showMessageDialog(this, Misc.message(ex), BundleData.getSetString("提示信息"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /** 数据源设计 */
    private void referenceDataSourceDesign() {
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        String formkey = "DataSourceDesign";
        // Only one design window exists under the key "DataSourceDesign"; if it is already open it
        // is shown and brought to the front instead of created again.
        if (!WindowManager.isExist(formkey)) {
            DataMainFrame tempFrame = new DataMainFrame(3, m_referenceModel.getDataSourceDesignModel());
            tempFrame.setHelpCtxID(formkey);
            tempFrame.setFormID(formkey, true);
        } else {
            WindowManager.getWindow(formkey).setVisible(true);
            WindowManager.getWindow(formkey).toFront();
        }
        this.setCursor(Cursor.getDefaultCursor());
    }

    /** 刷新 */
    private void refursishFieldTable() {
        // Reloads the fields with initField(true), then rebinds the table and listener the same
        // way createMyObject does.
        m_referenceModel.initField(true);
        fieldTable.setModel(m_referenceModel.getColumnModel());
        fieldTable.InitFieldTable();
        m_referenceModel.getColumnModel().addUpdateDataListener(this);
        fieldTable.setDesignState(true, m_referenceModel.isFilterTree());
    }

    /** 保存参考设置 */
    private void saveReferenceSetting() {
        try {
            // Stops cell editing first so that a pending table edit is stored in the model before
            // save and saveItem run; on failure it logs and keeps the window open.
            fieldTable.stopEditor(true);
            m_referenceModel.setState(1);
            m_referenceModel.save();
            m_referenceModel.saveItem();
            dispose();
        } catch (Exception ex) {
            Log.error("saveReferenceSetting", ex);
        }
    }

    /** 设置是否为过滤树选中的checkbox是否可操作 */
    private void setCompEnable(boolean value) {
        checkIsLeafSelect.setEnabled(value);
    }

    /** 设置列属性 */
    private void setTableColumn() {
        // Limits refField choices to the current tree model and its system; for example, tree ID
        // 15 and system 2 give "idReference=15 and idSystem=2".
        String condition = "idReference=" + String.valueOf(m_referenceModel.getTreeModelID()) + " and idSystem="
                + String.valueOf(m_referenceModel.getSystemIDTree());
        textRefName = new SystemTextRef("refField", this, 10, 0, "", condition);
        fieldTable.setColumnType(12, TableEdit.COMPONENT_COLUMN, textRefName);
        textRefName.addVetoableChangeListener(this);
        // Passes true when the data source type is above 1 (2 gives true, 0 or 1 gives false);
        // vetoableChange applies the same rule when the type changes.
        fieldTable.ChangeColumn(m_referenceModel.getTypeDataSource() > 1);
        // 获得焦点时按当前过滤树刷新参考条件
        textRefName.addFocusListener(new FocusAdapter() {
            // Rebuilt on each focus because the tree model ID and system can change through
            // idTreeeModel after this editor was created.
            public void focusGained(FocusEvent e) {
                String condition = "idReference=" + String.valueOf(m_referenceModel.getTreeModelID()) + " and idSystem="
                        + String.valueOf(m_referenceModel.getSystemIDTree());
                textRefName.setCondition(condition);
            }
        });
    }

    /** 设置查询 */
    private void settingFind() {
        // initFindCondition runs once the dialog constructor has returned.
        new FindModelDialog(this, true, m_referenceModel.getFindCondition(true));
        m_referenceModel.initFindCondition();
    }

    /** 测试参考 */
    private void testReference() {
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // The form key joins the key ID and system ID; for example, key 7 and system 3 give
        // "Reference7_3".
        String formkey = "Reference" + String.valueOf(m_referenceModel.getKeyID()) + "_" + String.valueOf(m_referenceModel.getSystemID());

        ArchesDialog referenceForm = null;
        // A filter-tree reference loads its data first and opens as a tree; any other reference
        // opens as a list dialog with an empty initial value.
        if (m_referenceModel.isFilterTree()) {
            m_referenceModel.loadReferenceData();
            referenceForm = new RefenceTree(this, false, m_referenceModel);
        } else
            referenceForm = new RefenceDialog(this, false, m_referenceModel, "", false);
        referenceForm.setHelpCtxID(formkey);
        referenceForm.setFormID(formkey, true);
        referenceForm.setModal(true);
        this.setCursor(Cursor.getDefaultCursor());
    }

    public void vetoableChange(PropertyChangeEvent e) throws PropertyVetoException {
        String name = e.getPropertyName();
        Object value = e.getNewValue();
        // String values are trimmed before they are stored; for example, "  Name " becomes "Name".
        if (value instanceof String) {
            value = String.valueOf(value).trim();
        }
        // Every event marks the model as changed, even one whose name matches no branch.
        m_referenceModel.setState(1);
        // Names match the column names given to the controls and are compared ignoring case, so
        // the "memo" element matches "Memo".
        if (name.equalsIgnoreCase("title")) {
            m_referenceModel.setTitle(String.valueOf(value));
        } else if (name.equalsIgnoreCase("name")) {
            m_referenceModel.setName(String.valueOf(value));
        } else if (name.equalsIgnoreCase("Memo")) {
            m_referenceModel.setMemo(String.valueOf(value));
        } else if (name.equalsIgnoreCase("machingModel")) {
            // Combo and reference values are cast to Integer and checkbox values to Boolean; a
            // value of another type throws ClassCastException out of this method.
            m_referenceModel.setMachingModel(((Integer) value).intValue());
        } else if (name.equalsIgnoreCase("isLeafSelect")) {
            m_referenceModel.setLeafSelect( ( (Boolean) value).booleanValue());
        } else if (name.equalsIgnoreCase("isInputLoad")) {
            m_referenceModel.setInputLoad( ( (Boolean) value).booleanValue());
        } else if (name.equalsIgnoreCase("isLocal")) {
            m_referenceModel.setLocal( ( (Boolean) value).booleanValue());
        } else if (name.equalsIgnoreCase("isNeedLoad")) {
            m_referenceModel.setNeedLoad( ( (Boolean) value).booleanValue());
        } else if (name.equalsIgnoreCase("typeDataSource")) {
            m_referenceModel.setTypeDataSource(((Integer) value).intValue());
            // Changing the data source type shows or hides table columns by the same rule of type
            // greater than 1 that setTableColumn uses.
            fieldTable.ChangeColumn(m_referenceModel.getTypeDataSource() > 1);
        } else if (name.equalsIgnoreCase("isFilterTree")) {
            m_referenceModel.setIsFilterTree( ( (Boolean) value).booleanValue());
            // Switching filter-tree mode updates the table's design state and enables or disables
            // the leaf-select checkbox.
            fieldTable.setDesignState(true, m_referenceModel.isFilterTree());
            setCompEnable(m_referenceModel.isFilterTree());
        } else if (name.equalsIgnoreCase("idTreeeModel")) {
            m_referenceModel.setTreeModelID(((Integer) value).intValue());
            // The system ID is read from the chooser element, not from the event.
            m_referenceModel.setSystemIDTree(treeIDElement.getSystemID());
        } else if (name.equalsIgnoreCase("idList")) {
            m_referenceModel.setListID(((Integer) value).intValue());
            m_referenceModel.setSystemIDList(listIDElement.getSystemID());
            if (m_referenceModel.getListID() > 0) {
                createButton.setEnabled(true);
            } else {
                createButton.setEnabled(false);
            }
        } else if (name.equalsIgnoreCase("refField")) {
            // Edits the field at the row last chosen through #TABLESELECT#.
            RefenceField field = m_referenceModel.getColumnModel().getCurField();
            field.setState(1);
            field.setFilterField(((Integer) value).intValue());
            // When the filter field is set to 0, the month-day value is reset to 0 as well.
            if(field.getFilterField() == 0){
            	field.setMonthDay(0);
            }
            field.setFilterFieldName(textRefName.getText());
            field.setSystemIDRef(textRefName.getSystemID());
        } else if (name.equalsIgnoreCase("idConn")) {
            // The connection combo gives an AConnItem, and only its key ID is stored in the model.
            AConnItem ci = (AConnItem) value;
            m_referenceModel.setConnID(ci.getKeyID());
        }
        // Set after every change, so the toolbar shows unsaved data.
        Env.setContext(ctx, "#DATACHANGED#", 1);
        changeToolbarEnable2("#DATACHANGED#");
    }
}
