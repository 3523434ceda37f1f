/*
 * Builds and runs the design window for one process definition held in a ProcessMode. initPanel
 * creates the parameter table from the model's process field model, then adds the toolbar and a
 * centre split: a form of process properties on top, and below it the table beside a column of
 * action buttons. Each form control reports edits to vetoableChange, which writes the value into
 * the model by property name and flags the data as changed. propertyChange handles toolbar saves,
 * row selection, adding and deleting parameters. The buttons open editing dialogs on parts of the
 * model, and the finish button saves the model and closes the window.
 */
package com.braleria.design.process;

import com.braleria.design.Bill.BillFieldEditDailog;
import com.braleria.design.designGui.DesignMainFrame;
import com.braleria.design.designGui.Setting.FromFieldEditDailog;
import com.braleria.design.dsDesign.ProcedureSelect;
import com.braleria.design.other.DataCheckDialog;
import com.braleria.gui.action.billAndRefGui.RefActionItemDialog;
import com.braleria.gui.element.editElement.AcommButton;
import com.braleria.gui.element.editElement.CheckEdit;
import com.braleria.gui.element.editElement.ComBox;
import com.braleria.gui.element.editElement.ComBoxList;
import com.braleria.gui.element.editElement.CommButton;
import com.braleria.gui.element.editElement.EditElement;
import com.braleria.gui.element.editElement.SystemTextRef;
import com.braleria.gui.panel.ArchesDialog;
import com.braleria.gui.panel.ArchesFrame;
import com.braleria.gui.process.ProcessDialog;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Env;
import com.braleria.model.Util.Log;
import com.braleria.model.Util.Misc;
import com.braleria.model.Util.WindowManager;
import com.braleria.model.baseGui.ABorder;
import com.braleria.model.baseGui.AJSplitPane;
import com.braleria.model.baseGui.FPanel;
import com.braleria.model.dataModel.Procedure;
import com.braleria.model.extOther.RefActionModel;
import com.braleria.model.mainModel.AConnItem;
import com.braleria.model.mainModel.AConnModel;
import com.braleria.model.panel.ITableDisplay;
import com.braleria.model.process.ProcessField;
import com.braleria.model.process.ProcessFieldModel;
import com.braleria.model.process.ProcessMode;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * 处理编辑窗口
 */
public class ProcessEdit extends ArchesFrame implements VetoableChangeListener
{
	/**
	 * Column of action buttons filled by getDesignButton; its height is derived from the screen
	 * size.
	 */
	private JPanel buttonPanel = new FPanel();
	/**
	 * Screen size read in initPanel; getCenter, getTitlePanel and getDesignButton all size
	 * components from it, so it must be set before getCenter runs.
	 */
	private Dimension sSize;
	/**
	 * Its caption follows the process type, and its click handler branches on that type.
	 */
	private CommButton buttonSelectSP = new AcommButton(BundleData
			.getSetString("选择过程"));
	/**
	 * Command text control; it is a field because setSPSelected writes a chosen procedure's SQL
	 * into it. Its property name "processAndCommand" matches a branch in vetoableChange.
	 */
	private EditElement processElement = new EditElement("processAndCommand",
			false, false, 200);
	private ProcessFieldPanel fieldTable;

	/**
	 * Row index taken from #TABLESELECT# events and used by DELETEEDIT; -1 until a row has been
	 * selected.
	 */
	private int m_selectRow = -1;// 当前表数据选择
	private ProcessMode m_editModel;
	/**
	 * Running tab order counter shared by getTitlePanel and getDesignButton; it is incremented
	 * before each setTabIndex, so the first control gets 1.
	 */
	private int count = 0;
	/**
	 * Kept as a field because setNextObject retypes it and the nextRef branch of vetoableChange
	 * reads its system id.
	 */
	private SystemTextRef nextRefcombox = null;
	/**
	 * 构造
	 * 
	 * @param listModel
	 *            绑定的数据模型
	 */
	public ProcessEdit(ProcessMode listModel)
	{
		// The model is stored before initPanel, because building every panel reads it.
		super();
		setTitle(BundleData.getSetString("处理设计"));
		// The inherited toolbar id is assigned before initPanel builds the toolbar.
		this.typeToolbarID = -19;
		m_editModel = listModel;
		initPanel();
	}

	// 编辑传输数据模型结构
	private void EditFieldModelEdit()
	{
		// The dialog receives the model's edit field model directly; no reference to the dialog is
		// kept here.
		new BillFieldEditDailog(this, true,
				m_editModel.getEditFieldModel(), true, true);
	}

