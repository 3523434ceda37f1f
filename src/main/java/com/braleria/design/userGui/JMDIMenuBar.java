/*
 * Menu bar for the MDI main window with settings, tools, window and help menus, which also tracks
 * the maximized JMDIFrame; frames report it through setMaximizedFrame and pass null on restore.
 */
package com.braleria.design.userGui;

import com.braleria.design.designGui.menu.SystemSetting;
import com.braleria.design.other.MenuWindow;
import com.braleria.gui.menu.MenuHelp;
import com.braleria.gui.menu.MenuTools;

import java.awt.Graphics;
import java.awt.event.ComponentEvent;

import javax.swing.JMenuBar;

public class JMDIMenuBar extends JMenuBar {
  private JMenuBar menuBar =  null;
  JMDIFrame activeFrame=null;
  int closeCount;
  /**
   * True between a non-null setMaximizedFrame call and the next null call or removeFrameButtons.
   */
  boolean isMaximized=false;

  public JMDIMenuBar(MainFrame mainFrame) {
    initMenu(mainFrame);
  }

  /**
   * Adds a further MenuWindow after the one from initMenu; each call adds another.
   */
  public void addWindowMenu(MainFrame mainFrame){
					 MenuWindow nw = new MenuWindow(mainFrame);
			     add(nw);
  }

  public void componentHidden(ComponentEvent e) {
  }
  public void componentMoved(ComponentEvent e) {
  }
  public void componentResized(ComponentEvent e) {
  }
  public void componentShown(ComponentEvent e) {
  }

  public JMDIFrame getMaximizedFrame() {
    return activeFrame;
  }

  private void initMenu(MainFrame mainFrame) {
    add(new SystemSetting(mainFrame));
    add(new MenuTools(mainFrame));
    add(new MenuWindow(mainFrame));
    add(new MenuHelp());
  }

  public void loadDemo() {
  }

  public void paint(Graphics g) {
    componentResized(null);
    super.paint(g);
  }
  /**
   * 清除最大化状态并重绘菜单栏
   */
  public void removeFrameButtons() {
    isMaximized = false;
    activeFrame = null;
    update(getGraphics());
  }
  /**
   * 重新计算按钮位置
   */
  public void restoreButtonsPosition() {
    componentResized(null);
  }

  /**
   * Only the first change into the maximized state repaints; later calls with another frame just
   * swap activeFrame.
   */
  public void setMaximizedFrame(JMDIFrame jf) {
    if(jf==null)removeFrameButtons();
    else{
      if(! isMaximized){
        restoreButtonsPosition();
        update(getGraphics());
      }
      activeFrame = jf;
      isMaximized = true;
    }
  }


}
