package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

/**
 * Stand-in for ksoap2's SoapSerializationEnvelope: writes the request SoapObject as the body
 * (dotNet: parameters are elements in the method's namespace; else unqualified) and gives back
 * the reply's first element (the &lt;MethodResult&gt;) as a SoapPrimitive.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

	private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	@Override
	protected void writeBody(StringBuilder sb) {
		SoapObject o = (SoapObject) bodyOut;
		if (o == null) {
			return;
		}
		String tag = dotNet ? o.name : "n0:" + o.name;
		sb.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"")
				.append(escape(o.namespace)).append("\">");
		for (int i = 0; i < o.names.size(); i++) {
			String n = o.names.get(i);
			Object v = o.values.get(i);
			if (v == null) {
				sb.append('<').append(n).append(" i:nil=\"true\"/>");
			} else {
				sb.append('<').append(n).append('>').append(escape(v.toString()))
						.append("</").append(n).append('>');
			}
		}
		sb.append("</").append(tag).append('>');
	}

	/** The reply element as a SoapObject whose properties are its child elements' texts. */
	@Override
	protected Object readBody(org.w3c.dom.Element e) {
		SoapObject o = new SoapObject(e.getNamespaceURI(), e.getLocalName());
		for (org.w3c.dom.Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof org.w3c.dom.Element) {
				org.w3c.dom.Element c = (org.w3c.dom.Element) n;
				boolean nil = "true".equals(c.getAttributeNS(XSI, "nil"));
				o.addProperty(c.getLocalName(), nil ? null
						: new SoapPrimitive(c.getNamespaceURI(), c.getLocalName(), c.getTextContent()));
			}
		}
		return o;
	}

	/** The first property of the reply (null when it has none); a Fault is thrown. */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		SoapObject o = (SoapObject) bodyIn;
		return o == null || o.values.isEmpty() ? null : o.values.get(0);
	}
}
