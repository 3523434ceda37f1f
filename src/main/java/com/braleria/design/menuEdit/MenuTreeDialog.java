/*
 * Edits the menu tree itself: the tree on the left and a form on the right for the selected node's
 * code, name, display order, active flag and memo. Selecting a tree node sets m_type and copies it
 * into the fields through setValues. Field edits return through vetoableChange and are written
 * into m_type. Toolbar events in propertyChange create, update, delete or save nodes, or open
 * MenuSettingDialog on the same MenuTreeAll. Codes are hierarchical at two characters per level,
 * and checkCode validates the selected node's own code before each save.
 */
package com.braleria.design.menuEdit;

import com.braleria.gui.element.editElement.CheckEdit;
import com.braleria.gui.element.editElement.EditElement;
import com.braleria.gui.element.editElement.IntegerEdit;
import com.braleria.gui.element.editElement.MemoEdit;
import com.braleria.gui.panel.ArchesDialog;
import com.braleria.gui.right.MenuEditTree;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Env;
import com.braleria.model.Util.Log;
import com.braleria.model.Util.Misc;
import com.braleria.model.Util.WindowManager;
import com.braleria.model.baseGui.AJSplitPane;
import com.braleria.model.baseGui.FPanel;
import com.braleria.model.menuEdit.MenuTreeAll;
import com.braleria.model.menuEdit.MenuTreeModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * Both constructors go through initPanel, which relies on the field initializers below having
 * already created the model and tree.
 */
