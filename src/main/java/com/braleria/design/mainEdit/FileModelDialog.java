/*
 * Manages a list of file entries held in a FileModel and shown in a table, with a toolbar and
 * status bar around it. The two-argument constructor places a menu tree beside the table in a
 * split pane, and selecting in the tree refilters the model. The longer constructors build the
 * FileModel already filtered by the three ids and show the table alone. Actions arrive as named
 * events in propertyChange, which routes them to add, edit, delete and open. m_selectIndex carries
 * the last table selection from #TABLESELECT# to later edit commands.
 */
package com.braleria.design.mainEdit;

import com.braleria.gui.element.table.TableDisplayElement;
import com.braleria.gui.element.table.TreeDisplay;
import com.braleria.gui.panel.ArchesDialog;
import com.braleria.model.Util.ArchesFileEdit;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Env;
import com.braleria.model.Util.Log;
import com.braleria.model.accountModel.FileItem;
import com.braleria.model.accountModel.FileModel;
import com.braleria.model.baseGui.ABorder;
import com.braleria.model.baseGui.AJSplitPane;
import com.braleria.model.mainModel.AllMenuTree;
import com.braleria.model.mainModel.MainListItem;
import com.braleria.model.panel.ITableDisplay;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/*****
  * 文档管理面板
  */

public class FileModelDialog extends ArchesDialog
{
    private JPanel curPanel; //面板
    private TableDisplayElement fieldTable; //资料列表
    private FileModel m_fileModel=null; //文档列表
    /**
     * Last row reported by the table; -1 until a row is selected.
     */
    private int m_selectIndex=-1; //选择序号
    private TreeDisplay treePanel=null; //树

    /**
     * 构造函数
     * @param parent JFrame
     * @param modal boolean
     */

    public FileModelDialog(JFrame parent,boolean modal)
    {
        super(parent,modal);
        initPanel();
    }

    public FileModelDialog(JFrame parent,boolean modal,int idsystem,int menuTreeID,int idmenu)
    {
        super(parent,modal);
        initPanel(idsystem,menuTreeID,idmenu);
    }

    public FileModelDialog(JDialog parent,boolean modal,int idsystem,int menuTreeID,int idmenu)
    {
        super(parent,modal);
        initPanel(idsystem,menuTreeID,idmenu);
    }

    /**
     * 添加文档
     *
     */
    private void addField()
    {
        // The new item is already in the model while its edit dialog runs; if the dialog does not
        // report a successful save, the item is removed again, so Exit or a failed save leaves no
        // blank entry.
        FileItem groupItem=m_fileModel.addNew(); //添加文档
        FileItemDialog dialog=new FileItemDialog(this,groupItem); //打开文档编辑对话框
        if(!dialog.isOK()) //没有确认操作?
        {
            m_fileModel.remove(groupItem); //删除文档
        }
    }

    /**
     * 释放
     *
     */
    public void disposePanel()
    {
        curPanel=null;
        fieldTable=null;
        m_fileModel=null;
    }

    /**
     * Relies on setTable having run, since fieldTable becomes the right side. The tree on the left
     * is loaded from AllMenuTree, its events come back to propertyChange, and the divider starts
     * 200 pixels from the left.
     */
    private JComponent getCenter()
    {
        JSplitPane splitPane=new AJSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setDividerLocation(200);
        treePanel=new TreeDisplay();
        treePanel.setIWindow(this); //可编辑接口
        AllMenuTree menuTree=new AllMenuTree(null);
        treePanel.loadTreeNode(menuTree);
        treePanel.addTreePropertyListener(this); //跟柱改变
        treePanel.expandTree(); //展开树
        splitPane.setRightComponent(fieldTable);
        splitPane.setLeftComponent(treePanel);

        return splitPane;
    }

    public ITableDisplay getTablePanel()
    {
        return fieldTable;
    }

    /**
     * 初始化面板
     *
     */
    private void initPanel()
    {
        try
        {
            // The model must exist before setTable, which binds the table to it.
            m_fileModel=new FileModel();
            setTitle(BundleData.getSetString("文档管理"));
            // This tree layout uses toolbar id -4 and the filtered layout uses -23; in both, the
            // id is set before getToolbar is called.
            typeToolbarID=-4; //工具条ID

            m_fileModel.addUpdateDataListener(this); //接收数据修改事件
            setTable(); //设置表格面板
            curPanel=(JPanel)getContentPane(); //获得当前面板
            curPanel.setPreferredSize(new Dimension(800,600));
            curPanel.setLayout(new BorderLayout());
            curPanel.add(getToolbar(),BorderLayout.NORTH); //加入工具条

            curPanel.add(getCenter(),BorderLayout.CENTER);
            addStatusPanel(curPanel); //添加状态条
            setEditing(false); //编辑模式
        }
        catch(Exception ex)
        {
            // Any failure while building is only logged, so the dialog can open partly built.
            Log.error("initPanel",ex);
        }
    }

    private void initPanel(int idsystem,int menuTreeID,int idmenu)
    {
        try
        {
            // The model is created with the caller's three ids and no tree is built, so the list
            // keeps that filter.
            m_fileModel=new FileModel(idsystem,menuTreeID,idmenu);
            setTitle(BundleData.getSetString("文档管理"));
            typeToolbarID=-23; //工具条ID

            m_fileModel.addUpdateDataListener(this); //接收数据修改事件
            setTable(); //设置表格面板
            curPanel=(JPanel)getContentPane(); //获得当前面板
            curPanel.setPreferredSize(new Dimension(800,600));
            curPanel.setLayout(new BorderLayout());
            curPanel.add(getToolbar(),BorderLayout.NORTH); //加入工具条

            curPanel.add(fieldTable,BorderLayout.CENTER);
            addStatusPanel(curPanel); //添加状态条
            setEditing(false); //编辑模式
        }
        catch(Exception ex)
        {
             Log.error("initPanel",ex);
        }
    }

