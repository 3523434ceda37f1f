/*
 * Edits a FindModel in a dialog: a top form for the model's header values sits above an
 * AFindConditionPanel listing its fields, split vertically. The form elements and column editors
 * register this dialog as their VetoableChangeListener, and vetoableChange writes each edit into
 * the model by property name, then sets the #DATACHANGED# context flag and refreshes the toolbar.
 * Toolbar and table events reach propertyChange, which saves, adds or deletes fields and tracks
 * the current row, so that getCurField points at the selected field. m_curFindItem carries the
 * field that supplies an advanced reference between edits and the focus handler that filters the
 * advanced field lookup.
 */
package com.braleria.design.find;

import com.braleria.design.dsDesign.AFindConditionPanel;
import com.braleria.gui.Util.GuiUtil;
import com.braleria.gui.element.editElement.CheckEdit;
import com.braleria.gui.element.editElement.EditElement;
import com.braleria.gui.element.editElement.IntegerEdit;
import com.braleria.gui.element.editElement.MemoEdit;
import com.braleria.gui.element.editElement.SystemTextRef;
import com.braleria.gui.element.table.TableEdit;
import com.braleria.gui.panel.ArchesDialog;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Env;
import com.braleria.model.Util.Log;
import com.braleria.model.Util.Misc;
import com.braleria.model.baseGui.ABorder;
import com.braleria.model.baseGui.AJSplitPane;
import com.braleria.model.baseGui.FPanel;
import com.braleria.model.panel.ITableDisplay;
import com.braleria.model.refAndFind.FindFieldModel;
import com.braleria.model.refAndFind.FindModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * 查询设计
 */
public class FindModelDialog extends ArchesDialog implements VetoableChangeListener {
	SystemTextRef advFieldName;
	private SystemTextRef advRefName;
	private JPanel curPanel;
	private AFindConditionPanel fieldTable;
	/**
	 * Field whose advanced reference supplies the group and system id for later advField choices;
	 * advRefObject edits, the focus handler and advField itself can set it.
	 */
	FindFieldModel m_curFindItem = null;
	FindModel m_findModel;
	private SystemTextRef refIDElement = null;

	/**
	 * 为设计的查询打开查询模型对话框
	 */
	public FindModelDialog(JFrame parent, boolean modal, FindModel findModel) {
		super(parent, modal);
		// The two advanced editors are created before initPanel because setTableColumn registers
		// them as column editors, and m_findModel is likewise set before initPanel because the
		// panel builders read it.
		advRefName = new SystemTextRef("advRefObject", this, 6, 0, "", "");
		advFieldName = new SystemTextRef("advField", this, 10, 0, "", "");

		try {
			setTitle(BundleData.getSetString("\u67e5\u8be2\u5b9a\u4e49"));
			super.typeToolbarID = -10;
			Env.setContext(ctx, "#ISNOTROOT#", 0);
			setToolbarVisible();
			m_findModel = findModel;
			m_findModel.setLnkEdit(false);
			boolean isSP = false;
			if (m_findModel.isSPFind()) {
				Env.setContext(ctx, "#ISSPFIND#", 1);
				changeToolbarEnable2("#ISSPFIND#");
			}
			initPanel();
		} catch (Exception ex) {
			// A failure is only logged, so the dialog can remain partly built.
			Log.error("FindModelDialog", ex);
		}
	}

	/**
	 * 将元素 添加在主Panel
	 * 
	 * @param panel
	 *            Panel
	 * @param x
	 *            表格坐标X
	 * @param y
	 *            表格坐标Y
	 * @param weigh
	 *            weighty
	 * @param heigh
	 *            weightx
	 * @param component
	 *            JComponent
	 */
	private void addElementInPanel(JPanel panel, int x, int y, double weigh,
			int heigh, JComponent component, int left, int right, int width) {
		// Each cell is one grid row tall and spans width grid columns, filling both ways with left
		// and right insets in pixels. For example, the fixCondition editor passes heigh 0 and
		// width 10, so it spans ten columns with weightx 0.
		panel.add(
				component,
				new GridBagConstraints(x, y, width, 1, heigh, weigh,
						GridBagConstraints.WEST, GridBagConstraints.BOTH,
						new Insets(0, left, 0, right), 0, 0));
	}

	/**
	 * Clears the references without disposing the window; vetoableChange, propertyChange and the
	 * focus handler dereference m_findModel, so this call belongs only at a point where no more
	 * events can arrive.
	 */
	public void disposePanel() {
		curPanel = null;
		fieldTable = null;
		m_findModel = null;
		refIDElement = null;
		advRefName = null;
		advFieldName = null;
	}

