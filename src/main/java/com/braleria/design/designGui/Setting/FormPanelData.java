/*
 * Holds the design-panel state for one form: the XML form file, the current page number, the
 * margins, the panel size and the gui objects shown. It runs in form mode (a FormModel, optionally
 * its body part) or in list mode (an ICreateForm), and each constructor reads the existing XML
 * file or creates a default one, then loads the current page into the panel. Changing pages first
 * saves the current page into the XML under its old number and then reloads the view with
 * Refurbish. saveFormData writes the XML file and hands it to the model, and the field dialogs
 * rebuild the XML from the edited fields before refreshing.
 */
package com.braleria.design.designGui.Setting;

import com.braleria.DB.utilDB.FileDataUtil;
import com.braleria.design.designGui.DesignMainFrame;
import com.braleria.design.designGui.menu.EditMenu;
import com.braleria.design.other.DesignDataUtil;
import com.braleria.gui.Util.FormDataUtil;
import com.braleria.gui.element.otherElement.TableFromElement;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Log;
import com.braleria.model.Util.Misc;
import com.braleria.model.baseModel.AhTableModel;
import com.braleria.model.billModel.BillModel;
import com.braleria.model.billModel.EditField;
import com.braleria.model.billModel.FormFieldModel;
import com.braleria.model.billModel.FormModel;
import com.braleria.model.formItems.FormFile;
import com.braleria.model.formItems.ImageItem;
import com.braleria.model.formItems.TableCol;
import com.braleria.model.formItems.TableItem;
import com.braleria.model.formItems.TextItem;
import com.braleria.model.iDataSource.ICreateForm;
import com.braleria.model.panel.IEditElement;
import com.braleria.model.panel.MenuData;

import java.io.File;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

/**
 * <p>标题: 设计窗体的面板数据 </p>
 */
public class FormPanelData extends MenuData {
	/**
	 * 当前编辑表单的页
	 */
	private int m_TabNo = 0;
	/**
	 * 当前的FormModel
	 */
	private FormModel m_editModel = null;
	/**
	 * Filled by showBodyField and showTitleField from getDesignFieldModel(false).
	 */
	private FormFieldModel m_fieldModel = null;
	/**
	 * 表格单据
	 */
	private boolean m_isBody = false;
	/**
	 * 名单数据对象
	 */
	private ICreateForm icreateForm = null;

	/**
	 * 设计是单据类型
	 * @param frame
	 */
	public FormPanelData(DesignMainFrame frame, boolean isBody) {
		super();
		// Fixed margins on three sides; the top margin depends on the model type below.
		bottomMargin = 10;
		leftMargin = 10;
		rightMargin = 10;
		guiObjectMap = new HashMap<>(50);
		guiobjectNameVector = new Vector<>(50);
		m_frame = frame;
		m_editModel = frame.getFormModel();
		// A BillModel gets a 760x540 panel with a 40 top margin, and any other model gets 450x400
		// with 10; setFormXmlData overrides the size when it finds a page.
		if (m_editModel instanceof BillModel) {
			topMargin = 40;
			m_width = 760;
			m_height = 540;
		} else {
			m_width = 450;
			m_height = 400;
			topMargin = 10;
		}
		// Must be set before setFormXmlData, which uses it to choose between the form file and the
		// body file.
		m_isBody = isBody;
		setFormXmlData();
	}

	/**
	 * 设计的名单
	 * @param frame
	 */
	public FormPanelData(DesignMainFrame frame) {
		// List mode: m_editModel stays null, so isEditForm is false, and only the top margin is
		// set here.
		super((JFrame) frame);
		guiObjectMap = new HashMap<>(50);
		guiobjectNameVector = new Vector<>(50);
		m_frame = frame;
		icreateForm = frame.getCreateForm();
		topMargin = 10;
		setTitleXmlData();
	}

	/**
	 * 删除所有设计的内容，再根据新的文件改变显示
	 */
	public void Refurbish() {
		// Clears the editor and the object map, reloads the current page from the XML if it
		// exists, and marks the document dirty so the change counts as unsaved.
		m_editPanel.deletePanelData();
		clearAllGuiObject();
		panelItem = formFile.getTabNo(m_TabNo);
		if (null != panelItem ) {
			DesignDataUtil.readObjectToPanel(this, panelItem);
		}
		m_editPanel.setPanelData(this);
		m_editPanel.setIsDocDirty(true);
		m_editPanel.repaint();
	}

