/*
 * A Swing design window for one list definition held in an AListModel. It edits the definition's
 * header settings and its field table, and opens the design dialogs and child windows for the
 * definition. Every edit in the header, and in the two lookup columns of the field table, goes
 * through vetoableChange, which writes the value into the model and raises the shared
 * "#DATACHANGED#" context flag. propertyChange handles the inherited save, refresh and
 * row-selection events. The constructor must build the widgets, through initPanel, before
 * ChangeState and the toolbar report selector can run, because both read those widgets.
 */
package com.braleria.design.list;

import com.braleria.design.designGui.DesignMainFrame;
import com.braleria.design.dsDesign.DataMainFrame;
import com.braleria.design.find.FindModelDialog;
import com.braleria.design.other.ExtendToolbarSettingDailog;
import com.braleria.design.other.LnkIReport;
import com.braleria.design.other.StateMangeDialog;
import com.braleria.design.other.ToolbarEditDialog;
import com.braleria.design.report.CopyObjectDailog;
import com.braleria.gui.action.billAndRefGui.RefActionDialog;
import com.braleria.gui.element.commElement.ComboxDataSourceType;
import com.braleria.gui.element.editElement.AcommButton;
import com.braleria.gui.element.editElement.CheckEdit;
import com.braleria.gui.element.editElement.ComBox;
import com.braleria.gui.element.editElement.ComBoxList;
import com.braleria.gui.element.editElement.CommButton;
import com.braleria.gui.element.editElement.EditElement;
import com.braleria.gui.element.editElement.SystemTextRef;
import com.braleria.gui.element.table.TableEdit;
import com.braleria.gui.panel.ArchesFrame;
import com.braleria.gui.panel.FormFactory;
import com.braleria.model.Util.ArchesFileEdit;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Env;
import com.braleria.model.Util.ITypeToolbar;
import com.braleria.model.Util.Log;
import com.braleria.model.Util.Misc;
import com.braleria.model.Util.WindowManager;
import com.braleria.model.Util.WordExportUtil;
import com.braleria.model.baseGui.ABorder;
import com.braleria.model.baseGui.AJSplitPane;
import com.braleria.model.baseGui.FPanel;
import com.braleria.model.baseModel.ModelConstant;
import com.braleria.model.dataModel.ToolBarExtModel;
import com.braleria.model.dataModel.ToolBarModel;
import com.braleria.model.define.ClientFileManage;
import com.braleria.model.listModel.AListModel;
import com.braleria.model.listModel.ListField;
import com.braleria.model.listModel.ListFieldModel;
import com.braleria.model.mainModel.AConnItem;
import com.braleria.model.mainModel.AConnModel;
import com.braleria.model.panel.ITableDisplay;
import com.braleria.util.fileUtil.FileChooserUtil;

import it.businesslogic.ireport.gui.MainFrame;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.File;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;

/**
 * Also acts as the vetoable-change listener for every editor it creates, so the field names given
 * to those editors are the keys that vetoableChange dispatches on.
 */
