/*
 * A dialog for changing the function that one menu entry points to. Both constructors store the
 * list item and call initPanel. initPanel loads an AhMenu from the item's key and system IDs,
 * builds a single editor that fits the item's operation type, and adds OK and Exit buttons. When
 * the editor's value changes, vetoableChange writes the selected ID back into the menu. OK saves
 * the menu and closes the dialog, and isOK reports whether that save succeeded. Exit only closes
 * it.
 */
package com.braleria.design.mainEdit;

import com.braleria.gui.Util.GuiTools;
import com.braleria.gui.element.editElement.CommButton;
import com.braleria.gui.element.editElement.SystemTextRef;
import com.braleria.gui.panel.ArchesDialog;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Env;
import com.braleria.model.Util.Misc;
import com.braleria.model.baseGui.FPanel;
import com.braleria.model.dataModel.AhMenu;
import com.braleria.model.mainModel.MainListItem;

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

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

/**
 * 菜单设定对话框
 */
public class AMenuSetDialog extends ArchesDialog implements VetoableChangeListener {
  //对话框中央部分
  private JPanel centerPanel = null;
  //当前活动的面板
  private JPanel curPanel = null;
  //菜单对话框中央部分编辑项
  private SystemTextRef editElement;

  //菜单项对象
  private MainListItem m_menuItem = null;
  //菜单对象
  private AhMenu m_menu = null;
  //是否成功
  private boolean m_isOK = false;

