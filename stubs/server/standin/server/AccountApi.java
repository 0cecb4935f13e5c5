/* Stand-in for the account API of the Korean account SDK (com.elvano.sdk.gtarcade.ko), answered under
   H.URL_V5 (runs point it at "http://127.0.0.1:<port>/sdk/"). Accounts, sessions, captchas and the codes it
   "sends" by e-mail or SMS live in memory; signatures are checked with the stand-in app's key (APP_ID /
   APP_KEY) or with the session key the login handed out. Replies {"status":int,"desc":str,"data":...}. */
package standin.server;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public final class AccountApi {
    public static final String BASE = "/sdk/";
    /** The stand-in game: the app_id and app key a game passes in its GameConfig. */
    public static final String APP_ID = "1001";
    public static final String APP_KEY = "standin-app-key";
    /** The config's loginViewType ("2" = login screen B). */
    public static volatile String loginViewType = "1";

    /** What the stand-in sent out of band: the last code per e-mail or phone, the account names found. */
    public static final Map<String, String> SENT_CODES = new ConcurrentHashMap<>();
    public static final Map<String, String> SENT_NAMES = new ConcurrentHashMap<>();
    /** Bound address -> the player's answer to event notices ("promo", "1" = agreed). */
    public static final Map<String, String> NOTICES = new ConcurrentHashMap<>();
    /** Captcha key -> its digits. */
    public static final Map<String, String> CAPTCHAS = new ConcurrentHashMap<>();

    static final class Acc {
        String uuid, username, password, email, phone;
        int type; // 0 guest, 1 own account, 2 facebook, 4 google
        final Map<String, String> openIds = new LinkedHashMap<>(); // open_name -> open_id
        int failures;
        boolean closing; // closed on the centre page: the next password login withdraws it
    }

    static final class Sess {
        String id, key, uuid;
        int sequence;
    }

    static final Map<String, Acc> ACCOUNTS = new ConcurrentHashMap<>(); // by uuid
    static final Map<String, Sess> SESSIONS = new ConcurrentHashMap<>();
    static final Map<String, String> TOKENS = new ConcurrentHashMap<>(); // email/sms token -> address
    static final Map<String, String> RESET_TOKENS = new ConcurrentHashMap<>(); // reset token -> username
    static final java.util.Set<String> FAILED_DEVICES = ConcurrentHashMap.newKeySet();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final java.util.concurrent.atomic.AtomicLong NEXT_UUID = new java.util.concurrent.atomic.AtomicLong(100000000L);

    private AccountApi() {
    }

    /** Forgets every account, session, captcha and sent code (a test's fresh start). */
    public static void reset() {
        ACCOUNTS.clear();
        SESSIONS.clear();
        TOKENS.clear();
        RESET_TOKENS.clear();
        FAILED_DEVICES.clear();
        CAPTCHAS.clear();
        SENT_CODES.clear();
        SENT_NAMES.clear();
        NOTICES.clear();
        loginViewType = "1";
    }

    /** An own account as if registered earlier, with the e-mail and/or phone it has bound; returns its uuid. */
    public static String addAccount(String username, String password, String... bound) {
        Acc a = newAccount(1);
        a.username = username;
        a.password = md5(password);
        for (String address : bound) {
            if (address.contains("@")) a.email = address;
            else a.phone = address;
        }
        return a.uuid;
    }

    static void install() {
        post("v5/config", c -> ok(config(c)));
        post("v6/register", AccountApi::register);
        post("v6/login", AccountApi::login);
        post("v6/tLogin", AccountApi::guestLogin);
        post("v6/otherAuth", AccountApi::otherAuth);
        BackEnd.route(BASE + "v6/verify", AccountApi::verify);
        post("v5/logout", c -> SESSIONS.remove(String.valueOf(c.param("sessionId"))) == null ? fail(10, "invalid session") : ok(null));
        BackEnd.route(BASE + "v5/showCaptcha", c -> captcha(newToken()));
        BackEnd.route(BASE + "v5/refreshCaptcha", c -> captcha(c.param("captcha_key")));
        post("v5/checkAccount", c -> {
            Acc a = byName(c.param("username"));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("exist", a == null ? 0 : 1);
            d.put("mobile", a == null || a.phone == null ? "" : a.phone);
            d.put("isBind", a != null && (a.email != null || a.phone != null) ? 1 : 0);
            d.put("isMobile", a != null && a.phone != null ? 1 : 0);
            return ok(d);
        });
        signedBySession("v5/changeAccount", (c, s, a) -> {
            if (!a.uuid.equals(c.param("uuid")) || a.type != 0) return fail(309, "not a guest account");
            if (byName(c.param("username")) != null) return fail(101, "account exists");
            a.username = c.param("username");
            a.password = c.param("password");
            a.type = 1;
            return ok(null);
        });
        signedBySession("v5/otherAccountUpgrade", (c, s, a) -> {
            if (!a.uuid.equals(c.param("uuid")) || a.type != 0) return fail(309, "not a guest account");
            String openId = checkedOpenId(c);
            if (openId == null) return fail(10, "invalid token");
            if (byOpenId(c.param("open_name"), openId) != null) return fail(308, "already bound to an account");
            a.type = "facebook".equals(c.param("open_name")) ? 2 : 4;
            a.openIds.put(c.param("open_name"), openId);
            return ok(null);
        });
        signedBySession("v5/socialBind", (c, s, a) -> {
            String openId = checkedOpenId(c);
            if (openId == null) return fail(10, "invalid token");
            if (a.openIds.containsKey(c.param("open_name"))) return fail(310, "already bound");
            if (byOpenId(c.param("open_name"), openId) != null) return fail(308, "bound to another account");
            a.openIds.put(c.param("open_name"), openId);
            return ok(null);
        });
        post("v5/getAllUserType", c -> {
            Sess s = SESSIONS.get(String.valueOf(c.param("session_id")));
            if (s == null) return fail(10, "invalid session");
            Acc a = ACCOUNTS.get(s.uuid);
            List<String> types = new ArrayList<>();
            if (a.type == 0 || a.type == 1) types.add(String.valueOf(a.type));
            if (a.openIds.containsKey("facebook")) types.add("2");
            if (a.openIds.containsKey("googlenew")) types.add("4");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("result", String.join(",", types));
            return ok(d);
        });
        post("v5/chkBind", c -> byAddress(c.param("secure")) == null ? fail(311, "not bound") : ok(null));
        post("v5/sendEmailCodeVerify", c -> token("email_token", c.param("email"), null));
        post("v5/sendSmsCodeVerify", c -> token("sms_token", c.param("mobile"), "sms_session_id"));
        post("v5/sendEmailCode", c -> sendCode(c, c.param("email"), c.param("email_token"), null));
        post("v5/sendSmsCode", c -> sendCode(c, c.param("mobile"), c.param("sms_token"), "sms_session_id"));
        signedBySession("v5/bindEmail", (c, s, a) -> bind(c, a, c.param("email"), true));
        signedBySession("v5/bindPhone", (c, s, a) -> bind(c, a, c.param("phone"), false));
        post("v5/findUserByEmail", c -> findUser(c.param("email"), c.param("code")));
        post("v5/findUserByPhone", c -> findUser(c.param("phone"), c.param("code")));
        post("v5/chkResetEmailCode", c -> resetToken(c.param("email"), c.param("code"), c.param("username")));
        post("v5/chkResetSmsCode", c -> resetToken(c.param("phone"), c.param("code"), c.param("username")));
        post("v5/getBind", c -> bindState(byName(c.param("username"))));
        post("v5/getBindByAccount", c -> bindState(ACCOUNTS.get(String.valueOf(c.param("account")))));
        post("v5/resetPwd", c -> {
            String name = RESET_TOKENS.get(String.valueOf(c.param("reset_token")));
            Acc a = byName(c.param("username"));
            if (a == null || !a.username.equals(name)) return fail(10, "invalid reset token");
            if (!String.valueOf(c.param("password")).equals(c.param("password_re"))) return fail(2, "passwords differ");
            RESET_TOKENS.remove(c.param("reset_token"));
            a.password = c.param("password");
            a.failures = 0;
            return ok(null);
        });
        BackEnd.route(BASE + "page/", c -> {
            // the centre page's close action marks the account of the page's session as closing
            Sess s = SESSIONS.get(String.valueOf(c.param("sessionId")));
            if (c.path().endsWith("/center") && "1".equals(c.param("close")) && s != null) ACCOUNTS.get(s.uuid).closing = true;
            return Reply.text("page " + c.path());
        });
    }

    // ---- login and registration

    private static Reply register(Call c) {
        if ("6".equals(c.param("type"))) {
            Acc a = newAccount(0);
            a.username = "guest" + a.uuid;
            a.password = newToken().substring(0, 16);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("username", a.username);
            d.put("password", a.password);
            return ok(d);
        }
        String name = c.param("username");
        if (name == null || c.param("password") == null) return fail(2, "missing parameter");
        String device = String.valueOf(c.param("device_id"));
        // after a failed attempt the device must solve a captcha
        if (FAILED_DEVICES.contains(device) && !captchaSolved(c)) return fail(16, "captcha required");
        if (byName(name) != null) {
            FAILED_DEVICES.add(device);
            return fail(101, "account exists");
        }
        FAILED_DEVICES.remove(device);
        Acc a = newAccount(1);
        a.username = name;
        a.password = c.param("password");
        return ok(session(a));
    }

    private static Reply login(Call c) {
        Acc a = byName(c.param("username"));
        if (a == null || a.type != 1) return fail(201, "account does not exist");
        // after two wrong passwords every attempt needs a captcha
        if (a.failures >= 2 && !captchaSolved(c)) return fail(15, "captcha required");
        if (!a.password.equals(c.param("password"))) {
            a.failures++;
            return fail(105, "wrong password");
        }
        Map<String, Object> session = session(a);
        if (a.closing) session.put("isResetLock", "1");
        a.failures = 0;
        a.closing = false;
        return ok(session);
    }

    private static Reply guestLogin(Call c) {
        Acc a = byName(c.param("username"));
        if (a == null) return fail(201, "account does not exist");
        if (a.type != 0) return fail(309, "account type error");
        if (!a.password.equals(c.param("password"))) return fail(105, "wrong password");
        return ok(session(a));
    }

    private static Reply otherAuth(Call c) {
        String openId = checkedOpenId(c);
        if (openId == null) return fail(10, "invalid token");
        String openName = c.param("open_name");
        Acc a = byOpenId(openName, openId);
        if (a == null) {
            a = newAccount("facebook".equals(openName) ? 2 : 4);
            a.openIds.put(openName, openId);
        }
        return ok(session(a));
    }

    private static Reply verify(Call c) {
        Sess s = SESSIONS.get(String.valueOf(c.param("sessionId")));
        if (s == null) return fail(10, "invalid session");
        if (!signedWith(c, s.key)) return fail(1, "sign error");
        int sequence = toInt(c.param("sequence"));
        if (sequence <= s.sequence) return fail(10, "sequence used");
        s.sequence = sequence;
        Acc a = ACCOUNTS.get(s.uuid);
        if (a == null) return fail(201, "account does not exist");
        Map<String, Object> d = sessionData(s, a);
        return ok(d);
    }

    /** The open_id when other_ext carries the sign-in stand-in's token for it, else null. */
    static String checkedOpenId(Call c) {
        String openId = c.param("open_id");
        String ext = c.param("other_ext");
        if (openId == null || ext == null) return null;
        // the sign-in stand-ins hand out "<provider>." + hex(SHA-256("<provider>:" + id))
        String provider = "facebook".equals(c.param("open_name")) ? "facebook" : "google";
        String token = ext.replaceAll(".*\"token\"\\s*:\\s*\"([^\"]*)\".*", "$1");
        return token.equals(provider + "." + sha256(provider + ":" + openId)) ? openId : null;
    }

    // ---- codes, binding, recovery

    private static Reply token(String tokenName, String address, String sessionName) {
        if (address == null || address.isEmpty()) return fail(2, "missing parameter");
        String token = newToken();
        TOKENS.put(token, address);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put(tokenName, token);
        if (sessionName != null) d.put(sessionName, token);
        return ok(d);
    }

    private static Reply sendCode(Call c, String address, String token, String sessionName) {
        if (address == null || !address.equals(TOKENS.get(String.valueOf(token)))) return fail(10, "invalid token");
        // "3" finds an account: the address must be bound to one
        if ("3".equals(c.param("type")) && byAddress(address) == null) return fail(201, "not bound to an account");
        SENT_CODES.put(address, String.format("%06d", RANDOM.nextInt(1000000)));
        Map<String, Object> d = new LinkedHashMap<>();
        if (sessionName != null) d.put(sessionName, token);
        return ok(d);
    }

    private static boolean codeOk(String address, String code) {
        return address != null && code != null && code.equals(SENT_CODES.get(address));
    }

    private static Reply bind(Call c, Acc a, String address, boolean email) {
        if (!codeOk(address, c.param("code"))) return fail(13, "wrong code");
        if (byAddress(address) != null) return fail(308, "already bound");
        if (email) a.email = address;
        else a.phone = address;
        NOTICES.put(address, String.valueOf(c.param("promo")));
        SENT_CODES.remove(address);
        return ok(null);
    }

    private static Reply findUser(String address, String code) {
        if (!codeOk(address, code)) return fail(13, "wrong code");
        Acc a = byAddress(address);
        if (a == null) return fail(201, "not bound to an account");
        SENT_NAMES.put(address, a.username);
        SENT_CODES.remove(address);
        return ok(new LinkedHashMap<>());
    }

    private static Reply resetToken(String address, String code, String username) {
        Acc a = byName(username);
        if (a == null) return fail(201, "account does not exist");
        if (!address.equals(a.email) && !address.equals(a.phone)) return fail(311, "not bound");
        if (!codeOk(address, code)) return fail(13, "wrong code");
        SENT_CODES.remove(address);
        String token = newToken();
        RESET_TOKENS.put(token, a.username);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("reset_token", token);
        return ok(d);
    }

    private static Reply bindState(Acc a) {
        if (a == null) return fail(201, "account does not exist");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("bind_email", a.email == null ? 0 : 1);
        d.put("bind_phone", a.phone == null ? 0 : 1);
        return ok(d);
    }

    // ---- captcha

    private static Reply captcha(String key) {
        if (key == null || key.isEmpty()) return Reply.status(400, "Bad Request");
        String digits = String.format("%04d", RANDOM.nextInt(10000));
        CAPTCHAS.put(key, digits);
        return Reply.bytes("image/png", png(digits)).header("captcha_key", key);
    }

    /** The digits drawn dark on light grey. */
    private static byte[] png(String digits) {
        try {
            System.setProperty("java.awt.headless", "true");
            BufferedImage image = new BufferedImage(60, 36, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.LIGHT_GRAY);
            g.fillRect(0, 0, 60, 36);
            g.setColor(Color.DARK_GRAY);
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 20));
            g.drawString(digits, 6, 26);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean captchaSolved(Call c) {
        String key = c.param("captcha_key");
        String digits = key == null ? null : CAPTCHAS.remove(key);
        return digits != null && digits.equals(c.param("captcha"));
    }

    // ---- config

    private static List<Map<String, Object>> config(Call c) {
        String pages = "http://" + c.header("Host") + BASE + "page/";
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(item("forgotpwdUrl", pages + "forgotpwd", "", 1, 0));
        list.add(item("contractUrl", pages + "contract", "", 1, 0));
        list.add(item("supportUrl", pages + "support", "", 1, 0));
        list.add(item("refundSupportUrl", pages + "refundSupport", "", 1, 0));
        list.add(item("H5UserHome", pages + "kr/center", "", 1, 0));
        list.add(item("supportEmail", "support@standin.example", "", 1, 0));
        list.add(item("loginViewType", loginViewType, "", 1, 0));
        list.add(item("koUserContract", pages + "user", "Terms of service", 1, 1));
        list.add(item("koPersonalInfoContract", pages + "personal", "Personal data policy", 1, 1));
        list.add(item("koMGamePlayContract", pages + "mgame", "Game operation policy", 1, 1));
        list.add(item("koAdContract", pages + "ad", "Advertising notices", 1, 0));
        list.add(item("payPrivacyContract", pages + "payPrivacy", "Refund policy", 1, 0));
        return list;
    }

    private static Map<String, Object> item(String key, String value, String name, int show, int required) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("key", key);
        m.put("value", value);
        m.put("name", name);
        m.put("show", show);
        m.put("required", required);
        return m;
    }

    // ---- helpers

    interface SessionRoute {
        Reply handle(Call c, Sess s, Acc a) throws Exception;
    }

    /** A POST signed with the app key. */
    private static void post(String path, Route r) {
        BackEnd.route(BASE + path, c -> signedWith(c, APP_KEY) ? r.handle(c) : fail(1, "sign error"));
    }

    /** A POST signed with the key of the session it names (sessionId and sequence). */
    private static void signedBySession(String path, SessionRoute r) {
        BackEnd.route(BASE + path, c -> {
            Sess s = SESSIONS.get(String.valueOf(c.param("sessionId")));
            if (s == null) return fail(10, "invalid session");
            if (!signedWith(c, s.key)) return fail(1, "sign error");
            Acc a = ACCOUNTS.get(s.uuid);
            return a == null ? fail(201, "account does not exist") : r.handle(c, s, a);
        });
    }

    /** md5 of the parameters but sign, sorted as "k=v" joined by "&", followed by the key. */
    static boolean signedWith(Call c, String key) {
        List<String> pairs = new ArrayList<>();
        String sign = null;
        for (String pair : c.text().split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq)), v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (k.equals("sign")) sign = v;
            else if (!k.isEmpty()) pairs.add("&" + k + "=" + v);
        }
        if (sign == null || pairs.isEmpty() || !APP_ID.equals(c.param("app_id"))) return false;
        Collections.sort(pairs);
        return sign.equals(md5(String.join("", pairs).substring(1) + key));
    }

    private static Acc newAccount(int type) {
        Acc a = new Acc();
        a.uuid = String.valueOf(NEXT_UUID.incrementAndGet());
        a.type = type;
        ACCOUNTS.put(a.uuid, a);
        return a;
    }

    private static Map<String, Object> session(Acc a) {
        // one session per account: a new login ends the earlier one
        SESSIONS.values().removeIf(s -> s.uuid.equals(a.uuid));
        Sess s = new Sess();
        s.id = newToken();
        s.key = newToken();
        s.uuid = a.uuid;
        s.sequence = RANDOM.nextInt(100);
        SESSIONS.put(s.id, s);
        Map<String, Object> d = sessionData(s, a);
        d.put("sessionKey", s.key);
        return d;
    }

    private static Map<String, Object> sessionData(Sess s, Acc a) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("uuid", a.uuid);
        d.put("sessionId", s.id);
        d.put("sequence", s.sequence);
        d.put("token", md5(s.id + a.uuid + s.sequence));
        d.put("loginTs", String.valueOf(System.currentTimeMillis() / 1000));
        d.put("isResetLock", "0");
        Map<String, Object> action = new LinkedHashMap<>();
        action.put("showUpgrade", 0);
        d.put("action", action);
        d.put("refundOrders", new ArrayList<>());
        return d;
    }

    private static Acc byName(String name) {
        if (name == null) return null;
        for (Acc a : ACCOUNTS.values()) if (name.equals(a.username) && a.type <= 1) return a;
        return null;
    }

    private static Acc byOpenId(String openName, String openId) {
        for (Acc a : ACCOUNTS.values()) if (openId.equals(a.openIds.get(openName))) return a;
        return null;
    }

    private static Acc byAddress(String address) {
        if (address == null) return null;
        for (Acc a : ACCOUNTS.values()) if (address.equals(a.email) || address.equals(a.phone)) return a;
        return null;
    }

    private static Reply ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 0);
        m.put("desc", "success");
        if (data != null) m.put("data", data);
        return Reply.json(m);
    }

    private static Reply fail(int status, String desc) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("desc", desc);
        return Reply.json(m);
    }

    private static String newToken() {
        return new BigInteger(128, RANDOM).toString(16);
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return -1;
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    static String sha256(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
