package com.braleria.model.baseGui;

import javax.swing.JMenuItem;

/** The platform's MenuItem. */
public class AMenuItem extends JMenuItem {
}
