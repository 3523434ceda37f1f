/*
 * Lets the user pick one table from a tree built from the given AhTableAll model, with an
 * Ok/Cancel bar below the tree. Clicks on tree nodes record the chosen AhTable in data. A double
 * click, Ok, Cancel or the window's close button disposes the dialog, and only Cancel clears
 * isTrue. The caller then reads getSelectObject, which loads the table's columns before returning
 * it, or gets null when cancelled or when no table node was clicked.
 */
package com.braleria.design.dsDesign;

import com.braleria.gui.Util.GuiUtil;
import com.braleria.gui.element.editElement.CommButton;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Log;
import com.braleria.model.baseGui.FPanel;
import com.braleria.model.dataModel.AhTable;
import com.braleria.model.dataModel.AhTableAll;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.tree.TreePath;

/**
 * 选择表
 */
public class TableSelectOne extends JDialog {
	/**
	 * Holds the last AhTable taken from a clicked node; clicks on other kinds of node keep the
	 * previous value, and it stays null until such a click.
	 */
	AhTable data;
	private JPanel curPanel;
	/**
	 * Starts true and only Cancel sets it false, so Ok, a double click and the close button all
	 * keep the clicked table.
	 */
	private boolean isTrue = true;
	private AhTableAll m_model;
	ArhTableTree tableTree = new ArhTableTree();

	public TableSelectOne(JDialog frame, boolean modeled, AhTableAll model) {
		super(frame, modeled);
		initPanel(model);
	}

	public TableSelectOne(JFrame frame, boolean modeled, AhTableAll model) {
		super(frame, modeled);
		initPanel(model);
	}

	/**
	 * Drops the tree, panel and model references before the normal dispose; the mouse listener
	 * checks tableTree for null because a double click runs this before the listener's last step.
	 */
	public void dispose() {
		curPanel = null;
		tableTree = null;
		m_model = null;
		super.dispose();
	}

	private JPanel getButtonPanel() {
		JButton button;
		JPanel panel = new FPanel();
		panel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		button = new CommButton(BundleData.getString("\u786e\u5b9a"), "Ok", 'K');
		button.setName("Ok");
		button.setSize(100, 20);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		panel.add(button);
		button = new CommButton(BundleData.getString("\u53d6\u6d88"), "Cancel", 'X');
		button.setName("cancel");
		button.setSize(100, 20);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				isTrue = false;
				dispose();
			}
		});
		panel.add(button);
		return panel;
	}

	/**
	 * Gives null when cancelled or when nothing was clicked; otherwise calls loadColumn on the
	 * table before handing it back.
	 */
	public AhTable getSelectObject() {
		if (isTrue && null != data) {
			data.loadColumn();
			return data;
		}
		return null;
	}

	private void initPanel(AhTableAll model) {
		try {
			curPanel = (JPanel) getContentPane();
			tableTree.setPreferredSize(new Dimension(400, 500));
			curPanel.setLayout(new BorderLayout());
			curPanel.add(tableTree, BorderLayout.CENTER);
			curPanel.add(getButtonPanel(), BorderLayout.SOUTH);
			setTitle(BundleData.getSetString("\u9009\u62e9\u8868"));
			m_model = model;
			setTree();
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			GuiUtil.showCenterScreen(this);
		} catch (Exception ex) {
			Log.error("TableSelectOne", ex);
		}
	}

	private void setTree() {
		tableTree.loadTreeNode(m_model);
		tableTree.expandTree();
		tableTree.updateUI();
		// Selecting row 0 only highlights it; data is set by mouse clicks alone, so this default
		// does not count as a choice.
		tableTree.getJTree().setSelectionRow(0);
		tableTree.getJTree().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// A click outside any row gives row -1, for which getPathForRow returns null, so
				// nothing is chosen.
				int row = tableTree.getTree().getRowForLocation(e.getX(),
						e.getY());
				TreePath path = tableTree.getTree().getPathForRow(row);
				if (path != null) {
					Object comp = path.getLastPathComponent();
					if (comp instanceof ArhTableNode) {
						ArhTableNode node = (ArhTableNode) path
								.getLastPathComponent();
						if (node != null) {
							Object obj = node.getObject();
							if (obj instanceof AhTable) {
								data = (AhTable) obj;
							}
							// The double-clicked table has already been stored above, so closing
							// here leaves it for getSelectObject.
							if (e.getClickCount() > 1) {
								dispose();
							}
						}
					}
				}
				// A right-click also moves the tree selection to the row under the pointer, unless
				// a double click has closed the dialog.
				if (e.isMetaDown() && null != tableTree)
					tableTree.getTree().setSelectionRow(row);
			}
		});
	}
}
