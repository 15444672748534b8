package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.ksoap2.SoapEnvelope;

/**
 * Stand-in for ksoap2's HttpTransportSE: POSTs the envelope to url with its SOAPAction and
 * reads the reply (an HTTP error such as a 500 Fault is read from the error stream) into it.
 */
public class HttpTransportSE {

	protected String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		byte[] request = envelope.write().getBytes("UTF-8");
		ServiceConnection connection = getServiceConnection();
		connection.setRequestProperty("User-Agent", "ksoap2-android/2.6.0+");
		connection.setRequestProperty("SOAPAction", soapAction);
		connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		connection.setRequestMethod("POST");
		connection.connect();
		OutputStream os = connection.openOutputStream();
		os.write(request);
		os.flush();
		os.close();
		InputStream is;
		try {
			is = connection.openInputStream();
		} catch (IOException e) {
			is = connection.getErrorStream();
			if (is == null) {
				connection.disconnect();
				throw e;
			}
		}
		try {
			envelope.parse(is);
		} finally {
			is.close();
			connection.disconnect();
		}
	}

	protected ServiceConnection getServiceConnection() throws IOException {
		return new ServiceConnectionSE(url);
	}
}
