/*
 * Lays out the editing work area: a path bar at the top and, below it, a menu toolbar above the
 * GuiFrom editor. The constructor gives the editor panel the toolbar's popup menu and starts it
 * read-only. Later calls from the frame forward edit state to both toolbar and editor, group
 * selection to the toolbar and path text to the path bar.
 */
package com.braleria.design.mainEdit;

import com.braleria.gui.mainEdit.GuiFrom;
import com.braleria.model.baseGui.FPanel;
import com.braleria.model.mainModel.MainListItem;
import com.braleria.model.panel.MenuGuiElement;

import java.awt.BorderLayout;

import javax.swing.JPanel;

//工作区
public class MenuEditPanel extends FPanel {
    //    编辑页面
    private GuiFrom centerPanel = null;
    //    中间面板
    private JPanel m_cenpanel;
    //功能按钮
    private MenuToolbar menuToolbar ;
    //路径面板
    private PathPanel pathPanel = null;

    /**
     * The same frame is passed to the path bar, toolbar and GuiFrom; the 1 is passed to GuiFrom as
     * given.
     */
    public MenuEditPanel(MenuEditFrame value) {
        menuToolbar =null;
        m_cenpanel = new FPanel();
        pathPanel = new PathPanel(value);
        menuToolbar = new MenuToolbar(value);
        centerPanel = new GuiFrom(value, 1);
        centerPanel.getGuiPanel().setEdit(false);
        centerPanel.getGuiPanel().setPopupMenu(menuToolbar.getPopupMenu());
        setLayout(new BorderLayout());
        add(pathPanel, BorderLayout.NORTH);
        add(getCenterPanel(), BorderLayout.CENTER);
    }
    
    protected void finalize() throws Throwable
    {
    	super.finalize();
    }

    //    获取页面
    private JPanel getCenterPanel() {
        // Called once from the constructor, so the toolbar and editor are added to the inner panel
        // a single time.
        m_cenpanel.setLayout(new BorderLayout());
        m_cenpanel.add(menuToolbar, BorderLayout.NORTH);//工具栏
        m_cenpanel.add(centerPanel, BorderLayout.CENTER);//主页面
        return m_cenpanel;
    }

    public GuiFrom getGuiFrom(){
    	return centerPanel;
    }
    //图片名称
    public String getImageName() {
        return "MenuEditPanel";
    }

    //设置编辑
    public void setEdit(boolean value) {
        // Toolbar and editor are switched together so their edit states stay in step.
        menuToolbar.setEdit(value);
        centerPanel.getGuiPanel().setEdit(value);
    }

    //设置工具栏编辑状态
    public void setFileEdit(MenuGuiElement value) {
        menuToolbar.setCanEdit(value);
    }

    //设置路径
    public void setPath(String value, MainListItem item) {
        pathPanel.setPath(value, item);
    }

}
