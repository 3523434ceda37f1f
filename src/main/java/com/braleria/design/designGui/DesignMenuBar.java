/*
 * Menu bar of the design window, holding the File, Edit, Format and Help menus in that order. The
 * Edit menu is fetched with the frame and gui panel, so both are stored before initMenu runs. The
 * component event methods do nothing, so the calls from paint and restoreButtonsPosition have no
 * effect beyond normal painting.
 */
package com.braleria.design.designGui;

import com.braleria.design.designGui.menu.EditMenu;
import com.braleria.design.designGui.menu.FileMenu;
import com.braleria.design.designGui.menu.FormatMenu;
import com.braleria.gui.mainEdit.EditPanel;
import com.braleria.gui.menu.MenuHelp;
import com.braleria.model.baseGui.AMenu;

import java.awt.Graphics;
import java.awt.event.ComponentEvent;

import javax.swing.JMenuBar;

/**
 * <p>description: 本类主要实现对设计窗体的菜单条的管理 </p>
 */
public class DesignMenuBar extends JMenuBar {
	/**
	 * 对应的编辑面板
	 */
	private EditPanel m_editPanel = null;
	/**
	 * 对应的Frame
	 */
	private DesignMainFrame m_frame = null;
	public DesignMenuBar(DesignMainFrame frame, EditPanel GuiPanel) {
		super();
		m_editPanel = GuiPanel;
		m_frame = frame;
		// Runs after both fields are set because EditMenu.getMenu receives them.
		initMenu();
	}

	public void componentHidden(ComponentEvent e) {
		return;
	}

	public void componentMoved(ComponentEvent e) {
		return;
	}

	public void componentResized(ComponentEvent e) {
		return;
	}

	public void componentShown(ComponentEvent e) {
		return;
	}

	/**
	 * @see java.lang.Object#finalize
	 */
	protected void finalize() throws Throwable {
		// Drops the frame and panel references before the superclass finalizer.
		m_editPanel = null;
		m_frame = null;
		super.finalize();
	}

	/**
	 * 根据不同的面板初始相应的菜单
	 */
	private void initMenu() {
		AMenu Editmenu = EditMenu.getMenu(m_frame, m_editPanel);
		this.add(FileMenu.getMenu());
		this.add(Editmenu);
		this.add(FormatMenu.getMenu());
		this.add(new MenuHelp());
	}

	public void paint(Graphics g) {
		// componentResized returns at once, so this only leads into the standard painting.
		componentResized(null);
		super.paint(g);
	}

	boolean isMaximized = false;
	int closeCount = 0;

	public void removeFrameButtons() {
		// Only resets the flag; nothing in this class sets it to true.
		isMaximized = false;
	}

	public void restoreButtonsPosition() {
		componentResized(null);
	}
}
