/*
 * Checks the design metadata behind menu entries against the database and gathers every failure
 * into one error model. checkMenu is the entry point: it clears earlier errors, sends each entry
 * to the form, process, report or list check by its operation type, and then checks all reference
 * definitions. Each check builds the matching model, runs its SQL, stored check rules, edit
 * actions and field expressions, and records failures through addErrorItem. Edit actions run on a
 * connection with auto-commit off that is rolled back afterwards. ProcedureAll instances are
 * cached per connection name and reused across checks.
 */
package com.braleria.design.check;

import com.braleria.DB.DBConnect;
import com.braleria.DB.MinDB.MinDBUtil;
import com.braleria.DB.baseDB.DataSourceDesignDB;
import com.braleria.model.Util.Env;
import com.braleria.model.baseModel.EditType;
import com.braleria.model.billModel.BillModel;
import com.braleria.model.billModel.EditField;
import com.braleria.model.billModel.EditUtil;
import com.braleria.model.billModel.FormModel;
import com.braleria.model.dataCheck.DataChckRule;
import com.braleria.model.dataCheck.DataCheck;
import com.braleria.model.dataCheck.DataCheckModel;
import com.braleria.model.dataCheck.EditActionItem;
import com.braleria.model.dataCheck.EditActionModel;
import com.braleria.model.dataCheck.ProcessAndCallOut;
import com.braleria.model.dataModel.AhMenu;
import com.braleria.model.dataModel.ProcedureAll;
import com.braleria.model.dataModel.SystemAll;
import com.braleria.model.listModel.AListModel;
import com.braleria.model.mainModel.MainListItem;
import com.braleria.model.process.ProcessMode;
import com.braleria.model.refAndFind.ReferenceModel;
import com.braleria.model.refAndFind.TypeReferenceAll;
import com.braleria.model.report.reportModel;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

/**
 * 检测管理器
 */
public class CheckManger {

	/**
	 * Collects every failure found. Within this class it is cleared only at the start of
	 * checkMenu, so errors from one run stay visible until the next run.
	 */
	private CheckErrorModel	m_errorModel	= new CheckErrorModel();

	/**
	 * Maps a connection name to its ProcedureAll. getProcessAll fills it on first use and it is
	 * kept for the life of this manager, so repeated procedure checks on one connection reuse one
	 * instance.
	 */
	private Map				m_processAll;

	/**
	 * Used only to turn a system id into the system title shown with each error.
	 */
	private SystemAll		m_systemAll		= new SystemAll();

	public CheckManger() {
		m_processAll = new HashMap(2);
	}

	/**
	 * Appends one row to the error model. conent holds the checked text (SQL, rule or expression),
	 * message holds the failure text, type is the category constant and typeCheck labels which
	 * check failed. The system id is resolved to its title here.
	 */
	private void addErrorItem(Object model, String conent, String message, int type, int idsystem, String name, String title, String typeCheck) {
		CheckErrorItem item = m_errorModel.addErrorItem();
		item.setModule(model);
		item.setConent(conent);
		item.setError(message);
		item.setType(type);
		String sysTitle = m_systemAll.getSystemTitle(idsystem);
		item.setSysName(sysTitle);
		item.setName(name);
		item.setTitle(title);
		item.setTypeCheck(typeCheck);
	}

