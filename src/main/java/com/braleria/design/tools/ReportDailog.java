/*
 * A five-step wizard dialog that creates or edits a report definition tied to a menu entry: form
 * names, data source, field grouping, query and print layout, then a test run. The field m_step
 * drives both halves of the split pane: setButImage marks the current step on the left, and
 * setRight rebuilds the right panel for it. Each Next or Previous click changes m_step and then
 * calls operationBut, which first saves whatever the newly entered step needs and then rebuilds
 * the panel. Edits from the panel widgets come back through vetoableChange, which is routed by
 * m_step and property name. Row selections from the tables come back through propertyChange, which
 * stores the row in selectRow for later edits.
 */
package com.braleria.design.tools;

import com.braleria.design.dsDesign.DataMainFrame;
import com.braleria.design.other.LnkIReport;
import com.braleria.gui.element.commElement.ComBoxCompareModel;
import com.braleria.gui.element.commElement.ComBoxLookupOperationModel;
import com.braleria.gui.element.commElement.ComBoxNumbericOperationModel;
import com.braleria.gui.element.commElement.ComboxAllFindType;
import com.braleria.gui.element.commElement.ComboxDataSourceType;
import com.braleria.gui.element.commElement.ComboxDateOperationModel;
import com.braleria.gui.element.commElement.ComboxReportTotal;
import com.braleria.gui.element.commElement.ComboxStringOperationModel;
import com.braleria.gui.element.editElement.ComBox;
import com.braleria.gui.element.editElement.ComBoxList;
import com.braleria.gui.element.editElement.CommButton;
import com.braleria.gui.element.editElement.EditElement;
import com.braleria.gui.element.editElement.ImageButton;
import com.braleria.gui.element.editElement.SystemTextRef;
import com.braleria.gui.element.table.TableEdit;
import com.braleria.gui.main.RunFunction;
import com.braleria.gui.panel.ArchesDialog;
import com.braleria.model.Util.ArchesFileEdit;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Env;
import com.braleria.model.Util.Log;
import com.braleria.model.Util.Misc;
import com.braleria.model.Util.WindowManager;
import com.braleria.model.baseGui.ABorder;
import com.braleria.model.baseGui.AJSplitPane;
import com.braleria.model.baseGui.FPanel;
import com.braleria.model.baseModel.EditType;
import com.braleria.model.baseModel.ModelConstant;
import com.braleria.model.dataModel.AhMenu;
import com.braleria.model.mainModel.AConnItem;
import com.braleria.model.mainModel.AConnModel;
import com.braleria.model.panel.iconFactory;
import com.braleria.model.refAndFind.FindFieldModel;
import com.braleria.model.refAndFind.FindModel;
import com.braleria.model.report.reportModel;

import it.businesslogic.ireport.gui.MainFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.File;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumnModel;

/** * 此类描述了panel的设计 */

public class ReportDailog extends ArchesDialog implements VetoableChangeListener {
  /**
   * Parent frame; testForm passes it to RunFunction.runMenu, and disposePanel clears it.
   */
  private JFrame m_frame = null; // 父窗体

  /**
   * 定义构造函数 @param parent 父窗体 @param idsystem 系统
   */

  public ReportDailog(JFrame parent, int idsystem, int idmenu, String title, int idtype,
      int typeOperation) {
    super(parent, false);
    // All ids and the title must be stored before initPanel, because initModel reads m_idmenu,
    // m_idsystem, m_title and m_idType.
    m_typeOperation = typeOperation;
    m_frame = parent;
    m_idsystem = idsystem;
    m_idmenu = idmenu;
    m_title = title;
    m_idType = idtype;
    setTitle(m_title + BundleData.getString("_设置向导"));
    // Builds the model and the whole UI, so it must stay the last statement of the constructor.
    initPanel();
  }

  // 增加查询条目
  private void addFindItem() {
    // Appends a row to the query definition; the button that calls this exists only on the step 4
    // panel, which sets m_findModel before the user can click.
    m_findModel.add();
  }

  // 删除选中的查询条目
  private void delFindItem() {
    // Removes the row last reported by propertyChange; selectRow is -1 until a table row has been
    // selected.
    m_findModel.delete(selectRow);
  }

  /**
   * 清空面板
   */
  public void disposePanel() {
    // Only drops references to widgets and models; the window itself is not disposed here, and
    // setButImage or any step panel would fail if called afterwards.
    jButtonNext = null;
    jButtonUpper = null;
    formLabel = null;
    dataSourceLabel = null;
    fieldLabel = null;
    printLabel = null;
    testLabel = null;
    RightPanel = null;
    leftPanel = null;
    advRefName = null;
    advFieldName = null;
    comboxRefType = null;
    operations = null;
    fieldAll = null;
    findTableEdit = null;
    m_menu = null;
    m_findModel = null;
    m_frame = null;
  }

