package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server, video methods (data: video.json): VideoInfo (one video with its
 * episodes), TopandStepOn (votes kept and counted per id); plain HTTP: the episode files under
 * /video/, each its FileSize bytes with a Content-Length.
 */
public class VideoMethods {

	/**
	 * The video with that requestId, its episodes in VolumeAddressList; every episode carries the
	 * video's counts (its TotalTop / TotalStepOn plus the votes received).
	 */
	public static String VideoInfo(Map<String, String> p) {
		List<JsonObject> videos = Data.where(Data.rows("video", "videos"), "VideoID", p.get("requestId"));
		if (videos.isEmpty()) {
			return "[]";
		}
		JsonObject video = videos.get(0).deepCopy();
		String id = Data.text(video, "VideoID");
		String top = String.valueOf(Integer.parseInt(Data.text(video, "TotalTop")) + votes(id, "0"));
		String stepOn = String.valueOf(Integer.parseInt(Data.text(video, "TotalStepOn")) + votes(id, "1"));
		JsonArray items = new JsonArray();
		for (JsonObject episode : Data.where(Data.rows("video", "episodes"), "VideoId", id)) {
			JsonObject item = episode.deepCopy();
			item.addProperty("TotalTop", top);
			item.addProperty("TotalStepOn", stepOn);
			items.add(item);
		}
		video.add("VolumeAddressList", items);
		return Data.json(Collections.singletonList(video));
	}

	/** One vote for RequestId: Type "0" top, "1" step on; stored, then counted by VideoInfo. */
	public static String TopandStepOn(Map<String, String> p) {
		String type = p.get("Type");
		if (p.get("RequestId") == null || !"0".equals(type) && !"1".equals(type)) {
			return Data.json(Collections.singletonList(Data.row("Status", "Fail")));
		}
		Data.rows("video", "votes").add(Data.row("RequestId", p.get("RequestId"), "Type", type));
		return Data.json(Collections.singletonList(Data.row("Status", "Success")));
	}

	/** Votes of that type received for the id. */
	static int votes(String id, String type) {
		return Data.where(Data.where(Data.rows("video", "votes"), "RequestId", id), "Type", type).size();
	}

	public static void routes(HttpServer s) {
		// Episode files: the episode whose VA_FileUrlCape is the asked URL.
		s.createContext("/video/", ex -> {
			List<JsonObject> rows;
			synchronized (ServiceStandIn.LOCK) {
				rows = Data.where(Data.rows("video", "episodes"), "VA_FileUrlCape",
						ServiceStandIn.BASE + ex.getRequestURI().getPath().substring(1));
			}
			if (rows.isEmpty()) {
				ServiceStandIn.send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
				return;
			}
			ServiceStandIn.send(ex, 200, "video/mp4", mp4(Integer.parseInt(Data.text(rows.get(0), "FileSize"))));
		});
	}

	/** An MP4 file of size bytes: an ftyp box, then a free box filling the rest. */
	static byte[] mp4(int size) {
		ByteBuffer b = ByteBuffer.allocate(size);
		b.putInt(20).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200)
				.put("isom".getBytes(StandardCharsets.US_ASCII));
		b.putInt(size - 20).put("free".getBytes(StandardCharsets.US_ASCII));
		while (b.hasRemaining()) {
			b.put((byte) b.position());
		}
		return b.array();
	}
}