	/**
	 * Checks a bill definition in a fixed order: data-source SQL, header edit SQL, optional body
	 * edit SQL, check rules, edit actions, then seven kinds of field expressions. Field values
	 * must be in the context before the rules and expressions run, because those are resolved
	 * against it.
	 */
	private void checkBill(int idSystem, int idBill) {
		// Id 0 means no bill is attached (for example, a list whose getBillID returns 0), so
		// nothing is checked or reported.
		if (idBill == 0) {
			return;
		}
		BillModel model = new BillModel(idBill, idSystem, null);
		// Each model gets a fresh empty context, which fillValueToCtx2 later fills from the
		// fields.
		Properties ctx = new Properties();
		model.setCtx(ctx);

		String sql = model.getCheckSQL();

		String message = DataSourceDesignDB.checkDataSource(model, sql);
		// Any non-empty message counts as a failure, and so does a null message. The error shows
		// the whole SQL, not the check SQL that was actually run.
		if ((null == message) || (message.trim().length() > 0)) {
			sql = model.getWholeSQL();
			addErrorItem(model, sql, message, CheckErrorItem.BILL, model.getSystemID(), model.getName(), model.getTitle(), "执行SQL");
		}

		sql = model.getEditSQL();
		message = DataSourceDesignDB.checkDataSource(model, sql);
		if ((null == message) || (message.trim().length() > 0)) {
			addErrorItem(model, sql, message, CheckErrorItem.BILL, model.getSystemID(), model.getName(), model.getTitle(), "表和字段");
		}

		sql = model.getEditSQL2();
		// The body SQL is optional: when it is blank it is skipped, not run.
		if (sql.trim().length() > 0) {
			message = DataSourceDesignDB.checkDataSource(model, sql);
			if ((null == message) || (message.trim().length() > 0)) {
				addErrorItem(model, sql, message, CheckErrorItem.BILL, model.getSystemID(), model.getName(), model.getTitle(), "表体和字段");
			}
		}

		Vector vFields = model.getFields();
		// This must happen before the rule, action and expression checks below, which read field
		// values from model.getCtx().
		EditUtil.fillValueToCtx2(vFields, model.getCtx());

		Vector vAll = DataCheckModel.getDataCheckModel().getAllBill(idBill, idSystem);
		int size = vAll.size();
		for (int i = 0; i < size; i++) {
			DataChckRule item = (DataChckRule) vAll.get(i);
			// Each stored rule is evaluated against the model on its connection. On failure, the
			// rule's whole text is reported.
			message = DataCheck.check(item.getTypeRule(), item.getCondition(), item.getWholeRule(), model, model.getConnName());
			if ((null == message) || (message.trim().length() > 0)) {
				addErrorItem(model, item.getWholeRule(), message, CheckErrorItem.BILL, model.getSystemID(), model.getName(), model.getTitle(), "检测规则");
			}
		}

		vAll = EditActionModel.getEditActionModel().getBillActionAlls(model.getKeyID(), model.getSystemID());
		size = vAll.size();
		// A connection is opened only when there are actions to run.
		if (size > 0) {
			// 动作仅用于检测，执行后一律回滚
			Connection conn = null;
			try {
				conn = DBConnect.getConn(model.getConnName());
				// With auto-commit off, any SQL the actions execute stays in one transaction,
				// which the finally block rolls back, so the check leaves the data unchanged.
				conn.setAutoCommit(false);
				for (int i = 0; i < size; i++) {
					EditActionItem item = (EditActionItem) vAll.get(i);
					message = checkEditAction(item, model, model.getCtx(), conn);
					if ((null == message) || (message.trim().length() > 0)) {
						addErrorItem(model, item.getProcess(), message, CheckErrorItem.BILL, model.getSystemID(), model.getName(), model.getTitle(), "动作定义");
					}
				}
			} catch (Exception ex) {
				// An exception here (for example, from opening the connection) ends the loop over
				// the remaining actions. It is recorded once, with the connection name as content.
				addErrorItem(model, model.getConnName(), ex.getLocalizedMessage(), CheckErrorItem.BILL, model.getSystemID(), model.getName(), model.getTitle(), "动作定义");
			} finally {
				try {
					conn.rollback();
					conn.setAutoCommit(true);
				} catch (Exception ex) {

				}
			}
		}

		// size now counts fields. Each loop below walks all fields once for one kind of
		// expression.
		size = vFields.size();

		for (int i = 0; i < size; i++) {
			EditField item = (EditField) vFields.get(i);
			if (item.getDefault().trim().length() > 0) {
				String strD = item.getDefault();
				boolean exp = false;
				// A default wrapped in single '#' marks, such as "#abc#", is treated as an
				// expression: the marks are stripped to give "abc", and no quoting is added later.
				// A value such as "##abc##" starts and ends with "##" and is left as it is.
				if (strD.startsWith("#") && strD.endsWith("#") && !(strD.startsWith("##") && strD.endsWith("##"))) {
					exp = true;
					strD = strD.substring(1, strD.length() - 1);
				}
				// Resolves placeholders in the default against the filled context, using the
				// field's visit setting.
				String strReal = Env.getExpress(strD, model.getCtx(), item.getVisit());

				// Literal string or boolean defaults are quoted so they can be checked as SQL
				// literals: a default Y with no quote becomes 'Y'. Values that already contain a
				// quote, or that were marked as expressions, stay unquoted.
				if (EditType.isString(item.getDisplayType()) || EditType.isBoolean(item.getDisplayType())) {
					if (strReal.indexOf("'") == -1) {
						if (!exp) {
							strReal = new StringBuffer("'").append(strReal).append("'").toString();
						}
					}
				}

				// Any '#' characters still present, such as those in "##abc##", are removed before
				// the text is sent to the database.
				strReal = strReal.replaceAll("#", "");

				// The resolved text is validated on the model's connection, but the original
				// default, not the resolved text, is stored as content.
				message = MinDBUtil.checkExpress(strReal, model.getConnName());
				if ((null == message) || (message.trim().length() > 0)) {
					addErrorItem(model, item.getDefault(), message, CheckErrorItem.BILL, model.getSystemID(), model.getName(), model.getTitle(), "缺省值");
				}
			}
		}

		// Value, maximum, minimum and colour expressions are resolved and checked the same way,
		// without the quoting applied to defaults.
		for (int i = 0; i < size; i++) {
			EditField item = (EditField) vFields.get(i);
			if (item.getValueExpress().trim().length() > 0) {
				String strD = item.getValueExpress();
				String strReal = Env.getExpress(strD, model.getCtx(), item.getVisit());
				message = MinDBUtil.checkExpress(strReal, model.getConnName());
				if ((null == message) || (message.trim().length() > 0)) {
					addErrorItem(model, item.getValueExpress(), message, CheckErrorItem.BILL, model.getSystemID(), model.getName(), model.getTitle(), "值表达式");
				}
			}
		}

		for (int i = 0; i < size; i++) {
			EditField item = (EditField) vFields.get(i);
			if (item.getMaxExpress().trim().length() > 0) {
				String strD = item.getMaxExpress();
				String strReal = Env.getExpress(strD, model.getCtx(), item.getVisit());
				message = MinDBUtil.checkExpress(strReal, model.getConnName());
				if ((null == message) || (message.trim().length() > 0)) {
					addErrorItem(model, item.getMaxExpress(), message, CheckErrorItem.BILL, model.getSystemID(), model.getName(), model.getTitle(), "最大值表达式");
				}
			}
		}

		for (int i = 0; i < size; i++) {
			EditField item = (EditField) vFields.get(i);
			if (item.getMinExpress().trim().length() > 0) {
				String strD = item.getMinExpress();
				String strReal = Env.getExpress(strD, model.getCtx(), item.getVisit());
				message = MinDBUtil.checkExpress(strReal, model.getConnName());
				if ((null == message) || (message.trim().length() > 0)) {
					addErrorItem(model, item.getMinExpress(), message, CheckErrorItem.BILL, model.getSystemID(), model.getName(), model.getTitle(), "最小值表达式");
				}
			}
		}

		for (int i = 0; i < size; i++) {
			EditField item = (EditField) vFields.get(i);
			if (item.getColorCondition().trim().length() > 0) {
				String strD = item.getColorCondition();
				String strReal = Env.getExpress(strD, model.getCtx(), item.getVisit());
				message = MinDBUtil.checkExpress(strReal, model.getConnName());
				if ((null == message) || (message.trim().length() > 0)) {
					addErrorItem(model, item.getColorCondition(), message, CheckErrorItem.BILL, model.getSystemID(), model.getName(), model.getTitle(), "颜色表达式");
				}
			}
		}

		// Visible and enable logic are conditions, so they go through checkLogicExpress rather
		// than checkExpress.
		for (int i = 0; i < size; i++) {
			EditField item = (EditField) vFields.get(i);
			if (item.getVisibleLogic().trim().length() > 0) {
				String strD = item.getVisibleLogic();
				String strReal = Env.getExpress(strD, model.getCtx(), item.getVisit());
				message = MinDBUtil.checkLogicExpress(strReal, model.getConnName());
				if ((null == message) || (message.trim().length() > 0)) {
					addErrorItem(model, item.getVisibleLogic(), message, CheckErrorItem.BILL, model.getSystemID(), model.getName(), model.getTitle(), "可显示逻辑");
				}
			}
		}

		for (int i = 0; i < size; i++) {
			EditField item = (EditField) vFields.get(i);
			if (item.getEnableLogic().trim().length() > 0) {
				String strD = item.getEnableLogic();
				String strReal = Env.getExpress(strD, model.getCtx(), item.getVisit());
				message = MinDBUtil.checkLogicExpress(strReal, model.getConnName());
				if ((null == message) || (message.trim().length() > 0)) {
					addErrorItem(model, item.getEnableLogic(), message, CheckErrorItem.BILL, model.getSystemID(), model.getName(), model.getTitle(), "可编辑逻辑");
				}
			}
		}

	}

