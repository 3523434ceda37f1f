/*
 * Rewrites the master jrxml in place so that its detail band ends with a subreport that runs the
 * compiled sub-report. The constructor does all the work. It derives the .jasper path and turns it
 * into a quoted expression, then parses the master without loading its DTD and finds or creates
 * the detail band. Any subreport with the same expression is removed and the band shrunk by its
 * height. A new subreport, 40 high, is appended at the band's bottom, the band grows by 40, and
 * the document is written back as UTF-8.
 */
package com.braleria.model.other;

import com.braleria.model.report.SubReportItem;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Puts a sub-report into the master report's print format: a subreport element at the foot of the
 * master's detail band that runs the compiled sub-report (the .jasper beside its jrxml) on the
 * master's connection. A sub-report already placed there is placed again, not twice.
 */
public class CreateReportPrint {
	/**
	 * Sections that may follow detail; a new detail goes before the first of these names found,
	 * searched in this order.
	 */
	private static final String[] AFTER_DETAIL = { "columnFooter", "pageFooter", "lastPageFooter", "summary", "noData" };

	public CreateReportPrint(String masterXml, String subXml, SubReportItem item) throws Exception {
		// subXml must contain a dot, else substring(0, -1) throws; "r\sub.jrxml" becomes
		// "r\sub.jasper".
		String jasper = subXml.substring(0, subXml.lastIndexOf('.')) + ".jasper";
		// Builds a quoted string literal for the report expression. Backslashes are doubled before
		// quotes are escaped, so the escape backslashes are not doubled again.
		String express = "\"" + jasper.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Keeps the parser from fetching the external DTD the jrxml declares.
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document doc = factory.newDocumentBuilder().parse(new File(masterXml));
		Element root = doc.getDocumentElement();
		Element band = band(doc, root);
		NodeList olds = band.getElementsByTagName("subreportExpression");
		// The NodeList is live and shrinks as subreports are removed, so it is walked backwards;
		// matching compares the trimmed text with the same literal built above.
		for (int i = olds.getLength() - 1; i >= 0; i--)
			if (olds.item(i).getTextContent().trim().equals(express)) {
				Node old = olds.item(i).getParentNode();
				// The band loses the removed subreport's height; a band of 100 holding a 40-high
				// subreport drops to 60. Other elements are not moved.
				setHeight(band, height(band) - height((Element) ((Element) old).getElementsByTagName("reportElement").item(0)));
				band.removeChild(old);
			}
		// The new subreport starts at the band's current bottom edge.
		int y = height(band);
		Element sub = doc.createElement("subreport");
		Element at = doc.createElement("reportElement");
		at.setAttribute("x", "0");
		at.setAttribute("y", String.valueOf(y));
		// Width from the master's columnWidth, or 555 when the attribute is absent.
		at.setAttribute("width", root.getAttribute("columnWidth").length() > 0 ? root.getAttribute("columnWidth") : "555");
		at.setAttribute("height", "40");
		sub.appendChild(at);
		Element conn = doc.createElement("connectionExpression");
		conn.appendChild(doc.createCDATASection("$P{REPORT_CONNECTION}"));
		sub.appendChild(conn);
		Element expr = doc.createElement("subreportExpression");
		expr.appendChild(doc.createCDATASection(express));
		sub.appendChild(expr);
		band.appendChild(sub);
		// With the band at 60, the subreport sits at y 60 and the band becomes 100.
		setHeight(band, y + 40);
		Transformer out = TransformerFactory.newInstance().newTransformer();
		out.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		// Overwrites the master file it was read from.
		out.transform(new DOMSource(doc), new StreamResult(new File(masterXml)));
	}

	/** The band of the master's detail section, made when the master has none. */
	private static Element band(Document doc, Element root) {
		// getElementsByTagName searches all descendants, so the first detail in document order is
		// used.
		NodeList details = root.getElementsByTagName("detail");
		Element detail;
		if (details.getLength() > 0)
			detail = (Element) details.item(0);
		else {
			detail = doc.createElement("detail");
			Node before = null;
			for (int i = 0; before == null && i < AFTER_DETAIL.length; i++)
				before = root.getElementsByTagName(AFTER_DETAIL[i]).item(0);
			// When none of those sections exists, before is null and insertBefore appends detail
			// at the end.
			root.insertBefore(detail, before);
		}
		NodeList bands = detail.getElementsByTagName("band");
		if (bands.getLength() > 0)
			return (Element) bands.item(0);
		Element band = doc.createElement("band");
		setHeight(band, 0);
		detail.appendChild(band);
		return band;
	}

	private static int height(Element e) {
		String h = e.getAttribute("height");
		// A missing height counts as 0; a non-numeric one throws NumberFormatException.
		return h.length() == 0 ? 0 : Integer.parseInt(h);
	}

	private static void setHeight(Element band, int height) {
		band.setAttribute("height", String.valueOf(height));
	}
}