	/**
	 * Needs fieldTable already created by initPanel; the top form gets 80 pixels above the
	 * divider.
	 */
	private JComponent getCenter() {
		JSplitPane splitPane2 = new AJSplitPane(
				JSplitPane.VERTICAL_SPLIT);
		splitPane2.setDividerLocation(80);
		splitPane2.setTopComponent(getTitlePanel()); // 上
		splitPane2.setBottomComponent(fieldTable); // 下
		fieldTable.addTablePropertyListener(this);
		fieldTable.setBorder(ABorder.getABorder());
		m_findModel.addUpdateDataListener(this);
		setTableModel(m_findModel);
		// refIDElement becomes the component editor of column 19 and reports its choices to
		// vetoableChange under the name idList.
		refIDElement = new SystemTextRef("idList", this,
				6, 0, "", "");
		refIDElement.addVetoableChangeListener(this);
		fieldTable.setColumnType(19, TableEdit.COMPONENT_COLUMN, refIDElement);
		fieldTable.setFindDesignState();
		return splitPane2;
	}

	public ITableDisplay getTablePanel() {
		return fieldTable;
	}

	/**
	 * 取上面的主信息Panel
	 */
	private JComponent getTitlePanel() {
		// count sets the tab order: title 1, name 2, width 3, height 4, memo 5, auto-save check
		// box 6, fixCondition editor 7.
		int count = 0; // Tab序
		JPanel panel = new FPanel();
		GridBagLayout mainLayout = new GridBagLayout();
		panel.setLayout(mainLayout);
		JLabel titleLabel = new JLabel(BundleData.getSetString("\u67e5\u8be2\u6807\u9898") + ":");
		JLabel nameLabel = new JLabel(BundleData.getSetString("\u67e5\u8be2\u540d\u79f0") + ":");
		JLabel widthLabel = new JLabel(BundleData.getSetString("\u5bbd\u5ea6") + ":");
		JLabel heightLabel = new JLabel(BundleData.getSetString("\u9ad8\u5ea6") + ":");
		titleLabel.setHorizontalAlignment(JLabel.RIGHT);
		nameLabel.setHorizontalAlignment(JLabel.RIGHT);
		widthLabel.setHorizontalAlignment(JLabel.RIGHT);
		heightLabel.setHorizontalAlignment(JLabel.RIGHT);
		// Title
		EditElement titleElement = new EditElement("title", false, false, 0);
		titleElement.addVetoableChangeListener(this);
		titleElement.setValue(m_findModel.getTitle());
		count++;
		titleElement.setTabIndex(count);
		titleElement.setIWindow(this);
		// Name
		EditElement nameElement = new EditElement("name", false, false, 0);
		nameElement.addVetoableChangeListener(this);
		nameElement.setValue(m_findModel.getName());
		count++;
		nameElement.setTabIndex(count);
		nameElement.setIWindow(this);
		// Width
		IntegerEdit widthElement = new IntegerEdit("Width", false, false, 50,
				null, null);
		widthElement.addVetoableChangeListener(this);
		widthElement.setValue(new Integer(m_findModel.getWidth()));
		count++;
		widthElement.setTabIndex(count);
		widthElement.setIWindow(this);
		// Height
		IntegerEdit heightElement = new IntegerEdit("height", false, false, 50,
				null, null);
		heightElement.addVetoableChangeListener(this);
		heightElement.setValue(new Integer(m_findModel.getHeight()));
		count++;
		heightElement.setTabIndex(count);
		heightElement.setIWindow(this);
		// Row 0 holds four label-editor pairs in grid columns 0 to 7, with a 10-pixel inset on the
		// outer left and right edges.
		addElementInPanel(panel, 0, 0, 1.0, 1, titleLabel, 10, 0, 1);
		addElementInPanel(panel, 1, 0, 1.0, 1, titleElement, 0, 0, 1);
		addElementInPanel(panel, 2, 0, 1.0, 1, nameLabel, 0, 0, 1);
		addElementInPanel(panel, 3, 0, 1.0, 1, nameElement, 0, 0, 1);
		addElementInPanel(panel, 4, 0, 1.0, 1, widthLabel, 0, 0, 1);
		addElementInPanel(panel, 5, 0, 1.0, 1, widthElement, 0, 0, 1);
		addElementInPanel(panel, 6, 0, 1.0, 1, heightLabel, 0, 0, 1);
		addElementInPanel(panel, 7, 0, 1.0, 1, heightElement, 0, 10, 1);
		// Memo
		JLabel memoLabel = new JLabel(BundleData.getSetString("\u5907\u6ce8") + ":");
		memoLabel.setHorizontalAlignment(JLabel.RIGHT);
		EditElement memoEdit = new EditElement("Memo", false, false, 0);
		memoEdit.addVetoableChangeListener(this);
		memoEdit.setValue(m_findModel.getMemo());
		count++;
		memoEdit.setTabIndex(count);
		memoEdit.setIWindow(this);
		CheckEdit checkAutoSaveValue = new CheckEdit("AutoSaveValue", false, false);
		checkAutoSaveValue.setText(BundleData.getSetString("\u4fdd\u5b58\u67e5\u8be2\u6761\u4ef6\u503c"));
		checkAutoSaveValue.addVetoableChangeListener(this);
		checkAutoSaveValue.setValue(new Boolean(m_findModel.isAutoSaveValue()));
		count++;
		checkAutoSaveValue.setTabIndex(count);
		checkAutoSaveValue.setIWindow(this);
		addElementInPanel(panel, 0, 1, 1.0, 1, memoLabel, 0, 0, 1);
		// The memo editor spans columns 1 to 6, so the check box lands in column 7 under the
		// height editor.
		addElementInPanel(panel, 1, 1, 1.0, 1, memoEdit, 0, 0, 6);
		addElementInPanel(panel, 7, 1, 1.0, 1, checkAutoSaveValue, 0, 10, 1);
		// Fix
		JLabel fixLabel = new JLabel(BundleData.getSetString("\u56fa\u5b9a\u6761\u4ef6") + ":");
		fixLabel.setHorizontalAlignment(JLabel.RIGHT);
		MemoEdit fixEdit = new MemoEdit("fixCondition", false, false, 4000);
		fixEdit.addVetoableChangeListener(this);
		fixEdit.setValue(m_findModel.getFixCondition());
		count++;
		fixEdit.setTabIndex(count);
		fixEdit.setIWindow(this);
		addElementInPanel(panel, 0, 2, 1.0, 0, fixLabel, 10, 0, 1);
		addElementInPanel(panel, 1, 2, 1.0, 0, fixEdit, 0, 0, 10);
		return panel;
	}

