/*
 * Shows a modal dialog that edits one account item. It also writes every field edit straight into
 * that item. initCenter builds one labelled editor per item property and fills each from the item.
 * Each editor reports changes to vetoableChange, which trims the value, copies it into the
 * matching item setter, sets the item's state to 1 and raises the "#DATACHANGED#" context flag.
 * The two read-only path rows are filled only by their ">>" buttons, which open a directory
 * chooser. OK calls save on the item and records success for isOK. Cancel only closes the dialog,
 * so edits already copied into the item stay there.
 */
package com.braleria.design.account;

import com.braleria.gui.Util.GuiTools;
import com.braleria.gui.element.editElement.ComBox;
import com.braleria.gui.element.editElement.CommButton;
import com.braleria.gui.element.editElement.EditElement;
import com.braleria.gui.element.editElement.MemoEdit;
import com.braleria.gui.element.editElement.PasswordEdit;
import com.braleria.gui.panel.ArchesDialog;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Env;
import com.braleria.model.Util.Misc;
import com.braleria.model.accountModel.AccountItem;
import com.braleria.model.baseGui.ABorder;
import com.braleria.model.baseGui.FPanel;
import com.braleria.model.define.MachineGather;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * <p>Title: 帐套编辑</p>
 */
public class AccountEdit
    extends ArchesDialog
    implements VetoableChangeListener {
  /** 当前panel*/
  private JPanel curPanel = null;
  /**
   * Grid of labels and editors built by initCenter; initPanel needs it to exist before adding it
   * to the content pane.
   */
  private JPanel centerPanel = null;
  /** 账套Item */
  private AccountItem m_item = null;



  /**
   * Kept as fields so the anonymous ">>" button listeners in initCenter can set their values; the
   * names "Path" and "Log" are the property names vetoableChange matches on.
   */
  private EditElement pathElement = new EditElement("Path", false, false, 50);
  private EditElement logElement = new EditElement("Log", false, false, 50);
  /**
   * Becomes true only when the item's save call returns without an exception; a caller reads it
   * through isOK after the dialog closes.
   */
  private boolean m_isOK = false;
  /**
   * 构造函数
   * @param parent Dialog
   */
  public AccountEdit(JDialog parent, AccountItem item) {
    // The dialog is always modal, so the caller waits here until OK or Cancel disposes it.
    super(parent, true);
    m_item = item;
    this.setTitle(BundleData.getString("\u5e10\u5957\u7f16\u8f91"));
    // m_item must be assigned before this call, because initCenter reads every editor's starting
    // value from it.
    initPanel();
  }

  /**
   * 构造函数
   * @param parent Frame
   */
  public AccountEdit(JFrame parent, AccountItem item) {
    super(parent, true);
    m_item = item;
    this.setTitle(BundleData.getString("\u5e10\u5957\u7f16\u8f91"));
    initPanel();
  }

  /**
   * 释放资源
   */
  public void disposePanel() {
    // Only the content pane's children are removed; the editors and the item are left alone.
    if (null != curPanel) {
      curPanel.removeAll();
    }
    curPanel = null;
    if (null != centerPanel) {
      centerPanel = null;
    }
  }

  /**
   * Returns the absolute path of the one chosen directory, or "" when the chooser is closed
   * without approval; callers write that "" into the field and the item, which clears any earlier
   * path.
   */
  private String getPath() {
    JFileChooser chooser = new JFileChooser();
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    chooser.setMultiSelectionEnabled(false);
    chooser.setDialogTitle(BundleData.getString("选择文件目录"));

    if (chooser.showOpenDialog(this)
        == JFileChooser.APPROVE_OPTION) {
      return chooser.getSelectedFile().getAbsolutePath();
    }
    return "";
  }
  /**
   * 初始化按钮模块
   * @return JPanel
   */
  private JPanel initButtonPanel() {

    CommButton jButtonCancel = null;
    CommButton jButtonOK = GuiTools.getButton(BundleData.getString("确定"),
                                              BundleData.getString("确定"), "Ok",
                                              1);

    JPanel panel = new FPanel();

    //按钮靠右对齐
    panel.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 0));

    // Center rows take tab indexes from their row numbers, and the buttons continue from this
    // base, so OK gets 3 and Cancel gets 4.
    int maxTabIndex = 2;

    jButtonOK.setMnemonic('K');

    jButtonOK.addActionListener(
        new ActionListener() { //process the "OK" event
      public void actionPerformed(ActionEvent evt) {
        // saveValue is called before dispose; if save throws, the error box is shown first, the
        // dialog still closes, and m_isOK stays false.
        saveValue();
        dispose();
      }
    });

    jButtonOK.setIWindow(this);

    jButtonOK.setTabIndex(maxTabIndex + 1);

    panel.add(jButtonOK);

    //The "Cancel" button
    jButtonCancel = GuiTools.getButton(BundleData.getString("退出"),
                                       BundleData.getString("退出"), "Exit",
                                       0);

    jButtonCancel.setMnemonic('X');

    jButtonCancel.addActionListener(
        new ActionListener() { //process the "Cancel" event
      public void actionPerformed(ActionEvent evt) {
        // Nothing is saved and m_isOK stays false, but values already copied into m_item by
        // vetoableChange are not reverted.
        dispose();
      }
    });

    jButtonCancel.setIWindow(this);

    jButtonCancel.setTabIndex(maxTabIndex + 2);
    panel.add(jButtonCancel);

    panel.setBorder(ABorder.getABorder());

    return panel;
  }

  /**
   * 初始化中心模块
   */
  private void initCenter() {
    centerPanel = new FPanel();
    GridBagLayout centerLayout = new GridBagLayout();

    centerPanel.setLayout(centerLayout);

    // y is both the grid row and the tab index of each editor, and it advances after each row is
    // placed: the Code row is 0 and the Log row is 10.
    int y = 0;

    JLabel codeLabel = new JLabel(BundleData.getString("编号") + ":");
    EditElement codeElement = new EditElement("Code",false,false,50);
    codeElement.addVetoableChangeListener(this);
    codeElement.setTabIndex(y);
    codeElement.setIWindow(this);
    final int labelInset=12;
    codeElement.setValue(m_item.getCode());
    // Each label sits in column 0, right-aligned and not stretched, with a left inset of
    // labelInset.
    centerPanel.add(codeLabel, new GridBagConstraints(0, y, 1, 1, 0, 0,
        GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, labelInset, 5, 5), 0, 0));
    // The editor spans columns 1 and 2 with weightx 1, so it takes the extra width; the final 30
    // is ipady, which adds 30 pixels to its height; y++ moves to the next row only after this add.
    centerPanel.add(codeElement, new GridBagConstraints(1, y++, 2, 1, 1, 0,
        GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 30), 0, 30));


    JLabel nameLabel = new JLabel(BundleData.getString("\u5e10\u5957\u540d") + ":");
    EditElement nameElement = new EditElement("Name",false, false, 50);
    nameElement.addVetoableChangeListener(this);
    nameElement.setTabIndex(y);
    nameElement.setIWindow(this);
    nameElement.setValue(m_item.getName());
    centerPanel.add(nameLabel, new GridBagConstraints(0, y, 1, 1, 0, 0,
        GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, labelInset, 5, 5), 0, 0));
    centerPanel.add(nameElement, new GridBagConstraints(1, y++, 2, 1, 1, 0,
        GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 30), 0, 30));


    JLabel typeLabel = new JLabel(BundleData.getString("\u5e10\u5957\u7c7b\u578b") + ":");
    EditElement typeElement = new EditElement("TypeName",false, false, 50);
    typeElement.addVetoableChangeListener(this);
    // Only the height is forced, copied from nameElement so this row matches the Name row.
    typeElement.setPreferredSize(new Dimension(typeElement.getWidth(),
        nameElement.getHeight()));
    typeElement.setTabIndex(y);
    typeElement.setIWindow(this);
    typeElement.setValue(m_item.getTypeName());

    centerPanel.add(typeLabel, new GridBagConstraints(0, y, 1, 1, 0, 0,
        GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, labelInset, 5, 5), 0, 0));
    centerPanel.add(typeElement, new GridBagConstraints(1, y++, 2, 1, 1, 0,
        GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 30), 0, 30));

    JLabel memoLabel = new JLabel(BundleData.getString("说明") + ":");
    MemoEdit memoElement = new MemoEdit("Memo",false, false, 50);
    memoElement.addVetoableChangeListener(this);
    memoElement.setTabIndex(y);
    memoElement.setIWindow(this);
    memoElement.setValue(m_item.getMemo());
    centerPanel.add(memoLabel, new GridBagConstraints(0, y, 1, 1, 0, 0,
        GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, labelInset, 5, 5), 0, 0));
    centerPanel.add(memoElement, new GridBagConstraints(1, y++, 2, 1, 1, 0,
        GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 30), 0, 30));

    JLabel serverLabel = new JLabel(BundleData.getString("服务器名") + ":");
    ComBox serverElement = new ComBox("ServerName",false, false);
    serverElement.addVetoableChangeListener(this);
    // The server list comes from MachineGather, each entry added as-is.
    Vector temps = MachineGather.getAllMachines();
    int size = temps.size();
    // A null first entry gives an empty choice; vetoableChange turns null into "" for ServerName.
    serverElement.addItem(null);
    for (int i = 0; i < size; i++) {
      serverElement.addItem(temps.get(i));
    }
    serverElement.setValue(m_item.getServerName());
    serverElement.setTabIndex(y);
    serverElement.setIWindow(this);
    serverElement.setPreferredSize(new Dimension(serverElement.getWidth(),
        nameElement.getHeight()));
    centerPanel.add(serverLabel, new GridBagConstraints(0, y, 1, 1, 0, 0,
        GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, labelInset, 5, 5), 0, 0));
    centerPanel.add(serverElement, new GridBagConstraints(1, y++, 2, 1, 1, 0,
        GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 30), 0, 30));

    JLabel typeDataBaseLabel = new JLabel(BundleData.getString("数据库类型") + ":");
    EditElement typeDataBaseElement = new EditElement("TypeDataBase",false, false, 50);
    typeDataBaseElement.addVetoableChangeListener(this);
    typeDataBaseElement.setTabIndex(y);
    typeDataBaseElement.setIWindow(this);
    // The getter is named getTypeDateBase, and the editor's property name is "TypeDataBase";
    // vetoableChange routes "TypeDataBase" to setTypeDateBase.
    typeDataBaseElement.setValue(m_item.getTypeDateBase());
    typeDataBaseElement.setPreferredSize(new Dimension(typeDataBaseElement.
        getWidth(), nameElement.getHeight()));
    centerPanel.add(typeDataBaseLabel, new GridBagConstraints(0, y, 1, 1, 0, 0,
        GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, labelInset, 5, 5), 0, 0));
    centerPanel.add(typeDataBaseElement, new GridBagConstraints(1, y++, 2, 1, 1, 0,
        GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 30), 0, 30));

    JLabel dataBaseLabel = new JLabel(BundleData.getString("数据库名") + ":");
    EditElement DataBaseElement = new EditElement("DataBase",false, false, 50);
    DataBaseElement.addVetoableChangeListener(this);
    DataBaseElement.setTabIndex(y);
    DataBaseElement.setIWindow(this);
    DataBaseElement.setValue(m_item.getDataBaseName());
    centerPanel.add(dataBaseLabel, new GridBagConstraints(0, y, 1, 1, 0, 0,
        GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, labelInset, 5, 5), 0, 0));
    centerPanel.add(DataBaseElement, new GridBagConstraints(1, y++, 2, 1, 1, 0,
        GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 30), 0, 30));
    JLabel userLabel = new JLabel(BundleData.getString("用户名") + ":");
    EditElement userElement = new EditElement("UserName",false, false, 50);
    userElement.addVetoableChangeListener(this);
    userElement.setTabIndex(y);
    userElement.setIWindow(this);
    userElement.setValue(m_item.getDataBaseUser());

    centerPanel.add(userLabel, new GridBagConstraints(0, y, 1, 1, 0, 0,
        GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, labelInset, 5, 5), 0, 0));
    centerPanel.add(userElement, new GridBagConstraints(1, y++, 2, 1, 1, 0,
        GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 30), 0, 30));

    JLabel pwdLabel = new JLabel(BundleData.getString("用户密码") + ":");
    PasswordEdit pwdElement = new PasswordEdit("PWD",false, false, 50);
    pwdElement.addVetoableChangeListener(this);
    pwdElement.setTabIndex(y);
    pwdElement.setIWindow(this);
    pwdElement.setValue(m_item.getDataBasePWD());

    centerPanel.add(pwdLabel, new GridBagConstraints(0, y, 1, 1, 0, 0,
        GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, labelInset, 5, 5), 0, 0));
    centerPanel.add(pwdElement, new GridBagConstraints(1, y++, 2, 1, 1, 0,
        GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 30), 0, 30));

    JLabel pathLabel = new JLabel(BundleData.getString("数据库文件路径") + ":");
    pathElement.addVetoableChangeListener(this);
    pathElement.setTabIndex(y);
    pathElement.setIWindow(this);
    // Read-only, so the path changes only through the ">>" button beside it.
    pathElement.setEditable(false);
    pathElement.setValue(m_item.getDataBasePath());
    pathElement.setPreferredSize(new Dimension(pathElement.getWidth(),nameElement.getHeight()));

    CommButton but = new CommButton(">>");
    but.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
         // The chosen path goes to the field for display and directly into the item; a cancelled
         // chooser writes "".
         String path = getPath();
         pathElement.setValue(path);
         m_item.setDataBasePath(path);
       }
     });
    but.setPreferredSize(new Dimension(but.getWidth(),nameElement.getHeight()));

    centerPanel.add(pathLabel, new GridBagConstraints(0, y, 1, 1, 0, 0,
        GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, labelInset, 5, 5), 0, 0));
    // Path rows split the two columns: the field takes column 1 with no insets or padding, and the
    // button takes column 2 with the row spacing and padding.
    centerPanel.add(pathElement, new GridBagConstraints(1,y, 1, 1, 1, 0,
        GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    centerPanel.add(but, new GridBagConstraints(2, y++, 1, 1, 0, 0,
       GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 30), 0, 30));

    JLabel logLabel = new JLabel(BundleData.getString("日志文件路径") + ":");
    logElement.addVetoableChangeListener(this);
    logElement.setTabIndex(y);
    logElement.setIWindow(this);
    logElement.setEditable(false);
    logElement.setValue(m_item.getDataBaseLog());
    logElement.setPreferredSize(new Dimension(logElement.getWidth(), nameElement.getHeight()));

    CommButton but2 = new CommButton(">>");
    but2.setPreferredSize(new Dimension(but2.getWidth(), nameElement.getHeight()));
    but2.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
         String path = getPath();
         logElement.setValue(path);
         m_item.setDataBaseLog(path);
       }
     });

    centerPanel.add(logLabel, new GridBagConstraints(0, y, 1, 1, 0, 0,
        GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, labelInset, 5, 5), 0, 0));
    centerPanel.add(logElement, new GridBagConstraints(1,y, 1, 1, 1, 0,
        GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    // y is not advanced because this is the last row.
    centerPanel.add(but2, new GridBagConstraints(2, y, 1, 1, 0, 0,
        GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 30), 0, 30));
  }

  /**
   * 初始化本Panel
   */
  private void initPanel() {
    // The content pane is used as the root panel; its preferred size of 460 by 550 sets the
    // dialog's packed size.
    curPanel = (JPanel) this.getContentPane();
    curPanel.setPreferredSize(new Dimension(460, 550));
    curPanel.setLayout(new BorderLayout());

    initCenter();

    // initCenter has already run, so centerPanel is ready when it is added; the buttons go along
    // the bottom edge.
    curPanel.add(initButtonPanel(), BorderLayout.SOUTH);
    curPanel.add(centerPanel, BorderLayout.CENTER);
    setOpenState();
  }

  public boolean isOK(){return m_isOK;}
  /**
   * 保存数据
   */
  private void saveValue() {
    try {
      m_item.save();
      m_isOK =true;
    }
    catch (Exception ex) {
      // A failed save is reported in an error dialog with the exception's message, and m_isOK
      // keeps its earlier value.
      JOptionPane.showMessageDialog(this, Misc.message(ex),
                                    BundleData.getString("错误"),
                                    JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Never vetoes: every change is accepted and copied into m_item. The item state is set to 1 even
   * when the property name matches no branch. String values are trimmed first, for example " A01 "
   * becomes "A01". For fields other than ServerName, a null value is stored as the text "null" by
   * String.valueOf.
   */
  public void vetoableChange(PropertyChangeEvent e) throws PropertyVetoException {
    String name = e.getPropertyName();
    Object value = e.getNewValue();
    m_item.setState(1);

    if (value instanceof String) {
      value = String.valueOf(value).trim();
    }

    if (name.equalsIgnoreCase("Code")) {
      m_item.setCode(String.valueOf(value));
    }
    else if (name.equalsIgnoreCase("Name")) {
      m_item.setName(String.valueOf(value));
    }
    else if (name.equalsIgnoreCase("Memo")) {
      m_item.setMemo(String.valueOf(value));
    }
    else if (name.equalsIgnoreCase("TypeName")) {
      m_item.setTypeName(String.valueOf(value));
    }
    else if (name.equalsIgnoreCase("ServerName")) {
      // An empty choice in the server combo box arrives as null and is stored as "".
      m_item.setServerName(null == value ? "" : String.valueOf(value));
    }
    else if (name.equalsIgnoreCase("TypeDataBase")) {
      m_item.setTypeDateBase(String.valueOf(value));
    }
    else if (name.equalsIgnoreCase("Log")) {
      m_item.setDataBaseLog(String.valueOf(value));
    }
    else if (name.equalsIgnoreCase("Path")) {
      m_item.setDataBasePath(String.valueOf(value));
    }
    else if (name.equalsIgnoreCase("UserName")) {
      m_item.setDataBaseUser(String.valueOf(value));
    }
    else if (name.equalsIgnoreCase("PWD")) {
      m_item.setDataBasePWD(String.valueOf(value));
    }
    else if (name.equalsIgnoreCase("DataBase")) {
      m_item.setDataBaseName(String.valueOf(value));
    }
    // Marks the window's context as changed and lets the toolbar update its enabled buttons from
    // that flag.
    Env.setContext(ctx, "#DATACHANGED#", 1);
    changeToolbarEnable2("#DATACHANGED#");
  }
}
