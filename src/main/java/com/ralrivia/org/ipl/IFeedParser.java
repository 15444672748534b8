package com.ralrivia.org.ipl;

import java.util.List;

/**
 * Feed解析器接口
 */
public interface IFeedParser {

	/**
	 * 解析
	 */
	List<?> parser();
	/*
	 * 解析
	 * */
	Object parserXml();

}