	/**
	 * 设计的面板插入图像数据
	 */
	public void addImageInPanel() {
		ImageItem imageEdit = new ImageItem();
		// The name comes from the object count, so a page that already holds 3 objects gets
		// "image3".
		int size = panelItem.getObjects().size();
		imageEdit.setName("image" + size); //设置图片的名称
		imageEdit.setFieldGroup(panelItem.getTabNo());
		imageEdit.setHeight(40);
		imageEdit.setWidth(100);
		imageEdit.setX(10);
		imageEdit.setY(10);
		// Added to the page model before the component is built, so the next save writes it to the
		// XML along with what is shown.
		panelItem.addObject(imageEdit);
		JComponent comp = FormDataUtil.addImageInPanel(imageEdit);
		// Registered under the component's name so it can be found in guiObjectMap, then loaded
		// into the editor.
		insertGuiObject(comp.getName(), comp);
		m_editPanel.loadGuiObject((IEditElement) comp);
		m_editPanel.loadElement((IEditElement) comp);
		m_editPanel.repaint();
	}

	/**
	 * 设计的面板插入文本
	 */
	public void addTextInPanel() {
		TextItem lab = new TextItem();
		lab.setHeight(25);
		// Named like images: with 4 objects on the page the label is "labTitle4".
		int size = panelItem.getObjects().size();
		lab.setName("labTitle" + size); //设置Label的名称
		lab.setFieldGroup(panelItem.getTabNo());
		lab.setTitle("Title"); //设置默认的
		lab.setAilgn(SwingConstants.RIGHT);
		lab.setWidth(150);
		lab.setX(10);
		lab.setY(10);
		lab.setIsLab(false);
		panelItem.addObject(lab);
		JComponent comp = FormDataUtil.addTextInPanel(lab, true, false);
		insertGuiObject(comp.getName(), comp);
		m_editPanel.loadGuiObject((IEditElement) comp);
		m_editPanel.loadElement((IEditElement) comp);
		m_editPanel.repaint();
	}

	/**
	 * 清空所有的数据
	 * @throws Throwable
	 */
	protected void finalize() throws Throwable {
		guiObjectMap = null;
		guiobjectNameVector = null;
		m_editModel = null;
		m_frame = null;
		m_fieldModel = null;
		panelItem = null;
		formFile = null;
		icreateForm = null;
		file = null;
		m_editPanel = null;
		super.finalize();

	}

	public int getBottomMargin() {
		return bottomMargin;
	}

	public FormModel getFormModel() {
		return m_editModel;
	}

	public ICreateForm getICreateForm() {
		return icreateForm;
	}

	public int getLeftMargin() {
		return leftMargin;
	}

	public int getRightMargin() {
		return rightMargin;
	}

	public int getTopMargin() {
		return topMargin;
	}

	/**
	 * 更改页签的时候加载相应的数据
	 * @param group
	 */
	public void initFormXml(int group) {
		// Acts only on a real change; selecting the current page again does nothing.
		if (m_TabNo != group) {
			// The table's columns are kept before saving and put back afterwards when non-empty,
			// because the save can replace the table item.
			TableItem table = FormDataUtil.getTableItem(formFile);
			Vector cols = null;
			if (table != null) {
				cols = table.getCols();
			}
			try {
				DesignDataUtil.saveObjectToXml(this, formFile, m_TabNo); //保存原来页的数据
			}
			catch (Exception ex) {
				JOptionPane.
						showMessageDialog(m_editPanel, Misc.message(ex), BundleData.getString("提示信息"),
												 JOptionPane.ERROR_MESSAGE);
				Log.error("initFormXml", ex);
				// Returns with m_TabNo unchanged, so the editor stays on the page that failed to
				// save.
				return;
			}
			table = FormDataUtil.getTableItem(formFile);
			if (table != null && cols.size() != 0) {
				table.setCols(cols);
			}
			// Changed only after the old page has been saved under its old number; a failed save
			// keeps the old page.
			m_TabNo = group; //设置当前页
			panelItem = formFile.getTabNo(m_TabNo);
			// If the new page does not exist, m_TabNo has already changed but the view is not
			// refreshed.
			if (null != panelItem) {
				Refurbish();
				if (null != panelItem && null != panelItem.getTitle()) {
					// The title becomes "model title_page title", for example "Order_Header".
					m_frame.setTitle(BundleData.getUserString(m_editModel.getTitle()) + "_" +
									 panelItem.getTitle());
				}
			}

		}
	}