	/**
	 * Follows the same sequence as checkBill, but for a form and with EDIT as the category. There
	 * is no body SQL check, and the actions come from getEditAllActions.
	 */
	private void checkEdit(int idEdit, int idsystem) {
		// Id 0 means no form is attached, so nothing is reported.
		if (idEdit == 0) {
			return;
		}

		FormModel model = new FormModel(idEdit, idsystem, null);
		Properties ctx = new Properties();
		model.setCtx(ctx);

		String sql = model.getCheckSQL();

		String message = DataSourceDesignDB.checkDataSource(model, sql);
		if ((null == message) || (message.trim().length() > 0)) {
			sql = model.getWholeSQL();
			addErrorItem(model, sql, message, CheckErrorItem.EDIT, model.getSystemID(), model.getName(), model.getTitle(), "执行SQL");
		}

		sql = model.getEditSQL();
		message = DataSourceDesignDB.checkDataSource(model, sql);
		if ((null == message) || (message.trim().length() > 0)) {
			sql = model.getEditSQL();
			addErrorItem(model, sql, message, CheckErrorItem.EDIT, model.getSystemID(), model.getName(), model.getTitle(), "表和字段");
		}

		// Fills the context before the rules, actions and expressions run, as in checkBill.
		Vector vFields = model.getFields();
		EditUtil.fillValueToCtx2(vFields, model.getCtx());

		Vector vAll = DataCheckModel.getDataCheckModel().getAllEdit(idEdit, idsystem);
		int size = vAll.size();
		for (int i = 0; i < size; i++) {
			DataChckRule item = (DataChckRule) vAll.get(i);
			message = DataCheck.check(item.getTypeRule(), item.getCondition(), item.getWholeRule(), model, model.getConnName());
			if ((null == message) || (message.trim().length() > 0)) {
				addErrorItem(model, item.getWholeRule(), message, CheckErrorItem.EDIT, model.getSystemID(), model.getName(), model.getTitle(), "检测规则");
			}
		}

		vAll = EditActionModel.getEditActionModel().getEditAllActions(model.getKeyID(), model.getSystemID());
		size = vAll.size();
		if (size > 0) {
			// 动作仅用于检测，执行后一律回滚
			Connection conn = null;
			try {
				conn = DBConnect.getConn(model.getConnName());
				conn.setAutoCommit(false);
				for (int i = 0; i < size; i++) {
					EditActionItem item = (EditActionItem) vAll.get(i);
					message = checkEditAction(item, model, model.getCtx(), conn);
					if ((null == message) || (message.trim().length() > 0)) {
						addErrorItem(model, item.getProcess(), message, CheckErrorItem.EDIT, model.getSystemID(), model.getName(), model.getTitle(), "动作定义");
					}
				}
			} catch (Exception ex) {
				addErrorItem(model, model.getConnName(), ex.getLocalizedMessage(), CheckErrorItem.EDIT, model.getSystemID(), model.getName(), model.getTitle(), "动作定义");
			} finally {
				try {
					conn.rollback();
					conn.setAutoCommit(true);
				} catch (Exception ex) {

				}
			}
		}

		size = vFields.size();

		// Default values follow the same '#' stripping and quoting rules as in checkBill.
		for (int i = 0; i < size; i++) {
			EditField item = (EditField) vFields.get(i);
			if (item.getDefault().trim().length() > 0) {
				String strD = item.getDefault();
				boolean exp = false;
				if (strD.startsWith("#") && strD.endsWith("#") && !(strD.startsWith("##") && strD.endsWith("##"))) {
					exp = true;
					strD = strD.substring(1, strD.length() - 1);
				}
				String strReal = Env.getExpress(strD, model.getCtx(), item.getVisit());

				if (EditType.isString(item.getDisplayType()) || EditType.isBoolean(item.getDisplayType())) {
					if (strReal.indexOf("'") == -1) {
						if (!exp) {
							strReal = new StringBuffer("'").append(strReal).append("'").toString();
						}
					}
				}
				strReal = strReal.replaceAll("#", "");

				message = MinDBUtil.checkExpress(strReal, model.getConnName());
				if ((null == message) || (message.trim().length() > 0)) {
					addErrorItem(model, item.getDefault(), message, CheckErrorItem.EDIT, model.getSystemID(), model.getName(), model.getTitle(), "缺省值");
				}
			}
		}

		for (int i = 0; i < size; i++) {
			EditField item = (EditField) vFields.get(i);
			if (item.getValueExpress().trim().length() > 0) {
				String strD = item.getValueExpress();
				String strReal = Env.getExpress(strD, model.getCtx(), item.getVisit());
				message = MinDBUtil.checkExpress(strReal, model.getConnName());
				if ((null == message) || (message.trim().length() > 0)) {
					addErrorItem(model, item.getValueExpress(), message, CheckErrorItem.EDIT, model.getSystemID(), model.getName(), model.getTitle(), "值表达式");
				}
			}
		}

		for (int i = 0; i < size; i++) {
			EditField item = (EditField) vFields.get(i);
			if (item.getMaxExpress().trim().length() > 0) {
				String strD = item.getMaxExpress();
				String strReal = Env.getExpress(strD, model.getCtx(), item.getVisit());
				message = MinDBUtil.checkExpress(strReal, model.getConnName());
				if ((null == message) || (message.trim().length() > 0)) {
					addErrorItem(model, item.getMaxExpress(), message, CheckErrorItem.EDIT, model.getSystemID(), model.getName(), model.getTitle(), "最大值表达式");
				}
			}
		}

		for (int i = 0; i < size; i++) {
			EditField item = (EditField) vFields.get(i);
			if (item.getMinExpress().trim().length() > 0) {
				String strD = item.getMinExpress();
				String strReal = Env.getExpress(strD, model.getCtx(), item.getVisit());
				message = MinDBUtil.checkExpress(strReal, model.getConnName());
				if ((null == message) || (message.trim().length() > 0)) {
					addErrorItem(model, item.getMinExpress(), message, CheckErrorItem.EDIT, model.getSystemID(), model.getName(), model.getTitle(), "最小值表达式");
				}
			}
		}

		for (int i = 0; i < size; i++) {
			EditField item = (EditField) vFields.get(i);
			if (item.getColorCondition().trim().length() > 0) {
				String strD = item.getColorCondition();
				String strReal = Env.getExpress(strD, model.getCtx(), item.getVisit());
				message = MinDBUtil.checkExpress(strReal, model.getConnName());
				if ((null == message) || (message.trim().length() > 0)) {
					addErrorItem(model, item.getColorCondition(), message, CheckErrorItem.EDIT, model.getSystemID(), model.getName(), model.getTitle(), "颜色表达式");
				}
			}
		}

		for (int i = 0; i < size; i++) {
			EditField item = (EditField) vFields.get(i);
			if (item.getVisibleLogic().trim().length() > 0) {
				String strD = item.getVisibleLogic();
				String strReal = Env.getExpress(strD, model.getCtx(), item.getVisit());
				message = MinDBUtil.checkLogicExpress(strReal, model.getConnName());
				if ((null == message) || (message.trim().length() > 0)) {
					addErrorItem(model, item.getVisibleLogic(), message, CheckErrorItem.EDIT, model.getSystemID(), model.getName(), model.getTitle(), "可显示逻辑");
				}
			}
		}

		for (int i = 0; i < size; i++) {
			EditField item = (EditField) vFields.get(i);
			if (item.getEnableLogic().trim().length() > 0) {
				String strD = item.getEnableLogic();
				String strReal = Env.getExpress(strD, model.getCtx(), item.getVisit());
				message = MinDBUtil.checkLogicExpress(strReal, model.getConnName());
				if ((null == message) || (message.trim().length() > 0)) {
					addErrorItem(model, item.getEnableLogic(), message, CheckErrorItem.EDIT, model.getSystemID(), model.getName(), model.getTitle(), "可编辑逻辑");
				}
			}
		}
	}

