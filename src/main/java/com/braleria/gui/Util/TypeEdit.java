/*
 * Edits the type tree held in an ATypeAll model. The tree panel reports selection and toolbar
 * actions through propertyChange, and typing in the name field arrives through vetoableChange.
 * m_type and m_newName are the shared state: a selection sets m_type and clears m_newName, a name
 * edit fills m_newName, and save passes both to the model. The name field unlocks only after New
 * or the update action, and each selection locks it again.
 */
package com.braleria.gui.Util;

import com.braleria.gui.element.editElement.EditElement;
import com.braleria.gui.element.table.TreeEdit;
import com.braleria.gui.panel.ArchesDialog;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Env;
import com.braleria.model.Util.Misc;
import com.braleria.model.baseGui.AJSplitPane;
import com.braleria.model.baseGui.FPanel;
import com.braleria.model.baseModel.AType;
import com.braleria.model.baseModel.ATypeAll;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * The type-tree editor of the centers: new (below the selected type; codes of 2 characters per
 * level), rename (then save) and delete a type. New and delete are stored at once.
 */
public class TypeEdit extends ArchesDialog {
	private ATypeAll m_model;
	/**
	 * Null when nothing or only the root is selected; delete, save and name edits all check it.
	 */
	private AType m_type = null;
	/**
	 * The pending name, null until the name field changes after the last selection.
	 */
	private String m_newName = null;
	private TreeEdit treePanel = new TreeEdit();
	private EditElement codeElement = new EditElement("code", false, false, 50);
	private EditElement nameElement = new EditElement("name", false, false, 50);

	public TypeEdit(JDialog owner, boolean modal, ATypeAll model) {
		super(owner, modal);
		m_model = model;
		typeToolbarID = -13;
		setTitle(BundleData.getSetString("类型设置"));
		treePanel.setIWindow(this);
		treePanel.loadTreeNode(m_model);
		treePanel.expandTree();
		treePanel.addTreePropertyListener(this);
		JPanel panel = new FPanel();
		panel.setLayout(new GridBagLayout());
		// The code is never typed here; it comes from the model.
		codeElement.setEditable(false);
		codeElement.setIWindow(this);
		codeElement.setMessage(BundleData.getSetString("每层2位"));
		nameElement.setIWindow(this);
		nameElement.setTabIndex(1);
		nameElement.addVetoableChangeListener(this);
		nameElement.setEditable(false);
		panel.add(new JLabel(BundleData.getSetString("编码") + ":"), new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(10, 5, 0, 5), 0, 0));
		panel.add(codeElement, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 5), 0, 0));
		panel.add(new JLabel(BundleData.getSetString("名称") + ":"), new GridBagConstraints(0, 1, 1, 1, 0, 1,
				GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(10, 5, 0, 5), 0, 0));
		panel.add(nameElement, new GridBagConstraints(1, 1, 1, 1, 1, 1, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 5), 0, 0));
		JSplitPane splitPane = new AJSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitPane.setDividerLocation(200);
		splitPane.setLeftComponent(treePanel);
		splitPane.setRightComponent(panel);
		JPanel curPanel = (JPanel) getContentPane();
		curPanel.setLayout(new BorderLayout());
		curPanel.setPreferredSize(new Dimension(500, 400));
		curPanel.add(getToolbar(), BorderLayout.NORTH);
		curPanel.add(splitPane, BorderLayout.CENTER);
		addStatusPanel(curPanel);
	}

	public void disposePanel() {
		m_model = null;
		treePanel = null;
	}

	/** The selected type; the root (code "") is not a type of its own. */
	private void select(Object obj) {
		// The root has an empty code, so selecting it leaves m_type null, and delete, save and
		// name edits then do nothing.
		m_type = obj instanceof AType && ((AType) obj).getTypeCode().length() > 0 ? (AType) obj : null;
		m_newName = null;
		codeElement.setValue(m_type == null ? "" : m_type.getTypeCode());
		nameElement.setValue(m_type == null ? "" : m_type.getName());
		nameElement.setEditable(false);
		// "#CURROW#" is -1 without a type and 1 with one, and "#DATACHANGED#" is reset to -1. The
		// toolbar is then refreshed from these values.
		Env.setContext(ctx, "#CURROW#", m_type == null ? -1 : 1);
		Env.setContext(ctx, "#DATACHANGED#", -1);
		changeToolbarEnable();
	}

	public void propertyChange(PropertyChangeEvent e) {
		try {
			String prop = e.getPropertyName();
			if (prop.equalsIgnoreCase("#TREESELECT#")) {
				select(e.getNewValue());
			} else if (prop.equalsIgnoreCase("NEWEDIT")) {
				// The current m_type, which is null at the root, goes to the model, and the
				// returned type is added to the tree.
				AType type = m_model.newType(m_type, BundleData.getSetString("新类型"));
				treePanel.addNode(type);
				nameElement.setEditable(true);
			} else if (prop.equalsIgnoreCase("UPDATECOMMACTION")) {
				// The update action unlocks the name only when a real type is selected.
				nameElement.setEditable(m_type != null);
			} else if (prop.equalsIgnoreCase("DELETEEDIT") && m_type != null) {
				m_model.deleteType(m_type);
				treePanel.reMoveCurNode();
			} else if (prop.equalsIgnoreCase("SAVEACTION") && m_type != null && m_newName != null) {
				m_model.renameType(m_type, m_newName);
				treePanel.reload(treePanel.getCurNode());
				select(m_type);
			}
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(this, Misc.message(ex), BundleData.getSetString("提示信息"),
					JOptionPane.ERROR_MESSAGE);
		}
	}

	public void vetoableChange(PropertyChangeEvent e) throws PropertyVetoException {
		// Without a selected type, edits are ignored rather than vetoed.
		if (m_type == null)
			return;
		// Surrounding spaces are dropped, e.g. " Parts " becomes "Parts".
		m_newName = String.valueOf(e.getNewValue()).trim();
		// Marks the data as changed so the toolbar is refreshed for that flag.
		Env.setContext(ctx, "#DATACHANGED#", 1);
		changeToolbarEnable2("#DATACHANGED#");
	}
}
