/*
 * Builds the single Edit menu and a matching toolbar for the form designer. The menu, edit panel
 * and frame are static: the first getMenu call fixes the frame and panel, and later arguments are
 * ignored until dispose clears them. Each item delegates to the edit panel or its FormPanelData.
 * For edit forms it also adds title and body field items, a group submenu that initTabFromMenu
 * rebuilds, and Save As for bill headers.
 */
package com.braleria.design.designGui.menu;

import com.braleria.design.designGui.DesignMainFrame;
import com.braleria.design.designGui.Setting.BillFormSaveAs;
import com.braleria.design.designGui.Setting.FormPanelData;
import com.braleria.gui.Util.GuiTools;
import com.braleria.gui.mainEdit.EditPanel;
import com.braleria.model.Util.BundleData;
import com.braleria.model.baseGui.AMenu;
import com.braleria.model.baseGui.AMenuItem;
import com.braleria.model.billModel.BillModel;
import com.braleria.model.billModel.FormModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

public class EditMenu
    extends AMenu {
  /**
   * Static, so every listener reads the panel current at click time; dispose sets it to null.
   */
  private static EditPanel editPanel = null;
  /**
   * Cast from the panel's data, so that data must be a FormPanelData or construction throws
   * ClassCastException.
   */
  private FormPanelData fromData = null;
  private JMenu jMenuTab = null;
  private static DesignMainFrame m_frame = null;
  private static EditMenu menu = null;

  private EditMenu(DesignMainFrame frame, EditPanel GuiPanel) {
    editPanel = GuiPanel;
    m_frame = frame;
    fromData = (FormPanelData) editPanel.getPanelData();
    initMenu();
  }

  public static void dispose() {
    menu = null;
    editPanel = null;
    m_frame = null;
  }

  protected void finalize() throws Throwable {
    jMenuTab = null;
    super.finalize();
  }

  /**
   * Lazy creation without synchronization; frame and panel are used only when no menu exists yet.
   */
  public static EditMenu getMenu(DesignMainFrame frame, EditPanel GuiPanel) {
    if (null == menu) {
      menu = new EditMenu(frame, GuiPanel);
    }
    return menu;
  }

  /**
   * Each call builds a fresh toolbar whose buttons act through the static editPanel and this
   * menu's fromData.
   */
  public JToolBar getToolBar() {
    JToolBar toolbar = new JToolBar();

    JButton jButtonOpen = null;
    jButtonOpen = GuiTools.getToolbar32Button(BundleData.getString("删除"),
                                              BundleData.getString("删除") +
                                              "(ctrl-del)", "Delete",
                                              0);
    jButtonOpen.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        editPanel.delete();
      }
    });
    toolbar.add(jButtonOpen);

    jButtonOpen = GuiTools.getToolbar32Button(BundleData.getString("全选"),
                                              BundleData.getString("全选") +
                                              "(ctrl-A)", "SelectAll",
                                              0);
    jButtonOpen.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        editPanel.selectAll();
      }
    });
    toolbar.add(jButtonOpen);

    jButtonOpen = GuiTools.getToolbar32Button(BundleData.getString("属性"),
                                              BundleData.getString("属性") +
                                              "(ctrl-P)", "Property",
                                              0);
    jButtonOpen.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        editPanel.setProperty();
      }
    });
    toolbar.add(jButtonOpen);

    jButtonOpen = GuiTools.getToolbar32Button(BundleData.getString("重载"),
                                              BundleData.getString("重载") +
                                              "(F5)", "Refurbish",
                                              0);
    jButtonOpen.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        editPanel.getPanelData().Refurbish();
      }
    });
    toolbar.add(jButtonOpen);

    // Only edit forms get the field-list button. Its label and icon depend on whether the form has
    // a body, but both open showTitleField.
    if (fromData.isEditForm()) {
      if (fromData.isHaveBody()) {
        jButtonOpen = GuiTools.getToolbar32Button(BundleData.getString("表头项目"),
            BundleData.getString("表头项目") + "(F6)", "TitleData",
            0);
      }
      else {
        jButtonOpen = GuiTools.getToolbar32Button(BundleData.getString("数据项目"),
            BundleData.getString("数据项目") + "(F6)", "BodyDataItem",
            0);

      }
      jButtonOpen.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          fromData.showTitleField();
        }
      });
      toolbar.add(jButtonOpen);

    }
    return toolbar;
  }

  /**
   * Reached only from initMenu, and only when fromData is an edit form.
   */
  private void initEditForm() {
    JMenuItem jMenuItem = null;
    if (fromData.isHaveBody()) {
      jMenuItem = GuiTools.getMenuItem(BundleData.getString("表头项目") + "(T)",
                                       'T',
                                       KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0),
                                       "TitleItem");

    }
    else {
      jMenuItem = GuiTools.getMenuItem(BundleData.getString("数据项目") + "(T)",
                                       'T',
                                       KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0),
                                       "DataItem");
    }
    jMenuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        fromData.showTitleField();
      }
    });
    add(jMenuItem);

    //表体项目
    if (fromData.isHaveBody()) {
      jMenuItem = GuiTools.getMenuItem(BundleData.getString("表体项目") + "(B)",
                                       'B',
                                       KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0),
                                       "BodyDataItem");
      jMenuItem.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          fromData.showBodyField();
          // Repaints so the design panel reflects the change after the body field list is shown.
          editPanel.repaint();
        }
      });
      add(jMenuItem);

    }

    // initTabFromMenu dereferences jMenuTab, so it relies on this having run.
    jMenuTab = new AMenu();
    jMenuTab.setText(BundleData.getString("选择分组"));
    add(jMenuTab);
    initTabFromMenu(m_frame.getFormModel().getFieldGroups2());

    // Save As is offered only for bill models while the frame is not in body mode.
    if ( (m_frame.getFormModel() instanceof BillModel) &&
        !m_frame.isBody()) {
      jMenuItem = GuiTools.getMenuItem(BundleData.getString("另保存") + "(S)",
                                       'S',
                                       KeyStroke.getKeyStroke(KeyEvent.VK_S,
          KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK),
                                       "SaveAs");
      jMenuItem.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          BillModel bill = (BillModel) m_frame.getFormModel();
          new BillFormSaveAs(m_frame,
                             true, bill,
                             false);
          // The dialog is created modal. After it returns, the panel's form file is pointed at the
          // bill's current form file.
          editPanel.getPanelData().getFormFile().setFile(bill.getFormFile());
        }
      });
      add(jMenuItem);
    }
  }

  private void initMenu() {
    GuiTools.setMenu(this, BundleData.getString("编辑") + "(E)", 'E');
    //页属性
    JMenuItem jMenuItem = GuiTools.getMenuItem(BundleData.getString("属性") +
                                               "(P)", 'P',
                                               KeyStroke.
                                               getKeyStroke(KeyEvent.VK_F3, 0),
                                               "Property");
    jMenuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        editPanel.setProperty();
      }
    });
    add(jMenuItem);

    //删除
    jMenuItem = GuiTools.getMenuItem(BundleData.getString("删除") + "(D)", 'D',
                                     KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,
        0),
                                     "Delete");
    jMenuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        editPanel.delete();
      }
    });
    add(jMenuItem);

    //全选
    jMenuItem = GuiTools.getMenuItem(BundleData.getString("全选") + "(A)", 'A',
                                     KeyStroke.
                                     getKeyStroke(KeyEvent.VK_A,
                                                  KeyEvent.CTRL_DOWN_MASK),
                                     "SelectAll");
    jMenuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        editPanel.selectAll();
      }
    });
    add(jMenuItem);

    //重载
    jMenuItem = GuiTools.getMenuItem(BundleData.getString("重载") + "(R)", 'R',
                                     KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0),
                                     "Refurbish");
    jMenuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        editPanel.getPanelData().Refurbish();
      }
    });
    add(jMenuItem);

    //重新产生
    JMenuItem jMenuItemCreate = GuiTools.getMenuItem(BundleData.getString(
        "重新产生") + "(P)", 'P',
        KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0), "Property");
    jMenuItemCreate.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        // Rebuilds the form layout through FormPanelData (F8).
        fromData.initFormXml();
      }
    });
    add(jMenuItemCreate);

    JSeparator jSeparator21 = new JSeparator();
    add(jSeparator21);
    //文本
    jMenuItem = GuiTools.getMenuItem(BundleData.getString("插入文本") + "(T)", 'T',
                                     KeyStroke.getKeyStroke(KeyEvent.VK_T, 0),
                                     "Text");
    jMenuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        editPanel.getPanelData().addTextInPanel();
      }
    });
    add(jMenuItem);
    //图片
    jMenuItem = GuiTools.getMenuItem(BundleData.getString("插入图片") + "(I)", 'I',
                                     KeyStroke.getKeyStroke(KeyEvent.VK_I, 0),
                                     "Image");
    jMenuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        editPanel.getPanelData().addImageInPanel();
      }
    });
    add(jMenuItem);

    jSeparator21 = new JSeparator();
    add(jSeparator21);

    // The edit-form items, the group submenu and Save As are added only for edit forms.
    if ( (null != fromData) && fromData.isEditForm()) {
      initEditForm();
    }

  }

  /**
   * Hides the submenu, then rebuilds it from the group numbers passed in. These must be Integer
   * objects, or the cast below throws.
   */
  public void initTabFromMenu(Vector groups) {
    jMenuTab.setVisible(false);
    // By operator precedence this reads (bill model and body mode) or any FormModel; other cases
    // leave the submenu hidden.
    if ( (m_frame.getFormModel() instanceof BillModel) &&
        m_frame.isBody() || (m_frame.getFormModel() instanceof FormModel)
        ) {
      jMenuTab.removeAll();
      int size = groups.size();
      // Exactly one group hides the submenu. An empty list passes this check and leaves a visible
      // submenu with no items.
      if (size == 1) {
        jMenuTab.setVisible(false);
        return;
      }
      jMenuTab.setVisible(true);
      for (int i = 0; i < size; i++) {
        int group = ( (Integer) groups.get(i)).intValue();
        JMenuItem jMenuItem = new AMenuItem();
        jMenuItem.setText(BundleData.getString("选择分组") + group);
        jMenuItem.setName(String.valueOf(group));
        jMenuItem.setIconTextGap(19);
        // The group number is carried as the action command. For group 2, the item's name and
        // command are "2", and the click handler parses this back to 2 for initFormXml.
        jMenuItem.setActionCommand(String.valueOf(group));
        jMenuItem.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
            String group = evt.getActionCommand();
            int intgroup = Integer.parseInt(group);
            fromData.initFormXml(intgroup);
          }
        });
        jMenuTab.add(jMenuItem);
      }
      jMenuTab.setVisible(true);
    }
  }
}
