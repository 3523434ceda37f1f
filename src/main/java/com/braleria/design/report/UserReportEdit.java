/*
 * A report design window that binds a reportModel to editors. A top title panel holds text fields,
 * a report-type combo, a cross-type combo and two check boxes. Below it, a horizontal split puts
 * the field-column table on the left and a column of action buttons on the right. The
 * constructor's initPanel must create fieldTable and read the screen size before getCenter runs,
 * because getCenter, getTitlePanel and getDesignButton all read both. Each edit goes through
 * vetoableChange, which marks the model state 1 and sets #DATACHANGED# to 1. A SAVEACTION event
 * saves the model and sets the flag back to -1, while REFUSEACTION reloads the field table.
 */
package com.braleria.design.report;

import com.braleria.design.dsDesign.AFieldEditPanel;
import com.braleria.design.dsDesign.DataMainFrame;
import com.braleria.design.find.FindModelDialog;
import com.braleria.design.other.LnkIReport;
import com.braleria.gui.element.commElement.ComboxReportType;
import com.braleria.gui.element.editElement.CheckEdit;
import com.braleria.gui.element.editElement.ComBoxList;
import com.braleria.gui.element.editElement.CommButton;
import com.braleria.gui.element.editElement.EditElement;
import com.braleria.gui.panel.ArchesFrame;
import com.braleria.gui.panel.FormFactory;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Env;
import com.braleria.model.Util.Log;
import com.braleria.model.Util.WindowManager;
import com.braleria.model.baseGui.ABorder;
import com.braleria.model.baseGui.AJSplitPane;
import com.braleria.model.baseGui.FPanel;
import com.braleria.model.baseModel.FieldColumn;
import com.braleria.model.baseModel.ModelConstant;
import com.braleria.model.panel.ITableDisplay;
import com.braleria.model.report.reportModel;

import it.businesslogic.ireport.gui.MainFrame;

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
import java.io.File;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;

import net.sf.jasperreports.engine.JasperCompileManager;

/**
 * 用户自定义报表设计窗口
 */