  /**
   * 退出
   */
  final void exit() {
    // Before the final step the user must confirm, because later steps save more of the
    // definition; OK_OPTION and YES_OPTION share the value 0 in Swing, so pressing OK passes this
    // test.
    if (m_step < 5) {
      int returnOk = JOptionPane.showConfirmDialog(this,
          BundleData.getString("未设置完成，退出则可能丢失设置，是否继续?"),
          BundleData.getString("提示信息"), JOptionPane.OK_CANCEL_OPTION);
      if (returnOk == JOptionPane.YES_OPTION) {
        dispose();
      }
    } else {
      // At step 5 everything has been saved by operationBut, so the dialog closes without asking.
      dispose();
    } // end if
  }

  // 设置中心位置的Panel
  private JComponent getCenter() {
    JSplitPane splitPane = new AJSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    // Divider at 150 matches the fixed preferred width given to the step panel in getLeft.
    splitPane.setDividerLocation(150);
    splitPane.setLeftComponent(getLeft());
    // Must run after getLeft, because setButImage touches the step labels created there; with
    // m_step still 1 no save branch runs and the step 1 form panel is built into RightPanel.
    operationBut();
    splitPane.setRightComponent(RightPanel);
    return splitPane;
  }

  private JPanel getLeft() {
    leftPanel.setBackground(Color.lightGray);
    // Width is fixed at 150; the height comes from the panel's current height, which is 0 until
    // the dialog has been laid out.
    leftPanel.setPreferredSize(new Dimension(150,
        new Double(leftPanel.getHeight()).intValue() - 100));
    // Single column of 13 rows; only 11 components are added (a leading blank, five step buttons,
    // four arrows and a trailing blank), so the last two cells stay empty.
    GridLayout gridLayout = new GridLayout(13, 1, 1, 1);
    leftPanel.setLayout(gridLayout);
    leftPanel.add(new JLabel());
    formLabel = new ImageButton(BundleData.getString("设置报表属性"), "btn_step_out");
    formLabel.setOpaque(true);
    // Hover swaps in the highlight image; leaving calls setButImage, which redraws all five
    // buttons from m_step, so the highlight never sticks and the current step stays marked.
    formLabel.addMouseListener(new MouseAdapter() {
      public void mouseEntered(MouseEvent e) {
        formLabel.setImageName("btn_step_on");
        formLabel.updateUI();
      }

      public void mouseExited(MouseEvent e) {
        setButImage();
      }
    });
    JLabel imageLabel = new JLabel();
    formLabel.setHorizontalAlignment(SwingConstants.CENTER);
    imageLabel.setHorizontalAlignment(SwingConstants.CENTER);
    ImageIcon icon = iconFactory.getUser16ImageIcon("down");
    imageLabel.setIcon(icon);
    leftPanel.add(formLabel);
    leftPanel.add(imageLabel);
    dataSourceLabel = new ImageButton(BundleData.getString("定义数据源"), "btn_step_out");
    dataSourceLabel.setOpaque(true);
    dataSourceLabel.addMouseListener(new MouseAdapter() {
      public void mouseEntered(MouseEvent e) {
        dataSourceLabel.setImageName("btn_step_on");
        dataSourceLabel.updateUI();
      }

      public void mouseExited(MouseEvent e) {
        setButImage();
      }
    });
    JLabel imageLabel2 = new JLabel();
    dataSourceLabel.setHorizontalAlignment(SwingConstants.CENTER);
    imageLabel2.setHorizontalAlignment(SwingConstants.CENTER);
    icon = iconFactory.getUser16ImageIcon("down");
    imageLabel2.setIcon(icon);
    leftPanel.add(dataSourceLabel);
    leftPanel.add(imageLabel2);
    fieldLabel = new ImageButton(BundleData.getString("设置分组统计"), "btn_step_out");
    fieldLabel.setOpaque(true);
    fieldLabel.addMouseListener(new MouseAdapter() {
      public void mouseEntered(MouseEvent e) {
        fieldLabel.setImageName("btn_step_on");
        fieldLabel.updateUI();
      }

      public void mouseExited(MouseEvent e) {
        setButImage();
      }
    });
    JLabel imageLabel3 = new JLabel();
    fieldLabel.setHorizontalAlignment(SwingConstants.CENTER);
    imageLabel3.setHorizontalAlignment(SwingConstants.CENTER);
    icon = iconFactory.getUser16ImageIcon("down");
    imageLabel3.setIcon(icon);
    leftPanel.add(fieldLabel);
    leftPanel.add(imageLabel3);
    printLabel = new ImageButton(BundleData.getString("设置查询和打印格式"), "btn_step_out");
    printLabel.setOpaque(true);
    printLabel.addMouseListener(new MouseAdapter() {
      public void mouseEntered(MouseEvent e) {
        printLabel.setImageName("btn_step_on");
        printLabel.updateUI();
      }

      public void mouseExited(MouseEvent e) {
        setButImage();
      }
    });
    printLabel.setHorizontalAlignment(SwingConstants.CENTER);
    // This arrow label is a field created at construction, unlike the three local arrow labels
    // above.
    imageLabel5.setHorizontalAlignment(SwingConstants.CENTER);
    icon = iconFactory.getUser16ImageIcon("down");
    imageLabel5.setIcon(icon);
    leftPanel.add(printLabel);
    leftPanel.add(imageLabel5);
    testLabel = new ImageButton(BundleData.getString("完成测试"), "btn_step_out");
    testLabel.setOpaque(true);
    testLabel.addMouseListener(new MouseAdapter() {
      public void mouseEntered(MouseEvent e) {
        testLabel.setImageName("btn_step_on");
        testLabel.updateUI();
      }

      public void mouseExited(MouseEvent e) {
        setButImage();
      }
    });
    // The last step has no down arrow after it.
    testLabel.setHorizontalAlignment(SwingConstants.CENTER);
    leftPanel.add(testLabel);
    leftPanel.add(new JLabel());
    return leftPanel;
  }

