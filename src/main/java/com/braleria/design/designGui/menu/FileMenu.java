/*
 * Provides the single File menu with Save (F2) and Exit (Ctrl-Q), and a static factory for a
 * toolbar with one Save button. The edit panel and frame that the menu items act on are static and
 * set only by getToolBar, so getToolBar must be called before a menu item fires. dispose clears
 * the menu and both references, so the next getMenu builds a new menu.
 */
package com.braleria.design.designGui.menu;

import com.braleria.gui.Util.GuiTools;
import com.braleria.model.Util.BundleData;
import com.braleria.model.baseGui.AMenu;
import com.braleria.model.panel.EditSimple;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

public class FileMenu
    extends AMenu {
  private static FileMenu menu = null;
  /**
   * Shared by the menu items and toolbar buttons; the most recent getToolBar call decides which
   * panel Save acts on.
   */
  private static EditSimple editPanel = null;
  private static JFrame m_frame = null;

  private FileMenu() {
    initMenu();
  }

  public static void dispose() {
    menu = null;
    editPanel = null;
    m_frame = null;
  }

  public static FileMenu getMenu() {
    if (null == menu) {
      menu = new FileMenu();
    }
    return menu;
  }

  /**
   * Each call overwrites the shared panel and frame, then returns a new toolbar.
   */
  public static JToolBar getToolBar(EditSimple GuiPanel, JFrame frame) {
       editPanel = GuiPanel;
       m_frame = frame;
       JToolBar toolbar = new JToolBar();

       JButton jButtonOpen = GuiTools.getToolbar32Button(BundleData.getString("保存"),
                                                         BundleData.getString("保存") +
                                                         "(F2)", "Save",
                                                         0);
       jButtonOpen.setMnemonic('S');
       jButtonOpen.addActionListener(new ActionListener() {
             public void actionPerformed(ActionEvent evt) {
               // Saving goes through the panel's data object, the same path as the menu's Save
               // item.
               editPanel.getPanelData().saveFormData();
             }
           });
       toolbar.add(jButtonOpen);

       return toolbar;
     }

  private void initMenu() {
    GuiTools.setMenu(this, BundleData.getString("文件") +"(F)", 'F');
    //保存
    JMenuItem jMenuItem = GuiTools.getMenuItem(BundleData.getString("保存") + "(S)",
                                               'S',
                                               KeyStroke.getKeyStroke(KeyEvent.
        VK_F2, 0), "Save");
    jMenuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        editPanel.getPanelData().saveFormData();
      }
    });
    add(jMenuItem);

    //退出
    jMenuItem = GuiTools.getMenuItem(BundleData.getString("退出") + "(Q)", 'Q',
                                     KeyStroke.getKeyStroke(KeyEvent.VK_Q,
        KeyEvent.CTRL_DOWN_MASK), "Exit");
    jMenuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        // Disposes the frame last passed to getToolBar.
        m_frame.dispose();
      }
    });
    add(jMenuItem);
  }
}
