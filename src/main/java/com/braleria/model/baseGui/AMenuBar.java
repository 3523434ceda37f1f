package com.braleria.model.baseGui;

import javax.swing.JMenuBar;

/** The platform's MenuBar. */
public class AMenuBar extends JMenuBar {
}