	/**
	 * Uses AhMenu to resolve a menu entry to its form id and source system, then checks that form.
	 */
	private void checkEdit(MainListItem item) {
		AhMenu menu = new AhMenu(item.getKeyID(), item.getSystemID());
		int idsystem = menu.getSourceSystemID();
		int idEdit = menu.getEditID();
		checkEdit(idEdit, idsystem);
	}

	/**
	 * 检测单据，表单的编辑动作定义
	 */
	private String checkEditAction(EditActionItem item, FormModel model, java.util.Properties ctx, Connection conn) {
		// An empty string means success. Callers treat any non-empty or null return as an error.
		String message = "";

		String process = item.getProcess();

		String condition = item.getCondition();
		boolean reb = true;

		try {
			// A blank condition, or the literal text "null" in any letter case, means the action
			// always applies.
			if ((null != condition) && !condition.equalsIgnoreCase("null") && (condition.trim().length() > 0)) {
				String strReal = DataCheck.getCheckRule(condition, model, ctx);
				// The condition is resolved against the model and context and evaluated on the
				// model's connection. When it is false, the action is skipped and "" is returned.
				reb = DataCheck.commCheck2(strReal, model.getConnName());
			}

			if (reb && (process.trim().length() > 0)) {
				// Procedure actions are only validated, through the cached ProcedureAll for the
				// connection. COMMSQL actions are actually executed on the caller's connection,
				// which the caller rolls back. Any other process type returns "".
				if (item.getTypeProcess() == EditActionItem.PROCEDURE) {
					String sql = item.getProcess();
					ProcedureAll proAll = getProcessAll(model.getConnName());
					message = proAll.checkProcess(sql);
				} else if (item.getTypeProcess() == EditActionItem.COMMSQL) {
					ProcessAndCallOut.CommSQL(process, model, ctx, conn);
				}
			}
		} catch (Exception ex) {
			// Any exception raised while evaluating or running becomes the returned message.
			message = ex.getLocalizedMessage();
		}
		return message;
	}