  /**
   * 菜单对话框构造函数
   * @param frame 父窗口
   * @param menuItem 菜单项
   */
  public AMenuSetDialog(JDialog frame, MainListItem menuItem) {
    super(frame, true);
    //初始化
    m_menuItem = menuItem;
    // Must come after m_menuItem is assigned, because initPanel and initCenter read it.
    initPanel();
  }
  /**
   * 菜单对话框构造函数
   * @param frame 父窗口
   * @param menuItem 菜单项
   */
  public AMenuSetDialog(JFrame frame, MainListItem menuItem) {
    super(frame, true);
    //初始化
    m_menuItem = menuItem;
    initPanel();
  }
  /**
   * 系统退出时，将所有面板的对象引用千万清除
   */
  public void disposePanel() {
    // Empties the content pane and drops both panel references; centerPanel is not emptied
    // separately because it is a child of curPanel.
    if (null != this.curPanel) this.curPanel.removeAll();
    this.curPanel = null;
    if (null != this.centerPanel) this.centerPanel = null;
  }
  /**
   * 初始化按纽面板
   * @return 按扭面板
   */
  private JPanel initButtonPanel() {
    JPanel buttonPanel = new FPanel();
    buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 0));
    // The editor takes tab index 0 in initCenter, so the buttons get 4 (OK) and 5 (Exit) from this
    // base of 2.
    int maxTabIndex = 2;
    //确认按钮
    CommButton jButtonOK = com.braleria.gui.Util.GuiTools.getButton(BundleData.getString("确定"), BundleData.getString("确定"), "Ok", 1);
    jButtonOK.setMnemonic('K');
    jButtonOK.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        // dispose runs whether or not the save succeeded; after a failed save the error box is
        // shown first and m_isOK stays false.
        saveValue();
        dispose();
      }
    });
    jButtonOK.setIWindow(this);
    jButtonOK.setTabIndex(maxTabIndex+2);
    buttonPanel.add(jButtonOK);
    //取消按钮
    CommButton jButtonCancel = null;
    jButtonCancel = com.braleria.gui.Util.GuiTools.getButton(BundleData.getString("退出"), BundleData.getString("退出"), "Exit",  0);
    jButtonCancel.setMnemonic('X');
    jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        dispose();
      }
    });
    jButtonCancel.setIWindow(this);
    jButtonCancel.setTabIndex(maxTabIndex+3);
    buttonPanel.add(jButtonCancel);
    //边界
    buttonPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    return buttonPanel;
  }
  /**
   * 初始化对话框中央部分面板
   */
  private void initCenter() {
    centerPanel = new FPanel();
    GridBagLayout centerLayout = new GridBagLayout();
    centerPanel.setLayout(centerLayout);
    int y = 0;

    JLabel jb = new JLabel(BundleData.getString("功能选择") + ":");
    //菜单对象
    int typeOperation = m_menuItem.getTypeOperation();
    if (typeOperation == 2) {
      // The name "EditFunction" given here is the property name vetoableChange checks for, so the
      // two must stay the same.
      editElement = new SystemTextRef("EditFunction", this, 4, m_menu.getListID(), m_menu.getTitle(), "idbill>0");
    } else
    if (typeOperation == 3) {
      editElement = new SystemTextRef("EditFunction", this, 4, m_menu.getListID(), m_menu.getTitle(), "idedit>0");
    } else
    if (typeOperation == 4) {
      editElement = new SystemTextRef("EditFunction", this, 3, m_menu.getReportID(), m_menu.getTitle(), "");
    } else
    if (typeOperation == 5) {
      editElement = new SystemTextRef("EditFunction", this, 5, m_menu.getProcessID(), m_menu.getTitle(), "");
    } else
    if (typeOperation == 6) {
      editElement = new SystemTextRef("EditFunction", this, 7, m_menu.getEditID(), m_menu.getTitle(), "");
    }
    // Registers this dialog so that each selection in the editor reaches vetoableChange.
    editElement.addVetoableChangeListener(this);
    editElement.setTabIndex(y);
    editElement.setIWindow(this);
    // The editor starts by showing the menu's title, not its numeric ID.
    editElement.setValue(m_menu.getTitle());
    centerPanel.add(jb, new GridBagConstraints(0, y, 1, 1, 0.0, 0.0
        , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 12, 5, 5), 0, 0));
    // y++ moves to the next grid row. Weight 1.0 lets the editor take the extra width, and ipady
    // 30 makes it 30 pixels taller than its preferred height.
    centerPanel.add(editElement, new GridBagConstraints(1, y++, 2, 1, 1.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 30), 0, 30));
  }
  /**
   * 该对话框初始化
   */
  private void initPanel() {
    //菜单对象
    m_menu = new AhMenu(m_menuItem.getKeyID(), m_menuItem.getSystemID());
    //窗口标题
    setTitle(BundleData.getString("菜单修改"));
    //获取内容面板对象
    curPanel = (JPanel) getContentPane();
    // Sets the preferred content size to 250 by 100 pixels; the layout managers then place the
    // button bar and editor inside it.
    curPanel.setPreferredSize( new Dimension( 250, 100 ) );
    //布局
    curPanel.setLayout(new BorderLayout());
    //初始化面板内容
    initCenter();
    //将各部分装配
    curPanel.add(initButtonPanel(), BorderLayout.SOUTH);
    curPanel.add(centerPanel, BorderLayout.CENTER);
    //设置打开状态
    setOpenState();
  }
  /**
   * 是否成功
   */
  public boolean isOK() {
    // True only after m_menu.save() has returned without throwing; it stays false after Exit or a
    // failed save.
    return m_isOK;
  }
  /**
   * 保存数据
   */
  private void saveValue() {
    try {
      //保存数据
      m_menu.save();
      //已成功
      m_isOK = true;
    }
    catch(Exception e) {
      // The message text comes from Misc.message(e); m_isOK is left unchanged, so callers still
      // see false.
      JOptionPane.showMessageDialog(this,  Misc.message(e),  BundleData.getString("错误"),  JOptionPane.ERROR_MESSAGE);
    }
  }
  /**
   * 编辑项改变时更新菜单对象
   */
  public void vetoableChange(PropertyChangeEvent e) throws PropertyVetoException {
    String pName = e.getPropertyName();
    Object value = e.getNewValue();
    // String values are trimmed before they are used.
    if (value instanceof String) value = String.valueOf(value).trim();
    // Compared without regard to case against the name the editor was created with.
    if(pName.equalsIgnoreCase("EditFunction")) {
      //菜单处理
      int typeOperation = m_menuItem.getTypeOperation();
      // Each branch writes back to the same AhMenu field that initCenter read for that type, so
      // types 2 and 3 both update the list ID.
      if (typeOperation == 2) {
        m_menu.setListID((Integer) value);
        m_menu.setSourceSystemID(editElement.getSystemID());
      } else
      if (typeOperation == 3) {
        m_menu.setListID((Integer) value);
        m_menu.setSourceSystemID(editElement.getSystemID());
      } else
      if (typeOperation == 4) {
        m_menu.setReportID((Integer) value);
        m_menu.setSourceSystemID(editElement.getSystemID());
      } else
      if (typeOperation == 5) {
        m_menu.setProcessID((Integer) value);
        m_menu.setSourceSystemID(editElement.getSystemID());
      } else
      if (typeOperation == 6) {
        m_menu.setEditID((Integer) value);
        m_menu.setSourceSystemID(editElement.getSystemID());
      }
      //来源单据ID
      m_menu.setSourceSystemID(editElement.getSystemID());
    }
    //数据改变
    Env.setContext(ctx, "#DATACHANGED#", 1);
    // This call, and the #DATACHANGED# flag set just above it, run for every property name, not
    // only EditFunction, so any change from the editor counts as a data change.
    changeToolbarEnable2("#DATACHANGED#");
  }
}
