/*
 * Shows the design files of FromReportDesignFrame as a wrapping grid and turns mouse actions into
 * calls on that frame. A double left click either descends into a node that has files of its own
 * or opens the file. A right click on a node that allows it offers copy, delete and body design.
 * Deleting also drops the node from the list model, so the grid updates without a reload.
 */
package com.braleria.design.designFile;

import com.braleria.model.Util.BundleData;
import com.braleria.model.designFIle.DesignFileNode;
import com.braleria.model.mainModel.MainListModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * The file list of FromReportDesignFrame: a double-click opens a bill or report (shows its files)
 * or opens a file in its designer; the right button copies or deletes a file (neither the preset
 * nor the one in use), or opens the body layout of an input layout.
 */
public class DesignFileList extends JList {
	private final FromReportDesignFrame m_frame;
	private MainListModel m_model;

	public DesignFileList(FromReportDesignFrame frame) {
		m_frame = frame;
		setCellRenderer(new DesignListCellRender());
		// Horizontal wrap with visibleRowCount -1 lays cells out in rows as wide as the viewport
		// allows.
		setLayoutOrientation(JList.HORIZONTAL_WRAP);
		setVisibleRowCount(-1);
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int index = locationToIndex(e.getPoint());
				// locationToIndex gives the nearest cell even for a click in empty space past the
				// last one, so the bounds test keeps such clicks from acting on that cell.
				if (index < 0 || !getCellBounds(index, index).contains(e.getPoint()))
					return;
				setSelectedIndex(index);
				DesignFileNode node = (DesignFileNode) m_model.getElementAt(index);
				if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2)
					open(node);
				else if (e.getButton() == MouseEvent.BUTTON3 && node.isMutNode())
					getPopup(node).show(DesignFileList.this, e.getX(), e.getY());
			}
		});
	}

	/**
	 * Keeps the model typed as MainListModel for the click handler and for delete. A model set
	 * through the plain ListModel setter leaves m_model unset.
	 */
	public void setModel(MainListModel model) {
		m_model = model;
		super.setModel(model);
	}

	/** Shows the files of a bill or report, or opens a file. */
	void open(DesignFileNode node) {
		if (node.isHaveSub()) {
			m_frame.setSelectNode(node);
			m_frame.setListModel(node);
		} else
			m_frame.runReportForm(node);
	}

	JPopupMenu getPopup(final DesignFileNode node) {
		JPopupMenu popup = new JPopupMenu();
		JMenuItem item = new JMenuItem(BundleData.getSetString("复制"));
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String title = JOptionPane.showInputDialog(m_frame, BundleData.getSetString("标题") + ":", node.getTitle());
				// Cancelling the title prompt skips the name prompt; a blank or cancelled name
				// copies nothing.
				String name = title == null ? null : JOptionPane.showInputDialog(m_frame, BundleData.getSetString("名称") + ":",
						node.getDesignFile().getName());
				if (name != null && name.trim().length() > 0)
					m_frame.copy(node, title, name.trim());
			}
		});
		popup.add(item);
		item = new JMenuItem(BundleData.getSetString("删除"));
		// Preset files and the file in use cannot be deleted.
		item.setEnabled(!node.getDesignFile().isSystem() && !node.getDesignFile().isActive());
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (JOptionPane.showConfirmDialog(m_frame, BundleData.getSetString("确定删除吗?"), BundleData.getSetString("提示信息"),
						JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
					m_frame.delete(node);
					// Rebuilds the items without the deleted node, compared by identity, and hands
					// them to the model.
					Vector items = new Vector();
					for (int i = 0; i < m_model.getSize(); i++)
						if (m_model.getElementAt(i) != node)
							items.add(m_model.getElementAt(i));
					m_model.setItems(items);
				}
			}
		});
		popup.add(item);
		// Only input layouts, not reports, have a body layout to open.
		if (!node.getDesignFile().isReport()) {
			item = new JMenuItem(BundleData.getSetString("表体设计"));
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					m_frame.runReportForm(node, true);
				}
			});
			popup.add(item);
		}
		return popup;
	}
}