	/**
	 * Checks the list's SQL, then checks the bill or form that the list opens, chosen by isBill.
	 */
	private void checkList(MainListItem item, boolean isBill) {
		AhMenu menu = new AhMenu(item.getKeyID(), item.getSystemID());
		int idsystem = menu.getSourceSystemID();
		int idList = menu.getListID();
		// A menu entry with list id 0 has no list, so neither the list nor its bill or form is
		// checked.
		if (idList == 0) {
			return;
		}
		AListModel model = new AListModel(idList, idsystem, null);

		String sql = model.getCheckSQL();

		String message = DataSourceDesignDB.checkDataSource(model, sql);
		if ((null == message) || (message.trim().length() > 0)) {
			sql = model.getWholeSQL();
			addErrorItem(model, sql, message, CheckErrorItem.LIST, model.getSystemID(), model.getName(), model.getTitle(), "执行SQL");
		}

		// The list supplies both the target id and the system id for the bill or form.
		if (isBill) {
			checkBill(model.getSystemEditID(), model.getBillID());
		} else {
			checkEdit(model.getEditID(), model.getSystemEditID());
		}
	}

	/**
	 * 检测菜单项目列表及所有参照
	 */
	public void checkMenu(Vector vItem) {
		// Clears errors left from an earlier call, so the model holds only this call's results.
		m_errorModel.clearMessage();
		int size = vItem.size();
		for (int i = 0; i < size; i++) {
			MainListItem item = (MainListItem) vItem.get(i);
			// Operation types 6, 5, 4, 3 and 2 select the form, process, report, form-list and
			// bill-list checks. Entries with any other type are skipped.
			if (item.getTypeOperation() == 6) {
				checkEdit(item);
			} else if (item.getTypeOperation() == 5) {
				checkProcess(item);
			} else if (item.getTypeOperation() == 4) {
				checkReport(item);
			} else if (item.getTypeOperation() == 3) {
				checkList(item, false);
			} else if (item.getTypeOperation() == 2) {
				checkList(item, true);
			}
		}
		// References are checked once, after all menu items, whichever items were passed, even
		// when the vector is empty.
		checkRef();
	}

