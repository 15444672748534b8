package org.ksoap2;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.w3c.dom.Document;

/**
 * Stand-in for ksoap2's SoapEnvelope (the SOAP library is not served by any reachable registry):
 * writes a SOAP 1.1 envelope with the header elements and the body, and reads the reply's body.
 */
public class SoapEnvelope {

	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public int version;
	public Element[] headerOut;
	public Object bodyOut;
	/** The reply's first body element: a SoapFault, or what readBody made of it. */
	public Object bodyIn;

	public SoapEnvelope(int version) {
		this.version = version;
	}

	/** The whole request document. */
	public String write() {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\"")
				.append(" xmlns:d=\"http://www.w3.org/2001/XMLSchema\"")
				.append(" xmlns:c=\"http://schemas.xmlsoap.org/soap/encoding/\"")
				.append(" xmlns:v=\"").append(ENV).append("\">");
		if (headerOut != null && headerOut.length > 0) {
			sb.append("<v:Header>");
			for (Element e : headerOut) {
				writeElement(sb, e, "");
			}
			sb.append("</v:Header>");
		}
		sb.append("<v:Body>");
		writeBody(sb);
		sb.append("</v:Body></v:Envelope>");
		return sb.toString();
	}

	protected void writeBody(StringBuilder sb) {
	}

	private static void writeElement(StringBuilder sb, Element e, String parentNs) {
		String ns = e.getNamespace() == null ? "" : e.getNamespace();
		sb.append('<').append(e.getName());
		if (!ns.equals(parentNs)) {
			sb.append(" xmlns=\"").append(escape(ns)).append('"');
		}
		for (int i = 0; i < e.getAttributeCount(); i++) {
			sb.append(' ').append(e.getAttributeName(i)).append("=\"")
					.append(escape(e.getAttributeValue(i))).append('"');
		}
		sb.append('>');
		for (int i = 0; i < e.getChildCount(); i++) {
			if (e.getType(i) == Node.ELEMENT) {
				writeElement(sb, e.getElement(i), ns);
			} else if (e.getChild(i) != null) {
				sb.append(escape(String.valueOf(e.getChild(i))));
			}
		}
		sb.append("</").append(e.getName()).append('>');
	}

	protected static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Reads the reply: a Fault in the body becomes a SoapFault in bodyIn. */
	public void parse(InputStream in) throws SoapFault {
		org.w3c.dom.Element body = null;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Document doc = f.newDocumentBuilder().parse(in);
			body = child(doc.getDocumentElement(), "Body");
		} catch (Exception e) {
			throw new SoapFault("Client", "unreadable SOAP reply: " + e);
		}
		org.w3c.dom.Element first = body == null ? null : child(body, null);
		if (first == null) {
			throw new SoapFault("Client", "SOAP reply without body");
		}
		if ("Fault".equals(first.getLocalName())) {
			org.w3c.dom.Element code = child(first, "faultcode");
			org.w3c.dom.Element text = child(first, "faultstring");
			bodyIn = new SoapFault(code == null ? "" : code.getTextContent(),
					text == null ? "" : text.getTextContent());
		} else {
			bodyIn = readBody(first);
		}
	}

	protected Object readBody(org.w3c.dom.Element e) {
		return e;
	}

	/** First child element with the given local name (any name when null). */
	protected static org.w3c.dom.Element child(org.w3c.dom.Element parent, String name) {
		for (org.w3c.dom.Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof org.w3c.dom.Element && (name == null || name.equals(n.getLocalName()))) {
				return (org.w3c.dom.Element) n;
			}
		}
		return null;
	}
}
