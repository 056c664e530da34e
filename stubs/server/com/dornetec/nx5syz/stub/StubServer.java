// Stand-in for the app's server (BussinessForm, <server>/wsyz_server/BussinessForm) and for Baidu's
// place search (/place/v2/search): a small working server on 127.0.0.1 that keeps its state in memory,
// seeded from stubs/server/seed.json (system property nx5syz.stubs names another seed file).
package com.dornetec.nx5syz.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer implements HttpHandler {

	static class Court { String id, name, uid, province, city, district, address, telephone, detailUrl, tag; Double lat, lng; }
	static class Account {
		String userAccount, pwd, nickname, memberId, memberCode, userLevel = "1", userCredit = "0", city,
				headPhoto, showFlag = "N", pushFlag = "Y", imgFlag = "";
		List<String> courts = new ArrayList<String>();
	}
	static class Reply { String id, userAccount, content, date; List<String> photos = new ArrayList<String>(); }
	static class Post {
		String id, court, userAccount, title, content, issueDate, linkPhone, beginDate, endDate, topFlag = "N";
		int infoType, goodNums;
		List<String> photos = new ArrayList<String>();
		List<Reply> replies = new ArrayList<Reply>();
	}
	static class Phone { String id, court, phonenumber, phoneTypeCode, keywards, phoneRemark, userAccount; int callCounts, thankCounts; }
	static class Param { String paramType, paramCode, paramName; }
	static class Weather { String date, weather, wind, temperature; }
	static class Version { int versionCode; String versionName, forceFlag, versionInfo, file; }
	static class Seed {
		List<Court> courts; List<Account> accounts; List<Post> posts; List<Phone> phones; List<Param> params;
		Map<String, List<Weather>> weather; Version version; String appInfo; Map<String, String> files;
	}

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final int PAGE_ROWS = 7, HOT_ROWS = 10;
	private final Seed db;
	private final List<Map<String, String>> records = new ArrayList<Map<String, String>>(); // 举报、反馈、纠错、申请
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final Random random = new Random();
	private final File filesDir;
	private int seq = 1000;
	private HttpServer http;
	private ExecutorService pool;

	private StubServer(Seed seed, File filesDir) {
		this.db = seed;
		this.filesDir = filesDir;
	}

	public static StubServer start(int port) throws IOException {
		File seedFile = new File(System.getProperty("nx5syz.stubs", "stubs/server/seed.json"));
		Seed seed;
		try (Reader r = new InputStreamReader(new FileInputStream(seedFile), "UTF-8")) {
			seed = GSON.fromJson(r, Seed.class);
		}
		File dir = Files.createTempDirectory("nx5syz-files").toFile();
		for (Map.Entry<String, String> e : seed.files.entrySet())
			Files.write(new File(dir, e.getKey()).toPath(), Base64.getDecoder().decode(e.getValue()));
		StubServer s = new StubServer(seed, dir);
		s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		s.http.createContext("/", s);
		s.pool = Executors.newCachedThreadPool();
		s.http.setExecutor(s.pool);
		s.http.start();
		return s;
	}

	public int port() { return http.getAddress().getPort(); }
	public String baseUrl() { return "http://127.0.0.1:" + port() + "/wsyz_server"; }
	public String placeApiUrl() { return "http://127.0.0.1:" + port() + "/place/v2/search"; }
	public void stop() { http.stop(0); pool.shutdownNow(); }
	public synchronized String lastSmsCode(String phone) { return smsCodes.get(phone); }
	/** The reports, feedback, corrections and applications received so far (each with its "kind"). */
	public synchronized List<Map<String, String>> records() { return new ArrayList<Map<String, String>>(records); }

	public static void main(String[] args) throws IOException {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("nx5syz.server=" + s.baseUrl());
		System.out.println("nx5syz.placeApi=" + s.placeApiUrl());
		System.out.println("ready");
	}

	// ---------------------------------------------------------------- HTTP

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/files/")) {
				File f = new File(filesDir, new File(path.substring(7)).getName());
				if (!f.isFile()) { send(ex, 404, "text/plain", "not found".getBytes("UTF-8")); return; }
				send(ex, 200, path.endsWith(".apk") ? "application/vnd.android.package-archive"
						: path.endsWith(".png") ? "image/png" : path.endsWith(".jpeg") || path.endsWith(".jpg")
						? "image/jpeg" : "application/octet-stream", Files.readAllBytes(f.toPath()));
				return;
			}
			Map<String, String> p = new HashMap<String, String>();
			Map<String, String> files = new TreeMap<String, String>();
			parseQuery(ex.getRequestURI().getRawQuery(), p);
			byte[] body = readAll(ex.getRequestBody());
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			if (ct != null && ct.toLowerCase().startsWith("multipart/form-data"))
				parseMultipart(body, boundary(ct), p, files);
			else if (body.length > 0)
				parseQuery(new String(body, "ISO-8859-1"), p);
			Object reply;
			if (path.endsWith("/place/v2/search")) {
				synchronized (this) { reply = placeSearch(p); }
			} else if (path.endsWith("/BussinessForm")) {
				synchronized (this) { reply = serve(p, files); }
			} else { send(ex, 404, "text/plain", "not found".getBytes("UTF-8")); return; }
			send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(reply).getBytes("UTF-8"));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "application/json;charset=UTF-8", GSON.toJson(err("服务器内部错误")).getBytes("UTF-8"));
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length);
		OutputStream os = ex.getResponseBody();
		os.write(b);
		os.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
		return bo.toByteArray();
	}

	private static void parseQuery(String q, Map<String, String> p) throws IOException {
		if (q == null || q.isEmpty()) return;
		for (String kv : q.split("&")) {
			int i = kv.indexOf('=');
			if (i < 0) p.put(URLDecoder.decode(kv, "UTF-8"), "");
			else p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
	}

	private static String boundary(String ct) {
		Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
		return m.find() ? m.group(1) : "";
	}

	private static String headerAttr(String headers, String key) {
		Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	/** Parts with a filename are saved under filesDir; files maps the part name to the saved file's name. */
	private void parseMultipart(byte[] body, String boundary, Map<String, String> p, Map<String, String> files)
			throws IOException {
		byte[] delim = ("--" + boundary).getBytes("ISO-8859-1");
		byte[] crlf2 = "\r\n\r\n".getBytes("ISO-8859-1");
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
			start += 2;
			// android-async-http 1.4.3 ends the last part without CRLF and closing delimiter: it runs to the end.
			int next = indexOf(body, delim, start), hdrEnd = indexOf(body, crlf2, start);
			if (hdrEnd < 0 || (next >= 0 && hdrEnd > next)) break;
			String headers = new String(body, start, hdrEnd - start, "UTF-8");
			int dataStart = hdrEnd + 4, dataEnd = next < 0 ? body.length : Math.max(dataStart, next - 2);
			String name = headerAttr(headers, "name"), filename = headerAttr(headers, "filename");
			if (name != null && filename != null) {
				String ext = filename.matches(".*\\.[A-Za-z0-9]{1,5}$") ? filename.substring(filename.lastIndexOf('.')) : "";
				String saved = "u" + nextId() + ext.toLowerCase();
				OutputStream os = new java.io.FileOutputStream(new File(filesDir, saved));
				os.write(body, dataStart, dataEnd - dataStart);
				os.close();
				files.put(name, saved);
			} else if (name != null) {
				p.put(name, new String(body, dataStart, dataEnd - dataStart, "UTF-8"));
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
			return i;
		}
		return -1;
	}

	// ---------------------------------------------------------------- replies

	private static Map<String, Object> ok(Object data) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("iResult", 0);
		r.put("sMsg", "成功");
		r.put("operDate", now());
		if (data != null) r.put("data", data);
		return r;
	}

	private static Map<String, Object> err(String msg) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("iResult", 1);
		r.put("sMsg", msg);
		r.put("operDate", now());
		return r;
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }
	private static String nowMinute() { return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()); }
	private static String s(Map<String, String> p, String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
	private String nextId() { synchronized (this) { return String.valueOf(++seq); } }
	private String url(String file) { return file == null || file.isEmpty() ? null : "http://127.0.0.1:" + port() + "/files/" + file; }
	private static int toInt(String v, int def) { try { return Integer.parseInt(v.trim()); } catch (Exception e) { return def; } }

	private Account account(String userAccount) {
		for (Account a : db.accounts) if (a.userAccount.equals(userAccount)) return a;
		return null;
	}

	private Court court(String id) {
		for (Court c : db.courts) if (c.id.equals(id)) return c;
		return null;
	}

	private Post post(String id) {
		for (Post t : db.posts) if (t.id.equals(id)) return t;
		return null;
	}

	private Phone phone(String court, String number) {
		for (Phone ph : db.phones) if (ph.court.equals(court) && ph.phonenumber.equals(number)) return ph;
		return null;
	}

	private int intake(String courtId) {
		int n = 0;
		for (Account a : db.accounts) if (a.courts.contains(courtId)) n++;
		return n;
	}

	/** 热心指数：发布数 + 评论数 + 所发信息得到的赞 */
	private int ardent(Account a) {
		int n = 0;
		for (Post t : db.posts) {
			if (a.userAccount.equals(t.userAccount)) n += 1 + t.goodNums;
			for (Reply r : t.replies) if (a.userAccount.equals(r.userAccount)) n++;
		}
		return n;
	}

	private String shownName(String userAccount) {
		Account a = account(userAccount);
		if (a == null) return userAccount;
		return "Y".equals(a.showFlag) ? "匿名业主" : a.nickname;
	}

	private List<String> urls(List<String> files) {
		List<String> l = new ArrayList<String>();
		for (String f : files) l.add(url(f));
		return l;
	}

	/** Finds the community by Baidu uid (else by name and city) or registers it. */
	private Court findOrCreateCourt(Map<String, String> p) {
		String uid = s(p, "uid"), name = s(p, "courtName");
		for (Court c : db.courts) if (!uid.isEmpty() && uid.equals(c.uid)) return c;
		for (Court c : db.courts)
			if (uid.isEmpty() && c.name.equals(name) && (s(p, "city").isEmpty() || s(p, "city").equals(c.city))) return c;
		Court c = new Court();
		c.id = nextId(); c.name = name; c.uid = uid; c.province = s(p, "province"); c.city = s(p, "city");
		c.district = s(p, "district"); c.address = s(p, "address"); c.telephone = s(p, "telephone");
		c.detailUrl = s(p, "detailUrl"); c.tag = "小区";
		db.courts.add(c);
		return c;
	}

	private Object loginData(Account a) {
		List<Object> courts = new ArrayList<Object>();
		for (String id : a.courts) {
			Court c = court(id);
			if (c != null) courts.add(map("court", c.id, "courtName", c.name, "intakeNums", String.valueOf(intake(c.id))));
		}
		return map("userAccount", a.userAccount, "memberCode", a.memberCode, "memberId", a.memberId,
				"nickname", a.nickname, "userLevel", a.userLevel, "regType", "103", "headPhoto", a.headPhoto == null ? "" : url(a.headPhoto),
				"userCredit", a.userCredit, "city", a.city, "showFlag", a.showFlag, "pushFlag", a.pushFlag,
				"hotNumber", String.valueOf(ardent(a)), "courtArray", courts);
	}

	private Object noticeItem(Post t) {
		Account a = account(t.userAccount);
		Court c = court(t.court);
		return map("noticeId", t.id, "noticeTitle", t.title, "infoBody", t.content, "issueDate", t.issueDate,
				"nickname", shownName(t.userAccount), "userLevel", a == null ? "1" : a.userLevel,
				"imgFlag", a == null ? "" : a.imgFlag, "reportCounts", String.valueOf(t.replies.size()),
				"topFlag", t.topFlag, "firstPicUrl", t.photos.isEmpty() ? null : url(t.photos.get(0)),
				"courtName", c == null ? "" : c.name, "beginDate", t.beginDate, "endDate", t.endDate);
	}

	private Object noticeDetail(Post t) {
		Account a = account(t.userAccount);
		Court c = court(t.court);
		List<Object> replies = new ArrayList<Object>();
		for (Reply r : t.replies) {
			Account ra = account(r.userAccount);
			replies.add(map("reportId", r.id, "repUserAccount", r.userAccount, "reportContent", r.content,
					"reportUser", shownName(r.userAccount), "headPhoto", ra == null ? null : url(ra.headPhoto),
					"reportPhoto", urls(r.photos), "reportDate", r.date));
		}
		return map("noticeId", t.id, "noticeTitle", t.title, "noticeContent", t.content, "issueDate", t.issueDate,
				"userAccount", t.userAccount, "nickname", shownName(t.userAccount), "level", a == null ? "1" : a.userLevel,
				"imgFlag", a == null ? "" : a.imgFlag, "linkPhone", t.linkPhone, "courtName", c == null ? "" : c.name,
				"beginDate", t.beginDate, "endDate", t.endDate, "goodNums", t.goodNums, "noticePhoto", urls(t.photos),
				"replyList", replies);
	}

	private Object phoneItem(Phone ph) {
		String typeName = "";
		for (Param pa : db.params)
			if ("PHONE_KIND".equals(pa.paramType) && pa.paramCode.equals(ph.phoneTypeCode)) typeName = pa.paramName;
		Account a = account(ph.userAccount);
		return map("phoneId", ph.id, "phonenumber", ph.phonenumber, "phoneTypeCode", ph.phoneTypeCode,
				"phoneTypeName", typeName, "keywards", ph.keywards, "phoneRemark", ph.phoneRemark,
				"callCounts", String.valueOf(ph.callCounts), "thankCounts", String.valueOf(ph.thankCounts),
				"userAccount", ph.userAccount, "nickname", a == null ? "" : shownName(a.userAccount),
				"level", a == null ? "1" : a.userLevel);
	}

	/** Newest first (top posts ahead), then the page. */
	private List<Object> page(List<Post> list, Map<String, String> p) {
		Collections.sort(list, new Comparator<Post>() {
			public int compare(Post x, Post y) {
				int c = ("Y".equals(y.topFlag) ? 1 : 0) - ("Y".equals(x.topFlag) ? 1 : 0);
				return c != 0 ? c : y.issueDate.compareTo(x.issueDate);
			}
		});
		int rows = Math.max(1, toInt(s(p, "rows"), PAGE_ROWS)), pg = Math.max(1, toInt(s(p, "page"), 1));
		List<Object> out = new ArrayList<Object>();
		for (int i = (pg - 1) * rows; i < Math.min(list.size(), pg * rows); i++) out.add(noticeItem(list.get(i)));
		return out;
	}

	private static boolean sameCity(String a, String b) {
		return a != null && b != null && a.replaceAll("市$", "").equals(b.replaceAll("市$", ""));
	}

	private String recordOf(String kind, Map<String, String> p, Map<String, String> files) {
		Map<String, String> r = new LinkedHashMap<String, String>(p);
		r.put("kind", kind);
		r.put("date", now());
		for (Map.Entry<String, String> e : files.entrySet()) r.put(e.getKey(), url(e.getValue()));
		records.add(r);
		System.out.println("[stub server] " + kind + ": " + r);
		return "提交成功";
	}

	// ---------------------------------------------------------------- servNames

	private Object serve(Map<String, String> p, Map<String, String> files) {
		String serv = s(p, "servName"), user = s(p, "userAccount");
		Account a = account(user);
		switch (serv) {
		case "wsyzLogin":
			if (a == null || !a.pwd.equals(p.get("pwd"))) return err("用户名或密码错误");
			return ok(loginData(a));
		case "wsyzCheckUserAccount":
			return a != null ? err("该手机号已注册") : ok(null);
		case "wsyzSendPncode": {
			if (!user.matches("1\\d{10}")) return err("手机号码格式不正确");
			int len = 4 + random.nextInt(3);
			String code = String.valueOf((int) Math.pow(10, len - 1) + random.nextInt(9 * (int) Math.pow(10, len - 1)));
			smsCodes.put(user, code);
			System.out.println("[短信] " + user + " 验证码: " + code);
			return map("iResult", 0, "sMsg", "验证码已发送", "operDate", now());
		}
		case "wsyzCheckPncode":
			return s(p, "pnCode").equals(smsCodes.get(user)) ? ok(null) : err("验证码错误");
		case "wsyzUserRegin": {
			if (a != null) return err("该手机号已注册");
			if (!s(p, "pnCode").equals(smsCodes.get(user))) return err("验证码错误");
			if (s(p, "pwd").isEmpty()) return err("密码不能为空");
			if (s(p, "courtName").isEmpty() && s(p, "uid").isEmpty()) return err("请选择小区");
			Court c = findOrCreateCourt(p);
			a = new Account();
			a.userAccount = user; a.pwd = p.get("pwd"); a.nickname = s(p, "nickname").isEmpty() ? user : s(p, "nickname");
			a.memberId = nextId(); a.memberCode = "M" + a.memberId; a.city = c.city;
			a.courts.add(c.id);
			db.accounts.add(a);
			smsCodes.remove(user);
			Map<String, Object> r = ok(null);
			r.put("courtId", c.id);
			r.put("memberCode", a.memberCode);
			return r;
		}
		case "wsyzResetPw":
			if (a == null) return err("该手机号未注册");
			if (p.containsKey("pnCode") && !s(p, "pnCode").equals(smsCodes.get(user))) return err("验证码错误");
			if (s(p, "newPwd").isEmpty()) return err("密码不能为空");
			a.pwd = p.get("newPwd");
			return ok(null);
		case "wsyzCheckNewVersion": {
			Version v = db.version;
			boolean newer = toInt(s(p, "appVersion"), 0) < v.versionCode;
			return ok(map("newFlag", newer ? "Y" : "N", "forceFlag", newer ? v.forceFlag : "N",
					"versionInfo", v.versionInfo, "uploadUrl", url(v.file)));
		}
		case "wsyzCommonParamList": {
			List<Object> l = new ArrayList<Object>();
			for (Param pa : db.params)
				if (pa.paramType.equals(s(p, "paramType"))) l.add(map("paramCode", pa.paramCode, "paramName", pa.paramName));
			return ok(l);
		}
		case "wsyzSearchCityWeather":
			for (Map.Entry<String, List<Weather>> e : db.weather.entrySet())
				if (sameCity(e.getKey(), s(p, "cityName")))
					return ok(map("currentCity", e.getKey(), "weatherArray", e.getValue()));
			return err("暂无该城市的天气信息");
		case "wsyzAppInfo":
			return ok(map("appInfo", db.appInfo));
		case "wsyzNoticeQr":
		case "wsyzSearchNotice":
			return noticeList(serv, p);
		case "wsyzNoticeDetailQr": {
			Post t = post(s(p, "noticeId"));
			return t == null ? err("该信息不存在或已删除") : ok(noticeDetail(t));
		}
		case "wsyzInformationGood": {
			Post t = post(s(p, "noticeId"));
			if (t == null) return err("该信息不存在或已删除");
			t.goodNums++;
			return map("iResult", 0, "sMsg", "点赞成功", "goodNums", t.goodNums);
		}
		case "wsyzCourtPhoneList":
		case "wsyzCourtPhoneDetail": {
			if (court(s(p, "courtId")) == null) return err("小区不存在");
			List<Object> l = new ArrayList<Object>();
			for (Phone ph : db.phones)
				if (ph.court.equals(s(p, "courtId")) && (serv.equals("wsyzCourtPhoneList") || ph.phonenumber.equals(s(p, "phonenumber"))))
					l.add(phoneItem(ph));
			return ok(l);
		}
		case "wsyzCountsAdd": {
			Phone ph = phone(s(p, "courtId"), s(p, "phonenumber"));
			if (ph == null) return err("该号码不存在");
			if ("2".equals(s(p, "addType"))) ph.thankCounts++; else ph.callCounts++;
			return ok(null);
		}
		case "wsyzApplyAward":
			return a == null ? err("用户不存在") : map("iResult", 0, "sMsg", recordOf("申请奖项", p, files), "operDate", now());
		default:
		}
		// the rest need a known account
		if (a == null) return err(user.isEmpty() ? "请先登录" : "该手机号未注册");
		switch (serv) {
		case "wsyzUpdatePw":
			if (!a.pwd.equals(p.get("oldPwd"))) return err("原密码错误");
			if (s(p, "newPwd").isEmpty()) return err("密码不能为空");
			a.pwd = p.get("newPwd");
			return ok(null);
		case "wsyzSetNickName":
			if (s(p, "nickname").isEmpty()) return err("昵称不能为空");
			a.nickname = s(p, "nickname");
			return ok(null);
		case "wsyzShowNickname":
			a.showFlag = "Y".equals(s(p, "showFlag")) ? "Y" : "N";
			return ok(null);
		case "wsyzSetPushMsg":
			a.pushFlag = "Y".equals(s(p, "pushFlag")) ? "Y" : "N";
			return ok(null);
		case "wsyzSetheadPhoto":
			if (files.isEmpty()) return err("请选择头像图片");
			a.headPhoto = files.values().iterator().next();
			return ok(Collections.singletonList(url(a.headPhoto)));
		case "wsyzUseFeedBack":
			if (s(p, "content").isEmpty()) return err("反馈内容不能为空");
			return map("iResult", 0, "sMsg", recordOf("意见反馈", p, files), "operDate", now());
		case "wsyzCourtBand": {
			if (s(p, "courtName").isEmpty() && s(p, "uid").isEmpty()) return err("请选择小区");
			Court c = findOrCreateCourt(p);
			if (a.courts.contains(c.id)) return err("您已绑定该小区");
			a.courts.add(c.id);
			return ok(Collections.singletonList(map("courtId", c.id, "intakeNums", String.valueOf(intake(c.id)))));
		}
		case "wsyzCourtUnband":
			if (!a.courts.remove(s(p, "courtId"))) return err("您未绑定该小区");
			return ok(null);
		case "wsyzChangeCourt":
			if (!a.courts.remove(s(p, "courtId"))) return err("您未绑定该小区");
			a.courts.add(0, s(p, "courtId"));
			return ok(null);
		case "wsyzIssueNoticeQr": {
			int kind = toInt(s(p, "infoKind"), 0);
			if (kind < 1 || kind > 4) return err("信息类型不正确");
			if (court(s(p, "courtId")) == null) return err("小区不存在");
			if (s(p, "noticeTitle").isEmpty() && kind != 2) return err("标题不能为空");
			if (s(p, "noticeContent").isEmpty() && files.isEmpty()) return err("内容不能为空");
			Post t = new Post();
			t.id = nextId(); t.infoType = kind; t.court = s(p, "courtId"); t.userAccount = user;
			t.title = s(p, "noticeTitle"); t.content = s(p, "noticeContent"); t.issueDate = nowMinute();
			t.linkPhone = p.get("linkPhone"); t.beginDate = p.get("beginDate"); t.endDate = p.get("endDate");
			t.photos.addAll(files.values());
			db.posts.add(t);
			Map<String, Object> r = ok(null);
			r.put("sMsg", "发布成功");
			r.put("noticeId", t.id);
			r.put("noticePhoto", urls(t.photos));
			return r;
		}
		case "wsyzNoticeReportAdd": {
			Post t = post(s(p, "noticeId"));
			if (t == null) return err("该信息不存在或已删除");
			if (s(p, "reportContent").isEmpty() && files.isEmpty()) return err("评论内容不能为空");
			Reply r = new Reply();
			r.id = nextId(); r.userAccount = user; r.content = s(p, "reportContent"); r.date = nowMinute();
			r.photos.addAll(files.values());
			t.replies.add(r);
			return map("iResult", 0, "sMsg", "评论成功", "operDate", now());
		}
		case "wsyzNoticeInformAdd":
			if (post(s(p, "noticeId")) == null) return err("该信息不存在或已删除");
			return map("iResult", 0, "sMsg", recordOf("举报", p, files), "operDate", now());
		case "wsyzDeleteNotice": {
			Post t = post(s(p, "noticeId"));
			if (t == null) return err("该信息不存在或已删除");
			if (!t.userAccount.equals(user)) return err("只能删除自己发布的信息");
			db.posts.remove(t);
			return ok(null);
		}
		case "wsyzDeleteReport":
			for (Post t : db.posts)
				for (Iterator<Reply> it = t.replies.iterator(); it.hasNext(); ) {
					Reply r = it.next();
					if (!r.id.equals(s(p, "reportId"))) continue;
					if (!r.userAccount.equals(user)) return err("只能删除自己的评论");
					it.remove();
					return ok(null);
				}
			return err("该评论不存在或已删除");
		case "wsyzToptenzQr": {
			String courtId = a.courts.isEmpty() ? "" : a.courts.get(0);
			List<Account> l = new ArrayList<Account>();
			for (Account x : db.accounts) if (!"court".equals(s(p, "showArea")) || x.courts.contains(courtId)) l.add(x);
			final Map<Account, Integer> hot = new HashMap<Account, Integer>();
			for (Account x : l) hot.put(x, ardent(x));
			Collections.sort(l, new Comparator<Account>() {
				public int compare(Account x, Account y) { return hot.get(y) - hot.get(x); }
			});
			int pg = Math.max(1, toInt(s(p, "pages"), 1));
			List<Object> out = new ArrayList<Object>();
			for (int i = (pg - 1) * HOT_ROWS; i < Math.min(l.size(), pg * HOT_ROWS); i++)
				out.add(map("seqId", String.valueOf(i + 1), "nickname", shownName(l.get(i).userAccount),
						"ardent", String.valueOf(hot.get(l.get(i))), "userLevel", l.get(i).userLevel));
			return ok(out);
		}
		case "wsyzCourtPhoneAdd": {
			if (court(s(p, "courtId")) == null) return err("小区不存在");
			if (!s(p, "phonenumber").matches("[0-9\\-]{3,20}")) return err("电话号码格式不正确");
			if (phone(s(p, "courtId"), s(p, "phonenumber")) != null) return err("该号码已存在");
			Phone ph = new Phone();
			ph.id = nextId(); ph.court = s(p, "courtId"); ph.phonenumber = s(p, "phonenumber");
			ph.phoneTypeCode = s(p, "phoneTypeCode"); ph.phoneRemark = s(p, "phoneRemark"); ph.keywards = ph.phoneRemark;
			ph.userAccount = user;
			db.phones.add(ph);
			return ok(null);
		}
		case "wsyzCallPhoneErr":
			if (phone(s(p, "courtId"), s(p, "phonenumber")) == null) return err("该号码不存在");
			return map("iResult", 0, "sMsg", recordOf("号码纠错", p, files), "operDate", now());
		case "wsyzDeletePhone":
			for (Phone ph : db.phones)
				if (ph.id.equals(s(p, "phoneId"))) {
					if (!ph.userAccount.equals(user)) return err("只能删除自己添加的号码");
					db.phones.remove(ph);
					return ok(null);
				}
			return err("该号码不存在");
		default:
			return err("不支持的服务：" + serv);
		}
	}

	/**
	 * wsyzNoticeQr: a guest (no court) gets the posts of its located city; an account gets its court's
	 * posts, or with areaType 0/1/other the posts of its court's province/city/district.
	 * wsyzSearchNotice: keyword in title or content, within the court (or the city) when given.
	 */
	private Object noticeList(String serv, Map<String, String> p) {
		int type = toInt(s(p, "infoType"), 1);
		String courtId = s(p, "court"), area = s(p, "areaType"), key = s(p, "searchCondation");
		Court base = court(courtId);
		boolean byCourt = !courtId.isEmpty() && !"0".equals(s(p, "regType"));
		if (byCourt && base == null) return err("小区不存在");
		List<Post> l = new ArrayList<Post>();
		for (Post t : db.posts) {
			Court c = court(t.court);
			if (t.infoType != type || c == null) continue;
			if (serv.equals("wsyzSearchNotice") && !key.isEmpty() && !t.title.contains(key) && !t.content.contains(key)) continue;
			boolean in;
			if (!byCourt)
				in = !s(p, "city").isEmpty() ? sameCity(c.city, s(p, "city"))
						: s(p, "province").isEmpty() || s(p, "province").equals(c.province);
			else if (area.isEmpty() || serv.equals("wsyzSearchNotice")) in = c.id.equals(base.id);
			else if (area.equals("0")) in = c.province.equals(base.province);
			else if (area.equals("1")) in = sameCity(c.city, base.city);
			else in = sameCity(c.city, base.city) && c.district.equals(base.district);
			if (in) l.add(t);
		}
		return ok(page(l, p));
	}

	// ---------------------------------------------------------------- Baidu place search

	private Object placeSearch(Map<String, String> p) {
		// The stub reads no ak parameter, so a request without a key is answered like any other,
		// whereas Baidu's place search refuses a request that lacks a valid ak.
		String q = s(p, "query"), region = s(p, "region"), loc = s(p, "location");
		double lat = 0, lng = 0;
		boolean near = !loc.isEmpty();
		if (near) {
			String[] ll = loc.split(",");
			lat = Double.parseDouble(ll[0].trim());
			lng = Double.parseDouble(ll[1].trim());
		}
		int radius = toInt(s(p, "radius"), 2000), size = toInt(s(p, "page_size"), 10), num = toInt(s(p, "page_num"), 0);
		final Map<Court, Integer> dist = new HashMap<Court, Integer>();
		List<Court> l = new ArrayList<Court>();
		// Matches come only from the communities in the seed file and those registered through
		// findOrCreateCourt, not from Baidu's map data, so a query only finds a place whose name,
		// address or tag contains the query text.
		for (Court c : db.courts) {
			if (!q.isEmpty() && !c.name.contains(q) && !(c.address != null && c.address.contains(q))
					&& !(c.tag != null && c.tag.contains(q))) continue;
			if (c.lat != null) dist.put(c, near ? distance(lat, lng, c.lat, c.lng) : 0);
			if (near ? c.lat == null || dist.get(c) > radius : !region.isEmpty() && !sameCity(c.city, region)) continue;
			l.add(c);
		}
		if (near) Collections.sort(l, new Comparator<Court>() {
			public int compare(Court x, Court y) { return dist.get(x) - dist.get(y); }
		});
		List<Object> results = new ArrayList<Object>();
		for (int i = num * size; i < Math.min(l.size(), (num + 1) * size); i++) {
			Court c = l.get(i);
			// detail_info is built for every result whatever scope the request gives, whereas
			// Baidu's place search returns detail_info only when scope is 2.
			Map<String, Object> detail = map("detail_url", c.detailUrl != null && !c.detailUrl.isEmpty() ? c.detailUrl
					: "http://127.0.0.1:" + port() + "/place/detail?uid=" + c.uid);
			if (near) detail.put("distance", dist.get(c));
			results.add(map("name", c.name, "location", c.lat == null ? null : map("lat", c.lat, "lng", c.lng),
					"address", c.address, "province", c.province, "city", c.city, "district", c.district,
					"telephone", c.telephone, "uid", c.uid, "detail_info", detail));
		}
		return map("status", 0, "message", "ok", "total", l.size(), "results", results);
	}

	private static int distance(double lat1, double lng1, double lat2, double lng2) {
		double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
				* Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return (int) Math.round(2 * r * Math.asin(Math.sqrt(h)));
	}
}
