/*
 * Null-layout panel that keeps its panel id; components must be placed by explicit bounds.
 */
package com.braleria.design.userGui;

import javax.swing.JPanel;

public class UserPanel extends JPanel {

  private int m_idPanel = 0;
  public UserPanel(int idPanel) {
      setLayout(null) ;
      m_idPanel = idPanel;
      setInit();
  }

    private void setInit() {
    }
}
