package com.braleria.model.baseGui;

import javax.swing.JMenu;

/** The platform's Menu. */
public class AMenu extends JMenu {
}
