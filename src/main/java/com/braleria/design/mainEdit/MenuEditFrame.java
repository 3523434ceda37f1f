/*
 * Builds and runs the menu-editing window: a toolbar, a horizontal split with a tree on the left
 * and the MenuEditPanel on the right, a status bar and a menu bar that depends on permissions.
 * initFrame creates the MenuFunction and the MenuEditPanel and links the function to the panel's
 * GuiFrom before initFame lays out the window, because the layout selects a first item through
 * setListModel, which uses both. Tree selections reach propertyChange, which updates the current
 * item, its list data and the path label. A "REFEDIT" event runs the menu check on a SwingWorker
 * behind a waiting window and then shows any errors in a dialog.
 */
package com.braleria.design.mainEdit;

import com.braleria.design.check.CheckManger;
import com.braleria.design.check.ErrorDailog;
import com.braleria.design.designGui.menu.FormatMenu;
import com.braleria.design.designGui.menu.SystemSetting;
import com.braleria.design.designGui.menu.UserSetting;
import com.braleria.design.main.DataBaseManage;
import com.braleria.design.main.ExploitureManage;
import com.braleria.design.main.MenuHelpDs;
import com.braleria.design.main.SystemManage;
import com.braleria.gui.element.table.TreeDisplay;
import com.braleria.gui.main.MainFrame;
import com.braleria.gui.main.WorkFlowManage;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.CommPro;
import com.braleria.model.Util.Env;
import com.braleria.model.Util.Log;
import com.braleria.model.Util.LoginIni;
import com.braleria.model.Util.PLAFFile;
import com.braleria.model.Util.SwingWorker;
import com.braleria.model.Util.SystemEnv;
import com.braleria.model.baseGui.AJSplitPane;
import com.braleria.model.baseGui.AMenuBar;
import com.braleria.model.define.ClientDef;
import com.braleria.model.define.ClientFileManage;
import com.braleria.model.extOther.RefActionModels;
import com.braleria.model.mainModel.AhSystemInit;
import com.braleria.model.mainModel.AllMenuTree;
import com.braleria.model.mainModel.MainListItem;
import com.braleria.model.panel.IFrame;
import com.braleria.model.panel.MenuData;
import com.braleria.model.panel.MenuGuiElement;
import com.braleria.model.panel.Waiting;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.util.Stack;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.tree.TreeNode;

import pv.jfcx.PVNode;

//编辑菜单
public class MenuEditFrame extends MainFrame implements IFrame {
	//菜单审核
	private CheckManger checkManger;
	//编辑函数
	private MenuFunction m_menuFunction;
	//菜单编辑界面
	private MenuEditPanel menuPanel;
	//单实例对象
	private static MenuEditFrame myObject = null;
	//等待窗口
	Waiting waiting = null;

	/**
	 * Only the checker is made here; the edit panel and function object are built later by
	 * initFrame.
	 */
	public MenuEditFrame() {
		checkManger = new CheckManger();
	}

	//检测设计工具是否存在
	private boolean checkFile() {
		// Returns true only when the jar exists; getSettingMenuBar returns a bare menu bar
		// otherwise.
		String tempjarName = SystemEnv.getLibDir();
		// The jar is looked for at the lib directory plus "/lib/designTools.jar", with the platform's
		// separator.
		tempjarName += File.separator + "lib" + File.separator + "designTools.jar";
		File file = new File(tempjarName);
		return file.exists();
	}

	//	检测菜单
	final void checkFunction() {
		// With no current item an empty type code is passed to getMyMenu instead of failing on
		// null.
		String typeCode = "";
		if (null != m_curItem) {
			typeCode = m_curItem.getTypeCode();
		}
		Vector items = m_model.getMyMenu(typeCode);
		// The checker keeps the errors it finds; runCheckFunction later reads them through
		// getErrorSize and getErrorModel. This runs on the worker thread started by startReport.
		checkManger.checkMenu(items);
	}

	//	释放函数
	public void disposePanel() {
		// The two inherited panel references are cleared before the superclass disposes the rest.
		curPanel = null;
		treePanel = null;
		super.disposePanel();
	}

	//	获取中间panel
	private JComponent getCenter() {
		AJSplitPane splitPane = new AJSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		// The tree side starts 200 pixels wide.
		splitPane.setDividerLocation(200);
		//树节点
		treePanel.loadTreeNode(m_model);
		// Registering this frame routes tree selection and the other tree events into
		// propertyChange.
		treePanel.addTreePropertyListener(this);
		treePanel.expandTree();
		//树选择对象
		m_curItem = (MainListItem) m_model.getTableModel(0);
		setListModel(m_curItem);
		splitPane.setRightComponent(menuPanel);
		splitPane.setLeftComponent(treePanel);
		return splitPane;
	}

	//	获取当前节点
	public MainListItem getCurItem() {
		return m_curItem;
	}