	/**
	 * 根据编辑对象初始XML
	 */
	public void initFormXml() {
		// Builds a new FormFile on the same file with default content (form or list defaults by
		// mode) and then refreshes, so unsaved layout is discarded.
		formFile = new FormFile();
		formFile.setFile(file);
		if (null != m_editModel) {
			DesignDataUtil.initFormXml(m_editModel, formFile, m_isBody, isHaveBody(), this);
		} else {
			TitleDataUtil.initFormXml(icreateForm, formFile, this); //设置空的XML
		}
		Refurbish();
	}

	/**
	 * 初始化TableItem列数据
	 */
	public void initTableCol() {
		// Rebuilds the table's columns: with no table it returns; otherwise the old columns are
		// cleared and each selected field adds one shown column, in field order.
		TableItem item = FormDataUtil.getTableItem(formFile);
		if (item == null) {
			return;
		}
		//后去所有的字段
		Vector fields = m_editModel.getDesignFieldModel(true).getFields();
		int size = fields.size();
		item.getCols().removeAllElements();
		for (int i = 0; i < size; i++) {
			EditField field = (EditField) fields.get(i);
			if (field.isSelect()) {
				TableCol col = new TableCol();
				col.setName(field.getName());
				col.setShow(true);
				item.addCol(col);
			}
		}
		fields = null;
		item = null;
	}

	/**
	 * True in form mode, false in list mode.
	 */
	public boolean isEditForm() {
		if (m_editModel != null) {
			return true;
		}
		return false;
	}

	/**
	 * Form mode only, since it reads m_editModel.
	 */
	public boolean isHaveBody() {
		return m_editModel.isHaveBody();
	}

	/**
	 * 设计的面板保存数据
	 */
	public void saveFormData() {
		try {
			if (m_editModel != null) {
				// Same column keep-and-restore as in initFormXml(int), then the page is saved
				// under the current number.
				TableItem table = FormDataUtil.getTableItem(formFile);
				Vector cols = null;
				if (table != null) {
					cols = table.getCols();
				}
				DesignDataUtil.saveObjectToXml(this, formFile, m_TabNo); //保存原来页的数据
				table = FormDataUtil.getTableItem(formFile);
				if (table != null && cols.size() != 0) {
					table.setCols(cols);
				}
				formFile.saveXMLFile();
				// The body file goes to saveBodyFormXml, which needs the model to be a BillModel
				// whenever m_isBody is set.
				if (m_isBody) {
					((BillModel) m_editModel).saveBodyFormXml(formFile.getFile());
				} else {
					m_editModel.saveFormXml(formFile.getFile()); //保存表单的文件
				}
			} else {
				// List mode always saves page 0.
				DesignDataUtil.saveObjectToXml(this, formFile, 0);
				formFile.saveXMLFile();
				icreateForm.saveFormXml(formFile.getFile());
			}
			// Shown only when every step succeeded; an exception from any step goes to the error
			// message instead.
			JOptionPane.
					showMessageDialog(m_editPanel, "数据已保存", BundleData.getString("提示信息"),
											 JOptionPane.INFORMATION_MESSAGE);

		}
		catch (Exception ex) {
			JOptionPane.
					showMessageDialog(m_editPanel, Misc.message(ex), BundleData.getString("提示信息"),
											 JOptionPane.ERROR_MESSAGE);
			Log.error("saveFormData", ex);
		}
	}

	/**
	 * 初始化当前的数据
	 */
	protected void setFormXmlData() {
		formFile = new FormFile();
		// The body form uses the BillModel's separate body file.
		if (!m_isBody) {
			file = m_editModel.getFormFile();
		} else { //明细单据
			file = ( (BillModel) m_editModel).getBodyFormFile();
		}
		// With no file, a new file name is made from the model name (list flag false) and filled
		// with the default layout.
		if (file == null) { //新建
			String name = m_editModel.getName();
			file = new File(FileDataUtil.getNewFormFileName(name, false, m_isBody));
			formFile.setFile(file);
			DesignDataUtil.initFormXml(m_editModel, formFile, m_isBody, isHaveBody(), this); //设置默认的
		} else {
			try {
				formFile.setFile(file);
				formFile.readXmlFile();
			}
			catch (Exception ex) {
				Log.error("setFormXmlData", ex);
				String name = m_editModel.getName();
				file = new File(FileDataUtil.getNewFormFileName(name, false, m_isBody));
				formFile.setFile(file);
				DesignDataUtil.initFormXml(m_editModel, formFile, m_isBody, isHaveBody(), this); //设置默认的
			}
		}
		panelItem = formFile.getTabNo(m_TabNo);
		// When page 0 is missing, page 1 is tried, and m_TabNo stays 1 even if page 1 is missing
		// too.
		if (null == panelItem) {
			m_TabNo++;
			panelItem = formFile.getTabNo(m_TabNo);
		}
		if (null != panelItem) {
			// The page's own size replaces the defaults set in the constructor.
			setWidth(panelItem.getWidth());
			setHeight(panelItem.getHeight());
			m_frame.setTitle(BundleData.getUserString(m_editModel.getTitle()) + "_" +
							 panelItem.getTitle());
			DesignDataUtil.readObjectToPanel(this, panelItem);
		}
	}

