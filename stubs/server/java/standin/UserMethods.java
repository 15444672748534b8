package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server, user area methods (data: user.json): hot search keys and search
 * over its own news/video rows, users (register, login, profile photo), feedback and its list, and
 * the news tip (FTP account of the FTP stand-in, the tip itself). Plain HTTP: /photo/ serves the
 * uploaded profile photos, /broke/tips lists the tips received.
 */
public class UserMethods {

	/** Uploaded profile photos by file name. */
	private static final Map<String, byte[]> PHOTOS = new HashMap<String, byte[]>();

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static String HotSearchRequestModel(Map<String, String> p) {
		return Data.json(Data.page(Data.rows("user", "hotkeys"), p));
	}

	/** The rows whose title contains keyValue, one page of them. */
	public static String SearchRequestModel(Map<String, String> p) {
		String key = p.get("keyValue") == null ? "" : p.get("keyValue").trim();
		List<JsonObject> hits = new ArrayList<JsonObject>();
		for (JsonObject row : Data.rows("user", "searchable")) {
			if (!key.isEmpty() && Data.text(row, "Title").contains(key)) {
				hits.add(row);
			}
		}
		return Data.json(Data.page(hits, p));
	}

	/** A taken nickname or email is refused; otherwise the user is stored. */
	public static String RegistUserInfo(Map<String, String> p) {
		List<JsonObject> users = Data.rows("user", "users");
		String status;
		if (!Data.where(users, "NickName", p.get("NickName")).isEmpty()) {
			status = "RegExistNickName";
		} else if (!Data.where(users, "Email", p.get("Email")).isEmpty()) {
			status = "RegExistEmail";
		} else {
			users.add(Data.row("UserId", Data.nextId(users, "UserId"), "NickName", p.get("NickName"),
					"Email", p.get("Email"), "Mobile", p.get("UserMobile"), "Password", p.get("Password"),
					"PhotoUrl", "", "CreateTime", now()));
			status = "RegSuccess";
		}
		return Data.json(List.of(Data.row("Status", status)));
	}

	/**
	 * The user whose email or nickname matches and whose password is right (Status 1); otherwise
	 * Status 0 with the reason and no user details.
	 */
	public static String UserLogin(Map<String, String> p) {
		String name = p.get("EmailOrNickName");
		for (JsonObject u : Data.rows("user", "users")) {
			if ((name.equals(Data.text(u, "Email")) || name.equals(Data.text(u, "NickName")))
					&& Data.text(u, "Password").equals(p.get("PassWord"))) {
				return Data.json(List.of(Data.row("Status", "1", "UserId", Data.text(u, "UserId"),
						"U_Name", Data.text(u, "NickName"), "U_Email", Data.text(u, "Email"),
						"U_Mobile", Data.text(u, "Mobile"), "U_PhotoUrl", Data.text(u, "PhotoUrl"),
						"CreateTime", Data.text(u, "CreateTime"), "Msg", "")));
			}
		}
		return Data.json(List.of(Data.row("Status", "0", "Msg", "用户名或密码错误")));
	}

	/** Stores the Base64 PNG as the user's photo and answers with its address. */
	public static String UserPhoto(Map<String, String> p) {
		List<JsonObject> users = Data.where(Data.rows("user", "users"), "UserId", p.get("UserID"));
		if (users.isEmpty()) {
			return Data.json(List.of(Data.row("Status", "NoUser", "PhotoUrl", "")));
		}
		byte[] png = Base64.getMimeDecoder().decode(p.get("UserPhoto"));
		String name = p.get("UserID") + "-" + (PHOTOS.size() + 1) + ".png";
		PHOTOS.put(name, png);
		String url = ServiceStandIn.BASE + "photo/" + name;
		users.get(0).addProperty("PhotoUrl", url);
		return Data.json(List.of(Data.row("Status", "Success", "PhotoUrl", url)));
	}

	public static String UserFeedback(Map<String, String> p) {
		Data.rows("user", "feedback").add(Data.row("Fb_Remarks", p.get("Content"), "Fb_MobilePhone",
				p.get("userPhone"), "CreateTime", now(), "Fb_Reply", "", "Email", p.get("Email"),
				"UserName", p.get("UserName")));
		return Data.json(List.of(Data.row("Status", "success")));
	}

	/** One wrapper whose UserFeedbackReply holds the entries whose remark or reply contains key. */
	public static String UserFeedbackReply(Map<String, String> p) {
		String key = p.get("key") == null ? "" : p.get("key").trim();
		List<JsonObject> hits = new ArrayList<JsonObject>();
		for (JsonObject row : Data.rows("user", "feedback")) {
			if (Data.text(row, "Fb_Remarks").contains(key) || Data.text(row, "Fb_Reply").contains(key)) {
				hits.add(row);
			}
		}
		Map<String, String> page = new HashMap<String, String>();
		page.put("pageIndex", p.get("indexPage"));
		page.put("pageSize", p.get("pageSize"));
		JsonArray list = new JsonArray();
		for (JsonObject row : Data.page(hits, page)) {
			list.add(row);
		}
		JsonObject wrapper = new JsonObject();
		wrapper.add("UserFeedbackReply", list);
		return Data.json(List.of(wrapper));
	}

	/** The FTP stand-in's address and account. */
	public static String FtpConfigurationInformation(Map<String, String> p) {
		JsonObject ftp = FtpStandIn.config();
		return Data.json(List.of(Data.row("FtpIP", Data.text(ftp, "FtpIP"), "FtpPort", FtpStandIn.port(),
				"FtpUserName", Data.text(ftp, "FtpUserName"), "FtpPassWord", Data.text(ftp, "FtpPassWord"))));
	}

	/** Stores the tip when every file it names has arrived on the FTP stand-in (under Video/<date>/). */
	public static String BrokeTheNews(Map<String, String> p) {
		String files = p.get("ImgVideoContent") == null ? "" : p.get("ImgVideoContent");
		boolean found = !files.isEmpty();
		for (String name : files.split("/")) {
			boolean here = false;
			File[] days = new File(FtpStandIn.root(), "Video").listFiles();
			for (int i = 0; days != null && i < days.length; i++) {
				here |= new File(days[i], name).isFile();
			}
			found &= here;
		}
		if (!found) {
			return Data.json(List.of(Data.row("Status", "NoFile")));
		}
		Data.rows("user", "tips").add(Data.row("uid", p.get("uid"), "mobileNum", p.get("mobileNum"),
				"Title", p.get("Title"), "Content", p.get("Content"), "Type", p.get("Type"),
				"ImgVideoContent", files, "CreateTime", now()));
		return Data.json(List.of(Data.row("Status", "Success")));
	}

	public static void routes(HttpServer s) {
		s.createContext("/photo/", ex -> {
			byte[] png;
			synchronized (ServiceStandIn.LOCK) {
				png = PHOTOS.get(ex.getRequestURI().getPath().substring("/photo/".length()));
			}
			if (png == null) {
				ServiceStandIn.send(ex, 404, "text/plain", "no such photo".getBytes(StandardCharsets.UTF_8));
			} else {
				ServiceStandIn.send(ex, 200, "image/png", png);
			}
		});
		s.createContext("/broke/tips", ex -> {
			String json;
			synchronized (ServiceStandIn.LOCK) {
				json = Data.json(Data.rows("user", "tips"));
			}
			ServiceStandIn.send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
		});
	}
}