	//	获取菜单数据
	public MenuData getFormPanel() {
		return m_menuFunction.getMenuData();
	}

	//	获取功能函数
	public MenuFunction getMenuFunction() {
		return m_menuFunction;
	}

	public MenuEditPanel getMenuPanel() {
		return menuPanel;
	}

	//	单实例
	public static MainFrame getMyObject() {
		// Creates the instance on the first call; later calls return that same frame.
		if (myObject == null) {
			myObject = new MenuEditFrame();
		}
		return myObject;
	}

	//	获得菜单栏
	protected JMenuBar getSettingMenuBar() {
		JMenuBar menuBar = new AMenuBar();
		// Without the jar the bar stays empty, so not even the help menu is added.
		if (!checkFile()) {
			Log.error("designTools.jar  文件未找到!");
			return menuBar;
		}
		//权限判断
		boolean isTrue = isCanDesign();
		// Tool and system menus are added only when the login name matches the manage or admin
		// user, ignoring case, and the client may design.
		if ((LoginIni.getLoginIni().getUserName().equalsIgnoreCase(
				AhSystemInit.getManageUser()) || LoginIni.getLoginIni()
				.getUserName().equalsIgnoreCase(AhSystemInit.getAdminUser()))
				&& isTrue) {
			//管理员：添加工具菜单和系统设置菜单
			setToolsMenuBar(menuBar);
			menuBar.add(new SystemSetting(this));
			CommPro.setDesign(true);
		}
		//		帮助
		menuBar.add(new MenuHelpDs(this));
		String message = ClientFileManage.getMyObject(null).getDesignString();
		// The design string is shown in the status bar only when it is not blank after trimming.
		if (message.trim().length() > 0) {
			getStatusPanel().setMessage(message);
		}
		return menuBar;
	}

	//	初始化
	protected void initFame() {
		try {
			//		 权限判断
			if (isCanDesign()) {
				CommPro.setDesign(true);
			}
			// A fresh model is built on each call; any exception in this block is only logged.
			m_model = new AllMenuTree(null);
			setCursor(Cursor.WAIT_CURSOR);
			setTitle(BundleData.getString("主界面"));
			//				初始化中间panel
			initPanel();
			setOpenState();
			toFront();
			show();
			RefActionModels.getRefActionModel(0, 0);
			setCursor(Cursor.getDefaultCursor());
		} catch (Exception ex) {
			Log.error("MenuFrame", ex);
		}
	}

	//	初始化操作界面
	protected void initFrame() {
		// The look-and-feel design flag is set to "Y" or "N" from the same permission check.
		if (isCanDesign()) {
			PLAFFile.setDesign("Y");
		} else {
			PLAFFile.setDesign("N");
		}
		typeToolbarID = -1;

		//		功能设置
		m_menuFunction = new MenuFunction(this);
		//		编辑界面
		menuPanel = new MenuEditPanel(this);
		// Linking the function to the GuiFrom must come before initFame, whose layout pushes the
		// first item into the function.
		m_menuFunction.setGuiFrom(menuPanel.getGuiFrom());
		FormatMenu.setPanel(menuPanel.getGuiFrom().getGuiPanel());
		initFame();
	}

	//		初始化主界面
	private void initPanel() {
		//				初始化主界面
		curPanel = (JPanel) getContentPane();
		curPanel.setLayout(new BorderLayout());
		//				树形界面
		treePanel = new TreeDisplay();
		treePanel.setIWindow(this);
		//		设置工具栏
		setMyMenu();
		curPanel.add(getToolbar(), BorderLayout.NORTH);
		curPanel.add(getCenter(), BorderLayout.CENTER);
		// The status panel is added before the menu bar is built, since getSettingMenuBar may
		// write the design string to getStatusPanel().
		addStatusPanel(curPanel);
		setHaveMenu();
		setJMenuBar(getSettingMenuBar());
	}

	//	判断是否有设计权限
	public static boolean isCanDesign() {
		// Static so that PathPanel can ask too; it returns false when no client definition is
		// loaded.
		ClientDef clientItem = ClientFileManage.getMyObject(null)
				.getClientFileModel().getClient();
		if (null != clientItem) {
			boolean isTrue = clientItem.isCanDesign();
			return isTrue;
		}
		return false;
	}