public class UserReportEdit
    extends ArchesFrame
    implements VetoableChangeListener {
    /**
     * Created only inside getTitlePanel, so it is null until then; setCheckState checks for that
     * null and returns early.
     */
    private CheckEdit      checkIsNeedRowTotal;
    /**
     * Incremented just before each setTabIndex, so tab order follows build order. getCenter builds
     * the title panel before the buttons, so its seven editors get 1 to 7 and the six buttons get
     * 8 to 13.
     */
    private int            count; //TabIndex 计数
    /**
     * Its property name "Cross" is the key vetoableChange matches. Its items are filled in
     * getTitlePanel.
     */
    private ComBoxList     crossCombox    = new ComBoxList("Cross", false, false);
    private JLabel         crossLabel     = new JLabel(BundleData.getSetString("\u4ea4\u53c9\u5217\u7c7b\u578b") + ":");
    private AFieldEditPanel fieldTable;
    /**
     * Set only by compileJasper; reportFormat declares its own local fileName, which hides this
     * field.
     */
    private String         fileName;
    private reportModel    m_reportmodel;
    /**
     * Screen size read in initPanel, used to size the split divider, the button column and the
     * title panel.
     */
    private Dimension      sSize;

    /**
     * 构造函数
     * @param reportmodel：设计的报表模型
     */
    public UserReportEdit(reportModel reportmodel) {
        setTitle(BundleData.getSetString("\u81ea\u5b9a\u4e49\u62a5\u8868\u8bbe\u8ba1"));
        // Assigned before initPanel, so the value is already in place when initPanel calls
        // getToolbar.
        typeToolbarID = -14; //报表设计工具栏

        this.m_reportmodel = reportmodel;

        initPanel();
    }

    /**
     * Places one component in a one-row GridBag cell at (x, y) spanning width columns. weigh is
     * used for both weightx and weighty, so labels passed 0 keep their size while fields passed 1
     * take the extra space; left and right become the horizontal insets.
     */
    private void addElementInPanel(JPanel panel, int x, int y, double weigh, int width, JComponent component, int left,
                                   int right) {
        panel.add(component,
                  new GridBagConstraints(x, y, width, 1, weigh, weigh, GridBagConstraints.EAST,
                                         GridBagConstraints.BOTH, new Insets(0, left, 0, right),
                                         0, 0));
    }

    /**
     * 编译报表的Jasper文件
     */
    private void compileJasper() {
        File xmlFile = null;
        File jasperFile = null;
        try {
            // Compiles the XML design in place. The .jasper path is built by dropping the last
            // four characters, so "/r/a.xml" gives "/r/a.jasper"; this relies on a four-character
            // extension such as ".xml".
            fileName = m_reportmodel.getXmlFile().getAbsolutePath();
            JasperCompileManager.compileReportToFile(fileName);
            xmlFile = new File(fileName);
            jasperFile =
                new File(fileName.substring(0, fileName.length() - 4) + ".jasper");
            // Each file is handed to the model only if it exists on disk, so a failed compile
            // stores neither new file. Any exception is only logged.
            if (jasperFile.exists()) {
                m_reportmodel.saveJasper(jasperFile);
            }
            if (xmlFile.exists()) {
                m_reportmodel.saveXml(xmlFile);
            }
        } catch (Exception ex) {
            Log.error("compileJasper", ex);
        } finally {
            xmlFile = null;
            jasperFile = null;
        }
    }

    /**
     * 销毁面板
     */
    public void disposePanel() {
        // Drops every reference this window holds. Any later call that reaches m_reportmodel,
        // fieldTable or crossCombox dereferences null; setCheckState instead returns early because
        // checkIsNeedRowTotal is null.
        fieldTable = null;
        m_reportmodel = null;
        sSize = null;
        crossLabel = null;
        crossCombox = null;
        checkIsNeedRowTotal = null;
        fileName = null;
    }

    /**
     * 设置面板布局
     * @return JComponent
     */
    private JComponent getCenter() {
        JSplitPane splitPane = new AJSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        // Leaves about 180 pixels for the 130-pixel-wide button column; on a 1280-pixel-wide
        // screen the divider sits at 1100.
        splitPane.setDividerLocation(new Double(sSize.getWidth()).intValue() - 180);

        JSplitPane splitPane2 = new AJSplitPane(JSplitPane.VERTICAL_SPLIT);
        // Matches the 80-pixel preferred height that getTitlePanel gives the title panel.
        splitPane2.setDividerLocation(80);
        splitPane2.setTopComponent(getTitlePanel());
        splitPane2.setBottomComponent(splitPane);

        // Registers this window for the table's property events, which arrive in propertyChange.
        fieldTable.addTablePropertyListener(this);
        fieldTable.setBorder(ABorder.getABorder());
        // Goes through setTableModel rather than setModel alone, so the list or account state for
        // the current report type is applied as well.
        setTableModel(m_reportmodel.getFieldColumn());

        // refursishFieldTable repeats this registration after it reloads the fields.
        m_reportmodel.getFieldColumn().addUpdateDataListener(this);
        splitPane.setLeftComponent(fieldTable);

        splitPane.setRightComponent(getDesignButton());

        return splitPane2;
    }

    /**
     * 获得字段编辑分组中的编辑按钮
     */
    private JComponent getDesignButton() {
        JPanel panel = new FPanel();

        // The panel's height is the screen height minus 100, matching the vertical room left below
        // the toolbar and title panel.
        panel.setPreferredSize(new Dimension(130, new Double(sSize.getHeight()).intValue() - 100));

        // Ten rows with a 25-pixel gap, but only seven children are added: a blank label and six
        // buttons. Each button therefore takes a tenth of the height, and the bottom rows stay
        // empty.
        GridLayout gridLayout = new GridLayout(10, 1, 0, 25);
        panel.setLayout(gridLayout);
        // The blank first row pushes the buttons down by one slot.
        panel.add(new JLabel());

        CommButton button;

        //--------数据源设置---------
        button  = new CommButton(BundleData.getSetString("\u6570\u636e\u6e90"), BundleData.getSetString("\u8bbe\u7f6e\u6570\u636e\u6e90"), "DataSource",
                               '1');
        panel.add(button);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                reportDataSourceDesign();
            }
        });
        count++;
        button.setTabIndex(count);
        button.setIWindow(this);

        //--------过滤定义---------
        CommButton buttonFindDef = new CommButton(BundleData.getSetString("\u8fc7\u6ee4\u5b9a\u4e49"),
                                          BundleData.getSetString("\u8bbe\u7f6e\u8fc7\u6ee4\u6761\u4ef6"), "FilterCondition", '2');
        panel.add(buttonFindDef);
        buttonFindDef.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Opened with true as its second argument and the model's find condition.
                // initFindCondition runs once the dialog's constructor returns, so the model
                // rebuilds its conditions from the edited result.
                new FindModelDialog(UserReportEdit.this, true,
                                    m_reportmodel.getFindCondition(true));
                m_reportmodel.initFindCondition();
            }
        });
        count++;
        buttonFindDef.setTabIndex(count);
        buttonFindDef.setIWindow(this);
        
        //--------分组统计显示---------
        CommButton buttonGroup = new CommButton(BundleData.getSetString("\u5206\u7ec4\u7edf\u8ba1\u663e\u793a"),
                                          BundleData.getSetString("\u8bbe\u7f6e\u5206\u7ec4\u7edf\u8ba1\u663e\u793a\u8bbe\u7f6e"), "GroupTotal", '4');
        panel.add(buttonGroup);
        buttonGroup.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setGroupSum();
            }
        });
        count++;
        buttonGroup.setTabIndex(count);
        buttonGroup.setIWindow(this);
        
        //--------清除报表文件---------
        CommButton buttonClearReport = new CommButton(BundleData.getSetString("\u6e05\u9664\u62a5\u8868\u6587\u4ef6"),
                BundleData.getSetString("\u6e05\u9664\u62a5\u8868\u6587\u4ef6"), "Clear", '7');
		panel.add(buttonClearReport);
		buttonClearReport.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent evt) {
		        // Clears the model's report file and then confirms it in an information dialog. No
		        // check is made first.
		        m_reportmodel.clearReportFile();
		        JOptionPane.showMessageDialog(UserReportEdit.this,
		                BundleData.getSetString("\u62a5\u8868\u5df2\u7ecf\u6e05\u9664") + "!",
		                BundleData.getSetString("\u63d0\u793a\u4fe1\u606f"),
		                JOptionPane.INFORMATION_MESSAGE);
		    }
		});
		count++;
		buttonClearReport.setTabIndex(count);
		buttonClearReport.setIWindow(this);

        //--------报表格式设置---------
        button = new CommButton(BundleData.getSetString("\u62a5\u8868\u683c\u5f0f\u8bbe\u7f6e"), BundleData.getSetString("\u8bbe\u7f6e\u62a5\u8868\u683c\u5f0f"),
                              "ReportFormat", '9');
        panel.add(button);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                reportFormat();
            }
        });

        count++;
        button.setTabIndex(count);
        button.setIWindow(this);

        //--------测试报表---------
        button = new CommButton(BundleData.getSetString("\u6d4b\u8bd5\u62a5\u8868"), BundleData.getSetString("\u6d4b\u8bd5\u62a5\u8868"),
                              "Test", 'D');
        panel.add(button);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                testReport();
            }
        });

        count++;
        button.setTabIndex(count);
        button.setIWindow(this);

        return panel;
    }

    public ITableDisplay getTablePanel() {
        return fieldTable;
    }

    /**
     * 创建报表标题、名称、备注及类型设置面板
     * @return JComponent
     */
    private JComponent getTitlePanel() {
        JPanel panel = new FPanel();

        panel.setPreferredSize(new Dimension(new Double(sSize.getWidth()).intValue(), 80));

        GridBagLayout mainLayout = new GridBagLayout();
        panel.setLayout(mainLayout);

        JLabel titleLabel = new JLabel(BundleData.getSetString("\u62a5\u8868\u6807\u9898") + ":");
        JLabel nameLabel = new JLabel(BundleData.getSetString("\u62a5\u8868\u540d\u79f0") + ":");

        JLabel memoLabel = new JLabel(BundleData.getSetString("\u5907\u6ce8") + ":");
        memoLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        // Column 0 holds the three labels, column 1 the title, name and memo fields, columns 2 and
        // 3 the type labels and combos, and columns 4 and 5 the two check boxes in row 0.
        addElementInPanel(panel, 0, 0, 0, 1, titleLabel, 10, 0);
        addElementInPanel(panel, 0, 1, 0, 1, nameLabel, 10, 0);
        addElementInPanel(panel, 0, 2, 0, 1, memoLabel, 10, 0);

        //--------------------------------------|
        EditElement edit = new EditElement("title", false, false, 50);
        // Each editor's property name (title, name, Memo) is the key vetoableChange matches
        // case-insensitively to pick the model setter.
        edit.addVetoableChangeListener(this);
        edit.setValue(m_reportmodel.getTitle());
        count++;
        edit.setTabIndex(count);
        edit.setIWindow(this);

        EditElement nameElement = new EditElement("name", false, false, 50);
        nameElement.addVetoableChangeListener(this);
        nameElement.setValue(m_reportmodel.getName());
        count++;
        nameElement.setTabIndex(count);
        nameElement.setIWindow(this);

        EditElement memoEdit = new EditElement("Memo", false, false, 50);
        memoEdit.addVetoableChangeListener(this);
        memoEdit.setValue(m_reportmodel.getMemo());
        count++;
        memoEdit.setTabIndex(count);
        memoEdit.setIWindow(this);

        addElementInPanel(panel, 1, 0, 1, 1, edit, 0, 0);
        addElementInPanel(panel, 1, 1, 1, 1, nameElement, 0, 0);
        // The memo field spans five columns with a 20-pixel right inset, so it runs under the type
        // and check-box columns.
        addElementInPanel(panel, 1, 2, 1, 5, memoEdit, 0, 20);

        //--------------------------------------|
        JLabel typeReportLabel = new JLabel(BundleData.getSetString("\u62a5\u8868\u683c\u5f0f\u7c7b\u578b") + ":");
        addElementInPanel(panel, 2, 0, 0, 1, typeReportLabel, 0, 0);
        // Uses the crossLabel field, not a local, so setCheckState can enable and disable it
        // together with crossCombox.
        addElementInPanel(panel, 2, 1, 0, 1, crossLabel, 0, 0);

        ComboxReportType reportType = new ComboxReportType("typeReport", false, false, true);
        reportType.addVetoableChangeListener(this);
        // The model's report type is wrapped as an Integer; vetoableChange casts the new value of
        // typeReport back to Integer.
        reportType.setValue(new Integer(m_reportmodel.getTypeReport()));

        count++;
        reportType.setTabIndex(count);
        reportType.setIWindow(this);

        String[] strTemp = ModelConstant.getCrossType();
        int len = strTemp.length;
        for (int i = 0; i < len; i++) {
            crossCombox.addItem(strTemp[i]);
        }
        crossCombox.addVetoableChangeListener(this);
        // Converts the model's numeric cross type into the display string that the combo items
        // hold.
        String cross = ModelConstant.getCrossType(m_reportmodel.getLngCross());
        crossCombox.setValue(cross); //交叉列类型
        count++;
        crossCombox.setTabIndex(count);
        crossCombox.setIWindow(this);

        addElementInPanel(panel, 3, 0, 1, 1, reportType, 0, 0);
        addElementInPanel(panel, 3, 1, 1, 1, crossCombox, 0, 0);

        //--------------------------------------|

        //是否进行行统计
        checkIsNeedRowTotal = new CheckEdit("isNeedRowTotal", false, false);
        checkIsNeedRowTotal.setText(BundleData.getSetString("\u9700\u8981\u884c\u7edf\u8ba1")); //标题
        checkIsNeedRowTotal.addVetoableChangeListener(this);
        checkIsNeedRowTotal.setValue(new Boolean(m_reportmodel.isNeedRowTotal()));
        count++;
        checkIsNeedRowTotal.setTabIndex(count);
        checkIsNeedRowTotal.setIWindow(this);

        //是否自动加载分析模型数据
        CheckEdit checkAutoLoad = new CheckEdit("isAutoLoad", false, false);
        checkAutoLoad.setText(BundleData.getSetString("\u4e0d\u7ecf\u8fc7\u8fc7\u6ee4\u754c\u9762")); //标题
        checkAutoLoad.addVetoableChangeListener(this);
        checkAutoLoad.setValue(new Boolean(m_reportmodel.isAutoLoad()));
        count++;
        checkAutoLoad.setTabIndex(count);
        checkAutoLoad.setIWindow(this);

        addElementInPanel(panel, 4, 0, 0, 1, checkIsNeedRowTotal, 0, 0);

        addElementInPanel(panel, 5, 0, 0, 1, checkAutoLoad, 0, 20);

        // Runs after checkIsNeedRowTotal exists, so the first call really applies the type-1 rule
        // instead of returning early.
        setCheckState();

        strTemp = null;

        return panel;
    }

    /**
     * 初始化窗口面板
     */
    private void initPanel() {
        JPanel curPanel = (JPanel) getContentPane();
        curPanel.setLayout(new BorderLayout());
        //------------------------------------------
        fieldTable = new AFieldEditPanel(m_reportmodel.getFieldColumn());
        fieldTable.setIWindow(this);

        // Flags the field column as being edited in report design.
        m_reportmodel.getFieldColumn().setReportDesign(true);

        // Must run before getCenter, whose layout sizes all come from sSize.
        sSize = Toolkit.getDefaultToolkit().getScreenSize();

        curPanel.add(getToolbar(), BorderLayout.NORTH);
        curPanel.add(getCenter(), BorderLayout.CENTER);

        addStatusPanel(curPanel);

        // Type 4 turns on account state and type 0 list state; other types set neither. getCenter
        // has already applied the same rule through setTableModel.
        if (m_reportmodel.getTypeReport() == 4) {
            fieldTable.setAccountState(true);
        }
        else if (m_reportmodel.getTypeReport() == 0) {
            fieldTable.setListState(true);
        }
        //------------------------------------------
    }

    /**
     * 监听程序
     * 处理一些必要的事件
     * @param e PropertyChangeEvent ：事件参数对象引用
     * @return void ：无返回值
     */
    public void propertyChange(PropertyChangeEvent e) {
        try {
            super.propertyChange(e);

            String prop = e.getPropertyName();
            // The property name is compared case-insensitively. Any exception in either branch is
            // only logged, so a failed save stops before the flag below is reset and the data
            // stays marked as changed.
            if (prop.equalsIgnoreCase("SAVEACTION")) {
                m_reportmodel.save();

                //保存报表定义
                int temp = m_reportmodel.getTypeDataSource();
                m_reportmodel.setTypeDataSource(0);
                try {
                    m_reportmodel.saveItem();
                } finally {
                    m_reportmodel.setTypeDataSource(temp);
                }

                // -1 clears the changed flag that vetoableChange sets to 1, and the toolbar is
                // refreshed to match.
                Env.setContext(ctx, "#DATACHANGED#", -1);
                changeToolbarEnable2("#DATACHANGED#");
            }
            else if (prop.equalsIgnoreCase("REFUSEACTION")) {
                //取消操作
                refursishFieldTable();
            }
        } catch (Exception ex) {
            Log.error("propertyChange", ex);
        }
    }

    /**
     * 初始化字段设置表格
     */
    private void refursishFieldTable() {
        // Reloads the field definitions, then rebinds the table and re-registers the update
        // listener on the field column.
        m_reportmodel.initField(true);

        setTableModel(m_reportmodel.getFieldColumn());
        m_reportmodel.getFieldColumn().addUpdateDataListener(this);
    }

    /**
     * 进入报表与数据源设计窗口
     */
    private void reportDataSourceDesign() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        String formkey = "DataSourceDesign";

        // Reuses an open window registered under "DataSourceDesign"; otherwise it builds a new one
        // with mode 3 and registers it through setFormID(key, true).
        if (!WindowManager.isExist(formkey)) {
            DataMainFrame frame = new
                DataMainFrame(3,
            		m_reportmodel.getDataSourceDesignModel());
            frame.setHelpCtxID(formkey);
            frame.setFormID(formkey, true);
        }
        else {
            WindowManager.getWindow(formkey).setVisible(true);
            WindowManager.getWindow(formkey).toFront();
        }
        setCursor(Cursor.getDefaultCursor());
    }


    /**
     * 进入I-Report环境设计窗口
     */
    private void reportFormat() {
        String formkey = "ReportDesign";

        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        if (!WindowManager.isExist(formkey)) {
            // iReport is opened only when the report's XML file exists as a regular file. If it
            // does not, nothing opens, and only the cursor is reset.
            Map map = MainFrame.getMap();

            String fileName = m_reportmodel.getXmlFile().getAbsolutePath();

            File tempFile = new File(fileName);
            if (tempFile.exists() && tempFile.isFile() ) {
              // Points iReport's database connection at this model's data source before the frame
              // is built.
              LnkIReport.setDataSouce(m_reportmodel);//更新iReport使用数据库连接

            //iReport需要以文件形式保存报表定义
            MainFrame.setReportFile(fileName);

            // Built with MainFrame's own map after setReportFile, so the frame opens that file.
            // Unlike the other windows here, it is registered explicitly with WindowManager.put.
            MainFrame frame = new MainFrame(map);
            frame.setEmbeddedIreport(true);
            frame.setExtendedState(MAXIMIZED_BOTH);
            frame.setHelpCtxID(formkey);
            frame.setFormID(formkey);
            WindowManager.put(formkey, frame);
            frame.show();
            frame = null;
          }
        }
        else {
            WindowManager.getWindow(formkey).setVisible(true);
            WindowManager.getWindow(formkey).toFront();
        }
        setCursor(Cursor.getDefaultCursor());
    }

    /**
     * 设置复选框的显示状态
     */
    private void setCheckState() {
        // Returns when the title panel has not been built yet or the window has been disposed.
        if (null == checkIsNeedRowTotal) {
            return;
        }
        // Everything starts disabled, and only report type 1 enables the row-total box and the
        // cross-type label and combo.
        checkIsNeedRowTotal.setEnabled(false);

        //-----------------------------------------------------------
        crossLabel.setEnabled(false);
        crossCombox.setEnabled(false);

        if (m_reportmodel.getTypeReport() == 1) { //矩阵
            checkIsNeedRowTotal.setEnabled(true);

            crossLabel.setEnabled(true);
            crossCombox.setEnabled(true);

        }
        //-----------------------------------------------------------
    }


    /**
     * 设置统计分组
     */
    private void setGroupSum() {
        // After the group-sum dialog, initField(true) reloads the fields so changed grouping is
        // picked up.
        new ReportGroupSetting(this, true,
            m_reportmodel);
        m_reportmodel.initField(true);
    }

    /**
     * 标题打印字段设置
     */
    private void setReportFieldInTitle() {
        // Same pattern as setGroupSum, using the title-field dialog.
        new ReportFieldTitleSetting(this,
                                    true,
            m_reportmodel);
        m_reportmodel.initField(true);
    }


    /**
	 * @param reportColumn
	 */
	private void setTableModel(FieldColumn reportColumn) {
		// Binds the column model, then applies the same type rule as initPanel: 4 gives account
		// state, 0 gives list state, and others get neither.
		fieldTable.setModel(reportColumn);
		if (m_reportmodel.getTypeReport() == 4) {
		    fieldTable.setAccountState(true);
		}
		else if (m_reportmodel.getTypeReport() == 0) {
		    fieldTable.setListState(true);
		}

	}

	/**
     * 测试报表
     */
    private void testReport() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // The key includes both IDs, so each report gets its own test window; keyID 12 with
        // systemID 3 gives "Report12_3", and reopening brings the existing one forward.
        String formkey = "Report" + m_reportmodel.getKeyID() + "_" + m_reportmodel.getSystemID();
        if (!WindowManager.isExist(formkey)) {
            // FormFactory picks the frame class for the model; setFormID(key, true) registers it
            // under the key checked above.
            ArchesFrame testFrom = FormFactory.getReportFrame(m_reportmodel);
            testFrom.setHelpCtxID(formkey);
            testFrom.setFormID(formkey, true);
        }
        else {
            WindowManager.getWindow(formkey).setVisible(true);
            WindowManager.getWindow(formkey).toFront();
        }
        setCursor(Cursor.getDefaultCursor());
    }


    /**
     * 可否侦听器
     * 捕捉操作
     * @param e PropertyChangeEvent :事件参数对象引用
     * @return void ：无返回值
     */
    public void vetoableChange(PropertyChangeEvent e) throws
        PropertyVetoException {
        String name = e.getPropertyName();

        Object value = e.getNewValue(); //最新值

        // State 1 is set before any name is matched, so even an unmatched property marks the model
        // as changed.
        m_reportmodel.setState(1);

        if (name.equalsIgnoreCase("title")) {
        	// String.valueOf turns a null value into the text "null".
        	m_reportmodel.setTitle(String.valueOf(value));
        }
        else if (name.equalsIgnoreCase("name")) {
        	m_reportmodel.setName(String.valueOf(value));
        }
        else if (name.equalsIgnoreCase("Cross")) { //交叉列类型
            m_reportmodel.setLngCross( ( (Integer) value).intValue());
        }
        //----------------------------------------------------------|
        else if (name.equalsIgnoreCase("typeReport")) { //设置报表类型
            m_reportmodel.setTypeReport( ( (Integer) value).intValue()); //报表类型发生变化
            // Re-evaluates which controls are enabled, because only type 1 allows the row total
            // and the cross type.
            setCheckState();
            // The account type switches the account state on, any other type the list state.
            if (m_reportmodel.getTypeReport() == 4) {
                fieldTable.setAccountState(true);
            }
            else {
                fieldTable.setListState(true);
            }
        }
        //----------------------------------------------------------|
        else if (name.equalsIgnoreCase("Memo")) {
        	m_reportmodel.setMemo(String.valueOf(value));
        }
        else if (name.equalsIgnoreCase("isNeedAddUpRow")) { //需要行加合
            m_reportmodel.setNeedRowAddUp( ( (Boolean) value).booleanValue());
        }
        else if (name.equalsIgnoreCase("isNeedRowTotal")) { //需要行统计
            m_reportmodel.setNeedRowTotal( ( (Boolean) value).booleanValue());
        }
        else if (name.equalsIgnoreCase("isAutoLoad")) {
            m_reportmodel.setAutoLoad( ( (Boolean) value).booleanValue());
        }

        // Sets the changed flag to 1 and refreshes the toolbar after every edit; propertyChange
        // sets it back to -1 after a save.
        Env.setContext(ctx, "#DATACHANGED#",1);
        changeToolbarEnable2("#DATACHANGED#");
    }
}
