/*
 * Answers the sign-in, token and posting requests of two microblog services from shared in-memory
 * tables. Each handler reads query and form fields through params first, then does all table reads
 * and writes while holding ServiceStandIn.LOCK. Sina grants an access token right after sign-in
 * and returns it in the redirect fragment; its status calls find the user through the
 * Authorization header. Tencent needs three calls in order: request_token, then authorize (which
 * adds verifier and uid to the request row), then access_token (which replaces that row with an
 * access row). Posts from either service go into the statuses table and come back from the
 * timeline calls in reverse table order.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the two microblog services that the share screens sign in to and post to:
 * Sina (OAuth 2.0 token flow and API v2) at http://api.weibo.example:8004/ on this server, and
 * Tencent (OAuth 1.0 with a verifier code) at http://open.t.qq.com/ on a second server, port 80.
 * Apps, users, granted tokens and the posted statuses: weibo.json (tables apps, users, tokens,
 * statuses). Sign-in pages are plain forms; signatures are not checked. Each posted status is
 * stored and listed by the timeline calls, so a run can see the text arrive.
 */
public class WeiboMethods {

	static final int TENCENT_PORT = 80;
	static final String TENCENT = "http://open.t.qq.com";
	/**
	 * Every granted Sina token reports this same fixed lifetime, and no handler ever checks it, so
	 * a token stays valid for the whole run, unlike real tokens, which expire.
	 */
	private static final String EXPIRES = "157679999";
	private static final SecureRandom RANDOM = new SecureRandom();

