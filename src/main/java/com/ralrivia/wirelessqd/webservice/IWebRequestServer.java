/*
 * Contract for one web call that returns the service response as a string.
 */
package com.ralrivia.wirelessqd.webservice;

import java.util.HashMap;

public interface IWebRequestServer
{
	public String requestWebData(String serviceNamespace,String serviceMethod,String serviceUrl,HashMap<String,Object> params);
	
}
