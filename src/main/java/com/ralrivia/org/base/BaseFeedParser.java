package com.ralrivia.org.base;

import com.ralrivia.org.ipl.IFeedParser;

import java.io.InputStream;

/**
 * 描述Feed解析器的一些功能 <br>
 *
 */
public abstract class BaseFeedParser implements IFeedParser {
	// 输入流
	private InputStream inputS;

	/**
	 * BaseFeedParser构造函数
	 * 
	 * @param in
	 *            inputS 数据输入流
	 */
	protected BaseFeedParser(InputStream in) {
		// The stream is stored as given; this class neither opens nor closes it, and it may be
		// null.
		inputS = in;
	}

	/**
	 * 功能：得到Stream流 <br>
	 * 
	 * @return { InputStream }
	 */
	protected InputStream getInputStream() {
		return inputS;
	}
}
