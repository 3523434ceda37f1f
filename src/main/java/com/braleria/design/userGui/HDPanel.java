/*
 * Shows one fixed user-file image icon, centred in a border layout; the panel id is stored but
 * does not change what is shown.
 */
package com.braleria.design.userGui;

import com.braleria.model.panel.iconFactory;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class HDPanel extends JPanel {
    private int m_idPanel = 0;
    public HDPanel(int idPanel) {
        m_idPanel = idPanel;
        setLayout(new BorderLayout());
        JLabel lb = new JLabel(iconFactory.getUserFileImageIcon("ewan"));
        add(lb, BorderLayout.CENTER);

    }
}
