// Stand-in backend (part of StubServer): every endpoint the app calls, the cashier page, and the state behind them.
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Answers the app's HTTP requests from memory. handle sends /api/ paths and most /captcha/ paths
 * through the api switch, wraps any returned data as JSON code 1, and turns a thrown Fail into its
 * code and message; images, the update package, cashier pages and catalogue pages get their own
 * responses. Users, sessions, verification codes, login failure counts, generated violation
 * records and uploads are kept in this instance's maps, so they last only as long as the Api
 * object. Fixed content comes from catalog.json, read once in the constructor. When register or
 * login reaches signIn, it sets mNewSid, so handle adds an SID cookie to that one response; later
 * calls find the user through the request's sid.
 */
class Api {

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static class User {
        String id, mobile, name, password, payPassword, pcode, created, lastCarId;
        int push = 1;
        long reward;
        boolean grant;
        final Set<String> cids = new HashSet<>(), files = new HashSet<>(), usedCodes = new HashSet<>();
        final List<JSONObject> cars = new ArrayList<>(), addresses = new ArrayList<>(), cards = new ArrayList<>(),
                coupons = new ArrayList<>(), feedback = new ArrayList<>();
        final List<List<JSONObject>> orders = Arrays.<List<JSONObject>>asList(new ArrayList<JSONObject>(),
                new ArrayList<JSONObject>(), new ArrayList<JSONObject>());
    }

    private static final String BASE = "https://api.example";
    private static final String CALLBACK = "https://autoservice.example/user/recharge/callback_app";
    private static final int OIL = 0, RESCUE = 1, VIOLATION = 2;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String MOBILE = "1\\d{10}";

    final Security mSecurity = new Security();
    final Map<String, String> mLastCodes = new HashMap<>();
    private final JSONObject mCatalog;
    private final Map<String, User> mUsers = new LinkedHashMap<>();
    private final Map<String, String> mSessions = new HashMap<>();
    private final Map<String, String> mCodes = new HashMap<>();
    private final Map<String, Integer> mLoginFailures = new HashMap<>();
    private final Map<String, List<JSONObject>> mRecords = new HashMap<>();
    private final Map<String, byte[]> mUploads = new HashMap<>();
    private int mSeq = 1000;
    private String mNewSid;