    /**
     * 事件侦听
     *
     * @param e PropertyChangeEvent
     */
    public void propertyChange(PropertyChangeEvent e)
    {
        try
        {
            String prop=e.getPropertyName(); //事件

            if(prop.equalsIgnoreCase("#TREESELECT#")) //跟柱选择命令
            {
                Object obj=e.getNewValue(); //设置列表
                MainListItem curItem=null; //菜单项
                // Only MainListItem values change the filter; for null or any other value the
                // filter stays as it was, but the data-changed flag is still reset to -1.
                if(null!=obj&&obj instanceof MainListItem)
                {
                    curItem=(MainListItem)obj;
                    setListModel(curItem);
                }
                Env.setContext(ctx,"#DATACHANGED#",-1); //设置没有数据修改
                changeToolbarEnable2("#DATACHANGED#"); //数据修改标志改变
            }
            else if(prop.equalsIgnoreCase("CONFIRM")) //确认事件处理
            {
                showFile(); //打开文件
            }
            else if(prop.equalsIgnoreCase("#TABLESELECT#")) //表格选择事件
            {
               // Expects an Integer; the value is stored, published as #CURROW# so the toolbar can
               // update, and made the model's current row.
               m_selectIndex=(Integer)e.getNewValue(); //选择
               Env.setContext(ctx,"#CURROW#",m_selectIndex); //设置当前表格选择序号
               changeToolbarEnable2("#CURROW#");
               m_fileModel.setCurRow(m_selectIndex); //设置当前记录
            }
            else if(prop.equalsIgnoreCase("NEWEDIT")) //新增编辑
            {
                addField(); //添加文档
            }
            else if(prop.equalsIgnoreCase("UPDATECOMMACTION")||prop.equalsIgnoreCase("#TABLEDCLICK#")) //编辑
            {
                // Reapplies the last table selection so updateField edits that row; a double click
                // and the update command share this path.
                m_fileModel.setCurRow(m_selectIndex);
                updateField(); //修改文档
            }
            else if(prop.equalsIgnoreCase("DELETEEDIT")) //删除记录
            {
                // Deletes the row the table reports as current, then clears #CURROW# to -1 so
                // row-dependent toolbar buttons refresh.
                m_fileModel.delete(fieldTable.getCurRow()); //删除
                Env.setContext(ctx,"#CURROW#",-1); //设置当前表格选择序号
                changeToolbarEnable2("#CURROW#");
            }
        }
        catch(Exception ex)
        {
             Log.error("propertyChange",ex);
        }
    }

    /**
     * 设置树选择列表事件
     *
     * @param typeReport MainListItem
     */
    private void setListModel(MainListItem typeReport)
    {
        int idsystem=typeReport.getSystemID(); //获得系统ID
        int idMenu=typeReport.getMenuID(); //获得库表ID
        int idMenuTree=0; //获得内部系统ID
        // The node key is used as the menu-tree id only for type nodes; otherwise 0 is passed. For
        // example, a non-type node with system 3 and menu 7 gives setFilter(3,0,7).
        if(typeReport.isType())
        {
            idMenuTree=typeReport.getKeyID(); //获得内部系统ID
        }
        m_fileModel.setFilter(idsystem,idMenuTree,idMenu); //设置列表过滤
    }

    /**
     * 设置表格
     *
     */
    private void setTable()
    {
        fieldTable=new TableDisplayElement(); //列表
        fieldTable.setIWindow(this); //设置接口
        fieldTable.setEnableSortData(false); //没有排序支持
        // Table events reach propertyChange through this listener.
        fieldTable.addTablePropertyListener(this);
        fieldTable.setIsData(false); //显示最大行号
        setTableModel();
        fieldTable.setBorder(ABorder.getABorder()); //边界
    }

    private void setTableModel()
    {
        fieldTable.setModel(m_fileModel); //取得数据接口
    }

    /**
     * 打开文档
     *
     */
    private void showFile()
    {
        FileItem groupItem=m_fileModel.getCurField(); //获得文档项
        // With no current item the user gets a message box and nothing is opened; otherwise the
        // stored path goes to ArchesFileEdit.runFile.
        if(null==groupItem) //没有文档？
        {
            JOptionPane.showMessageDialog(this,BundleData.getString("请选文档列表"),BundleData.getString("错误"),
                                          JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        String filePath=groupItem.getFilePath();
        ArchesFileEdit.runFile(filePath);
    }

    /**
     * 修改文档
     *
     */
    private void updateField()
    {
        FileItem groupItem=m_fileModel.getCurField(); //获得文档项
        if(null==groupItem) //没有文档？
        {
            JOptionPane.showMessageDialog(this,BundleData.getString("请选文档列表"),BundleData.getString("错误"),
                                          JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // The item is edited in place, and the model is refreshed afterwards whatever the dialog's
        // outcome; unlike addField, nothing is removed on Exit.
        new FileItemDialog(this,groupItem); //文档编辑对话框
        m_fileModel.refurbishModel(); //刷新显示
    }

}
