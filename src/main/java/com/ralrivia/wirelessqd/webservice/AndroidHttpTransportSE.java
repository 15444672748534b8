/*
 * Makes the ksoap2 HTTP transport open its connections through ServiceConnectionSE, so every SOAP
 * call gets that class's header and connection settings.
 */
package com.ralrivia.wirelessqd.webservice;

import java.io.IOException;

import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.ServiceConnection;

public class AndroidHttpTransportSE extends HttpTransportSE
{

	public AndroidHttpTransportSE(String url)
	{
		super(url);
	}

	@Override
	protected ServiceConnection getServiceConnection() throws IOException
	{
		return new ServiceConnectionSE(url);
	}

}
