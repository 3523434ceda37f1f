/*
 * Stand-in for pv.jfcx.PVTableRenderer of a commercial Swing suite that is not available: the
 * default table cell renderer; the type argument is kept for callers and does not change it.
 */
package pv.jfcx;

import javax.swing.table.DefaultTableCellRenderer;

public class PVTableRenderer extends DefaultTableCellRenderer {

	public PVTableRenderer(int type) {
		super();
	}
}
