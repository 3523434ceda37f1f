package com.braleria.gui.element.editElement;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import com.braleria.DB.extend.DataUtil;
import com.braleria.model.Util.BundleData;
import com.braleria.model.dataModel.AhTable;
import com.braleria.model.dataModel.AhTableAll;
import com.braleria.model.panel.IWindow;

/**
 * Picks a design object of a type (DataUtil: 3 report, 4 list, 5 process, 6 reference, 7 edit
 * form, 8 bill, 10 reference field, 11 menu) or, type 2, a table of a connection. Its "..." button
 * lists the objects that meet the condition; the choice is shown and fires a vetoable change named
 * after the element with the Integer key (type 2: the AhTable).
 */
public class SystemTextRef extends EditElement {
	private int typeID;
	private int keyID;
	private int systemID = 0;
	private String condition;
	private String connName = "";
	private Vector refItems = null;
	private Object selectObject = null;

	public SystemTextRef(String name, IWindow window, int typeID, int keyID, String text, String condition) {
		super(name, false, true, 0);
		this.typeID = typeID;
		this.keyID = keyID;
		this.condition = condition;
		setIWindow(window);
		setText(text == null ? "" : text);
		setLayout(new BorderLayout());
		JButton button = new JButton("...");
		button.setMargin(new Insets(0, 2, 0, 2));
		button.setPreferredSize(new Dimension(22, 18));
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				select();
			}
		});
		add(button, BorderLayout.EAST);
	}

	public void setTypeID(int typeID) {
		this.typeID = typeID;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public void setConnName(String connName) {
		this.connName = connName;
	}

	/** The tables offered for type 2; null offers all tables of the connection. */
	public void setRefItems(Vector refItems) {
		this.refItems = refItems;
	}

	public int getKeyID() {
		return keyID;
	}

	public int getSystemID() {
		return systemID;
	}

	/** Whether an object was chosen. */
	public boolean isHaveRef() {
		return selectObject != null || keyID > 0;
	}

	/** The chosen table (type 2). */
	public Object getSelectObject() {
		return selectObject;
	}

	/** The rows {system, key, title} offered, and for type 2 the tables. */
	private Vector getRows(Vector tables) {
		if (typeID != 2)
			return DataUtil.getObjects(typeID, condition);
		tables.addAll(refItems != null ? refItems : new AhTableAll(connName).getAllTables());
		Vector rows = new Vector();
		for (int i = 0; i < tables.size(); i++)
			rows.add(new Object[] { "", "", tables.get(i).toString() });
		return rows;
	}

	/** Shows the objects and takes the one chosen. */
	void select() {
		final Vector tables = new Vector();
		final Vector rows = getRows(tables);
		DefaultTableModel model = new DefaultTableModel(new Object[] { BundleData.getString("系统"),
				BundleData.getString("编号"), BundleData.getString("名称") }, 0) {
			public boolean isCellEditable(int row, int col) {
				return false;
			}
		};
		for (int i = 0; i < rows.size(); i++)
			model.addRow((Object[]) rows.get(i));
		Window owner = SwingUtilities.getWindowAncestor(this);
		final JDialog dialog = new JDialog(owner, BundleData.getString("选择"), JDialog.DEFAULT_MODALITY_TYPE);
		final JTable table = new JTable(model);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		final int[] chosen = { -1 };
		final ActionListener ok = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chosen[0] = table.getSelectedRow();
				dialog.dispose();
			}
		};
		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() > 1)
					ok.actionPerformed(null);
			}
		});
		JButton okButton = new JButton(BundleData.getString("确定"));
		okButton.addActionListener(ok);
		JButton cancel = new JButton(BundleData.getString("取消"));
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancel);
		JScrollPane scroll = new JScrollPane(table);
		scroll.setPreferredSize(new Dimension(400, 300));
		dialog.getContentPane().add(scroll, BorderLayout.CENTER);
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		dialog.pack();
		dialog.setLocationRelativeTo(owner);
		dialog.setVisible(true);
		if (chosen[0] >= 0)
			choose((Object[]) rows.get(chosen[0]), typeID == 2 ? tables.get(chosen[0]) : null);
	}

	private void choose(Object[] row, Object table) {
		int oldKey = keyID, oldSystem = systemID;
		Object oldObject = selectObject;
		String oldText = getText();
		if (table != null)
			selectObject = table;
		else {
			keyID = ((Integer) row[1]).intValue();
			systemID = ((Integer) row[0]).intValue();
		}
		setText(String.valueOf(row[2]));
		try {
			// no old value: a pick of the object picked before (in a table, another row's) is told too
			fireVetoableChange(columnName, null, table != null ? (AhTable) table : Integer.valueOf(keyID));
		} catch (PropertyVetoException ex) {
			keyID = oldKey;
			systemID = oldSystem;
			selectObject = oldObject;
			setText(oldText);
		}
	}
}
