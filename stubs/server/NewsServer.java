/*
 * Answers every app route from one model built once at start from news.json: the listed channels
 * plus one generated channel per city. Each channel is filled with generated items whose ids,
 * titles, sources, times, cities and image names come from fixed formulas, not from stored
 * articles.
 */
package server;

/*
 * Stand-in for the app's own news server (BaseConfig.serverUrl, its html pages and the push URL),
 * which can't be had. A small working replacement on the JDK's com.sun.net.httpserver: all data
 * comes from news.json beside this file, collections, device ids, registrations and feedback are
 * kept in memory for the life of the server.
 *
 * Run:  java stubs/server/NewsServer.java [port]        (default port 8087)
 * In-process: HttpServer s = NewsServer.start(0); int port = NewsServer.port(s); ... s.stop(0);
 * Data file: news.json beside the source file, else stubs/server/news.json under the working
 * directory.
 *
 * Every app call is a POST with an empty form body; GET works the same. URLs in replies are built
 * from the request's Host header, so any port works.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class NewsServer {

	public static void main(String[] args) throws IOException {
		HttpServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8087);
		System.out.println("NewsServer listening on http://127.0.0.1:" + port(s));
	}

	/** Starts the server on the loopback address; port 0 takes a free port (see port()). */
	public static HttpServer start(int port) throws IOException {
		NewsServer ns = new NewsServer(readData());
		HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		s.createContext("/", ex -> {
			try {
				ns.handle(ex);
			} catch (Exception e) {
				e.printStackTrace();
				try {
					send(ex, 500, "text/plain; charset=utf-8", ("error: " + e).getBytes(UTF8));
				} catch (IOException ignored) {
				}
			} finally {
				ex.close();
			}
		});
		s.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "news-server");
			t.setDaemon(true);
			return t;
		}));
		s.start();
		return s;
	}

	/** The port a started server is bound to. */
	public static int port(HttpServer s) {
		return s.getAddress().getPort();
	}

	static final java.nio.charset.Charset UTF8 = StandardCharsets.UTF_8;
	static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	static final String JSON = "application/json; charset=utf-8", XML = "text/xml; charset=utf-8",
			HTML = "text/html; charset=utf-8";

	static String readData() throws IOException {
		List<Path> tries = new ArrayList<>();
		String src = System.getProperty("jdk.launcher.sourcefile");
		if (src != null) tries.add(Paths.get(src).toAbsolutePath().resolveSibling("news.json"));
		tries.add(Paths.get("stubs/server/news.json"));
		for (Path p : tries)
			if (Files.isRegularFile(p)) return new String(Files.readAllBytes(p), UTF8);
		throw new IOException("news.json not found (tried " + tries + ")");
	}

	// ---------------------------------------------------------------- data

	static class Channel {
		String id, name, kind;
		List<Item> items = new ArrayList<>();
	}

	static class Item {
		int no, type, views;
		String id, title, source, time, city;
		Channel channel;
		List<String> imgs = new ArrayList<>();
	}

	final Map<String, Object> data;
	final int pageSize, headCount;
	final List<Channel> channels = new ArrayList<>();
	final Map<String, Channel> channelById = new HashMap<>();
	final Map<String, Item> items = new LinkedHashMap<>();
	final List<List<Object>> cities = new ArrayList<>();
	// in-memory state
	final Map<String, List<String>> collects = new HashMap<>();
	final Map<String, String> devices = new HashMap<>();
	final Map<String, String[]> registered = new HashMap<>();
	final List<Map<String, String>> feedback = new ArrayList<>();
	final Map<String, byte[]> pngs = new ConcurrentHashMap<>();
	byte[] apk;

	@SuppressWarnings("unchecked")
	NewsServer(String json) {
		data = (Map<String, Object>) new JsonReader(json).value();
		pageSize = num(data.get("pageSize"));
		headCount = num(data.get("headCount"));
		for (Object c : list(data.get("cities"))) cities.add(list(c));
		for (Object o : list(data.get("channels"))) {
			Map<String, Object> m = map(o);
			addChannel(num(m.get("no")), str(m.get("id")), str(m.get("name")), str(m.get("kind")), strs(m.get("topics")), null);
		}
		int first = channels.size() + 1;
		for (int i = 0; i < cities.size(); i++) {
			String city = str(cities.get(i).get(0));
			List<String> topics = new ArrayList<>();
			for (String t : strs(data.get("cityTopics"))) topics.add(t.replace("{c}", city));
			addChannel(first + i, str(cities.get(i).get(1)), city + "市", "zx", topics, city);
		}
	}

	/** Items of a channel: ids no*1000+1.., titles topic+round, types from the kind's cycle. */
	void addChannel(int no, String id, String name, String kind, List<String> topics, String city) {
		Channel c = new Channel();
		c.id = id;
		c.name = name;
		c.kind = kind;
		String cycle = str(map(data.get("typeCycle")).get(kind));
		List<String> rounds = strs(data.get("rounds")), sources = strs(data.get("sources"));
		LocalDateTime base = LocalDateTime.parse(str(data.get("baseTime")));
		for (int i = 0; i < num(data.get("perChannel")); i++) {
			Item it = new Item();
			it.no = i;
			it.channel = c;
			it.id = String.valueOf(no * 1000 + i + 1);
			it.title = topics.get(i % topics.size()) + rounds.get(i / topics.size() % rounds.size());
			it.type = cycle.charAt(i % cycle.length()) - '0';
			it.source = sources.get((no + i) % sources.size());
			it.time = base.minusMinutes(i * 300L + no * 7L).format(FMT);
			it.city = city != null ? city : str(cities.get((no + i) % cities.size()).get(0));
			int n = it.type == 2 ? 4 : it.type == 1 && i % 4 == 2 ? 3 : 1;
			for (int k = 0; k < n; k++) it.imgs.add("n" + it.id + "_" + k);
			c.items.add(it);
			items.put(it.id, it);
		}
		channels.add(c);
		channelById.put(id, c);
	}

	// ---------------------------------------------------------------- dispatch

	void handle(HttpExchange ex) throws IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		String host = ex.getRequestHeaders().getFirst("Host");
		String base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
		List<String> p = new ArrayList<>();
		for (String s : ex.getRequestURI().getRawPath().split("/"))
			if (!s.isEmpty()) p.add(dec(s, false));
		Map<String, String> q = form(ex.getRequestURI().getRawQuery());
		Map<String, String> f = form(new String(body, StandardCharsets.ISO_8859_1));
		String a = p.isEmpty() ? "" : p.get(0);
		String p1 = seg(p, 1), p2 = seg(p, 2), p3 = seg(p, 3);
		switch (a) {
		case "only_url": // /only_url/{deviceId}/1
			json(ex, obj("userid", deviceId(p1)));
			return;
		case "zxlanmuBanben":
			xml(ex, "<r><result>" + esc(str(data.get("columnsVersion"))) + "</result></r>");
			return;
		case "zxlanmuurl": {
			List<String> names = new ArrayList<>(), ids = new ArrayList<>();
			for (Channel c : channels)
				if (c.kind.equals("news")) {
					names.add(c.name);
					ids.add(c.id);
				}
			xml(ex, "<result LMName=\"" + esc(String.join(";", names)) + "\" LMID=\"" + esc(String.join(";", ids)) + "\"/>");
			return;
		}
		case "dbwnews_url": // /dbwnews_url/{channelId}/{page}
			json(ex, channelList(p1, page(p2), base));
			return;
		case "search_listview": // /search_listview/{keyword}/{page}
			json(ex, search(p1, page(p2), base));
			return;
		case "search":
			json(ex, obj("hotwords", data.get("hotwords")));
			return;
		case "collect_listview": // /collect_listview/{userId}/{page}/dbw
			json(ex, collectList(p1, page(p2), base));
			return;
		case "news_enshrine": // /news_enshrine/{newsId}/{userId}/{1|2}/dbw
			json(ex, obj("StateCode", collect(p1, p2, p3.equals("1")) ? "1" : "0"));
			return;
		case "scJieKou": // /scJieKou/{newsId}/{userId}
			json(ex, obj("iscollect", isCollected(p1, p2) ? "1" : "0"));
			return;
		case "pictures_DetailUrl": { // /pictures_DetailUrl/{id}/{userId}
			Object o = pictures(items.get(p1), p2, base);
			if (o == null) notFound(ex, "no picture set " + p1);
			else json(ex, o);
			return;
		}
		case "subject": { // /subject/{id}/{userId}
			Object o = subject(items.get(p1), p2, base);
			if (o == null) notFound(ex, "no subject " + p1);
			else json(ex, o);
			return;
		}
		case "historyPush": // /historyPush/{page}
			json(ex, obj("pushnews", pushHistory(page(p1))));
			return;
		case "news_pushUrl": { // the newest push
			Item it = items.get(str(list(list(data.get("pushes")).get(0)).get(0)));
			xml(ex, "<?xml version=\"1.0\" encoding=\"utf-8\"?><PushNewsList><PushNews newsTitle=\"" + esc(it.title) + "\" newsId=\""
					+ it.id + "\" pushDatetime=\"" + esc(pushTime(0)) + "\"/></PushNewsList>");
			return;
		}
		case "newsdetail": // /newsdetail/{id}/{userId}
		case "sharepic": { // /sharepic/{id}.html
			Item it = items.get(a.equals("sharepic") ? p1.replace(".html", "") : p1);
			if (it == null) {
				send(ex, 404, HTML, page("新闻不存在", "<h1>新闻不存在</h1><p>该新闻已删除或不存在。</p>").getBytes(UTF8));
				return;
			}
			synchronized (this) {
				it.views++;
			}
			send(ex, 200, HTML, article(it, base).getBytes(UTF8));
			return;
		}
		case "dbw_login": // /dbw_login/{device}/{user}/{password}
			xml(ex, login(p2, p3, base));
			return;
		case "user_login": // /user_login/{device}/{type}, form userName, headimage, id
			xml(ex, register(p1, p2, f));
			return;
		case "user_feedback": { // form webuserid, content, email
			boolean ok = f.getOrDefault("content", "").trim().length() > 0;
			if (ok) {
				synchronized (this) {
					feedback.add(f);
				}
				System.out.println("feedback from " + f.get("webuserid") + " <" + f.get("email") + ">: " + f.get("content"));
			}
			json(ex, obj("success", ok ? 1 : 0));
			return;
		}
		case "appVersionUrl": {
			Map<String, Object> v = map(data.get("version"));
			xml(ex, "<version><item><name>" + esc(str(v.get("name"))) + "</name><url>" + esc(base + "/apk/" + str(v.get("apk")))
					+ "</url><note>" + esc(str(v.get("note"))) + "</note></item></version>");
			return;
		}
		case "apk":
			if (p1.equals(str(map(data.get("version")).get("apk")))) send(ex, 200, "application/vnd.android.package-archive", apk());
			else notFound(ex, "no apk " + p1);
			return;
		case "html": // /html/weizhangchaxun/{userId}, /html/hangban, /html/{serviceId}
			serviceHtml(ex, p1.equals("weizhangchaxun") ? "001" : p1.equals("hangban") ? "009" : p1, q.getOrDefault("q", ""));
			return;
		case "m_html": // /m_html/html_tianqi{1..13|null}, /m_html/html_PM25{1..13|null}
			if (p1.startsWith("html_tianqi")) send(ex, 200, HTML, weather(cityNo(p1.substring(11)), base).getBytes(UTF8));
			else if (p1.startsWith("html_PM25")) send(ex, 200, HTML, pm25(cityNo(p1.substring(9)), base).getBytes(UTF8));
			else notFound(ex, "no page " + p1);
			return;
		case "img": // /img/{name}.png
			send(ex, 200, "image/png", image(p1.replace(".png", "")));
			return;
		default:
			notFound(ex, "no route " + a);
		}
	}

	// ---------------------------------------------------------------- lists

	Map<String, Object> channelList(String channelId, int page, String base) {
		Channel c = channelById.get(channelId);
		List<Item> head = new ArrayList<>(), rest = new ArrayList<>();
		if (c != null) {
			for (Item it : c.items)
				if (c.kind.equals("news") && it.type != 3 && head.size() < headCount) head.add(it);
				else rest.add(it);
		}
		List<Object> heads = new ArrayList<>();
		if (page == 1)
			for (Item it : head)
				heads.add(obj("id", it.id, "title", it.title, "Guideimage", url(base, it.imgs.get(0)), "newstype", "" + it.type));
		return obj("headnews", heads, "newslist", rows(slice(rest, page), base));
	}

	Map<String, Object> search(String keyword, int page, String base) {
		List<Item> found = new ArrayList<>();
		if (!keyword.trim().isEmpty())
			for (Item it : items.values())
				if (it.title.contains(keyword.trim())) found.add(it);
		found.sort((x, y) -> y.time.compareTo(x.time));
		return obj("newslist", rows(slice(found, page), base));
	}

	synchronized Map<String, Object> collectList(String user, int page, String base) {
		List<Item> l = new ArrayList<>();
		for (String id : collects.getOrDefault(user, Collections.emptyList())) l.add(items.get(id));
		return obj("newslist", rows(slice(l, page), base));
	}

	/** One row of a newslist: all fields any of the app's list parsers read. */
	List<Object> rows(List<Item> l, String base) {
		List<Object> out = new ArrayList<>();
		for (Item it : l)
			out.add(obj("id", it.id, "title", it.title, "Guideimage", urls(it, base), "Source", it.source, "Published", it.time,
					"newstype", "" + it.type));
		return out;
	}

	/** Images for a list row: a text item's 3 images give the 3-image row, other rows get the cover. */
	List<Object> urls(Item it, String base) {
		List<Object> l = new ArrayList<>();
		for (String n : it.type == 1 ? it.imgs : it.imgs.subList(0, 1)) l.add(url(base, n));
		return l;
	}

	<T> List<T> slice(List<T> l, int page) {
		int from = (page - 1) * pageSize;
		return from >= l.size() ? Collections.emptyList() : l.subList(from, Math.min(l.size(), from + pageSize));
	}

	String pushTime(int i) {
		return str(list(list(data.get("pushes")).get(i)).get(1));
	}

	List<Object> pushHistory(int page) {
		List<Object> all = list(data.get("pushes")), out = new ArrayList<>();
		for (int i = 0; i < all.size(); i++) {
			Item it = items.get(str(list(all.get(i)).get(0)));
			out.add(obj("id", String.valueOf(100 + all.size() - i), "newsid", it.id, "content", it.title, "pushtiem", pushTime(i),
						"newstype", "" + it.type));
		}
		return new ArrayList<>(slice(out, page));
	}

	// ---------------------------------------------------------------- users and collections

	synchronized String deviceId(String device) {
		return devices.computeIfAbsent(device, d -> "d" + (1001 + devices.size()));
	}

	synchronized boolean collect(String newsId, String user, boolean add) {
		List<String> l = collects.computeIfAbsent(user, u -> new ArrayList<>());
		if (!add) return l.remove(newsId);
		if (!items.containsKey(newsId) || user.isEmpty()) return false;
		l.remove(newsId);
		l.add(0, newsId); // newest first
		return true;
	}

	synchronized boolean isCollected(String newsId, String user) {
		return collects.getOrDefault(user, Collections.emptyList()).contains(newsId);
	}

	String login(String user, String password, String base) {
		for (Object o : list(data.get("users"))) {
			Map<String, Object> u = map(o);
			// Password sign-in here accepts only the name and password pairs listed in the users
			// array of news.json.
			if (str(u.get("name")).equals(user) && str(u.get("password")).equals(password))
				return userXml(1, str(u.get("userid")), str(u.get("nickname")), url(base, "head_" + str(u.get("userid"))));
		}
		return userXml(0, "0", "", "");
	}

	/** Third-party sign-in: one user id per (type, sign), or per (type, device) without a sign. */
	synchronized String register(String device, String type, Map<String, String> f) {
		if (device.isEmpty() || type.isEmpty()) return userXml(0, "0", "", "");
		String sign = f.getOrDefault("id", "");
		String key = type + ":" + (sign.isEmpty() ? device : sign);
		// Third-party sign-in in this stub verifies nothing the form sends. Any non-empty device
		// and type get an id of "t" plus 2001 plus the number of earlier keys, so the first caller
		// gets t2001.
		String[] u = registered.computeIfAbsent(key, k -> new String[] { "t" + (2001 + registered.size()), "", "" });
		if (f.containsKey("userName")) u[1] = f.get("userName");
		if (f.containsKey("headimage")) u[2] = f.get("headimage");
		return userXml(1, u[0], u[1], u[2]);
	}

	static String userXml(int state, String id, String nick, String head) {
		return "<user><state>" + state + "</state><userid>" + esc(id) + "</userid><nickname>" + esc(nick) + "</nickname><headimage>"
				+ esc(head) + "</headimage></user>";
	}

	// ---------------------------------------------------------------- details

	Map<String, Object> pictures(Item it, String user, String base) {
		if (it == null || it.type != 2) return null;
		List<String> caps = strs(data.get("captions"));
		List<Object> imgs = new ArrayList<>();
		for (int k = 0; k < it.imgs.size(); k++)
			imgs.add(obj("url", url(base, it.imgs.get(k)), "title", it.title,
					"describe", it.title + "。" + caps.get((it.no + k) % caps.size())));
		return obj("newsid", it.id, "title", it.title, "iscollect", isCollected(it.id, user) ? "1" : "0",
				"pagecount", "" + imgs.size(), "images", imgs);
	}

	Map<String, Object> subject(Item it, String user, String base) {
		if (it == null || it.type != 4) return null;
		List<Item> related = new ArrayList<>();
		List<Item> ch = it.channel.items;
		for (int k = 1; k < ch.size(); k++) {
			Item r = ch.get((it.no + k) % ch.size());
			if (r.type == 1 || r.type == 2) related.add(r);
		}
		List<Object> images = new ArrayList<>(), models = new ArrayList<>();
		for (Item r : related.subList(0, 3))
			images.add(obj("id", r.id, "title", r.title, "newstype", "" + r.type, "Guideimages", List.of(url(base, r.imgs.get(0)))));
		List<String> sections = strs(data.get("sections"));
		for (int s = 0; s < sections.size(); s++) {
			List<Object> news = new ArrayList<>();
			for (Item r : related.subList(3 + s * 3, 6 + s * 3))
				news.add(obj("id", r.id, "title", r.title, "newstype", "" + r.type, "Guideimages", urls(r, base)));
			models.add(obj("name", sections.get(s), "news", news));
		}
		return obj("newsid", it.id, "guideimage", url(base, it.imgs.get(0)),
				"iscollect", isCollected(it.id, user) ? "1" : "0", "summary", fill(str(data.get("subjectSummary")), it),
				"images", images, "models", models);
	}

	String fill(String t, Item it) {
		return t.replace("{title}", it.title).replace("{source}", it.source).replace("{city}", it.city)
				.replace("{channel}", it.channel.name).replace("{date}", it.time.substring(0, 10));
	}

	String article(Item it, String base) {
		StringBuilder b = new StringBuilder("<h1>").append(esc(it.title)).append("</h1><p class=\"meta\">")
				.append(esc(it.source + " | " + it.time)).append("</p>");
		if (it.type == 3) {
			String video = base + "/video/" + it.id + ".mp4";
			b.append("<img src=\"").append(url(base, it.imgs.get(0))).append("\">")
					.append("<p><a href=\"javascript:play()\">▶ 播放视频</a></p><script>function play(){if(window.demo)window.demo.vodeo_path('")
					.append(video).append("');else location.href='").append(video).append("';}</script>")
					.append("<p>").append(esc(fill(str(data.get("videoSummary")), it))).append("</p>");
		} else {
			List<String> caps = strs(data.get("captions"));
			for (int k = 0; k < it.imgs.size(); k++) {
				b.append("<img src=\"").append(url(base, it.imgs.get(k))).append("\">");
				if (it.type == 2) b.append("<p class=\"meta\">").append(esc(caps.get((it.no + k) % caps.size()))).append("</p>");
			}
			for (String para : strs(data.get("paragraphs"))) b.append("<p>").append(esc(fill(para, it))).append("</p>");
		}
		b.append("<p class=\"meta\">阅读 ").append(it.views).append(" · <a href=\"javascript:window.demo&&window.demo.userLogin1()\">登录</a>后参与评论</p>");
		return page(it.title, b.toString());
	}

	// ---------------------------------------------------------------- service pages

	void serviceHtml(HttpExchange ex, String id, String q) throws IOException {
		Map<String, Object> s = map(map(data.get("services")).get(id));
		if (s == null) {
			notFound(ex, "no service " + id);
			return;
		}
		boolean exact = Boolean.TRUE.equals(s.get("exact"));
		String query = str(s.get("query"));
		q = q.trim();
		StringBuilder b = new StringBuilder("<h1>").append(esc(str(s.get("title")))).append("</h1>")
				.append("<form method=\"get\"><input name=\"q\" value=\"").append(esc(q)).append("\" placeholder=\"请输入")
				.append(esc(query)).append("\"> <button type=\"submit\">查询</button></form>");
		List<List<Object>> hits = new ArrayList<>();
		for (Object r : list(s.get("rows"))) {
			List<Object> row = list(r);
			boolean hit = q.isEmpty() ? !exact : exact ? str(row.get(0)).equalsIgnoreCase(q) : String.valueOf(row).contains(q);
			if (hit) hits.add(row);
		}
		if (hits.isEmpty()) b.append("<p>").append(q.isEmpty() ? "请输入" + esc(query) + "后查询。" : "未查询到“" + esc(q) + "”的相关记录。").append("</p>");
		else b.append(table(strs(s.get("head")), hits));
		send(ex, 200, HTML, page(str(s.get("title")), b.toString()).getBytes(UTF8));
	}

	int cityNo(String s) {
		try {
			int n = Integer.parseInt(s);
			return n >= 1 && n <= cities.size() ? n : -1;
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	String cityChooser(String title, String path, String base) {
		StringBuilder b = new StringBuilder("<h1>").append(title).append("</h1><p>未能取得您所在的城市，请选择：</p><p>");
		for (int i = 0; i < cities.size(); i++)
			b.append("<a href=\"").append(base).append(path).append(i + 1).append("\">").append(esc(str(cities.get(i).get(0)))).append("</a> ");
		return page(title, b.append("</p>").toString());
	}

	String weather(int n, String base) {
		if (n < 0) return cityChooser("天气", "/m_html/html_tianqi", base);
		List<Object> c = cities.get(n - 1);
		String name = str(c.get(0));
		List<String> sky = strs(data.get("skyCycle"));
		int hi = num(c.get(3)), lo = num(c.get(4)), pm = num(c.get(6)), start = Math.max(0, sky.indexOf(str(c.get(2))));
		int[] shift = { 0, 2, -3 };
		String[] days = { "今天", "明天", "后天" };
		List<List<Object>> rows = new ArrayList<>();
		for (int k = 0; k < 3; k++)
			rows.add(List.<Object>of(days[k], k == 0 ? str(c.get(2)) : sky.get((start + k) % sky.size()), (lo + shift[k]) + "～" + (hi + shift[k]) + "℃",
					str(c.get(5))));
		String b = "<h1>" + esc(name) + "天气</h1><p style=\"font-size:28px\">" + esc(str(c.get(2))) + " " + lo + "～" + hi + "℃</p><p>"
				+ esc(str(c.get(5))) + "　PM2.5：" + pm + "（" + level(pm) + "）　<a href=\"" + base + "/m_html/html_PM25" + n + "\">空气质量</a></p>"
				+ table(List.of("日期", "天气", "气温", "风力"), rows);
		return page(name + "天气", b);
	}

	String pm25(int n, String base) {
		if (n < 0) return cityChooser("PM2.5", "/m_html/html_PM25", base);
		List<Object> c = cities.get(n - 1);
		int pm = num(c.get(6));
		List<List<Object>> sorted = new ArrayList<>(cities);
		sorted.sort((x, y) -> num(x.get(6)) - num(y.get(6)));
		List<List<Object>> rows = new ArrayList<>();
		for (List<Object> x : sorted) rows.add(List.<Object>of(rows.size() + 1, str(x.get(0)), num(x.get(6)), level(num(x.get(6)))));
		String b = "<h1>" + esc(str(c.get(0))) + " PM2.5</h1><p style=\"font-size:28px\">" + pm + " μg/m³　" + level(pm) + "</p><p>"
				+ (pm <= 75 ? "空气质量可以接受，适宜户外活动。" : "敏感人群应减少户外活动，外出请佩戴口罩。") + "</p><h2>全省城市排名</h2>"
				+ table(List.of("排名", "城市", "PM2.5", "等级"), rows);
		return page(str(c.get(0)) + " PM2.5", b);
	}

	static String level(int pm) {
		return pm <= 35 ? "优" : pm <= 75 ? "良" : pm <= 115 ? "轻度污染" : pm <= 150 ? "中度污染" : pm <= 250 ? "重度污染" : "严重污染";
	}

	static String table(List<String> head, List<List<Object>> rows) {
		StringBuilder b = new StringBuilder("<table><tr>");
		for (String h : head) b.append("<th>").append(esc(h)).append("</th>");
		b.append("</tr>");
		for (List<Object> r : rows) {
			b.append("<tr>");
			for (Object x : r) b.append("<td>").append(esc(String.valueOf(x))).append("</td>");
			b.append("</tr>");
		}
		return b.append("</table>").toString();
	}

	static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>"
				+ esc(title) + "</title><style>body{font-family:sans-serif;margin:12px;color:#222;line-height:1.6}h1{font-size:20px}"
				+ ".meta{color:#888;font-size:13px}img{width:100%}table{border-collapse:collapse;width:100%}"
				+ "th,td{border:1px solid #ddd;padding:4px;font-size:14px}</style></head><body>" + body + "</body></html>";
	}

	// ---------------------------------------------------------------- binary replies

	static final int[] PALETTE = { 0xC0392B, 0x2980B9, 0x27AE60, 0x8E44AD, 0xD35400, 0x16A085, 0x2C3E50, 0xF39C12 };

	/** A plain solid-colour PNG, colour picked from the name; head images are square. */
	byte[] image(String name) {
		boolean head = name.startsWith("head");
		// In this stub any name yields an image, so an unknown image name never gives a 404. The
		// picture is one flat colour picked by the name's hash: 96×96 for names starting with
		// "head", 320×200 otherwise.
		return pngs.computeIfAbsent(name, n -> png(head ? 96 : 320, head ? 96 : 200, PALETTE[Math.floorMod(n.hashCode(), 8)]));
	}

	static byte[] png(int w, int h, int rgb) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			try (DeflaterOutputStream z = new DeflaterOutputStream(raw, new Deflater(9))) {
				byte[] line = new byte[1 + w * 3];
				for (int x = 0; x < w; x++) {
					line[1 + x * 3] = (byte) (rgb >> 16);
					line[2 + x * 3] = (byte) (rgb >> 8);
					line[3 + x * 3] = (byte) rgb;
				}
				for (int y = 0; y < h; y++) z.write(line);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream o = new DataOutputStream(out);
			o.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(ihdr);
			d.writeInt(w);
			d.writeInt(h);
			d.write(new byte[] { 8, 2, 0, 0, 0 }); // 8-bit RGB
			chunk(o, "IHDR", ihdr.toByteArray());
			chunk(o, "IDAT", raw.toByteArray());
			chunk(o, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	static void chunk(DataOutputStream o, String type, byte[] d) throws IOException {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.US_ASCII));
		crc.update(d);
		o.writeInt(d.length);
		o.writeBytes(type);
		o.write(d);
		o.writeInt((int) crc.getValue());
	}

	/** The update package: a small zip (not an installable apk, so the app's check rejects it). */
	synchronized byte[] apk() throws IOException {
		if (apk == null) {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			try (ZipOutputStream z = new ZipOutputStream(b)) {
				Map<String, Object> v = map(data.get("version"));
				z.putNextEntry(new ZipEntry("README.txt"));
				z.write(("dbwnews " + str(v.get("name")) + "\n" + str(v.get("note")) + "\n").getBytes(UTF8));
				z.closeEntry();
			}
			apk = b.toByteArray();
		}
		return apk;
	}

	// ---------------------------------------------------------------- http helpers

	static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		if (b.length > 0) ex.getResponseBody().write(b);
	}

	static void json(HttpExchange ex, Object o) throws IOException {
		StringBuilder sb = new StringBuilder();
		write(sb, o);
		send(ex, 200, JSON, sb.toString().getBytes(UTF8));
	}

	static void xml(HttpExchange ex, String s) throws IOException {
		send(ex, 200, XML, s.getBytes(UTF8));
	}

	static void notFound(HttpExchange ex, String what) throws IOException {
		send(ex, 404, JSON, ("{\"error\":\"" + what.replace("\"", "'") + "\"}").getBytes(UTF8));
	}

	static String url(String base, String img) {
		return base + "/img/" + img + ".png";
	}

	static String seg(List<String> p, int i) {
		return i < p.size() ? p.get(i) : "";
	}

	static int page(String s) {
		try {
			return Math.max(1, Integer.parseInt(s));
		} catch (NumberFormatException e) {
			return 1;
		}
	}

	/** %-decodes as UTF-8; raw non-ASCII in the path is taken as-is (Latin-1 bytes or UTF-16 chars). */
	static String dec(String s, boolean plus) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '%' && i + 2 < s.length() && isHex(s, i + 1) && isHex(s, i + 2)) {
				b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else if (c == '+' && plus) b.write(' ');
			else if (c < 0x100) b.write(c);
			else {
				int cp = s.codePointAt(i);
				b.writeBytes(new String(Character.toChars(cp)).getBytes(UTF8));
				i += Character.charCount(cp) - 1;
			}
		}
		return new String(b.toByteArray(), UTF8);
	}

	static boolean isHex(String s, int i) {
		return Character.digit(s.charAt(i), 16) >= 0;
	}

	static Map<String, String> form(String s) {
		Map<String, String> m = new LinkedHashMap<>();
		if (s != null)
			for (String kv : s.split("&")) {
				if (kv.isEmpty()) continue;
				int e = kv.indexOf('=');
				m.put(dec(e < 0 ? kv : kv.substring(0, e), true), e < 0 ? "" : dec(kv.substring(e + 1), true));
			}
		return m;
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// ---------------------------------------------------------------- tiny JSON

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> map(Object o) {
		return (Map<String, Object>) o;
	}

	@SuppressWarnings("unchecked")
	static List<Object> list(Object o) {
		return (List<Object>) o;
	}

	static List<String> strs(Object o) {
		List<String> l = new ArrayList<>();
		for (Object x : list(o)) l.add(str(x));
		return l;
	}

	static String str(Object o) {
		return o == null ? "" : o.toString();
	}

	static int num(Object o) {
		return ((Number) o).intValue();
	}

	static void write(StringBuilder sb, Object o) {
		if (o == null) sb.append("null");
		else if (o instanceof Map) {
			sb.append('{');
			String sep = "";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				sb.append(sep);
				sep = ",";
				write(sb, String.valueOf(e.getKey()));
				sb.append(':');
				write(sb, e.getValue());
			}
			sb.append('}');
		} else if (o instanceof Iterable) {
			sb.append('[');
			String sep = "";
			for (Object x : (Iterable<?>) o) {
				sb.append(sep);
				sep = ",";
				write(sb, x);
			}
			sb.append(']');
		} else if (o instanceof Number || o instanceof Boolean) sb.append(o);
		else {
			sb.append('"');
			for (char c : o.toString().toCharArray()) {
				if (c == '"' || c == '\\') sb.append('\\').append(c);
				else if (c == '\n') sb.append("\\n");
				else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
				else sb.append(c);
			}
			sb.append('"');
		}
	}

	static class JsonReader {
		final String s;
		int i;

		JsonReader(String s) {
			this.s = s;
		}

		char peek() {
			while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
			if (i >= s.length()) throw new IllegalArgumentException("JSON ends early");
			return s.charAt(i);
		}

		Object value() {
			char c = peek();
			if (c == '{') {
				i++;
				Map<String, Object> m = new LinkedHashMap<>();
				if (peek() == '}') {
					i++;
					return m;
				}
				while (true) {
					String k = string();
					if (peek() != ':') throw bad();
					i++;
					m.put(k, value());
					char d = peek();
					i++;
					if (d == '}') return m;
					if (d != ',') throw bad();
				}
			}
			if (c == '[') {
				i++;
				List<Object> l = new ArrayList<>();
				if (peek() == ']') {
					i++;
					return l;
				}
				while (true) {
					l.add(value());
					char d = peek();
					i++;
					if (d == ']') return l;
					if (d != ',') throw bad();
				}
			}
			if (c == '"') return string();
			for (String w : new String[] { "true", "false", "null" })
				if (s.startsWith(w, i)) {
					i += w.length();
					return w.equals("null") ? null : Boolean.valueOf(w);
				}
			int st = i;
			while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
			if (st == i) throw bad();
			String n = s.substring(st, i);
			return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : Double.valueOf(n);
		}

		String string() {
			if (peek() != '"') throw bad();
			i++;
			StringBuilder b = new StringBuilder();
			while (true) {
				char c = s.charAt(i++);
				if (c == '"') return b.toString();
				if (c != '\\') {
					b.append(c);
					continue;
				}
				char e = s.charAt(i++);
				if (e == 'u') {
					b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
					i += 4;
				} else b.append(e == 'n' ? '\n' : e == 't' ? '\t' : e == 'r' ? '\r' : e == 'b' ? '\b' : e == 'f' ? '\f' : e);
			}
		}

		IllegalArgumentException bad() {
			return new IllegalArgumentException("bad JSON at " + i);
		}
	}
}
