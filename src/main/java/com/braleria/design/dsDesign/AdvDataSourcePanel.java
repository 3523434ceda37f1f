/*
 * A designer panel for a report data source: a toolbar sits above a bottom-tabbed pane with tabs
 * for field editing, the full SQL text, an optional condition insert point and condition
 * definition, and a data preview. The two SQL text areas are copied into the shared
 * IReportDataSource model on focus loss and on tab changes, so the model holds the current SQL
 * before a preview or save runs. Choosing the preview tab reloads rows through the frame.
 * Selection events from the field table enable the delete button, and width events from the
 * preview table set a flag that save reads to copy column widths and order back into the fields.
 */
package com.braleria.design.dsDesign;

import com.braleria.DB.utilDB.SQLStatementException;
import com.braleria.gui.element.table.TableDisplayElement;
import com.braleria.gui.panel.ToolBarPanel;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Log;
import com.braleria.model.baseGui.ABorder;
import com.braleria.model.baseGui.AJScrollPane;
import com.braleria.model.baseGui.FPanel;
import com.braleria.model.iDataSource.IDataSourceField;
import com.braleria.model.iDataSource.IReportDataSource;
import com.braleria.model.refAndFind.FindModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableColumn;

public class AdvDataSourcePanel extends FPanel implements PropertyChangeListener {

	/**
	 * Owning frame: it loads preview rows, receives the toolbar and reports through isLoadData
	 * whether preview data was loaded.
	 */
	private DataMainFrame m_frame;

	/**
	 * The data source being designed; field edits, SQL text and conditions are all written into
	 * it.
	 */
	IReportDataSource m_model;

	private TableDisplayElement tableAdvData = new TableDisplayElement();

	private AFindConditionPanel tableCondinationPanel;

	private ToolBarPanel buttonPanel;

	/**
	 * Full SQL text; it is written to the model on focus loss.
	 */
	JTextArea sqlText = new JTextArea();

	/**
	 * Copy of the SQL into which conditions are inserted; save stores this text, not sqlText, as
	 * the whole SQL.
	 */
	JTextArea sqlCondinationInsert = new JTextArea();

	/**
	 * Condition model taken from the data source; when it is null the two condition tabs are never
	 * built and tableCondinationPanel stays null.
	 */
	private FindModel advSQLcondination = null;

	private AFieldEditPanel fieldEditPanel;
	
	/**
	 * Set by width-change events from the preview table and cleared by saveTableWidth.
	 */
	private boolean m_isChangeWidth = false;
	
	/**
	 * Enabled only while the field table reports a selected row index of zero or more.
	 */
	private JButton delButton = null;

	public AdvDataSourcePanel(int type, DataMainFrame frame,
			IReportDataSource model) {
		super();
		try {
			// Registering here lets propertyChange see width changes from the preview table.
			tableAdvData.addTablePropertyListener(this);
			tableAdvData.setIWindow(m_frame);
			m_model = model;
			// m_model must be set before initText, which reads the SQL from it, and m_frame before
			// initButtons, which hands the toolbar to the frame.
			m_frame = frame;
			// 初始化界面组件
			initText();
			tableAdvData.setIWindow(frame);
			setLayout(new BorderLayout());
			add(initButtons(), BorderLayout.NORTH);

			add(getAVanceTab(), BorderLayout.CENTER);
		} catch (Exception ex) {
			// A failure here is only logged, which leaves the panel partly built.
			Log.error("AdvDataSourcePanel", ex);
		}
	}

	/**
	 * 增加一个字段
	 */
	private void addField() {
		m_model.getFieldColumn().add();
	}

	/**
	 * 删除一个字段
	 */
	private void delField() {
		// getCurRow gives a negative index when nothing is selected, and then nothing is deleted.
		int selectIndex=fieldEditPanel.getCurRow();
		if(selectIndex > -1){
			m_model.getFieldColumn().delete(selectIndex);
		}
	}

	/**
	 * 执行高级SQL
	 * 
	 * @param isNew
	 *            是否新增
	 */
	private void exeAdvSQL(boolean isNew) {
		// The wait cursor is reset on both the error path and the success path.
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {

			m_model.execAdvSQL(isNew);
		} catch (SQLStatementException ex) {
			// A syntax error shows its message and returns early, so the "fields updated" notice
			// appears only after a successful run.
			Log.error("exeAdvSQL",ex);
			JOptionPane
					.showMessageDialog(this,
							ex.getLocalizedMessage(),
							BundleData.getSetString("语法错误"),
							JOptionPane.ERROR_MESSAGE);
			this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}

		JOptionPane
				.showMessageDialog(
						this,
						BundleData
								.getSetString("字段已经更新,请检查对应的字段是否正确!"),
						BundleData.getSetString("提示信息"),
						JOptionPane.INFORMATION_MESSAGE);
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

	}

	protected void finalize() throws Throwable {
		m_model = null;
		tableAdvData = null;
		tableCondinationPanel = null;
		buttonPanel = null;
		sqlText = null;
		sqlCondinationInsert = null;
		advSQLcondination = null;
		fieldEditPanel = null;
		this.removeAll();
		m_frame = null;
		delButton = null;
		super.finalize();
	}

