/*
 * SAX handler that fills one PushInfo from the push reply's XML. Text arrives through characters()
 * into a shared buffer, and each endElement copies the trimmed buffer into the matching PushInfo
 * field before emptying it.
 */
package com.ralrivia.org.push;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析消息推送节目单
 * 
 * 
 */
public class PushHandler extends DefaultHandler
{
	private StringBuilder builder;
	/**
	 * Null until startDocument runs, so getMessages returns null for a handler that has not parsed
	 * anything.
	 */
	private PushInfo info = null;

	public PushInfo getMessages()
	{
		return info;
	}

	@Override
	public void startDocument() throws SAXException
	{
		super.startDocument();
		builder = new StringBuilder();
		info = new PushInfo();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		super.startElement(uri, localName, qName, attributes);

	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		super.endElement(uri, localName, qName);

		if (info != null)
		{
			// Element names match case-insensitively; an element with any other name only clears
			// the buffer. Trimming drops the whitespace between tags that also builds up here.
			if (localName.equalsIgnoreCase("content"))
			{
				info.setContent(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("progid"))
			{
				info.setProgid(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("hasprog"))
			{
				info.setHasprog(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("categoryType"))
			{
				info.setCategoryType(builder.toString().trim());
			}else if(localName.equalsIgnoreCase("newsAddress")){
				info.setNewsAddress(builder.toString().trim());
			}else if(localName.equalsIgnoreCase("TotalComm")){
				info.setTotalComm(builder.toString().trim());
				
			}
		}
		builder.delete(0, builder.length());
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		super.characters(ch, start, length);
		// SAX may split one text node over several calls, so chunks are appended rather than
		// assigned.
		builder.append(ch, start, length);
	}
}
