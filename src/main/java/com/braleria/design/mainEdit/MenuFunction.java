/*
 * Connects the menu editor's actions to two targets: a DMenuData that holds and saves the data,
 * and the GuiFrom's editing panel that draws lines, deletes, locks and updates properties.
 * setGuiFrom hands the same panel to both, and until it is called the panel-based methods have no
 * GuiFrom to use.
 */
package com.braleria.design.mainEdit;

import com.braleria.gui.mainEdit.GuiFrom;
import com.braleria.model.mainModel.MainListItem;
import com.braleria.model.panel.MenuData;

import java.util.Vector;

//编辑功能类
public class MenuFunction {
	//	界面
	private GuiFrom m_guiFrom;
	//	数据内容
	private MenuData m_panelData = null;

	public MenuFunction(MenuEditFrame value) {
		m_guiFrom = null;
		// The data object is created at once; the GuiFrom is only known after setGuiFrom.
		m_panelData = new DMenuData(value);
	}

	//	添加分组框
	public void addFunction() {
		m_panelData.addImageInPanel();
	}

	//	添加竖线
	public void addLine() {
		m_guiFrom.getGuiPanel().setTypeLine(1);
	}

	//	添加横线
	public void addLine2() {
		m_guiFrom.getGuiPanel().setTypeLine(2);
	}

	//	删除
	public void delFunction() {
		m_guiFrom.getGuiPanel().delete();
	}

	//	获得数据
	public MenuData getMenuData() {
		return m_panelData;
	}

	//	保存数据
	public void saveData() {
		m_panelData.saveFormData();
	}

	//	设置编辑对象
	public void setGuiFrom(GuiFrom value) {
		m_guiFrom = value;
		// The data object gets the same editing panel, so data and drawing work on one panel.
		m_panelData.setEditPanel(value.getGuiPanel());
	}

	//	设置节点
	public void setListModel(MainListItem value, Vector datas) {
		m_panelData.setTypeItem(value, datas);
	}

	//	锁定界面
	public void setLock(boolean isLock) {
		m_guiFrom.getGuiPanel().setLock(isLock);
	}

	//更新
	public void updateFunction() {
		m_guiFrom.getGuiPanel().setProperty();
	}
}