public class ListEdit extends ArchesFrame
	implements VetoableChangeListener
{
	private SystemTextRef billCombox;
	private JLabel billFromLabel;
	private CommButton buttonExcel;
	private CheckEdit checTable;
	/**
	 * Enabled by ChangeState only for list types 0, 1, 3 and 4.
	 */
	private CheckEdit checkAutoLoad;
	private CheckEdit checkHaveFind;
	/**
	 * ChangeState toggles this box's editability rather than its enabled state, and allows editing
	 * only for list type 0.
	 */
	private CheckEdit checkIsSystem;
	private CheckEdit checkWordExport;
	private CommButton clearExcel;
	private JPanel comPanel;
	/**
	 * Running tab-order counter, shared by getTitlePanel and getDesignButton. Each widget takes
	 * the next value, so tab order follows creation order: header editors first, then the side
	 * buttons.
	 */
	private int count = 0;
	private CommButton createButton;
	private SystemTextRef editCombox;
	private JLabel editFromLabel;
	private ListFieldPanel fieldTable;
	private SystemTextRef filterTreeCombox;
	private JLabel filterTreeLabel = new JLabel(BundleData.getSetString("过滤树") + ":");
	private ComBoxList listTypeCombox;
	/**
	 * The list definition being designed. Every handler reads and writes it directly, so
	 * disposePanel's nulling of it must come after the window stops receiving events.
	 */
	AListModel m_listModel;
	/**
	 * Enabled only while the model's multi-list flag is set, both at build time and whenever
	 * "isMuit" changes.
	 */
	private CommButton multButton;
	/**
	 * Screen size, read in initPanel before getCenter runs, because the split dividers and panel
	 * sizes are computed from it.
	 */
	private Dimension sSize;
	/**
	 * Created together with buttonExcel and clearExcel in getTitlePanel; checkExport must only run
	 * after all three exist.
	 */
	private CommButton saveExcel;
	/**
	 * Cell editor for field-table column 13. Its lookup condition is rebuilt each time it gains
	 * focus.
	 */
	SystemTextRef textFilterFieldName;
	/**
	 * Cell editor for field-table column 11. Its lookup condition is rebuilt on focus only when a
	 * filter tree is chosen.
	 */
	SystemTextRef textRefName;
	private EditElement titleElement;
	private ComboxDataSourceType typeDataSource;

	/**
	 * The three lookup combos, the type editor and the title editor start as null and are built in
	 * getTitlePanel. ChangeState uses filterTreeCombox being null to tell that the build has not
	 * yet happened.
	 */
	public ListEdit(AListModel listModel)
	{
		billFromLabel = new JLabel(BundleData.getSetString("单据界面") + ":");
		editFromLabel = new JLabel(BundleData.getSetString("编辑界面") + ":");
		filterTreeCombox = null;
		editCombox = null;
		billCombox = null;
		checkAutoLoad = new CheckEdit("isAutoLoad", false, false);
		checkHaveFind = new CheckEdit("isHaveFind", false, false);
		checkWordExport = new CheckEdit("isWordExport", false, false);
		checkIsSystem = new CheckEdit("isSystem", false, false);
		multButton = new AcommButton(BundleData.getSetString("多列表设置"));
		createButton = new AcommButton(BundleData.getSetString("从编辑或单据产生"));
		comPanel = new FPanel();
		textRefName = new SystemTextRef("refField", this, 10, 0, "", "");
		textFilterFieldName = new SystemTextRef("idFilterField", this, 10, 0, "", "");
		typeDataSource = null;
		listTypeCombox = new ComBoxList("ListType", false, false);
		titleElement = null;
		checTable = new CheckEdit("isTable", false, false);
		buttonExcel = null;
		clearExcel = null;
		saveExcel = null;
		setTitle(BundleData.getSetString("列表设计"));
		// Inherited toolbar type, set before initPanel adds the toolbar to the content pane.
		typeToolbarID = -14;
		m_listModel = listModel;
		initPanel();
		// Fills comPanel with the print-style selector. The panel is attached to the toolbar only
		// if that first fill produced components, that is, when the model has more than one report
		// file.
		setFormsAndReportsInToolbar();
		if(comPanel.getComponentCount() > 0)
			getToolbar().add(comPanel);
	}

	/**
	 * Puts the header widgets into the enabled state required by the current list type. Everything
	 * type-dependent is disabled first, then each type re-enables its own set, and a set "has
	 * edit" flag finally disables the filter tree again. For example, type 3 enables the bill
	 * combo, auto-load and the filter tree, but with isHaveEdit true the filter tree ends up
	 * disabled.
	 */
	private void ChangeState()
	{
		int listType = m_listModel.getListType();
		// Guards calls made before getTitlePanel has built the combos.
		if(null == filterTreeCombox)
			return;
		// The table-filter box is usable only when a non-blank filter tree is chosen. The same
		// rule is applied again when "idFilterTree" changes.
		if(null == filterTreeCombox.getValue() || filterTreeCombox.getValue().toString().trim().length() == 0)
			checTable.setEnabled(false);
		else
			checTable.setEnabled(true);
		editFromLabel.setEnabled(false);
		editCombox.setEnabled(false);
		filterTreeLabel.setEnabled(false);
		filterTreeCombox.setEnabled(false);
		billFromLabel.setEnabled(false);
		billCombox.setEnabled(false);
		checkAutoLoad.setEnabled(false);
		checkHaveFind.setEnabled(true);
		checkIsSystem.setEditable(false);
		// Also lets the field table adjust its own columns to the list type.
		fieldTable.setChangeState(m_listModel.getListType());
		if(listType == 0)
			checkIsSystem.setEditable(true);
		if(listType == 2)
		{
			editFromLabel.setEnabled(true);
			editCombox.setEnabled(true);
		} else
		if(listType == 0 || listType == 1 || listType == 4)
		{
			editFromLabel.setEnabled(true);
			editCombox.setEnabled(true);
			filterTreeLabel.setEnabled(true);
			filterTreeCombox.setEnabled(true);
			checkAutoLoad.setEnabled(true);
		} else
		if(listType == 3)
		{
			billFromLabel.setEnabled(true);
			billCombox.setEnabled(true);
			checkAutoLoad.setEnabled(true);
			filterTreeLabel.setEnabled(true);
			filterTreeCombox.setEnabled(true);
		} else
		if(listType == 5)
		{
			editFromLabel.setEnabled(true);
			editCombox.setEnabled(true);
		} else
		if(listType == 6)
		{
			editFromLabel.setEnabled(true);
			editCombox.setEnabled(true);
			filterTreeLabel.setEnabled(true);
			filterTreeCombox.setEnabled(true);
		}
		// Applied last so that it overrides every type branch above.
		if(m_listModel.isHaveEdit())
		{
			filterTreeLabel.setEnabled(false);
			filterTreeCombox.setEnabled(false);
		}
	}

	/**
	 * Copies a list definition into this one through CopyObjectDailog, keyed by this model's
	 * system and key IDs. The copy is refused while the field table has any rows.
	 */
	private void CopyList()
	{
		int rowSize = fieldTable.getRowSize();
		if(rowSize > 0)
		{
			JOptionPane.showMessageDialog(this, BundleData.getSetString("有字段内容不能复制，请清空字段后再使用!"), BundleData.getSetString("提示信息"), JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		CopyObjectDailog dailog = new CopyObjectDailog(this, CopyObjectDailog.LIST, m_listModel.getSystemID(), m_listModel.getKeyID());
		if(dailog.isOK())
		{
			// After a successful copy, confirming this dialog ends the whole JVM through
			// System.exit. Cancelling leaves the window open.
			int isOk = JOptionPane.showConfirmDialog(this, BundleData.getSetString("列表已经复制成功，请退出后系统!"), BundleData.getSetString("提示信息"), JOptionPane.OK_CANCEL_OPTION);
			if(isOk == JOptionPane.OK_OPTION)
				System.exit(0);
		}
	}

	/**
	 * Opens the layout designer for this list. The designer requires the model's secondary XML
	 * report file, so without it only a message is shown.
	 */
	private void FormSetting()
	{
		File xmlFile = m_listModel.getXmlFile2();
		if(null == xmlFile)
		{
			JOptionPane.showMessageDialog(this, BundleData.getSetString("请先设置报表格式!"), BundleData.getSetString("提示信息"), JOptionPane.INFORMATION_MESSAGE);
		} else
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			String formkey = "FormSetting";
			// The WindowManager key "FormSetting" makes repeated clicks bring the existing
			// designer to the front instead of opening a second one.
			if(!WindowManager.isExist(formkey))
			{
				DesignMainFrame frame = new DesignMainFrame(m_listModel, BundleData.getSetString("界面设置"));
				frame.setHelpCtxID(formkey);
				frame.setFormID(formkey, true);
			} else
			{
				WindowManager.getWindow(formkey).setVisible(true);
				WindowManager.getWindow(formkey).toFront();
			}
			setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Adds a one-row cell to a GridBagLayout panel. The weight is used for both x and y, fill is
	 * BOTH, and only left and right insets are set. Header editors pass weight 1.0 so that column
	 * 1 takes up the spare width.
	 */
	private void addElementInPanel(JPanel panel, int x, int y, double weigh, int width, JComponent component, int left, int right)
	{
		panel.add(component, new GridBagConstraints(x, y, width, 1, weigh, weigh, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, left, 0, right), 0, 0));
	}

	/**
	 * Relabels the three template buttons for Word or Excel export. Only the Excel branch also
	 * sets the three buttons enabled.
	 */
	private void checkExport(boolean isWord)
	{
		if(isWord)
		{
			buttonExcel.setText(BundleData.getSetString("Word模板设置"));
			clearExcel.setText(BundleData.getSetString("Word模板清除"));
			saveExcel.setText(BundleData.getSetString("保存Word模板"));
		} else
		{
			clearExcel.setText(BundleData.getSetString("Excel模板清除"));
			saveExcel.setText(BundleData.getSetString("Excel模板保存"));
			buttonExcel.setText(BundleData.getSetString("Excel模板设置"));
			saveExcel.setEnabled(true);
			buttonExcel.setEnabled(true);
			clearExcel.setEnabled(true);
		}
	}

	private void clearExcelFile()
	{
		m_listModel.clearExcleFile();
		JOptionPane.showMessageDialog(this, BundleData.getSetString("Excel模版文件已经清除") + "!", BundleData.getSetString("提示信息"), JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Asks for confirmation, then lets the model delete its report file. The caller refreshes the
	 * toolbar report selector afterwards.
	 */
	private void clearReport()
	{
		int intOK = JOptionPane.showConfirmDialog(this, "确定重新产生报表吗?", BundleData.getString("提示信息"), JOptionPane.OK_CANCEL_OPTION);
		if(intOK == JOptionPane.OK_OPTION)
		{
			m_listModel.clearReportFile();
			JOptionPane.showMessageDialog(this, BundleData.getSetString("报表已经清除!"), BundleData.getSetString("提示信息"), JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Rebuilds the field list from the chosen edit or bill form through createMyObject. When
	 * fields already exist the user must confirm first, because they are replaced.
	 */
	private void createMyObject()
	{
		try
		{
			boolean isTrue = true;
			if(m_listModel.getFields().size() > 0)
			{
				int returnOk = JOptionPane.showConfirmDialog(this, BundleData.getString("字段将被删除,是否进行?"), BundleData.getString("提示信息"), JOptionPane.OK_CANCEL_OPTION);
				if(returnOk == JOptionPane.OK_OPTION)
					isTrue = true;
				else
					isTrue = false;
			}
			if(isTrue)
			{
				m_listModel.createMyObject();
				// The model may now hold different fields, so the table, the data source type and
				// the title are reloaded from it before the change is flagged.
				setTableModel(m_listModel.getListFieldModel());
				typeDataSource.setValue(new Integer(m_listModel.getTypeDataSource()));
				titleElement.setValue(m_listModel.getTitle());
				Env.setContext(ctx, "#DATACHANGED#", 1);
				changeToolbarEnable2("#DATACHANGED#");
			}
		}
		catch(Exception ex)
		{
			Log.error("propertyChange", ex);
			JOptionPane.showMessageDialog(this, Misc.message(ex), BundleData.getString("提示信息"), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Drops the references to the model and to most widgets. Nothing here may be used afterwards,
	 * and the event handlers would fail on the null model.
	 */
	public void disposePanel()
	{
		fieldTable = null;
		m_listModel = null;
		sSize = null;
		filterTreeLabel = null;
		billFromLabel = null;
		editFromLabel = null;
		filterTreeCombox = null;
		editCombox = null;
		billCombox = null;
		checkAutoLoad = null;
		checkHaveFind = null;
		checkIsSystem = null;
		multButton = null;
		createButton = null;
		comPanel = null;
		textRefName = null;
		textFilterFieldName = null;
		typeDataSource = null;
		titleElement = null;
	}

	/**
	 * Opens the toolbar editor. A toolbar ID of 0 means the list has no toolbar yet, so an ID is
	 * derived from the list type and key ID, and the ID returned by setTypeToolbarID on the new
	 * ToolBarModel replaces it.
	 */
	private void editToolbar()
	{
		int toolbarID = m_listModel.getToolbarID();
		boolean isNew = false;
		if(toolbarID == 0)
		{
			toolbarID = ITypeToolbar.getToolbarID(-1, 0, m_listModel.getListType(), m_listModel.getKeyID(), -1);
			isNew = true;
		}
		ToolBarModel toolbarModel = new ToolBarModel(toolbarID, 0, m_listModel.getSystemID(), true);
		if(isNew)
			toolbarID = toolbarModel.setTypeToolbarID(m_listModel.getSystemID());
		boolean isTree = false;
		// List type 2 is passed to the editor as the tree case.
		if(2 == m_listModel.getListType())
			isTree = true;
		new ToolbarEditDialog(this, true, toolbarModel, false, isTree, m_listModel);
		toolbarModel = null;
	}

	/**
	 * Builds the main area: a vertical split with the header panel above (divider at 140 px) and a
	 * horizontal split below, holding the field table on the left and the 140 px button column on
	 * the right.
	 */
	private JComponent getCenter()
	{
		JSplitPane splitPane = new AJSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		// The divider sits 140 px short of the screen width, to match the button column. For
		// example, a 1920-wide screen puts it at 1780.
		splitPane.setDividerLocation(new Double(sSize.getWidth()).intValue() - 140);
		JSplitPane splitPane2 = new AJSplitPane(JSplitPane.VERTICAL_SPLIT);
		splitPane2.setDividerLocation(140);
		splitPane2.setTopComponent(getTitlePanel());
		splitPane2.setBottomComponent(splitPane);
		// Registers this frame on the table and on the field model so that selection and update
		// events reach propertyChange.
		fieldTable.addTablePropertyListener(this);
		fieldTable.setBorder(ABorder.getABorder());
		setTableModel(m_listModel.getListFieldModel());
		setTableColumn();
		m_listModel.getListFieldModel().addUpdateDataListener(this);
		splitPane.setLeftComponent(fieldTable);
		splitPane.setRightComponent(getDesignButton());
		fieldTable.setChangeState(m_listModel.getListType());
		return splitPane2;
	}

	/**
	 * Builds the right-hand column of design buttons. Its 12-row single-column grid holds exactly
	 * the twelve buttons added below, with 6 px between rows and a height of the screen height
	 * minus 100.
	 */
	private JComponent getDesignButton()
	{
		JPanel panel = new FPanel();
		panel.setPreferredSize(new Dimension(140, new Double(sSize.getHeight()).intValue() - 100));
		GridLayout gridLayout = new GridLayout(12, 1, 0, 6);
		panel.setLayout(gridLayout);
		CommButton button = new AcommButton(BundleData.getSetString("数据源"));
		panel.add(button);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				reportDataSourceDesign();
			}


		});
		count++;
		button.setTabIndex(count);
		button.setIWindow(this);
		CommButton buttonCopyList = new AcommButton(BundleData.getSetString("列表复制"));
		panel.add(buttonCopyList);
		buttonCopyList.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				CopyList();
			}
		});
		count++;
		buttonCopyList.setTabIndex(count);
		buttonCopyList.setIWindow(this);
		// After the filter dialog returns, initFindCondition makes the model pick up the edited
		// filter definition.
		CommButton buttonFindDef = new AcommButton(BundleData.getSetString("过滤定义"));
		panel.add(buttonFindDef);
		buttonFindDef.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				new FindModelDialog(ListEdit.this, true, m_listModel.getFindCondition(true));
				m_listModel.initFindCondition();
			}
		});
		count++;
		buttonFindDef.setTabIndex(count);
		buttonFindDef.setIWindow(this);
		CommButton buttonClearReport = new AcommButton(BundleData.getSetString("清除报表文件"));
		panel.add(buttonClearReport);
		buttonClearReport.addActionListener(new ActionListener() {
			// Refreshes the toolbar print-style selector right after clearing, since the set of
			// report files may have changed.
			public void actionPerformed(ActionEvent evt)
			{
				clearReport();
				setFormsAndReportsInToolbar();
			}
		});
		count++;
		buttonClearReport.setTabIndex(count);
		buttonClearReport.setIWindow(this);
		CommButton ReportFormButton = new AcommButton(BundleData.getSetString("报表格式设置"));
		panel.add(ReportFormButton);
		ReportFormButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				reportFormat();
			}
		});
		count++;
		ReportFormButton.setTabIndex(count);
		ReportFormButton.setIWindow(this);
		// The local variable is reused for a second, separate button that opens the layout
		// designer.
		ReportFormButton = new AcommButton(BundleData.getSetString("版面设置"));
		panel.add(ReportFormButton);
		ReportFormButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				FormSetting();
			}
		});
		count++;
		ReportFormButton.setTabIndex(count);
		ReportFormButton.setIWindow(this);
		// This field is created in the constructor. Here it is only placed and wired, and its
		// enabled state follows the model's multi-list flag.
		panel.add(multButton);
		multButton.setEnabled(m_listModel.isMuit());
		multButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				setMultEdit();
			}
		});
		count++;
		multButton.setTabIndex(count);
		multButton.setIWindow(this);
		CommButton toolbarButton = new AcommButton(BundleData.getSetString("工具栏设置"));
		panel.add(toolbarButton);
		toolbarButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				editToolbar();
			}
		});
		count++;
		toolbarButton.setTabIndex(count);
		toolbarButton.setIWindow(this);
		CommButton toolbarExtButton = new AcommButton(BundleData.getSetString("自定义工具栏设置"));
		panel.add(toolbarExtButton);
		toolbarExtButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				setLinkReport();
			}
		});
		count++;
		toolbarExtButton.setTabIndex(count);
		toolbarExtButton.setIWindow(this);
		CommButton toolbarRefObjectButton = new AcommButton(BundleData.getSetString("关联设置"));
		panel.add(toolbarRefObjectButton);
		toolbarRefObjectButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				setRefObject();
			}
		});
		count++;
		toolbarRefObjectButton.setTabIndex(count);
		toolbarRefObjectButton.setIWindow(this);
		CommButton toolbarStateButton = new AcommButton(BundleData.getSetString("状态设置"));
		panel.add(toolbarStateButton);
		toolbarStateButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				setStateAction();
			}
		});
		count++;
		toolbarStateButton.setTabIndex(count);
		toolbarStateButton.setIWindow(this);
		CommButton testbutton = new AcommButton(BundleData.getSetString("测试"));
		panel.add(testbutton);
		testbutton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				testReport();
			}
		});
		count++;
		testbutton.setTabIndex(count);
		testbutton.setIWindow(this);
		return panel;
	}

	public ITableDisplay getTablePanel()
	{
		return fieldTable;
	}

	/**
	 * Builds the header grid. Column 0 holds the labels and column 1 the main editors; columns 2
	 * to 5 hold the lookup labels and combos, the option check boxes and the template buttons, in
	 * rows 0 to 5. Every editor is registered with this frame as a vetoable-change listener, so
	 * edits flow into vetoableChange.
	 */
	private JComponent getTitlePanel()
	{
		JPanel panel = new FPanel();
		panel.setPreferredSize(new Dimension(new Double(sSize.getWidth()).intValue(), 140));
		GridBagLayout mainLayout = new GridBagLayout();
		panel.setLayout(mainLayout);
		JLabel connLabel = new JLabel(BundleData.getSetString("连接类型") + ":");
		JLabel titleLabel = new JLabel(BundleData.getSetString("标题") + ":");
		JLabel nameLabel = new JLabel(BundleData.getSetString("名称") + ":");
		JLabel typeReportDataSourceLabel = new JLabel(BundleData.getSetString("数据源类型") + ":");
		JLabel listTypeLabel = new JLabel(BundleData.getSetString("列表类型") + ":");
		JLabel memoLabel = new JLabel(BundleData.getSetString("备注") + ":");
		connLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		titleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		nameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		typeReportDataSourceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		listTypeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		memoLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		filterTreeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		addElementInPanel(panel, 0, 0, 0.0D, 1, connLabel, 0, 0);
		addElementInPanel(panel, 0, 1, 0.0D, 1, titleLabel, 0, 0);
		addElementInPanel(panel, 0, 2, 0.0D, 1, nameLabel, 0, 0);
		addElementInPanel(panel, 0, 3, 0.0D, 1, typeReportDataSourceLabel, 0, 0);
		addElementInPanel(panel, 0, 4, 0.0D, 1, listTypeLabel, 0, 0);
		addElementInPanel(panel, 0, 5, 0.0D, 1, memoLabel, 0, 0);
		// The connection combo is filled from AConnModel.getConns() and preselected by the model's
		// connection name. Changing it narrows the edit and bill lookups.
		ComBox connCombox = new ComBox("idConn", false, false);
		Vector conns = AConnModel.getConns();
		int size = conns.size();
		for(int i = 0; i < size; i++)
			connCombox.addItem(conns.get(i));

		connCombox.setValue(m_listModel.getConnName());
		count++;
		connCombox.setTabIndex(count);
		connCombox.setIWindow(this);
		connCombox.addVetoableChangeListener(this);
		titleElement = new EditElement("title", false, false, 50);
		titleElement.addVetoableChangeListener(this);
		titleElement.setValue(m_listModel.getTitle());
		count++;
		titleElement.setTabIndex(count);
		titleElement.setIWindow(this);
		EditElement nameElement = new EditElement("name", false, false, 50);
		nameElement.addVetoableChangeListener(this);
		nameElement.setValue(m_listModel.getName());
		count++;
		nameElement.setTabIndex(count);
		nameElement.setIWindow(this);
		typeDataSource = new ComboxDataSourceType("typeDataSource", false, false, false);
		typeDataSource.addVetoableChangeListener(this);
		typeDataSource.setValue(new Integer(m_listModel.getTypeDataSource()));
		count++;
		typeDataSource.setTabIndex(count);
		typeDataSource.setIWindow(this);
		listTypeCombox.addVetoableChangeListener(this);
		String listTypes[] = ModelConstant.getTypeList();
		size = listTypes.length;
		for(int i = 0; i < size; i++)
			listTypeCombox.addItem(listTypes[i]);

		// The stored list type is selected only when it indexes an existing entry. A stored type
		// at or beyond the entry count leaves the combo at its default.
		if(m_listModel.getListType() < size)
			listTypeCombox.setValue(new Integer(m_listModel.getListType()));
		count++;
		listTypeCombox.setTabIndex(count);
		listTypeCombox.setIWindow(this);
		EditElement memoElement = new EditElement("Memo", false, false, 50);
		memoElement.addVetoableChangeListener(this);
		memoElement.setValue(m_listModel.getMemo());
		count++;
		memoElement.setTabIndex(count);
		memoElement.setIWindow(this);
		// Filter-tree lookup, restricted by the condition "ISFILTERTREE='Y'" and preset with the
		// model's current filter tree ID and name.
		filterTreeCombox = new SystemTextRef("idFilterTree", this, 6, m_listModel.getFilterTreeID(), m_listModel.getFilterTreeName(), "ISFILTERTREE='Y'");
		filterTreeCombox.addVetoableChangeListener(this);
		count++;
		filterTreeCombox.setTabIndex(count);
		filterTreeCombox.setIWindow(this);
		addElementInPanel(panel, 1, 0, 1.0D, 1, connCombox, 0, 0);
		addElementInPanel(panel, 1, 1, 1.0D, 1, titleElement, 0, 0);
		addElementInPanel(panel, 1, 2, 1.0D, 1, nameElement, 0, 0);
		addElementInPanel(panel, 1, 3, 1.0D, 1, typeDataSource, 0, 0);
		addElementInPanel(panel, 1, 4, 1.0D, 1, listTypeCombox, 0, 0);
		addElementInPanel(panel, 1, 5, 1.0D, 1, memoElement, 0, 0);
		CheckEdit fillNullForce = new CheckEdit("isZeroFillNull", false, false);
		fillNullForce.setText(BundleData.getSetString("零填充空"));
		fillNullForce.addVetoableChangeListener(this);
		fillNullForce.setValue(new Boolean(m_listModel.isZeroFillNull()));
		count++;
		fillNullForce.setTabIndex(count);
		fillNullForce.setIWindow(this);
		fillNullForce.setHorizontalAlignment(SwingConstants.LEFT);
		billFromLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		editFromLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		addElementInPanel(panel, 2, 0, 0.0D, 1, filterTreeLabel, 5, 5);
		addElementInPanel(panel, 2, 1, 0.0D, 1, editFromLabel, 5, 5);
		addElementInPanel(panel, 2, 2, 0.0D, 1, billFromLabel, 5, 5);
		// Edit and bill lookups only offer forms of the current connection. For example,
		// connection ID 3 gives the condition " idConn=3". vetoableChange rewrites the condition
		// when the connection changes.
		String conditon = " idConn=" + m_listModel.getConnID();
		editCombox = new SystemTextRef("idEdit", this, 7, m_listModel.getEditID(), m_listModel.getEditName(), conditon);
		editCombox.addVetoableChangeListener(this);
		count++;
		editCombox.setTabIndex(count);
		editCombox.setIWindow(this);
		billCombox = new SystemTextRef("idBill", this, 8, m_listModel.getBillID(), m_listModel.getBillName(), conditon);
		billCombox.addVetoableChangeListener(this);
		count++;
		billCombox.setTabIndex(count);
		billCombox.setIWindow(this);
		checTable.setText(BundleData.getSetString("是Table过滤"));
		checTable.addVetoableChangeListener(this);
		checTable.setValue(new Boolean(m_listModel.isTable()));
		count++;
		checTable.setTabIndex(count);
		checTable.setIWindow(this);
		checTable.setHorizontalAlignment(SwingConstants.LEFT);
		checkAutoLoad.setText(BundleData.getSetString("不经过过滤界面"));
		checkAutoLoad.addVetoableChangeListener(this);
		checkAutoLoad.setValue(new Boolean(m_listModel.isAutoLoad()));
		count++;
		checkAutoLoad.setTabIndex(count);
		checkAutoLoad.setIWindow(this);
		checkAutoLoad.setHorizontalAlignment(SwingConstants.LEFT);
		addElementInPanel(panel, 3, 0, 0.0D, 1, filterTreeCombox, 0, 0);
		addElementInPanel(panel, 3, 1, 0.0D, 1, editCombox, 0, 0);
		addElementInPanel(panel, 3, 2, 0.0D, 1, billCombox, 0, 0);
		addElementInPanel(panel, 3, 3, 0.0D, 1, createButton, 0, 0);
		// The generate button needs an edit form or a bill. With edit ID 0 and bill ID 5 the sum
		// is 5, so it is enabled. vetoableChange repeats this check after every edit.
		if(m_listModel.getEditID() + m_listModel.getBillID() > 0)
			createButton.setEnabled(true);
		else
			createButton.setEnabled(false);
		createButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				createMyObject();
			}
		});
		CheckEdit checMultSelect = new CheckEdit("isMuit", false, false);
		checMultSelect.setText(BundleData.getSetString("多列表显示"));
		checMultSelect.addVetoableChangeListener(this);
		checMultSelect.setValue(new Boolean(m_listModel.isMuit()));
		count++;
		checMultSelect.setTabIndex(count);
		checMultSelect.setIWindow(this);
		checMultSelect.setHorizontalAlignment(SwingConstants.LEFT);
		CheckEdit checkReportConn = new CheckEdit("isReportUserConnect", false, false);
		checkReportConn.setText(BundleData.getSetString("报表自连接"));
		checkReportConn.addVetoableChangeListener(this);
		checkReportConn.setValue(new Boolean(m_listModel.isReportUserConnect()));
		count++;
		checkReportConn.setTabIndex(count);
		checkReportConn.setIWindow(this);
		checkReportConn.setHorizontalAlignment(SwingConstants.LEFT);
		CheckEdit checkShow = new CheckEdit("isCanShow", false, false);
		checkShow.setText(BundleData.getSetString("从菜单进入"));
		checkShow.addVetoableChangeListener(this);
		checkShow.setValue(new Boolean(m_listModel.isCanShow()));
		count++;
		checkShow.setTabIndex(count);
		checkShow.setIWindow(this);
		checkShow.setHorizontalAlignment(SwingConstants.LEFT);
		addElementInPanel(panel, 4, 0, 0.0D, 1, checMultSelect, 0, 0);
		addElementInPanel(panel, 4, 1, 0.0D, 1, checTable, 0, 0);
		addElementInPanel(panel, 4, 2, 0.0D, 1, fillNullForce, 0, 0);
		addElementInPanel(panel, 4, 3, 0.0D, 1, checkReportConn, 0, 0);
		addElementInPanel(panel, 4, 4, 0.0D, 1, checkAutoLoad, 0, 0);
		checkHaveFind.setText(BundleData.getSetString("界面中可直接查询"));
		checkHaveFind.addVetoableChangeListener(this);
		checkHaveFind.setValue(new Boolean(m_listModel.isHaveFind()));
		count++;
		checkHaveFind.setTabIndex(count);
		checkHaveFind.setIWindow(this);
		checkHaveFind.setHorizontalAlignment(SwingConstants.LEFT);
		checkIsSystem.setText(BundleData.getSetString("是系统列表"));
		checkIsSystem.addVetoableChangeListener(this);
		checkIsSystem.setValue(new Boolean(m_listModel.isSystem()));
		count++;
		checkIsSystem.setTabIndex(count);
		checkIsSystem.setIWindow(this);
		checkIsSystem.setHorizontalAlignment(SwingConstants.LEFT);
		CheckEdit checSelectCol = new CheckEdit("isHaveSelectCol", false, false);
		checSelectCol.setText(BundleData.getSetString("有选择列"));
		checSelectCol.addVetoableChangeListener(this);
		checSelectCol.setValue(new Boolean(m_listModel.isHaveSelectCol()));
		count++;
		checSelectCol.setTabIndex(count);
		checSelectCol.setIWindow(this);
		checSelectCol.setHorizontalAlignment(SwingConstants.LEFT);
		CheckEdit checkHaveEdit = new CheckEdit("isHaveEdit", false, false);
		checkHaveEdit.setText(BundleData.getSetString("有编辑界面"));
		checkHaveEdit.addVetoableChangeListener(this);
		checkHaveEdit.setValue(new Boolean(m_listModel.isHaveEdit()));
		count++;
		checkHaveEdit.setTabIndex(count);
		checkHaveEdit.setIWindow(this);
		checkHaveEdit.setHorizontalAlignment(SwingConstants.LEFT);
		addElementInPanel(panel, 5, 0, 0.0D, 1, checSelectCol, 0, 0);
		addElementInPanel(panel, 5, 1, 0.0D, 1, checkHaveFind, 0, 0);
		addElementInPanel(panel, 5, 2, 0.0D, 1, checkIsSystem, 0, 0);
		addElementInPanel(panel, 5, 3, 0.0D, 1, checkHaveEdit, 0, 0);
		addElementInPanel(panel, 5, 4, 0.0D, 1, checkShow, 0, 0);
		listTypes = null;
		checkWordExport.setText(BundleData.getSetString("Word文件输出"));
		checkWordExport.addVetoableChangeListener(this);
		checkWordExport.setValue(new Boolean(m_listModel.isWordExport()));
		count++;
		checkWordExport.setTabIndex(count);
		checkWordExport.setIWindow(this);
		checkWordExport.setHorizontalAlignment(SwingConstants.LEFT);
		buttonExcel = new AcommButton(BundleData.getSetString("Excel模板设置"));
		// The later addElementInPanel call re-adds this button to the same panel, and it is those
		// grid-bag constraints that place it in column 3, row 5.
		panel.add(buttonExcel);
		buttonExcel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				setExcelFile();
			}
		});
		count++;
		buttonExcel.setTabIndex(count);
		buttonExcel.setIWindow(this);
		saveExcel = new AcommButton(BundleData.getSetString("Excel模板保存"));
		panel.add(saveExcel);
		saveExcel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				saveExcelFile();
			}
		});
		count++;
		saveExcel.setTabIndex(count);
		saveExcel.setIWindow(this);
		clearExcel = new AcommButton(BundleData.getSetString("Excel模板清除"));
		panel.add(clearExcel);
		clearExcel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				clearExcelFile();
			}
		});
		count++;
		clearExcel.setTabIndex(count);
		clearExcel.setIWindow(this);
		// Runs only after the three template buttons exist, so that their labels match the stored
		// Word or Excel mode.
		checkExport(m_listModel.isWordExport());
		addElementInPanel(panel, 2, 5, 0.0D, 1, checkWordExport, 0, 0);
		addElementInPanel(panel, 3, 5, 0.0D, 1, buttonExcel, 0, 0);
		addElementInPanel(panel, 4, 5, 0.0D, 1, saveExcel, 0, 0);
		addElementInPanel(panel, 5, 5, 0.0D, 1, clearExcel, 0, 0);
		return panel;
	}

	/**
	 * Creates the field table, sets the field column to report-design mode, then builds the
	 * toolbar, the centre and the status area. ChangeState runs last because it reads the combos
	 * built by getCenter.
	 */
	private void initPanel()
	{
		JPanel curPanel = (JPanel)getContentPane();
		curPanel.setLayout(new BorderLayout());
		if(m_listModel.getListType() == 0)
			fieldTable = new ListFieldPanel(m_listModel.getListFieldModel(), m_listModel, this);
		else
			fieldTable = new ListFieldPanel(m_listModel.getListFieldModel(), m_listModel, this);
		fieldTable.setIWindow(this);
		m_listModel.getFieldColumn().setReportDesign(true);
		// Must precede getCenter, which sizes its panels from this value.
		sSize = Toolkit.getDefaultToolkit().getScreenSize();
		curPanel.add(getToolbar(), "North");
		curPanel.add(getCenter(), "Center");
		addStatusPanel(curPanel);
		ChangeState();
	}

	/**
	 * Handles events after the inherited handling has run. On save, the model, its form select SQL
	 * and then its field items are stored, and the change and current-row flags are reset to -1.
	 * Failures are logged and shown instead of being thrown.
	 */
	public void propertyChange(PropertyChangeEvent e)
	{
		try
		{
			super.propertyChange(e);
			String prop = e.getPropertyName();
			if(prop.equalsIgnoreCase("SAVEACTION"))
			{
				m_listModel.save();
				m_listModel.saveFormWhereSelectSQL();
				int dataSourceType = m_listModel.getTypeDataSource();
				// The field items are saved with the data source type forced to 0. The finally
				// block restores the real type even if saveItem throws.
				m_listModel.setTypeDataSource(0);
				try
				{
					m_listModel.getListFieldModel().saveItem();
				}
				finally
				{
					m_listModel.setTypeDataSource(dataSourceType);
				}
				Env.setContext(ctx, "#DATACHANGED#", -1);
				Env.setContext(ctx, "#CURROW#", -1);
				changeToolbarEnable();
			} else
			if(prop.equalsIgnoreCase("REFUSEACTION"))
			{
				refursishFieldTable();
			} else
			if(prop.equalsIgnoreCase("#TABLESELECT#"))
			{
				// Keeps the model's current row in step with the table selection. The
				// "idFilterField" and "refField" edits write to the field at this row.
				int selectRow = ((Integer)e.getNewValue()).intValue();
				m_listModel.getListFieldModel().setCurRow(selectRow);
			}
		}
		catch(Exception ex)
		{
			Log.error("propertyChange", ex);
			JOptionPane.showMessageDialog(this, Misc.message(ex), BundleData.getSetString("提示信息"), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Reloads the fields from the model and rebinds the table. The update listener is registered
	 * on whatever model getListFieldModel now returns, then the column states are reapplied for
	 * the list type.
	 */
	private void refursishFieldTable()
	{
		m_listModel.initField(false);
		setTableModel(m_listModel.getListFieldModel());
		m_listModel.getListFieldModel().addUpdateDataListener(this);
		fieldTable.setChangeState(m_listModel.getListType());
	}

	/**
	 * Opens the data source designer on the model's data source design model. It reuses the window
	 * registered as "DataSourceDesign" if one exists.
	 */
	private void reportDataSourceDesign()
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		String formkey = "DataSourceDesign";
		if(!WindowManager.isExist(formkey))
		{
			DataMainFrame frame = new DataMainFrame(3, m_listModel.getDataSourceDesignModel());
			frame.setHelpCtxID(formkey);
			frame.setFormID(formkey, true);
		} else
		{
			WindowManager.getWindow(formkey).setVisible(true);
			WindowManager.getWindow(formkey).toFront();
		}
		setCursor(Cursor.getDefaultCursor());
	}

	/**
	 * Opens the embedded report designer on the model's XML report file. Clients without
	 * report-design rights only see a message.
	 */
	private void reportFormat()
	{
		boolean isCanRun = ClientFileManage.getMyObject(null).getClientFileModel().getClient().isCanDesignReport();
		if(!isCanRun)
		{
			JOptionPane.showMessageDialog(this, "是演示版本不能使用本功能!", BundleData.getString("提示信息"), 1);
			return;
		}
		LnkIReport.setListModel(m_listModel);
		String formkey = "ReportDesign";
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		Map map = null;
		File tempFile = null;
		if(!WindowManager.isExist(formkey))
		{
			map = MainFrame.getMap();
			// With no report file the method returns early. The wait cursor set above must be
			// reset here, because the normal reset at the end is skipped.
			if(null == m_listModel.getXmlFile())
			{
				setCursor(Cursor.getDefaultCursor());
				return;
			}
			String fileName = m_listModel.getXmlFile().getAbsolutePath();
			tempFile = new File(fileName);
			// If the path does not point to an existing regular file, nothing opens and the method
			// continues to the cursor reset and the toolbar refresh.
			if(tempFile.exists() && tempFile.isFile())
			{
				LnkIReport.setDataSouce(m_listModel);
				MainFrame.setReportFile(fileName);
				MainFrame frame = new MainFrame(map);
				frame.setEmbeddedIreport(true);
				frame.setExtendedState(MainFrame.MAXIMIZED_BOTH);
				frame.setHelpCtxID(formkey);
				frame.setFormID(formkey);
				// Registering under "ReportDesign" makes later calls bring this designer to the
				// front instead of building a new one.
				WindowManager.put(formkey, frame);
				frame.show();
				frame = null;
			}
		} else
		{
			WindowManager.getWindow(formkey).setVisible(true);
			WindowManager.getWindow(formkey).toFront();
		}
		setCursor(Cursor.getDefaultCursor());
		setFormsAndReportsInToolbar();
	}

	/**
	 * Saves the export template through the model. In Word mode without an existing template file,
	 * the user must first choose a file, and cancelling the chooser aborts without saving.
	 */
	private void saveExcelFile()
	{
		File file = m_listModel.getExcleFile();
		String message = BundleData.getSetString("Excel模版文件已经保存") + "!";
		if(m_listModel.isWordExport())
			message = BundleData.getSetString("Word模版文件已经保存") + "!";
		if(m_listModel.isWordExport() && (file == null || !file.exists()))
		{
			String temp = ".doc";
			// The chooser starts from the current file only when its name ends in ".doc";
			// otherwise it starts with the ".doc" pattern.
			if(file != null && file.getName().endsWith(".doc"))
				temp = file.getAbsolutePath();
			FileChooserUtil fileChoose = new FileChooserUtil(this, false, temp);
			String fileName = fileChoose.fileName();
			if(null == fileName)
				return;
			// A chosen ".doc" file is converted with WordExportUtil.changeDocToXml, and the file
			// name it returns is the one saved.
			if(fileName.endsWith(".doc"))
				fileName = WordExportUtil.changeDocToXml(fileName);
			file = new File(fileName);
		}
		m_listModel.getExcleFile2();
		m_listModel.saveExcle(file);
		JOptionPane.showMessageDialog(this, message, BundleData.getSetString("提示信息"), JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Opens the template in an external editor. Word mode requires an existing file and otherwise
	 * tells the user to save one first; Excel mode opens the path from getExcleFile2.
	 */
	private void setExcelFile()
	{
		if(m_listModel.isWordExport())
		{
			File file = m_listModel.getExcleFile();
			if(file == null || !file.exists())
			{
				JOptionPane.showMessageDialog(this, BundleData.getSetString("请创建Word模版文件后再【保存Word模板】") + "!", BundleData.getSetString("提示信息"), JOptionPane.INFORMATION_MESSAGE);
				return;
			} else
			{
				m_listModel.getExcleFile2();
				String fileName = file.getAbsolutePath();
				ArchesFileEdit.runFile(fileName);
				return;
			}
		} else
		{
			String fileName = m_listModel.getExcleFile2().getAbsolutePath();
			ArchesFileEdit.runFile(fileName);
			return;
		}
	}

	/**
	 * Rebuilds the right-aligned toolbar strip, sized to the screen width minus 210 and 32 px
	 * high. A print-style selector appears only when the model has more than one report file. For
	 * example, 3 files give a label and a combo, while 1 file leaves the strip empty.
	 */
	private void setFormsAndReportsInToolbar()
	{
		comPanel.removeAll();
		double width1 = Toolkit.getDefaultToolkit().getScreenSize().getWidth();
		int width = new Double(width1).intValue();
		width -= 210;
		int height = 32;
		comPanel.setPreferredSize(new Dimension(width, height));
		comPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		Vector reports = m_listModel.getReportFiles();
		int size = reports.size();
		if(size > 1)
		{
			JLabel lab = new JLabel();
			lab.setText(BundleData.getSetString("打印样式") + ":");
			ComBox combox = new ComBox();
			for(int i = 0; i < size; i++)
				combox.addItem(reports.get(i));

			combox.setValue(m_listModel.getCurReportFile());
			// The selected index is passed straight to setReportNo, so combo order must match the
			// order of getReportFiles.
			combox.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent evt)
				{
					int value = ((JComboBox)evt.getSource()).getSelectedIndex();
					m_listModel.setReportNo(value, true);
				}
			});
			comPanel.add(lab);
			comPanel.add(combox);
		}
		reports = null;
		// Forces a repaint of the strip after its children were replaced.
		comPanel.updateUI();
	}

	/**
	 * Opens the custom toolbar dialog. It requires an existing toolbar, meaning a positive ID and
	 * at least one row. If the toolbar exists but its extension model has no reference types,
	 * nothing happens and no message is shown.
	 */
	private void setLinkReport()
	{
		int toolbarID = m_listModel.getToolbarID();
		ToolBarModel toolbarModel = new ToolBarModel(toolbarID, 0, m_listModel.getSystemID(), true);
		if(toolbarModel.getRowCount() > 0 && toolbarID > 0)
		{
			ToolBarExtModel toolbarExtModel = toolbarModel.getToolbarExtModel();
			if(toolbarExtModel.getRefType().size() > 0)
				new ExtendToolbarSettingDailog(this, true, toolbarExtModel, m_listModel.getEditFormModel().getTableName(), m_listModel.getConnName());
		} else
		{
			JOptionPane.showMessageDialog(this, BundleData.getSetString("请先设置工具栏!"), BundleData.getSetString("提示信息"), JOptionPane.INFORMATION_MESSAGE);
		}
		toolbarModel = null;
	}

	/**
	 * Opens the multi-list dialog for this list, then clears the model's cached multi-list data.
	 */
	private void setMultEdit()
	{
		int idList = m_listModel.getKeyID();
		new MultlFormDialog(this, true, idList, m_listModel.getTitle(), m_listModel.getSystemID(), m_listModel.isMuit());
		m_listModel.clearMultModle();
	}

	/**
	 * Opens the link-action dialog for this list's toolbar. This dialog, the custom toolbar dialog
	 * and the state dialog all use the same rule: a positive toolbar ID with at least one row,
	 * otherwise the user is asked to set up the toolbar first.
	 */
	private void setRefObject()
	{
		int toolbarID = m_listModel.getToolbarID();
		ToolBarModel toolbarModel = new ToolBarModel(toolbarID, 0, m_listModel.getSystemID(), true);
		if(toolbarModel.getRowCount() > 0 && toolbarID > 0)
			new RefActionDialog(this, true, m_listModel.getKeyID(), 0, 0, m_listModel.getFindID(), toolbarID, m_listModel.getSystemID());
		 else
			JOptionPane.showMessageDialog(this, BundleData.getSetString("请先设置工具栏!"), BundleData.getSetString("提示信息"), JOptionPane.INFORMATION_MESSAGE);
		toolbarModel = null;
	}

	/**
	 * Opens the state dialog for the list's edit form or bill, using the edit form's table name
	 * and the connection name.
	 */
	private void setStateAction()
	{
		int toolbarID = m_listModel.getToolbarID();
		ToolBarModel toolbarModel = new ToolBarModel(toolbarID, 0, m_listModel.getSystemID(), true);
		if(toolbarModel.getRowCount() > 0 && toolbarID > 0)
			new StateMangeDialog(this, true, m_listModel.getEditID(), m_listModel.getBillID(), m_listModel.getEditFormModel().getTableName(), toolbarID, false, m_listModel.getSystemID(), m_listModel.getConnName());
		else
			JOptionPane.showMessageDialog(this, BundleData.getSetString("请先设置工具栏!"), BundleData.getSetString("提示信息"), JOptionPane.INFORMATION_MESSAGE);
		toolbarModel = null;
	}

	/**
	 * Installs the two lookup editors in field-table columns 11 and 13. Their conditions are built
	 * when they gain focus, so each lookup uses the filter tree chosen at that moment. For
	 * example, filter tree 12 in system 3 gives " idReference=12 and idSystem=3".
	 */
	private void setTableColumn()
	{
		fieldTable.setColumnType(11, TableEdit.COMPONENT_COLUMN, textRefName);
		textRefName.addVetoableChangeListener(this);
		fieldTable.setColumnType(13, TableEdit.COMPONENT_COLUMN, textFilterFieldName);
		textFilterFieldName.addVetoableChangeListener(this);
		textFilterFieldName.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e)
			{
				String temp = " idReference=" + m_listModel.getFilterTreeID() + " and idSystem=" + m_listModel.getSystemIDTree();
				textFilterFieldName.setCondition(temp);
			}
		});
		textRefName.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e)
			{
				// The reference-name lookup keeps its previous condition when no filter tree is
				// chosen (ID 0 or less). The filter-field lookup above always sets its condition.
				if(m_listModel.getFilterTreeID() > 0)
				{
					String temp = " idReference=" + m_listModel.getFilterTreeID() + " and idSystem=" + m_listModel.getSystemIDTree();
					textRefName.setCondition(temp);
				}
			}
		});
	}

	private void setTableModel(ListFieldModel reportColumn)
	{
		fieldTable.setModel(reportColumn);
	}

	/**
	 * Opens a live list window built from the current model, so the design can be tried out. The
	 * window key combines key ID and system ID, for example "List25_2", so each list reuses its
	 * own test window.
	 */
	private void testReport()
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		String formkey = "List" + m_listModel.getKeyID() + "_" + m_listModel.getSystemID();
		if(!WindowManager.isExist(formkey))
		{
			ArchesFrame testFrom = FormFactory.getListFrame(m_listModel);
			testFrom.setHelpCtxID(formkey);
			testFrom.setFormID(formkey, true);
		} else
		{
			WindowManager.getWindow(formkey).setVisible(true);
			WindowManager.getWindow(formkey).toFront();
		}
		setCursor(Cursor.getDefaultCursor());
	}

	/**
	 * Applies a header or lookup edit to the model. The property name is matched
	 * case-insensitively to pick the setter, and the model is marked changed (state 1) for any
	 * property. The shown code throws no PropertyVetoException, so edits are never refused here. A
	 * rejected list type change is instead reverted by hand.
	 */
	public void vetoableChange(PropertyChangeEvent e)
		throws PropertyVetoException
	{
		String name = e.getPropertyName();
		Object value = e.getNewValue();
		m_listModel.setState(1);
		if(name.equalsIgnoreCase("title"))
			m_listModel.setTitle(String.valueOf(value));
		else
		if(name.equalsIgnoreCase("name"))
			m_listModel.setName(String.valueOf(value));
		else
		if(name.equalsIgnoreCase("Memo"))
			m_listModel.setMemo(String.valueOf(value));
		else
		if(name.equalsIgnoreCase("typeDataSource"))
			m_listModel.setTypeDataSource(((Integer)value).intValue());
		else
		if(name.equalsIgnoreCase("isSystem"))
			m_listModel.setSystem(((Boolean)value).booleanValue());
		else
		if(name.equalsIgnoreCase("isZeroFillNull"))
			m_listModel.setZeroFillNull(((Boolean)value).booleanValue());
		else
		if(name.equalsIgnoreCase("isHaveSelectCol"))
			m_listModel.setHaveSelectCol(((Boolean)value).booleanValue());
		else
		if(name.equalsIgnoreCase("isHaveFind"))
			m_listModel.setHaveFind(((Boolean)value).booleanValue());
		else
		if(name.equalsIgnoreCase("isReportUserConnect"))
			m_listModel.setReportUserConnect(((Boolean)value).booleanValue());
		else
		if(name.equalsIgnoreCase("isAutoLoad"))
			m_listModel.setAutoLoad(((Boolean)value).booleanValue());
		else
		if(name.equalsIgnoreCase("isHaveEdit"))
		{
			m_listModel.setHaveEdit(((Boolean)value).booleanValue());
			// Re-evaluates the widget states, because a set "has edit" flag disables the filter
			// tree.
			ChangeState();
		} else
		if(name.equalsIgnoreCase("isWordExport"))
		{
			m_listModel.setWordExport(((Boolean)value).booleanValue());
			checkExport(m_listModel.isWordExport());
		} else
		if(name.equalsIgnoreCase("isMuit"))
		{
			m_listModel.setMuit(((Boolean)value).booleanValue());
			multButton.setEnabled(m_listModel.isMuit());
		} else
		if(name.equalsIgnoreCase("isCanShow"))
			m_listModel.setCanShow(((Boolean)value).booleanValue());
		else
		if(name.equalsIgnoreCase("isTable"))
			m_listModel.setTable(((Boolean)value).booleanValue());
		else
		if(name.equalsIgnoreCase("idFilterTree"))
		{
			m_listModel.setFilterTreeID(((Integer)value).intValue());
			m_listModel.setSystemIDTree(filterTreeCombox.getSystemID());
			// Applies the same rule as ChangeState: table filtering is possible only with a
			// non-blank filter tree.
			if(null == filterTreeCombox.getValue() || filterTreeCombox.getValue().toString().trim().length() == 0)
				checTable.setEnabled(false);
			else
				checTable.setEnabled(true);
		} else
		if(name.equalsIgnoreCase("idBill"))
		{
			m_listModel.setBillID(((Integer)value).intValue());
			m_listModel.setSystemEditID(billCombox.getSystemID());
			// After the bill or edit form changes, setListEditField lets the model update its
			// fields. The edit and bill branches both record their combo's system ID through
			// setSystemEditID.
			m_listModel.setListEditField();
		} else
		if(name.equalsIgnoreCase("idEdit"))
		{
			m_listModel.setEditID(((Integer)value).intValue());
			m_listModel.setSystemEditID(editCombox.getSystemID());
			m_listModel.setListEditField();
		} else
		if(name.equalsIgnoreCase("ListType"))
		{
			int listType = ((Integer)value).intValue();
			// The list type may change only while no toolbar exists (toolbar ID 0); otherwise a
			// message is shown and the combo is reset to the stored type. If that reset fires this
			// listener again, the value equals the stored type and nothing changes.
			if(listType != m_listModel.getListType())
				if(m_listModel.getToolbarID() == 0)
				{
					m_listModel.setListType(listType);
					ChangeState();
				} else
				{
					JOptionPane.showMessageDialog(this, BundleData.getSetString("设置工具栏后不能修改列表类型!"), BundleData.getSetString("提示信息"), JOptionPane.INFORMATION_MESSAGE);
					listTypeCombox.setValue(new Integer(m_listModel.getListType()));
				}
		} else
		if(name.equalsIgnoreCase("idFilterField"))
		{
			ListField field = m_listModel.getListFieldModel().getCurField();
			field.setState(1);
			field.setFilterRefFieldID(((Integer)value).intValue());
			// Clearing the filter reference (ID 0) also resets the field's match mode to 0.
			if(field.getFilterRefFieldID() == 0)
				field.setMathModel(0);
			field.setFilterFieldName(textFilterFieldName.getText());
			field.setSystemIDTree(textFilterFieldName.getSystemID());
		} else
		if(name.equalsIgnoreCase("refField"))
		{
			ListField field = m_listModel.getListFieldModel().getCurField();
			field.setState(1);
			field.setRefFieldName(textRefName.getText());
			field.setSystemIDTree(textRefName.getSystemID());
		} else
		if(name.equalsIgnoreCase("idConn"))
		{
			// The connection combo's items are AConnItem objects, so the new value is cast and its
			// key ID becomes the connection ID behind the edit and bill lookup conditions.
			AConnItem item = (AConnItem)value;
			m_listModel.setConnID(item.getKeyID());
			String conditon = " idConn=" + m_listModel.getConnID();
			editCombox.setCondition(conditon);
			billCombox.setCondition(conditon);
		}
		// Runs after every edit, so a change to the edit or bill ID immediately updates the
		// generate button. For example, setting both IDs to 0 disables it.
		if(m_listModel.getEditID() + m_listModel.getBillID() > 0)
			createButton.setEnabled(true);
		else
			createButton.setEnabled(false);
		// Raises the data-changed flag and refreshes the toolbar for it. The save branch of
		// propertyChange resets the flag to -1.
		Env.setContext(ctx, "#DATACHANGED#", 1);
		changeToolbarEnable2("#DATACHANGED#");
	}

}
