// Stands in for the delivery platform's server, which can't be had here. It answers the app's form
// POSTs (paths and fields as in cn.norbedor.tuotu.db.Api) on 127.0.0.1 from state kept in memory,
// with JSON {"code","msg","data"} whose data uses the field names of the app's entities. Codes: 0 ok,
// 1 failure with a message, 10002 missing or unknown access_token, 20001 courier too far from the shop.
// Two admin calls stand in for what the platform's staff and the WYX shop platform would provide:
//   POST admin/approve  user=<account id or phone> role=mail|shop|training [pass=0 to reject]
//                       (Java: approve(user, role, pass))
//   POST admin/wyx      JSON body {"accounts":[{username,password,uid}], "publics":[{uid,wxname,
//                       headerpic,token}], "orders":[{token,type,orderid,truename,tel,address,
//                       totalprice,comment,time,pay_time,sent_time,confirm_time,count,mailprice,price,
//                       list:[{name,logourl,price,count}]}]}   (Java: loadWyx(json))
//                       with type no_pay, no_send, over_send or over
// Order states: 0 draft, 1 open, 3 grabbed, 4 at the shop, 5 delivering, 6 delivered, 10 finished,
// 7 cancelled. Times are epoch seconds, distances metres.
// SMS codes go to the phone, not to the app: this stand-in prints each one (Java: smsSentTo(phone)).
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlatformServer implements HttpHandler {

	static final int PAGE = 20; // rows per page of the paged lists
	static final double NEAR = 5000, AT_SHOP = 500; // metres: "near" for the lists, "at the shop" for arrive_shop
	static final String UPDATE_SECONDS = "60"; // the courier's location-update interval
	static final String[] SEND_TIMES = { "30", "45", "60" }, SEND_FEES = { "5", "8", "10" }; // order screen options
	static final String[] SETTINGS = { "store_new_order", "store_pay_order", "accept_mailorder", "done_mailorder",
			"new_mailorder", "have_grab_mailorder", "task_mailorder" };
	static final String ORDER_FIELDS = "id,mail_order_unique_key,mail_number,biz_mm_id,biz_unique_key,biz_shop_name,"
			+ "mobile,address,consigner_id,consigner_unique_key,consigner,consignermobile,consigneraddress,consignee,"
			+ "consigneemobile,consigneeaddress,province,city,area,consignee_id,wyx_order_id,wyx_order_number,"
			+ "shopuser_note,order_total,expect_arrive_time,send_fee,tip,mm_id,mm_unique_key,is_publish,order_status,"
			+ "cansol_reason,cansol_people_type,cansol_time,transport_img,is_add,is_add_tip,arrive_shop_time,"
			+ "estimated_receive_time,realty_receive_time,public_time,create_time,accept_time,confirm_time,"
			+ "mailmanname,mailmanphone,longitude,latitude,consigneelongitude,consigneelatitude,compensated_id,result";
	// the createOrder / fixOrder form fields copied into the order as sent
	static final String[] FORM_FIELDS = { "biz_mm_id", "biz_unique_key", "longitude", "latitude", "biz_shop_name",
			"consigneelongitude", "consigneelatitude", "wyx_order_id", "wyx_order_number", "mobile", "address",
			"shopuser_note", "order_total", "expect_arrive_time", "send_fee", "tip", "mm_id", "mm_unique_key", "is_add" };
	static final Random RND = new Random();

	static class Fail extends RuntimeException {
		final int code;

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** One registered phone number: the courier ("mail") and merchant ("shop") records share its id and key. */
	static class Account {
		String id, key = hex(8), shopKey = hex(8), username, password, inviteCode, created = now();
		String mailStatus = "0", shopStatus = "0"; // 0 none, 1 under review, 2 passed, 3 rejected
		String working = "0", lon = "", lat = "", trained = "2", userType = "0", wyxToken = "";
		Account invitedBy;
		double balance;
		Map<String, String> mailAuth = new HashMap<String, String>(), shopAuth = new HashMap<String, String>();
		Map<String, String> settings = new HashMap<String, String>();
	}

	private final HttpServer http;
	private final Gson gson = new Gson();
	private final Map<String, Account> tokens = new HashMap<String, Account>(); // token -> account logged in with it
	private final Set<String> loggedOut = new HashSet<String>(); // tokens that User/clear_token logged out
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final List<Account> accounts = new ArrayList<Account>();
	private final List<Map<String, String>> orders = new ArrayList<Map<String, String>>(),
			addresses = new ArrayList<Map<String, String>>(), complaints = new ArrayList<Map<String, String>>(),
			messages = new ArrayList<Map<String, String>>(), feedbacks = new ArrayList<Map<String, String>>(),
			records = new ArrayList<Map<String, String>>(), withdrawals = new ArrayList<Map<String, String>>();
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private final List<JsonObject> wyxAccounts = new ArrayList<JsonObject>(), wyxPublics = new ArrayList<JsonObject>(),
			wyxOrders = new ArrayList<JsonObject>();
	private int seq;

	private PlatformServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		http.createContext("/", this);
		http.start();
	}

	/** Starts a server on 127.0.0.1 (port 0 = any free port). */
	public static PlatformServer start(int port) throws IOException {
		return new PlatformServer(port);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		PlatformServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Platform server stand-in on http://127.0.0.1:" + s.port() + "/");
	}

	// ---------- admin ----------

	/** Staff decision on a submitted verification (role mail or shop), or marks the training done (role training). */
	public synchronized void approve(String user, String role, boolean pass) {
		Account a = acc(user) != null ? acc(user) : byName(user);
		if (a == null) {
			throw fail("用户不存在");
		}
		String s = pass ? "2" : "3", what;
		if ("mail".equals(role) && "1".equals(a.mailStatus)) {
			a.mailStatus = s;
			what = "配送员认证";
		} else if ("shop".equals(role) && "1".equals(a.shopStatus)) {
			a.shopStatus = s;
			what = "商家认证";
		} else if ("training".equals(role)) {
			a.trained = pass ? "1" : "2";
			return;
		} else {
			throw fail("没有待审核的" + role + "认证");
		}
		message(a.id, what + (pass ? "已通过" : "未通过"), "您提交的" + what + (pass ? "已通过审核" : "未通过审核"));
	}

	/** The last SMS code sent to this phone and not yet used, or null. */
	public synchronized String smsSentTo(String phone) {
		return smsCodes.get(phone);
	}

	/** Adds WYX store data (accounts, public accounts, orders) given as JSON, see the comment at the top. */
	public synchronized void loadWyx(String json) {
		JsonObject o = JsonParser.parseString(json).getAsJsonObject();
		String[] keys = { "accounts", "publics", "orders" };
		List<List<JsonObject>> to = Arrays.asList(wyxAccounts, wyxPublics, wyxOrders);
		for (int i = 0; i < keys.length; i++) {
			if (o.has(keys[i])) {
				for (JsonElement e : o.getAsJsonArray(keys[i])) {
					to.get(i).add(e.getAsJsonObject());
				}
			}
		}
	}

	// ---------- HTTP ----------

	public synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
		byte[] out;
		String type = "application/json; charset=utf-8";
		if (path.startsWith("upload/") && uploads.containsKey(path.substring(7))) {
			out = uploads.get(path.substring(7));
			type = "application/octet-stream";
		} else {
			byte[] body = ex.getRequestBody().readAllBytes();
			Map<String, String> p = new HashMap<String, String>();
			Map<String, byte[]> files = new HashMap<String, byte[]>();
			String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if (ct.startsWith("multipart/")) {
				multipart(body, ct.substring(ct.indexOf("boundary=") + 9), p, files);
			} else if (!path.equals("admin/wyx")) {
				form(new String(body, StandardCharsets.UTF_8), p);
			}
			form(ex.getRequestURI().getRawQuery(), p);
			Object reply;
			try {
				reply = answer(path, p, files, body, "http://" + ex.getRequestHeaders().getFirst("Host") + "/");
			} catch (Fail f) {
				reply = reply(f.code, f.getMessage(), null);
			}
			out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	private Object answer(String path, Map<String, String> p, Map<String, byte[]> files, byte[] body, String base) {
		if (path.equals("Token/get_token")) {
			String t = hex(16);
			tokens.put(t, null);
			return ok(null, map("access_token", t));
		} else if (path.equals("admin/approve")) {
			approve(p.get("user"), p.get("role"), !"0".equals(p.get("pass")));
			return ok("已审核", null);
		} else if (path.equals("admin/wyx")) {
			loadWyx(new String(body, StandardCharsets.UTF_8));
			return ok("已载入", null);
		}
		String token = p.get("access_token");
		if (token == null || !tokens.containsKey(token)) {
			throw new Fail(10002, "令牌无效，请重新获取");
		}
		final Account a = acc(p.get("mm_id"));
		// a new token that presents an account's id and key acts for it, as after User/login
		if (tokens.get(token) == null && !loggedOut.contains(token) && a != null && a.key.equals(p.get("unique_key"))) {
			tokens.put(token, a);
		}
		final Account me = tokens.get(token);
		final Map<String, String> o = find(orders, "id", p.get("id"));
		final String status = str(p.get("status")), key = str(p.get("unique_key"));
		switch (path) {
		// ---------- user ----------
		case "User/send_sms": {
			boolean known = byName(p.get("mobile")) != null;
			if ("1".equals(p.get("type")) && known) {
				throw fail("该手机号已注册");
			} else if ("2".equals(p.get("type")) && !known) {
				throw fail("该手机号未注册");
			}
			String code = String.format("%06d", RND.nextInt(1000000));
			smsCodes.put(p.get("mobile"), code);
			System.out.println("SMS to " + p.get("mobile") + ": " + code);
			return ok("验证码已发送", map());
		}
		case "User/register": {
			if (byName(p.get("username")) != null) {
				throw fail("该手机号已注册");
			}
			Account n = new Account();
			n.id = String.valueOf(accounts.size() + 1);
			n.username = p.get("username");
			n.password = str(p.get("password"));
			do {
				n.inviteCode = hex(3).toUpperCase();
			} while (byCode(n.inviteCode) != null);
			checkSms(p);
			accounts.add(n);
			return ok("注册成功", map("status", "0"));
		}
		case "User/login": {
			Account u = byName(p.get("username"));
			if (u == null || !u.password.equals(p.get("password"))) {
				throw fail("账号或密码错误");
			}
			tokens.put(token, u);
			return ok("登录成功", user(u));
		}
		case "User/forget_password": {
			Account u = byName(p.get("username"));
			if (u == null) {
				throw fail("该手机号未注册");
			}
			checkSms(p);
			u.password = str(p.get("password"));
			return ok("密码已重置", null);
		}
		case "User/clear_token": // logs the account out of the token, which stays valid: the app keeps using it
			tokens.put(token, null); // and sends working("2") alongside, in no fixed order
			loggedOut.add(token);
			return ok("已退出", null);
		case "User/update_time":
			return ok(null, UPDATE_SECONDS);
		// ---------- courier ----------
		case "Mail/mail_info":
			return ok(null, mail(need(a)));
		case "Mail/is_working":
			return ok(null, map("is_sign_on", need(a).working));
		case "Mail/working": {
			boolean on = "1".equals(status);
			if (on && !"2".equals(need(a).mailStatus)) {
				throw fail("请先通过配送员认证");
			}
			need(a).working = on ? "1" : "0";
			locate(a, p.get("lon"), p.get("lat"));
			return ok(on ? "上班成功" : "下班成功", null);
		}
		case "Mail/update_location":
			locate(need(a), p.get("lon"), p.get("lat"));
			return ok("位置已更新", null);
		case "Mail/is_join_training":
			return reply(0, need(a).trained, null); // the screens read "1" (done) or "2" (not yet) from msg
		case "Mail/near_person": {
			List<Map<String, String>> l = new ArrayList<Map<String, String>>();
			for (Account c : accounts) {
				double d = dist(c.lon, c.lat, p.get("longitude"), p.get("latitude"));
				if ("1".equals(c.working) && d >= 0 && d <= NEAR) {
					l.add(person(c, d));
				}
			}
			return ok(null, byDistance(l, "distance"));
		}
		case "Mail/authen":
			need(a).mailAuth = stored(p, files, base);
			a.mailStatus = "1";
			return ok("提交成功，请等待审核", null);
		// ---------- courier orders ----------
		case "Mailorder/publishing_order": {
			List<Map<String, String>> l = new ArrayList<Map<String, String>>();
			for (Map<String, String> r : orders) {
				double d = dist(p.get("lon"), p.get("lat"), r.get("longitude"), r.get("latitude"));
				if ("1".equals(r.get("order_status")) && d >= 0 && d <= NEAR
						&& (r.get("mm_id").isEmpty() || me != null && me.id.equals(r.get("mm_id")))) {
					Map<String, String> c = new LinkedHashMap<String, String>(r);
					c.put("distence_to_shop", meters(d));
					l.add(c);
				}
			}
			return ok(null, byDistance(l, "distence_to_shop"));
		}
		case "Mailorder/rob_order": {
			need(o);
			if (!"1".equals(o.get("order_status")) || !o.get("mm_id").isEmpty() && !o.get("mm_id").equals(need(a).id)) {
				throw fail("手慢了，订单已被抢");
			} else if (!"2".equals(need(a).mailStatus)) {
				throw fail("成为配送员才能抢单");
			} else if (a.id.equals(o.get("biz_mm_id"))) {
				throw fail("不能抢自己发布的订单");
			}
			double d = dist(a.lon, a.lat, o.get("longitude"), o.get("latitude"));
			set(o, "order_status", "3", "mm_id", a.id, "mm_unique_key", a.key, "mailmanname", name(a), "mailmanphone",
					a.username, "accept_time", now(), "distence_to_shop", d >= 0 ? meters(d) : str(p.get("distence_to_shop")));
			message(o.get("biz_mm_id"), "订单已被抢", "订单" + o.get("mail_number") + "已由配送员" + name(a) + "接单");
			return ok("抢单成功", null);
		}
		case "Mailorder/mailman_runing_order_listone":
			return tasks(need(a), p, "3", "4");
		case "Mailorder/mailman_runing_order_listtwo":
			return tasks(need(a), p, "5", "6");
		case "Mailorder/mailman_runing_order_listthree":
			return tasks(need(a), p, "3", "4", "5", "6");
		case "Mailorder/mailmanorder_list":
			return ok(null, select(orders, r -> need(a).id.equals(r.get("mm_id")) && status.equals(r.get("order_status")),
					p.get("page")));
		case "Mailorder/arrive_shop": {
			state(need(o), "3");
			double d = dist(p.get("lon"), p.get("lat"), o.get("longitude"), o.get("latitude"));
			if (d > AT_SHOP) {
				throw new Fail(20001, "您距离商家还有" + meters(d) + "米，确定已经到店了吗？");
			}
			set(o, "order_status", "4", "arrive_shop_time", now());
			return ok("标记到店成功", null);
		}
		case "Mailorder/upload_bill":
			state(need(o), "4");
			if (files.get("transport_img") == null) {
				throw fail("请上传小票照片");
			}
			set(o, "order_status", "5", "transport_img", upload(files.get("transport_img"), base));
			return ok("上传成功", null);
		case "Mailorder/confirm_arrive":
			state(need(o), "5");
			set(o, "order_status", "6", "realty_receive_time", now());
			message(o.get("biz_mm_id"), "订单已送达", "订单" + o.get("mail_number") + "已送达，请确认完成");
			return ok("确认送达成功", null);
		case "Mailorder/mail_complaint":
		case "Complain/add_complain":
			need(o);
			complaints.add(rec("order_id", o.get("id"), "type", path.startsWith("Mail") ? "2" : "1", "content",
					str(p.get("content")), "owner", str(path.startsWith("Mail") ? p.get("mm_id") : p.get("biz_mm_id")),
					"create_time", now()));
			return ok("投诉成功", null);
		// ---------- merchant orders ----------
		case "Shoporder/fee_time":
			return ok(null, map("shop_send", options(SEND_TIMES), "distribution_cost", options(SEND_FEES)));
		case "Shoporder/create_order": {
			Map<String, String> n = new LinkedHashMap<String, String>();
			for (String k : ORDER_FIELDS.split(",")) {
				n.put(k, "");
			}
			// arrive_shop_time and transport_img stay absent until the courier arrives and uploads a receipt: the
			// screens test them for null
			set(n, "id", String.valueOf(++seq), "mail_order_unique_key", hex(8), "create_time", now(), "arrive_shop_time",
					null, "transport_img", null, "order_status", "0", "is_publish", "0", "compensated_result", "0",
					"is_add", "0", "tip", "0",
					"mail_number", new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%05d", seq));
			fill(n, p);
			orders.add(n);
			return ok(n.get("order_status").equals("1") ? "发布成功" : "保存成功", n.get("id"));
		}
		case "Shoporder/fix_order":
			state(need(o), "0");
			fill(o, p);
			return ok("修改成功", null);
		case "Shoporder/publish_order":
			state(need(o), "0", "1");
			publish(o);
			return ok("发布成功", null);
		case "Shoporder/delete_order":
			state(need(o), "0");
			orders.remove(o);
			return ok("删除成功", null);
		case "Shoporder/order_list":
			return ok(null, select(orders, r -> r.get("biz_mm_id").equals(p.get("mm_id"))
					&& status.equals(r.get("order_status")), p.get("page")));
		case "Shoporder/shopper_first":
			return ok(null, select(orders, r -> key.equals(r.get("biz_unique_key")) && (status.equals(r.get("order_status"))
					|| "3".equals(status) && "4".equals(r.get("order_status"))), null)); // "3" also lists "4"
		case "Shoporder/order_detail":
			return ok(null, need(o));
		case "Shoporder/increase_fee":
			state(need(o), "1");
			if (!(num(p.get("fee")) > num(o.get("send_fee")))) {
				throw fail("新运费须高于原运费");
			}
			set(o, "tip", money(num(o.get("tip")) + num(p.get("fee")) - num(o.get("send_fee"))), "send_fee",
					p.get("fee").trim(), "is_add", "1", "is_add_tip", "1"); // tip: what the raises added
			return ok("加价成功", null);
		case "Shoporder/quit_order": {
			state(need(o), "1", "3", "4");
			boolean byCourier = me != null && me.id.equals(o.get("mm_id"));
			set(o, "order_status", "7", "cansol_reason", str(p.get("cansol_reason")), "cansol_time", now(),
					"cansol_people_type", byCourier ? "1" : "0");
			if (!o.get("mm_id").isEmpty() && !byCourier) {
				message(o.get("mm_id"), "订单已取消", "订单" + o.get("mail_number") + "已被商家取消：" + o.get("cansol_reason"));
			}
			return ok("订单已取消", null);
		}
		case "Shoporder/confirm_finished":
		case "Shoporder/shop_confirm_finished": {
			state(need(o), "6");
			set(o, "order_status", "10", "confirm_time", now());
			Account c = acc(o.get("mm_id"));
			double fee = num(o.get("send_fee")); // a raise is already in send_fee; tip only records it
			if (c != null && fee > 0) {
				c.balance += fee;
				records.add(rec("owner", c.id, "create_time", now(), "type", "1", "fee", money(fee), "remark", "订单"
						+ o.get("mail_number") + "配送收入"));
				message(c.id, "订单已完成", "订单" + o.get("mail_number") + "已完成，收入" + money(fee) + "元");
			}
			return ok("确认完成", null);
		}
		case "Shoporder/near_order": {
			Set<String> ids = new LinkedHashSet<String>();
			for (Map<String, String> r : orders) {
				if (r.get("biz_mm_id").equals(p.get("mm_id")) && !r.get("mm_id").isEmpty()) {
					ids.add(r.get("mm_id"));
				}
			}
			List<Map<String, String>> l = new ArrayList<Map<String, String>>();
			for (String id : ids) {
				double d = dist(acc(id).lon, acc(id).lat, p.get("longitude"), p.get("latitude"));
				if (d >= 0) {
					l.add(person(acc(id), d));
				}
			}
			return ok(null, byDistance(l, "distance"));
		}
		case "Shoporder/recent_orders": {
			List<Map<String, String>> l = new ArrayList<Map<String, String>>();
			for (Map<String, String> r : me == null ? l : select(orders, r -> !"0".equals(r.get("order_status"))
					&& (me.id.equals(r.get("biz_mm_id")) || me.id.equals(r.get("mm_id"))), "1")) {
				Map<String, String> c = new LinkedHashMap<String, String>(r); // the list parses distence_to_shop:
				double d = dist(me.lon, me.lat, r.get("longitude"), r.get("latitude")); // courier's at the grab,
				c.putIfAbsent("distence_to_shop", d >= 0 ? meters(d) : "0"); // else mine, else 0
				l.add(c);
			}
			return ok(null, l);
		}
		// ---------- merchant ----------
		case "Shop/shopper_info":
			return ok(null, shopper(need(a)));
		case "Shop/authen":
			need(a).shopAuth = stored(p, files, base);
			a.shopStatus = "1";
			return ok("提交成功，请等待审核", null);
		case "Customer/address_list":
			return ok(null, select(addresses, owned(p.get("mm_id")), null));
		case "Customer/add_address":
			need(a);
			addresses.add(copy(rec("id", String.valueOf(++seq), "owner", a.id), p));
			return ok("添加成功", null);
		case "Customer/fix_address": { // the edit replaces the record: a field not sent is cleared
			Map<String, String> r = need(find(addresses, "id", p.get("id")));
			r.keySet().retainAll(Arrays.asList("id", "owner"));
			copy(r, p);
			return ok("修改成功", null);
		}
		case "Customer/delete_address":
			addresses.remove(need(find(addresses, "id", p.get("id"))));
			return ok("删除成功", null);
		case "Complain/complain_list":
			return ok(null, select(complaints, r -> r.get("order_id").equals(p.get("id")) && "1".equals(r.get("type")), null));
		// ---------- claims (kept on the order: compensated_result 1 = claiming, result 1/2/3 = settled) ----------
		case "Claim/claim_list":
		case "Claim/finish_claim_list": {
			final boolean done = path.equals("Claim/finish_claim_list");
			return ok(null, select(orders, r -> key.equals(r.get("biz_unique_key")) && (done ? !r.get("result").isEmpty()
					: r.get("result").isEmpty() && in(r.get("order_status"), "6", "10")), null));
		}
		case "Claim/submit_claim":
			state(need(o), "6", "10");
			if (!"0".equals(o.get("compensated_result")) || !o.get("result").isEmpty()) {
				throw fail("该订单已申请过索赔");
			}
			set(o, "compensated_id", o.get("id"), "compensated_result", "1", "claim_reason", str(p.get("reason")),
					"claim_time", now());
			return ok("索赔申请已提交", null);
		case "Claim/cancel_claim": {
			Map<String, String> c = need(find(orders, "compensated_id", p.get("compensated_id")));
			if (!"1".equals(c.get("compensated_result"))) {
				throw fail("该索赔已处理");
			}
			set(c, "compensated_result", "0", "result", "3");
			return ok("已取消索赔", null);
		}
		// ---------- money ----------
		case "cash/account_info":
			return ok(null, income(need(a)));
		case "cash/user_cash_info": {
			Map<String, String> m = income(need(a));
			set(m, "id", a.id, "create_time", a.created);
			return ok(null, m);
		}
		case "cash/balance_detail":
			return ok(null, select(records, owned(need(a).id), p.get("page")));
		case "cash/withdraw_history":
			return ok(null, select(withdrawals, owned(need(a).id), p.get("page")));
		case "cash/withdraw": {
			double m = num(p.get("money"));
			if (!(m > 0)) {
				throw fail("请输入提现金额");
			} else if (m > need(a).balance) {
				throw fail("可提现余额不足");
			}
			a.balance -= m;
			String bill = "TX" + System.currentTimeMillis() + (++seq);
			withdrawals.add(rec("owner", a.id, "create_time", now(), "fee", money(m), "bill_no", bill, "number",
					str(p.get("account")), "name", str(p.get("account_name")), "state", "0"));
			records.add(rec("owner", a.id, "create_time", now(), "type", "2", "fee", money(-m), "remark", "提现"));
			return ok("提现申请已提交", bill);
		}
		// ---------- invitations ----------
		case "invite/myInvite":
			return ok(null, map("invitat_code", need(a).inviteCode, "is_invited", a.invitedBy == null ? "0" : "1",
					"mailman_total", String.valueOf(invitees(a, true).size()), "shop_total",
					String.valueOf(invitees(a, false).size())));
		case "invite/to_be_invite":
			invite(need(a), str(p.get("invite_code")).trim());
			return ok("填写成功", null);
		case "invite/mail_invite_list":
		case "invite/shop_invite_list":
			return ok(null, invitees(need(a), path.startsWith("invite/mail")));
		// ---------- messages, settings, feedback ----------
		case "Message/msg_list":
			return ok(null, select(messages, owned(a != null ? a.id : me != null ? me.id : null), null));
		case "Message/read_message":
			need(find(messages, "id", p.get("id"))).put("is_read", "1");
			return ok("已读", null);
		case "Message/have_message":
			need(a);
			for (Map<String, String> m : messages) {
				if (a.id.equals(m.get("owner")) && "0".equals(m.get("is_read"))) {
					return ok("有新消息", null);
				}
			}
			return ok("暂无新消息", null);
		case "Setting/msg_setting":
			need(a).settings.put(str(p.get("type")), status);
			return ok("设置成功", null);
		case "Setting/msg_status": {
			Map<String, String> m = rec("id", need(a).id, "mm_id", a.id, "mm_unique_key", a.key);
			for (String s : SETTINGS) {
				m.put(s, a.settings.containsKey(s) ? a.settings.get(s) : "1");
			}
			return ok(null, m);
		}
		case "Feedback/add_feedback":
			feedbacks.add(rec("owner", need(a).id, "content", str(p.get("content")), "createtime", now(), "to_mm_id", "0"));
			return ok("反馈成功", null);
		case "Feedback/feedback_list":
			return ok(null, select(feedbacks, owned(need(a).id), null));
		// ---------- WYX, answered from the data loaded by admin/wyx ----------
		case "Wyx/login":
			for (JsonObject w : wyxAccounts) {
				if (s(w, "username").equals(p.get("username")) && s(w, "password").equals(p.get("password"))) {
					return ok("登录成功", map("uid", s(w, "uid")));
				}
			}
			throw fail("账号或密码错误");
		case "Public/public_info":
			return ok(null, map("list", wyx(wyxPublics, "uid", p.get("uid")), "uid", p.get("uid")));
		case "Wyx/binding":
			for (JsonObject w : wyx(wyxPublics, "uid", p.get("uid"))) {
				if (s(w, "token").equals(p.get("token"))) {
					need(a).userType = "1";
					a.wyxToken = s(w, "token");
					return ok("绑定成功", map("token", a.wyxToken));
				}
			}
			throw fail("未找到该公众号");
		case "Wyx/order_list":
		case "Wyx/history_order":
			return ok(null, wyxOrders(p, path.equals("Wyx/history_order")));
		case "Wyx/order_summery": {
			int[] n = new int[6];
			long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
			long days3 = System.currentTimeMillis() / 1000 - 3 * 86400;
			List<String> types = Arrays.asList("no_pay", "no_send", "over_send", "over");
			for (JsonObject w : wyx(wyxOrders, "token", p.get("token"))) {
				long t = secs(s(w, "time"));
				int i = types.indexOf(s(w, "type"));
				n[0] += t >= today ? 1 : 0;
				n[1]++;
				n[2 + Math.max(i, 0)] += i >= 0 && t >= days3 ? 1 : 0;
			}
			return ok(null, map("token", p.get("token"), "day_sum", "" + n[0], "all_sum", "" + n[1], "waitpay3_count",
					"" + n[2], "waitsend3_count", "" + n[3], "oversend3_count", "" + n[4], "over3_count", "" + n[5]));
		}
		case "Wyx/order_detail": {
			List<JsonObject> l = wyx(wyxOrders, "orderid", p.get("id"));
			if (l.isEmpty()) {
				throw fail("订单不存在");
			}
			JsonObject w = l.get(0);
			return ok(null, map("order", s(w, "orderid"), "user", s(w, "truename"), "phone", s(w, "tel"), "address",
					s(w, "address"), "add_time", time0(w, "time"), "buy_time", time0(w, "pay_time"), "sent_time",
					time0(w, "sent_time"), "confirm_time", time0(w, "confirm_time"), "count", s(w, "count"), "totalprice",
					s(w, "totalprice"), "mailprice", s(w, "mailprice"), "price", s(w, "price"), "list", w.get("list")));
		}
		default:
			throw fail("未知接口：" + path);
		}
	}

	// ---------- helpers for the handlers ----------

	/** The courier's own orders in the given states; is_add "1" keeps only those whose fee was raised. */
	private Object tasks(final Account a, final Map<String, String> p, final String... states) {
		return ok(null, select(orders, r -> a.id.equals(r.get("mm_id")) && in(r.get("order_status"), states)
				&& (!"1".equals(p.get("is_add")) || "1".equals(r.get("is_add"))), null));
	}

	/** The rows matching, newest first; a page number picks PAGE rows. */
	private static List<Map<String, String>> select(List<Map<String, String>> from, Predicate<Map<String, String>> p,
			String page) {
		List<Map<String, String>> l = new ArrayList<Map<String, String>>();
		for (int i = from.size() - 1; i >= 0; i--) {
			if (p.test(from.get(i))) {
				l.add(from.get(i));
			}
		}
		int n = (int) num(page);
		return n >= 1 ? l.subList(Math.min(l.size(), (n - 1) * PAGE), Math.min(l.size(), n * PAGE)) : l;
	}

	private static Predicate<Map<String, String>> owned(final String owner) {
		return r -> r.get("owner").equals(owner);
	}

	private void fill(Map<String, String> o, Map<String, String> p) {
		for (String k : FORM_FIELDS) {
			if (p.get(k) != null) {
				o.put(k, p.get(k));
			}
		}
		if (!Double.isNaN(num(o.get("tip")))) { // kept as money: the grab list reads "0.00" as no tip
			o.put("tip", money(num(o.get("tip"))));
		}
		Account shop = acc(o.get("biz_mm_id"));
		Map<String, String> sa = shop == null ? new HashMap<String, String>() : shop.shopAuth;
		Map<String, String> ad = find(addresses, "id", p.get("addressid"));
		set(o, "consignee_id", str(p.get("addressid")), "consignee", ad == null ? "" : str(ad.get("name")),
				"consigneemobile", o.get("mobile"), "consigneeaddress", o.get("address"), "consigner_id", o.get("biz_mm_id"),
				"consigner_unique_key", o.get("biz_unique_key"), "consigner", str(sa.get("name")), "consignermobile",
				str(sa.get("mobile")), "consigneraddress", str(sa.get("address")), "province", str(sa.get("province")),
				"city", str(sa.get("city")), "area", str(sa.get("area")));
		double d = dist(o.get("longitude"), o.get("latitude"), o.get("consigneelongitude"), o.get("consigneelatitude"));
		o.put("distance_shop_receive", d >= 0 ? meters(d) : null);
		if (in(p.get("is_publish"), "true", "1")) {
			publish(o);
		}
	}

	private static void publish(Map<String, String> o) {
		if ("0".equals(o.get("order_status"))) {
			set(o, "order_status", "1", "is_publish", "1", "public_time", now());
		}
	}

	private static void state(Map<String, String> o, String... states) {
		if (!in(o.get("order_status"), states)) {
			throw fail("订单状态已变化，请刷新");
		}
	}

	private void message(String owner, String title, String content) {
		messages.add(rec("id", String.valueOf(++seq), "owner", owner, "type", "1", "title", title, "content", content,
				"send_time", now(), "is_read", "0"));
	}

	private void checkSms(Map<String, String> p) {
		String c = smsCodes.get(p.get("username"));
		if (c == null || !c.equals(p.get("sms_code"))) {
			throw fail("验证码错误");
		}
		smsCodes.remove(p.get("username"));
	}

	private void invite(Account a, String code) {
		Account by = byCode(code);
		if (by == null || by == a) {
			throw fail("邀请码无效");
		} else if (a.invitedBy != null) {
			throw fail("已经填写过邀请码");
		}
		a.invitedBy = by;
	}

	/** Accounts invited by a that submitted a courier (mail) or merchant verification, with its status. */
	private List<Map<String, String>> invitees(Account a, boolean mail) {
		List<Map<String, String>> l = new ArrayList<Map<String, String>>();
		for (Account i : accounts) {
			String s = mail ? i.mailStatus : i.shopStatus;
			if (i.invitedBy == a && !"0".equals(s)) {
				l.add(rec("username", i.username, "status", s, "regester_time", i.created));
			}
		}
		return l;
	}

	private Map<String, String> income(Account a) {
		double total = 0, today = 0, freeze = 0;
		int bills = 0, todayBills = 0, pubs = 0, todayPubs = 0;
		for (Map<String, String> r : records) {
			if (a.id.equals(r.get("owner")) && "1".equals(r.get("type"))) {
				total += num(r.get("fee"));
				today += isToday(r.get("create_time")) ? num(r.get("fee")) : 0;
			}
		}
		for (Map<String, String> w : withdrawals) {
			freeze += a.id.equals(w.get("owner")) && "0".equals(w.get("state")) ? num(w.get("fee")) : 0;
		}
		for (Map<String, String> o : orders) {
			if (a.id.equals(o.get("mm_id")) && "10".equals(o.get("order_status"))) {
				bills++;
				todayBills += isToday(o.get("confirm_time")) ? 1 : 0;
			}
			if (a.id.equals(o.get("biz_mm_id")) && !o.get("public_time").isEmpty()) {
				pubs++;
				todayPubs += isToday(o.get("public_time")) ? 1 : 0;
			}
		}
		return rec("mm_id", a.id, "mm_unique_key", a.key, "total_income", money(total), "daily_total", money(today),
				"tuotu_money", money(a.balance), "freeze_money", money(freeze), "total_money", money(a.balance + freeze),
				"total_bill", "" + bills, "daily_bill", "" + todayBills, "total_publish_bill", "" + pubs,
				"daily_publish_bill", "" + todayPubs);
	}

	private Map<String, String> person(Account c, double d) {
		String busy = "0";
		for (Map<String, String> o : orders) {
			busy = c.id.equals(o.get("mm_id")) && in(o.get("order_status"), "3", "4", "5") ? "1" : busy;
		}
		return rec("mm_id", c.id, "mm_unique_key", c.key, "name", name(c), "distance", meters(d), "mail_status", busy);
	}

	private Map<String, Object> wyxOrders(Map<String, String> p, boolean history) {
		// order_list types as the tabs send them and the orders hold them; the history screen's picker
		// sends wait_pay / wait_send for the first two
		final String type = history ? str(p.get("type")).replace("wait_", "no_") : str(p.get("type"));
		final String kw = str(p.get("keyword"));
		long cursor = secs(p.get("time")), from = secs(p.get("start_time")), to = secs(p.get("end_time"));
		int size = num(p.get("pagesize")) > 0 ? (int) num(p.get("pagesize")) : PAGE;
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject w : wyx(wyxOrders, "token", p.get("token"))) {
			long t = secs(s(w, "time"));
			if ((type.isEmpty() || type.equals(s(w, "type"))) && (cursor <= 0 || t < cursor)
					&& (!history || (from <= 0 || t >= from) && (to <= 0 || t <= to) && (kw.isEmpty()
							|| (s(w, "orderid") + s(w, "truename") + s(w, "tel") + s(w, "address")).contains(kw)))) {
				l.add(w);
			}
		}
		l.sort((x, y) -> Long.compare(secs(s(y, "time")), secs(s(x, "time"))));
		l = l.subList(0, Math.min(size, l.size()));
		return map("list", l, "last_time", l.isEmpty() ? str(p.get("time")) : s(l.get(l.size() - 1), "time"));
	}

	private static List<JsonObject> wyx(List<JsonObject> from, String field, String value) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject w : from) {
			if (s(w, field).equals(value)) {
				l.add(w);
			}
		}
		return l;
	}

	private static String s(JsonObject w, String k) {
		return w.has(k) && !w.get(k).isJsonNull() && w.get(k).isJsonPrimitive() ? w.get(k).getAsString() : "";
	}

	/** The WYX detail screen shows "0" as "no time yet". */
	private static String time0(JsonObject w, String k) {
		return s(w, k).isEmpty() ? "0" : s(w, k);
	}

	// ---------- accounts ----------

	private Account acc(String id) {
		for (Account a : accounts) {
			if (a.id.equals(id)) {
				return a;
			}
		}
		return null;
	}

	private Account byName(String username) {
		for (Account a : accounts) {
			if (a.username.equals(username)) {
				return a;
			}
		}
		return null;
	}

	private Account byCode(String code) {
		for (Account a : accounts) {
			if (a.inviteCode.equalsIgnoreCase(code)) {
				return a;
			}
		}
		return null;
	}

	private static String name(Account a) {
		return str(a.mailAuth.containsKey("name") ? a.mailAuth.get("name") : a.shopAuth.get("name"));
	}

	private static Map<String, Object> user(Account a) {
		return map("id", a.id, "unique_key", a.key, "username", a.username, "name", name(a), "head_portrait",
				str(a.mailAuth.containsKey("head_portraint") ? a.mailAuth.get("head_portraint") : a.shopAuth.get("avatar")),
				"is_mail_passed", "2".equals(a.mailStatus) ? "1" : "0", "is_shop_passed", "2".equals(a.shopStatus) ? "1" : "0");
	}

	private static Map<String, Object> mail(Account a) {
		Map<String, Object> m = user(a);
		m.remove("head_portrait");
		m.put("status", a.mailStatus);
		return m;
	}

	private static Map<String, Object> shopper(Account a) {
		Map<String, Object> m = map("id", a.id, "mm_id", a.id, "unique_key", a.key, "shop_unique_key", a.shopKey,
				"user_type", a.userType, "status", Integer.valueOf(a.shopStatus), "wyx_tooken",
				a.wyxToken.isEmpty() ? null : a.wyxToken); // unbound: no token (the screens test for null)
		for (String k : new String[] { "shop_name", "province", "city", "area", "longitude", "latitude" }) {
			m.put(k, str(a.shopAuth.get(k)));
		}
		return m;
	}

	private static void locate(Account a, String lon, String lat) {
		if (dist(lon, lat, lon, lat) >= 0) {
			a.lon = lon;
			a.lat = lat;
		}
	}

	private Map<String, String> stored(Map<String, String> p, Map<String, byte[]> files, String base) {
		Map<String, String> m = new HashMap<String, String>(p);
		m.remove("access_token");
		for (Map.Entry<String, byte[]> f : files.entrySet()) {
			m.put(f.getKey(), upload(f.getValue(), base));
		}
		return m;
	}

	private String upload(byte[] bytes, String base) {
		String id = hex(8);
		uploads.put(id, bytes);
		return base + "upload/" + id;
	}

	// ---------- small utilities ----------

	private static Map<String, Object> reply(int code, String msg, Object data) {
		return map("code", code, "msg", msg == null ? "成功" : msg, "data", data);
	}

	private static Map<String, Object> ok(String msg, Object data) {
		return reply(0, msg, data);
	}

	private static Fail fail(String msg) {
		return new Fail(1, msg);
	}

	private static <T> T need(T t) {
		if (t == null) {
			throw fail("记录不存在");
		}
		return t;
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	private static Map<String, String> rec(String... kv) {
		return set(new LinkedHashMap<String, String>(), kv);
	}

	private static Map<String, String> set(Map<String, String> m, String... kv) {
		for (int i = 0; i < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return m;
	}

	/** Copies the request's fields (but the token and the owner's ids) into r. */
	private static Map<String, String> copy(Map<String, String> r, Map<String, String> p) {
		for (Map.Entry<String, String> e : p.entrySet()) {
			if (!in(e.getKey(), "access_token", "id", "mm_id", "unique_key")) {
				r.put(e.getKey(), e.getValue());
			}
		}
		return r;
	}

	private static Map<String, String> find(List<Map<String, String>> from, String field, String value) {
		for (Map<String, String> r : from) {
			if (value != null && value.equals(r.get(field))) {
				return r;
			}
		}
		return null;
	}

	private static List<Map<String, String>> options(String[] values) {
		List<Map<String, String>> l = new ArrayList<Map<String, String>>();
		for (String v : values) {
			l.add(rec("value", v));
		}
		return l;
	}

	private static List<Map<String, String>> byDistance(List<Map<String, String>> l, final String field) {
		l.sort((x, y) -> Double.compare(num(x.get(field)), num(y.get(field))));
		return l;
	}

	/** Great-circle distance in metres, or -1 when a coordinate is missing. */
	static double dist(String lon1, String lat1, String lon2, String lat2) {
		double x1 = num(lon1), y1 = num(lat1), x2 = num(lon2), y2 = num(lat2);
		if (Double.isNaN(x1 + y1 + x2 + y2)) {
			return -1;
		}
		double dy = Math.toRadians(y2 - y1), dx = Math.toRadians(x2 - x1);
		double h = Math.pow(Math.sin(dy / 2), 2)
				+ Math.cos(Math.toRadians(y1)) * Math.cos(Math.toRadians(y2)) * Math.pow(Math.sin(dx / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	static boolean in(String s, String... set) {
		return Arrays.asList(set).contains(s);
	}

	static double num(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return Double.NaN;
		}
	}

	/** Epoch seconds of a time given in seconds or milliseconds, 0 when absent. */
	static long secs(String s) {
		double d = num(s);
		return Double.isNaN(d) ? 0 : (long) (d > 1e11 ? d / 1000 : d);
	}

	static boolean isToday(String secs) {
		return secs(secs) > 0
				&& Instant.ofEpochSecond(secs(secs)).atZone(ZoneId.systemDefault()).toLocalDate().equals(LocalDate.now());
	}

	static String meters(double d) {
		return String.valueOf(Math.round(d));
	}

	static String money(double d) {
		return String.format(Locale.ROOT, "%.2f", d);
	}

	static String str(String s) {
		return s == null ? "" : s;
	}

	static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	static String hex(int bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes; i++) {
			sb.append(String.format("%02x", RND.nextInt(256)));
		}
		return sb.toString();
	}

	static void form(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
			p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	static void multipart(byte[] body, String boundary, Map<String, String> p, Map<String, byte[]> files) {
		byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		for (int i = indexOf(body, sep, 0); i >= 0;) {
			int start = i + sep.length + 2, next = indexOf(body, sep, start);
			int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (next < 0 || head < 0 || head > next) {
				break;
			}
			String h = new String(body, start, head - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, head + 4, next - 2);
			Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(h);
			if (name.find()) {
				if (h.contains("filename=")) {
					files.put(name.group(1), content);
				} else {
					p.put(name.group(1), new String(content, StandardCharsets.UTF_8));
				}
			}
			i = next;
		}
	}

	static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
