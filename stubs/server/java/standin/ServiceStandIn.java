package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the app's server (http://ws.service.example:8004/, SOAP 1.1, namespace
 * http://tempuri.org/), on 127.0.0.1:8004. A SOAP call to Method is answered by
 * {@code public static String Method(Map<String,String> params)} of one of the AREAS classes, its
 * text sent back in &lt;MethodResult&gt;; rows come from stubs/server/data/&lt;area&gt;.json (see
 * Data). Plain HTTP: /img/&lt;name&gt; (a generated one-colour PNG) and each area's
 * {@code public static void routes(HttpServer)}.
 */
public class ServiceStandIn {

	/** One area class per line. */
	static final Class<?>[] AREAS = {
			CoreMethods.class,
			NewsMethods.class,
			UserMethods.class,
			VideoMethods.class,
			LiveMethods.class,
			TransportMethods.class,
			GasMethods.class,
			BusMethods.class,
			WeatherMethods.class,
	};

	public static final int PORT = 8004;
	public static final String BASE = "http://ws.service.example:8004/";
	public static final String NS = "http://tempuri.org/";
	/** Held while an area method runs; plain HTTP routes that touch Data take it too. */
	public static final Object LOCK = new Object();

	private static final Map<String, Method> METHODS = new HashMap<String, Method>();
	private static final ThreadLocal<Map<String, String>> HEADER = new ThreadLocal<Map<String, String>>();

	public static void main(String[] args) {
		start();
		System.out.println("service stand-in on http://127.0.0.1:" + PORT + "/, data in " + Data.dir());
	}

	/**
	 * Starts the server once per JVM (Robolectric loads this class again per sandbox, hence the
	 * system property; a taken port means a stand-in already runs).
	 */
	public static synchronized void start() {
		if (System.getProperty("standin.running") != null) {
			return;
		}
		try {
			HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT), 0);
			s.createContext("/", ServiceStandIn::soap);
			s.createContext("/img/", ex -> send(ex, 200, "image/png", png(ex.getRequestURI().getPath())));
			for (Class<?> area : AREAS) {
				for (Method m : area.getMethods()) {
					if (Modifier.isStatic(m.getModifiers()) && m.getReturnType() == String.class
							&& m.getParameterCount() == 1 && m.getParameterTypes()[0] == Map.class
							&& METHODS.putIfAbsent(m.getName(), m) != null) {
						System.err.println("standin: " + m.getName() + " defined twice, " + area.getName() + " ignored");
					}
				}
				try {
					area.getMethod("routes", HttpServer.class).invoke(null, s);
				} catch (NoSuchMethodException e) {
				}
			}
			s.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "standin");
				t.setDaemon(true);
				return t;
			}));
			s.start();
			FtpStandIn.start();
		} catch (BindException e) {
			// already running in this JVM (another class loader) or on this machine
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		System.setProperty("standin.running", "true");
	}

	/** Header element texts (UserName, PassWord, strJson) of the SOAP call being answered. */
	public static Map<String, String> header() {
		return HEADER.get();
	}

	private static void soap(HttpExchange ex) throws IOException {
		String result;
		String method;
		try {
			if (!"POST".equals(ex.getRequestMethod())) {
				send(ex, 404, "text/plain", ("no route: " + ex.getRequestURI()).getBytes(StandardCharsets.UTF_8));
				return;
			}
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Element env = f.newDocumentBuilder().parse(ex.getRequestBody()).getDocumentElement();
			Element call = child(child(env, "Body"), null);
			method = call.getLocalName();
			Element header = child(env, "Header");
			HEADER.set(header == null || child(header, null) == null ? new HashMap<String, String>()
					: texts(child(header, null)));
			Method m = METHODS.get(method);
			if (m == null) {
				System.err.println("standin: no method " + method);
				fault(ex, "soap:Client", "Server did not recognize the value of HTTP Header SOAPAction: "
						+ ex.getRequestHeaders().getFirst("SOAPAction") + ".");
				return;
			}
			synchronized (LOCK) {
				result = (String) m.invoke(null, texts(call));
			}
		} catch (InvocationTargetException e) {
			e.getCause().printStackTrace();
			fault(ex, "soap:Server", String.valueOf(e.getCause()));
			return;
		} catch (Exception e) {
			e.printStackTrace();
			fault(ex, "soap:Client", String.valueOf(e));
			return;
		}
		send(ex, 200, "text/xml; charset=utf-8", envelope("<" + method + "Response xmlns=\"" + NS + "\">"
				+ (result == null ? "" : "<" + method + "Result>" + escape(result) + "</" + method + "Result>")
				+ "</" + method + "Response>"));
	}

	private static void fault(HttpExchange ex, String code, String text) throws IOException {
		send(ex, 500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>" + code
				+ "</faultcode><faultstring>" + escape(text) + "</faultstring></soap:Fault>"));
	}

	private static byte[] envelope(String body) {
		return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope"
				+ " xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
				+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>" + body
				+ "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
	}

	private static Element child(Element parent, String name) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (name == null || name.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		return null;
	}

	/** Child element local names to their texts. */
	private static Map<String, String> texts(Element e) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				map.put(n.getLocalName(), n.getTextContent());
			}
		}
		return map;
	}

	public static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** Sends body with a Content-Length (none for an empty body, e.g. 204). */
	public static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	/** The URL's query parameters, decoded. */
	public static Map<String, String> query(HttpExchange ex) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		String q = ex.getRequestURI().getRawQuery();
		if (q != null) {
			for (String pair : q.split("&")) {
				int i = pair.indexOf('=');
				map.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
						i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
		return map;
	}

	/** A 48x48 PNG of one colour derived from the name. */
	public static byte[] png(String name) throws IOException {
		int h = name.hashCode();
		byte[] px = { (byte) (64 + (h & 127)), (byte) (64 + (h >> 8 & 127)), (byte) (64 + (h >> 16 & 127)) };
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < 48; y++) {
			raw.write(0);
			for (int x = 0; x < 48; x++) {
				raw.write(px);
			}
		}
		ByteArrayOutputStream idat = new ByteArrayOutputStream();
		DeflaterOutputStream z = new DeflaterOutputStream(idat);
		raw.writeTo(z);
		z.close();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 137, 'P', 'N', 'G', 13, 10, 26, 10 });
		chunk(out, "IHDR", new byte[] { 0, 0, 0, 48, 0, 0, 0, 48, 8, 2, 0, 0, 0 });
		chunk(out, "IDAT", idat.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.US_ASCII));
		crc.update(data);
		d.writeInt(data.length);
		d.writeBytes(type);
		d.write(data);
		d.writeInt((int) crc.getValue());
	}
}
