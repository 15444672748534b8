package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for ksoap2's default ServiceConnectionSE: a plain HttpURLConnection.
 */
public class ServiceConnectionSE implements ServiceConnection {

	private final HttpURLConnection connection;

	public ServiceConnectionSE(String url) throws IOException {
		connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(20000);
		connection.setReadTimeout(20000);
		connection.setUseCaches(false);
		connection.setDoOutput(true);
		connection.setDoInput(true);
	}

	public void connect() throws IOException {
		connection.connect();
	}

	public void disconnect() {
		connection.disconnect();
	}

	public InputStream getErrorStream() {
		return connection.getErrorStream();
	}

	public InputStream openInputStream() throws IOException {
		return connection.getInputStream();
	}

	public OutputStream openOutputStream() throws IOException {
		return connection.getOutputStream();
	}

	public void setRequestMethod(String requestMethod) throws IOException {
		connection.setRequestMethod(requestMethod);
	}

	public void setRequestProperty(String key, String value) {
		connection.setRequestProperty(key, value);
	}
}