	/**
	 * 合法性检查
	 * 
	 * @param isField
	 *            true字段合法性 false进行赋值检测
	 */
	private void EditFieldsSetting(boolean isField)
	{
		DataCheckDialog editAllField = null;
		// Only input fields (in/out type 0) are passed on. For example, with fields of types 0, 1,
		// 0 and 2, two are collected. If none match, an empty vector is passed.
		Vector fields = new Vector(10);
		Vector fieldall = m_editModel.getFields();
		ProcessField field = null;
		int size = fieldall.size(), i;
		for (i = 0; i < size; i++)
		{
			field = (ProcessField) fieldall.get(i);
			if (field.getInOutType() == 0)// 输入字段
				fields.add(field);
		}
		int idSystem=m_editModel.getSystemID();
		// Both branches pass the same fields, key and system id; only the mode number differs, 5
		// for the field check and 4 for value assignment.
		if (isField) // 合法性检查
			editAllField = new DataCheckDialog(this, true,
					5, fields, m_editModel
							.getKeyID(), 0,idSystem);
		else
			// 字段值
			editAllField = new DataCheckDialog(this, true,
					4, fields,
					m_editModel.getKeyID(), 0,idSystem);
		editAllField=null;
		fields=null;fieldall=null;field=null;
	}

	// 表格赋值属性设置，
	private void FormSetting()
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// The key is a constant, so every call from any edit window reuses the single window
		// registered under it instead of opening another.
		String formkey="FormSetting";
		if(!WindowManager.isExist(formkey))
		{
		DesignMainFrame frame = new DesignMainFrame(m_editModel, BundleData
				.getSetString("界面设置"), false);
		// The new frame gets the same key that WindowManager.isExist checks above.
		frame.setHelpCtxID(formkey);
		frame.setFormID(formkey,true);
		}
		else
		{
			//已经打开
			WindowManager.getWindow(formkey).setVisible(true);
			WindowManager.getWindow(formkey).toFront();
		}
		