	/**
	 * Validates a process's command through the ProcedureAll for its connection, then runs the
	 * process's stored check rules.
	 */
	private void checkProcess(MainListItem item) {
		AhMenu menu = new AhMenu(item.getKeyID(), item.getSystemID());
		int idsystem = menu.getSourceSystemID();
		int idProcess = menu.getProcessID();
		ProcessMode model = new ProcessMode(idProcess, idsystem, null);

		String sql = model.getProcessCommand();

		ProcedureAll proAll = getProcessAll(model.getConnName());
		// When this check fails, the process command is reported as the content.
		String message = proAll.checkProcess(model);

		if ((null == message) || (message.trim().length() > 0)) {
			addErrorItem(model, sql, message, CheckErrorItem.PROCESS, model.getSystemID(), model.getName(), model.getTitle(), "检测");
		}

		Vector vAll = DataCheckModel.getDataCheckModel().getProcessAllCheck(idProcess, idsystem);
		int size = vAll.size();
		for (int i = 0; i < size; i++) {
			DataChckRule check = (DataChckRule) vAll.get(i);
			message = DataCheck.check(check.getTypeRule(), check.getCondition(), check.getWholeRule(), model, model.getConnName());
			if ((null == message) || (message.trim().length() > 0)) {
				addErrorItem(model, check.getWholeRule(), message, CheckErrorItem.PROCESS, model.getSystemID(), model.getName(), model.getTitle(), "检测规则");
			}
		}
	}

