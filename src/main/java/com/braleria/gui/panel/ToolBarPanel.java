package com.braleria.gui.panel;

import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Env;
import com.braleria.model.panel.iconFactory;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A bar of buttons. Id 0 gives an empty bar that the caller fills with addButton; a negative id
 * gives the built-in toolbar of a design window, whose buttons fire a property change named by
 * their action (NEWEDIT, SAVEACTION, ...) to the window.
 */
public class ToolBarPanel extends JPanel {

	/** Action name -> text, icon. */
	private static final Map<String, String[]> ACTIONS = new HashMap<String, String[]>();

	/** Toolbar id -> its actions, "ACTION" or "ACTION:text" where the window gives it another meaning. */
	private static final Map<Integer, String> BARS = new HashMap<Integer, String>();

	static {
		String[][] actions = { { "NEWEDIT", "新建", "New" }, { "UPDATECOMMACTION", "修改", "Edit" },
				{ "DELETEEDIT", "删除", "Delete" }, { "SAVEACTION", "保存", "Save" }, { "REFEDIT", "编辑", "RefEdit" },
				{ "REFUSEACTION", "刷新", "Refresh" }, { "CONFIRM", "确定", "Ok" }, { "SELECTALL", "全选", "SelectAll" },
				{ "CLEARALL", "清除", "Clear" }, { "SAVETAS", "另存", "SaveAs" }, { "SHOWACTION", "显示", "Show" },
				{ "DATASOURCE", "数据源", "DataSource" }, { "FINDSETTING", "查询设置", "Find" },
				{ "TEST", "测试", "Test" }, { "COMPLETE", "引用关联", "Complete" }, { "REFEDIT2", "导出XML", "Export" },
				{ "REFEDIT3", "导入XML", "Import" } };
		for (int i = 0; i < actions.length; i++)
			ACTIONS.put(actions[i][0], new String[] { actions[i][1], actions[i][2] });
		BARS.put(-1, "REFUSEACTION,REFEDIT:审核");
		BARS.put(-2, "SAVEACTION,CONFIRM:清除,REFEDIT:动作");
		BARS.put(-3, "NEWEDIT,UPDATECOMMACTION,DELETEEDIT,SAVEACTION,REFEDIT:菜单设置");
		BARS.put(-4, "NEWEDIT,UPDATECOMMACTION,DELETEEDIT,CONFIRM:打开");
		BARS.put(-10, "NEWEDIT,DELETEEDIT,SAVEACTION,REFEDIT:子报表");
		BARS.put(-12, "NEWEDIT,UPDATECOMMACTION,DELETEEDIT,SHOWACTION,REFEDIT:类别");
		BARS.put(-13, "NEWEDIT,UPDATECOMMACTION,DELETEEDIT,SAVEACTION");
		BARS.put(-14, "SAVEACTION,REFUSEACTION");
		BARS.put(-15, "SAVEACTION");
		BARS.put(-16, "NEWEDIT,DELETEEDIT,SAVEACTION,CONFIRM:设置");
		BARS.put(-17, "NEWEDIT,DELETEEDIT,SAVEACTION,REFEDIT:链接");
		BARS.put(-18, "SAVEACTION,REFUSEACTION,REFEDIT2,REFEDIT3");
		BARS.put(-19, "NEWEDIT,DELETEEDIT,SAVEACTION");
		BARS.put(-20, "SAVEACTION,REFUSEACTION,DATASOURCE,FINDSETTING,TEST,COMPLETE");
		BARS.put(-21, "NEWEDIT,DELETEEDIT,SAVEACTION");
		BARS.put(-23, "NEWEDIT,UPDATECOMMACTION,DELETEEDIT,CONFIRM:打开");
		BARS.put(-25, "SELECTALL,CLEARALL,CONFIRM,SAVETAS");
		BARS.put(-26, "NEWEDIT,DELETEEDIT,SAVEACTION,REFEDIT:外键");
		BARS.put(-27, "NEWEDIT,UPDATECOMMACTION,DELETEEDIT,REFEDIT:表关系");
	}

	/** The height of one row of buttons. */
	protected int HEIGHT = 30;

