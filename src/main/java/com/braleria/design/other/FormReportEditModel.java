/*
 * Static entry points that open form-design and report-design windows. Each window is kept as a
 * single instance in WindowManager under a string key. Every public method first checks its key
 * and, if a window exists, shows it and brings it to the front. Otherwise it builds a model from
 * ids or a design file and opens a DesignMainFrame or an embedded iReport MainFrame. Bill models
 * and report data sources are also placed in LnkIReport's static state before the frame is
 * created.
 */
package com.braleria.design.other;

import com.braleria.design.designGui.DesignMainFrame;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.WindowManager;
import com.braleria.model.billModel.BillModel;
import com.braleria.model.billModel.FormModel;
import com.braleria.model.designFIle.AhDesignFile;
import com.braleria.model.designFIle.DesignFileNode;
import com.braleria.model.iDataSource.ICreateForm;
import com.braleria.model.iDataSource.IDataSourceCreateReport;
import com.braleria.model.listModel.AListModel;
import com.braleria.model.report.reportModel;

import it.businesslogic.ireport.gui.MainFrame;

import java.io.File;
import java.util.Map;

import javax.swing.JFrame;

/**
 * <p>Description: 弹出表单设计和表单编辑</p>
 */
public class FormReportEditModel {
    /**
      * 增加新的表单或者修改现有的表单
      */
    private static void FormSetting(ICreateForm iCreateForm) {

        // Opens the form designer for an ICreateForm, or raises the existing "FormSetting" window.
        String formkey = "FormSetting";

        if (!WindowManager.isExist(formkey)) {
            // The frame is given the same key as its help context and form id.
            DesignMainFrame frame = new DesignMainFrame(iCreateForm,
                    BundleData.getSetString("界面设置"));
            frame.setHelpCtxID(formkey);
            frame.setFormID(formkey , true);

        } else {
            WindowManager.getWindow(formkey).setVisible(true);
            WindowManager.getWindow(formkey).toFront();
        }
    }

    /**
     * 按表单模型打开表单设计
     */
    private static void FormSetting(FormModel editModel, boolean isBody,
                                    String title) {
        // The model-based variant opens DesignMainFrame with the caller's title and body flag
        // under the same "FormSetting" key.
        String formkey = "FormSetting";

        if (!WindowManager.isExist(formkey)) {
            DesignMainFrame frame = new DesignMainFrame(editModel, title,
                    isBody);
            frame.setHelpCtxID(formkey);
            frame.setFormID(formkey, true);

        } else {
            WindowManager.getWindow(formkey).setVisible(true);
            WindowManager.getWindow(formkey).toFront();
        }
    }

    /**
     * 启动IReport
     */
    private static void ReportDesign(IDataSourceCreateReport dataSource) {
        String formkey = "ReportDesign";
        Map map = null;
        File tempFile = null;

        // The report designer opens only if the data source's XML file exists and is a regular
        // file; otherwise nothing is shown.
        if (!WindowManager.isExist(formkey)) {
            map = MainFrame.getMap();
            String fileName = dataSource.getXmlFile().getAbsolutePath();
            tempFile = new File(fileName);
            if (tempFile.exists() && tempFile.isFile()) {
                // The data source and the static report file path are set before MainFrame is
                // constructed.
                LnkIReport.setDataSouce(dataSource);
                MainFrame.setReportFile(fileName);
                MainFrame frame = new MainFrame(map);
                frame.setEmbeddedIreport(true);
                frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
                frame.setHelpCtxID(formkey);
                frame.setFormID(formkey);
                // The frame is put into WindowManager under "ReportDesign", so a later call raises
                // this window instead of building a new one.
                WindowManager.put(formkey, frame);
                frame.show();
                frame = null;
            }
        } else {
            WindowManager.getWindow(formkey).setVisible(true);
            WindowManager.getWindow(formkey).toFront();
        }

        map = null;
        tempFile = null;
    }

    /**
     * 表单设计接口
     */
    public static void runFormDesign(int idEdit, int idBill, int idSystem,
                                     boolean isBody) {
        String formkey = "FormSetting";

        // The existing window is checked before any model is built, so ids given while the
        // designer is open are ignored.
        if (WindowManager.isExist(formkey)) {
            WindowManager.getWindow(formkey).setVisible(true);
            WindowManager.getWindow(formkey).toFront();
            return;
        }

        FormModel editModel = null;
        ICreateForm iCreateForm = null;

        // A positive bill id takes precedence over the edit id: idBill 5 with idEdit 7 builds a
        // BillModel for bill 5. Only a bill model is registered with LnkIReport.
        if (idBill > 0) {
            BillModel temp = new BillModel(idBill, idSystem, null);
            editModel = temp;
            LnkIReport.setBillModel(temp);
        } else if (idEdit > 0) {
            editModel = new FormModel(idEdit, idSystem, null);

        }

        if (editModel != null) {
            // The window title comes from the loaded model.
            FormSetting(editModel, isBody, editModel.getTitle());
        } else {
            // When neither id is positive, the ICreateForm overload is used.
            FormSetting(iCreateForm);
        }

    }

