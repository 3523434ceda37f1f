/*
 * Writes a form model's head values and its field list as attributes of one XML tree, and reads
 * them back. saveXMLFile builds a DOM with a root "form" element that carries the head values,
 * plus one "field" child per field, then writes it indented to the file that getFile picks.
 * readXmlFile parses that same file and turns each attribute back into a value through num and
 * flag. Both methods must use the same attribute names and the same text forms for numbers and
 * booleans, because reading parses them strictly.
 */
package com.braleria.model.xmlModel;

import com.braleria.model.Util.SystemEnv;
import com.braleria.model.billModel.EditField;
import com.braleria.model.billModel.FormModel;

import java.io.File;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A form's definition (head and fields) as an XML file named after the form in the design folder:
 * saveXMLFile writes it, readXmlFile reads it back into a new, unsaved form.
 */
public class FormXml {

	/** The XML file of the form of that name. */
	public static File getFile(String name) {
		return new File(SystemEnv.getDesignDir(), name + ".xml");
	}

	public static File saveXMLFile(FormModel m) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element form = doc.createElement("form");
		doc.appendChild(form);
		// Head values are kept as name/value pairs so that one loop can write them all. Numbers
		// and booleans become text by string concatenation, so a typeEdit of 3 is written as "3"
		// and true as "true".
		String[][] head = { { "name", m.getName() }, { "title", m.getTitle() }, { "idSystem", "" + m.getSystemID() },
				{ "idConn", "" + m.getConnID() }, { "typeEdit", "" + m.getTypeEdit() },
				{ "typeDataSource", "" + m.getTypeDataSource() }, { "tableName", m.getTableName() }, { "memo", m.getMemo() },
				{ "condition", m.getCondition() }, { "refID", "" + m.getRefID() }, { "systemIDRef", "" + m.getSystemIDRef() },
				{ "batchAddCondition", m.getBatchAddCondition() }, { "isContinute", "" + m.isContinute() },
				{ "isSaveLog", "" + m.isSaveLog() }, { "isRepeatLoadData", "" + m.isRepeatLoadData() },
				{ "isSystemParaEdit", "" + m.isSystemParaEdit() }, { "isCheckForce", "" + m.isCheckForce() } };
		for (int i = 0; i < head.length; i++)
			form.setAttribute(head[i][0], head[i][1] == null ? "" : head[i][1]);
		Vector fields = m.getFields();
		// Fields are written in the order of the vector, and readXmlFile turns that position back
		// into each field's lngOrder.
		for (int i = 0; i < fields.size(); i++) {
			EditField f = (EditField) fields.get(i);
			Element e = doc.createElement("field");
			e.setAttribute("name", f.getName());
			e.setAttribute("title", f.getTitle());
			e.setAttribute("isShow", "" + f.isShow());
			e.setAttribute("isSelect", "" + f.isSelect());
			e.setAttribute("fieldGroup", "" + f.getFieldGroup());
			e.setAttribute("fieldLocal", "" + f.getFieldLocal());
			e.setAttribute("lngRowNum", "" + f.getLngRowNum());
			e.setAttribute("lngRowWidth", "" + f.getLngRowWidth());
			e.setAttribute("displayType", "" + f.getDisplayType());
			form.appendChild(e);
		}
		// The file name comes only from the form's name, so saving a form again under the same
		// name replaces the earlier file.
		File file = getFile(m.getName());
		Transformer t = TransformerFactory.newInstance().newTransformer();
		// Indenting adds whitespace between elements, which doesn't affect reading, since
		// readXmlFile looks up elements by tag name and reads only their attributes.
		t.setOutputProperty(OutputKeys.INDENT, "yes");
		t.transform(new DOMSource(doc), new StreamResult(file));
		return file;
	}

	/** The form written under that name, as a new form (key 0) that save() would store. */
	public static FormModel readXmlFile(String name) throws Exception {
		Element form = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(getFile(name)).getDocumentElement();
		// The key is always 0 whatever was saved; only the system id is taken from the file.
		FormModel m = new FormModel(0, num(form, "idSystem"), null);
		m.setName(form.getAttribute("name"));
		m.setTitle(form.getAttribute("title"));
		m.setConnID(num(form, "idConn"));
		m.setTypeEdit(num(form, "typeEdit"));
		m.setTypeDataSource(num(form, "typeDataSource"));
		m.setTableName(form.getAttribute("tableName"));
		m.setMemo(form.getAttribute("memo"));
		m.setCondition(form.getAttribute("condition"));
		m.setRefID(num(form, "refID"));
		m.setSystemIDRef(num(form, "systemIDRef"));
		m.setBatchAddCondition(form.getAttribute("batchAddCondition"));
		m.setContinute(flag(form, "isContinute"));
		m.setSaveLog(flag(form, "isSaveLog"));
		m.setRepeatLoadData(flag(form, "isRepeatLoadData"));
		m.setSystemParaEdit(flag(form, "isSystemParaEdit"));
		m.setCheckForce(flag(form, "isCheckForce"));
		// getElementsByTagName returns matching descendants in document order, so the fields come
		// back in the order they were written.
		NodeList list = form.getElementsByTagName("field");
		for (int i = 0; i < list.getLength(); i++) {
			Element e = (Element) list.item(i);
			EditField f = new EditField();
			f.setLngOrder(i);
			f.setName(e.getAttribute("name"));
			f.setTitle(e.getAttribute("title"));
			f.setShow(flag(e, "isShow"));
			f.setSelect(flag(e, "isSelect"));
			f.setFieldGroup(num(e, "fieldGroup"));
			f.setFieldLocal(num(e, "fieldLocal"));
			f.setLngRowNum(num(e, "lngRowNum"));
			f.setLngRowWidth(num(e, "lngRowWidth"));
			f.setDisplayType(num(e, "displayType"));
			// Each field is added to the vector that getFields returns, the same call that
			// saveXMLFile reads from.
			m.getFields().add(f);
		}
		return m;
	}

	/**
	 * Integer.parseInt throws on "", which getAttribute returns for an absent attribute, so every
	 * numeric attribute must be present as a plain integer. For example, "12" reads as 12, while
	 * "" or "1.5" makes readXmlFile throw.
	 */
	private static int num(Element e, String attr) {
		return Integer.parseInt(e.getAttribute(attr));
	}

	/**
	 * Boolean.parseBoolean gives true only for "true" in any case, so an absent flag, "yes" or "1"
	 * reads as false instead of failing.
	 */
	private static boolean flag(Element e, String attr) {
		return Boolean.parseBoolean(e.getAttribute(attr));
	}
}
