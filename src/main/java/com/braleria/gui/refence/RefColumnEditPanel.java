package com.braleria.gui.refence;

import com.braleria.gui.Util.GuiUtil;
import com.braleria.gui.element.commElement.ComboxAlDisplayType;
import com.braleria.gui.element.table.TableEdit;
import com.braleria.model.refAndFind.RefColumnModel;
import com.braleria.model.refAndFind.ReferenceModel;

import javax.swing.JComboBox;
import javax.swing.table.TableColumn;

/**
 * The column table of the reference designer. Columns 10 and 11 show for a filter tree only, 12
 * and 13 (filter field, month/day filter) not for a procedure data source.
 */
public class RefColumnEditPanel extends TableEdit {
	private RefColumnModel m_model;
	private ReferenceModel m_refModel;
	private boolean m_filterTree = false, m_procedure = false;

	public RefColumnEditPanel(RefColumnModel model) {
		super();
		m_model = model;
		InitFieldTable();
	}

	public void setRefModel(ReferenceModel refModel) {
		m_refModel = refModel;
	}

	/** Shows the model with its column editors. */
	public void InitFieldTable() {
		GuiUtil.initTable2(getTable(), m_model);
		setIsData(false);
		setModel(m_model);
		setEnableSortData(false);
		setLockedColumns(1);
		setColumnType(3, COMPONENT_COLUMN, new ComboxAlDisplayType());
		setColumnType(13, COMPONENT_COLUMN, new JComboBox(RefColumnModel.getMonthDays()));
		showColumns();
	}

	public void setModel(RefColumnModel model) {
		m_model = model;
		super.setModel(model);
	}

	/** A procedure data source (true) has no filter columns. */
	public void ChangeColumn(boolean isProcedure) {
		m_procedure = isProcedure;
		showColumns();
	}

	/** Editable when designing; the tree columns show for a filter tree. */
	public void setDesignState(boolean isDesign, boolean isFilterTree) {
		setEditable(isDesign);
		m_filterTree = isFilterTree;
		showColumns();
	}

	private void showColumns() {
		m_model.setColumnState(m_filterTree, m_procedure);
		for (int col = 10; col <= 13 && col < getTable().getColumnCount(); col++) {
			boolean show = col < 12 ? m_filterTree : !m_procedure;
			TableColumn c = getColumn(col);
			c.setMinWidth(show ? 15 : 0);
			c.setMaxWidth(show ? Integer.MAX_VALUE : 0);
			c.setPreferredWidth(show ? 80 : 0);
		}
	}
}
