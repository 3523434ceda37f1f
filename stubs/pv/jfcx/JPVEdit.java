/*
 * Stand-in for pv.jfcx.JPVEdit of a commercial Swing suite that is not available: a plain text
 * field, used as a table cell editor.
 */
package pv.jfcx;

import javax.swing.JTextField;

public class JPVEdit extends JTextField {
}
