package com.braleria.gui.main;

import java.util.Vector;

import javax.swing.JPanel;

import pv.jfcx.PVNode;

import com.braleria.gui.element.table.TreeDisplay;
import com.braleria.gui.panel.ArchesFrame;
import com.braleria.model.mainModel.AllMenuTree;
import com.braleria.model.mainModel.MainListItem;
import com.braleria.model.panel.IFrame;

/**
 * The designer's main window: the menu tree (treePanel on m_model) and the current node, the toolbar
 * of typeToolbarID, the status bar and the waiting window. The constructor builds the window through
 * initFrame().
 */
public abstract class MainFrame extends ArchesFrame implements IFrame {
	protected MainListItem m_curItem = null;
	protected AllMenuTree m_model = null;
	protected JPanel curPanel = null;
	protected TreeDisplay treePanel = null;

	public MainFrame() {
		initFrame();
	}

	/** Builds and shows the window. */
	protected abstract void initFrame();

	/** Shows the level above a node. */
	public abstract void setUpper(MainListItem item);

	public MainListItem getCurItem() {
		return m_curItem;
	}

	public void disposePanel() {
		m_model = null;
		m_curItem = null;
	}

	/** 设置工具栏: builds the toolbar of typeToolbarID. */
	public void setMyMenu() {
		getToolbar();
	}

	/** Once the window is laid out: the toolbar buttons from the context, the current node selected. */
	public void setHaveMenu() {
		changeToolbarEnable();
		if (null != m_curItem)
			setSelectNode(m_curItem);
	}

	public void setOpenState() {
		if (getWidth() == 0 || getHeight() == 0)
			setSize(1000, 700);
		setLocationRelativeTo(null);
		setVisible(true);
	}

	/** Reads the menu tree again and selects the node (the root when null or gone), which shows it. */
	public void refLoad(MainListItem item) {
		m_model = new AllMenuTree(null);
		treePanel.loadTreeNode(m_model);
		treePanel.expandTree();
		if (null == item || null == getNode(item))
			item = (MainListItem) m_model.getRoot();
		m_curItem = item;
		treePanel.getJTree().clearSelection();
		setSelectNode(item);
	}

	/** Selects the node of the item in the tree. */
	public void setSelectNode(MainListItem item) {
		PVNode node = getNode(item);
		if (null != node)
			treePanel.setSelectedNode(node);
	}

	/** Goes to a node (a box of the layout was opened): selects it in the tree. */
	public void setSelectItem(MainListItem item) {
		setSelectNode(item);
	}

	private PVNode getNode(MainListItem item) {
		Vector nodes = treePanel.getAllNodes();
		for (int i = 0; i < nodes.size(); i++) {
			PVNode node = (PVNode) nodes.get(i);
			if (item.equals(node.getUserObject()))
				return node;
		}
		return null;
	}
}