  private JPanel initButtonPanel() {
    JPanel panel = new FPanel();
    panel.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 0));
    jButtonUpper = new CommButton(BundleData.getString("<上一步(U)"));
    jButtonUpper.setMnemonic('U');
    jButtonUpper.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        // Never goes below 1; re-entering a step reruns its save branch in operationBut, so going
        // back to step 2 saves the report and the menu again.
        if (m_step > 1) {
          m_step = m_step - 1;
          operationBut();
        }
      }
    });
    panel.add(jButtonUpper);
    jButtonNext = new CommButton(BundleData.getString("下一步(D)>"));
    jButtonNext.setMnemonic('D');
    jButtonNext.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        // Never goes past 5, the test step.
        if (m_step < 5) {
          m_step = m_step + 1;
          operationBut();
        }
      }
    });
    panel.add(jButtonNext);
    JButton jButtonCancel = new CommButton(BundleData.getString("退出(X)"));
    jButtonCancel.setMnemonic('X');
    jButtonCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        // Window closing is routed to the same exit() in initPanel, so both ways out get the
        // confirmation before step 5.
        exit();
      }
    });
    panel.add(jButtonCancel);
    panel.setBorder(ABorder.getABorder());
    return panel;
  }

  private void initModel() {
    // The menu row decides the mode: a positive report id means the menu already owns a report,
    // which is loaded with state 1 together with its query definition. Otherwise a blank report is
    // created with state 0, carrying the dialog title, system and type id as parent.
    m_menu = new AhMenu(m_idmenu, m_idsystem);
    if (m_menu.getReportID() > 0) {
      m_model = new reportModel(m_menu.getReportID(), m_menu.getSourceSystemID(), null);
      m_model.setAutoLoad(true);
      m_model.setState(1);
      m_findModel = m_model.getFindCondition(true);
    } else {
      m_model = new reportModel();
      m_model.setAutoLoad(true);
      m_model.setState(0);
      m_model.setTitle(m_title);
      m_model.setSystemID(m_idsystem);
      // m_findModel stays null for a new report until step 4 or setPrint creates it.
      m_model.setParentID(m_idType);
    }
  }

  /**
   * 初始化
   */
  private void initPanel() {
    JPanel curPanel = (JPanel) getContentPane();
    // Preferred content size of 800x600; the right-hand panels place widgets with absolute bounds
    // that fit inside it.
    curPanel.setPreferredSize(new Dimension(800, 600));
    curPanel.setLayout(new BorderLayout());
    // The model must exist before getCenter, because the first operationBut call ends in
    // setFromPanel, which reads m_model.
    initModel(); // 初始Model对象
    JPanel buttonPanel = initButtonPanel();
    curPanel.add(buttonPanel, BorderLayout.SOUTH);
    JComponent center = getCenter();
    curPanel.add(center, BorderLayout.CENTER);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        exit();
      }
    });
    setOpenState();

  }

  /**
   * Called after m_step has already changed, so each branch saves what the step just left
   * produced. Step 1 saves nothing. Any exception is printed and shown, but setRight below still
   * runs, so the panel moves on even if saving failed.
   */
  private void operationBut() {
    setButImage();
    try {
      if (2 == m_step) {
        m_model.save();
        m_model.setState(1);
        // Linking the saved report key and system to the menu row is what makes initModel load
        // this report as existing the next time the wizard opens for the menu.
        m_menu.setReportID(m_model.getKeyID());
        m_menu.setSourceSystemID(m_model.getSystemID());
        m_menu.setTypeOperation(m_typeOperation);
        m_menu.save();
      } else if (3 == m_step) {
        m_model.save();
        m_model.setState(1);
      } else if (4 == m_step) {
        // Saves the field rows edited on step 3, then reloads the query definition that the step 4
        // table will show.
        m_model.saveItem();
        if (null != m_model) {
          m_findModel = m_model.getFindCondition(true);
        }
      } else if (5 == m_step) {
        if (null != m_findModel) {
          // Header first, then items, so that the key read below for setFindID belongs to the
          // saved query definition.
          m_findModel.save();
          m_findModel.saveItem();
        }
        m_model.saveNewToolbar();
        m_model.setFindID(m_findModel.getKeyID());
        m_model.setState(1);
        m_model.save();
      } // endif
    } catch (Exception ex) {
      ex.printStackTrace();
      JOptionPane.showMessageDialog(this, Misc.message(ex), BundleData.getString("提示信息"),
          JOptionPane.ERROR_MESSAGE);
    }
    // Rebuilds the right panel for the current step regardless of whether saving succeeded.
    setRight();
  }

  public void propertyChange(PropertyChangeEvent e) {
    try {
      super.propertyChange(e);
      String prop = e.getPropertyName();
      // TableEdit reports selection and move events under these two names, with the new row as an
      // Integer.
      if (prop.equalsIgnoreCase("#TABLESELECT#")
          || prop.equalsIgnoreCase("#TABLEMOVE#")) {
        // selectRow is shared: delFindItem, the operations focus listener and the step 4 branch of
        // vetoableChange all read it.
        selectRow = ((Integer) e.getNewValue()).intValue();
        if (e.getSource() == findTableEdit) {
          m_findModel.setCurRow(selectRow);
        } else {
          m_model.getReportGroup().setCurRow(selectRow);
          Env.setContext(ctx, "#CURROW#", selectRow);
          changeToolbarEnable2("#CURROW#");
        }
      }
    } catch (Exception ex) {
      Log.error("propertyChange", ex);
      JOptionPane.showMessageDialog(this, Misc.message(ex), BundleData.getString("提示信息"),
          JOptionPane.ERROR_MESSAGE);
    }

  }

  private void saveExcelFile() {
    // Writes the Excel template to the same file that setExcelFile opens, then confirms with a
    // message.
    m_model.saveExcle(m_model.getExcleFile2());
    JOptionPane.showMessageDialog(this, BundleData.getSetString("Excel模版文件已经保存") + "!",
        BundleData.getSetString("提示信息"), JOptionPane.INFORMATION_MESSAGE);
  }

  // 设置按钮的图像
  final void setButImage() {
    // Resets all five buttons first, so only the one matching m_step ends up with the pressed
    // image; a value outside 1..5 leaves none marked.
    formLabel.setImageName("btn_step_out");
    dataSourceLabel.setImageName("btn_step_out");
    fieldLabel.setImageName("btn_step_out");
    printLabel.setImageName("btn_step_out");
    testLabel.setImageName("btn_step_out");
    if (1 == m_step) {
      formLabel.setImageName("btn_step_down");
    } else if (2 == m_step) {
      dataSourceLabel.setImageName("btn_step_down");
    } else if (3 == m_step) {
      fieldLabel.setImageName("btn_step_down");
    } else if (4 == m_step) {
      printLabel.setImageName("btn_step_down");
    } else if (5 == m_step) {
      testLabel.setImageName("btn_step_down");
    } // end if
    leftPanel.repaint();
    formLabel.updateUI();
    dataSourceLabel.updateUI();
    fieldLabel.updateUI();
    printLabel.updateUI();
    testLabel.updateUI();
  }

  private void setDataSource() {
    // Wait cursor during window creation. The key "DataSourceDesign" is looked up in
    // WindowManager, so only one designer is created and later clicks bring it to the front.
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    String formkey = "DataSourceDesign";
    if (!WindowManager.isExist(formkey)) {
      // The designer edits the report's own data source design model, so its changes land in
      // m_model.
      DataMainFrame frame = new DataMainFrame(3, m_model
          .getDataSourceDesignModel());
      frame.setHelpCtxID(formkey);
      frame.setFormID(formkey, true);
    } else {
      // Bring an existing instance to this client
      WindowManager.getWindow(formkey).setVisible(true);
      WindowManager.getWindow(formkey).toFront();
    } // end if
    setCursor(Cursor.getDefaultCursor());
  }

  // 数据源设置Panel
  private void setDataSourcePanel() {
    // Null layout: every widget on the step panels is placed by setBounds.
    RightPanel.setLayout(null);
    int y = 0;
    JLabel connLabel = new JLabel(BundleData.getSetString("连接类型") + ":");
    // The component name "idConn" becomes the property name in vetoableChange, where the selected
    // AConnItem's key is stored as the connection id.
    ComBox connCombox = new ComBox("idConn", false, false);
    Vector menus = AConnModel.getConns();
    int size = menus.size();
    for (int i = 0; i < size; i++) {
      connCombox.addItem(menus.get(i));
    }
    // Preselects the entry matching the report's current connection name.
    connCombox.setValue(m_model.getConnName());
    connCombox.setIWindow(this);
    connCombox.addVetoableChangeListener(this);
    connLabel.setBounds(15, 20, 70, 30);
    connCombox.setBounds(90, 20, 300, 30);
    RightPanel.add(connLabel);
    RightPanel.add(connCombox);
    JLabel databaseLabel = new JLabel(BundleData.getString("数据源类型") + ":");
    databaseLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    databaseLabel.setBounds(15, 60, 70, 30);
    // Named "typeDataSource"; vetoableChange casts its new value to Integer, matching the Integer
    // set just below.
    ComboxDataSourceType typeDataSource = new ComboxDataSourceType("typeDataSource", false, false,
        true);
    typeDataSource.setBounds(90, 60, 300, 30);
    typeDataSource.addVetoableChangeListener(this);
    typeDataSource.setValue(new Integer(m_model.getTypeDataSource()));
    // Tab order starts at 1 here; the connection combo gets no tab index.
    typeDataSource.setTabIndex(++y);
    typeDataSource.setIWindow(this);
    RightPanel.add(databaseLabel);
    RightPanel.add(typeDataSource);
    JButton jButtonDataSource = new CommButton(BundleData.getString("定义数据源"));
    jButtonDataSource.setBounds(90, 100, 120, 30);
    jButtonDataSource.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        setDataSource();
      }
    });
    RightPanel.add(jButtonDataSource);
  }

  private void setExcelFile() {
    // Opens the template file from m_model.getExcleFile2() with ArchesFileEdit.runFile.
    String fileName = m_model.getExcleFile2().getAbsolutePath();
    ArchesFileEdit.runFile(fileName);
  }

  // 字段Panel
  private void setFieldPanel() {
    RightPanel.setLayout(null);
    JLabel findLabel = new JLabel(BundleData.getString("字段属性设置") + ":");
    findLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    findLabel.setBounds(15, 20, 100, 30);
    TableEdit findTable = new TableEdit();
    findTable.setEnableSortData(false);
    // Row selections in this table reach propertyChange; since it is not findTableEdit, they
    // update the report group's current row.
    findTable.addTablePropertyListener(this);
    findTable.setIsData(false);
    // Binds the table directly to the report group model, whose rows are saved by saveItem when
    // moving to step 4.
    findTable.setModel(m_model.getReportGroup());
    findTable.setBounds(5, 50, 620, 500);
    // The first two columns stay fixed while the rest scroll horizontally.
    findTable.setLockedColumns(2);
    RightPanel.add(findLabel);
    RightPanel.add(findTable);
    TableColumnModel colModel = findTable.getTable().getColumnModel();
    // Width 0 hides columns 3, 4, 8 and 9 while keeping them in the model.
    colModel.getColumn(3).setPreferredWidth(0);
    colModel.getColumn(4).setPreferredWidth(0);
    colModel.getColumn(8).setPreferredWidth(0);
    colModel.getColumn(9).setPreferredWidth(0);
    // Column 6 is edited through this total-type combo, attached with setColumnType below.
    ComboxReportTotal reportTotalModel = new ComboxReportTotal();
    // 绑定之间的关系
    findTable.setColumnType(6, TableEdit.COMPONENT_COLUMN, reportTotalModel);
  }

  private void setFromPanel() {
    RightPanel.setLayout(null);
    int y = 0;
    // 界面名称
    JLabel nameLabel = new JLabel(BundleData.getString("界面名称") + ":");
    nameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    nameLabel.setBounds(15, 20, 70, 30);
    // Named "name" and "title" so that vetoableChange at step 1 writes them into the report model.
    EditElement nameElement = new EditElement("name", false, false, 50);
    nameElement.setBounds(90, 20, 300, 30);
    nameElement.addVetoableChangeListener(this);
    // Tab order: name gets index 0 and title index 1.
    nameElement.setTabIndex(y);
    nameElement.setIWindow(this);
    nameElement.setValue(m_model.getName());
    RightPanel.add(nameLabel);
    RightPanel.add(nameElement);
    // 界面标题
    JLabel titleLabel = new JLabel(BundleData.getString("界面标题") + ":");
    titleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    titleLabel.setBounds(15, 60, 70, 30);
    EditElement titleElement = new EditElement("title", false, false, 50);
    titleElement.setBounds(90, 60, 300, 30);
    titleElement.addVetoableChangeListener(this);
    titleElement.setTabIndex(++y);
    titleElement.setIWindow(this);
    titleElement.setValue(m_model.getTitle());
    RightPanel.add(titleLabel);
    RightPanel.add(titleElement);
  }

  private void setPrint() {
    // The report model is handed to LnkIReport before the designer opens, and again as data source
    // below.
    LnkIReport.setListModel(m_model);
    String formkey = "ReportDesign";
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    Map map = null;
    File tempFile = null;
    try {
      // The find definition is saved and its key stored in the report before the designer opens.
      // An exception here is shown, and the designer still opens.
      if (null != m_findModel) {
        m_findModel.save();
        m_findModel.saveItem();
        if (null != m_model) {
          m_model.setFindID(m_findModel.getKeyID());
          m_model.setState(1);
          m_model.save();
        }
      }
    } catch (Exception ex) {
      Log.error("setPrint", ex);
      JOptionPane.showMessageDialog(this, Misc.message(ex), BundleData.getString("提示信息"),
          JOptionPane.ERROR_MESSAGE);
    }
    // The designer opens only if the report's XML file exists as a regular file; otherwise nothing
    // is shown and only the cursor is restored.
    if (!WindowManager.isExist(formkey)) {
      map = MainFrame.getMap();
      String fileName = m_model.getXmlFile().getAbsolutePath();
      tempFile = new File(fileName);
      if (tempFile.exists() && tempFile.isFile()) {
        LnkIReport.setDataSouce(m_model);
        // The report file is set on MainFrame before the frame is constructed.
        MainFrame.setReportFile(fileName);
        MainFrame frame = new MainFrame(map);
        frame.setEmbeddedIreport(true);
        frame.setExtendedState(Frame.MAXIMIZED_BOTH);
        // Put frame into WindowManager Hashtable
        frame.setHelpCtxID(formkey);
        frame.setFormID(formkey);
        // Registering under "ReportDesign" makes the next click take the else branch and bring
        // this frame to the front instead of opening a second one.
        WindowManager.put(formkey, frame);
        frame.show();
        frame = null;
      }
    } else {
      // Bring an existing instance to this client
      WindowManager.getWindow(formkey).setVisible(true);
      WindowManager.getWindow(formkey).toFront();
    } // end if
    setCursor(Cursor.getDefaultCursor());
  }

  // 打印设置面板
  private void setPrintPanel() {
    // Step 4 panel: the query definition table with its editors, plus the print and Excel buttons.
    RightPanel.setLayout(null);
    int y = 0;
    // 定义查询
    JLabel findLabel = new JLabel(BundleData.getString("查询定义") + ":");
    findLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    findLabel.setBounds(15, 20, 70, 30);
    JButton jButtonAdd = new CommButton(BundleData.getString("增加"));
    jButtonAdd.setBounds(100, 20, 70, 30);
    jButtonAdd.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        addFindItem();
      }
    });
    RightPanel.add(jButtonAdd);
    JButton jButtonDel = new CommButton(BundleData.getString("删除"));
    jButtonDel.setBounds(200, 20, 70, 30);
    jButtonDel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        delFindItem();
      }
    });
    RightPanel.add(jButtonDel);
    findTableEdit = new TableEdit();
    findTableEdit.setIsData(false);
    // A new report reaches this point without a query definition, so one is fetched from the
    // report model here.
    if (null == m_findModel) {
      m_findModel = m_model.getFindCondition(true);
    }
    findTableEdit.setModel(m_findModel);
    findTableEdit.addTablePropertyListener(this);
    findTableEdit.setLockedColumns(1);
    // 绑定之间的关系
    TableColumnModel colModel = findTableEdit.getTable().getColumnModel();
    ComboxAllFindType comEditType = new ComboxAllFindType();
    Vector allField = m_findModel.getAllFindField();
    int size = allField.size();
    fieldAll.addItem(null);
    // fieldAll is a field that is reused each time step 4 is rebuilt, so it is cleared before
    // being refilled with every field the query can use.
    fieldAll.removeAllItems();
    for (int i = 0; i < size; i++) {
      fieldAll.addItem(allField.get(i));
    }
    String[] reftype = ModelConstant.getRefType();
    comboxRefType.removeAllItems();
    size = reftype.length;
    // Only the first four reference types are offered, so getRefType must return at least four
    // entries.
    for (int i = 0; i < 4; i++) {
      comboxRefType.addItem(reftype[i]);
    }
    operations.addFocusListener(new FocusAdapter() {
      // Chooses the operator list from the edit type in column 2 of the selected row: date,
      // numeric and lookup types each have their own operators, and everything else gets the
      // string operators.
      public void focusGained(FocusEvent e) {
        Object obj = findTableEdit.getValueAt(selectRow, 2);
        String typeName = String.valueOf(obj);
        int type = EditType.getEditType(typeName);
        if (EditType.isDateType(type)) {
          operations.setModel(new ComboxDateOperationModel());
        } else if (EditType.isNumericType(type)) {
          operations.setModel(new ComBoxNumbericOperationModel());
        } else if (EditType.isLookUp(type)) {
          operations.setModel(new ComBoxLookupOperationModel());
        } else {
          operations.setModel(new ComboxStringOperationModel());
        }
      }
    });
    // Editors by column: 2 edit type, 7 field, 8 operator, 13 compare, 16 reference type, 17
    // reference object and 19 reference field.
    findTableEdit.setColumnType(2, TableEdit.COMPONENT_COLUMN, comEditType);
    findTableEdit.setColumnType(7, TableEdit.COMPONENT_COLUMN, fieldAll);
    findTableEdit.setColumnType(8, TableEdit.COMPONENT_COLUMN, operations);
    ComBoxCompareModel model = new ComBoxCompareModel();
    findTableEdit.setColumnType(13, TableEdit.COMPONENT_COLUMN, model);
    findTableEdit.setColumnType(16, TableEdit.COMPONENT_COLUMN, comboxRefType);
    findTableEdit.setColumnType(17, TableEdit.COMPONENT_COLUMN, advRefName);
    // Changes in the reference object and reference field editors arrive in vetoableChange as
    // "advRefObject" and "advField".
    advRefName.addVetoableChangeListener(this);
    findTableEdit.setColumnType(19, TableEdit.COMPONENT_COLUMN, advFieldName);
    advFieldName.addVetoableChangeListener(this);
    advFieldName.addFocusListener(new FocusAdapter() {
      // Limits the reference field lookup to one reference. A field in a reference group takes the
      // reference of that group's field; otherwise the reference last chosen through advRefObject
      // is used if it belongs to this same field. Example: reference 12 in system 3 gives "
      // idReference=12 and idSystem=3"; a reference id of 0 gives an empty condition.
      public void focusGained(FocusEvent e) {
        FindFieldModel field = m_findModel.getCurField();
        String temp = "";
        if (field.getlngRefGroup() > 0) {
          m_curFindItem = m_findModel.getFieldFromRefGroup(field.getlngRefGroup());
          if (null != m_curFindItem) {
            int tempInt = m_curFindItem.getRefID();
            int idSystem = m_curFindItem.getSystemIDRef();
            if (tempInt > 0) {
              temp = " idReference=" + tempInt + " and idSystem=" + idSystem;
            }
            advFieldName.setCondition(temp);
          }
        } else if (field == m_curFindItem) {
          int tempInt = m_curFindItem.getRefID();
          int idSystem = m_curFindItem.getSystemIDRef();
          if (tempInt > 0) {
            temp = " idReference=" + tempInt + " and idSystem=" + idSystem;
          }
          advFieldName.setCondition(temp);
        }
      }
    });
    // Width 0 hides these columns of the query definition.
    colModel.getColumn(3).setPreferredWidth(0);
    colModel.getColumn(4).setPreferredWidth(0);
    colModel.getColumn(5).setPreferredWidth(0);
    colModel.getColumn(6).setPreferredWidth(0);
    colModel.getColumn(9).setPreferredWidth(0);
    colModel.getColumn(10).setPreferredWidth(0);
    colModel.getColumn(11).setPreferredWidth(0);
    colModel.getColumn(12).setPreferredWidth(0);
    colModel.getColumn(14).setPreferredWidth(0);
    colModel.getColumn(15).setPreferredWidth(0);
    colModel.getColumn(21).setPreferredWidth(0);
    colModel.getColumn(22).setPreferredWidth(0);
    colModel.getColumn(23).setPreferredWidth(0);
    colModel.getColumn(24).setPreferredWidth(0);
    // Visible columns get fixed starting widths so the table fits its 620-pixel bounds.
    colModel.getColumn(0).setPreferredWidth(80);
    colModel.getColumn(2).setPreferredWidth(80);
    colModel.getColumn(7).setPreferredWidth(70);
    colModel.getColumn(8).setPreferredWidth(80);
    colModel.getColumn(13).setPreferredWidth(100);
    colModel.getColumn(16).setPreferredWidth(60);
    colModel.getColumn(17).setPreferredWidth(80);
    colModel.getColumn(18).setPreferredWidth(150);
    colModel.getColumn(19).setPreferredWidth(80);
    colModel.getColumn(20).setPreferredWidth(60);
    colModel.getColumn(25).setPreferredWidth(60);
    colModel.getColumn(26).setPreferredWidth(60);
    colModel.getColumn(27).setPreferredWidth(60);
    colModel.getColumn(28).setPreferredWidth(60);
    findTableEdit.setBounds(5, 50, 620, 350);
    RightPanel.add(findLabel);
    RightPanel.add(findTableEdit);
    JButton jButtonPrint = new CommButton(BundleData.getString("打印格式设置"));
    jButtonPrint.setBounds(90, 440, 150, 30);
    jButtonPrint.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        setPrint();
      }
    });
    RightPanel.add(jButtonPrint);
    JButton jButtonExcle = new CommButton(BundleData.getString("Excle格式输出设置"));
    jButtonExcle.setBounds(10, 480, 150, 30);
    jButtonExcle.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        setExcelFile();
      }
    });
    RightPanel.add(jButtonExcle);
    JButton jButtonSave = new CommButton(BundleData.getString("Excle格式保存"));
    jButtonSave.setBounds(200, 480, 150, 30);
    jButtonSave.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        saveExcelFile();
      }
    });
    RightPanel.add(jButtonSave);
  }

  private void setRight() {
    // Each step rebuilds the panel from scratch, so widgets from the previous step never remain.
    RightPanel.removeAll();
    if (1 == m_step) {
      setFromPanel();
    } else if (2 == m_step) {
      setDataSourcePanel();
    } else if (3 == m_step) {
      setFieldPanel();
    } else if (4 == m_step) {
      setPrintPanel();
    } else if (5 == m_step) {
      setTestPanel();
    }
    // Refreshes the panel after its children were replaced.
    RightPanel.updateUI();
  }

  // 测试服务
  private void setTestPanel() {
    RightPanel.setLayout(null);
    JButton jButtonForm = new CommButton(BundleData.getString("运行测试"));
    jButtonForm.setBounds(150, 140, 150, 30);
    jButtonForm.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        testForm();
      }
    });
    RightPanel.add(jButtonForm);
  }

  private void testForm() {
    // Runs the menu linked to the report at step 2, so the test shows the saved definition as
    // users will see it.
    RunFunction.runMenu(m_menu.getKeyID(), false, m_menu.getSystemID(), m_frame);
  }

  /**
   * Never vetoes; it only copies widget values into the models, choosing the target by m_step and
   * the property name.
   */
  public void vetoableChange(PropertyChangeEvent e) throws PropertyVetoException {
    String name = e.getPropertyName();
    Object value = e.getNewValue();
    if (1 == m_step) {
      // 设置基本属性
      if (name.equalsIgnoreCase("name")) {
        m_model.setName(String.valueOf(value));
      } else if (name.equalsIgnoreCase("title")) {
        m_model.setTitle(String.valueOf(value));
      }
    } else if (2 == m_step) { // 设置数据来源
      if (name.equalsIgnoreCase("typeDataSource")) {
        // Both values come from the step 2 combos: an Integer type and an AConnItem connection.
        m_model.setTypeDataSource(((Integer) value).intValue());
      } else if (name.equalsIgnoreCase("idConn")) {
        AConnItem item = (AConnItem) value;
        m_model.setConnID(item.getKeyID());
      }
    } else if (3 == m_step) { // 设置明细和统计
    } else if (4 == m_step) { // 设置打印信息
      if (name.equalsIgnoreCase("advRefObject")) {
        // The selected row's field becomes m_curFindItem, the source that later advField edits and
        // the advFieldName focus listener take the reference from.
        m_curFindItem = m_findModel.getField(selectRow);
        m_curFindItem.setState(1);
        // The new value is the chosen reference's id, the displayed text comes from the editor,
        // and the system id goes with it.
        m_curFindItem.setRefID(((Integer) value).intValue()); // 查询字段
        m_curFindItem.setRefObject(advRefName.getText()); // 显示字段
        m_curFindItem.setSystemIDRef(advRefName.getSystemID());
      } else if (name.equalsIgnoreCase("advField")) {
        FindFieldModel field = m_findModel.getField(selectRow);
        // A field takes its reference group and system from m_curFindItem, unless no reference has
        // been chosen yet or its display type is 80; in that case it uses its own values.
        if (null == m_curFindItem || field.getDisplayType() == 80) {
          m_curFindItem = field;
        }
        field.setState(1);
        field.setRefFieldName(advFieldName.getText()); // 显示字段
        field.setReferencefieldID(advFieldName.getKeyID());
        field.setLngRefGroup(m_curFindItem.getlngRefGroup());
        field.setSystemIDRef(m_curFindItem.getSystemIDRef());
      } // end if
    } // end if
  }

  /**
   * Null for a new report until step 4 or setPrint creates it; saved in operationBut at step 5 and
   * in setPrint.
   */
  FindModel m_findModel = null; // 查询定义Model
  /**
   * Field whose reference object was chosen last; shared between vetoableChange and the
   * advFieldName focus listener.
   */
  FindFieldModel m_curFindItem = null;

  /**
   * Its name "advRefObject" is the property name vetoableChange looks for at step 4.
   */
  private SystemTextRef advRefName = new SystemTextRef("advRefObject", this, 6,
      0, "", "");
  /**
   * Its name "advField" is matched in vetoableChange; its lookup condition is set by its focus
   * listener in setPrintPanel.
   */
  SystemTextRef advFieldName = new SystemTextRef("advField", this,
      10, 0, "", "");

  private ComBoxList comboxRefType = new ComBoxList();
  /**
   * Its model is swapped on every focus gain, based on the selected row's edit type.
   */
  ComBoxList operations = new ComBoxList(); // 字段操作
  private ComBoxList fieldAll = new ComBoxList();
  TableEdit findTableEdit = null; // 查询定义
  /**
   * -1 until a table reports a selection.
   */
  int selectRow = -1; // 选中行
  private reportModel m_model = null;
  /**
   * Kept within 1..5 by the Previous and Next buttons; it selects the save branch, the panel and
   * the marked step button.
   */
  private int m_step = 1; // 步骤
  private JLabel imageLabel5 = new JLabel();
  private JPanel leftPanel = new FPanel();
  /**
   * Content is replaced by setRight on every step change.
   */
  private JPanel RightPanel = new FPanel();
  private JButton jButtonNext = null;
  private JButton jButtonUpper = null;
  /**
   * Stored on the menu row when the report is linked at step 2.
   */
  private int m_typeOperation = 0; // 操作类型
  ImageButton formLabel = null; // 表格设置
  ImageButton dataSourceLabel = null; // 数据源设置
  ImageButton fieldLabel = null; // 字段设置
  ImageButton printLabel = null; // 打印
  ImageButton testLabel = null; // 测试
  private int m_idsystem = 0; // 系统索引
  private int m_idmenu = 0; // 菜单索引
  private String m_title = ""; // 界面标题
  private int m_idType = 0;
  private AhMenu m_menu = null;
}
