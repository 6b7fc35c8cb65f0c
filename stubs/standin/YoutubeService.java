/*
 * Stand-in for the YouTube GData v2 service that wac.youtube calls (the service no longer exists).
 * An HTTP server on the loopback address answering, for a catalogue read from a folder (one
 * <id>.properties per video: title, description, keywords, category, duration, views, author and
 * optional comment.N=author|text lines, beside the video file <id>.avi):
 *   GET  /feeds/api/videos?q=...            Atom video feed of the videos holding every term, by views
 *   GET  /feeds/api/videos/<id>/comments    Atom comment feed, newest first
 *   POST /feeds/api/videos/<id>/comments    adds the posted entry's content as the signed-in user (201)
 *   GET  /vi/<id>/default.jpg               the thumbnail, drawn as a JPEG
 *   GET  /get_video_info?video_id=<id>      one form-encoded line with a token for get_video
 *   GET  /get_video?video_id=<id>&t=<token> the video file
 *   POST /accounts/ClientLogin              sign-in; a plain stand-in that answers Auth=... for any
 *                                           login and password that are not empty
 *
 * Start: java -cp <classpath> standin.YoutubeService <port> <catalogue folder>
 *        (port 0 picks a free one; the folder defaults to stubs/standin/youtube)
 */
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class YoutubeService {

	private static final String ATOM = "http://www.w3.org/2005/Atom";
	private static final String KIND = "<category scheme='http://schemas.google.com/g/2005#kind' term='http://gdata.youtube.com/schemas/2007#";
	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

	private final HttpServer server;
	private final File folder;
	private final Map<String, Properties> videos = new HashMap<String, Properties>();
	private final Map<String, List<String[]>> comments = new ConcurrentHashMap<String, List<String[]>>();
	private final Map<String, String> logins = new ConcurrentHashMap<String, String>();
	private final Map<String, String> tokens = new ConcurrentHashMap<String, String>();

	public YoutubeService(int port, File folder) throws IOException {
		this.folder = folder;
		File[] files = folder.listFiles((dir, name) -> name.endsWith(".properties"));
		if (files == null) {
			throw new IOException("no catalogue folder " + folder);
		}
		for (File f : files) {
			Properties p = new Properties();
			try (InputStream in = new FileInputStream(f)) {
				p.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
			}
			String id = f.getName().replace(".properties", "");
			videos.put(id, p);
			List<String[]> list = Collections.synchronizedList(new ArrayList<String[]>());
			for (int i = 1; p.getProperty("comment." + i) != null; i++) {
				String[] c = p.getProperty("comment." + i).split("\\|", 2);
				// Comments read from the catalogue all take the moment the service starts as their
				// date, where the real feed gave each comment its own posting time.
				list.add(new String[] { c[0], c[1], now() });
			}
			comments.put(id, list);
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			String base = "http://" + ex.getRequestHeaders().getFirst("Host");
			String[] parts = path.split("/");
			if (path.equals("/feeds/api/videos")) {
				search(ex, base, q.get("q"));
			} else if (path.startsWith("/feeds/api/videos/") && path.endsWith("/comments") && parts.length == 6) {
				comments(ex, parts[4]);
			} else if (path.startsWith("/vi/") && videos.containsKey(parts[2])) {
				thumbnail(ex, videos.get(parts[2]).getProperty("title", ""));
			} else if (path.equals("/get_video_info")) {
				String id = q.get("video_id");
				if (videos.containsKey(id)) {
					String token = UUID.randomUUID().toString().replace("-", "");
					tokens.put(token, id);
					send(ex, 200, "text/plain", "status=ok&video_id=" + id + "&token=" + token + "\n");
				} else {
					send(ex, 200, "text/plain", "status=fail&errorcode=100&reason=This+video+does+not+exist.\n");
				}
			} else if (path.equals("/get_video")) {
				String id = q.get("video_id");
				if (id != null && id.equals(tokens.get(String.valueOf(q.get("t"))))) {
					ex.getResponseHeaders().set("Content-Type", "video/x-msvideo");
					send(ex, 200, Files.readAllBytes(new File(folder, id + ".avi").toPath()));
				} else {
					send(ex, 403, "text/html", "<html><body>Forbidden</body></html>");
				}
			} else if (path.equals("/accounts/ClientLogin") && ex.getRequestMethod().equals("POST")) {
				Map<String, String> form = query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				String login = form.get("Email");
				if (login == null || login.isEmpty() || form.get("Passwd") == null || form.get("Passwd").isEmpty()) {
					send(ex, 403, "text/plain", "Error=BadAuthentication\n");
				} else {
					String auth = UUID.randomUUID().toString().replace("-", "");
					logins.put(auth, login);
					send(ex, 200, "text/plain", "SID=" + auth + "\nLSID=" + auth + "\nAuth=" + auth + "\n");
				}
			} else {
				send(ex, 404, "text/plain", "Not found\n");
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", "Internal error\n");
		}
	}

	/**
	 * A video matches when each term of the query is in its title, description, keywords,
	 * category or id, without regard to case.
	 */
	private void search(HttpExchange ex, String base, String terms) throws IOException {
		List<String> found = new ArrayList<String>();
		for (Map.Entry<String, Properties> v : videos.entrySet()) {
			Properties p = v.getValue();
			String text = (v.getKey() + " " + p.getProperty("title", "") + " " + p.getProperty("description", "") + " "
					+ p.getProperty("keywords", "") + " " + p.getProperty("category", "")).toLowerCase(Locale.ROOT);
			boolean all = true;
			for (String term : (terms == null ? "" : terms).toLowerCase(Locale.ROOT).split("\\s+")) {
				all &= text.contains(term);
			}
			if (all) {
				found.add(v.getKey());
			}
		}
		// Matches are ordered by view count, highest first, and all of them go out in one feed;
		// only q is read from the query, so orderby, start-index and max-results, with which the
		// real API ordered and paged its results, have no effect here.
		found.sort((a, b) -> Long.compare(number(b, "views"), number(a, "views")));
		StringBuilder sb = feedHead("videos", "Videos matching: " + terms, found.size());
		for (String id : found) {
			Properties p = videos.get(id);
			// Every entry's published date is the time of the request, not the upload date the
			// real feed carried.
			sb.append("<entry><id>tag:youtube.com,2008:video:").append(id).append("</id>")
				.append("<published>").append(now()).append("</published>").append(KIND).append("video'/>")
				.append("<title>").append(xml(p.getProperty("title", ""))).append("</title>")
				.append(p.getProperty("author") == null ? "" : "<author><name>" + xml(p.getProperty("author")) + "</name></author>")
				.append("<media:group><media:category label='").append(xml(p.getProperty("category", "")))
				.append("' scheme='http://gdata.youtube.com/schemas/2007/categories.cat'>")
				.append(xml(p.getProperty("category", ""))).append("</media:category>")
				.append("<media:description type='plain'>").append(xml(p.getProperty("description", ""))).append("</media:description>")
				.append("<media:keywords>").append(xml(p.getProperty("keywords", ""))).append("</media:keywords>")
				.append("<media:thumbnail url='").append(base).append("/vi/").append(id).append("/default.jpg' height='90' width='120'/>")
				.append("<media:title type='plain'>").append(xml(p.getProperty("title", ""))).append("</media:title>")
				.append("<yt:duration seconds='").append(number(id, "duration")).append("'/>")
				.append("<yt:videoid>").append(id).append("</yt:videoid></media:group>")
				.append("<yt:statistics viewCount='").append(number(id, "views")).append("' favoriteCount='0'/></entry>");
		}
		send(ex, 200, "application/atom+xml; charset=UTF-8", sb.append("</feed>").toString());
	}

	private void comments(HttpExchange ex, String id) throws Exception {
		List<String[]> list = comments.get(id);
		if (list == null) {
			send(ex, 404, "text/plain", "Video not found\n");
		} else if (ex.getRequestMethod().equals("POST")) {
			String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
			// The token is whatever follows the first '=' of the Authorization header, with quotes
			// removed; the GoogleLogin scheme name that the real service expected is not checked,
			// and a missing header becomes the text null, which matches no login.
			String login = logins.get(auth.substring(auth.indexOf('=') + 1).replace("\"", "").trim());
			if (login == null) {
				send(ex, 401, "text/plain", "Token invalid\n");
				return;
			}
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			org.w3c.dom.NodeList content = dbf.newDocumentBuilder().parse(ex.getRequestBody()).getElementsByTagNameNS(ATOM, "content");
			if (content.getLength() == 0 || content.item(0).getTextContent().trim().isEmpty()) {
				send(ex, 400, "text/plain", "Comment content is empty\n");
				return;
			}
			String[] c = { login, content.item(0).getTextContent(), now() };
			int n;
			synchronized (list) {
				list.add(0, c);
				n = list.size();
			}
			send(ex, 201, "application/atom+xml; charset=UTF-8", "<?xml version='1.0' encoding='UTF-8'?>"
					+ comment(id, n, c).replace("<entry>", "<entry xmlns='" + ATOM + "'>"));
		} else {
			StringBuilder sb = feedHead("video:" + id + ":comments", "Comments on '" + videos.get(id).getProperty("title", "") + "'", list.size());
			synchronized (list) {
				for (int i = 0; i < list.size(); i++) {
					sb.append(comment(id, list.size() - i, list.get(i)));
				}
			}
			send(ex, 200, "application/atom+xml; charset=UTF-8", sb.append("</feed>").toString());
		}
	}

	private static String comment(String id, int n, String[] c) {
		return "<entry><id>tag:youtube.com,2008:video:" + id + ":comment:" + n + "</id><published>" + c[2]
				+ "</published><updated>" + c[2] + "</updated>" + KIND + "comment'/><title>" + xml(c[1])
				+ "</title><content>" + xml(c[1]) + "</content><author><name>" + xml(c[0]) + "</name></author></entry>";
	}

	private static StringBuilder feedHead(String id, String title, int total) {
		return new StringBuilder("<?xml version='1.0' encoding='UTF-8'?><feed xmlns='" + ATOM + "'"
				+ " xmlns:media='http://search.yahoo.com/mrss/' xmlns:openSearch='http://a9.com/-/spec/opensearch/1.1/'"
				+ " xmlns:yt='http://gdata.youtube.com/schemas/2007'><id>tag:youtube.com,2008:" + xml(id) + "</id><updated>"
				+ now() + "</updated><title>" + xml(title) + "</title><openSearch:totalResults>" + total
				+ "</openSearch:totalResults><openSearch:startIndex>1</openSearch:startIndex>");
	}

	private static void thumbnail(HttpExchange ex, String title) throws IOException {
		BufferedImage img = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(Color.HSBtoRGB((title.hashCode() & 0xff) / 255f, 0.5f, 0.8f)));
		g.fillRect(0, 0, 120, 90);
		g.setColor(Color.BLACK);
		g.drawString(title, 4, 50);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "jpg", out);
		ex.getResponseHeaders().set("Content-Type", "image/jpeg");
		send(ex, 200, out.toByteArray());
	}

	private long number(String id, String key) {
		return Long.parseLong(videos.get(id).getProperty(key, "0").trim());
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> map = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return map;
	}

	private static String now() {
		return ZonedDateTime.now(ZoneOffset.UTC).format(DATE);
	}

	private static String xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;");
	}

	private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("GData-Version", "2.0");
		send(ex, status, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
		File folder = new File(args.length > 1 ? args[1] : "stubs/standin/youtube");
		YoutubeService service = new YoutubeService(port, folder);
		System.out.println("YouTube stand-in on http://127.0.0.1:" + service.getPort() + " serving " + folder);
	}
}