	private void initPanel() {
		// The condition table is created first because getCenter and setTableColumn configure it;
		// setOpenState runs last, once the table and its columns exist.
		fieldTable = new AFindConditionPanel(m_findModel, false);
		fieldTable.setIWindow(this);
		curPanel = (JPanel) getContentPane();
		curPanel.setPreferredSize(new Dimension(800, 600));
		curPanel.setLayout(new BorderLayout());
		curPanel.add(getToolbar(), BorderLayout.NORTH);
		curPanel.add(getCenter(), BorderLayout.CENTER);
		addStatusPanel(curPanel);
		fieldTable.addTablePropertyListener(this);
		setTableColumn();
		setOpenState();
	}

	public void propertyChange(PropertyChangeEvent e) {
		try {
			super.propertyChange(e);
			String prop = e.getPropertyName();
			if (prop.equalsIgnoreCase("SAVEACTION")) {
				// stopEditor(true) runs before saving so that a value still in an open cell editor
				// reaches the model; save and then saveItem follow, and both context flags are
				// reset to -1.
				fieldTable.stopEditor(true);
				m_findModel.save();
				m_findModel.saveItem();
				Env.setContext(ctx, "#DATACHANGED#", -1);
				Env.setContext(ctx, "#CURROW#", -1);
				changeToolbarEnable();
			} else if (prop.equalsIgnoreCase("NEWEDIT")) {
				m_findModel.add();
			} else if (prop.equalsIgnoreCase("DELETEEDIT")) {
				m_findModel.delete(fieldTable.getCurRow());
				Env.setContext(ctx, "#DATACHANGED#", 1);
				changeToolbarEnable2("#DATACHANGED#");
			} else if (prop.equalsIgnoreCase("#TABLESELECT#") || 
					prop.equalsIgnoreCase("#TABLEMOVE#")) {
				// Both events carry the new row as an Integer; storing it in the model makes
				// getCurField return that row's field for the editors below.
				int selectRow = ((Integer) e.getNewValue()).intValue();
				m_findModel.setCurRow(selectRow);
				Env.setContext(ctx, "#CURROW#", selectRow);
				changeToolbarEnable2("#CURROW#");
			}
		} catch (Exception ex) {
			// A failure is logged and shown in an error message box instead of being thrown.
			Log.error("propertyChange", ex);
			JOptionPane.showMessageDialog(this,
					Misc.message(ex), BundleData
							.getSetString("\u63d0\u793a\u4fe1\u606f"),
					JOptionPane.ERROR_MESSAGE);
		}
	}

