/*
 * Builds the system-monitoring menu and its items, with text taken from the resource bundle. The
 * constructor keeps the frame it is given, sets the menu's own label and the mnemonic 'S' through
 * GuiTools.setMenu, and then calls initMenu to add the entries. initMenu creates twelve items in
 * four groups (3, 2, 3 and 4 entries), with a separator between each group. Each label is the
 * localized string followed by its mnemonic letter in parentheses.
 */
package com.braleria.design.main;

import com.braleria.gui.Util.GuiTools;
import com.braleria.model.Util.BundleData;
import com.braleria.model.baseGui.AMenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

public class SystemManage extends AMenu {
  /**
   * Typed as Object, so any kind of frame can be passed in; this class only stores it.
   */
  protected Object m_mainFrame;

  public SystemManage(Object mainFrame) {
    this.m_mainFrame = mainFrame;
    GuiTools.setMenu(this, BundleData.getString("系统监控")+"(S)", 'S');
    initMenu();
  }
  /**
   * Public and called from the constructor; since add appends, calling it again would add a second
   * copy of every item and separator.
   */
  public void initMenu()
  {
      //界面装载执行效率
      JMenuItem jItem = GuiTools.getMenuItem(BundleData.getString("界面装载执行效率")+"(T)",'T', KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "System");
      // Only the first item gets an accelerator (F1 with no modifier keys) and the tag "System";
      // every later item passes a null accelerator and the tag "OnLine".
      jItem.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent evt) {
      }});
      add(jItem);
      //保存执行效率
      jItem = GuiTools.getMenuItem(BundleData.getString("保存执行效率")+"(O)", 'O', null, "OnLine");
      jItem.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent evt) {
      }});
      add(jItem);
      //过程执行效率
      jItem = GuiTools.getMenuItem(BundleData.getString("过程执行效率")+"(O)", 'O', null, "OnLine");
      jItem.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent evt) {
      }});
      add(jItem);
      // Each group break needs a fresh JSeparator, because a Swing component can have only one
      // parent; re-adding one instance would move it instead of adding another.
      JSeparator j21 = new JSeparator();
      add(j21);
      //客户端使用情况
      jItem = GuiTools.getMenuItem(BundleData.getString("客户端使用情况")+"(O)", 'O', null, "OnLine");
      jItem.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent evt) {
      }});
      add(jItem);
      //用户使用情况
      jItem = GuiTools.getMenuItem(BundleData.getString("用户使用情况")+"(O)", 'O', null, "OnLine");
      jItem.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent evt) {
      }});
      add(jItem);
      // The j21 variable is reused, but a new separator is created each time for the reason given
      // above.
      j21 = new JSeparator();
      add(j21);
      //黑名单IP维护
      jItem = GuiTools.getMenuItem(BundleData.getString("黑名单IP维护")+"(O)", 'O', null, "OnLine");
      jItem.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent evt) {
      }});
      add(jItem);
      //客户工作站维护
      jItem = GuiTools.getMenuItem(BundleData.getString("客户工作站维护")+"(O)", 'O', null, "OnLine");
      jItem.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent evt) {
      }});
      add(jItem);
      //运行参数维护
      jItem = GuiTools.getMenuItem(BundleData.getString("运行参数维护")+"(O)", 'O', null, "OnLine");
      jItem.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent evt) {
      }});
      add(jItem);
      j21 = new JSeparator();
      add(j21);
      //内存使用分析
      jItem = GuiTools.getMenuItem(BundleData.getString("内存使用分析")+"(O)", 'O', null, "OnLine");
      jItem.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent evt) {
      }});
      add(jItem);
      //编辑错误日志分析
      jItem = GuiTools.getMenuItem(BundleData.getString("编辑错误日志分析")+"(O)", 'O', null, "OnLine");
      jItem.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent evt) {
      }});
      add(jItem);
      //编辑动作错误日志分析
      jItem = GuiTools.getMenuItem(BundleData.getString("编辑动作错误日志分析")+"(O)", 'O', null, "OnLine");
      jItem.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent evt) {
      }});
      add(jItem);
      //过程错误日志分析
      jItem = GuiTools.getMenuItem(BundleData.getString("过程错误日志分析")+"(O)", 'O', null, "OnLine");
      jItem.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent evt) {
      }});
      add(jItem);
  }
}
