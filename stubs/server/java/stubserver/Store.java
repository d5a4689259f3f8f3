/*
 * Stand-in for the app's HTTP API server (stubs/server): the in-memory store and every operation.
 * Seeded from stubs/server/seed.json (same field names as below); ApiServer hands each request here.
 * Ids are digit strings from one counter (nextId); every list is kept in ascending id order.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Store {

	// ---------------------------------------------------------------- data

	public static class User {
		public String id, phone, password, nickname, head_img = "", signature = "", synopsis = "", personal_label = "",
				birthday = "", province = "", city = "", hometown_province = "", hometown_city = "", hobby = "", delivery_id = "";
		public int authentication_state, shop_state; // 3 = identified / shop open (as the app checks)
		public long at_mark, comment_mark, good_mark, forward_mark; // circle items with a larger id are unread
	}
	public static class Shop { public String id, user_id, no, name; }
	public static class Commodity {
		public String id, no, shop_id, class_id, name, price, oldPrice, freight = "0.00", img = "", cimg = "", details = "", size = "",
				color = "", technology = "", origin = "", delivery_place = "", age = "", idea = "", author = "";
		public int width = 400, height = 400, state = 1, sale_state = 1, stock = 1, sales, views; // state/sale_state 2 = invalid
	}
	public static class Category { public String id, name, img = "", parent_id = ""; public boolean hot; }
	public static class Banner { public String id, url, img; }
	public static class Promotion { public String id, shop_id, name, img, commodity_ids = ""; }
	public static class Link {
		public String user_id, target_id;
		public Link() {}
		Link(String u, String t) { user_id = u; target_id = t; }
	}
	public static class CartLine { public String id, user_id, commodity_id, commodity_attr = ""; public int num; }
	public static class Address { public String id, user_id, name, phone, address; public int is_default; }
	public static class Order {
		public String id, group_id, user_id, shop_id, address_id, consignee, consignee_phone, address, freight, price,
				leaveMessage = "", coupons = "", anonymousBuy = "0", create_time, logistics_name = "", logistics_code = "",
				content_grade = "", flow_grade = "", service_attitude = "";
		public int state; // 1 wait pay, 2 paid, 3 shipped, 4 received, 5 commented, 6 cancelled
		public boolean coupon_valid, deleted;
		public List<OrderLine> lines = new ArrayList<OrderLine>();
		public List<Route> routes = new ArrayList<Route>(); // newest first
	}
	public static class OrderLine { public String commodity_id, commodity_name, img, price, commodity_attr = ""; public int number; }
	public static class Route { public String time, context, status; }
	public static class Review {
		public String id, commodity_id, order_id, user_id, evaluation, content = "", commodity_attr = "", comment_time, reply = "";
		public int state = 1;
		public boolean anonymous;
	}
	public static class Coupon { public String code; public int status; } // status 0 = valid
	public static class Express { public String id, user_id, order_id, title, content, img = "", create_time; public boolean read; }
	public static class SysMessage {
		public String id, title, content, create_time;
		public int audience; // 0 everybody, 1 shop owners
		public List<String> readBy = new ArrayList<String>();
	}
	public static class Dynamic {
		public String id, user_id, content = "", img = "", create_time, location = "", original_id = "", forward_id = "", atUserIds = "";
		public int type = 1; // 1 post, 2 forward
		public boolean deleted;
	}
	public static class Comment {
		public String id, dynamic_id, user_id, content, create_time, respond_comment_id = "", respond_user_id = "";
		public int comment_type = 1; // 2 = reply
	}
	public static class Praise { public String id, dynamic_id, user_id, create_time; }
	public static class Hobby { public int id; public String name; }
	public static class Region { public String id, name, province_id = ""; }
	public static class Question { public String id, title, content; public int type; }
	public static class Feedback { public String id, user_id, content, contact, create_time; }

	public int nextId = 1000;
	public List<User> users = new ArrayList<User>();
	public List<Shop> shops = new ArrayList<Shop>();
	public List<Commodity> commodities = new ArrayList<Commodity>();
	public List<Category> categories = new ArrayList<Category>();
	public List<Banner> banners = new ArrayList<Banner>();
	public List<Promotion> promotions = new ArrayList<Promotion>();
	public List<Link> commodityCollections = new ArrayList<Link>(), shopCollections = new ArrayList<Link>(),
			attentions = new ArrayList<Link>(); // attention: user_id follows target_id
	public List<CartLine> cart = new ArrayList<CartLine>();
	public List<Address> addresses = new ArrayList<Address>();
	public List<Order> orders = new ArrayList<Order>();
	public List<Review> reviews = new ArrayList<Review>();
	public List<Coupon> coupons = new ArrayList<Coupon>();
	public List<Express> expressNews = new ArrayList<Express>();
	public List<SysMessage> sysMessages = new ArrayList<SysMessage>();
	public List<Dynamic> dynamics = new ArrayList<Dynamic>();
	public List<Comment> comments = new ArrayList<Comment>();
	public List<Praise> praises = new ArrayList<Praise>();
	public List<Hobby> hobbies = new ArrayList<Hobby>();
	public List<Region> provinces = new ArrayList<Region>(), cities = new ArrayList<Region>();
	public List<Question> questions = new ArrayList<Question>();
	public List<Feedback> feedbacks = new ArrayList<Feedback>();
	public JsonObject version, advertisement;
	public String about = "";
	/** Uploaded files by name, served under /upload/. */
	public transient Map<String, byte[]> files = new HashMap<String, byte[]>();

	static final Gson GSON = new Gson();

	/** Reads stubs/server/seed.json from the working directory, else from a folder above the classes. */
	static Store load() {
		File f = new File("stubs/server/seed.json");
		try {
			java.net.URL loc = Store.class.getProtectionDomain().getCodeSource().getLocation();
			for (File d = new File(loc.toURI()); !f.isFile() && d != null; d = d.getParentFile())
				f = new File(d, "stubs/server/seed.json");
		} catch (Exception e) {
			// no class location: the working directory is all there is
		}
		try (Reader r = new InputStreamReader(Files.newInputStream(f.toPath()), StandardCharsets.UTF_8)) {
			return GSON.fromJson(r, Store.class);
		} catch (Exception e) {
			throw new IllegalStateException("cannot read the seed data stubs/server/seed.json", e);
		}
	}

	// ---------------------------------------------------------------- request entry

	static class ApiError extends RuntimeException {
		final String code;
		ApiError(String code, String message) { super(message); this.code = code; }
	}

	static ApiError err(String message) { return new ApiError("1", message); }

	/** Runs one operation and gives the reply envelope {code, message, info}. */
	public synchronized JsonObject call(String param, String jsonParam, List<String> uploads) {
		JsonObject out = new JsonObject();
		try {
			if (param == null || param.isEmpty()) throw err("缺少参数：param");
			JsonObject p;
			try {
				JsonElement e = JsonParser.parseString(jsonParam == null || jsonParam.trim().isEmpty() ? "{}" : jsonParam);
				p = e.isJsonObject() ? e.getAsJsonObject() : null;
			} catch (Exception e) {
				p = null;
			}
			if (p == null) throw err("参数格式错误");
			JsonElement info = account(param, p, uploads);
			if (info == NO) info = market(param, p);
			if (info == NO) info = orders(param, p);
			if (info == NO) info = messages(param, p);
			if (info == NO) info = circle(param, p, uploads);
			if (info == NO) throw err("未知的接口：" + param);
			out.addProperty("code", "0");
			out.addProperty("message", "操作成功");
			if (info != null) out.add("info", info);
		} catch (ApiError e) {
			out.addProperty("code", e.code);
			out.addProperty("message", e.getMessage());
		}
		return out;
	}

	/** Keeps an uploaded file and gives its URL. */
	public synchronized String saveFile(String fileName, byte[] data) {
		int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
		String name = "u" + newId() + (dot >= 0 ? fileName.substring(dot).toLowerCase() : ".png");
		files.put(name, data);
		return ApiServer.BASE + "/upload/" + name;
	}

	/** Marker: the operation is not in this group. */
	private static final JsonElement NO = new JsonPrimitive("no such operation");

	// ---------------------------------------------------------------- account, settings, people

	private JsonElement account(String op, JsonObject p, List<String> uploads) {
		String uid = s(p, "userId");
		switch (op) {
		case "login": {
			String phone = need(p, "phone"), pwd = need(p, "pwd");
			User u = byPhone(phone);
			if (u == null) throw err("该手机号码还没有注册过");
			if (!u.password.equals(pwd)) throw err("密码错误");
			return o("id", u.id, "nickname", u.nickname, "head_img", url(u.head_img), "shop_state", u.shop_state);
		}
		case "register": {
			String phone = need(p, "phone"), pwd = password(need(p, "pwd"));
			if (byPhone(phone) != null) throw err("该手机号码已经注册过");
			User u = new User();
			u.hobby = hobbyIds(s(p, "id"));
			u.id = newId();
			u.phone = phone;
			u.password = pwd;
			u.nickname = "艺友" + phone.substring(Math.max(0, phone.length() - 4));
			users.add(u);
			return null;
		}
		case "checkPhone":
			return o("isRegistered", byPhone(need(p, "phone")) != null);
		case "pwdBack": {
			User u = byPhone(need(p, "phone"));
			if (u == null) throw err("该手机号码还没有注册过");
			u.password = password(need(p, "pwd"));
			return null;
		}
		case "updatePwd": {
			User u = user(need(p, "userId"));
			if (!u.password.equals(need(p, "oldPassword"))) throw err("原密码错误");
			u.password = password(need(p, "newPassword"));
			return null;
		}
		case "ownData": {
			User u = user(need(p, "userId"));
			Address a = find(addresses, x -> x.id.equals(u.delivery_id));
			List<JsonObject> hs = new ArrayList<JsonObject>();
			for (Hobby h : filter(hobbies, h -> split(u.hobby).contains("" + h.id)))
				hs.add(o("id", h.id, "name", h.name, "type_id", h.id));
			return o("delivery_address", a == null ? null : address(a), "hobby", hs, "user", o("birthday", u.birthday,
					"city", u.city, "city_name", regionName(cities, u.city), "head_img", url(u.head_img),
					"hometown_city", u.hometown_city, "hometown_city_name", regionName(cities, u.hometown_city),
					"hometown_province", u.hometown_province, "hometown_province_name", regionName(provinces, u.hometown_province),
					"nickname", u.nickname, "personal_label", u.personal_label, "province", u.province,
					"province_name", regionName(provinces, u.province), "signature", u.signature, "synopsis", u.synopsis));
		}
		case "updateOwnData": {
			User u = user(need(p, "id"));
			String delivery = s(p, "delivery_id");
			if (!delivery.isEmpty() && find(addresses, a -> a.id.equals(delivery) && a.user_id.equals(u.id)) == null)
				throw err("收货地址不存在");
			String province = region(provinces, s(p, "province")), city = region(cities, s(p, "city"));
			String homeProvince = region(provinces, s(p, "hometown_province")), homeCity = region(cities, s(p, "hometown_city"));
			u.hobby = hobbyIds(s(p, "hobby"));
			if (!s(p, "nickname").isEmpty()) u.nickname = s(p, "nickname");
			u.birthday = s(p, "birthday");
			u.delivery_id = delivery;
			u.province = province;
			u.city = city;
			u.hometown_province = homeProvince;
			u.hometown_city = homeCity;
			u.personal_label = s(p, "personal_label");
			u.synopsis = s(p, "synopsis");
			u.signature = s(p, "signature");
			if (uploads.isEmpty()) return null;
			u.head_img = uploads.get(0);
			return new JsonPrimitive(u.head_img);
		}
		case "getType":
			return tree(hobbies);
		case "getProvince": {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (Region r : provinces)
				rows.add(o("id", r.id, "name", r.name, "hasCity", find(cities, c -> c.province_id.equals(r.id)) != null, "isSelected", false));
			return tree(rows);
		}
		case "getCity": {
			String id = need(p, "id");
			if (find(provinces, r -> r.id.equals(id)) == null) throw err("省份不存在");
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (Region c : filter(cities, c -> c.province_id.equals(id))) rows.add(o("id", c.id, "name", c.name));
			return tree(rows);
		}
		case "getVersion":
			return version;
		case "getAbout":
			return o("content", about);
		case "oftenProblem":
			return tree(questions);
		case "oftenProblemList": {
			String type = s(p, "type");
			return page(p, filter(questions, q -> type.isEmpty() || type.equals("" + q.type)));
		}
		case "oftenProblemDetail": {
			String id = need(p, "id");
			Question q = find(questions, x -> x.id.equals(id));
			if (q == null) throw err("该问题不存在");
			return tree(q);
		}
		case "getAdvertisement": {
			if (advertisement == null) return null;
			JsonObject ad = advertisement.deepCopy();
			ad.addProperty("advertis_img", url(s(ad, "advertis_img")));
			return ad;
		}
		case "addFeedback": {
			Feedback f = new Feedback();
			f.content = need(p, "content");
			if (!uid.isEmpty()) user(uid);
			f.id = newId();
			f.user_id = uid;
			f.contact = s(p, "contact");
			f.create_time = now();
			feedbacks.add(f);
			return null;
		}
		case "othersInfo":
			return profile(user(need(p, "personId")), uid);
		case "othersInfoByShopNo": {
			String no = need(p, "no");
			Shop sh = find(shops, x -> no.equals(x.no));
			if (sh == null) throw err("店铺不存在");
			return profile(user(sh.user_id), uid);
		}
		case "myData": {
			User u = user(need(p, "userId"));
			JsonObject j = profile(u, uid);
			j.addProperty("signature", u.signature);
			String[] names = { "waitPayUnreadNum", "waitSendOutUnreadNum", "waitReceiveUnreadNum", "waitCommentUnreadNum" };
			for (int i = 0; i < 4; i++) {
				int state = i + 1;
				j.addProperty(names[i], "" + count(orders, x -> x.user_id.equals(u.id) && !x.deleted && x.state == state));
			}
			return j;
		}
		case "addAttention": {
			User u = user(need(p, "userId")), person = user(need(p, "personId"));
			if (u == person) throw err("不能关注自己");
			if (!follows(u.id, person.id)) attentions.add(new Link(u.id, person.id));
			return null;
		}
		case "cancelAttention": {
			User u = user(need(p, "userId")), person = user(need(p, "personId"));
			attentions.removeIf(a -> a.user_id.equals(u.id) && a.target_id.equals(person.id));
			return null;
		}
		case "othersAttention": {
			User person = user(need(p, "personId"));
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (Link a : rev(filter(attentions, a -> a.user_id.equals(person.id)))) rows.add(person(user(a.target_id), uid));
			return page(p, rows);
		}
		case "othersFans": {
			User person = user(need(p, "personId"));
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (Link a : rev(filter(attentions, a -> a.target_id.equals(person.id)))) rows.add(person(user(a.user_id), uid));
			return page(p, rows);
		}
		case "friendList": {
			User u = user(need(p, "userId"));
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (Link a : filter(attentions, a -> a.user_id.equals(u.id))) rows.add(person(user(a.target_id), uid));
			return tree(rows);
		}
		case "searchUser":
		case "searchContacts": {
			String kw = s(p, "keyWord");
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (User u : users)
				if (u.nickname.contains(kw) || u.phone.contains(kw)) rows.add(person(u, uid));
			return page(p, rows);
		}
		case "getUserByMaillist":
		case "nickNameAndHead": {
			List<String> phones = split(s(p, "phones").replace(" ", ""));
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (User u : users)
				if (phones.contains(u.phone) && (op.equals("nickNameAndHead") || !u.id.equals(uid))) rows.add(person(u, uid));
			return tree(rows);
		}
		default:
			return NO;
		}
	}

	// ---------------------------------------------------------------- market: home, categories, artworks, collections

	private JsonElement market(String op, JsonObject p) {
		String uid = s(p, "userId");
		switch (op) {
		case "getHomePage": {
			List<JsonObject> tops = new ArrayList<JsonObject>(), hot = new ArrayList<JsonObject>();
			for (Banner b : banners) tops.add(o("id", b.id, "url", b.url, "img", url(b.img)));
			for (Category c : filter(categories, c -> c.hot)) hot.add(o("id", c.id, "img", url(c.img), "name", c.name));
			return page(p, arts(rev(filter(commodities, Store::onSale)), uid), "topPictures", tops, "hotClass", hot);
		}
		case "getBigType": {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (Category c : filter(categories, c -> c.parent_id.isEmpty())) rows.add(o("id", c.id, "name", c.name, "img", url(c.img)));
			return tree(rows);
		}
		case "getSmallType": {
			String id = need(p, "id");
			if (find(categories, c -> c.id.equals(id)) == null) throw err("分类不存在");
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (Category c : filter(categories, c -> c.parent_id.equals(id))) rows.add(o("id", c.id, "name", c.name));
			if (rows.isEmpty()) throw new ApiError("10001", "该分类下没有子分类");
			return tree(rows);
		}
		case "getCommodityList": {
			String kw = s(p, "keyword"), classId = s(p, "classId"), loc = s(p, "location"), sort = s(p, "sort");
			List<Commodity> list = filter(commodities, c -> {
				if (!onSale(c) || !(c.name.contains(kw) || c.author.contains(kw))) return false;
				Category cat = find(categories, x -> x.id.equals(c.class_id));
				if (!classId.isEmpty() && !classId.equals(c.class_id) && (cat == null || !classId.equals(cat.parent_id))) return false;
				User owner = owner(c);
				return loc.isEmpty() || "全国".equals(loc) || loc.equals(owner.province) || loc.equals(owner.city)
						|| loc.equals(regionName(provinces, owner.province)) || loc.equals(regionName(cities, owner.city));
			});
			list = rev(list);
			if ("0".equals(sort)) list.sort((a, b) -> Double.compare(money(a.price), money(b.price)));
			if ("1".equals(sort)) list.sort((a, b) -> Double.compare(money(b.price), money(a.price)));
			if ("2".equals(sort)) list.sort((a, b) -> b.sales - a.sales);
			if ("3".equals(sort)) list.sort((a, b) -> b.views - a.views);
			return page(p, arts(list, uid));
		}
		case "getCommodityDetail":
			return detail(commodity(need(p, "id")), uid);
		case "getCommodityDetailByNo": {
			String no = need(p, "no");
			Commodity c = find(commodities, x -> no.equals(x.no));
			if (c == null) throw err("该宝贝不存在");
			return detail(c, uid);
		}
		case "endCommodityDetail":
			commodity(need(p, "id")).views++;
			return null;
		case "getCommoditySimilarity": {
			Commodity c = commodity(need(p, "id"));
			String big = bigType(c.class_id);
			return page(p, arts(rev(filter(commodities, x -> x != c && onSale(x) && big.equals(bigType(x.class_id)))), uid));
		}
		case "othersCommodity": {
			User person = user(need(p, "personId"));
			Shop sh = shopOf(person);
			List<Commodity> list = sh == null ? new ArrayList<Commodity>() : filter(commodities, c -> c.shop_id.equals(sh.id) && onSale(c));
			Promotion pr = sh == null ? null : find(promotions, x -> x.shop_id.equals(sh.id));
			return page(p, arts(rev(list), uid), "huodong", pr == null ? null : o("id", pr.id, "clear_img", url(pr.img), "fuzzy_img", url(pr.img)));
		}
		case "getActivity": {
			String id = need(p, "activity_id");
			Promotion pr = find(promotions, x -> x.id.equals(id));
			if (pr == null) throw err("该活动不存在");
			List<String> ids = split(pr.commodity_ids);
			return o("name", pr.name, "data", arts(filter(commodities, c -> ids.contains(c.id) && onSale(c)), uid));
		}
		case "collectionCommodity": {
			User u = user(need(p, "userId"));
			Commodity c = commodity(need(p, "id"));
			if (!has(commodityCollections, u.id, c.id)) commodityCollections.add(new Link(u.id, c.id));
			return null;
		}
		case "cancelCollectionCommodity": {
			User u = user(need(p, "userId"));
			Commodity c = commodity(need(p, "id"));
			commodityCollections.removeIf(l -> l.user_id.equals(u.id) && l.target_id.equals(c.id));
			return null;
		}
		case "collCommodity": {
			User u = user(need(p, "userId"));
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (Link l : rev(filter(commodityCollections, l -> l.user_id.equals(u.id)))) {
				Commodity c = commodity(l.target_id);
				rows.add(o("id", c.id, "name", c.name, "price", c.price, "clear_img", url(c.img), "fuzzy_img", url(c.img),
						"width", c.width, "height", c.height, "isInvalid", !valid(c)));
			}
			return o("totalNumber", rows.size(), "data", rows);
		}
		case "collShop": {
			User u = user(need(p, "userId"));
			Shop sh = shop(need(p, "personId"));
			if (!shopCollections.removeIf(l -> l.user_id.equals(u.id) && l.target_id.equals(sh.id)))
				shopCollections.add(new Link(u.id, sh.id));
			return null;
		}
		case "collShopList": {
			User u = user(need(p, "userId"));
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (Link l : rev(filter(shopCollections, l -> l.user_id.equals(u.id)))) {
				Shop sh = shop(l.target_id);
				User w = user(sh.user_id);
				JsonObject j = profile(w, uid);
				j.addProperty("name", sh.name);
				j.addProperty("province_name", regionName(provinces, w.province));
				j.addProperty("city_name", regionName(cities, w.city));
				rows.add(j);
			}
			return page(p, rows);
		}
		case "getCommodityComment": {
			Commodity c = commodity(need(p, "id"));
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (Review r : rev(filter(reviews, r -> r.commodity_id.equals(c.id)))) {
				User u = user(r.user_id);
				rows.add(o("id", r.id, "nickname", r.anonymous ? "匿名用户" : u.nickname, "head_img", r.anonymous ? "" : url(u.head_img),
						"evaluation", r.evaluation, "content", r.content, "reply", r.reply, "comment_time", r.comment_time,
						"commodity_attr", r.commodity_attr, "state", r.state));
			}
			return page(p, rows);
		}
		default:
			return NO;
		}
	}

	// ---------------------------------------------------------------- cart, addresses, orders, coupons

	private JsonElement orders(String op, JsonObject p) {
		switch (op) {
		case "addShoppingCart": {
			User u = user(need(p, "userId"));
			Commodity c = commodity(need(p, "id"));
			if (!onSale(c)) throw err("该宝贝已失效");
			int amount = num(p, "amount", 0);
			if (amount < 1) throw err("购买数量不正确");
			String color = s(p, "color");
			if (!c.color.isEmpty() && !split(c.color).contains(color)) throw err("请选择颜色");
			CartLine line = find(cart, l -> l.user_id.equals(u.id) && l.commodity_id.equals(c.id) && l.commodity_attr.equals(color));
			if ((line == null ? 0 : line.num) + amount > c.stock) throw err("库存不足");
			if (line == null) {
				line = new CartLine();
				line.id = newId();
				line.user_id = u.id;
				line.commodity_id = c.id;
				line.commodity_attr = color;
				cart.add(line);
			}
			line.num += amount;
			return null;
		}
		case "getShoppingCartCD": {
			User u = user(need(p, "userId"));
			Map<String, List<JsonObject>> groups = new LinkedHashMap<String, List<JsonObject>>();
			List<JsonObject> invalid = new ArrayList<JsonObject>(), shopsJ = new ArrayList<JsonObject>();
			for (CartLine l : rev(filter(cart, l -> l.user_id.equals(u.id)))) {
				Commodity c = commodity(l.commodity_id);
				if (valid(c)) {
					if (!groups.containsKey(c.shop_id)) groups.put(c.shop_id, new ArrayList<JsonObject>());
					groups.get(c.shop_id).add(o("id", l.id, "commodity_id", c.id, "name", c.name, "freight", c.freight,
							"clear_img", url(c.img), "fuzzy_img", url(c.img), "price", c.price, "oldPrice", c.oldPrice,
							"commodity_attr", l.commodity_attr, "color", c.color, "num", l.num, "num2", l.num, "stock", c.stock));
				} else {
					invalid.add(o("id", l.id, "commodity_id", c.id, "name", c.name, "clear_img", url(c.img), "fuzzy_img", url(c.img),
							"invalidReason", onSale(c) ? "宝贝已售罄" : "宝贝已下架"));
				}
			}
			for (Map.Entry<String, List<JsonObject>> g : groups.entrySet()) {
				Shop sh = shop(g.getKey());
				shopsJ.add(o("id", sh.id, "name", sh.name, "phone", user(sh.user_id).phone, "arts", g.getValue()));
			}
			return o("invalidNum", invalid.size(), "data", shopsJ, "dataInvalid", invalid);
		}
		case "updateShoppingCartNum": {
			CartLine l = cartLine(need(p, "id"));
			int n = num(p, "num", 0);
			if (n < 1) throw err("购买数量不正确");
			if (n > commodity(l.commodity_id).stock) throw err("库存不足");
			l.num = n;
			return null;
		}
		case "delShoppingCart": {
			List<CartLine> lines = new ArrayList<CartLine>();
			for (String id : split(s(p, "id"))) lines.add(cartLine(id));
			cart.removeAll(lines);
			return null;
		}
		case "getAddress": {
			User u = user(need(p, "userId"));
			List<Address> list = filter(addresses, a -> a.user_id.equals(u.id));
			list.sort((a, b) -> b.is_default - a.is_default);
			return tree(addresses(list));
		}
		case "getDefAddress": {
			User u = user(need(p, "userId"));
			Address a = find(addresses, x -> x.user_id.equals(u.id) && x.is_default == 1);
			return a == null ? null : address(a);
		}
		case "addAddress": {
			User u = user(need(p, "userId"));
			Address a = new Address();
			a.name = need(p, "name");
			a.phone = need(p, "phone");
			a.address = need(p, "address");
			a.is_default = num(p, "is_default", 0) == 1 ? 1 : 0;
			a.id = newId();
			a.user_id = u.id;
			if (a.is_default == 1) for (Address x : addresses) if (x.user_id.equals(u.id)) x.is_default = 0;
			addresses.add(a);
			return null;
		}
		case "updateAddress": {
			User u = user(need(p, "user_id"));
			Address a = address(need(p, "id"), u);
			a.name = need(p, "name");
			a.phone = need(p, "phone");
			a.address = need(p, "address");
			if (num(p, "is_default", a.is_default) == 1) {
				for (Address x : addresses) if (x.user_id.equals(u.id)) x.is_default = 0;
				a.is_default = 1;
			} else {
				a.is_default = 0;
			}
			return null;
		}
		case "delAddress": {
			Address a = address(need(p, "id"), null);
			addresses.remove(a);
			for (User u : users) if (a.id.equals(u.delivery_id)) u.delivery_id = "";
			return null;
		}
		case "checkCoupons": {
			String code = s(p, "coupons");
			return o("status", couponValid(code) ? 0 : 1);
		}
		case "submitOrder": {
			User u = user(need(p, "userId"));
			Address a = address(need(p, "id"), u);
			JsonArray shopsJ = p.has("json") && p.get("json").isJsonArray() ? p.getAsJsonArray("json") : new JsonArray();
			if (shopsJ.size() == 0) throw err("订单中没有宝贝");
			String group = newId(), time = now();
			List<Order> made = new ArrayList<Order>();
			Map<Commodity, Integer> amounts = new LinkedHashMap<Commodity, Integer>();
			double total = 0;
			for (JsonElement se : shopsJ) {
				JsonObject sj = se.getAsJsonObject();
				Shop sh = shop(need(sj, "id"));
				JsonArray arts = sj.has("commodityList") && sj.get("commodityList").isJsonArray() ? sj.getAsJsonArray("commodityList") : new JsonArray();
				if (arts.size() == 0) throw err("订单中没有宝贝");
				Order od = new Order();
				double sum = 0, freight = 0;
				for (JsonElement ae : arts) {
					JsonObject aj = ae.getAsJsonObject();
					Commodity c = commodity(need(aj, "id"));
					int n = num(aj, "number", 0);
					if (!c.shop_id.equals(sh.id)) throw err("宝贝不属于该店铺：" + c.name);
					if (!valid(c)) throw err("宝贝已失效：" + c.name);
					if (n < 1) throw err("购买数量不正确");
					amounts.put(c, (amounts.containsKey(c) ? amounts.get(c) : 0) + n);
					OrderLine l = new OrderLine();
					l.commodity_id = c.id;
					l.commodity_name = c.name;
					l.img = c.img;
					l.price = c.price;
					l.number = n;
					l.commodity_attr = s(aj, "commodity_attr");
					od.lines.add(l);
					sum += money(c.price) * n;
					freight = Math.max(freight, money(c.freight));
				}
				od.id = newId();
				od.group_id = group;
				od.user_id = u.id;
				od.shop_id = sh.id;
				od.state = 1;
				od.address_id = a.id;
				od.consignee = a.name;
				od.consignee_phone = a.phone;
				od.address = a.address;
				od.freight = money(freight);
				od.price = money(sum + freight);
				od.leaveMessage = s(sj, "leaveMessage");
				od.coupons = s(sj, "coupons");
				od.coupon_valid = couponValid(od.coupons);
				od.anonymousBuy = "1".equals(s(p, "anonymousBuy")) ? "1" : "0";
				od.create_time = time;
				made.add(od);
				total += sum + freight;
			}
			for (Map.Entry<Commodity, Integer> e : amounts.entrySet())
				if (e.getKey().stock < e.getValue()) throw err("库存不足：" + e.getKey().name);
			for (Map.Entry<Commodity, Integer> e : amounts.entrySet()) {
				e.getKey().stock -= e.getValue();
				e.getKey().sales += e.getValue();
			}
			orders.addAll(made);
			List<String> lineIds = split(s(p, "shoppingId"));
			cart.removeIf(l -> l.user_id.equals(u.id) && lineIds.contains(l.id));
			return o("id", group, "price", Math.round(total * 100) / 100.0);
		}
		case "payNotify": {
			String id = need(p, "id");
			List<Order> list = filter(orders, x -> (id.equals(x.group_id) || id.equals(x.id)) && x.state == 1 && !x.deleted);
			if (list.isEmpty()) throw err("没有待付款的订单");
			for (Order od : list) od.state = 2;
			return null;
		}
		case "orderList": {
			User u = user(need(p, "userId"));
			int type = num(p, "order_type", 0);
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (Order od : rev(filter(orders, x -> x.user_id.equals(u.id) && !x.deleted && (type < 1 || type > 4 || x.state == type)))) {
				Shop sh = shop(od.shop_id);
				List<JsonObject> arts = new ArrayList<JsonObject>();
				for (OrderLine l : od.lines)
					arts.add(o("id", l.commodity_id, "commodity_id", l.commodity_id, "commodity_name", l.commodity_name,
							"clear_img", url(l.img), "fuzzy_img", url(l.img), "price", l.price, "number", "" + l.number,
							"commodity_attr", l.commodity_attr));
				rows.add(o("id", od.id, "state", "" + od.state, "shop_id", sh.id, "shop_phone", user(sh.user_id).phone,
						"shop_name", sh.name, "price", od.price, "freight", od.freight, "arts", arts));
			}
			return page(p, rows);
		}
		case "confirmOrder": {
			User u = user(need(p, "userId"));
			Order od = order(need(p, "orderId"));
			if (!od.user_id.equals(u.id)) throw err("订单不存在");
			if (od.state != 1) throw err("该订单不是待付款订单");
			Shop sh = shop(od.shop_id);
			List<JsonObject> arts = new ArrayList<JsonObject>();
			for (OrderLine l : od.lines)
				arts.add(o("order_id", od.id, "commodity_id", l.commodity_id, "id", l.commodity_id, "name", l.commodity_name,
						"commodity_name", l.commodity_name, "clear_img", url(l.img), "fuzzy_img", url(l.img), "price", l.price,
						"commodity_attr", l.commodity_attr, "number", l.number, "num", l.number));
			return o("address", o("id", od.address_id, "name", od.consignee, "phone", od.consignee_phone, "address", od.address, "is_default", 0),
					"total", money(od.price), "leaveMessage", od.leaveMessage, "coupsonState", od.coupon_valid,
					"shop", o("id", sh.id, "name", sh.name, "phone", user(sh.user_id).phone, "freight", money(od.freight), "arts", arts));
		}
		case "cancelOrder": {
			Order od = order(need(p, "orderId"));
			if (od.state != 1) throw err("只有待付款的订单可以取消");
			od.state = 6;
			for (OrderLine l : od.lines) {
				Commodity c = commodity(l.commodity_id);
				c.stock += l.number;
				c.sales = Math.max(0, c.sales - l.number);
			}
			return null;
		}
		case "delOrder": {
			Order od = order(need(p, "orderId"));
			if (od.state < 4) throw err("该订单还未完成，不能删除");
			od.deleted = true;
			return null;
		}
		case "confirmReceipt": {
			Order od = order(need(p, "orderId"));
			if (od.state != 3) throw err("该订单不是待收货订单");
			od.state = 4;
			return null;
		}
		case "evaluationCommodity": {
			User u = user(need(p, "userId"));
			Order od = order(need(p, "order_id"));
			if (!od.user_id.equals(u.id)) throw err("订单不存在");
			if (od.state != 4) throw err("该订单不是待评价订单");
			JsonArray list = p.has("commodity_list") && p.get("commodity_list").isJsonArray() ? p.getAsJsonArray("commodity_list") : new JsonArray();
			List<Review> made = new ArrayList<Review>();
			for (JsonElement e : list) {
				JsonObject j = e.getAsJsonObject();
				String cid = need(j, "commodity_id");
				OrderLine l = find(od.lines, x -> x.commodity_id.equals(cid));
				if (l == null) throw err("订单中没有该宝贝");
				Review r = new Review();
				r.commodity_id = cid;
				r.order_id = od.id;
				r.user_id = u.id;
				r.evaluation = s(p, "content_grade").isEmpty() ? "5.0" : s(p, "content_grade");
				r.content = s(j, "content");
				r.state = num(j, "state", 1);
				r.commodity_attr = l.commodity_attr;
				r.anonymous = "1".equals(od.anonymousBuy);
				made.add(r);
			}
			for (Review r : made) {
				r.id = newId();
				r.comment_time = now();
				reviews.add(r);
			}
			od.content_grade = s(p, "content_grade");
			od.flow_grade = s(p, "flow_grade");
			od.service_attitude = s(p, "service_attitude");
			od.state = 5;
			return null;
		}
		default:
			return NO;
		}
	}

	// ---------------------------------------------------------------- logistics and message centre

	private JsonElement messages(String op, JsonObject p) {
		String uid = s(p, "userId");
		switch (op) {
		case "logisticsNews": {
			User u = user(need(p, "userId"));
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (Express n : rev(filter(expressNews, n -> n.user_id.equals(u.id))))
				rows.add(o("id", n.id, "title", n.title, "clear_img", url(n.img), "fuzzy_img", url(n.img), "content", n.content, "create_time", n.create_time));
			return page(p, rows);
		}
		case "getlogisticsNewsDetails": {
			String newsId = s(p, "newsId"), orderId = s(p, "orderId");
			if (!newsId.isEmpty()) {
				Express n = find(expressNews, x -> x.id.equals(newsId));
				if (n == null) throw err("该消息不存在");
				n.read = true;
				orderId = n.order_id;
			}
			if (orderId.isEmpty()) throw err("缺少参数：orderId");
			Order od = order(orderId);
			if (od.logistics_code.isEmpty()) throw err("该订单还没有物流信息");
			List<JsonObject> routes = new ArrayList<JsonObject>(), arts = new ArrayList<JsonObject>();
			for (Route r : od.routes)
				routes.add(o("time", r.time, "ftime", r.time, "context", r.context, "areaCode", "", "areaName", "", "status", r.status));
			for (OrderLine l : od.lines)
				arts.add(o("commodity_id", l.commodity_id, "commodity_name", l.commodity_name, "clear_img", url(l.img),
						"fuzzy_img", url(l.img), "price", l.price, "number", "" + l.number, "commodity_attr", l.commodity_attr));
			String json = o("status", "200", "billstatus", "check", "message", "ok", "state", od.state >= 4 ? "3" : "0",
					"condition", "00", "lastResult", o("data", routes)).toString();
			return o("json", json, "deliver", o("logistics_name", od.logistics_name, "logistics_code", od.logistics_code), "arts", arts);
		}
		case "mallNews": {
			User u = user(need(p, "userId"));
			List<SysMessage> sys = sysFor(u);
			List<Express> news = filter(expressNews, n -> n.user_id.equals(u.id));
			return o("systemMessageNumber", "" + count(sys, m -> !m.readBy.contains(u.id)),
					"systemMessageLastContent", sys.isEmpty() ? "" : sys.get(sys.size() - 1).content,
					"flowMessageNumber", "" + count(news, n -> !n.read),
					"flowMessageLastContent", news.isEmpty() ? "" : news.get(news.size() - 1).content);
		}
		case "systemNews": {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (SysMessage m : rev(sysFor(uid.isEmpty() ? null : user(uid))))
				rows.add(o("id", m.id, "title", m.title, "content", m.content, "create_time", m.create_time));
			return page(p, rows);
		}
		case "systemNewsDetailed": {
			String id = need(p, "id");
			SysMessage m = find(sysMessages, x -> x.id.equals(id));
			if (m == null) throw err("该消息不存在");
			if (!uid.isEmpty() && !m.readBy.contains(user(uid).id)) m.readBy.add(uid);
			return o("title", m.title, "content", m.content);
		}
		case "circleNews": {
			User u = user(need(p, "userId"));
			return o("callMeUnreadNum", "" + count(atPosts(u), d -> id(d.id) > u.at_mark),
					"commontUnreadNum", "" + count(commentsTo(u), c -> id(c.id) > u.comment_mark),
					"goodUnreadNum", "" + count(praisesTo(u), x -> id(x.id) > u.good_mark),
					"fowardUnreadNum", "" + count(forwardsOf(u), d -> id(d.id) > u.forward_mark));
		}
		case "unreadNews": {
			User u = user(need(p, "userId"));
			int n = count(sysFor(u), m -> !m.readBy.contains(u.id)) + count(expressNews, x -> x.user_id.equals(u.id) && !x.read)
					+ count(atPosts(u), d -> id(d.id) > u.at_mark) + count(commentsTo(u), c -> id(c.id) > u.comment_mark)
					+ count(praisesTo(u), x -> id(x.id) > u.good_mark) + count(forwardsOf(u), d -> id(d.id) > u.forward_mark);
			return o("unreadCount", n);
		}
		default:
			return NO;
		}
	}

	// ---------------------------------------------------------------- the art circle

	private JsonElement circle(String op, JsonObject p, List<String> uploads) {
		String uid = s(p, "userId");
		switch (op) {
		case "dynamicList": {
			String type = s(p, "type");
			User u = "1".equals(type) || "2".equals(type) ? user(need(p, "userId")) : null;
			return page(p, trends(rev(filter(dynamics, d -> !d.deleted && ("1".equals(type) ? follows(u.id, d.user_id)
					: "2".equals(type) ? d.user_id.equals(u.id) : true))), uid));
		}
		case "ownDynamic": {
			User person = user(need(p, "personId"));
			return page(p, trends(rev(filter(dynamics, d -> !d.deleted && d.user_id.equals(person.id))), uid));
		}
		case "searchDynamic": {
			String kw = s(p, "keyWord");
			return page(p, trends(rev(filter(dynamics, d -> !d.deleted && d.content.contains(kw))), uid));
		}
		case "getDynamic":
			return trends(dynamic(need(p, "id")), uid, true);
		case "getDynamicByCall": {
			User u = user(need(p, "userId"));
			u.at_mark = nextId;
			return page(p, trends(rev(atPosts(u)), uid));
		}
		case "getRespondCommentByUser": {
			User u = user(need(p, "userId"));
			u.comment_mark = nextId;
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (Comment c : rev(commentsTo(u))) {
				Dynamic d = dynamic(c.dynamic_id);
				JsonObject j = comment(c);
				j.addProperty("clear_img", url(d.img));
				j.addProperty("fuzzy_img", url(d.img));
				j.add("original_dynamic", trends(d, uid, false));
				Comment rc = find(comments, x -> x.id.equals(c.respond_comment_id));
				if (rc != null) j.add("respond_comment", comment(rc));
				rows.add(j);
			}
			return page(p, rows);
		}
		case "getUserDynamicByGood": {
			User u = user(need(p, "userId"));
			u.good_mark = nextId;
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (Praise x : rev(praisesTo(u))) {
				User a = user(x.user_id);
				rows.add(o("id", x.id, "user_id", a.id, "nickname", a.nickname, "head_img", url(a.head_img), "create_time", x.create_time,
						"content", "", "authentication_state", a.authentication_state, "original_dynamic", trends(dynamic(x.dynamic_id), uid, false)));
			}
			return page(p, rows);
		}
		case "getForwordDynamicByUser": {
			User u = user(need(p, "userId"));
			u.forward_mark = nextId;
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (Dynamic f : rev(forwardsOf(u))) {
				Dynamic mine = find(dynamics, d -> d.id.equals(f.forward_id) && d.user_id.equals(u.id));
				JsonObject j = trends(f, uid, false);
				j.add("original_dynamic", trends(mine != null ? mine : dynamic(f.original_id), uid, false));
				rows.add(j);
			}
			return page(p, rows);
		}
		case "getUserByDynamicForward": {
			Dynamic d = dynamic(need(p, "id"));
			return page(p, trends(rev(forwards(d)), uid));
		}
		case "getUserByDynamicRespond": {
			Dynamic d = dynamic(need(p, "id"));
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (Comment c : rev(filter(comments, c -> c.dynamic_id.equals(d.id)))) rows.add(comment(c));
			return page(p, rows);
		}
		case "getUserByDynamicGood": {
			Dynamic d = dynamic(need(p, "id"));
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (Praise x : rev(filter(praises, x -> x.dynamic_id.equals(d.id)))) {
				User a = user(x.user_id);
				rows.add(o("id", x.id, "user_id", a.id, "nickname", a.nickname, "head_img", url(a.head_img), "authentication_state", a.authentication_state));
			}
			return page(p, rows);
		}
		case "addDynamic": {
			User u = user(need(p, "userId"));
			String content = s(p, "content");
			if (content.trim().isEmpty() && uploads.isEmpty()) throw err("请输入内容");
			Dynamic d = post(u, content, s(p, "location"), s(p, "atUserIds"));
			d.img = String.join(",", uploads);
			return null;
		}
		case "delDynamic": {
			User u = user(need(p, "userId"));
			Dynamic d = dynamic(need(p, "id"));
			if (!d.user_id.equals(u.id)) throw err("只能删除自己的动态");
			d.deleted = true;
			return null;
		}
		case "addDynamicComment": {
			User u = user(need(p, "userId"));
			Dynamic d = dynamic(need(p, "id"));
			String content = need(p, "content");
			Dynamic root = null;
			if ("1".equals(s(p, "meanwhileForward")))
				root = s(p, "forward_id").isEmpty() ? (d.type == 2 ? dynamic(d.original_id) : d) : dynamic(s(p, "forward_id"));
			Comment c = new Comment();
			c.id = newId();
			c.dynamic_id = d.id;
			c.user_id = u.id;
			c.content = content;
			c.create_time = now();
			comments.add(c);
			if (root != null) {
				Dynamic f = post(u, s(p, "dynamic_comtent").isEmpty() ? content : s(p, "dynamic_comtent"), "", "");
				f.type = 2;
				f.original_id = root.id;
				f.forward_id = d.id;
			}
			return null;
		}
		case "addDynamicForward": {
			User u = user(need(p, "userId"));
			Dynamic direct = dynamic(need(p, "forward_id"));
			Dynamic root = s(p, "id").isEmpty() ? (direct.type == 2 ? dynamic(direct.original_id) : direct) : dynamic(s(p, "id"));
			Dynamic f = post(u, s(p, "content").isEmpty() ? "转发微博" : s(p, "content"), s(p, "location"), s(p, "atUserIds"));
			f.type = 2;
			f.original_id = root.id;
			f.forward_id = direct.id;
			return null;
		}
		case "addDynamicCommentRespond": {
			User u = user(need(p, "userId"));
			Dynamic d = dynamic(need(p, "id"));
			String rid = need(p, "respond_comment_id");
			Comment rc = find(comments, x -> x.id.equals(rid) && x.dynamic_id.equals(d.id));
			if (rc == null) throw err("该评论不存在");
			Comment c = new Comment();
			c.content = need(p, "content");
			c.id = newId();
			c.dynamic_id = d.id;
			c.user_id = u.id;
			c.create_time = now();
			c.comment_type = 2;
			c.respond_comment_id = rc.id;
			c.respond_user_id = rc.user_id;
			comments.add(c);
			return null;
		}
		case "goodDynamic": {
			User u = user(need(p, "userId"));
			Dynamic d = dynamic(need(p, "id"));
			if (!praises.removeIf(x -> x.dynamic_id.equals(d.id) && x.user_id.equals(u.id))) {
				Praise x = new Praise();
				x.id = newId();
				x.dynamic_id = d.id;
				x.user_id = u.id;
				x.create_time = now();
				praises.add(x);
			}
			return null;
		}
		default:
			return NO;
		}
	}

	// ---------------------------------------------------------------- reply rows

	private JsonObject profile(User u, String uid) {
		Shop sh = shopOf(u);
		return o("id", u.id, "nickname", u.nickname, "shop_id", sh == null ? "" : sh.id, "shop_name", sh == null ? "" : sh.name,
				"phone", u.phone, "head_img", url(u.head_img), "synopsis", u.synopsis,
				"works_num", "" + (sh == null ? 0 : count(commodities, c -> c.shop_id.equals(sh.id) && onSale(c))),
				"concern_num", "" + count(attentions, a -> a.user_id.equals(u.id)),
				"fan_num", "" + count(attentions, a -> a.target_id.equals(u.id)),
				"dynamic_num", "" + count(dynamics, d -> d.user_id.equals(u.id) && !d.deleted),
				"isAttended", follows(uid, u.id), "isCollected", sh != null && has(shopCollections, uid, sh.id),
				"authentication_state", u.authentication_state, "shop_state", u.shop_state);
	}

	/** One row for Person, AttendedPerson, Fans, Contact, NicknameHeadImg and Friend. */
	private JsonObject person(User u, String uid) {
		return o("id", u.id, "phone", u.phone, "nickname", u.nickname, "head_img", url(u.head_img), "signature", u.signature,
				"authentication_state", u.authentication_state, "isAttended", follows(uid, u.id));
	}

	private List<JsonObject> arts(List<Commodity> list, String uid) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (Commodity c : list)
			rows.add(o("id", c.id, "name", c.name, "price", c.price, "clear_img", url(c.img), "fuzzy_img", url(c.img),
					"width", c.width, "height", c.height, "isCollected", has(commodityCollections, uid, c.id)));
		return rows;
	}

	private JsonObject detail(Commodity c, String uid) {
		Shop sh = shop(c.shop_id);
		User owner = user(sh.user_id);
		List<Review> rs = filter(reviews, r -> r.commodity_id.equals(c.id));
		double sum = 0;
		for (Review r : rs) sum += money(r.evaluation);
		List<JsonObject> similar = arts(rev(filter(commodities, x -> x != c && x.shop_id.equals(c.shop_id) && onSale(x))), uid);
		JsonObject user = profile(owner, uid);
		user.addProperty("user_id", owner.id);
		user.addProperty("province_name", regionName(provinces, owner.province));
		user.addProperty("city_name", regionName(cities, owner.city));
		return o("commodity", o("id", c.id, "clear_img", url(c.img), "fuzzy_img", url(c.img), "name", c.name,
				"evaluation_num", "" + rs.size(), "price", c.price, "freight", c.freight, "details", c.details, "size", c.size,
				"color", c.color, "technology", c.technology, "origin", c.origin, "delivery_place", c.delivery_place, "age", c.age,
				"idea", c.idea, "shop_id", c.shop_id, "author", c.author, "cimg", url(c.cimg), "fimg", url(c.cimg),
				"isCollected", has(commodityCollections, uid, c.id), "state", c.state, "sale_state", c.sale_state,
				"evaluation", rs.isEmpty() ? 0 : Math.round(sum / rs.size() * 10) / 10.0, "stock", c.stock),
				"similar", similar.subList(0, Math.min(6, similar.size())), "user", user);
	}

	private List<JsonObject> trends(List<Dynamic> list, String uid) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (Dynamic d : list) rows.add(trends(d, uid, true));
		return rows;
	}

	/** A Trends row (also the shape of ReceivedAt / ReceivedForward / MicroblogForward and their original_dynamic). */
	private JsonObject trends(Dynamic d, String uid, boolean withOriginal) {
		User a = user(d.user_id);
		JsonObject j = o("id", d.id, "user_id", a.id, "nickname", a.nickname, "head_img", url(a.head_img), "signature", a.signature,
				"content", d.content, "clear_img", url(d.img), "fuzzy_img", url(d.img), "create_time", d.create_time,
				"location", d.location, "forward_num", "" + forwards(d).size(),
				"good_num", "" + count(praises, x -> x.dynamic_id.equals(d.id)),
				"comment_num", "" + count(comments, c -> c.dynamic_id.equals(d.id)),
				"authentication_state", a.authentication_state, "shop_state", a.shop_state, "type", d.type,
				"isPraised", find(praises, x -> x.dynamic_id.equals(d.id) && x.user_id.equals(uid)) != null);
		Dynamic original = d.type == 2 ? find(dynamics, x -> x.id.equals(d.original_id) && !x.deleted) : null;
		if (withOriginal && original != null) j.add("original_dynamic", trends(original, uid, false));
		return j;
	}

	private JsonObject comment(Comment c) {
		User a = user(c.user_id);
		User r = find(users, x -> x.id.equals(c.respond_user_id));
		return o("id", c.id, "dynamic_id", c.dynamic_id, "user_id", a.id, "nickname", a.nickname, "head_img", url(a.head_img),
				"create_time", c.create_time, "content", c.content, "respond_user_id", c.respond_user_id,
				"respond_user_name", r == null ? "" : r.nickname, "authentication_state", a.authentication_state, "comment_type", c.comment_type);
	}

	private static JsonObject address(Address a) {
		return o("id", a.id, "name", a.name, "phone", a.phone, "address", a.address, "is_default", a.is_default);
	}

	private static List<JsonObject> addresses(List<Address> list) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (Address a : list) rows.add(address(a));
		return rows;
	}

	// ---------------------------------------------------------------- lookups and rules

	private User user(String id) {
		User u = find(users, x -> x.id.equals(id));
		if (u == null) throw err("用户不存在");
		return u;
	}

	private User byPhone(String phone) { return find(users, x -> x.phone.equals(phone)); }

	private Shop shop(String id) {
		Shop s = find(shops, x -> x.id.equals(id));
		if (s == null) throw err("店铺不存在");
		return s;
	}

	private Shop shopOf(User u) { return u.shop_state == 3 ? find(shops, s -> s.user_id.equals(u.id)) : null; }

	private User owner(Commodity c) { return user(shop(c.shop_id).user_id); }

	private Commodity commodity(String id) {
		Commodity c = find(commodities, x -> x.id.equals(id));
		if (c == null) throw err("该宝贝不存在");
		return c;
	}

	private CartLine cartLine(String id) {
		CartLine l = find(cart, x -> x.id.equals(id));
		if (l == null) throw err("购物车中没有该宝贝");
		return l;
	}

	/** The address with this id, which must belong to owner when one is given. */
	private Address address(String id, User owner) {
		Address a = find(addresses, x -> x.id.equals(id) && (owner == null || x.user_id.equals(owner.id)));
		if (a == null) throw err("收货地址不存在");
		return a;
	}

	private Order order(String id) {
		Order od = find(orders, x -> x.id.equals(id) && !x.deleted);
		if (od == null) throw err("订单不存在");
		return od;
	}

	private Dynamic dynamic(String id) {
		Dynamic d = find(dynamics, x -> x.id.equals(id) && !x.deleted);
		if (d == null) throw err("该动态不存在或已被删除");
		return d;
	}

	static boolean onSale(Commodity c) { return c.state != 2 && c.sale_state != 2; }

	static boolean valid(Commodity c) { return onSale(c) && c.stock > 0; }

	private String bigType(String classId) {
		Category c = find(categories, x -> x.id.equals(classId));
		return c == null ? "" : c.parent_id.isEmpty() ? c.id : c.parent_id;
	}

	private boolean couponValid(String code) { return find(coupons, c -> c.code.equals(code) && c.status == 0) != null; }

	private boolean follows(String uid, String target) {
		return find(attentions, a -> a.user_id.equals(uid) && a.target_id.equals(target)) != null;
	}

	private static boolean has(List<Link> links, String uid, String target) {
		return find(links, l -> l.user_id.equals(uid) && l.target_id.equals(target)) != null;
	}

	private String hobbyIds(String ids) {
		for (String id : split(ids))
			if (find(hobbies, h -> ("" + h.id).equals(id)) == null) throw err("兴趣不存在");
		return ids;
	}

	/** A province/city id to store: "" or "-2" means not set. */
	private static String region(List<Region> list, String id) {
		if (id.isEmpty() || "-2".equals(id)) return "";
		if (find(list, r -> r.id.equals(id)) == null) throw err("地区不存在");
		return id;
	}

	private static String regionName(List<Region> list, String id) {
		Region r = find(list, x -> x.id.equals(id));
		return r == null ? "" : r.name;
	}

	private static String password(String pwd) {
		if (!pwd.matches("[A-Za-z0-9]{6,24}")) throw err("密码须为6-24位字母或数字");
		return pwd;
	}

	private List<SysMessage> sysFor(User u) { return filter(sysMessages, m -> m.audience == 0 || u != null && u.shop_state == 3); }

	private Dynamic post(User u, String content, String location, String atUserIds) {
		Dynamic d = new Dynamic();
		d.id = newId();
		d.user_id = u.id;
		d.content = content;
		d.location = location;
		d.atUserIds = atUserIds;
		d.create_time = now();
		dynamics.add(d);
		return d;
	}

	/** Forwards of a post: made of it directly or of a forward of it. */
	private List<Dynamic> forwards(Dynamic d) {
		return filter(dynamics, x -> !x.deleted && x.type == 2 && x != d && (d.id.equals(x.forward_id) || d.id.equals(x.original_id)));
	}

	private List<Dynamic> atPosts(User u) {
		return filter(dynamics, d -> !d.deleted && !d.user_id.equals(u.id) && split(d.atUserIds).contains(u.id));
	}

	private List<Comment> commentsTo(User u) {
		return filter(comments, c -> {
			Dynamic d = find(dynamics, x -> x.id.equals(c.dynamic_id) && !x.deleted);
			return d != null && !c.user_id.equals(u.id) && (d.user_id.equals(u.id) || c.respond_user_id.equals(u.id));
		});
	}

	private List<Praise> praisesTo(User u) {
		return filter(praises, x -> !x.user_id.equals(u.id)
				&& find(dynamics, d -> d.id.equals(x.dynamic_id) && !d.deleted && d.user_id.equals(u.id)) != null);
	}

	private List<Dynamic> forwardsOf(User u) {
		return filter(dynamics, f -> !f.deleted && f.type == 2 && !f.user_id.equals(u.id)
				&& find(dynamics, d -> (d.id.equals(f.forward_id) || d.id.equals(f.original_id)) && d.user_id.equals(u.id)) != null);
	}

	// ---------------------------------------------------------------- helpers

	String newId() { return "" + nextId++; }

	static long id(String id) {
		try {
			return Long.parseLong(id);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

	static double money(String v) {
		try {
			return Double.parseDouble(v);
		} catch (Exception e) {
			return 0;
		}
	}

	static String money(double v) { return String.format(java.util.Locale.US, "%.2f", v); }

	/** A jsonParam value as text ("" when missing). */
	static String s(JsonObject p, String k) {
		JsonElement e = p.get(k);
		if (e == null || e.isJsonNull()) return "";
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static String need(JsonObject p, String k) {
		String v = s(p, k);
		if (v.isEmpty()) throw err("缺少参数：" + k);
		return v;
	}

	static int num(JsonObject p, String k, int def) {
		try {
			return Integer.parseInt(s(p, k).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	static List<String> split(String csv) {
		List<String> l = new ArrayList<String>();
		if (csv != null) for (String x : csv.split(",")) if (!x.trim().isEmpty()) l.add(x.trim());
		return l;
	}

	/** Image names become URLs served by this server; full URLs stay. */
	static String url(String names) {
		List<String> l = new ArrayList<String>();
		for (String n : split(names)) l.add(n.startsWith("http") ? n : ApiServer.BASE + "/upload/" + n);
		return String.join(",", l);
	}

	static JsonObject o(Object... kv) {
		JsonObject j = new JsonObject();
		for (int i = 0; i + 1 < kv.length; i += 2) if (kv[i + 1] != null) j.add((String) kv[i], tree(kv[i + 1]));
		return j;
	}

	static JsonElement tree(Object v) {
		if (v instanceof JsonElement) return (JsonElement) v;
		if (v instanceof Collection) {
			JsonArray a = new JsonArray();
			for (Object x : (Collection<?>) v) a.add(tree(x));
			return a;
		}
		return GSON.toJsonTree(v);
	}

	/** {totalNumber, data: the page pageNumber (1-based) of pageSize rows} plus extra fields. */
	static JsonObject page(JsonObject p, List<?> rows, Object... extra) {
		int size = Math.max(1, num(p, "pageSize", 10)), no = Math.max(1, num(p, "pageNumber", 1));
		int from = (int) Math.min(rows.size(), (long) (no - 1) * size), to = Math.min(rows.size(), from + size);
		JsonObject j = o(extra);
		j.addProperty("totalNumber", rows.size());
		j.add("data", tree(rows.subList(from, to)));
		return j;
	}

	static <T> T find(List<T> list, Predicate<T> f) {
		for (T x : list) if (f.test(x)) return x;
		return null;
	}

	static <T> List<T> filter(List<T> list, Predicate<T> f) {
		List<T> l = new ArrayList<T>();
		for (T x : list) if (f.test(x)) l.add(x);
		return l;
	}

	static <T> int count(List<T> list, Predicate<T> f) { return filter(list, f).size(); }

	/** Newest first (lists are kept in ascending id order). */
	static <T> List<T> rev(List<T> list) {
		List<T> l = new ArrayList<T>(list);
		Collections.reverse(l);
		return l;
	}
}