		setCursor(Cursor.getDefaultCursor());
	}

	// 参照动作定义
	private void LnkSetting()
	{
		// The action model comes from the process model and is passed straight to the dialog.
		RefActionModel actionModel = m_editModel.getRefActionModel();
		new RefActionItemDialog(this, true, actionModel);
	}

	// 添加组件到指定的面板
	private void addElementInPanel(JPanel panel, int x, int y, double weigh,
			int width, JComponent component, int left, int right)
	{
		// Places the component at grid cell (x, y) spanning width columns and one row. weigh is
		// used for both axes, so 0 keeps labels at their preferred size while columns with 1 or 2
		// take the extra space. Only left and right insets are set.
		panel.add(component, new GridBagConstraints(x, y, width, 1, weigh,
				weigh, GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(0, left, 0, right), 0, 0));
	}

	// 释放面板数据对象
	public void disposePanel()
	{
		// After this call the fields read by the other methods are null, so none of those methods
		// may be used again.
		fieldTable = null;
		m_editModel = null;
		sSize = null;
		nextRefcombox = null;
		buttonPanel = null;
		buttonSelectSP = null;
		processElement = null;
	}

	// 编辑赋值缺省取值.
	private void editDefaultValue()
	{
		// The from-field model is requested with false and shown under the data item caption.
		new FromFieldEditDailog(this, true, m_editModel
				.getFromFieldModel(false), BundleData
				.getString("数据项目"), false, false);
	}

	// 返回中部面板
	private JComponent getCenter()
	{
		JSplitPane splitPane = new AJSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		// Places the divider 140 pixels from the right edge, which matches the 140-pixel width of
		// the button column. For example, a 1280-pixel-wide screen puts it at 1140.
		splitPane.setDividerLocation((new Double(sSize.getWidth())).intValue()-140);//分隔线位于距右端 140 个像素处
		JSplitPane splitPane2 = new AJSplitPane(JSplitPane.VERTICAL_SPLIT);
		// 110 matches the preferred height that getTitlePanel gives the form.
		splitPane2.setDividerLocation(110);
		// getTitlePanel runs before getDesignButton, so the form controls take the lower tab
		// indexes and the buttons follow.
		splitPane2.setTopComponent(getTitlePanel());
		splitPane2.setBottomComponent(splitPane);
		// Registers this window for the table's property events, which propertyChange handles.
		fieldTable.addTablePropertyListener(this);
		fieldTable.setBorder(ABorder.getABorder());
		splitPane.setLeftComponent(fieldTable);
		splitPane.setRightComponent(getDesignButton());
		return splitPane2;
	}

	// 设计动作按扭
	private JComponent getDesignButton()
	{

		// The height is the screen height minus 60; for example, an 800-pixel screen gives 740.
		buttonPanel.setPreferredSize(new Dimension(140, (new Double(sSize
				.getHeight())).intValue() - 60));
		// Ten rows with a 20-pixel vertical gap, filled by a blank label, eight buttons and a
		// closing blank label.
		GridLayout gridLayout = new GridLayout(10, 1, 0, 20);
		buttonPanel.setLayout(gridLayout);
		buttonPanel.add(new JLabel());
		// 定义面板按扭

		// 编辑字段属性
		CommButton buttonEditField = new AcommButton(BundleData
				.getSetString("编辑参数属性"));
		buttonPanel.add(buttonEditField);
		// 为button注册事件
		buttonEditField.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				EditFieldModelEdit();
			}
		});
		// Each button takes the next tab index after the one before it.
		count++;
		buttonEditField.setTabIndex(count);
		buttonEditField.setIWindow(this);

		// 缺省字段属性
		CommButton defEditField = new AcommButton(BundleData
				.getSetString("字段属性"));
		buttonPanel.add(defEditField);
		// 为button注册事件
		defEditField.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				editDefaultValue();
			}
		});
		count++;
		defEditField.setTabIndex(count);
		defEditField.setIWindow(this);

		// 参数检测
		CommButton buttonCheckField = new AcommButton(BundleData
				.getSetString("参数检测规则"));
		buttonPanel.add(buttonCheckField);
		// 为button注册事件
		buttonCheckField.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				EditFieldsSetting(true);
			}
		});
		count++;
		buttonCheckField.setTabIndex(count);
		buttonCheckField.setIWindow(this);

		// 编辑检测公式
		buttonCheckField = new AcommButton(BundleData
				.getSetString("编辑检测规则"));
		// The variable is reused for a second button; the first keeps its own listener, which was
		// registered before the reassignment.
		buttonPanel.add(buttonCheckField);
		// 为button注册事件
		buttonCheckField.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				EditFieldsSetting(false);
			}
		});
		count++;
		buttonCheckField.setTabIndex(count);
		buttonCheckField.setIWindow(this);

		// 界面布局编辑
		CommButton buttonFindDef = new AcommButton(BundleData
				.getSetString("界面布局编辑"));
		buttonPanel.add(buttonFindDef);
		// 为button注册事件
		buttonFindDef.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				FormSetting();
			}
		});
		count++;
		buttonFindDef.setTabIndex(count);
		buttonFindDef.setIWindow(this);
		// 参照动作
		CommButton buttonRef = new AcommButton(BundleData
				.getSetString("关系定义"));
		buttonPanel.add(buttonRef);
		// 为button注册事件
		buttonRef.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				LnkSetting();
			}
		});
		count++;
		buttonRef.setTabIndex(count);
		buttonRef.setIWindow(this);
		//测试
		CommButton testbutton = new AcommButton(BundleData.getSetString("测试"));
		// Opens the process as it would run, through testForm.
		buttonPanel.add(testbutton);
		testbutton.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent evt)
			{
				testForm();
			}
		});	
		count++;
		testbutton.setTabIndex(count);
		testbutton.setIWindow(this);
		// 表单完成
		CommButton button = new AcommButton(BundleData.getSetString("完成"));
		// The finish button saves through saveEditSetting and closes the window only if the save
		// succeeds.
		buttonPanel.add(button);
		button.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				saveEditSetting();
			}
		});
		count++;
		button.setTabIndex(count);
		button.setIWindow(this);
		// The trailing blank label fills the tenth grid row.
		buttonPanel.add(new JLabel());
		return buttonPanel;
	}

	/**
	 * 获取画面表格面板
	 * 
	 * @return 画面表格面板
	 */
	public ITableDisplay getTablePanel()
	{
		return fieldTable;
	}

	/**
	 * Builds the property form as a grid bag: even columns hold right-aligned labels, columns 1, 3
	 * and 5 hold the editors, column 6 holds check boxes, and row 3 holds the connection and memo.
	 */
	private JComponent getTitlePanel()
	{
		JPanel panel = new FPanel();
		panel.setPreferredSize(new Dimension(
				(new Double(sSize.getWidth())).intValue(), 110));
		GridBagLayout mainLayout = new GridBagLayout();
		panel.setLayout(mainLayout);
		// 加入面板标签
		JLabel titleLabel = new JLabel(BundleData.getSetString("标题") + ":");
		JLabel nameLabel = new JLabel(BundleData.getSetString("名称") + ":");
		JLabel typeProcessLabel = new JLabel(BundleData.getSetString("处理类型")
				+ ":");
		titleLabel.setHorizontalAlignment(JLabel.RIGHT);
		nameLabel.setHorizontalAlignment(JLabel.RIGHT);
		typeProcessLabel.setHorizontalAlignment(JLabel.RIGHT);
		addElementInPanel(panel, 0, 0, 0, 1, titleLabel, 5, 5);
		addElementInPanel(panel, 0, 1, 0, 1, nameLabel, 5, 5);
		addElementInPanel(panel, 0, 2, 0, 1, typeProcessLabel, 5, 5);

		// 标题
		EditElement titleElement = new EditElement("title", false, false, 50);
		// Each control's property name ("title" here) matches a branch in vetoableChange, which
		// copies the edited value into the model.
		titleElement.addVetoableChangeListener(this);
		titleElement.setValue(this.m_editModel.getTitle());
		count++;
		titleElement.setTabIndex(count);
		titleElement.setIWindow(this);
		// 名称
		EditElement nameElement = new EditElement("name", false, false, 50);
		nameElement.addVetoableChangeListener(this);
		nameElement.setValue(this.m_editModel.getName());
		count++;
		nameElement.setTabIndex(count);
		nameElement.setIWindow(this);
		// 处理类型
		int i, size;
		// The name "TypeProcess" still reaches the "typeProcess" branch in vetoableChange because
		// names are compared with equalsIgnoreCase.
		ComBoxList comboxTypeProcess = new ComBoxList("TypeProcess", false,
				false);
		Vector typeBills = this.m_editModel.getTypeProcesss();
		size = typeBills.size();
		for (i = 0; i < size; i++)
			comboxTypeProcess.addItem(typeBills.get(i));
		comboxTypeProcess.addVetoableChangeListener(this);
		// The stored type is selected by its Integer value among the items the model supplies.
		comboxTypeProcess.setValue(new Integer(this.m_editModel
				.getTypeProcess()));
		count++;
		comboxTypeProcess.setTabIndex(count);
		comboxTypeProcess.setIWindow(this);

		addElementInPanel(panel, 1, 0, 1, 1, titleElement, 0, 0);
		addElementInPanel(panel, 1, 1, 1, 1, nameElement, 0, 0);
		addElementInPanel(panel, 1, 2, 1, 1, comboxTypeProcess, 0, 0);
		// 选择存储过程
		processElement.addVetoableChangeListener(this);
		processElement.setValue(this.m_editModel.getProcessCommand());
		count++;
		processElement.setTabIndex(count);
		processElement.setIWindow(this);
		// Every click reads the current type from the model, so a type changed in the combo box
		// takes effect without rebuilding this listener.
		buttonSelectSP.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent evt)
			{
				// A chosen procedure replaces the fields itself, so a cancelled choice keeps them.
				// Every type other than 0, including 2, clears them and goes through setDosPara.
				if (m_editModel.getTypeProcess() == 0)// 存储过程
					setSPSelected();
				else
				{
					m_editModel.clearAllField();// 清除
					setDosPara();// 设置运行参数
				}
			}
		});
		count++;
		buttonSelectSP.setTabIndex(count);
		buttonSelectSP.setIWindow(this);
		// Sets the same caption that vetoableChange sets when the type changes. A type other than
		// 0, 1 or 2 keeps the caption given in the field's initializer.
		if (m_editModel.getTypeProcess() == 0)
			buttonSelectSP.setText(BundleData.getSetString("选择过程"));
		else if (m_editModel.getTypeProcess() == 1)
			buttonSelectSP.setText(BundleData.getSetString("处理Dos参数"));
		else if (m_editModel.getTypeProcess() == 2)
			buttonSelectSP.setText(BundleData.getSetString("设置HREF参数"));
		// 执行前消息
		JLabel beforMessageLabel = new JLabel(BundleData
				.getSetString("执行前消息")
				+ ":");
		// 执行消息
		JLabel messageLabel = new JLabel(BundleData.getSetString("执行后消息")
				+ ":");
		// 处理
		JLabel processLabel = new JLabel(BundleData.getSetString("处理") + ":");

		beforMessageLabel.setHorizontalAlignment(JLabel.RIGHT);
		messageLabel.setHorizontalAlignment(JLabel.RIGHT);
		processLabel.setHorizontalAlignment(JLabel.RIGHT);
		addElementInPanel(panel, 2, 0, 0, 1, beforMessageLabel, 0, 0);
		addElementInPanel(panel, 2, 1, 0, 1, messageLabel, 0, 0);
		addElementInPanel(panel, 2, 2, 0, 1, processLabel, 0, 0);

		// 执行前消息
		EditElement beforMessageEdit = new EditElement("beforeMessage", false,
				false, 0);
		beforMessageEdit.addVetoableChangeListener(this);
		beforMessageEdit.setValue(this.m_editModel.getBeforeMessage());
		count++;
		beforMessageEdit.setTabIndex(count);
		beforMessageEdit.setIWindow(this);
		// 执行消息
		EditElement messageEdit = new EditElement("message", false, false, 0);
		messageEdit.addVetoableChangeListener(this);
		messageEdit.setValue(this.m_editModel.getMessage());
		count++;
		messageEdit.setTabIndex(count);
		messageEdit.setIWindow(this);

		// A weight of 2 makes the message and command editors widen twice as fast as the weight-1
		// editors in column 1.
		addElementInPanel(panel, 3, 0, 2, 1, beforMessageEdit, 0, 0);
		addElementInPanel(panel, 3, 1, 2, 1, messageEdit, 0, 0);
		addElementInPanel(panel, 3, 2, 2, 1, processElement, 0, 0);

		// 关系类型
		JLabel LnkLabel = new JLabel(BundleData.getSetString("关系类型") + ":");
		// 关系对象
		JLabel nextProcessLabel = new JLabel(BundleData
				.getSetString("下个动作")
				+ ":");

		LnkLabel.setHorizontalAlignment(JLabel.RIGHT);
		nextProcessLabel.setHorizontalAlignment(JLabel.RIGHT);
		addElementInPanel(panel, 4, 0, 0, 1, LnkLabel, 0, 0);
		addElementInPanel(panel, 4, 1, 0, 1, nextProcessLabel, 0, 0);
		addElementInPanel(panel, 4, 2, 0, 1, buttonSelectSP, 0, 0);

		// 关系类型
		ComBoxList comboxType = new ComBoxList("LnkType", false, false);
		// A null entry is placed ahead of the model's relation types.
		comboxType.addItem(null);
		typeBills = this.m_editModel.getRefTypes();
		size = typeBills.size();
		for (i = 0; i < size; i++)
			comboxType.addItem(typeBills.get(i));
		comboxType.addVetoableChangeListener(this);
		comboxType.setValue(new Integer(this.m_editModel.getLnkType()));
		count++;
		comboxType.setTabIndex(count);
		comboxType.setIWindow(this);
		// 关系对象
		nextRefcombox = new SystemTextRef("nextRef", this, 0, this.m_editModel
				.getNextRefID(), this.m_editModel.getNextRefTitle(), "");
		nextRefcombox.addVetoableChangeListener(this);
		count++;
		nextRefcombox.setTabIndex(count);
		nextRefcombox.setIWindow(this);
		// 是否显示
		CheckEdit checkShow = new CheckEdit("isShow", false, false);
		checkShow.setText(BundleData.getString("显示"));
		checkShow.addVetoableChangeListener(this);
		checkShow.setValue(new Boolean(this.m_editModel.isShow()));
		count++;
		checkShow.setTabIndex(count);
		checkShow.setIWindow(this);
		checkShow.setHorizontalAlignment(JCheckBox.RIGHT);

		addElementInPanel(panel, 5, 0, 0, 1, comboxType, 0, 0);
		addElementInPanel(panel, 5, 1, 0, 1, nextRefcombox, 0, 0);
		addElementInPanel(panel, 5, 2, 0, 1, checkShow, 0, 0);

		// 执行后是否提示
		CheckEdit checkIsAfterShow = new CheckEdit("isBeforeShow", false, false);
		checkIsAfterShow.setText(BundleData.getSetString("执行后是否提示"));
		checkIsAfterShow.addVetoableChangeListener(this);
		checkIsAfterShow.setValue(new Boolean(this.m_editModel.isBeforeShow()));
		count++;
		checkIsAfterShow.setTabIndex(count);
		checkIsAfterShow.setIWindow(this);
		checkIsAfterShow.setHorizontalAlignment(JCheckBox.LEFT);

		// 参数是否赋值可修改
		CheckEdit checkHaveValueEnable = new CheckEdit("isHaveValueEnable",
				false, false);
		checkHaveValueEnable.setText(BundleData.getSetString("参数有赋值可编辑"));
		checkHaveValueEnable.addVetoableChangeListener(this);
		checkHaveValueEnable.setValue(new Boolean(this.m_editModel
				.isHaveValueEnable()));
		count++;
		checkHaveValueEnable.setTabIndex(count);
		checkHaveValueEnable.setIWindow(this);
		checkHaveValueEnable.setHorizontalAlignment(JCheckBox.LEFT);

		// 从菜单进入
		CheckEdit checkisStart = new CheckEdit("isCanShow", false, false);
		checkisStart.setText(BundleData.getSetString("从菜单进入"));
		checkisStart.addVetoableChangeListener(this);
		checkisStart.setValue(new Boolean(this.m_editModel.isCanShow()));
		count++;
		checkisStart.setTabIndex(count);
		checkisStart.setIWindow(this);
		checkisStart.setHorizontalAlignment(JCheckBox.LEFT);

		addElementInPanel(panel, 6, 0, 0, 1, checkIsAfterShow, 0, 0);
		addElementInPanel(panel, 6, 1, 0, 1, checkHaveValueEnable, 0, 0);
		addElementInPanel(panel, 6, 2, 0, 1, checkisStart, 0, 0);
		// 连接类型
		JLabel connLabel = new JLabel(BundleData.getSetString("连接类型") + ":");
		// Lists every connection from AConnModel and selects the model's connection by name;
		// vetoableChange casts the chosen value to AConnItem and stores its key id.
		ComBox connCombox = new ComBox("idConn", false, false);
		Vector conns = AConnModel.getConns();
		size = conns.size();
		for (i = 0; i < size; i++)
			connCombox.addItem(conns.get(i));
		connCombox.setValue(this.m_editModel.getConnName());
		count++;
		connCombox.setTabIndex(count);
		connCombox.setIWindow(this);
		// Unlike the other controls, the listener is added after the initial value is set.
		connCombox.addVetoableChangeListener(this);
		addElementInPanel(panel, 0, 3, 0, 1, connLabel, 0, 0);
		addElementInPanel(panel, 1, 3, 0, 1, connCombox, 0, 0);
		// 备注
		EditElement memoEdit = new EditElement("Memo", false, false, 0);
		memoEdit.addVetoableChangeListener(this);
		memoEdit.setValue(this.m_editModel.getMemo());
		count++;
		memoEdit.setTabIndex(count);
		memoEdit.setIWindow(this);
		JLabel memoLabel = new JLabel(BundleData.getSetString("备注") + ":");
		connLabel.setHorizontalAlignment(JLabel.RIGHT);
		memoLabel.setHorizontalAlignment(JLabel.RIGHT);
		addElementInPanel(panel, 2, 3, 0, 1, memoLabel, 0, 0);
		// The memo editor spans four columns, 3 through 6, in the last row.
		addElementInPanel(panel, 3, 3, 0, 4, memoEdit, 0, 0);
		// Must come after nextRefcombox is created, because setNextObject retypes it.
		setNextObject();// 设置关系控件的显示类型
		typeBills = null;
		return panel;
	}

	// 初始化面板
	private void initPanel()
	{
		// Order matters here: the table is created first and the screen size is read next, because
		// getCenter uses both.
		JPanel curPanel = (JPanel) getContentPane();
		curPanel.setLayout(new BorderLayout());
		// 初始化参数表格面板
		fieldTable = new ProcessFieldPanel(m_editModel.getProcessFieldModel());
		// This window listens for data updates on the field model the table shows.
		m_editModel.getProcessFieldModel().addUpdateDataListener(this);
		// The model's field column is put into report design mode before the table is displayed.
		m_editModel.getFieldColumn().setReportDesign(true);
		fieldTable.setIWindow(this);
		// 设置面板参数
		sSize = Toolkit.getDefaultToolkit().getScreenSize();
		// 初始化区域
		curPanel.add(getToolbar(), BorderLayout.NORTH);
		curPanel.add(getCenter(), BorderLayout.CENTER);
		addStatusPanel(curPanel);
	}

	/**
	 * 处理所有事件. 动作状态 ==> 初始化 -- >编辑数据 数据变化 ==> 新增,删除
	 * 
	 * @param e
	 *            事件
	 */
	public void propertyChange(PropertyChangeEvent e)
	{
		try
		{
			// The superclass handles the event first; the branches below add this window's own
			// handling.
			super.propertyChange(e);
			String prop = e.getPropertyName();
			// A save writes the process model and its field items, then resets #DATACHANGED# and
			// #CURROW# to -1 in the context and refreshes the toolbar state.
			if (prop.equalsIgnoreCase("SAVEACTION"))
			// 保存数据
			{
				// 保存表单关系
				m_editModel.save();
				// 保存项目字段关系
				m_editModel.getProcessFieldModel().saveItem();
				Env.setContext(ctx, "#DATACHANGED#", -1);
				Env.setContext(ctx, "#CURROW#", -1);
				changeToolbarEnable();
			} else if (prop.equalsIgnoreCase("#TABLESELECT#"))
			// 表选择项目
			{
				// The new value is the selected row index. It is kept for DELETEEDIT and published
				// as #CURROW#.
				m_selectRow = ((Integer) e.getNewValue()).intValue();
				Env.setContext(ctx, "#CURROW#", m_selectRow);
				changeToolbarEnable();
			} else if (prop.equalsIgnoreCase("NEWEDIT"))// 新增项目
			{
				m_editModel.getProcessFieldModel().add();
			} else if (prop.equalsIgnoreCase("DELETEEDIT"))// 删除项目
			{
				// Deletes the last selected row, which is -1 if no row has been selected yet.
				m_editModel.getProcessFieldModel().delete(m_selectRow);
			}

		} catch (Exception ex)
		{
			Log.error("propertyChange", ex);
			JOptionPane.showMessageDialog(this, Misc.message(ex), BundleData
					.getSetString("提示信息"), JOptionPane.ERROR_MESSAGE);
		}
	}

	// 保存设置对象
	private void saveEditSetting()
	{
		try
		{
			// Ends any active cell edit first, so the save runs after the table's editor has
			// stopped.
			fieldTable.stopEditor(true);
			m_editModel.setState(1);
			// Unlike SAVEACTION, this calls saveItem on the process model itself, not on its field
			// model.
			m_editModel.save();
			m_editModel.saveItem();
			// The window closes only when both saves succeed; otherwise the error is shown and
			// the window stays open.
			dispose();
		} catch (Exception ex)
		{
			Log.error("saveEditSetting", ex);
			JOptionPane.showMessageDialog(this, Misc.message(ex), BundleData
					.getSetString("提示信息"), JOptionPane.ERROR_MESSAGE);
		}
	}

	// 设置运行参数定义对象
	private void setDosPara()
	{

		// The model is marked with state 1 before its run parameters are initialized.
		m_editModel.setState(1);
		m_editModel.initDosPara();
		// The table is pointed at the field model the process model now returns, this window
		// registers on it again, and then the table is rebuilt.
		fieldTable.setModel(m_editModel.getProcessFieldModel());
		m_editModel.getProcessFieldModel().addUpdateDataListener(this);
		fieldTable.InitFieldTable();// 初始化
	}

	// 设置关系对象
	private void setNextObject()
	{
		// Maps the relation type to the reference control's type: 3 gives 8, 1 gives 4, 4 gives 5,
		// and 2 gives 3. For any other value, including 0, the control keeps its current type. For
		// example, a relation type of 1 calls setTypeID(4).
		int newValue = this.m_editModel.getLnkType();
		// 按关系类型设置关系控件的对象类型
		if (newValue == 3)
		{
			nextRefcombox.setTypeID(8);
		} else if (newValue == 1)
		{
			nextRefcombox.setTypeID(4);
		} else if (newValue == 4)
		{
			nextRefcombox.setTypeID(5);
		} else if (newValue == 2)
		{
			nextRefcombox.setTypeID(3);
		}
	}

	// 设置存储过程定义对象
	private void setSPSelected()
	{
		// Procedures are offered from the model's current connection.
		ProcedureSelect proselect = new ProcedureSelect(this, true, m_editModel
				.getConnName());
		// null means no procedure was chosen; the command and fields are then left as they were.
		Procedure procedure = proselect.getSelectProcedure();
		if (procedure != null)
		// 设置过程
		{
			// The procedure's full SQL is written both to the command control and to the model, so
			// the two agree.
			String wholeSQL = procedure.getWholeSQL();
			processElement.setText(wholeSQL);
			m_editModel.setProcessCommnad(wholeSQL);
			m_editModel.setState(1);
			// The procedure fills the model's parameters; the table is then rebound and rebuilt in
			// the same way as in setDosPara.
			procedure.setPara(m_editModel);
			fieldTable.setModel(m_editModel.getProcessFieldModel());
			m_editModel.getProcessFieldModel().addUpdateDataListener(this);
			fieldTable.InitFieldTable();// 初始化
		}
		proselect=null;procedure=null;
	}

	// 设置表模型
	private void setTableModel(ProcessFieldModel reportColumn)
	{
		// Rebinds and rebuilds the table without registering an update listener, unlike
		// setSPSelected and setDosPara.
		fieldTable.setModel(reportColumn);
		fieldTable.InitFieldTable();
	}
	//测试
	private void testForm()
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		//测试
		String formkey="Process"+m_editModel.getKeyID()+"_"+m_editModel.getSystemID();		
		if (!WindowManager.isExist(formkey)) 
		{
		ArchesDialog testFrom = new ProcessDialog(this,false,
				m_editModel,false);
		testFrom.setHelpCtxID(formkey);
		// The dialog is given the same key that WindowManager.isExist checks, so the next test
		// brings this dialog back instead of creating another.
		testFrom.setFormID(formkey,true);
		}
		else 
		{
			//已经打开
			WindowManager.getWindow(formkey).setVisible(true);
			WindowManager.getWindow(formkey).toFront();
		}
		setCursor(Cursor.getDefaultCursor());
		
	}
	/**
	 * 获取编辑数据对象
	 * 
	 * @param e
	 *            数据对象
	 * @exception java.beans.PropertyVetoException
	 *                数据对象错误
	 */
	public void vetoableChange(PropertyChangeEvent e)
			throws java.beans.PropertyVetoException
	{
		// No branch vetoes a change. Every event, even one whose name matches no branch, sets
		// state 1 and flags data as changed at the end.
		String name = e.getPropertyName();
		Object value = e.getNewValue();
		m_editModel.setState(1);
		if (name.equalsIgnoreCase("title")) // 标题
			m_editModel.setTitle(String.valueOf(value));
		else if (name.equalsIgnoreCase("name")) // 名称
			m_editModel.setName(String.valueOf(value));
		else if (name.equalsIgnoreCase("processAndCommand")) // 存储过程
			m_editModel.setProcessCommnad(String.valueOf(value));
		else if (name.equalsIgnoreCase("message")) // 执行消息
			m_editModel.setMessage(String.valueOf(value));
		else if (name.equalsIgnoreCase("Memo")) // 备注
			m_editModel.setMemo(String.valueOf(value));
		else if (name.equalsIgnoreCase("typeProcess")) // 处理类型
		{
			// The new value is an Integer type code, and the button caption is updated to match
			// it.
			m_editModel.setTypeProcess(((Integer) value).intValue());
			if (m_editModel.getTypeProcess() == 0)
				buttonSelectSP.setText(BundleData.getSetString("选择过程"));
			else if (m_editModel.getTypeProcess() == 1)
				buttonSelectSP.setText(BundleData.getSetString("处理Dos参数"));
			else if (m_editModel.getTypeProcess() == 2)
				buttonSelectSP.setText(BundleData.getSetString("设置HREF参数"));

		} else if (name.equalsIgnoreCase("isCanShow")) // 页面能否进入
			m_editModel.setCanShow(((Boolean) value).booleanValue());
		else if (name.equalsIgnoreCase("isShow")) // 显示
			m_editModel.setShow(((Boolean) value).booleanValue());
		else if (name.equalsIgnoreCase("isLock")) // 锁定
			m_editModel.setLock(((Boolean) value).booleanValue());
		else if (name.equalsIgnoreCase("isBeforeShow")) //执行后是否提示
			m_editModel.setBeforeShow(((Boolean) value).booleanValue());
		else if (name.equalsIgnoreCase("beforeMessage")) //执行前消息
			m_editModel.setBeforeMessage(String.valueOf(value));
		else if (name.equalsIgnoreCase("isHaveValueEnable")) //参数有赋值是否可编辑
			m_editModel.setHaveValueEnable(((Boolean) value).booleanValue());
		else if (name.equalsIgnoreCase("nextRef")) // 上层连接对象
		{
			// Copies the chosen reference id, together with the system id currently held by the
			// reference control.
			m_editModel.setNextRefID(((Integer) value).intValue());
			m_editModel.setSystemIDNext(nextRefcombox.getSystemID());
		} else if (name.equalsIgnoreCase("LnkType")) // 关系类型
		{
			// Examples: old 1 and new 3 stores 3 and retypes the reference control. A new value of
			// -1 stores 0 and retypes. A new value equal to the old one changes nothing.
			int oldValue = m_editModel.getLnkType();
			int newValue = ((Integer) value).intValue();
			if (oldValue != newValue && newValue >= 0)
			{
				m_editModel.setLnkType(newValue);
				setNextObject(); // 关系类型
			} else if (newValue < 0)
			{
				m_editModel.setLnkType(0);
				setNextObject(); // 关系类型
			}

		} else if (name.equalsIgnoreCase("idConn")) // 连接
		{
			// The value must be an AConnItem; any other type throws ClassCastException.
			AConnItem item = (AConnItem) value;
			m_editModel.setConnID(item.getKeyID());
		}
		// Marks the window as changed and refreshes the toolbar for that flag after every edit.
		Env.setContext(ctx, "#DATACHANGED#", 1);
		changeToolbarEnable2("#DATACHANGED#");
	}

}