	/** The window the action buttons report to. */
	private PropertyChangeListener m_window;

	public ToolBarPanel(int id) {
		this(id, null);
	}

	ToolBarPanel(int id, PropertyChangeListener window) {
		m_window = window;
		setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
		String bar = BARS.get(id);
		if (bar != null) {
			String[] actions = bar.split(",");
			for (int i = 0; i < actions.length; i++)
				addAction(actions[i]);
		}
		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				jPanelToolBarComponentResized();
			}
		});
	}

	private void addAction(String spec) {
		int colon = spec.indexOf(':');
		final String action = colon < 0 ? spec : spec.substring(0, colon);
		String[] def = ACTIONS.get(action);
		String text = BundleData.getString(colon < 0 ? def[0] : spec.substring(colon + 1));
		JButton button = new JButton(text, iconFactory.getUser16ImageIcon(def[1]));
		button.setName(action);
		button.setToolTipText(text);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (m_window != null)
					m_window.propertyChange(new PropertyChangeEvent(m_window, action, null, action));
			}
		});
		add(button);
	}

	/**
	 * Appends a button named by its label, so that callers find it again by name. idx is the
	 * caller's number for the button; buttons stand in the order they are added.
	 */
	public JButton addButton(String label, String imageName, int idx) {
		JButton button = new JButton(label, iconFactory.getUser16ImageIcon(imageName));
		button.setName(label);
		button.setToolTipText(label);
		add(button);
		return button;
	}

	/** Gives the bar the height of the rows its buttons wrap into at the current width. */
	public void jPanelToolBarComponentResized() {
		setPreferredSize(null);
		Dimension size = getPreferredSize();
		int width = getWidth(), x = 0, rows = 1;
		Component[] items = getComponents();
		for (int i = 0; width > 0 && i < items.length; i++) {
			int w = items[i].getPreferredSize().width + 2;
			if (x > 0 && x + w > width) {
				rows++;
				x = 0;
			}
			x += w;
		}
		setPreferredSize(new Dimension(size.width, Math.max(size.height, rows * HEIGHT)));
		revalidate();
		repaint();
	}

	/**
	 * Enables the action buttons from the window's context: SAVEACTION when #DATACHANGED# is 1 or
	 * the window is editing; the buttons acting on a row when #CURROW# is a row. key null
	 * re-evaluates all buttons, otherwise only those that depend on the key.
	 */
	void changeEnable(Properties ctx, boolean editing, String key) {
		Component[] items = getComponents();
		for (int i = 0; i < items.length; i++) {
			String action = items[i].getName();
			if (action == null || !ACTIONS.containsKey(action))
				continue;
			String depends = null;
			boolean enabled = true;
			if (action.equals("SAVEACTION")) {
				depends = "#DATACHANGED#";
				enabled = editing || Env.getContextAsInt(ctx, depends, -1) > 0;
			} else if (action.equals("UPDATECOMMACTION") || action.equals("DELETEEDIT")
					|| action.equals("SHOWACTION")) {
				depends = "#CURROW#";
				enabled = Env.getContextAsInt(ctx, depends, -1) >= 0;
			}
			if (key == null || key.equalsIgnoreCase(depends))
				items[i].setEnabled(enabled);
		}
	}

	/**
	 * Writes what a model or table event tells into the context: #DATACHANGED# (its Integer, 1 for
	 * any other value) and, for #TABLESELECT# / #TABLEMOVE#, the row as #CURROW#. Returns the
	 * context key written, or null.
	 */
	static String setContext(Properties ctx, PropertyChangeEvent e) {
		String prop = e.getPropertyName();
		Object value = e.getNewValue();
		String key = null;
		if ("#DATACHANGED#".equalsIgnoreCase(prop))
			key = "#DATACHANGED#";
		else if (("#TABLESELECT#".equalsIgnoreCase(prop) || "#TABLEMOVE#".equalsIgnoreCase(prop))
				&& value instanceof Integer)
			key = "#CURROW#";
		if (key != null)
			Env.setContext(ctx, key, value instanceof Integer ? ((Integer) value).intValue() : 1);
		return key;
	}
}