	/**
	 * 设置名单的FormXml
	 */
	private void setTitleXmlData() {
		// Mirrors setFormXmlData for lists: list flag true, no body file, and no fallback to page
		// 1.
		formFile = new FormFile();
		file = icreateForm.getFormFile();
		if (file == null) { //新建
			String name = icreateForm.getName();
			file = new File(FileDataUtil.getNewFormFileName(name, true, false));
			formFile.setFile(file);
			TitleDataUtil.initFormXml(icreateForm, formFile, this); //设置默认的
		} else {
			try {
				formFile.setFile(file);
				formFile.readXmlFile();
			}
			catch (Exception ex) {
				Log.error("setTitleXmlData", ex);
				String name = icreateForm.getName();
				file = new File(FileDataUtil.getNewFormFileName(name, true, false));
				formFile.setFile(file);
				TitleDataUtil.initFormXml(icreateForm, formFile, this); //设置默认的
			}
		}
		panelItem = formFile.getTabNo(m_TabNo);
		if (null != panelItem) {
			setWidth(panelItem.getWidth());
			setHeight(panelItem.getHeight());
			m_frame.setTitle(BundleData.getUserString(icreateForm.getTitle()) + "_" +
							 panelItem.getTitle());
			DesignDataUtil.readObjectToPanel(this, panelItem);
		}
	}

	/**
	 * 表格的字段设计，不同地方保存窗口的处理
	 */
	public void showBodyField() {
		FromFieldEditDailog editFrom = new FromFieldEditDailog( (DesignMainFrame) m_frame, true,
				m_editModel.getDesignFieldModel(true), BundleData.getString("体数据"), true, isHaveBody());
		// The new layout is applied only when the dialog reports that its changes were saved.
		if (editFrom.isSaveChange()) { //保存成功
			m_fieldModel = m_editModel.getDesignFieldModel(false);
			// Without a "tabView" table the XML is rebuilt from the fields, the page menu is reset
			// and the view refreshed, with no save; with a table, its columns and model fields are
			// updated in place and then saved.
			TableFromElement table = (TableFromElement) guiObjectMap.get("tabView");
			if (null == table) {
//修改相应的XML文件，并刷新，
				FormDataUtil.changePanelData(m_editModel.getDesignFieldModel(true),
											 formFile);
				panelItem = formFile.getTabNo(m_TabNo);
				if (null != panelItem) {
					DesignDataUtil.readObjectToPanel(this, panelItem);
				}
				EditMenu.getMenu( (DesignMainFrame) m_frame, m_editPanel).initTabFromMenu(
						m_editModel.getFieldGroups()); //设置新的菜单条
				Refurbish();
				return;
			}

			// The columns are rebuilt first so that getFields below matches the new selection
			// against the updated form file.
			initTableCol();
			Vector oldFields = ( (BillModel) getFormModel()).getDesignFieldModel(true).
							   getFields();
			Vector newFields = FormDataUtil.getFields(oldFields, getFormFile());
			AhTableModel tableModel = (AhTableModel) table.getModel();
			tableModel.setFields(newFields);
			table.setModel(tableModel);
			table.updateUI();
			saveFormData();
		}

	}

	/**
	 * 编辑标题的时候
	 */
	public void showTitleField() {
		// Header fields: after a saved edit the XML is rebuilt, the page menu is reset from
		// getFieldGroups2, the view refreshed and the form saved.
		m_fieldModel = m_editModel.getDesignFieldModel(false);
		FromFieldEditDailog editFrom = new FromFieldEditDailog( (DesignMainFrame) m_frame, true,
				m_fieldModel, BundleData.getString("数据项目"), false, isHaveBody());
		if (editFrom.isSaveChange()) { //保存成功
//修改相应的XML文件，并刷新，
			FormDataUtil.
					changePanelData(m_fieldModel,
									formFile);
			EditMenu.getMenu( (DesignMainFrame) m_frame, m_editPanel).initTabFromMenu(
					m_editModel.getFieldGroups2()); //设置新的菜单条
			Refurbish();
			saveFormData(); //保存数据的修改

		}

	}
}
