/*
 * Turns a push reply stream into a single PushInfo by running a SAX parser with PushHandler over
 * it; the list-returning parser() always returns null.
 */
package com.ralrivia.org.push;

import android.util.Log;

import com.ralrivia.org.base.BaseFeedParser;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * 解析消息推送
 * 
 */
public class PushParser extends BaseFeedParser
{

	protected PushParser(InputStream is)
	{
		super(is);
	}

	@Override
	public List<?> parser()
	{
		return null;
	}

	@Override
	public PushInfo parserXml()
	{
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// PushHandler matches element local names, which a parser gives only when namespace-aware.
		factory.setNamespaceAware(true);
		try
		{
			SAXParser parser = factory.newSAXParser();
			PushHandler pushHandler = new PushHandler();
			parser.parse(this.getInputStream(), pushHandler);
			Log.v("STEVEN", pushHandler.getMessages().getContent());
			return pushHandler.getMessages();
		} catch (Exception e)
		{
			// Any failure, from parser setup through malformed XML or I/O errors, is logged and
			// yields null, which the poller stores as no message.
			Log.v("http", "PushInfo  Exception" + e.toString());
			return null;
		}
	}

}
