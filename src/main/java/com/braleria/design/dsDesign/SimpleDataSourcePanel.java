/*
 * Builds the design screen for a data source: a toolbar on top, a scrollable desktop of table
 * frames in the center, and a bottom tab strip for field editing, the filter condition, the
 * generated SQL and a data preview. Table frames are added through selection dialogs and laid out
 * in rows. After each add or remove, the model's table list is rebuilt in the order the frames
 * were created. Field edits, the condition text and preview column widths flow into the shared
 * IDesignDataSource. The SQL text is regenerated from it before a preview, when the SQL tab opens,
 * and on save when fields have changed.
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
import com.braleria.model.dataModel.AhTable;
import com.braleria.model.iDataSource.IDataSourceField;
import com.braleria.model.iDataSource.IDesignDataSource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableColumn;

public class SimpleDataSourcePanel extends FPanel implements java.beans.PropertyChangeListener {
	private DataMainFrame m_frame;
	private JPanel centerPanel;
	private ToolBarPanel buttonPanel;
	/**
	 * Top-left position for the next table frame; addTable resets it to 20,20 when the desktop is
	 * empty and advances it after each frame.
	 */
	private int curX;
	private int curY;
	IDesignDataSource m_model;
	private JTabbedPane jTabSimp = new JTabbedPane();
	private JSQLTablesPane jSQLTablesPane = null;
	private TableDisplayElement tableDataSimp = new TableDisplayElement();
	private AFieldEditPanel fieldEditPanel;
	JTextArea conditionTextSimp = new JTextArea();
	private JTextArea sqlTextSimp = new JTextArea();
	private JButton funButton = null;
	private JButton delButton = null;
	private boolean isChang = true;
	/**
	 * Number of row wraps addTable has made since the desktop was last empty.
	 */
	private int column = 0;

	/**
	 * Creates new form
	 */
	public SimpleDataSourcePanel(int type,
					DataMainFrame frame,
					IDesignDataSource model) {
		// m_model and m_frame are set before initText and initComponents, which both read them;
		// loadTables runs last because addTable places frames on the pane that initComponents
		// creates.
		try {
			tableDataSimp.addTablePropertyListener(this);
			tableDataSimp.setIWindow(frame);
			m_model = model;
			m_frame = frame;
			centerPanel = new FPanel();
			centerPanel.setLayout(new BorderLayout());
			centerPanel.setBorder(ABorder.getABorder());
			initText();
			initComponents();

			// new Components inited 
			this.setLayout(new BorderLayout());
			this.add(this.initButtons(), BorderLayout.NORTH);
			this.add(centerPanel, BorderLayout.CENTER);
			loadTables();
		} catch (Exception ex) {
			// Any failure during construction is only logged, so the panel can come up partly
			// built.
			Log.error(
				"SimpleDataSourcePanel",
				ex);
		}
	}

	private void addField() {
		m_model.getFieldColumn().add();
	}

	/**
	 * Places each frame in a grid of 190x300 frames spaced 220 apart across and 320 down, wrapping
	 * once the next x passes 200 pixels short of the screen width. Example on a 1280-wide screen:
	 * frames go at x=20, 240, 460, 680 and 900, curX then becomes 1120, which is past 1080, so the
	 * sixth frame goes at x=20, y=340.
	 */
	private void addTable(AhTable model, IDesignDataSource reportMode) {
		// Incremented before the null check, so a cancelled selection still uses up a number;
		// indices keep increasing but can have gaps, and setTables uses them only for ordering.
		indexTable++;
		if (model == null)
			return;
		// Taken before the new frame is added, so zero means this is the first frame on an empty
		// desktop.
		int count = jSQLTablesPane.getAllFrames().length;
		if (count == 0) {
			// 当开始添加表时，初始化表的最大控制类（JTableFrame），
			column = 0;
			JTableFrame.clearMaxTable();
		}
		JTableFrame tableFrame =
			new JTableFrame(model, reportMode, indexTable);

		tableFrame.setVisible(true);

		if (count == 0) {
			curX = 20;
			curY = 20;
		}
		Dimension screen =
			Toolkit.getDefaultToolkit().getScreenSize();

		if (curX > screen.getWidth() - 200) {
			column++;
			curY = (curY + 320);
			curX = 20;
		}
		tableFrame.setBounds(curX, curY, 190, 300);
		curX = curX + 220;
		jSQLTablesPane.add(
			tableFrame,
			JLayeredPane.DEFAULT_LAYER);
	}

	/**
	 * 没有表时选择首个表，否则选择参考数据表
	 */
	private void addTableSelect() {
		if (jSQLTablesPane.getAllFrames().length == 0) {
			TableSelectOne tableSelect =
				new TableSelectOne(
					m_frame,
					true,
					m_model.getTableAll());
			addTable(
				tableSelect.getSelectObject(),
				this.m_model);

		} else {
			TableRef tableSelect =
				new TableRef(
					m_frame,
					true,
					m_model);
			addTable(
				tableSelect.getSelectObject(),
				this.m_model);
		}
		// Rebuilds the model's table list from the frames now on the desktop; when the dialog
		// returned nothing, the list is rebuilt unchanged.
		setTables();
	}

	private void delField() {
		// A negative row means no selection, and nothing is deleted.
		int selectIndex = fieldEditPanel.getCurRow();
		if (selectIndex > -1)
			m_model.getFieldColumn().delete(selectIndex);
	}

	/**
	 * Releases the model and child component references; the focus listener in initText checks
	 * m_model for null because of this.
	 */
	protected void finalize() throws Throwable {
		m_model = null;
		jSQLTablesPane = null;
		tableDataSimp = null;
		fieldEditPanel = null;
		buttonPanel = null;
		conditionTextSimp = null;
		sqlTextSimp = null;
		this.removeAll();
		centerPanel = null;
		m_frame = null;
		funButton = null;
		delButton = null;
		super.finalize();
	}

	public String getImageName() {
		return "SimpleDataSourcePanel";
	}

	//返回字段编辑、条件编辑、SQL语句和数据浏览的标签面板
	private javax.swing.JTabbedPane getTabSimp() {
		jTabSimp.setTabPlacement(JTabbedPane.BOTTOM);
		// The field editor wraps the model's field column and reports row selection to
		// propertyChange, which enables or disables the function and delete buttons.
		fieldEditPanel =
			new AFieldEditPanel(m_model.getFieldColumn());
		fieldEditPanel.setIWindow(m_frame);
		fieldEditPanel.addTablePropertyListener(this);

		// Each tab component is named with the same localized string as its tab title, and the
		// change listener below dispatches on that name.
		fieldEditPanel.setName(
			BundleData.getSetString("字段编辑"));
		jTabSimp.addTab(
			BundleData.getSetString("字段编辑"),
			fieldEditPanel);

		JScrollPane jsp2 = new AJScrollPane();
		jsp2.setViewportView(conditionTextSimp);
		jsp2.setName(
			BundleData.getSetString("条件编辑"));
		jTabSimp.addTab(
			BundleData.getSetString("条件编辑"),
			jsp2);

		jsp2 = new AJScrollPane();
		jsp2.setViewportView(sqlTextSimp);
		jsp2.setName(BundleData.getSetString("SQL语句"));
		jTabSimp.addTab(
			BundleData.getSetString("SQL语句"),
			jsp2);

		tableDataSimp.setName(BundleData.getSetString("数据浏览"));
		jTabSimp.addTab(
			BundleData.getSetString("数据浏览"),
			tableDataSimp);
		jTabSimp.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {

				// 记住Component的名字来进行判断
				String name = ((JTabbedPane) e.getSource())
					.getSelectedComponent()
					.getName();
				if (null == name)
					return;
				// Opening the preview tab regenerates the SQL and reloads the data every time.
				if (name.equalsIgnoreCase(
					BundleData.getSetString(
						"数据浏览"))) {
					runSQLData();
				} else if (
					name.equalsIgnoreCase(
						BundleData.getSetString(
							"SQL语句"))) {
					// Opening the SQL tab regenerates and stores the statement and clears the
					// field change flag, so a following save does not regenerate it again.
					sqlTextSimp.setText(
						m_model.createWholeSQL());
					m_model.setWholeSQL(sqlTextSimp.getText());
					m_model.getFieldColumn().clearChange();
				}
			}
		});
		return jTabSimp;
	}

	private javax.swing.JComponent initButtons() {
		buttonPanel =
			new com.braleria.gui.panel.ToolBarPanel(
				0);
		JButton button =
			buttonPanel.addButton(
				BundleData.getSetString("添加表"),
				"AddTable",
				0);
		button.addActionListener(
			new java.awt.event.ActionListener() {
				public void actionPerformed(
					java.awt.event.ActionEvent evt) {
					addTableSelect();
				}
			});
		button =
			buttonPanel.addButton(
				BundleData.getSetString("移去表"),
				"MoveTable",
				1);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Removing a frame also rebuilds the model's table list.
				jSQLTablesPane.deleteTable();
				setTables();
			}
		});
		funButton =
			buttonPanel.addButton(
				BundleData.getSetString("调用函数"),
				"Function",
				2);
		funButton.addActionListener(
			new java.awt.event.ActionListener() {
				public void actionPerformed(
					java.awt.event.ActionEvent evt) {
					userFunction();
				}
			});
		JButton addButton =
			buttonPanel.addButton(
				BundleData.getSetString("新增字段"),
				"New",
				3);
		addButton.addActionListener(
			new java.awt.event.ActionListener() {
				public void actionPerformed(
					java.awt.event.ActionEvent evt) {
					addField();
				}
			});
		delButton =
			buttonPanel.addButton(
				BundleData.getSetString("删除字段"),
				"Delete",
				4);
		delButton.addActionListener(
			new java.awt.event.ActionListener() {
				public void actionPerformed(
					java.awt.event.ActionEvent evt) {
					delField();
				}
			});

		button =
			buttonPanel.addButton(
				BundleData.getString("保存"),
				"Save",
				5);
		button.addActionListener(
			new java.awt.event.ActionListener() {
				public void actionPerformed(
					java.awt.event.ActionEvent evt) {
					// SQL is regenerated only when fields changed since the last regeneration;
					// otherwise the stored statement is saved as it is.
					if (m_model
						.getFieldColumn()
						.isChange()) {
						sqlTextSimp.setText(
							m_model.createWholeSQL());
						m_model.setWholeSQL(sqlTextSimp.getText());
						m_model.getFieldColumn().clearChange();
					}
					saveModel();
				}
			});
		// Function and delete work on the selected field row, so they start disabled until
		// propertyChange sees a selection.
		funButton.setEnabled(false);
		delButton.setEnabled(false);
		m_frame.setButtons(buttonPanel);
		return buttonPanel;
	}

	private void initComponents() {
		this.jSQLTablesPane = new JSQLTablesPane();
		JScrollPane jsp = new AJScrollPane();

		Dimension screen =
			Toolkit.getDefaultToolkit().getScreenSize();
		// The desktop is 50 pixels narrower than the screen and 4000 high. With 320-pixel row
		// steps, 12 rows of frames fit (y=20 up to 3540, bottom edge 3840), and a thirteenth row
		// at y=3860 would run past the bottom.
		jSQLTablesPane.setPreferredSize(
			new Dimension(
				new Double(screen.getWidth())
					.intValue()
					- 50,
				4000));
		jsp.setViewportView(jSQLTablesPane);
		// 初始化表
		m_model.InitTable(true);

		centerPanel.add(jsp, BorderLayout.CENTER);
		centerPanel.add(getTabSimp(), BorderLayout.SOUTH);
	}

	private void initText() {
		conditionTextSimp.setColumns(80);
		conditionTextSimp.setLineWrap(true);
		conditionTextSimp.setWrapStyleWord(true);
		conditionTextSimp.setRows(10);
		// The condition is read once from the model and written back only when the text area loses
		// focus, so the model lags behind typing until then.
		conditionTextSimp.setText(m_model.getUserCondition());
		conditionTextSimp.addFocusListener(
			new FocusAdapter() {
				public void focusLost(FocusEvent e) {
					if (null == m_model)
						return;
					m_model.setUserCondition(
						conditionTextSimp.getText());
				}
			});
		sqlTextSimp.setColumns(80);
		sqlTextSimp.setLineWrap(true);
		sqlTextSimp.setWrapStyleWord(true);
		sqlTextSimp.setRows(10);
		// Display-only; in this class its text is only set from createWholeSQL.
		sqlTextSimp.setEditable(false);

		sqlTextSimp.setBackground(Color.LIGHT_GRAY);
	}

	/**
	 * Recreates a frame for each table the model already holds, in model order; setTables is not
	 * called, so the model's list stays as loaded.
	 */
	private void loadTables() {
		int size = m_model.getTableCount();
		for (int i = 0; i < size; i++) {
			addTable(m_model.getTable(i), m_model);
		}
	}

	public void propertyChange(java.beans.PropertyChangeEvent e) {
		try {
			String prop = e.getPropertyName();
			// Only a width change reported by the preview table itself marks widths to be saved on
			// the next save.
			if (prop
				.equalsIgnoreCase("#TABLEWIDTHCHANGE#"))
				if (e.getSource().equals(tableDataSimp))
					m_isChangeWidth = true;
			if (prop.equalsIgnoreCase(
				"#TABLESELECT#")) {
				if (e
					.getSource()
					.equals(fieldEditPanel)) {
					// The new value is the selected row, negative when none. The null checks cover
					// selection events that arrive before initButtons has created the buttons.
					int selectRow =
						((Integer) e.getNewValue()).intValue();
					boolean isVisible = true;
					if (selectRow < 0)
						isVisible = false;
					if (null != funButton)
						funButton.setEnabled(isVisible);
					if (null != delButton)
						delButton.setEnabled(isVisible);
				}
			}
		} catch (Exception ex) {
			Log.error(
				"propertyChange",
				ex);
		}
	}

	/**
	 * The cursor is restored on both the normal and the failing path; any failure is logged and
	 * shown with the exception's message.
	 */
	private void runSQLData() {
		try {
			this.setCursor(
				Cursor.getPredefinedCursor(
					Cursor.WAIT_CURSOR));
			sqlTextSimp.setText(m_model.createWholeSQL());
			m_model.setWholeSQL(sqlTextSimp.getText());
			m_frame.loadTableData(
				isChang,
				tableDataSimp,
				m_model.getWholeSQL());
			this.setCursor(
				Cursor.getPredefinedCursor(
					Cursor.DEFAULT_CURSOR));
		} catch (Exception ex) {
			Log.error(
				"runSQLData",
				ex);
			JOptionPane.showMessageDialog(
				this,
				ex.getLocalizedMessage(),
				BundleData.getSetString("提示"),
				JOptionPane.ERROR_MESSAGE);
			this.setCursor(
				Cursor.getPredefinedCursor(
					Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * 保存模型
	 * */
	private void saveModel() {
		// Editing in the field table is ended first; then widths, the model and its items are
		// saved in that order.
		fieldEditPanel.stopEditor(true);
		this.setCursor(
			Cursor.getPredefinedCursor(
				Cursor.WAIT_CURSOR));
		try {
			saveTableWidth();
			m_model.save();
			m_model.saveItem();
		} catch (SQLStatementException ex) {
			Log.error(
				"saveModel",
				ex);
			JOptionPane.showMessageDialog(
				this,
				ex.getLocalizedMessage(),
				BundleData.getSetString("语法错误"),
				JOptionPane.ERROR_MESSAGE);
			this.setCursor(
				Cursor.getPredefinedCursor(
					Cursor.DEFAULT_CURSOR));
			return;
		} catch (Exception ex) {
			Log.error(
				"saveModel",
				ex);
			JOptionPane.showMessageDialog(
				this,
				ex.getLocalizedMessage(),
				BundleData.getSetString("提示"),
				JOptionPane.ERROR_MESSAGE);
			this.setCursor(
				Cursor.getPredefinedCursor(
					Cursor.DEFAULT_CURSOR));
			return;
		}

		JOptionPane.showMessageDialog(
			this,
			BundleData.getSetString("保存成功!"),
			BundleData.getSetString("提示"),
			JOptionPane.INFORMATION_MESSAGE);
		this.setCursor(
			Cursor.getPredefinedCursor(
				Cursor.DEFAULT_CURSOR));
	}

	private int indexTable = 0;
	private boolean m_isChangeWidth = false;

	/**
	 * The flag is cleared before the loaded-data check, so unsaved width changes are dropped when
	 * no data is loaded. Preview column i is paired with the field found by its header title; a
	 * field added after the preview has no column, and a column whose field is gone is passed over.
	 */
	private void saveTableWidth() {
		if (!m_isChangeWidth)
			return;
		m_isChangeWidth = false;
		if (!m_frame.isLoadData)
			return;
		int size = 0;
		size = tableDataSimp.getTable().getColumnCount();
		// Numbers only columns with positive width, so zero-width columns get no display order,
		// but it still advances for a column whose field is not found. Example: widths 80, 0, 15
		// give orders 1 and 2, and the 15-wide field is also hidden because it is under 20.
		int count = 0;
		for (int i = 0; i < size; i++) {
			TableColumn tableColumn = null;
			tableColumn =
				tableDataSimp
					.getTable()
					.getColumnModel()
					.getColumn(
					i);
			Object titleValue = tableColumn.getHeaderValue();
			String title = String.valueOf(titleValue);
			int width = tableColumn.getWidth();
			if (width > 0) {
				count++;
				IDataSourceField field = null;
				field =
					m_model
						.getFieldColumn()
						.getFieldFromTitle(
						title);
				if (null == field)
					continue;
				field.setState(
					1);
				field.setWidth(width);
				field.setShowOrder(count);
				if (width < 20)
					field.setShow(false);
			}
		}
	}

	/**
	 * Calls clearFormwhere, then re-adds every frame's table sorted by the creation index given in
	 * addTable. Example: frames with indices 3, 1, 2 are re-added in the order 1, 2, 3.
	 */
	private void setTables() {
		m_model.clearFormwhere();
		Map tempMap = new HashMap(2);
		int count = jSQLTablesPane.getAllFrames().length;
		Integer[] indexTables = new Integer[count];
		int min = 0, max = 0;
		JTableFrame tableFrame;
		for (int i = 0; i < count; i++) {
			tableFrame =
				(JTableFrame) jSQLTablesPane
					.getAllFrames()[i];
			indexTables[i] =
				new Integer(tableFrame.getIndex());
			tempMap.put(
				indexTables[i],
				tableFrame);
		}
		// Exchange sort: any later element smaller than position i is swapped into it, so after
		// each outer pass position i holds the smallest remaining index.
		for (int i = 0; i < count; i++)
			for (int j = i + 1; j < count; j++) {
				min = (indexTables[i]).intValue();
				if (min > indexTables[j].intValue()) {
					max = (indexTables[j]).intValue();
					indexTables[j] = new Integer(min);
					indexTables[i] = new Integer(max);
				}
			}
		for (int i = 0; i < count; i++) {
			Integer indexTable = indexTables[i];
			tableFrame =
				(JTableFrame) tempMap.get(indexTable);
			m_model.addTable(tableFrame.getTable());
		}
		indexTables = null;
		tempMap = null;
	}

	/**
	 * Passes the field at the selected row to the function dialog. If no field is found there,
	 * nothing happens. A blank or whitespace-only result leaves the field unchanged; otherwise the
	 * result replaces column 0 of that row.
	 */
	private void userFunction() {
		IDataSourceField fieldObj =
			m_model.getFieldColumn().getField(
				fieldEditPanel.getCurRow());
		if (null != fieldObj) {
			DataFunctionDialog functionselect =
				new DataFunctionDialog(
					m_frame,
					true,
					fieldObj.getField());
			String fieldText = functionselect.getFunctionField();
			if (fieldText.trim().length() > 0) {
				m_model.getFieldColumn().setValueAt(
					fieldText,
					fieldEditPanel.getCurRow(),
					0);
			}
		}
	}

}
