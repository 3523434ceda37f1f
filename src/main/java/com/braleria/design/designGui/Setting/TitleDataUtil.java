/*
 * Builds the layout of a form's first tab in memory: a centred title, then one label and one input
 * field for each fixed find condition, placed four pairs to a row. The panel height needed for
 * that grid is returned and applied to the tab and, when given, to the FormPanelData. The
 * one-argument initFormXml acts only when the form has no form file yet. It then creates a new
 * file, builds the layout into it, writes the XML and records the file on the form.
 */
package com.braleria.design.designGui.Setting;

import com.braleria.DB.utilDB.FileDataUtil;
import com.braleria.model.formItems.FieldItem;
import com.braleria.model.formItems.FormFile;
import com.braleria.model.formItems.PanelItem;
import com.braleria.model.formItems.TextItem;
import com.braleria.model.iDataSource.ICreateForm;
import com.braleria.model.refAndFind.FindFieldModel;
import com.braleria.model.refAndFind.FindModel;

import java.io.File;
import java.util.Vector;

import javax.swing.SwingConstants;

/**
 *
 * <p>Description: 抬头框架的数据处理类,目前是生成抬头Xml类 </p>
 *
 */

public class TitleDataUtil {

    public TitleDataUtil() {

    }

    /**
     * 处理查询条件中的外部报表条件
     * @param billForm ICreateForm
     * @param pageItem PanelItem
     * @return int
     */
    private static int addFromReportInPanel(ICreateForm billForm,
                                            PanelItem pageItem) {
      FindModel findmodel = billForm.getFindCondition();
      int fc  = 0;
      int height = 0;
      try {

        // The title sits at y=10, so the condition grid starts below it at y=40.
        addTitleInPanel(billForm.getTitle(), pageItem);
        int newY = 40;
        int newX = 100;
        // A form with no find condition gets the title alone.
        Vector fixFind = null == findmodel ? new Vector() : findmodel.getFixFind();
        int size = fixFind.size();
        // Height is 30 per row of four plus 40 for the title. For example, 6 conditions give 6/4=1
        // full row (30), plus 30 for the 2 left over, plus 40, so 100.
        int maxsize = size / 4;
        int h = maxsize * 30;
        if (size % 4 > 0) {
          h = h + 30;
        }
        h = h + 40;
        height = h;
        for (int i = 0; i < size; i++) {
          FindFieldModel item = (FindFieldModel) fixFind.get(i);
          TextItem jlabTitle = new TextItem();
          jlabTitle.setName("title_" + item.getName());
          jlabTitle.setTitle(item.getTitle());
          jlabTitle.setAilgn(SwingConstants.RIGHT);
          jlabTitle.setX(newX);
          jlabTitle.setY(newY);
          jlabTitle.setWidth(70);
          jlabTitle.setHeight(20);
          jlabTitle.setIsLab(true);
          pageItem.addObject(jlabTitle);
          fc++;
          FieldItem field = new FieldItem();
          field.setName(item.getName());
          field.setTitle(item.getTitle());
          field.setAilgn(item.getAlign());
          newX = newX + 70;
          field.setX(newX);
          field.setY(newY);
          field.setWidth(100);
          field.setHeight(20);
          // Tab order follows list order: the pairs are numbered 1 to size.
          field.setTabIndex(fc);
          pageItem.addObject(field);
          // Each pair uses 200 pixels of width: a 70-wide label, then the field plus spacing.
          // Pairs start at x=100, 300, 500 and 700. After the fourth, x reaches 900 and wraps to
          // the next row, matching the four-per-row height above.
          newX = newX + 130;
          if (newX > 700) {
            newX = 100;
            newY = newY + 30;
          }
        }
      } catch (Exception ex) {
        // The exception is only printed; the height computed so far is still returned, which is 0
        // if the failure came before it was set.
        ex.printStackTrace();

      }
      return height;
    }

    /**
     * 在面板中加入抬头
     * @param titleStr String
     * @param pageItem PanelItem
     */
    private static void addTitleInPanel(String titleStr, PanelItem pageItem) {
        TextItem jlabTitle = new TextItem();
        jlabTitle.setName(titleStr);
        jlabTitle.setTitle(titleStr);
        jlabTitle.setAilgn(SwingConstants.CENTER);
        int len = titleStr.length();
        // 24 pixels per character, capped at 300. A 10-character title gives 240 wide, centred at
        // (1000-240)/2 = 380 on a 1000-wide panel, so the panel width must be set before this
        // call.
        int width = len * 24;
        if (width > 300) {
            width = 300;
        }
        int newX = (pageItem.getWidth() - width) / 2;
        jlabTitle.setX(newX);
        jlabTitle.setY(10);
        jlabTitle.setWidth(width);
        jlabTitle.setHeight(24);
        jlabTitle.setIsLab(false);
        jlabTitle.setIsTitle(true);

        pageItem.addObject(jlabTitle);
    }

    public static void initFormXml(ICreateForm billForm,
                                   FormFile formitems, FormPanelData billdata) {
        // The width is set on the panel before building the layout, because the title centring
        // reads it.
        int totalWidth = 1000;
        PanelItem pageItem = new PanelItem();
        pageItem.setTabNo(0);
        pageItem.setWidth(totalWidth);
        formitems.addTabObject(pageItem);
        int heigth = addFromReportInPanel(billForm, pageItem);

        pageItem.setHeight(heigth);
        // billdata is optional; the one-argument overload passes null.
        if(null != billdata){
          billdata.setWidth(totalWidth);
          billdata.setHeight(heigth);
        }
    }

    public static void initFormXml(ICreateForm billForm) {

        FormFile ff = new FormFile();
        File file = billForm.getFormFile();
        // Forms that already have a file are left unchanged.
        if (file == null) {
            String name = billForm.getName();
            file = new File(FileDataUtil.getNewFormFileName(name, true, false));
            ff.setFile(file);
            initFormXml(billForm, ff, null);
            ff.saveXMLFile();
            billForm.saveFormXml(file);
        }
    }
}