    Api() {
        try (InputStream in = Api.class.getResourceAsStream("catalog.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            mCatalog = JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8), Feature.OrderedField);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    StubServer.Res handle(StubServer.Req r) {
        StubServer.log(r.method + " " + r.path);
        String path = r.path;
        if (path.startsWith("/api/") || path.startsWith("/captcha/") && !path.equals("/captcha/image")) {
            mNewSid = null;
            StubServer.Res res;
            try {
                Object data = api(r);
                if (data == null) {
                    return notFound();
                }
                res = json(1, "ok", data);
            } catch (Fail f) {
                res = json(f.code, f.getMessage(), null);
            }
            if (mNewSid != null) {
                res.cookie = "SID=" + mNewSid + "; Path=/";
            }
            return res;
        }
        if (path.equals("/captcha/image")) {
            byte[] png = mSecurity.captchaImage(r.p("c"));
            return png == null ? notFound() : new StubServer.Res("image/png", png);
        }
        if (path.startsWith("/img/") && path.endsWith(".png")) {
            return new StubServer.Res("image/png", Security.picture(path.substring(5, path.length() - 4),
                    toInt(r.p("w"), 300), toInt(r.p("h"), 200)));
        }
        if (path.startsWith("/download/") && path.endsWith(".apk")) {
            // The update package: a small body of the package type, enough for the download to arrive.
            return new StubServer.Res("application/vnd.android.package-archive",
                    ("stand-in package " + path.substring(10)).getBytes(StandardCharsets.UTF_8));
        }
        if (path.startsWith("/user/recharge/")) {
            return cashier(r);
        }
        if (path.startsWith("/post/")) {
            JSONObject post = find(mCatalog.getJSONArray("posts"), "id", path.substring(6));
            return post == null ? notFound() : html(post.getString("title"), "<p>" + esc(post.getString("content")) + "</p>");
        }
        JSONArray page = mCatalog.getJSONObject("pages").getJSONArray(path);
        return page == null ? notFound() : html(page.getString(0), "<p>" + esc(page.getString(1)) + "</p>");
    }

    private Object api(StubServer.Req r) {
        User u;
        switch (r.path) {
            case "/api/uc/get_key":
                return o("encrypt_info", o("public_key", mSecurity.publicPem(), "field_name", "_encrypt_code",
                        "field_value", mSecurity.newKeyToken()));
            case "/captcha/verify": {
                if (!mSecurity.checkCaptcha(r.p("_captcha_code"), r.p("verify_code"))) {
                    throw new Fail(-1002, "验证码错误");
                }
                u = optUser(r);
                if (u != null) {
                    u.grant = true;
                }
                return o();
            }
            case "/captcha/access": {
                String t = mSecurity.newCaptcha();
                return o("field_name", "_captcha_code", "field_value", t, "image_url", BASE + "/captcha/image?c=" + t);
            }
            case "/api/uc/register/send_mobile_code":
                return sendCode(r, "register", false);
            case "/api/uc/register/send_voice_code":
                return sendCode(r, "register", true);
            case "/api/uc/reset_password/send_mobile_code":
                return sendCode(r, "reset", false);
            case "/api/uc/reset_password/send_voice_code":
                return sendCode(r, "reset", true);
            case "/api/uc/register/only_with_mobile":
                return register(r);
            case "/api/uc/login":
                return login(r);
            case "/api/uc/reset_password": {
                String[] v = mSecurity.decrypt(r.p("_encrypt_code"), r.p("mobile"), r.p("password"));
                u = byMobile(v[0]);
                if (u == null) {
                    throw new Fail(0, "该手机号尚未注册");
                }
                checkPassword(v[1]);
                checkCode("reset", v[0], r.p("vcode"));
                u.password = hash(u.mobile, v[1]);
                mLoginFailures.remove(u.mobile);
                return o();
            }
            case "/api/uc/release_cid":
                for (User x : mUsers.values()) {
                    x.cids.remove(r.p("cid"));
                }
                return o("status", 0);
            case "/api/uc/safe/set_pay_password":
                u = user(r);
                u.payPassword = hash(u.mobile, mSecurity.decrypt(r.p("_encrypt_code"), r.p("pay_password"))[0]);
                return o();
            case "/api/user/update_cid":
                u = user(r);
                need(!r.p("cid").isEmpty(), "cid不能为空");
                for (User x : mUsers.values()) {
                    x.cids.remove(r.p("cid"));
                }
                u.cids.add(r.p("cid"));
                return o("status", 1);
            case "/api/user/register_reward":
                return o("amount", user(r).reward);
            case "/api/user/info/profile": {
                u = user(r);
                JSONObject a = find(u.addresses, "is_default", 1);
                return o("create_time", u.created, "pcode", u.pcode, "default_address", a == null ? ""
                        : a.getString("province") + a.getString("city") + a.getString("district") + a.getString("address"));
            }
            case "/api/user/invite/info": {
                u = user(r);
                JSONObject i = copy(mCatalog.getJSONObject("invite"));
                i.put("share_url", i.getString("share_url") + "?pcode=" + u.pcode);
                return i;
            }
            case "/api/user/detail":
                return account(user(r));
            case "/api/user/trade":
                return trade(r, user(r));
            case "/api/user/settings/update_violation_push":
            case "/api/user/settings":
                u = user(r);
                if (r.path.endsWith("_push")) {
                    u.push = "1".equals(r.p("is_violation_push")) ? 1 : 0;
                }
                return o("create_time", u.created, "is_violation_push", u.push);
            case "/api/startpage":
                return mCatalog.getJSONObject("start_page");
            case "/api/districts":
                return o("text", JSON.toJSONString(mCatalog.getJSONObject("districts")));
            case "/api/update/app":
                return mCatalog.getJSONObject("update");
            case "/api/post/datalist":
                return mCatalog.getJSONArray("posts");
            case "/api/post/image": {
                List<Object> board = new ArrayList<>();
                for (Object p : mCatalog.getJSONArray("posts")) {
                    if (((JSONObject) p).getIntValue("board") == 1) {
                        board.add(p);
                    }
                }
                return board;
            }
            case "/api/post/share_info": {
                JSONObject p = find(mCatalog.getJSONArray("posts"), "jump_url", r.p("jump_url"));
                return p == null ? o() : o("title", p.getString("title"), "content", p.getString("content"), "url", p.getString("jump_url"));
            }
            case "/api/car/brand":
                return mCatalog.getJSONArray("brands");
            case "/api/car/type": {
                JSONArray s = mCatalog.getJSONObject("serials").getJSONArray(r.p("brand_id"));
                return s == null ? new JSONArray() : s;
            }
            case "/api/user/car/datalist":
                return user(r).cars;
            case "/api/user/violation/file/upload":
                return upload(r, user(r));
            case "/api/user/car/update_license_img": {
                u = user(r);
                JSONObject car = find(u.cars, "id", r.p("id"));
                need(car != null, "车辆不存在");
                need(u.files.contains(r.p("driving_license_img")) && u.files.contains(r.p("vehicle_license_img")), "请先上传证件照片");
                car.put("driving_license_img", r.p("driving_license_img"));
                car.put("vehicle_license_img", r.p("vehicle_license_img"));
                return o();
            }
            case "/api/user/address/datalist":
                return user(r).addresses;
            case "/api/user/address/add":
            case "/api/user/address/update":
                return saveAddress(r, user(r));
            case "/api/user/address/delete": {
                u = user(r);
                JSONObject a = find(u.addresses, "id", r.p("id"));
                need(a != null, "地址不存在");
                u.addresses.remove(a);
                ensureDefault(u);
                return o();
            }
            case "/api/user/coupon/list":
                return page(r, coupons(user(r), null));
            case "/api/user/coupon/list/all":
                return coupons(user(r), r.params.containsKey("status") ? r.p("status") : null);
            case "/api/user/coupon/exchange":
                return exchange(r, user(r));
            case "/api/user/oilcard/datalist":
                return page(r, cards(user(r)));
            case "/api/user/oilcard/add":
                return addCard(r, user(r));
            case "/api/feedback/new": {
                u = user(r);
                String c = r.p("content");
                need(c.length() >= 10 && c.length() <= 200, "反馈内容为10-200字");
                // A fourth post within ten minutes needs a captcha grant (-1003, then /captcha/verify).
                String since = LocalDateTime.now().minusMinutes(10).format(TIME);
                if (u.feedback.size() >= 3 && u.feedback.get(2).getString("time").compareTo(since) > 0 && !u.grant) {
                    throw new Fail(-1003, "提交过于频繁，请输入图形验证码");
                }
                u.grant = false;
                u.feedback.add(0, o("id", nextId(), "content", c, "time", now(), "reply", ""));
                return o();
            }
            case "/api/feedback/list": {
                JSONObject page = page(r, user(r).feedback);
                Collections.reverse(page.getJSONArray("items"));
                return page;
            }
            case "/api/project/home":
                return home(optUser(r));
            case "/api/project/buy/info":
                return o("available_amount", project(r.p("id")).getLongValue("available_amount"));
            case "/api/project/repay_plan": {
                JSONObject prj = project(r.p("id"));
                long per = Math.round(toDouble(r.p("amount")));
                need(per > 0, "请选择充值金额");
                List<Object> rows = new ArrayList<>();
                for (int i = 0; i < Math.max(1, prj.getIntValue("period")); i++) {
                    rows.add(o("amount", per, "time", LocalDate.now().plusMonths(i).toString()));
                }
                return rows;
            }
            case "/api/project/buy/post":
                return buyOil(r, user(r));
            case "/api/recharge_channel":
                return mCatalog.getJSONArray("channels");
            case "/api/rescue/home": {
                JSONObject res = mCatalog.getJSONObject("rescue");
                return o("image_url", res.getString("image_url"), "jump_url", res.getString("jump_url"), "goods", res.getJSONArray("goods"));
            }
            case "/api/rescue/detail": {
                JSONObject d = copy(goods(r.p("id")));
                d.put("amount", d.get("price"));
                d.put("tel", mCatalog.getJSONObject("rescue").getString("phone"));
                return d;
            }
            case "/api/rescue/buy/post":
                return buyRescue(r, user(r));
            case "/api/violation/home":
                return violationHome(r, optUser(r));
            case "/api/violation/query":
                return query(r, user(r));
            case "/api/violation/query/datalist": {
                JSONObject car = find(user(r).cars, "id", r.p("car_id"));
                need(car != null, "车辆不存在");
                return o("car_id", car.getString("id"), "records", records(car));
            }
            case "/api/violation/buy/post":
                return buyViolation(r, user(r));
            case "/api/user/order/datalist":
                return page(r, user(r).orders.get(OIL));
            case "/api/user/rescue/order/datalist": {
                u = user(r);
                for (JSONObject order : u.orders.get(RESCUE)) {
                    rescueView(order);
                }
                JSONObject page = page(r, u.orders.get(RESCUE));
                page.put("phone", mCatalog.getJSONObject("rescue").getString("phone"));
                return page;
            }
            case "/api/user/violation/order/datalist":
                return page(r, user(r).orders.get(VIOLATION));
            case "/api/user/order/detail":
                return order(user(r), OIL, r.p("id"));
            case "/api/user/rescue/order/detail":
                return rescueView(order(user(r), RESCUE, r.p("id")));
            case "/api/user/violation/order/detail":
                return order(user(r), VIOLATION, r.p("id"));
            default:
                return null;
        }
    }

    // ---- accounts

    private Object sendCode(StubServer.Req r, String purpose, boolean voice) {
        String mobile = r.p("mobile");
        need(mobile.matches(MOBILE), "请输入正确的手机号码");
        if (purpose.equals("reset")) {
            if (!mSecurity.checkCaptcha(r.p("_captcha_code"), r.p("verify_code"))) {
                throw new Fail(-1002, "验证码错误");
            }
            need(byMobile(mobile) != null, "该手机号尚未注册");
        } else {
            need(byMobile(mobile) == null, "该手机号已注册");
        }
        String code = String.format("%06d", mSecurity.mRandom.nextInt(1000000));
        mCodes.put(purpose + ":" + mobile, code);
        mLastCodes.put(mobile, code);
        // No text message or voice call is placed: the six-digit code is only written to the
        // server log and kept in mLastCodes under the mobile number, so nothing reaches a phone
        // and the code has to be read from one of those two places.
        StubServer.log((voice ? "Voice call to " : "SMS to ") + mobile + ": " + code);
        return o();
    }

    private void checkCode(String purpose, String mobile, String code) {
        need(!code.isEmpty() && code.equals(mCodes.get(purpose + ":" + mobile)), "短信验证码错误");
        mCodes.remove(purpose + ":" + mobile);
    }

    private void checkPassword(String password) {
        need(password.length() >= 6 && password.length() <= 20, "密码长度为6-20位");
    }

    private Object register(StubServer.Req r) {
        String[] v = mSecurity.decrypt(r.p("_encrypt_code"), r.p("mobile"), r.p("password"));
        need(v[0].matches(MOBILE), "请输入正确的手机号码");
        need(byMobile(v[0]) == null, "该手机号已注册");
        checkPassword(v[1]);
        checkCode("register", v[0], r.p("vcode"));
        User u = new User();
        u.id = nextId();
        u.mobile = v[0];
        u.name = v[0].substring(0, 3) + "****" + v[0].substring(7);
        u.password = hash(u.mobile, v[1]);
        u.pcode = mSecurity.token().substring(0, 6).toUpperCase();
        u.created = now();
        JSONObject reward = mCatalog.getJSONObject("register_reward");
        u.reward = reward.getLongValue("amount");
        if (u.reward > 0) {
            u.coupons.add(coupon(reward));
        }
        mUsers.put(u.id, u);
        return signIn(u);
    }

    private Object login(StubServer.Req r) {
        String[] v = mSecurity.decrypt(r.p("_encrypt_code"), r.p("name"), r.p("password"));
        String captcha = r.p("verify_code");
        Integer failures = mLoginFailures.get(v[0]);
        if ((failures != null && failures >= 3) || !captcha.isEmpty()) {
            if (captcha.isEmpty()) {
                throw new Fail(-1002, "请输入验证码");
            }
            if (!mSecurity.checkCaptcha(r.p("_captcha_code"), captcha)) {
                throw new Fail(-1002, "验证码错误");
            }
        }
        User u = byMobile(v[0]);
        if (u == null || !u.password.equals(hash(v[0], v[1]))) {
            mLoginFailures.put(v[0], failures == null ? 1 : failures + 1);
            throw new Fail(-1020, "账号或密码错误");
        }
        mLoginFailures.remove(v[0]);
        return signIn(u);
    }

    private Object signIn(User u) {
        mNewSid = mSecurity.token();
        mSessions.put(mNewSid, u.id);
        return o("id", u.id, "name", u.name, "mobile", u.mobile);
    }

    private User optUser(StubServer.Req r) {
        String id = r.sid == null ? null : mSessions.get(r.sid);
        return id == null ? null : mUsers.get(id);
    }

    private User user(StubServer.Req r) {
        User u = optUser(r);
        if (u == null) {
            throw new Fail(-1001, "请先登录");
        }
        return u;
    }

    private User byMobile(String mobile) {
        for (User u : mUsers.values()) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    private Object account(User u) {
        long need = 0, saved = 0;
        int doing = 0;
        for (JSONObject order : u.orders.get(OIL)) {
            if (order.getIntValue("status") != 0) {
                saved += order.getLongValue("amount") - order.getLongValue("pay_amount");
            }
            if (order.getIntValue("status") == 1) {
                doing++;
                need += order.getLongValue("need_repay_amount");
            }
        }
        return o("balance", 0, "remain_amount", need, "repay_need_total", need, "earning_total", saved, "doing_order_count", doing);
    }

    private Object trade(StubServer.Req r, User u) {
        List<Object> items = new ArrayList<>();
        for (List<JSONObject> orders : u.orders) {
            for (JSONObject order : orders) {
                String time = order.getString("pay_time");
                if (order.getIntValue("status") != 0 && time.startsWith(r.p("date"))) {
                    items.add(o("time", time, "id", order.getString("id"), "amount", order.getLongValue("pay_amount")));
                }
            }
        }
        return o("total", items.size(), "items", items);
    }

    // ---- addresses, cars, coupons, oil cards

    private Object saveAddress(StubServer.Req r, User u) {
        boolean add = r.path.endsWith("/add");
        JSONObject a = add ? o("id", nextId()) : find(u.addresses, "id", r.p("id"));
        need(a != null, "地址不存在");
        for (String k : new String[]{"name", "mobile", "province", "city", "address"}) {
            need(!r.p(k).isEmpty(), "请填写完整的收货信息");
        }
        need(r.p("mobile").matches(MOBILE), "请输入正确的手机号码");
        for (String k : new String[]{"name", "mobile", "province", "city", "district", "address"}) {
            a.put(k, r.p(k));
        }
        if ("1".equals(r.p("is_default"))) {
            for (JSONObject x : u.addresses) {
                x.put("is_default", 0);
            }
        }
        a.put("is_default", "1".equals(r.p("is_default")) ? 1 : 0);
        if (add) {
            u.addresses.add(0, a);
        }
        ensureDefault(u);
        return o();
    }

    private void ensureDefault(User u) {
        if (!u.addresses.isEmpty() && find(u.addresses, "is_default", 1) == null) {
            u.addresses.get(0).put("is_default", 1);
        }
    }

    private JSONObject saveCar(User u, String carNumber) {
        JSONObject car = find(u.cars, "car_number", carNumber);
        if (car == null) {
            car = o("id", nextId(), "car_number", carNumber);
            for (String k : new String[]{"car_code", "car_engine", "user_name", "mobile", "brand_id", "type_id",
                    "province", "city", "driving_license_img", "vehicle_license_img", "query_time"}) {
                car.put(k, "");
            }
            u.cars.add(car);
        }
        return car;
    }

    private static void putGiven(JSONObject target, StubServer.Req r, String... keys) {
        for (String k : keys) {
            if (!r.p(k).isEmpty()) {
                target.put(k, r.p(k));
            }
        }
    }

    private JSONObject coupon(JSONObject kind) {
        LocalDate today = LocalDate.now();
        return o("id", nextId(), "amount", kind.getLongValue("amount"), "title", kind.getString("title"),
                "desc", kind.getString("desc"), "valid_start_time", today + " 00:00:00",
                "valid_end_time", today.plusDays(kind.getIntValue("valid_days")) + " 23:59:59", "status", 0);
    }

    /** The user's coupons with status brought up to date (0 usable, 1 used, 2 expired), optionally of one status. */
    private List<JSONObject> coupons(User u, String status) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : u.coupons) {
            if (c.getIntValue("status") == 0 && c.getString("valid_end_time").compareTo(now()) < 0) {
                c.put("status", 2);
            }
            if (status == null || status.equals(c.getString("status"))) {
                out.add(c);
            }
        }
        return out;
    }

    private Object exchange(StubServer.Req r, User u) {
        if (!mSecurity.checkCaptcha(r.p("_captcha_code"), r.p("verify_code"))) {
            throw new Fail(-1002, "验证码错误");
        }
        String code = r.p("code").toUpperCase();
        need(!code.isEmpty(), "请输入兑换码");
        JSONObject kind = find(mCatalog.getJSONArray("exchange_codes"), "code", code);
        need(kind != null, "兑换码无效");
        need(u.usedCodes.add(code), "该兑换码已使用");
        u.coupons.add(0, coupon(kind));
        return o();
    }

    private List<JSONObject> cards(User u) {
        for (JSONObject card : u.cards) {
            long need = 0;
            for (JSONObject order : u.orders.get(OIL)) {
                if (order.getIntValue("status") == 1 && card.getString("id").equals(order.getString("oilcard_id"))) {
                    need += order.getLongValue("need_repay_amount");
                }
            }
            card.put("need_repay_amount", need);
        }
        return u.cards;
    }

    private Object addCard(StubServer.Req r, User u) {
        int type = toInt(r.p("type"), 0);
        String no = r.p("card_no").replace(" ", "");
        need(type == 1 || type == 2, "请选择油卡类型");
        need(no.matches(type == 1 ? "\\d{16}" : "\\d{19}"), type == 1 ? "中石油油卡卡号为16位数字" : "中石化油卡卡号为19位数字");
        need(find(u.cards, "card_no", no) == null, "该油卡已添加");
        u.cards.add(0, o("id", nextId(), "type", type, "agent_type", 0, "card_no", no, "need_repay_amount", 0));
        return o();
    }

    private Object upload(StubServer.Req r, User u) {
        need(!r.files.isEmpty(), "请选择要上传的图片");
        List<StubServer.Part> parts = new ArrayList<>(r.files);
        Collections.sort(parts, new Comparator<StubServer.Part>() {
            @Override
            public int compare(StubServer.Part a, StubServer.Part b) {
                return Integer.compare(toInt(a.name, 0), toInt(b.name, 0));
            }
        });
        List<String> names = new ArrayList<>();
        for (StubServer.Part p : parts) {
            need(p.data.length > 0, "图片内容为空");
            String ext = p.fileName.matches(".*\\.[A-Za-z0-9]{1,5}") ? p.fileName.substring(p.fileName.lastIndexOf('.')) : ".jpg";
            String name = "cert_" + nextId() + ext;
            mUploads.put(name, p.data);
            u.files.add(name);
            names.add(name);
        }
        return o("names", names);
    }

    // ---- catalogue, orders and payment

    private JSONObject home(User u) {
        return o("prjs", mCatalog.getJSONArray("projects"), "coupon_list", u == null ? new JSONArray() : coupons(u, "0"),
                "other_amount", 0, "invoice_fee_rate", mCatalog.get("invoice_fee_rate"), "wheel_text", mCatalog.get("wheel_text"),
                "have_pay_password", u != null && u.payPassword != null ? 1 : 0,
                "has_buy", u != null && find(u.orders.get(OIL), "status", 1) != null ? 1 : 0);
    }

    private JSONObject project(String id) {
        JSONObject prj = find(mCatalog.getJSONArray("projects"), "id", id);
        need(prj != null, "套餐不存在");
        return prj;
    }

    private JSONObject goods(String id) {
        JSONObject g = find(mCatalog.getJSONObject("rescue").getJSONArray("goods"), "id", id);
        need(g != null, "套餐不存在");
        return g;
    }

    private JSONObject channel(StubServer.Req r) {
        JSONObject c = find(mCatalog.getJSONArray("channels"), "recharge_type", r.p("recharge_type"));
        need(c != null, "不支持的支付方式");
        return c;
    }

    private Object buyOil(StubServer.Req r, User u) {
        JSONObject prj = project(r.p("prj_id"));
        JSONObject channel = channel(r);
        need(!"1".equals(r.p("agent_type")), "代办油卡暂未开放，请选择已有油卡");
        JSONObject card = find(u.cards, "id", r.p("oilcard_id"));
        need(card != null, "请选择油卡");
        long per = Math.round(toDouble(r.p("amount")) * 100);
        need(per > 0, "请选择充值金额");
        int period = Math.max(1, prj.getIntValue("period"));
        long buy = per * period;
        long fee = "1".equals(r.p("need_invoice")) && prj.getIntValue("can_invoice") == 1
                ? Math.round(buy * mCatalog.getDoubleValue("invoice_fee_rate") / 100) : 0;
        long couponAmount = 0;
        if (!r.p("coupon_id").isEmpty()) {
            JSONObject c = find(coupons(u, "0"), "id", r.p("coupon_id"));
            need(c != null, "优惠券不可用");
            couponAmount = c.getLongValue("amount");
        }
        long pay = Math.max(0, Math.round(buy * prj.getDoubleValue("discount") / 10) - couponAmount + fee);
        JSONObject order = o("id", nextId(), "status", 0, "status_text", statusText(OIL, 0), "time", now(),
                "amount", buy, "pay_amount", pay, "refund_amount", 0, "refund_fee", 0, "prj_title", prj.getString("title"),
                "oilcard_no", card.getString("card_no"), "oilcard_type", card.getIntValue("type"),
                "repay_total_num", period, "repay_paid_num", 0, "next_repay_time", "", "next_repay_amount", per,
                "repay_paid_amount", 0, "fee", fee, "need_repay_amount", buy, "coupon_amount", couponAmount, "pay_time", "",
                "prj_id", prj.getString("id"), "oilcard_id", card.getString("id"), "coupon_id", r.p("coupon_id"), "period_amount", per);
        u.orders.get(OIL).add(0, order);
        return buyResult(order, channel, prj.getString("title"));
    }

    private Object buyRescue(StubServer.Req r, User u) {
        JSONObject g = goods(r.p("goods_id"));
        need(g.getLongValue("price") > 0, "该套餐请致电客服购买");
        JSONObject channel = channel(r);
        String carNumber = r.p("car_number").toUpperCase();
        need(!carNumber.isEmpty(), "请填写车牌号码");
        need(!r.p("user_name").isEmpty() && r.p("mobile").matches(MOBILE), "请填写联系人和正确的手机号码");
        putGiven(saveCar(u, carNumber), r, "car_code", "car_engine", "user_name", "mobile", "brand_id", "type_id");
        JSONObject order = o("id", nextId(), "status", 0, "status_text", statusText(RESCUE, 0), "time", now(),
                "goods_id", g.getString("id"), "goods_name", g.getString("title"), "car_number", carNumber,
                "pay_amount", g.getLongValue("price"), "pay_time", "", "is_actived", 0, "expired_time", "",
                "refund_amount", 0, "active_days", g.getIntValue("active_days"), "tel", mCatalog.getJSONObject("rescue").getString("phone"));
        u.orders.get(RESCUE).add(0, order);
        return buyResult(order, channel, g.getString("title"));
    }

    private Object buyViolation(StubServer.Req r, User u) {
        JSONObject car = find(u.cars, "id", r.p("car_id"));
        need(car != null, "车辆不存在");
        JSONObject channel = channel(r);
        List<String> ids = Arrays.asList(r.p("ids").split(","));
        long amount = 0, fee = 0;
        int n = 0;
        for (JSONObject rec : records(car)) {
            if (ids.contains(rec.getString("id"))) {
                need(rec.getIntValue("can_process") == 1, "该违章暂不支持代缴");
                need(rec.getIntValue("pay_status") == 0, "该违章已经支付过，不能重复支付");
                amount += rec.getLongValue("amount");
                fee += rec.getLongValue("fee");
                n++;
            }
        }
        need(n > 0 && n == ids.size(), "请选择至少一条违章");
        if (car.getString("driving_license_img").isEmpty() || car.getString("vehicle_license_img").isEmpty()) {
            throw new Fail(-2010, "需要上传证件");
        }
        JSONObject order = o("id", nextId(), "status", 0, "status_text", statusText(VIOLATION, 0), "time", now(),
                "car_id", car.getString("id"), "car_number", car.getString("car_number"), "ids", r.p("ids"),
                "amount", amount, "fee", fee, "pay_amount", amount + fee, "pay_time", "", "refund_amount", 0);
        u.orders.get(VIOLATION).add(0, order);
        return buyResult(order, channel, "违章代缴");
    }

    private Object buyResult(JSONObject order, JSONObject channel, String subject) {
        String params = channel.getIntValue("recharge_type") != 1 ? "" : "out_trade_no=\"" + order.getString("id")
                + "\"&subject=\"" + subject + "\"&total_fee=\"" + yuan(order.getLongValue("pay_amount")) + "\"";
        return o("order_id", order.getString("id"), "params", params);
    }

    private static String statusText(int kind, int status) {
        String[] texts = {"待支付", kind == OIL ? "充值中" : kind == RESCUE ? "已支付" : "办理中", "", "", "已退款", "已完成", "部分退款"};
        return texts[status];
    }

    private JSONObject order(User u, int kind, String id) {
        JSONObject order = find(u.orders.get(kind), "id", id);
        need(order != null, "订单不存在");
        return order;
    }

    private JSONObject rescueView(JSONObject order) {
        if (order.getIntValue("status") == 1) {
            LocalDate active = LocalDate.parse(order.getString("pay_time").substring(0, 10)).plusDays(order.getIntValue("active_days"));
            order.put("is_actived", LocalDate.now().isBefore(active) ? 0 : 1);
            order.put("expired_time", active.plusDays(mCatalog.getJSONObject("rescue").getIntValue("valid_days") - 1).toString());
        }
        return order;
    }

    private void markPaid(User u, int kind, JSONObject order) {
        order.put("status", 1);
        order.put("status_text", statusText(kind, 1));
        order.put("pay_time", now());
        if (kind == OIL) {
            long per = order.getLongValue("period_amount");
            boolean more = order.getIntValue("repay_total_num") > 1;
            order.put("repay_paid_num", 1);
            order.put("repay_paid_amount", per);
            order.put("need_repay_amount", order.getLongValue("amount") - per);
            order.put("next_repay_time", more ? LocalDate.now().plusMonths(1).toString() : "");
            order.put("next_repay_amount", more ? per : 0);
            JSONObject c = find(u.coupons, "id", order.getString("coupon_id"));
            if (c != null) {
                c.put("status", 1);
            }
        } else if (kind == VIOLATION) {
            List<String> ids = Arrays.asList(order.getString("ids").split(","));
            for (JSONObject rec : mRecords.get(order.getString("car_id"))) {
                if (ids.contains(rec.getString("id"))) {
                    rec.put("pay_status", 1);
                }
            }
        }
    }

    /** The web cashier: GET shows the order, confirm marks it paid; both end at the app's callback_app URL. */
    private StubServer.Res cashier(StubServer.Req r) {
        if (r.path.contains("callback_app")) {
            String msg = r.p("msg");
            return html("支付结果", "<p>" + esc(msg.isEmpty() ? "支付完成" : msg) + "</p>");
        }
        int kind = toInt(r.p("object_type"), -1);
        String id = r.p("order_id");
        User owner = null;
        JSONObject order = null;
        for (User u : mUsers.values()) {
            if (order == null && kind >= 0 && kind <= 2) {
                order = find(u.orders.get(kind), "id", id);
                owner = u;
            }
        }
        if (order == null) {
            return redirect(CALLBACK + "?msg=" + enc("订单不存在"));
        }
        // No money moves here: a plain form post to the confirm path marks an unpaid order paid
        // through markPaid. Repeating it for an order that is already paid only redirects to the
        // callback again.
        if (r.path.endsWith("/pay/confirm")) {
            if (order.getIntValue("status") == 0) {
                markPaid(owner, kind, order);
                StubServer.log("Order " + id + " paid");
            }
            return redirect(CALLBACK + "?id=" + id);
        }
        if (order.getIntValue("status") != 0) {
            return redirect(CALLBACK + "?id=" + id);
        }
        JSONObject channel = find(mCatalog.getJSONArray("channels"), "recharge_type", r.p("recharge_type"));
        return html("收银台", "<p>订单号：" + esc(id) + "</p><p>支付金额：¥" + yuan(order.getLongValue("pay_amount")) + "</p>"
                + "<p>支付方式：" + esc(channel == null ? "网银支付" : channel.getString("name")) + "</p>"
                + "<form method=\"post\" action=\"/user/recharge/pay/confirm\">"
                + "<input type=\"hidden\" name=\"order_id\" value=\"" + esc(id) + "\">"
                + "<input type=\"hidden\" name=\"object_type\" value=\"" + kind + "\">"
                + "<button type=\"submit\">确认支付</button></form>"
                + "<p><a href=\"" + CALLBACK + "?msg=" + enc("支付已取消") + "\">取消支付</a></p>");
    }

    // ---- violations

    private Object query(StubServer.Req r, User u) {
        String number = r.p("car_number").toUpperCase();
        need(number.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}"), "请输入正确的车牌号码");
        JSONObject car = saveCar(u, number);
        putGiven(car, r, "province", "city", "car_code", "car_engine");
        car.put("query_time", now());
        u.lastCarId = car.getString("id");
        return o("car_id", car.getString("id"), "records", records(car));
    }

    /** The car's violation records, looked up once per car (the same car number always gives the same records). */
    private List<JSONObject> records(JSONObject car) {
        List<JSONObject> recs = mRecords.get(car.getString("id"));
        if (recs == null) {
            recs = new ArrayList<>();
            JSONArray kinds = mCatalog.getJSONArray("violations");
            // No real traffic records are looked up. The car number's hash seeds the generator,
            // which makes up the count (0 to 3), the kinds and the times. Once the list is stored
            // in mRecords under the car id, later calls return that same list.
            Random random = new Random(car.getString("car_number").hashCode());
            int n = random.nextInt(4);
            int first = random.nextInt(kinds.size());
            for (int i = 0; i < n; i++) {
                JSONObject k = kinds.getJSONObject((first + i) % kinds.size());
                String time = LocalDateTime.now().minusDays(1 + random.nextInt(180)).withHour(7 + random.nextInt(14))
                        .withMinute(random.nextInt(60)).withSecond(0).format(TIME);
                recs.add(o("id", nextId(), "reason", k.getString("reason"),
                        "location", k.getString("location").replace("{city}", car.getString("city")), "time", time,
                        "amount", k.getLongValue("amount"), "credit", k.getIntValue("credit"), "fee", k.getLongValue("fee"),
                        "pay_status", 0, "can_process", k.getIntValue("can_process")));
            }
            Collections.sort(recs, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return b.getString("time").compareTo(a.getString("time"));
                }
            });
            mRecords.put(car.getString("id"), recs);
        }
        return recs;
    }

    private Object violationHome(StubServer.Req r, User u) {
        JSONObject home = copy(mCatalog.getJSONObject("violation_home"));
        home.put("is_login", u == null ? 0 : 1);
        home.put("has_violation_info", 0);
        JSONObject car = u == null ? null : find(u.cars, "id", r.p("car_id").isEmpty() ? u.lastCarId : r.p("car_id"));
        if (car != null && !car.getString("query_time").isEmpty()) {
            int count = 0, credit = 0;
            long amount = 0;
            for (JSONObject rec : records(car)) {
                if (rec.getIntValue("pay_status") == 0) {
                    count++;
                    credit += rec.getIntValue("credit");
                    amount += rec.getLongValue("amount");
                }
            }
            home.putAll(o("has_violation_info", 1, "car_id", car.getString("id"), "car_number", car.getString("car_number"),
                    "query_time", car.getString("query_time"), "violation_total_count", count,
                    "violation_total_amount", amount, "violation_total_credit", credit));
        }
        return home;
    }

    // ---- helpers

    private String nextId() {
        return String.valueOf(++mSeq);
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static JSONObject o(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static JSONObject copy(JSONObject src) {
        JSONObject o = new JSONObject(true);
        o.putAll(src);
        return o;
    }

    private static JSONObject find(List<?> list, String key, Object value) {
        for (Object x : list) {
            JSONObject j = (JSONObject) x;
            if (value != null && String.valueOf(value).equals(j.getString(key))) {
                return j;
            }
        }
        return null;
    }

    private static void need(boolean ok, String message) {
        if (!ok) {
            throw new Fail(0, message);
        }
    }

    private static JSONObject page(StubServer.Req r, List<JSONObject> all) {
        int page = Math.max(1, toInt(r.p("page"), 1));
        int size = toInt(r.p("size"), 20);
        size = size <= 0 ? 20 : size;
        int from = (int) Math.min(all.size(), (long) (page - 1) * size);
        int to = Math.min(all.size(), from + size);
        return o("total", all.size(), "items", new JSONArray(new ArrayList<Object>(all.subList(from, to))));
    }

    private static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static double toDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String yuan(long fen) {
        return String.format("%.2f", fen / 100.0);
    }

    private static String hash(String salt, String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static StubServer.Res json(int code, String message, Object data) {
        String body = JSON.toJSONString(o("code", code, "message", message, "data", data),
                SerializerFeature.DisableCircularReferenceDetect);
        return new StubServer.Res("application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static StubServer.Res html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
        return new StubServer.Res("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static StubServer.Res redirect(String location) {
        StubServer.Res res = new StubServer.Res(null, null);
        res.status = 302;
        res.location = location;
        return res;
    }

    private static StubServer.Res notFound() {
        StubServer.Res res = new StubServer.Res("text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
        res.status = 404;
        return res;
    }
}
