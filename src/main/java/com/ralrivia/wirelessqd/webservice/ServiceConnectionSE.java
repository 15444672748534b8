/*
 * Adapts one HttpURLConnection to the ksoap2 ServiceConnection interface for
 * AndroidHttpTransportSE. The constructor opens the connection object, adds the client-info header
 * from the application instance, sets a 3000 ms connect timeout, turns off caching and enables
 * input and output. Every other method forwards to that single connection, which carries one
 * request.
 */
package com.ralrivia.wirelessqd.webservice;

import com.ralrivia.wirelessqd.app.MainApplication;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.transport.ServiceConnection;

public class ServiceConnectionSE implements ServiceConnection
{
	private HttpURLConnection connection;
	public ServiceConnectionSE(String url) throws IOException
	{
		 connection = (HttpURLConnection) new URL(url).openConnection();
		 // Request properties must be set before connect; once connected, HttpURLConnection
		 // rejects further changes with IllegalStateException.
		 connection.setRequestProperty("Header_clientInfo", MainApplication.getAppInstance().getRequestParam());
		 connection.setConnectTimeout(3000);
		 connection.setUseCaches(false);
		 connection.setDoOutput(true);
		 connection.setDoInput(true);

	}

	@Override
	public void connect() throws IOException
	{
		connection.connect();
	}

	@Override
	public void disconnect() throws IOException
	{
		connection.disconnect();
	}

	@Override
	public InputStream getErrorStream()
	{
		return connection.getErrorStream();
	}

	@Override
	public InputStream openInputStream() throws IOException
	{
		return connection.getInputStream();
	}

	@Override
	public OutputStream openOutputStream() throws IOException
	{
		return connection.getOutputStream();
	}

	@Override
	public void setRequestMethod(String paramString) throws IOException
	{
		connection.setRequestMethod(paramString);

	}

	@Override
	public void setRequestProperty(String paramString1, String paramString2)
	{
		connection.setRequestProperty(paramString1, paramString2);

	}

}
