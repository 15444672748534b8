package org.ksoap2.serialization;

/**
 * Stand-in for ksoap2's SoapPrimitive: a simple-text element of a reply; toString is its text.
 */
public class SoapPrimitive {

	final String namespace;
	final String name;
	final String value;

	public SoapPrimitive(String namespace, String name, String value) {
		this.namespace = namespace;
		this.name = name;
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