	//	监听函数
	public void propertyChange(PropertyChangeEvent e) {
		try {
			String prop = e.getPropertyName();
			// Property names are matched without regard to case; names other than the three
			// handled here only refresh the row count.
			if (prop.equalsIgnoreCase("#TREESELECT#")) {
				Object obj = e.getNewValue();
				// A null or non-MainListItem selection falls back to the model's entry for -1.
				if (null != obj && obj instanceof MainListItem) {
					m_curItem = (MainListItem) obj;
					setListModel(m_curItem);
				} else {
					m_curItem = (MainListItem) m_model
							.getTableModel(-1);
					setListModel(m_curItem);
				}
				// Each selection sets "#DATACHANGED#" in the context to -1.
				Env.setContext(ctx, "#DATACHANGED#", -1);
			} else if (prop.equalsIgnoreCase("REFUSEACTION")) {
				refLoad(null);
			} else if (prop.equalsIgnoreCase("REFEDIT")) {
				runReport();
			}
			// After any event the status bar shows how many nodes the tree holds, if both the
			// status panel and the tree exist.
			if (null != getStatusPanel() && null != treePanel) {
				getStatusPanel().setTotalRow(treePanel.getAllNodes().size());
			}
		} catch (Exception ex) {
			Log.error("propertyChange", ex);
		}
	}

	//	审核菜单
	final void runCheckFunction() {
		int size = checkManger.getErrorSize();
		// With no recorded errors nothing is shown.
		if (size > 0) {
			ErrorDailog dialog = new ErrorDailog(this, true, checkManger
					.getErrorModel());
			dialog.setHelpCtxID("test");
			dialog.setFormID("test", true);
		}
	}

	//	等待窗口信息
	protected void runReport() {
		// The waiting window is fetched before the worker starts so that finished() can dispose
		// it; if getWaiting returns null nothing is shown.
		waiting = getWaiting();
		startReport();
		if (waiting != null) {
			waiting.pack();
			waiting.show();
		}
	}

	//设置编辑状态
	public void setEdit(boolean value) {
		menuPanel.setEdit(value);
	}

	//文件分组框选择
	public void setFileEdit(MenuGuiElement value) {
		menuPanel.setFileEdit(value);
	}

	//	设置树节点表格信息
	public void setListModel(MainListItem typeReport) {
		m_curItem = typeReport;
		// The current item is stored first, then its list data is fetched, the path label
		// refreshed and item and data handed to MenuFunction.
		Vector datas = m_model.getTypeListeData(typeReport);
		setPath();
		m_menuFunction.setListModel(typeReport, datas);
	}

	//	设置路径
	private void setPath() {
		// With no selected node the path label keeps its old text.
		if (null == treePanel.getSelectedNode()) {
			return;
		}
		TreeNode[] nodes = treePanel.getSelectedNode().getPath();
		int size = nodes.length;
		String title = "";
		// The root's text starts the title and each deeper MainListItem node adds a backslash and
		// its text; other nodes add nothing. Example: root "Menus", then items "A" and "B", gives
		// "Menus\A\B".
		for (int i = 0; i < size; i++) {
			TreeNode node = nodes[i];
			if (node instanceof PVNode) {
				PVNode pvNode = (PVNode) node;
				if (null == pvNode.getParent()) {
					title = pvNode.getUserObject().toString();
				} else {
					Object userObj = pvNode.getUserObject();
					if (userObj instanceof MainListItem) {
						title += "\\" + userObj.toString();
					}
				}
			}
		}
		menuPanel.setPath(title, m_curItem);
	}

	//	设置菜单栏
	private void setToolsMenuBar(JMenuBar menuBar) {
		// The five management menus are added in this order.
		menuBar.add(new DataBaseManage(this));
		menuBar.add(new ExploitureManage(this));
		menuBar.add(new WorkFlowManage(this));
		menuBar.add(new SystemManage(this));
		menuBar.add(new UserSetting(this));
	}

	//	显示父节点层信息
	public void setUpper(MainListItem typeReport) {
		Stack pop = m_model.getPathTreeNodes(typeReport);
		// Stack.toArray lists elements in the order they were pushed, so items[1] is the second
		// element pushed; with fewer than two the whole view is reloaded.
		Object[] items = pop.toArray();
		if (items.length > 1) {
			m_curItem = (MainListItem) items[1];
			Vector datas = m_model.getTypeListeData(m_curItem);
			setPath();
			m_menuFunction.setListModel(m_curItem, datas);
			// The tree selection is moved to match the new current item.
			setSelectNode(m_curItem);
		} else {
			refLoad(null);
		}
	}

	//	等待窗体
	private SwingWorker startReport() {
		// The check runs in the worker. On the event thread, after runReport() has shown the
		// waiting window, it is disposed and cleared and the cursor restored before results are
		// shown; an exception in the check is only logged.
		final SwingWorker worker = new SwingWorker() {
			// Runs off the event thread; it always returns true, even when the check throws.
			public Object construct() {
				try {
					//	检测菜单
					checkFunction();
				} catch (Exception ex) {
					Log.error("startReport", ex);
				}
				return new Boolean(true);
			}

			public void finished() {
				waiting.dispose();
				clearWaiting();
				setCursor(Cursor.getDefaultCursor());
				//显示审核结果
				runCheckFunction();
			}
		};
		// The wait cursor set here is put back by finished().
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		worker.start();
		return worker;
	}

}