	/**
	 * Each tab's component gets a name equal to its title, because the change listener below picks
	 * its action by the selected component's name.
	 */
	private JTabbedPane getAVanceTab() {
		JTabbedPane jTabAdvance = new JTabbedPane();
		JScrollPane jsp2;
		jTabAdvance.setTabPlacement(JTabbedPane.BOTTOM);
		fieldEditPanel=new AFieldEditPanel(m_model.getFieldColumn(),null);
		// Registering here routes the field table's selection events to propertyChange, which
		// drives the delete button.
		fieldEditPanel.addTablePropertyListener(this);
		fieldEditPanel.setIWindow(m_frame);
		fieldEditPanel.setName(BundleData.getSetString("字段编辑"));
		jTabAdvance.addTab(BundleData.getSetString("字段编辑"),fieldEditPanel);

		jsp2 = new AJScrollPane();
		jsp2.setViewportView(sqlText);

		jsp2.setName(BundleData.getSetString("SQL语句"));
		jTabAdvance.addTab(BundleData.getSetString("SQL语句"), jsp2);

		// 查询条件编辑Panel
		advSQLcondination = m_model.getDesignFindCondition();
		// The insert-point and condition-definition tabs exist only when the model supplies a
		// condition model.
		if (null != advSQLcondination) {
			jsp2 = new AJScrollPane();
			jsp2.setViewportView(sqlCondinationInsert);
			jsp2.setName(BundleData.getSetString("查询条件插入点"));
			jTabAdvance.addTab(BundleData.getSetString("查询条件插入点"), jsp2);
			tableCondinationPanel = new AFindConditionPanel(
					advSQLcondination, true);
			tableCondinationPanel.setIWindow(m_frame);
			tableCondinationPanel.setName(BundleData.getSetString("查询条件定义"));
			jTabAdvance.addTab(BundleData.getSetString("查询条件定义"),
					tableCondinationPanel);
		}

		tableAdvData.setName(BundleData.getSetString("数据浏览"));
		jTabAdvance.addTab(BundleData.getSetString("数据浏览"), tableAdvData);

		jTabAdvance.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				String name = ((JTabbedPane) e.getSource())
						.getSelectedComponent().getName();
				if (null == name) {
					return;
				}
				// 运行SQL语句
				if (name.equalsIgnoreCase(BundleData.getSetString("数据浏览"))) {
					runSQLData();
				}
				// 查询条件定义
				if (name.equalsIgnoreCase(BundleData.getSetString("查询条件定义"))) {
					m_model.setWholeSQLCondination(sqlCondinationInsert
							.getText());
					m_model.setWholeSQL(sqlCondinationInsert.getText());
					advSQLcondination.changAdvParamter(m_model.getSelectWhole());
				}
				// The SQL tab enables the run component and every other tab disables it.
				if (name.equalsIgnoreCase(BundleData.getSetString("SQL语句"))) {
					setStateSQL(true);
				}else{
					setStateSQL(false);
				}

			}
		});
		jTabAdvance.setBorder(ABorder.getABorder());
		return jTabAdvance;
	}

	public String getImageName() {
		return "AdvDataSourcePanel";
	}

	private JPanel initButtons() {
		buttonPanel = new ToolBarPanel(0);

		JButton button = buttonPanel.addButton(BundleData.getSetString("执行SQL"),
				"ExeSql", 2);
		// The run button starts disabled and is switched on through setStateSQL when the SQL tab
		// is shown.
		button.setEnabled(false);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				exeAdvSQL(true);
			}
		});

		button = buttonPanel.addButton(BundleData.getSetString("保存"), "Save",
				3);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				save();
			}
		});

		JButton addButton = buttonPanel.addButton(BundleData.getSetString("新增字段"), "New",
				3);
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				addField();
			}
		});
		delButton = buttonPanel.addButton(BundleData.getSetString("删除字段"), "Delete",
				4);
		delButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				delField();
			}
		});
		// Delete stays off until the field table reports a selected row.
		delButton.setEnabled(false);
		m_frame.setButtons(buttonPanel);
		return buttonPanel;
	}

	private void initText() {
		// Both areas are 80 columns by 30 rows and wrap at word boundaries.
		sqlText.setColumns(80);
		sqlText.setLineWrap(true);
		sqlText.setWrapStyleWord(true);
		sqlText.setRows(30);
		sqlCondinationInsert.setColumns(80);
		sqlCondinationInsert.setLineWrap(true);
		sqlCondinationInsert.setWrapStyleWord(true);
		sqlCondinationInsert.setRows(30);
		sqlText.setText(m_model.getWholeSQL());
		sqlCondinationInsert.setText(m_model.getWholeSQLCondination());

		sqlText.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				if (!m_model.getWholeSQL().equalsIgnoreCase(sqlText.getText())) {
					sqlCondinationInsert.setText(sqlText.getText());
					// 保存查询条件SQL
					m_model
							.setWholeSQLCondination(sqlCondinationInsert
									.getText());
				}
				m_model.setWholeSQL(sqlText.getText());
			}
		});

		sqlCondinationInsert.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				if (null != m_model) {
					m_model.setWholeSQLCondination(sqlCondinationInsert
							.getText());
				}
			}
		});
	}

	/*
	 * propertyChange重载 事件处理方法，属性改变事件
	 */
	public void propertyChange(PropertyChangeEvent e) {
		try {
			String prop = e.getPropertyName();
			// Width changes count only when they come from the preview table.
			if (prop.equalsIgnoreCase("#TABLEWIDTHCHANGE#")
					&& (e.getSource().equals(tableAdvData))) {
				m_isChangeWidth = true;
			}else{
				if (prop.equalsIgnoreCase("#TABLESELECT#")
						&& (e.getSource().equals(fieldEditPanel))) {
					// The new value is the selected row as an Integer, and -1 disables delete; a
					// cast failure is caught below and logged.
					int selectIndex=(Integer)e.getNewValue();
					boolean isVisible=true;
					if(selectIndex < 0){
						isVisible=false;
					}
					if(null != delButton){
						delButton.setEnabled(isVisible);
					}
				}
			}			
		} catch (Exception ex) {
			Log.error("propertyChange", ex);
		}
	}
	
	/**
	 * 运行SQL语句，用来浏览数据
	 */
	private void runSQLData() {
		try {
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// Loads the rows for the model's whole SQL into the preview table; any failure shows
			// its message and resets the cursor.
			m_frame.loadTableData(true, tableAdvData, m_model.getWholeSQL());
			this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		} catch (Exception ex) {
			Log.error("runSQLData",ex);
			JOptionPane.showMessageDialog(this, ex.getLocalizedMessage(),
					BundleData.getSetString("提示"), JOptionPane.ERROR_MESSAGE);
			this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * 保存数据
	 */
	private void save() {
		// Open cell editors are stopped first so their pending values reach the model before the
		// check.
		fieldEditPanel.stopEditor(true);
		if (null != tableCondinationPanel) {
			tableCondinationPanel.stopEditor(true);
		}
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			// 测试条件的正确性
			boolean isTrue = m_model.checkCondination();
			// When checkCondination returns false nothing is saved and no message is shown; only
			// the cursor is reset.
			if (isTrue) {
				// The steps run in order: whole SQL from the insert point, model save, widths
				// copied into the fields, then saveItem.
				m_model.setWholeSQL(sqlCondinationInsert.getText());
				m_model.save();
				saveTableWidth();
				m_model.saveItem();
				// The message is shown only when checkCondination returned true and all was saved.
				JOptionPane.showMessageDialog(this, BundleData.getSetString("保存成功") + "!",
						BundleData.getString("提示信息"), JOptionPane.INFORMATION_MESSAGE);
			}
			this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		} catch (SQLStatementException ex) {
			Log.error("save", ex);
			JOptionPane
					.showMessageDialog(this,
							ex.getLocalizedMessage(),
							BundleData.getSetString("语法错误"),
							JOptionPane.ERROR_MESSAGE);
			this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		} catch (Exception ex) {
			Log.error("save", ex);
			JOptionPane.showMessageDialog(this, ex.getLocalizedMessage(),
					BundleData.getSetString("提示"), JOptionPane.ERROR_MESSAGE);
			this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	private void saveTableWidth(){
		if(!m_isChangeWidth){
			return;
		}
		// The flag is cleared before the loaded-data check, so a pass that skips the copy also
		// forgets the width change.
		m_isChangeWidth=false;
		if (!m_frame.isLoadData){
			return;
		}
		int size = tableAdvData.getTable().getColumnCount();
		int count=0;
		// This uses view indexes, so show order follows the columns' on-screen order. Each preview
		// column is matched to its field by title; a field added after the preview has no column,
		// and a column whose field is gone is passed over. For example, widths 80, 0, 15
		// give order 1 (shown), a skipped column, and order 2 (hidden, under 20).
		for (int i = 0; i < size; i++) {
			TableColumn tableColumn = tableAdvData.getTable()
					.getColumnModel().getColumn(i);
			Object titleValue = tableColumn.getHeaderValue();
			String title = String.valueOf(titleValue);
			int width=tableColumn.getWidth();
			if(width > 0){
				count++;
				IDataSourceField field=m_model.getFieldColumn().getFieldFromTitle(title);
				if(null == field){
					continue;
				}
				field.setState(1);
				field.setWidth(width);
				field.setShowOrder(count);
				if(width < 20){
					field.setShow(false);
				}
			}
		}
	}
	
	private void setStateSQL(boolean isEnabled){
		// Scans the toolbar's direct children and matches each one by component name ignoring
		// case, not by its label.
		int size=buttonPanel.getComponentCount();
		for (int i=0;i <size;i++){
			Component component=buttonPanel.getComponent(i);
			String name=component.getName();
			if(null != name && name.equalsIgnoreCase("执行SQL")){
				 component.setEnabled(isEnabled);
			}
		}
	}
}