    /**
     * 报表设计接口
     */
    public static void runReport(int idBill, int idList, int idReport,
                                 int idSystem) {

        String formkey = "ReportDesign";

        if (WindowManager.isExist(formkey)) {
            WindowManager.getWindow(formkey).setVisible(true);
            WindowManager.getWindow(formkey).toFront();
            return;
        }

        IDataSourceCreateReport dataSource = null;

        // The first positive id chooses the data source, in the order bill, list, report.
        if (idBill > 0) {
            dataSource = new BillModel(idBill, idSystem, null);
        } else if (idList > 0) {
            dataSource = new AListModel(idList, idSystem, null);
        } else if (idReport > 0) {
            dataSource = new reportModel(idReport, idSystem, null);
        }

        ReportDesign(dataSource);

    }

    /**
     * 单据设计
     * @param item DesignFileNode
     */
    public static void runReportForm(DesignFileNode item, boolean isBillBody) {

        // Always builds a BillModel from the design file's bill and system ids, attaches the file
        // as its form design file, and opens the body form with the file's title.
        AhDesignFile designFile = item.getDesignFile();
        String formkey = "BillBodyDesign";

        if (WindowManager.isExist(formkey)) {
            WindowManager.getWindow(formkey).setVisible(true);
            WindowManager.getWindow(formkey).toFront();
            return;
        }
        FormModel editModel = null;
        ICreateForm iCreateForm = null;

        BillModel temp = new BillModel(designFile.getBillID(),
                                       designFile.getSystemID(), null);
        temp.setFormDesignFile(designFile);
        editModel = temp;
        LnkIReport.setBillModel(temp);
        if (editModel != null) {
            FormSetting(editModel, true, designFile.getTitle());
        } else {
            FormSetting(iCreateForm);
        }
    }

    /**
     * 双击打开设计的文件
     * @param item DesignFileNode
     */
    public static void runReportForm(DesignFileNode item) {
        // substring requires the type code to have at least two characters; a shorter code throws.
        String code = item.getTypeCode();
        //去掉最后二位
        code = code.substring(0, code.length() - 2);

        AhDesignFile designFile = item.getDesignFile();
        String formkey = "ReportDesign";
        // Non-report files use the "FormSetting" key, so they share a single window with the form
        // designer.
        if (!designFile.isReport()) {
            formkey = "FormSetting"; //和表单设计是同一个名称
        }

        if (WindowManager.isExist(formkey)) {
            WindowManager.getWindow(formkey).setVisible(true);
            WindowManager.getWindow(formkey).toFront();
            return;
        }

        if (designFile.isReport()) {
            IDataSourceCreateReport dataSource = null;
            // Precedence is bill, then list, then report. Each model receives the design file.
            if (designFile.getBillID() > 0) {
                BillModel temp = new BillModel(designFile.getBillID(),
                                               designFile.getSystemID(), null);
                temp.setReportDesignFile(designFile);
                dataSource = temp;
            } else if (designFile.getListID() > 0) {
                AListModel temp = new AListModel(designFile.getListID(),
                                                 designFile.getSystemID(),
                                                 null);
                temp.setReportDesignFile(designFile);
                dataSource = temp;
            } else if (designFile.getReportID() > 0) {
                reportModel temp = new reportModel(designFile.getReportID(),
                        designFile.getSystemID(), null);
                temp.setReportDesignFile(designFile);
                dataSource = temp;
            }
            ReportDesign(dataSource);
        } else {
            formkey = "BillSetting";
            boolean isBody = false;
            FormModel editModel = null;
            ICreateForm iCreateForm = null;
            // Non-report files open the header form (isBody false), and a bill model is built only
            // when the design file has a positive bill id.
            if (designFile.getBillID() > 0) {
                BillModel temp = new BillModel(designFile.getBillID(),
                                               designFile.getSystemID(), null);
                temp.setFormDesignFile(designFile);
                editModel = temp;
                LnkIReport.setBillModel(temp);
            }
            if (editModel != null) {
                FormSetting(editModel, isBody, designFile.getTitle());
            } else {
                FormSetting(iCreateForm);
            }
        }
    }
}
