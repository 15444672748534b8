package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for ksoap2's ServiceConnection: the HTTP connection a transport sends a call over.
 */
public interface ServiceConnection {

	void connect() throws IOException;

	void disconnect() throws IOException;

	InputStream getErrorStream();

	InputStream openInputStream() throws IOException;

	OutputStream openOutputStream() throws IOException;

	void setRequestMethod(String requestMethod) throws IOException;

	void setRequestProperty(String key, String value) throws IOException;
}
