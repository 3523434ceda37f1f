package com.braleria.design.main;

import com.braleria.design.account.AccountDialog;
import com.braleria.design.account.LnkAccountDialog;
import com.braleria.design.account.OrganEdit;
import com.braleria.design.database.AConnlDialog;
import com.braleria.design.database.TableModelDailog;
import com.braleria.gui.Util.GuiTools;
import com.braleria.gui.panel.ArchesDialog;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.WindowManager;
import com.braleria.model.baseGui.AMenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

/**
 * Builds the database menu of the designer: connections, table management, account sets,
 * organisations and the account sets of each organisation. Each window opens once; choosing it
 * again brings the open one to the front.
 */
@SuppressWarnings("serial")
public class DataBaseManage extends AMenu {
  protected JFrame m_mainFrame;

  public DataBaseManage(JFrame mainFrame) {
    this.m_mainFrame = mainFrame;
    GuiTools.setMenu(this, BundleData.getString("数据库管理")+"(D)", 'D');
    initMenu();
  }

  private void addItem(String title, char key, String icon, final String formkey) {
    JMenuItem jItem = GuiTools.getMenuItem(BundleData.getString(title)+"("+key+")", key, null, icon);
    jItem.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent evt) {
      openDialog(formkey);
    }});
    add(jItem);
  }

  public void initMenu()
  {
      //数据连接定义
      addItem("数据连接定义", 'C', "DataBase", "AConnl");
      //数据库表管理
      addItem("数据库表管理", 'T', "Table", "TableModel");
      add(new JSeparator());
      //帐套管理
      addItem("帐套管理", 'A', "Account", "Account");
      //组织结构
      addItem("组织结构", 'O', "Organ", "Organ");
      //组织帐套维护
      addItem("组织帐套维护", 'L', "LnkAccount", "LnkAccount");
  }

  private void openDialog(String formkey) {
    if (WindowManager.isExist(formkey)) {
      WindowManager.getWindow(formkey).setVisible(true);
      WindowManager.getWindow(formkey).toFront();
      return;
    }
    ArchesDialog dialog;
    if (formkey.equals("AConnl")) {
      // Shows itself when built.
      new AConnlDialog(m_mainFrame, false);
      return;
    } else if (formkey.equals("TableModel")) {
      dialog = new TableModelDailog(m_mainFrame, false);
    } else if (formkey.equals("Account")) {
      dialog = new AccountDialog(m_mainFrame, false);
    } else if (formkey.equals("Organ")) {
      dialog = new OrganEdit(m_mainFrame, false);
    } else {
      dialog = new LnkAccountDialog(m_mainFrame, false);
    }
    dialog.setHelpCtxID(formkey);
    dialog.setFormID(formkey, true);
  }
}
