/*
 * Shows a tree of bill types on the left and the bills of the selected type in a table on the
 * right, and turns tree, table and toolbar events into add, edit, delete and type-edit actions.
 * Construction runs initPanel, which creates the tree before getCenter loads the TypeBillAll model
 * into it and registers this dialog as listener on both tree and table. propertyChange is the
 * single entry point. A tree selection stores the current type through setTableModel and a table
 * selection stores selectRow. The later NEWEDIT, UPDATECOMMACTION and DELETEEDIT actions work on
 * that type and row pair. Context keys written through Env feed changeToolbarEnable.
 */
package com.braleria.design.Bill;

import com.braleria.gui.Util.TypeEdit;
import com.braleria.gui.element.table.TableDisplayElement;
import com.braleria.gui.element.table.TreeDisplay;
import com.braleria.gui.panel.ArchesDialog;
import com.braleria.gui.panel.ArchesFrame;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Env;
import com.braleria.model.Util.Log;
import com.braleria.model.Util.WindowManager;
import com.braleria.model.baseGui.ABorder;
import com.braleria.model.baseGui.AJSplitPane;
import com.braleria.model.baseModel.AType;
import com.braleria.model.billModel.BillModel;
import com.braleria.model.billModel.TypeBillAll;
import com.braleria.model.iDataSource.IRunDataSource;
import com.braleria.model.panel.ITableDisplay;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class BillCenter
    extends ArchesDialog {

	/**
	 * The dialog's content pane, cast to JPanel in initPanel and given a BorderLayout there.
	 */
	private JPanel curPanel;

    /** 单据类型树控件 */
    private TreeDisplay treePanel = null;
    /** 单据表的显示区域 */
    private  TableDisplayElement reportTable = new TableDisplayElement();

    /**
     * Created in getCenter and shared by every action below; null before getCenter runs and after
     * disposePanel.
     */
    private TypeBillAll m_model = null;
    /**单据组所放的类型*/
    private AType m_typeList;

    /**
     * Row index from the last #TABLESELECT# event; -1 means no row has been chosen yet, and
     * deleteList does nothing in that case.
     */
    private int selectRow = -1;
    /**
     * 构造函数
     *
     * @param owner Frame
     * @param modal boolean
     */
    public BillCenter(JFrame owner, boolean modal) {
        super(owner, modal);
        initPanel();
    }

    public BillCenter(JDialog owner, boolean modal) {
        super(owner, modal);
        initPanel();
    }

    /**
     * 删除单据定义
     */
    private void deleteList() {
        // Deleting needs both a chosen row and a current type; if either is missing the call is
        // silently skipped.
        if (selectRow > -1) {
            if (m_typeList != null) {
                m_model.deleteList(m_typeList, selectRow);
            }
        }
    }

    /**
     * Drops the dialog's references. The event handlers dereference these fields without checks,
     * so the dialog must not process events after this.
     */
    public void disposePanel() {
    	m_model = null;
    	curPanel = null; 
		treePanel = null;
		reportTable = null;
		m_typeList		= null;

    }
    /**
     * Only one bill editor is kept, under the key "BillEdit". If it already exists it is only
     * shown and brought to front, and the passed model is not loaded into it. A null model changes
     * nothing but the cursor.
     */
    private void editList(BillModel listmodel) {
        this.setCursor(java.awt.Cursor.getPredefinedCursor(
            java.awt.Cursor.WAIT_CURSOR));
        String formkey = "BillEdit";
        if (null != listmodel) {
            if (!WindowManager.isExist(formkey)) {
                // The model is put into design mode and its fields are initialised before the
                // editor frame is built on it.
                listmodel.setDesign();
                listmodel.initField(true);
                ArchesFrame billEdit = null;
                billEdit = new BillEdit(listmodel);
                // The help context and form ID use the same key that WindowManager.isExist checks
                // above.
                billEdit.setHelpCtxID(formkey);
                billEdit.setFormID(formkey, true);
            }
            else {
              WindowManager.getWindow(formkey).setVisible(true);
              WindowManager.getWindow(formkey).toFront();
            }
        }
        this.setCursor(java.awt.Cursor.getDefaultCursor());
    }
    /**
     * 获取窗口非查询区域的内容
     *
     * @return JComponent
     */
    private JComponent getCenter() {
        // Relies on treePanel already existing, which initPanel ensures by creating it before
        // calling this method.
        JSplitPane splitPane = new AJSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setDividerLocation(200);
        m_model = new TypeBillAll(false);
        treePanel.loadTreeNode(m_model);
        treePanel.addTreePropertyListener(this);
        treePanel.expandTree();

        reportTable.addTablePropertyListener(this);
        // Index -1 gives the table model shown before any tree node is picked; the tree handler
        // falls back to the same call.
        setTableModel( (AType) m_model.getTableModel(-1));
        reportTable.setBorder(ABorder.getABorder());

        splitPane.setRightComponent(reportTable);
        splitPane.setLeftComponent(treePanel);

        getStatusPanel().setMessage(BundleData.getSetString("请选择一个要编辑的单据,在选择修改和删除操作"));
        return splitPane;
    }

    /**
     * 为了在处理中原表传递数据
     */
    public ITableDisplay getTablePanel() {
        return reportTable;
    }

    /**
     * Order matters: typeToolbarID is set before getToolbar is called, and treePanel is created
     * before getCenter uses it. Any exception is only logged, so the dialog may open partly built.
     */
    private void initPanel() {
        try {
            reportTable.setIWindow(this);
            this.setTitle(BundleData.getSetString("单据中心"));
            // Assigned before getToolbar is called below.
            typeToolbarID = -12;
            curPanel = (JPanel) getContentPane();
            curPanel.setLayout(new BorderLayout());
            treePanel = new TreeDisplay();
            treePanel.setIWindow(this);
            curPanel.setPreferredSize(new Dimension(800, 600));
            curPanel.add(getToolbar(), BorderLayout.NORTH);
            curPanel.add(getCenter(), BorderLayout.CENTER);
            addStatusPanel(curPanel);
            setOpenState();
        }
        catch (Exception ex) {
            Log.error("initPanel", ex);
        }
    }

    /**
     * 增加单据,编辑
     */
    private void newList() {
        BillModel listModel = m_model.addNewList(m_typeList);
        editList(listModel);
    }

    /**
     * Dispatches on the event's property name, compared without case; every exception is logged
     * and not rethrown.
     */
    public void propertyChange(PropertyChangeEvent e) {
        try {
            String prop = e.getPropertyName();
            if (prop.equalsIgnoreCase("#TREESELECT#")) {
                Object obj = e.getNewValue();
                AType typeReport = null;
                // instanceof is already false for null; any other value falls through to the
                // default model.
                if (null != obj && obj instanceof AType) {
                    typeReport = (AType) obj;
                    m_model.setTypeListeData(typeReport);
                    setTableModel(typeReport);
                }
                else {
                    typeReport = (AType) m_model.getTableModel( -1);
                    m_model.setTypeListeData(typeReport);
                    setTableModel(typeReport);
                }

                // Marks the data as unchanged before the toolbar state is recomputed.
                Env.setContext(ctx, "#DATACHANGED#", -1);
                int value = 1;
                // #ISNOTROOT# is 1 when the trimmed type code has at most two characters and 0
                // otherwise; for example "01" gives 1 and "0101" gives 0.
                if(typeReport.getTypeCode().trim().length()>2)
                    value = 0;
                Env.setContext(ctx, "#ISNOTROOT#", value);
                changeToolbarEnable();
            }
            else if (prop.equalsIgnoreCase("#TABLESELECT#")) {
                // The new value must be an Integer. The status bar shows how many rows are
                // selected, which can differ from the single index kept here.
                selectRow = ( (Integer) e.getNewValue()).intValue();
                getStatusPanel().setSelectedRow(reportTable.getSelectRow().size());

                Env.setContext(ctx, "#CURROW#", selectRow); //设前的选择某一行
                Env.setContext(ctx, "#ISDESIGN#", 0);
                changeToolbarEnable();
            }
            else if (prop.equalsIgnoreCase("REFEDIT")) {
                setEdit();
            }
            else if (prop.equalsIgnoreCase("DELETEEDIT")) {
                deleteList();
                // After deleting, the context row is cleared and only the toolbar items tied to
                // #CURROW# are refreshed.
                Env.setContext(ctx, "#CURROW#", -1); //设前的选择某一行，设没有选择行
                changeToolbarEnable2("#CURROW#");
            }
            else if (prop.equalsIgnoreCase("NEWEDIT")) {
                newList();
            }
            else if (prop.equalsIgnoreCase("UPDATECOMMACTION")) {
                updateList();
            }
        }
        catch (Exception ex) {
            Log.error("propertyChange", ex);
        }
    }

    /**
     * 设置编辑属性
     */
    private void setEdit() {
        // Opens or re-shows the single type editor under the key "BillTypeEdit". In both branches
        // the tree is reloaded afterwards from freshly cleared model data, so type changes appear
        // at once.
        String formkey = "BillTypeEdit";
        if (!WindowManager.isExist(formkey)) {
            TypeEdit centerEdit = new TypeEdit(this, true,
                                               m_model.getTreeModel());

            centerEdit.setHelpCtxID(formkey);
            centerEdit.setFormID(formkey, true);
        }
        else {
            WindowManager.getWindow(formkey).setVisible(true);
            WindowManager.getWindow(formkey).toFront();
        }
        //重新加载树和数据区域
        m_model.clearData();
        treePanel.loadTreeNode(m_model);
        treePanel.reload(treePanel.getRoot());
        treePanel.repaint();
    }


    /**
     * 设置单据数据的在表的显示
     *
     * @param typeList AType
     */
    private void setTableModel(AType  typeList) {
        // Remembers the type for the later new, update and delete actions. The row total is only
        // written when both the status panel and the type exist.
        m_typeList = typeList;
        reportTable.setIsData(false);
        reportTable.setModel(typeList);
        if (null != getStatusPanel() && null != typeList)
            getStatusPanel().setTotalRow(typeList.getRowCount());
    }
    private void updateList() {
        // Only a BillModel result opens the editor; any other data source, or null, is ignored.
        IRunDataSource  ireportDataSource = m_model.getBillModel(m_typeList,
            selectRow);
        if (ireportDataSource instanceof BillModel) {
            BillModel listModel = (BillModel) ireportDataSource;
            editList(listModel);
        }

    }
}
