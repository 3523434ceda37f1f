/*
 * Opens a design window for editing one form layout, either for a FormModel (optionally its body
 * part) or for an ICreateForm list. Each constructor builds a FormPanelData and a GuiFrom editor,
 * links them to each other, then calls initFrame to lay out the menu bar, toolbar, editor and
 * status panel. FormPanelData reads the frame through its getters while it is being built, so the
 * fields it reads must already be set. disposePanel tears the menus and panels down and clears
 * every reference, after which the getters return null.
 */
package com.braleria.design.designGui;

import com.braleria.design.designGui.Setting.FormPanelData;
import com.braleria.design.designGui.menu.EditMenu;
import com.braleria.design.designGui.menu.FileMenu;
import com.braleria.design.designGui.menu.FormatMenu;
import com.braleria.gui.mainEdit.GuiFrom;
import com.braleria.gui.panel.ArchesFrame;
import com.braleria.gui.panel.ToolBarPanel;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Log;
import com.braleria.model.baseGui.ABorder;
import com.braleria.model.baseGui.FPanel;
import com.braleria.model.billModel.FormModel;
import com.braleria.model.iDataSource.ICreateForm;
import com.braleria.model.mainModel.MainListItem;
import com.braleria.model.panel.IFrame;
import com.braleria.model.panel.MenuData;

import java.awt.BorderLayout;

import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * <p>description: Main Frame </p>
 */
public class DesignMainFrame extends ArchesFrame implements IFrame {
	/**
	 * 编辑面板
	 */
	private GuiFrom editPanel = null;

	/**
	 * 菜单条
	 */
	private JMenuBar jMenuBar = null;
	/**
	 * 具体的编辑对象
	 */
	private FormModel m_editModel = null;
	/**
	 * Page data shared with the editor's gui panel; the gui panel and this object hold references
	 * to each other.
	 */
	private MenuData panelData = null;
	/**
	 * 主面板
	 */
	private JPanel m_panel;
	/**
	 * Set only by the list constructor and read by FormPanelData through getCreateForm; null in
	 * form mode.
	 */
	private ICreateForm m_icreateForm = null;
	/**
	 * Set only by the form constructor; stays false for lists.
	 */
	private boolean m_isBody = false;

	/**
	 * Creates a new instance of DesignMainFrame
	 * @param editModel FormModel
	 * @param title String
	 * @param isBody boolean
	 */
	public DesignMainFrame(FormModel editModel, String title, boolean isBody) {
		super();
		m_isBody = isBody;
		this.setTitle(title);
		// Must be assigned before FormPanelData is built, because its constructor reads the model
		// through getFormModel and loads the form file from it.
		m_editModel = editModel;
		// FormPanelData may replace the title set above with "model title_page title" once it
		// finds a page.
		panelData = new FormPanelData(this, isBody);
		editPanel = new GuiFrom(this, 2);
		// Linked both ways so that FormPanelData can clear, reload and repaint the editor, and the
		// editor can reach the page data.
		editPanel.getGuiPanel().setPanelData(panelData);
		panelData.setEditPanel(editPanel.getGuiPanel());
		// Runs last because it uses editPanel and its gui panel, which exist only after the steps
		// above.
		initFrame();

	}

	/**
	 * List mode: m_editModel stays null, so FormPanelData treats this frame as a list (isEditForm
	 * is false), and the title is translated through BundleData.getUserString.
	 */
	public DesignMainFrame(ICreateForm icreateForm, String title) {
		super();
		m_icreateForm = icreateForm;
		this.setTitle(BundleData.getUserString(title));
		panelData = new FormPanelData(this);
		editPanel = new GuiFrom(this, 2);
		panelData.setEditPanel(editPanel.getGuiPanel());
		editPanel.getGuiPanel().setPanelData(panelData);
		initFrame();
	}

	/**
	 * Menus are emptied first, then the shared EditMenu and FileMenu state is disposed, then every
	 * field is nulled; nothing rebuilds the frame afterwards.
	 */
	public void disposePanel() {
		if (null != jMenuBar) {
			jMenuBar.removeAll(); //先将所有菜单删除
		}
		EditMenu.dispose();
		FileMenu.dispose();
		jMenuBar = null; //再删除菜单条

		if (null != m_panel) {
			m_panel.removeAll();
		}
		m_panel = null;
		editPanel = null;
		m_editModel = null;
		panelData = null;
		m_icreateForm = null;
	}

	public ICreateForm getCreateForm() {
		return m_icreateForm;
	}

	public GuiFrom getEditPanel() {
		return editPanel;
	}

	/**
	 * 得到当前的FormModel数据
	 * @return
	 */
	public FormModel getFormModel() {
		return m_editModel;
	}

	public MenuData getFormPanel() {
		return panelData;
	}

	/**
	 * Built from the same menu classes as the menu bar, so toolbar buttons and menu items act on
	 * the same gui panel.
	 */
	protected JPanel getToolbar() {
		ToolBarPanel toolsBar = new ToolBarPanel(SwingConstants.HORIZONTAL);
		toolsBar.add(FileMenu.getToolBar(editPanel.getGuiPanel(), this));
		toolsBar.add(EditMenu.getMenu(this, editPanel.getGuiPanel()).getToolBar());
		toolsBar.add(FormatMenu.getToolBar(editPanel.getGuiPanel()));
		return toolsBar;
	}

	/** 设置该窗体的所有的Compont
	 */
	private void initCompent() {
		// Created here but installed on the frame by initFrame.
		jMenuBar = new DesignMenuBar(this, editPanel.getGuiPanel());
		m_panel = new FPanel();
		m_panel.setLayout(new BorderLayout());
		editPanel.setBorder(ABorder.getABorder());
		m_panel.add(editPanel, BorderLayout.CENTER);

	}

	/**
	 * 该窗体组件的开始设置
	 */
	private void initFrame() {
		// Any exception while laying out is only logged, so the frame can end up partly built.
		try {
			JPanel curPanel = (JPanel) this.getContentPane();
			initCompent(); //初始组件
			this.setJMenuBar(jMenuBar);
			curPanel.setLayout(new BorderLayout());
			curPanel.add(getToolbar(), BorderLayout.NORTH);
			curPanel.add(m_panel, BorderLayout.CENTER);
			addStatusPanel(curPanel);
		}
		catch (Exception ex) {
			Log.error("initFrame", ex);
		}
	}

	public boolean isBody() {
		return m_isBody;
	}

	/**
	 * Empty implementation required by IFrame.
	 */
	public void setSelectItem(MainListItem curitem) {
	}
}
