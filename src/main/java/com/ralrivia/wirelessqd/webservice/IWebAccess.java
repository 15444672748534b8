/*
 * Gathers the constants shared by web-service callers: the timeout and page size, the SOAP
 * namespace and credential key names, base and fixed URLs, service method names passed as the
 * method argument of requests, header parameter values and numeric command codes. Interface fields
 * are implicitly public static final, so fields declared without final are also constants, and
 * String and int values are compile-time constants copied into the code that uses them.
 */
package com.ralrivia.wirelessqd.webservice;

public interface IWebAccess
{
	/**
	 * ServiceConnectionSE sets a literal connect timeout of the same value instead of reading this
	 * field, so changing it here does not change that timeout.
	 */
	public static int TIMEOUT = 3000;
	/**
	 * Separate from ViewCfg.PAGE_SIZE, which is 6; the two values are not tied together.
	 */
	public static int PAGESIZE = 18;

	public static String SERVICENAMESPACE = "http://tempuri.org/";
	public static String SERVICEUSERNAME = "UserName";
	public static String SERVICEPASSWORD = "PassWord";

	/**
	 * ServiceConnectionSE writes the header with its own literal of the same text, so renaming
	 * this constant alone does not change the header that is sent.
	 */
	public static String HEADER_CLIENTINFO = "Header_clientInfo";

	/**
	 * UPDATEURL and PUSHURLSTATUS are built from this value when the interface is initialised, so
	 * changing it moves both; PUSHURL repeats the host literally and does not follow.
	 */
	public static String REQUESTSERVICEURL = "http://ws.service.example:8004/";

	public static String PUSHURL = "http://ws.service.example:8004/PhonePush.ashx";
	public static String UPDATEURL = REQUESTSERVICEURL+"ClientInterface.asmx/PhoneUpdateXml";
	public static String PUSHURLSTATUS =REQUESTSERVICEURL+"ClientInterface.asmx/PhonePustStatus";

	// 爆料新闻
	public static String BrokeTheNews = "BrokeTheNews";

	// 发表评论
	public static String SubmitComment = "SubmitComment";
	public static String UserPhoto = "UserPhoto";

	// 用户反馈
	public static String UserFeedback = "UserFeedback";
	public static String UserFeedbackReply = "UserFeedbackReply";

	// 登陆
	public static String UserLogin = "UserLogin";
	// 注册
	public static String RegistUserInfo = "RegistUserInfo";
	public static String GetUserLoginInfo = "GetUserLoginInfo";

	// 检查版本更新
	public static String CheckVersion = "PhoneUpdateXml";

	public static String Movie = "Movie";

	public static String Live = "Live";

	public static String LiveAttributionList = "LiveAttributionList";

	public static String LiveInfo = "LiveInfo";

	public static String LiveInfoStatistics = "LiveInfoStatistics";

	// 搜索模块对应服务方法
	public static String SearchRequestModel = "SearchRequestModel";
	public static String Web = "Web";
	public static String News = "News";
	public static String Topic = "Topic";
	public static String VoiceInfo = "TingVideoInfo";
	public static String Video = "Video";
	public static String VideoInfo = "VideoInfo";

	public final static String getHGKS = "getHGKS";// 获取海关口岸

	public final static String SearchCityForWeatherInfo = "SearchCityForWeatherInfo";
	
	public final static String getFlightListForPage = "getFlightListForPage";
	public final static String getAirCity = "getAirCity";
	public final static String getCXLX = "getCXLX";
	
	public final static String getBusStationInfoList = "getBusStationInfoList";
	public final static String getBusRouteInfoList = "getBusRouteInfoList";
	public final static String getBusLineInfoList = "getBusLineInfoList";
	public final static String getBusRouteList = "getBusRouteList";
	//获取公交换乘页面地址
	public final static String busChangeUrl = "http://map.portal.example/Mobile/Map/Index";
	
	
	//加油站
	
	public final static String GetFillingStationList ="GetFillingStationList";

	//资讯
	public final static String GetFillingMessageList ="GetFillingMessageList";
	public final static String FtpConfigurationInformation ="FtpConfigurationInformation";
	public final static String GetPhoneList ="GetPhoneList";

	public final static String getQDBusALStationInfo = "getQDBusALStationInfo";
	// 获取列车
	public final static String getTrainStationList = "getTrainStationList";
	// 获取影院
	public final static String getCinemaList = "getCinemaList";
	// 获取影院详情
	public final static String getCinemaInfo = "getCinemaInfo";
	// 获取电影
	public final static String getMovieList = "getMovieList";
	//首页推荐轮换图片
	public static String HomeRollingFigure = "GetNewsTopList";
	//启动页图片
	public static String HomeBootImages = "HomeBootImages";
	
	
	
	//首页按钮
	public static String HomeButtonDataListControl = "HomeButtonDataListControl";
	public final static String Group = "Group";
	public final static String Subject = "Subject";
	public final static String TopicList = "TopicList";
	public final static String TopicRequestList = "TopicRequestList";
	public final static String DiscussList = "DiscussList";
	//社区
	public final static String CommunityAttributionList = "CommunityAttributionList";
	public final static String BBS = "BBS";
	
	//新闻
	public final static String NewsAttributionList = "NewsAttributionList";
	public final static String NewsVodAttributionList = "NewsVodAttributionList";
	//视频
	public final static String VideoAttributionList = "VideoAttributionList";
	public final static String ColumnVideoList = "ColumnVideoList";
	//图说青岛
	public final static String PhotoGroupList = "PhotoGroupList";
	public final static String PhotoGroupImgList = "PhotoGroupImgList";
	//评论
	public final static String RequestScore = "RequestScore";
	public final static String SubmitRequestScore = "TopandStepOn";
	
	//头部参数
	public final static String AdvParamKey = "showId";
	//社区头部参数
	public final static String BBSAdvParamValue = "1531";
	//新闻视频首页控制接口HomeModuleControl
	public final static String HomeModuleControl = "HomeModuleControl";
	
	
	//关于我们
	public final static String aboutUsUrl="http://203.0.113.10:8004/wap/About.aspx?RequestId=90";
	public static String HotSearchRequestModel="HotSearchRequestModel";
	
	//调用接口命令码
	public final static int KEYCODE_10010=10010;
	public final static int KEYCODE_10020=10020;
	public final static int KEYCODE_10030=10030;
	public final static int KEYCODE_10040=10040;
	public final static int KEYCODE_10050=10050;
	public final static int KEYCODE_10060=10060;
	public final static int KEYCODE_10070=10070;
	public final static int KEYCODE_10080=10080;
	public final static int KEYCODE_10090=10090;
	public final static int KEYCODE_10100=10100;
	public final static int KEYCODE_10101=10101;
	public final static int KEYCODE_10102=10102;
	public final static int KEYCODE_10103=10103;
	public final static int KEYCODE_10104=10104;
	public final static int KEYCODE_10105=10105;
	public final static int KEYCODE_10106=10106;
	public final static int KEYCODE_10107=10107;
	public final static int KEYCODE_10108=10108;
	public final static int KEYCODE_10109=10109;
	public final static int KEYCODE_10110=10110;
	
	
	
	//头部参数
		public final static String IndexAdvParamValue = "1";
		
		public final static String NewsAdvParamValue = "1530";
}
