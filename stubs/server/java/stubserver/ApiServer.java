/*
 * Stand-in for the app's HTTP API server (http://<host>:8080/yitianxia/mobile/api.json, the files under /upload/ and
 * the shared page /yitianxia/mobile/pics), which can't be had. One in-memory Store seeded from stubs/server/seed.json.
 * Run: java -Djdk.net.hosts.file=stubs/hosts -cp <classes>:<gson-2.10.1.jar> stubserver.ApiServer   (from /work/main)
 * Tests: ApiServer.start() (once per JVM), ApiServer.store() (the data, public fields), ApiServer.reset() (reseed).
 *
 * Request: fields param (operation), jsonParam (JSON object, values mostly strings) and token (not checked), read from
 * the query string and the form body together (URL-encoded UTF-8), or from a multipart body whose file parts are kept
 * and served back under /upload/. Reply: {"code":"0","message":"...","info":...}; any other code is an error with a
 * Chinese message ("10001": getSmallType found no sub-types). Lists marked "page" take pageNumber (1-based) and
 * pageSize and answer {totalNumber, data:[...]}. uid = userId of the logged-in user ("" allowed for public reads).
 *
 * Operations (jsonParam keys -> info):
 *  login                    phone, pwd -> {id, nickname, head_img, shop_state}; unknown phone / wrong password = error
 *  register                 phone, pwd, id (comma Hobby ids) -> none; phone already registered = error
 *  checkPhone               phone -> {isRegistered: bool}
 *  pwdBack                  phone, pwd (new) -> none
 *  updatePwd                userId, oldPassword, newPassword -> none; wrong old password = error
 *  ownData                  userId (person viewed) -> {delivery_address: ShippingAddress, hobby:[Hobby {id, name, type_id}], user:{birthday, city,
 *                           city_name, head_img, hometown_city(_name), hometown_province(_name), nickname, personal_label,
 *                           province, province_name, signature, synopsis}}
 *  updateOwnData            id (uid), nickname, birthday, delivery_id, hometown_province, hometown_city, province, city ("-2" =
 *                           not set), hobby, personal_label, synopsis, signature; multipart field "file" = new avatar
 *                           -> none, or with a file the new head_img URL as a JSON string
 *  getType                  {} -> [Hobby {id, name}]
 *  getProvince              {} -> [Province {id, name, hasCity, isSelected}]
 *  getCity                  id (province) -> [City {id, name}]
 *  getVersion               {} -> {client_version__number, client_no, client_detail, client_url, client_state}
 *  getAbout                 {} -> {content: html}
 *  oftenProblem             {} -> [Question {id, type 1..5, title, content}]
 *  oftenProblemList    (*)  type (question type / Column id, "" = all), pageSize, pageNumber -> page of Question   (FQAListActivity)
 *  oftenProblemDetail  (*)  id -> Question                                                                         (FQADetailActivity)
 *  getAdvertisement    (*)  {} -> Advertisement {advertis_img, content (commodity no. for type 1), type}           (FlashActivity)
 *  addFeedback         (*)  userId (may be ""), content, contact -> none                                           (FeedbackActivity)
 *  othersInfo               userId, personId -> {id, nickname, shop_id, shop_name, phone, head_img, synopsis, works_num,
 *                           concern_num, fan_num, dynamic_num, isAttended, isCollected, authentication_state, shop_state}
 *  othersInfoByShopNo       userId, no (shop number) -> as othersInfo
 *  myData              (*)  userId -> othersInfo fields + signature, waitPayUnreadNum, waitSendOutUnreadNum,
 *                           waitReceiveUnreadNum, waitCommentUnreadNum (orders of uid in state 1/2/3/4)         (MyFragment)
 *  addAttention             userId, personId -> none (uid follows person; already following = no change)
 *  cancelAttention          userId, personId -> none
 *  othersAttention          userId, personId, page -> page of AttendedPerson (users person follows)
 *  othersFans               userId, personId, page -> page of Fans (users following person)
 *  friendList          (*)  userId -> [Friend {id, nickname, head_img, authentication_state}] (users uid follows)   (FriendListActivity)
 *  searchUser               userId, keyWord, page -> page of Person (nickname or phone contains keyWord)
 *  searchContacts           userId, keyWord, page -> page of Person (same search)
 *  getUserByMaillist        userId, phones (comma list) -> [Contact {id, phone, nickname, head_img, isAttended}]
 *  nickNameAndHead          userId, phones -> [NicknameHeadImg {id, nickname, head_img, phone}]
 *  getHomePage              userId, page -> {totalNumber, topPictures:[{id, url, img}], hotClass:[{id, img, name}], data:[Art]}
 *  getBigType               {} -> [ClassificationLeft {id, name, img}]
 *  getSmallType             id (big type) -> [ClassificationRight {id, name}]; none: code "10001"
 *  getCommodityList         userId, keyword, classId (small or big type), location (province/city id or name, "" = all),
 *                           sort ("0" price up, "1" price down, "2" sales, "3" views), page -> page of Art  (also ArtListActivity)
 *  getCommodityDetail       userId, id -> ArtDetail {commodity, similar:[Art], user}
 *  getCommodityDetailByNo   userId, no -> ArtDetail
 *  endCommodityDetail       userId, id -> none (counts a view)
 *  getCommoditySimilarity   userId, id, page -> page of Art (same top category)
 *  othersCommodity          userId, personId (shop owner), page -> {totalNumber, huodong:{id, clear_img, fuzzy_img}|absent, data:[Art]}
 *  getActivity         (*)  userId, activity_id (huodong id) -> {name, data:[Art]}                               (ActivityActivity)
 *  collectionCommodity      userId, id -> none
 *  cancelCollectionCommodity userId, id -> none
 *  collCommodity            userId -> {totalNumber, data:[CollectedTreasure]} (all, not paged)
 *  collShop                 userId, personId (= shop_id) -> none; toggles
 *  collShopList             userId, page -> page of CollectedShop
 *  getCommodityComment (*)  userId, id (commodity), page -> page of ArtReceivedComment                       (ArtReceivedCommentListActivity)
 *  addShoppingCart          userId, shopId, id, amount, color -> none (same commodity+colour adds up; stock checked)
 *  getShoppingCartCD        userId -> {invalidNum, data:[{id (shop), name, phone, arts:[ShoppingcartArt]}],
 *                           dataInvalid:[{id (line), commodity_id, name, clear_img, fuzzy_img, invalidReason}]}
 *  updateShoppingCartNum    id (cart line), num -> none
 *  delShoppingCart          id (one line id or comma list, "" = nothing) -> none
 *  getAddress               userId -> [ShippingAddress {id, name, phone, address, is_default}] (default first)
 *  getDefAddress            userId -> ShippingAddress or absent
 *  addAddress               userId, name, phone, address, is_default -> none
 *  updateAddress            user_id, id, name, phone, address, is_default ("1" clears the user's other defaults) -> none
 *  delAddress               id -> none
 *  checkCoupons             coupons (code) -> {status: 0 valid, 1 invalid}
 *  submitOrder              {userId, shoppingId (comma cart line ids, removed from the cart), id (address), anonymousBuy,
 *                           json:[{id (shop), coupons, leaveMessage, commodityList:[{id, price, number, commodity_attr}]}]}
 *                           -> {id (payment no. covering the new orders), price (total)}; one order per shop, state 1
 *  payNotify           (*)  id (payment no. from submitOrder, or an order id) -> none; orders in state 1 -> 2 (the payment
 *                           platform's notice; for the payment stand-in)
 *  orderList           (*)  userId, order_type ("0" all, "1" wait pay, "2" wait ship, "3" wait receive, "4" wait comment),
 *                           page -> page of OrderShop {id, state, shop_id, shop_phone, shop_name, price, freight, arts:[OrderArt]}
 *                                                                                                           (OrderFragment)
 *  confirmOrder             userId, orderId -> {address, total, leaveMessage, coupsonState, shop:{id, name, phone, freight,
 *                           arts:[AffirmOrderArt]}}; order must be in state 1
 *  cancelOrder              orderId -> none; state 1 -> 6 (stock given back)
 *  delOrder                 orderId -> none; states 4, 5, 6 only
 *  confirmReceipt           orderId -> none; state 3 -> 4
 *  evaluationCommodity      {userId, shop_id, order_id, content_grade, flow_grade, service_attitude,
 *                           commodity_list:[{commodity_id, content, state}]} -> none; state 4 -> 5, adds the comments
 *  logisticsNews            userId, page -> page of Express {id, title, clear_img, fuzzy_img, content, create_time}
 *  getlogisticsNewsDetails  userId, newsId or orderId -> {json (ExpressData as text), deliver:{logistics_name,
 *                           logistics_code}, arts:[ExpressArt]}
 *  mallNews                 userId, shop_state -> {systemMessageNumber, systemMessageLastContent, flowMessageNumber,
 *                           flowMessageLastContent}
 *  systemNews               userId, shop_state, page -> page of SysMessage {id, title, content, create_time}
 *  systemNewsDetailed       userId, id -> {title, content} (marks it read)
 *  circleNews               userId -> {callMeUnreadNum, commontUnreadNum, goodUnreadNum, fowardUnreadNum}
 *  unreadNews               userId, shop_state -> {unreadCount: int}
 *  dynamicList              userId, type ("0" all, "1" of users uid follows, "2" own), page -> page of Trends
 *  ownDynamic               userId, personId, page -> page of Trends
 *  getDynamicByCall         userId, page -> page of ReceivedAt (posts that @ uid; clears that unread count)
 *  getRespondCommentByUser  userId, page -> page of ReceivedComment (comments on uid's posts and replies to uid)
 *  getUserDynamicByGood     userId, page -> page of ReceivedPraise (praises of uid's posts)
 *  getForwordDynamicByUser  userId, page -> page of ReceivedForward (forwards of uid's posts)
 *  getDynamic               userId, id -> Trends
 *  getUserByDynamicForward  userId, id, page -> page of MicroblogForward
 *  getUserByDynamicRespond  userId, id, page -> page of MicroblogComment
 *  getUserByDynamicGood (*) userId, id, page -> page of MicroblogPraise {id, user_id, nickname, head_img,
 *                           authentication_state}                                                            (MicroblogPraiseFragment)
 *  addDynamic               userId, content, location, atUserIds; multipart field "fileList" = pictures -> none
 *  delDynamic               userId, id -> none (author only)
 *  addDynamicComment        userId, id, content, dynamic_user_id, meanwhileForward ("1": also forward, with forward_id =
 *                           root post and dynamic_comtent = forward text) -> none
 *  addDynamicForward        userId, forward_id (item forwarded), id (root post), dynamic_user_id, content, location,
 *                           atUserIds -> none
 *  addDynamicCommentRespond userId, id (post), respond_comment_id, respond_user_id, content -> none
 *  goodDynamic              userId, id, good_user_id -> none; toggles uid's praise
 *  searchDynamic            userId, keyWord, page -> page of Trends (content contains keyWord)
 * (*) = not named in the app's code: chosen here for the missing client classes named on the right.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class ApiServer {

	public static final int PORT = 8080;
	/** The host the image URLs name (stubs/hosts maps it to this machine). */
	public static final String BASE = "http://www.api-server.example:" + PORT;
	static final String API = "/yitianxia/mobile/api.json";

	private static HttpServer server;
	private static volatile Store store;

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("stand-in API server: http://127.0.0.1:" + PORT + API);
		Thread.currentThread().join();
	}

	/** Starts the server once per JVM on 127.0.0.1:8080; returns at once when it runs already. */
	public static synchronized void start() {
		if (server != null) return;
		try {
			store = Store.load();
			HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT), 50);
			s.createContext("/", ApiServer::handle);
			s.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stub-api-server");
				t.setDaemon(true);
				return t;
			}));
			Thread starter = new Thread(s::start); // its daemon flag passes on to the server's dispatcher thread,
			starter.setDaemon(true);               // so that a test JVM can end while the server runs
			starter.start();
			starter.join();
			server = s;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** The one in-memory store the server answers from. */
	public static Store store() { return store; }

	/** Drops every change: the store is read again from the seed data. */
	public static synchronized void reset() { store = Store.load(); }

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = readAll(ex.getRequestBody());
			if (API.equals(path)) {
				api(ex, body);
			} else if (path.startsWith("/upload/")) {
				String name = path.substring(8);
				byte[] file = store.files.get(name);
				if (file != null) send(ex, HttpURLConnection.HTTP_OK, name.endsWith(".png") ? "image/png" : "image/jpeg", file);
				else send(ex, HttpURLConnection.HTTP_OK, "image/png", placeholder(name));
			} else if ("/yitianxia/mobile/pics".equals(path)) {
				Map<String, String> q = new HashMap<String, String>();
				form(ex.getRequestURI().getRawQuery(), q);
				Store.Commodity c = Store.find(store.commodities, x -> x.id.equals(q.get("commodity_id")));
				String html = c == null ? "<html><body>该宝贝不存在</body></html>"
						: "<html><body><h3>" + c.name + "</h3><img src=\"" + Store.url(c.img).split(",")[0] + "\"/><p>￥" + c.price + "</p></body></html>";
				send(ex, HttpURLConnection.HTTP_OK, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, HttpURLConnection.HTTP_INTERNAL_ERROR, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void api(HttpExchange ex, byte[] body) throws IOException {
		Map<String, String> fields = new HashMap<String, String>();
		List<String> uploads = new ArrayList<String>();
		form(ex.getRequestURI().getRawQuery(), fields);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		Matcher m = Pattern.compile("(?i)boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
		if (type != null && type.toLowerCase().startsWith("multipart/") && m.find()) multipart(body, m.group(1), fields, uploads);
		else form(new String(body, StandardCharsets.UTF_8), fields);
		JsonObject reply = store.call(fields.get("param"), fields.get("jsonParam"), uploads);
		send(ex, HttpURLConnection.HTTP_OK, "application/json;charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** k=v&k=v, URL-encoded UTF-8. */
	private static void form(String text, Map<String, String> into) throws IOException {
		if (text == null) return;
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
	}

	/** Text parts go into fields; file parts are kept in the store and their URLs listed in uploads. */
	private static void multipart(byte[] body, String boundary, Map<String, String> fields, List<String> uploads) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		Pattern name = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\""), file = Pattern.compile("(?i)filename=\"([^\"]*)\"");
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
			start += 2; // CRLF after the delimiter
			int next = indexOf(body, delim, start);
			if (next < 0) break;
			int headEnd = indexOf(body, blank, start);
			if (headEnd >= 0 && headEnd < next) {
				String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
				byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2)); // CRLF before the delimiter
				Matcher f = file.matcher(head), n = name.matcher(head);
				if (f.find()) uploads.add(store.saveFile(f.group(1), data));
				else if (n.find()) fields.put(n.group(1), new String(data, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}

	private static final int[] COLOURS = { 0x8D6E63, 0x5C8A6E, 0x4F6D9A, 0xB0704A, 0x7E5A9B, 0x9A8F4F, 0x4A8C8C, 0xA0525F };

	/** A 64x64 PNG of one solid colour, picked from the name so that different pictures look different. */
	static byte[] placeholder(String name) throws IOException {
		int rgb = COLOURS[(name.hashCode() & 0x7fffffff) % COLOURS.length], size = 64;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
			for (int y = 0; y < size; y++) {
				z.write(0); // filter: none
				for (int x = 0; x < size; x++) {
					z.write(rgb >> 16);
					z.write(rgb >> 8);
					z.write(rgb);
				}
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(png);
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
		DataOutputStream h = new DataOutputStream(ihdr);
		h.writeInt(size);
		h.writeInt(size);
		h.write(new byte[] { 8, 2, 0, 0, 0 }); // 8-bit RGB
		chunk(out, "IHDR", ihdr.toByteArray());
		chunk(out, "IDAT", raw.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.writeInt(data.length);
		out.write(t);
		out.write(data);
		out.writeInt((int) crc.getValue());
	}
}