	private void setTableColumn() {
		// Columns 17 and 19 get the advanced reference and advanced field editors with column type
		// 26; their choices arrive in vetoableChange as advRefObject and advField.
		fieldTable.setColumnType(17,
				26, advRefName);
		advRefName.addVetoableChangeListener(this);
		
		fieldTable.setColumnType(19,
				26, advFieldName);
		advFieldName.addVetoableChangeListener(this);
		advFieldName.addFocusListener(new FocusAdapter() {
			// Before the field lookup is used, its condition is narrowed to the reference chosen
			// for the current field's group. For example, a current field with lngRefGroup 3 takes
			// that group's field as m_curFindItem; with refID 12 and system id 2 the condition
			// becomes " idReference=12 and idSystem=2", while refID 0 leaves it empty.
			public void focusGained(FocusEvent e) {
				FindFieldModel field = m_findModel.getCurField();
				String temp = "";
				if (field.getlngRefGroup() > 0) {
					m_curFindItem = m_findModel
							.getFieldFromRefGroup(field.getlngRefGroup());
					if (null != m_curFindItem) {
						int tempInt = m_curFindItem.getRefID();
						int idSystem = m_curFindItem.getSystemIDRef();
						if (tempInt > 0) {
							temp = " idReference=" + tempInt + " and idSystem="
									+ idSystem;
						}
						advFieldName.setCondition(temp);
					}
				} else {
					// Without a group, the condition is set only when the current field is itself
					// m_curFindItem; otherwise the previous condition stays.
					if (field == m_curFindItem) {
						int tempInt = m_curFindItem.getRefID();
						int idSystem = m_curFindItem.getSystemIDRef();
						if (tempInt > 0) {
							temp = " idReference=" + tempInt + " and idSystem="
									+ idSystem;
						}
						advFieldName.setCondition(temp);
					}
				}
			}
		});
	}

	private void setTableModel(FindModel findModel) {
		fieldTable.setModel(findModel);
		GuiUtil.initTable2(fieldTable.getTable(), findModel);
	}

	public void vetoableChange(PropertyChangeEvent e)
			throws PropertyVetoException {
		String name = e.getPropertyName();
		Object value = e.getNewValue();
		// String values are trimmed, so surrounding spaces never reach the model.
		if (value instanceof String) {
			value = String.valueOf(value).trim();
		}
		// The model gets state 1 before dispatch, so an event from any registered element, even
		// one with an unmatched name, marks the data as changed; nothing here vetoes a change.
		m_findModel.setState(1);
		if (name.equalsIgnoreCase("title")) {
			m_findModel.setTitle(String.valueOf(value));
		} else if (name.equalsIgnoreCase("name")) {
			m_findModel.setName(String.valueOf(value));
		} else if (name.equalsIgnoreCase("Memo")) {
			m_findModel.setMemo(String.valueOf(value));
		} else if (name.equalsIgnoreCase("AutoSaveValue")) {
			m_findModel.setAutoSaveValue(((Boolean) value).booleanValue());
		} else if (name.equalsIgnoreCase("Width")) {
			m_findModel.setWidth(((Integer) value).intValue());
		} else if (name.equalsIgnoreCase("height")) {
			m_findModel.setHeight(((Integer) value).intValue());
		} else if (name.equalsIgnoreCase("fixCondition")) {
			m_findModel.setFixCondition(String.valueOf(value));
		} else if (name.equalsIgnoreCase("idList")) {
			// idList sets a direct reference: the new Integer id plus the editor's text and system
			// id, and it clears any referenced field name.
			m_findModel.getCurField().setRefID(((Integer) value).intValue());
			m_findModel.getCurField().setRefObject(refIDElement.getText());
			m_findModel.getCurField().setRefFieldName("");
			m_findModel.getCurField()
					.setSystemIDRef(refIDElement.getSystemID());
		} else if (name.equalsIgnoreCase("advRefObject")) {
			// The current field becomes m_curFindItem, so later advField choices take its group
			// and system id.
			m_curFindItem = m_findModel.getCurField();
			m_curFindItem.setState(1);
			m_curFindItem.setRefID(((Integer) value).intValue());
			m_curFindItem.setRefObject(advRefName.getText());
			m_curFindItem.setSystemIDRef(advRefName.getSystemID());
		} else if (name.equalsIgnoreCase("advField")) {
			FindFieldModel field = m_findModel.getCurField();
			// With no earlier advanced reference, or with display type 80, the field is its own
			// source. For example, after advRefObject on row 2, choosing advField on row 5 copies
			// row 2's lngRefGroup and system id into row 5.
			if (null == m_curFindItem
					|| field.getDisplayType() == 80) {
				m_curFindItem = field;
			}
			field.setState(1);
			field.setRefFieldName(advFieldName.getText());
			field.setReferencefieldID(advFieldName.getKeyID());
			field.setLngRefGroup(m_curFindItem.getlngRefGroup());
			field.setSystemIDRef(m_curFindItem.getSystemIDRef());
		}
		// Every call sets #DATACHANGED# to 1 and refreshes the toolbar for that flag.
		Env.setContext(ctx, "#DATACHANGED#", 1);
		changeToolbarEnable2("#DATACHANGED#");
	}

}
