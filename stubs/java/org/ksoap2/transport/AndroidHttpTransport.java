package org.ksoap2.transport;

/**
 * Stand-in for ksoap2's AndroidHttpTransport: the same HTTP transport as HttpTransportSE.
 */
public class AndroidHttpTransport extends HttpTransportSE {

	public AndroidHttpTransport(String url) {
		super(url);
	}
}