	public static void routes(HttpServer s) {
		s.createContext("/oauth2/authorize", ex -> reply(ex, sinaAuthorize(ex)));
		s.createContext("/2/statuses/", ex -> reply(ex, sinaStatuses(ex)));
		try {
			HttpServer t = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), TENCENT_PORT), 0);
			t.createContext("/cgi-bin/", ex -> reply(ex, tencentOauth(ex)));
			t.createContext("/api/", ex -> reply(ex, tencentApi(ex)));
			t.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread th = new Thread(r, "standin-tencent");
				th.setDaemon(true);
				return th;
			}));
			t.start();
		} catch (IOException e) {
			System.err.println("standin: no Tencent microblog stand-in on port " + TENCENT_PORT + ": " + e);
		}
	}

	/** Status, content type and body of a reply; a Location for a redirect. */
	private static class Reply {
		int code;
		String type;
		String body;
		String location;

		Reply(int code, String type, String body) {
			this.code = code;
			this.type = type;
			this.body = body;
		}
	}

	private static void reply(HttpExchange ex, Reply r) throws IOException {
		if (r.location != null) {
			ex.getResponseHeaders().set("Location", r.location);
		}
		ServiceStandIn.send(ex, r.code, r.type, r.body.getBytes(StandardCharsets.UTF_8));
	}

	private static Reply json(int code, JsonObject o) {
		return new Reply(code, "application/json; charset=utf-8", o.toString());
	}

	private static Reply html(String title, String body) {
		return new Reply(200, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>" + title
				+ "</title></head><body>" + body + "</body></html>");
	}

	private static Reply redirect(String location) {
		Reply r = new Reply(302, "text/html", "");
		r.location = location;
		return r;
	}

	/** The query parameters, and for a POST the form fields of the body. */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = ServiceStandIn.query(ex);
		if ("POST".equals(ex.getRequestMethod())) {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			for (String pair : body.split("&")) {
				int i = pair.indexOf('=');
				if (pair.length() > 0) {
					p.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
							i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return p;
	}

	private static JsonObject first(List<JsonObject> rows) {
		return rows.isEmpty() ? null : rows.get(0);
	}

	private static JsonObject app(String platform, String key) {
		return first(Data.where(Data.where(Data.rows("weibo", "apps"), "platform", platform), "key", key));
	}

	private static JsonObject user(String platform, String name, String password) {
		JsonObject u = first(Data.where(Data.where(Data.rows("weibo", "users"), "platform", platform), "name", name));
		return u != null && Data.text(u, "password").equals(password) ? u : null;
	}

	private static JsonObject token(String platform, String kind, String token) {
		return first(Data.where(Data.where(Data.where(Data.rows("weibo", "tokens"), "platform", platform),
				"kind", kind), "token", token));
	}

	private static String newToken(int length) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append("0123456789abcdef".charAt(RANDOM.nextInt(16)));
		}
		return sb.toString();
	}

	private static String attr(String s) {
		return ServiceStandIn.escape(s == null ? "" : s).replace("\"", "&quot;");
	}

	/** Account and password, "submit" and "cancel" buttons (action). */
	private static String signInForm(String action, String hidden, String message) {
		return (message == null ? "" : "<p>" + message + "</p>") + "<form method=\"post\" action=\"" + action + "\">"
				+ hidden + "<p>帐号 <input name=\"userId\"></p><p>密码 <input type=\"password\" name=\"passwd\"></p>"
				+ "<p><button name=\"action\" value=\"submit\">登录并授权</button>"
				+ "<button name=\"action\" value=\"cancel\">取消</button></p></form>";
	}

	private static String hidden(String name, String value) {
		return "<input type=\"hidden\" name=\"" + name + "\" value=\"" + attr(value) + "\">";
	}

	private static void store(String platform, String uid, String text, JsonObject into) {
		List<JsonObject> statuses = Data.rows("weibo", "statuses");
		String id = String.valueOf(Data.nextId(statuses, "id"));
		statuses.add(Data.row("platform", platform, "id", id, "uid", uid, "text", text));
		into.addProperty("id", id);
	}

	private static JsonArray timeline(String platform, String uid) {
		JsonArray list = new JsonArray();
		List<JsonObject> rows = Data.where(Data.where(Data.rows("weibo", "statuses"), "platform", platform), "uid", uid);
		for (int i = rows.size() - 1; i >= 0; i--) {
			list.add(rows.get(i));
		}
		return list;
	}

	/**
	 * GET: the sign-in page of an app (client_id with its registered redirect_uri). POST: the
	 * signed-in user grants a token, sent to the redirect URL's fragment; cancel: error=access_denied
	 * in its query.
	 */
	static Reply sinaAuthorize(HttpExchange ex) throws IOException {
		Map<String, String> p = params(ex);
		synchronized (ServiceStandIn.LOCK) {
			String redirect = p.get("redirect_uri");
			JsonObject app = app("sina", p.get("client_id"));
			if (app == null || !Data.text(app, "redirect").equals(redirect)) {
				return html("错误", "<p>error: invalid_client / redirect_uri_mismatch</p>");
			}
			String hidden = hidden("client_id", p.get("client_id")) + hidden("redirect_uri", redirect);
			if (!"POST".equals(ex.getRequestMethod())) {
				return html("授权", signInForm("/oauth2/authorize", hidden, null));
			}
			if ("cancel".equals(p.get("action"))) {
				return redirect(redirect + "?error=access_denied&error_code=21330");
			}
			JsonObject user = user("sina", p.get("userId"), p.get("passwd"));
			if (user == null) {
				return html("授权", signInForm("/oauth2/authorize", hidden, "帐号或密码错误"));
			}
			String token = "2.00" + newToken(24);
			Data.rows("weibo", "tokens").add(Data.row("platform", "sina", "kind", "access", "token", token,
					"uid", Data.text(user, "uid")));
			return redirect(redirect + "#access_token=" + token + "&remind_in=" + EXPIRES + "&expires_in="
					+ EXPIRES + "&uid=" + Data.text(user, "uid"));
		}
	}

	/** statuses/update.json (POST status) and statuses/user_timeline.json, with "Authorization: OAuth2 token". */
	static Reply sinaStatuses(HttpExchange ex) throws IOException {
		Map<String, String> p = params(ex);
		String path = ex.getRequestURI().getPath();
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		synchronized (ServiceStandIn.LOCK) {
			JsonObject token = auth == null || !auth.startsWith("OAuth2 ") ? null
					: token("sina", "access", auth.substring("OAuth2 ".length()));
			JsonObject o = new JsonObject();
			if (token == null) {
				o.addProperty("error", "invalid_access_token");
				o.addProperty("error_code", 21332);
				o.addProperty("request", path);
				return json(401, o);
			}
			String uid = Data.text(token, "uid");
			if (path.equals("/2/statuses/update.json") && "POST".equals(ex.getRequestMethod())) {
				String text = p.get("status");
				if (text == null || text.trim().isEmpty()) {
					o.addProperty("error", "content is null!");
					o.addProperty("error_code", 20008);
					o.addProperty("request", path);
					return json(400, o);
				}
				store("sina", uid, text, o);
				o.addProperty("text", text);
				JsonObject user = new JsonObject();
				user.addProperty("id", uid);
				o.add("user", user);
				return json(200, o);
			}
			if (path.equals("/2/statuses/user_timeline.json")) {
				o.add("statuses", timeline("sina", uid));
				return json(200, o);
			}
			return new Reply(404, "text/plain", "no route: " + path);
		}
	}

	/**
	 * request_token (a known consumer key), authorize (GET: sign-in page; POST: the user's verifier
	 * code, shown at authorize?checkType=verifycode&v=...) and access_token (request token and its
	 * verifier), answered as "key=value&..." text.
	 */
	static Reply tencentOauth(HttpExchange ex) throws IOException {
		Map<String, String> p = params(ex);
		String path = ex.getRequestURI().getPath();
		synchronized (ServiceStandIn.LOCK) {
			List<JsonObject> tokens = Data.rows("weibo", "tokens");
			if (path.equals("/cgi-bin/request_token")) {
				if (app("tencent", p.get("oauth_consumer_key")) == null) {
					return new Reply(401, "text/plain", "Invalid consumer key");
				}
				String token = newToken(32);
				String secret = newToken(32);
				tokens.add(Data.row("platform", "tencent", "kind", "request", "token", token, "secret", secret,
						"consumer", p.get("oauth_consumer_key")));
				return new Reply(200, "text/plain", "oauth_token=" + token + "&oauth_token_secret=" + secret
						+ "&oauth_callback_confirmed=true");
			}
			if (path.equals("/cgi-bin/authorize")) {
				if ("verifycode".equals(p.get("checkType"))) {
					return html("授权码", "<p>授权码：" + attr(p.get("v")) + "</p>");
				}
				JsonObject request = token("tencent", "request", p.get("oauth_token"));
				if (request == null) {
					return html("授权", "<p>令牌无效，请重新授权</p>");
				}
				String hidden = hidden("oauth_token", p.get("oauth_token"));
				if (!"POST".equals(ex.getRequestMethod())) {
					return html("授权", signInForm("/cgi-bin/authorize", hidden, null));
				}
				if ("cancel".equals(p.get("action"))) {
					return html("授权", "<p>已取消授权</p>");
				}
				JsonObject user = user("tencent", p.get("userId"), p.get("passwd"));
				if (user == null) {
					return html("授权", signInForm("/cgi-bin/authorize", hidden, "帐号或密码错误"));
				}
				String verifier = String.valueOf(100000 + RANDOM.nextInt(900000));
				request.addProperty("verifier", verifier);
				request.addProperty("uid", Data.text(user, "uid"));
				return redirect(TENCENT + "/cgi-bin/authorize?checkType=verifycode&v=" + verifier);
			}
			if (path.equals("/cgi-bin/access_token")) {
				JsonObject request = token("tencent", "request", p.get("oauth_token"));
				if (request == null || Data.text(request, "verifier") == null
						|| !Data.text(request, "verifier").equals(p.get("oauth_verifier"))) {
					return new Reply(401, "text/plain", "Invalid verifier");
				}
				tokens.remove(request);
				String token = newToken(32);
				String secret = newToken(32);
				String uid = Data.text(request, "uid");
				tokens.add(Data.row("platform", "tencent", "kind", "access", "token", token, "secret", secret, "uid", uid));
				return new Reply(200, "text/plain", "oauth_token=" + token + "&oauth_token_secret=" + secret + "&name=" + uid);
			}
			return new Reply(404, "text/plain", "no route: " + path);
		}
	}

	/** t/add (POST content) and statuses/broadcast_timeline, with an access token (oauth_token). */
	static Reply tencentApi(HttpExchange ex) throws IOException {
		Map<String, String> p = params(ex);
		String path = ex.getRequestURI().getPath();
		synchronized (ServiceStandIn.LOCK) {
			JsonObject token = token("tencent", "access", p.get("oauth_token"));
			JsonObject o = new JsonObject();
			if (token == null) {
				o.addProperty("ret", 3);
				o.addProperty("msg", "check sign error");
				o.addProperty("errcode", 0);
				return json(401, o);
			}
			String uid = Data.text(token, "uid");
			o.addProperty("ret", 0);
			o.addProperty("msg", "ok");
			o.addProperty("errcode", 0);
			JsonObject data = new JsonObject();
			if (path.equals("/api/t/add") && "POST".equals(ex.getRequestMethod())) {
				store("tencent", uid, p.get("content"), data);
				data.addProperty("time", System.currentTimeMillis() / 1000);
			} else if (path.equals("/api/statuses/broadcast_timeline")) {
				data.add("info", timeline("tencent", uid));
			} else {
				return new Reply(404, "text/plain", "no route: " + path);
			}
			o.add("data", data);
			return json(200, o);
		}
	}
}
