/*
 * Builds and sends SOAP 1.1 requests with ksoap2. GetResponse turns the name/value pairs into
 * properties of a SoapObject and wraps it in a .NET-style envelope whose header comes from
 * getSoapHeader. It posts the envelope to the URL and returns the primitive response as text. The
 * header always holds UserName and PassWord elements, and it gains a strJson element only after
 * initSoapHeaderParam has stored the Gson JSON of a SoapHeaderParamUtils; that static JSON is
 * reused by every later request.
 */
package com.ralrivia.wirelessqd.webservice;

import android.app.Activity;

import com.google.gson.Gson;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

/**
 * 对WebService 接口 的封装
 */
public class WebServiceHelper {
	
	private static String soapHeaderParam = null; //json 字符串

	private static WebServiceHelper webHelper = new WebServiceHelper();

	public static WebServiceHelper getInstance() {
		return webHelper == null ? new WebServiceHelper() : webHelper;
	}

	/**
	 * Any exception is printed and null is returned. This includes network errors and a
	 * ClassCastException when the response is not a SoapPrimitive.
	 */
	public String GetResponse(String namespace, String method, List<BasicNameValuePair> params, String strUrl) {
		String strResponse = null;

		try {
			SoapObject request = new SoapObject(namespace, method);
			if (params != null) {
				int len = params.size();
				for (int i = 0; i < len; i++) {
					request.addProperty(params.get(i).getName(), params.get(i).getValue());
				}
			}

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// With dotNet set, ksoap2 writes the properties qualified in the request namespace,
			// the form ASMX-style services expect.
			envelope.dotNet = true;
			envelope.headerOut = getSoapHeader();
			envelope.setOutputSoapObject(request);

			AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(strUrl);
			androidHttpTransport.call(namespace + method, envelope);
			SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
			strResponse = result.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strResponse;
	}
	
	public static Element[] getSoapHeader(){

		Element[] header = new Element[1];
		header[0] = new Element().createElement("http://tempuri.org/", "MySoapHeader");			 
		Element strKey = new Element().createElement("http://tempuri.org/", "UserName");	
		strKey.addChild(Node.TEXT,"YOUR_USERNAME");
		header[0].addChild(Node.ELEMENT, strKey);
		
		Element strValues = new Element().createElement("http://tempuri.org/", "PassWord");	
		strValues.addChild(Node.TEXT,"YOUR_PASSWORD");
		header[0].addChild(Node.ELEMENT, strValues);
   
		Element strJson = new Element().createElement("http://tempuri.org/", "strJson");
		// Until initSoapHeaderParam runs, the header carries only the two credential elements.
		if(getSoapHeaderParam() != null){
			strJson.addChild(Node.TEXT,getSoapHeaderParam());
			header[0].addChild(Node.ELEMENT, strJson);
		}
		return header;
	}
	
	/**
	 * 返回 json 字符串 ；
	 */
	private static  Object getSoapHeaderParam(){
		return soapHeaderParam;
	}
	
    /**
     * The JSON is a snapshot: later changes to preferences or device state are sent only after
     * this method is called again.
     */
    public static void initSoapHeaderParam(Activity activity){
    	SoapHeaderParamUtils soapHeaderParamUtils = new SoapHeaderParamUtils(activity);
		Gson gson= new Gson();
		soapHeaderParam=gson.toJson(soapHeaderParamUtils);
    }

}