	/**
	 * Loads every reference definition and runs each one's own check. A non-blank message adds a
	 * REF error carrying the reference's full select SQL.
	 */
	private void checkRef() {
		TypeReferenceAll allRefs = new TypeReferenceAll(false);
		Vector vAll = allRefs.getAllReferce();
		int size = vAll.size();
		for (int i = 0; i < size; i++) {
			ReferenceModel model = (ReferenceModel) vAll.get(i);
			String message = model.runCheck();
			if (message.trim().length() > 0) {
				String sql = model.getSelectWhole();
				addErrorItem(model, sql, message, CheckErrorItem.REF, model.getSystemID(), model.getName(), model.getTitle(), "执行SQL");
			}
		}
	}

	/**
	 * Only the report's data-source SQL is checked, and a failure shows the whole SQL.
	 */
	private void checkReport(MainListItem item) {
		AhMenu menu = new AhMenu(item.getKeyID(), item.getSystemID());
		int idsystem = menu.getSourceSystemID();
		int idReport = menu.getReportID();
		reportModel model = new reportModel(idReport, idsystem, null);

		String sql = model.getCheckSQL();

		String message = DataSourceDesignDB.checkDataSource(model, sql);
		if ((null == message) || (message.trim().length() > 0)) {
			sql = model.getWholeSQL();
			addErrorItem(model, sql, message, CheckErrorItem.REPORT, model.getSystemID(), model.getName(), model.getTitle(), "执行SQL");
		}
	}

	/**
	 * Returns the same instance every time, so its contents change with the next checkMenu call.
	 */
	public CheckErrorModel getErrorModel() {
		return m_errorModel;
	}

	public int getErrorSize() {
		return m_errorModel.getSize();
	}

	/**
	 * Returns the cached ProcedureAll for the connection name, creating and storing one on first
	 * use.
	 */
	private ProcedureAll getProcessAll(String connName) {
		Object objProcess = m_processAll.get(connName);
		if (objProcess == null) {
			ProcedureAll proAll = new ProcedureAll(connName);
			m_processAll.put(connName, proAll);
			return proAll;
		} else {
			return (ProcedureAll) objProcess;
		}
	}
}
