package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server, news and community methods (data: news.json): news lists by tab,
 * comments (stored as posted, counted per id; RequestScore adds the votes VideoMethods.TopandStepOn
 * keeps per id), topics, the column tree
 * and column videos, H5 pages by keyCode, community posts, picture groups; plain HTTP: /wap/ pages.
 */
public class NewsMethods {

	private static List<JsonObject> rows(String table) {
		return Data.rows("news", table);
	}

	/** The comments of one id, newest first. */
	private static List<JsonObject> comments(String id) {
		List<JsonObject> list = Data.where(rows("comments"), "RequestId", id);
		Collections.reverse(list);
		return list;
	}

	/** News of one tab (SysCode), paged; TotalComm is the number of stored comments. */
	public static String NewsAttributionList(Map<String, String> p) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject row : Data.page(Data.where(rows("news"), "SysCode", p.get("SysCode")), p)) {
			JsonObject copy = row.deepCopy();
			copy.addProperty("TotalComm", String.valueOf(comments(Data.text(row, "NewId")).size()));
			list.add(copy);
		}
		return Data.json(list);
	}

	/** The audio of a "listen" news item, as VideoInfo's shape: one address in VolumeAddressList. */
	public static String TingVideoInfo(Map<String, String> p) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject row : Data.where(rows("news"), "NewId", p.get("requestId"))) {
			if (Data.text(row, "VA_FileUrlCape") == null) {
				continue;
			}
			JsonObject info = Data.row("VideoID", Data.text(row, "NewId"), "V_VideoTitle", Data.text(row, "N_Title"),
					"V_FileIdResolution", Data.text(row, "N_ImgFileIdResolution"));
			JsonArray addresses = new JsonArray();
			addresses.add(Data.row("VideoId", Data.text(row, "NewId"), "VA_Title", Data.text(row, "N_Title"),
					"VA_FileUrlCape", Data.text(row, "VA_FileUrlCape")));
			info.add("VolumeAddressList", addresses);
			list.add(info);
		}
		return Data.json(list);
	}

	/** Counts of one id: comments stored for it and its top / step-on votes (VideoMethods.TopandStepOn). */
	public static String RequestScore(Map<String, String> p) {
		String id = p.get("requestId");
		return Data.json(Collections.singletonList(Data.row("RequestId", id, "TotalComm", comments(id).size(),
				"TotalFav", VideoMethods.votes(id, "0"), "TotalStepOn", VideoMethods.votes(id, "1"))));
	}

	/** Stores a comment under its requestId; DiscussList and RequestScore then show and count it. */
	public static String SubmitComment(Map<String, String> p) {
		List<JsonObject> all = rows("comments");
		String id = String.valueOf(Data.nextId(all, "DiscussId"));
		all.add(Data.row("RequestId", p.get("requestId"), "DiscussId", id, "UserName", p.get("userName"),
				"D_Content", p.get("content"), "CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()),
				"UserId", p.get("userId")));
		return Data.json(Collections.singletonList(Data.row("status", "success", "Msg", "", "DiscussId", id, "Result", "")));
	}

	/** The comments of one id, newest first, paged. */
	public static String DiscussList(Map<String, String> p) {
		return Data.json(Data.page(comments(p.get("requestId")), p));
	}

	public static String TopicList(Map<String, String> p) {
		return Data.json(Data.page(rows("topics"), p));
	}

	public static String TopicRequestList(Map<String, String> p) {
		return Data.json(Data.page(Data.where(rows("topicItems"), "TopicId", p.get("topicId")), p));
	}

	public static String NewsVodAttributionList(Map<String, String> p) {
		return Data.json(Data.page(rows("newsVod"), p));
	}

	/** The column tree under one parent column, whole for any page. */
	public static String VideoAttributionList(Map<String, String> p) {
		return Data.json(Data.page(Data.where(rows("columns"), "T_ParentID", p.get("AttrbutionId")), p));
	}

	public static String ColumnVideoList(Map<String, String> p) {
		return Data.json(Data.page(Data.where(rows("columnVideos"), "ColumnId", p.get("ColumnId")), p));
	}

	/**
	 * Home button data by keyCode: 10070 the community's first page, 10107 the road cameras
	 * (LiveMethods), else the H5 page of that code.
	 */
	public static String HomeButtonDataListControl(Map<String, String> p) throws Exception {
		if ("10107".equals(p.get("keyCode"))) {
			return LiveMethods.roadCameras(p);
		}
		if ("10070".equals(p.get("keyCode"))) {
			return Data.json(rows("bbs").subList(0, Math.min(18, rows("bbs").size())));
		}
		return Data.json(Data.where(rows("webPages"), "keyCode", p.get("keyCode")));
	}

	/** Community posts of one attribution, paged. */
	public static String CommunityAttributionList(Map<String, String> p) {
		return Data.json(Data.page(Data.where(rows("bbs"), "attributionId", p.get("AttrbutionId")), p));
	}

	public static String PhotoGroupList(Map<String, String> p) {
		return Data.json(Data.page(Data.where(rows("photoGroups"), "attributionId", p.get("attributionId")), p));
	}

	public static String PhotoGroupImgList(Map<String, String> p) {
		return Data.json(Data.page(Data.where(rows("photos"), "GroupID", p.get("RequestId")), p));
	}

	/** /wap/ pages: a news item, community post or H5 page by RequestId, as plain HTML. */
	public static void routes(HttpServer s) {
		s.createContext("/wap/", ex -> {
			String id = String.valueOf(ServiceStandIn.query(ex).get("RequestId"));
			StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
			synchronized (ServiceStandIn.LOCK) {
				for (JsonObject row : Data.where(rows("news"), "NewId", id)) {
					html.append("<h3>").append(ServiceStandIn.escape(Data.text(row, "N_Title"))).append("</h3><p>")
							.append(ServiceStandIn.escape(Data.text(row, "N_Remarks"))).append("</p>");
				}
				for (JsonObject row : Data.where(rows("bbs"), "RequestId", id)) {
					html.append("<h3>").append(ServiceStandIn.escape(Data.text(row, "Title"))).append("</h3><p>")
							.append(ServiceStandIn.escape(Data.text(row, "Remarks"))).append("</p>");
				}
			}
			ServiceStandIn.send(ex, 200, "text/html; charset=utf-8",
					html.append("<p>").append(ServiceStandIn.escape(ex.getRequestURI().getPath())).append(' ')
							.append(ServiceStandIn.escape(id)).append("</p></body></html>").toString()
							.getBytes(StandardCharsets.UTF_8));
		});
	}
}
