/*
 * Fills the designer's database menu with five items in two groups, each opening its window under
 * a form key through WindowMenu.
 */
package com.braleria.design.main;

import com.braleria.design.account.AccountDialog;
import com.braleria.design.account.LnkAccountDialog;
import com.braleria.design.account.OrganEdit;
import com.braleria.design.database.AConnlDialog;
import com.braleria.design.database.TableModelDailog;
import com.braleria.gui.panel.ArchesDialog;

import javax.swing.JFrame;
import javax.swing.JSeparator;

/**
 * Builds the database menu of the designer: connections, table management, account sets,
 * organisations and the account sets of each organisation.
 */
@SuppressWarnings("serial")
public class DataBaseManage extends WindowMenu {

  public DataBaseManage(JFrame mainFrame) {
    // 'D' is the menu's key letter, shown in brackets after the title.
    super(mainFrame, "数据库管理", 'D');
    initMenu();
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

  /**
   * Maps a form key to a new non-modal dialog owned by the main frame. Any key not matched above,
   * which from this menu is only LnkAccount, gets a LnkAccountDialog.
   */
  protected ArchesDialog newDialog(String formkey) {
    if (formkey.equals("AConnl")) {
      return new AConnlDialog(m_mainFrame, false);
    } else if (formkey.equals("TableModel")) {
      return new TableModelDailog(m_mainFrame, false);
    } else if (formkey.equals("Account")) {
      return new AccountDialog(m_mainFrame, false);
    } else if (formkey.equals("Organ")) {
      return new OrganEdit(m_mainFrame, false);
    }
    return new LnkAccountDialog(m_mainFrame, false);
  }
}