public class MenuTreeDialog extends ArchesDialog implements
		VetoableChangeListener {

	/**
	 * Loaded into the tree in getCenter and handed to MenuSettingDialog, so both dialogs edit one
	 * model.
	 */
	private MenuTreeAll m_model = new MenuTreeAll();

	private JPanel curPanel;

	private MenuEditTree treePanel = new MenuEditTree();

	private IntegerEdit lngOrderElement;

	private EditElement codeElement;

	private EditElement nameElement;

	private MemoEdit memoElement;

	private CheckEdit checkActive;

	/**
	 * Selected node, and the target of every edit and action. It is null when nothing, or
	 * something other than a MenuTreeModel, is selected.
	 */
	private MenuTreeModel m_type = null;

	public MenuTreeDialog(JFrame parent, boolean modal) {
		super(parent, modal);
		initPanel();
	}

	public MenuTreeDialog(JDialog parent, boolean modal) {
		super(parent, modal);
		initPanel();
	}

	/**
	 * 检查编码是否正确
	 */
	private boolean checkCode(String code) {
		// Example: "0102" has length 4, which is even, so its parent "01" must exist in the model.
		// "012" fails the even-length test and then also checks parent "0"; the second message
		// replaces the first, so only one box is shown. An empty code passes.
		int len = code.trim().length();
		String message = "";
		boolean isTrue = true;
		if (len % 2 != 0) {
			message = BundleData.getSetString("\u8f93\u5165\u7684\u957f\u5ea6\u5e94\u662f2\u7684\u500d\u6570!");
			isTrue = false;
		}
		if (len > 2) {// 一级编码是不需要判断的
			// 取出上一层编码
			String uppercode = code.substring(0, len - 2);
			if (!m_model.isHaveTreeNode(uppercode, m_type)) {
				message = BundleData.getSetString("\u8f93\u5165\u7684\u7236\u7f16\u7801\u4e0d\u6b63\u786e!");
				isTrue = false;
			}
		}
		if (!isTrue) {
			JOptionPane.showMessageDialog(this, message,
					BundleData.getString("\u63d0\u793a\u4fe1\u606f"), JOptionPane.INFORMATION_MESSAGE);
		}
		return isTrue;
	}

	private void createNewTypeReport() throws Exception {
		String code = "";
		String uppcode = "";
		// Children can only be added under a node whose type code equals its own code. Otherwise
		// the exception reaches propertyChange, which shows it to the user.
		if (null != m_type
				&& m_type.getTypeCode().equalsIgnoreCase(m_type.getMyCode())) {
			int idSystem = m_type.getSystemID(); // 取出上一层的系统类型
			if (null != m_type) {
				String parentCode = m_type.getMyCode();
				uppcode = parentCode;
				// For a node with keyID 0 the new code is generated without a parent prefix. The
				// parent's code is still prepended to the type code below; for example, parent
				// "01" with generated "03" gives type code "0103".
				if (m_type.getKeyID() == 0) {
					parentCode = "";
				}
				code = m_model.getNewCode(parentCode, idSystem);
			}
			// m_type switches to the new node, so the form shows it and later edits apply to it.
			m_type = (MenuTreeModel) m_model.add(code);
			m_type.setTypeCode(uppcode + code);
			m_type.setSystemID(idSystem);
			treePanel.addNode(m_type);
			setValues();
			treePanel.repaint();
		} else {
			throw new Exception("\u8bf7\u9009\u62e9\u7cfb\u7edf\u8282\u70b9");
		}
	}

	private void deleteTypeReport() {
		try {
			// The target comes from the tree's current node, not from the stored m_type. The node
			// is removed from the tree even if it has no user object.
			m_type = (MenuTreeModel) (treePanel.getCurNode().getUserObject());
			if (null != m_type) {
				m_model.delete(m_type);
			}
			treePanel.reMoveCurNode();
		} catch (Exception ex) {
			Log.error("deleteTypeReport", ex);

		}
	}

	/**
	 * Afterwards any handler would hit null fields.
	 */
	public void disposePanel() {
		m_model = null;
		curPanel = null;
		treePanel = null;
		lngOrderElement = null;
		codeElement = null;
		nameElement = null;
		memoElement = null;
		checkActive = null;
		m_type = null;
	}

	private JComponent getCenter() {
		JSplitPane splitPane = new AJSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitPane.setDividerLocation(200); // 窗口大小改变时，左边不变
		treePanel.loadTreeNode(m_model);
		treePanel.expandTree();
		treePanel.addTreePropertyListener(this);
		splitPane.setRightComponent(getEditPanel());
		splitPane.setLeftComponent(treePanel);
		return splitPane;
	}

	private JPanel getEditPanel() {
		JPanel panel = new FPanel();
		// Puts the tree into edit mode as the form is built.
		treePanel.setEdit(true);
		GridBagLayout mainLayout = new GridBagLayout();
		panel.setLayout(mainLayout);

		JLabel codeLabel = new JLabel(BundleData.getSetString("\u5206\u7c7b\u7f16\u7801") + ":");
		JLabel nameLabel = new JLabel(BundleData.getSetString("\u5206\u7c7b\u540d\u79f0") + ":");
		JLabel lngOrderLabel = new JLabel(BundleData.getSetString("\u663e\u793a\u987a\u5e8f")
				+ ":");
		JLabel memoLabel = new JLabel(BundleData.getSetString("\u5206\u7c7b\u8bf4\u660e") + ":");

		// The property names given here ("code", "name", "lngOrder", "isActive", "memo") must
		// match the branches in vetoableChange.
		codeElement = new EditElement("code", false, false, 50);
		codeElement.addVetoableChangeListener(this);
		codeElement.setTabIndex(1);
		codeElement.setIWindow(this);
		codeElement.setMessage(BundleData.getSetString("\u6bcf\u5c422\u4f4d"));

		nameElement = new EditElement("name", false, false, 50);
		nameElement.addVetoableChangeListener(this);
		nameElement.setTabIndex(2);
		nameElement.setIWindow(this);

		lngOrderElement = new IntegerEdit("lngOrder", false, false, 50, null,
				null);
		lngOrderElement.addVetoableChangeListener(this);
		lngOrderElement.setTabIndex(3);
		lngOrderElement.setIWindow(this);

		checkActive = new CheckEdit("isActive", false, false);
		checkActive.setText(BundleData.getSetString("\u662f\u5426\u6709\u6548"));
		checkActive.setTabIndex(6);
		checkActive.setIWindow(this);
		checkActive.addVetoableChangeListener(this);

		memoElement = new MemoEdit("memo", false, false, 50);
		memoElement.addVetoableChangeListener(this);
		memoElement.setTabIndex(7);
		memoElement.setIWindow(this);

		// Rows 0, 1, 2, 4 and 5 are used, with row 3 left empty. The memo row has weighty 1, so it
		// takes any extra height.
		panel.add(codeLabel,
				new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER,
						GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
		panel.add(codeElement, new GridBagConstraints(1, 0, 2, 1, 1, 0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
						10, 0, 0, 0), 0, 0));

		panel.add(nameLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 0,
						0, 0), 0, 0));
		panel.add(nameElement, new GridBagConstraints(1, 1, 2, 1, 1, 0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
						10, 0, 0, 0), 0, 0));
		panel.add(lngOrderLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 0,
						0, 0), 0, 0));
		panel.add(lngOrderElement, new GridBagConstraints(1, 2, 2, 1, 1, 0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
						10, 0, 0, 0), 0, 0));

		panel.add(checkActive, new GridBagConstraints(1, 4, 1, 1, 1, 0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
						10, 0, 0, 0), 0, 0));
		panel.add(memoLabel, new GridBagConstraints(0, 5, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 0,
						20, 0), 0, 0));
		panel.add(memoElement, new GridBagConstraints(1, 5, 2, 1, 1, 1,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
						10, 0, 20, 0), 0, 0));

		return panel;
	}

	private void initPanel() {
		// Must be set before getToolbar is called further down.
		typeToolbarID = -3;
		setTitle("\u83dc\u5355\u6811\u7f16\u8f91");
		try {
			treePanel.setIWindow(this);
			curPanel = (JPanel) this.getContentPane();
			curPanel.setLayout(new BorderLayout());
			// Replaces the fixed title set just above.
			setTitle(m_model.getTitle());
			curPanel.setPreferredSize(new Dimension(800, 600));
			curPanel.add(getToolbar(), BorderLayout.NORTH);
			curPanel.add(getCenter(), BorderLayout.CENTER);
			addStatusPanel(curPanel);
			// With no node selected yet, this only makes every field read-only.
			setValues();

			String formkey = "MenuTreeEdit";
			setHelpCtxID(formkey);
			setFormID(formkey, true);
		} catch (Exception ex) {
			Log.error("initPanel", ex);
		}
	}

	public void propertyChange(PropertyChangeEvent e) {
		try {
			String prop = e.getPropertyName();

			if (prop.equalsIgnoreCase("#TREESELECT#")) {
				// 树节点被选择
				Object obj = e.getNewValue();
				if (null != obj) {
					if (obj instanceof MenuTreeModel) {
						m_type = (MenuTreeModel) obj;
						setValues();
						// Nodes with keyID 0 are shown in the form but not made the model's
						// current object.
						if (m_type.getKeyID() > 0) {
							m_model.setCurObject(m_type);
						}
					} else {
						m_type = null;
					}
				} else {
					m_type = null;
				}
				// Set to 1 for every tree selection, even a null one, before the toolbar is
				// refreshed.
				Env.setContext(ctx, "#CURROW#", 1);
				Env.setContext(ctx, "#DATACHANGED#", -1);
				changeToolbarEnable(); // 工具条改变
			} else if (prop.equalsIgnoreCase("#NODECHANGE#")) {
				// 节点内容已改变事件
				Env.setContext(ctx, "#DATACHANGED#", 1);
				changeToolbarEnable2("#DATACHANGED#"); // 工具条改变
			} else if (prop.equalsIgnoreCase("NEWEDIT")) {
				// 新增节点
				createNewTypeReport();
			} else if (prop.equalsIgnoreCase("UPDATECOMMACTION")) {
				// 将当前节点置为修改状态
				if (null != m_type) {
					// State 1 marks the node as modified, and the editable state of the fields is
					// recomputed.
					m_type.setState(1);
					setEditState();
				}
			} else if (prop.equalsIgnoreCase("REFEDIT")) {
				setEdit();
			} else if (prop.equalsIgnoreCase("DELETEEDIT")) {
				// 删除当前节点
				deleteTypeReport();
				Env.setContext(ctx, "#DATACHANGED#", 1);
				changeToolbarEnable2("#DATACHANGED#"); // 工具条改变
			} else if (prop.equalsIgnoreCase("SAVEACTION")) {
				// The selected node's own code is validated first; nothing is saved if checkCode
				// fails.
				boolean isTrue = checkCode(m_type.getMyCode());
				if (isTrue) {
					treePanel.saveChange();
					m_type.setState(1);
					m_model.save();
					// Redraws the tree so that renamed or recoded nodes show their new text.
					treePanel.getJTree().updateUI();
					Env.setContext(ctx, "#DATACHANGED#", -1);
					// Both flags are cleared, so save and row actions are disabled until the next
					// change or selection.
					Env.setContext(ctx, "#CURROW#", -1);
					changeToolbarEnable(); // 工具条改变
					setEditing(false);
				}
			}
		} catch (Exception ex) {
			Log.error("propertyChange", ex);
			JOptionPane.showMessageDialog(this, Misc.message(ex),
					BundleData.getString("\u9519\u8bef"), JOptionPane.INFORMATION_MESSAGE);
		}
	}

	private void setEdit() {
		String formkey = "ListTypeEdit";
		// Only one settings window exists per form key. An existing one is shown again and brought
		// to the front rather than created anew.
		if (!WindowManager.isExist(formkey)) {
			MenuSettingDialog centerEdit = new MenuSettingDialog(this, false,
					m_model);
			centerEdit.setHelpCtxID(formkey);
			centerEdit.setFormID(formkey, true);
		} else {
			WindowManager.getWindow(formkey).setVisible(true);
			WindowManager.getWindow(formkey).toFront();
		}
	}

	private void setEditState() {
		boolean isEdit = true;
		if (null == m_type) {
			isEdit = false;
		} else if (m_type.getTypeCode().equalsIgnoreCase(m_type.getMyCode())) {
			isEdit = false;
		}
		codeElement.setEditable(isEdit);
		nameElement.setEditable(isEdit);
		memoElement.setEditable(isEdit);
		checkActive.setEditable(isEdit);
		lngOrderElement.setEditable(isEdit);
	}

	private void setValues() {
		setEditState();
		if (null != m_type) {
			codeElement.setText(m_type.getMyCode());
			nameElement.setText(m_type.getName());
			memoElement.setValue(m_type.getMemo());
			lngOrderElement.setValue(new Integer(m_type.getLngOrder()));
			checkActive.setValue(new Boolean(m_type.isActive()));
		}
	}

	public void vetoableChange(PropertyChangeEvent e)
			throws PropertyVetoException {
		// Edits are dropped when there is no node, and for a node with keyID 0 they are applied
		// only while its state is 0.
		if (null == m_type) {
			return;
		}
		if (m_type.getKeyID() == 0 && m_type.getState() != 0) {
			return;
		}
		String name = e.getPropertyName();
		Object value = e.getNewValue();

		// Any property other than "idTypeCompany" marks the node as modified.
		if (!name.equalsIgnoreCase("idTypeCompany")) {
			m_type.setState(1);
		}

		// Strings are trimmed so that stray spaces don't reach the stored code, name or memo.
		if (value instanceof String) {
			value = String.valueOf(value).trim();
		}

		if (name.equalsIgnoreCase("code")) {
			m_type.setMyCode(String.valueOf(value));
		} else if (name.equalsIgnoreCase("name")) {
			m_type.setName(String.valueOf(value));
		} else if (name.equalsIgnoreCase("memo")) {
			m_type.setMemo(String.valueOf(value));
		} else if (name.equalsIgnoreCase("lngOrder")) {
			// The casts rely on IntegerEdit sending an Integer and CheckEdit sending a Boolean.
			m_type.setLngOrder(((Integer) value).intValue());
		} else if (name.equalsIgnoreCase("isActive")) {
			m_type.setActive(((Boolean) value).booleanValue());
		}

		// Every accepted edit marks the data as changed, which enables saving.
		Env.setContext(ctx, "#DATACHANGED#", 1);
		changeToolbarEnable2("#DATACHANGED#"); // 工具条改变
	}
}
