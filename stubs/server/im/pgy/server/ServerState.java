package im.pgy.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the server's data and rules: everything the app's HTTP aliases read or change is
 * kept here in memory (users, tokens, SMS codes, cards, replies, tags, subscriptions, spreads,
 * notices, settings, reports, version, config, stats, push tokens) and every reply is built from
 * it. One instance per server; all methods are synchronized on it.
 *
 * <p>Replies follow what the app's parsers read: the result code under "r" at the root, the
 * payload at the root or, for the aliases whose parser decodes first, under "data". The app's
 * card, content, group, reply and profile mappers read several values under the blank key "" (as
 * the app's source has it); each such object also carries, under "", the one value that lets the
 * app keep it (a card's contents, a content's type, a group's tags, a reply's and a profile's
 * name), next to the named keys.
 */
public final class ServerState {

    // Result codes the app tells apart.
    public static final int OK = 0;
    public static final int FAILURE = 1;
    public static final int PARAMETER_ERROR = 5;
    public static final int NO_PERMISSION = 8;
    public static final int LOGIN_BLOCKED = 11;
    public static final int TOKEN_INVALID = 22;
    public static final int REFRESH_TOKEN_INVALID = 23;
    public static final int CODE_FORMAT_ERROR = 101;
    /** sms/sc: no more codes for the number for now (the app's 102). */
    public static final int CODE_SENDS_USED_UP = 102;
    public static final int CODE_TOO_MANY = 104;
    public static final int USER_NOT_FOUND = 2001;
    public static final int BAD_NICKNAME = 2002;
    public static final int BAD_PHONE = 2005;
    public static final int BAD_COUNTRY_CODE = 2006;
    public static final int WRONG_CODE = 2009;
    public static final int PHONE_REGISTERED = 2012;
    public static final int DEVICE_REGISTERED = 2031;
    public static final int CARD_NOT_FOUND = 30002;
    public static final int REFUSED = 30013;

    /** Upgrade states sent under "sts" by sys/cver. */
    public static final int NO_UPGRADE = 0;
    public static final int COULD_UPGRADE = 1;
    public static final int MUST_UPGRADE = 2;

    /** The app's auth actions (AuthCommands.AuthAction). */
    public static final int ACTION_REGISTER = 1;
    public static final int ACTION_LOGIN = 2;

    static final long TOKEN_LIFETIME_MS = 7L * 24 * 3600 * 1000;
    static final long CODE_LIFETIME_MS = 5L * 60 * 1000;
    static final long VERIFIED_LIFETIME_MS = 10L * 60 * 1000;
    static final int MAX_CODE_SENDS = 5;
    static final int MAX_CODE_TRIES = 5;
    static final int DEFAULT_PAGE = 20;

    public static final class User {
        public final long id;
        public String countryCode;
        public String phone;
        public String nickname;
        public String avatar;
        /** The id a third-party platform gave the account (usr/tlg), or null. */
        public String thirdId;
        public boolean guest;
        public String device;
        public long bannedUntil;
        public String pushToken;
        public Integer pushType;
        public final Map<String, Object> settings = new LinkedHashMap<String, Object>();

        User(long id) {
            this.id = id;
            settings.put("en", Boolean.TRUE);
            settings.put("es", Boolean.TRUE);
            settings.put("ev", Boolean.TRUE);
            settings.put("ecrdn", Boolean.TRUE);
            settings.put("ecrdrn", Boolean.TRUE);
        }
    }

    public static final class Session {
        public final User user;
        public final String token;
        public final String refreshToken;
        public final long expires;

        Session(User user, String token, String refreshToken, long expires) {
            this.user = user;
            this.token = token;
            this.refreshToken = refreshToken;
            this.expires = expires;
        }
    }

    static final class SmsCode {
        String code;
        long sentAt;
        int sends;
        int tries;
    }

    public static final class Card {
        public final long id;
        public final long authorId;
        public final long createdAt;
        public final String hash;
        public String uuid;
        public Double lat;
        public Double lng;
        public String country;
        public String province;
        public String city;
        public String district;
        public List<Object> contents = new ArrayList<Object>();
        public List<Long> categoryIds = new ArrayList<Long>();
        public boolean deleted;

        Card(long id, long authorId, long createdAt, String hash) {
            this.id = id;
            this.authorId = authorId;
            this.createdAt = createdAt;
            this.hash = hash;
        }
    }

    public static final class Reply {
        public final long id;
        public final long cardId;
        public final long authorId;
        public final Long parentId;
        public final String text;
        public final long createdAt;
        public final String uuid;
        public boolean deleted;

        Reply(long id, long cardId, long authorId, Long parentId, String text, long createdAt, String uuid) {
            this.id = id;
            this.cardId = cardId;
            this.authorId = authorId;
            this.parentId = parentId;
            this.text = text;
            this.createdAt = createdAt;
            this.uuid = uuid;
        }
    }

    public static final class Notice {
        public final long id;
        public final long userId;
        public final int type;
        public final long cardId;
        public final long replyId;
        public final long time;
        public boolean read;

        Notice(long id, long userId, int type, long cardId, long replyId, long time) {
            this.id = id;
            this.userId = userId;
            this.type = type;
            this.cardId = cardId;
            this.replyId = replyId;
            this.time = time;
        }
    }

    static final class Mark {
        final long cardId;
        final long time;
        final boolean on;

        Mark(long cardId, long time, boolean on) {
            this.cardId = cardId;
            this.time = time;
            this.on = on;
        }
    }

    public static final class Category {
        public final long id;
        public final String name;
        public final long groupId;

        Category(long id, String name, long groupId) {
            this.id = id;
            this.name = name;
            this.groupId = groupId;
        }
    }

    public static final class Group {
        public final long id;
        public final String name;
        public final boolean fixed;

        Group(long id, String name, boolean fixed) {
            this.id = id;
            this.name = name;
            this.fixed = fixed;
        }
    }

    /** A published app version and the file that sys/cver names for it. */
    public static final class Version {
        public final String name;
        public final String minimum;
        public final String message;
        public final String fileName;
        public final byte[] file;
        public final long time;

        Version(String name, String minimum, String message, String fileName, byte[] file, long time) {
            this.name = name;
            this.minimum = minimum;
            this.message = message;
            this.fileName = fileName;
            this.file = file;
            this.time = time;
        }
    }

    /** A parsed request: the alias, the form fields, the JSON under "data" and the caller. */
    public static final class Call {
        public final String alias;
        public final Map<String, String> form;
        public final Map<String, Object> data;
        public final String remoteAddress;

        public Call(String alias, Map<String, String> form, Map<String, Object> data, String remoteAddress) {
            this.alias = alias;
            this.form = form;
            this.data = data;
            this.remoteAddress = remoteAddress;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private long nextUserId = 10001;
    private long nextCardId = 1001;
    private long nextReplyId = 1;
    private long nextNoticeId = 1;
    private long nextCategoryId = 1;
    private long nextGroupId = 1;

    private final Map<Long, User> users = new LinkedHashMap<Long, User>();
    private final Map<String, Session> sessions = new HashMap<String, Session>();
    private final Map<String, Session> refreshSessions = new HashMap<String, Session>();
    private final Map<String, SmsCode> smsCodes = new HashMap<String, SmsCode>();
    private final Map<String, Long> verifiedPhones = new HashMap<String, Long>();
    private final Map<Long, Card> cards = new LinkedHashMap<Long, Card>();
    private final Map<Long, Reply> replies = new LinkedHashMap<Long, Reply>();
    private final Map<Long, List<Mark>> subscriptions = new HashMap<Long, List<Mark>>();
    private final Map<Long, List<Mark>> spreads = new HashMap<Long, List<Mark>>();
    /** Each user's blacklist: the ids of the users put on it, oldest first. */
    private final Map<Long, List<Long>> blacklists = new HashMap<Long, List<Long>>();
    private final List<Notice> notices = new ArrayList<Notice>();
    private final Map<Long, Group> groups = new LinkedHashMap<Long, Group>();
    private final Map<Long, Category> categories = new LinkedHashMap<Long, Category>();
    private final List<Map<String, Object>> reports = new ArrayList<Map<String, Object>>();
    private final List<Map<String, Object>> stats = new ArrayList<Map<String, Object>>();
    private final List<Map<String, Object>> errorReports = new ArrayList<Map<String, Object>>();
    private final List<Map<String, Object>> socketEndpoints = new ArrayList<Map<String, Object>>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private Version version;
    private int cardRefreshMinutes = 30;
    private int userCardCount = 20;
    private ServerListener listener = new ServerListener.Adapter();
    private String baseUrl = "";

    /** Where the server answers, so the URLs it hands out are absolute. */
    synchronized void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public synchronized void setListener(ServerListener listener) {
        this.listener = listener == null ? new ServerListener.Adapter() : listener;
    }

    // ----------------------------------------------------------------------------------------
    // Access for tests and for the socket side.

    public synchronized User userForToken(String token) {
        Session session = token == null ? null : sessions.get(token);
        return session == null || session.expires < System.currentTimeMillis() ? null : session.user;
    }

    public synchronized User findUser(long id) {
        return users.get(id);
    }

    public synchronized List<User> users() {
        return new ArrayList<User>(users.values());
    }

    public synchronized List<Card> cards() {
        return new ArrayList<Card>(cards.values());
    }

    public synchronized List<Notice> noticesFor(long userId) {
        List<Notice> result = new ArrayList<Notice>();
        for (Notice notice : notices) {
            if (notice.userId == userId) {
                result.add(notice);
            }
        }
        return result;
    }

    public synchronized List<Map<String, Object>> reports() {
        return new ArrayList<Map<String, Object>>(reports);
    }

    public synchronized List<Map<String, Object>> stats() {
        return new ArrayList<Map<String, Object>>(stats);
    }

    public synchronized List<Map<String, Object>> errorReports() {
        return new ArrayList<Map<String, Object>>(errorReports);
    }

    /** The socket side registers where the app should connect (srv/gsi answers these). */
    public synchronized void addSocketEndpoint(String host, int port) {
        socketEndpoints.add(Json.object("h", host, "p", (long) port));
    }

    public synchronized Group addGroup(String name, boolean fixed) {
        Group group = new Group(nextGroupId++, name, fixed);
        groups.put(group.id, group);
        return group;
    }

    public synchronized Category addCategory(Group group, String name) {
        Category category = new Category(nextCategoryId++, name, group.id);
        categories.put(category.id, category);
        return category;
    }

    public synchronized void publishVersion(String name, String minimum, String message, String fileName, byte[] file) {
        version = new Version(name, minimum, message, fileName, file, System.currentTimeMillis());
        files.put(fileName, file);
    }

    public synchronized void setConfig(int cardRefreshMinutes, int userCardCount) {
        this.cardRefreshMinutes = cardRefreshMinutes;
        this.userCardCount = userCardCount;
    }

    /**
     * A registered user with a fresh session, as if it had registered through the app.
     */
    public synchronized Session createUser(String countryCode, String phone, String nickname) {
        User user = newUser();
        user.countryCode = countryCode;
        user.phone = phone;
        user.nickname = nickname;
        return issue(user);
    }

    /**
     * The SMS code last sent to the number, or null when none is waiting.
     */
    public synchronized String lastCode(String countryCode, String phone) {
        SmsCode sms = smsCodes.get(countryCode + "-" + phone);
        return sms == null ? null : sms.code;
    }

    /**
     * A card of the user as card/issue makes it: one image with text, 640x480.
     */
    public synchronized Card issueCard(long authorId, String imageUrl, String text) {
        Card card = new Card(nextCardId++, authorId, System.currentTimeMillis(), randomHex(8));
        card.contents.add(Json.object("tp", 3L, "purl", imageUrl, "msg", text, "w", 640L, "h", 480L,
                "piso", Boolean.FALSE, "pisd", Boolean.FALSE, "phswm", Boolean.FALSE));
        cards.put(card.id, card);
        listener.onCardIssued(card);
        return card;
    }

    /**
     * What the user's card/sprd left for the card: TRUE spread, FALSE skipped, null nothing.
     */
    public synchronized Boolean spreadOf(long userId, long cardId) {
        Mark mark = marked(spreads, userId, cardId);
        return mark == null ? null : mark.on;
    }

    public synchronized boolean isSubscribed(long userId, long cardId) {
        return marked(subscriptions, userId, cardId) != null;
    }

    /** Puts otherId on userId's blacklist (the app has no request that does). */
    public synchronized void blacklist(long userId, long otherId) {
        List<Long> list = blacklists.get(userId);
        if (list == null) {
            list = new ArrayList<Long>();
            blacklists.put(userId, list);
        }
        if (!list.contains(otherId)) {
            list.add(otherId);
        }
    }

    public synchronized List<Long> blacklistOf(long userId) {
        List<Long> list = blacklists.get(userId);
        return list == null ? new ArrayList<Long>() : new ArrayList<Long>(list);
    }

    public synchronized void banUser(long userId, long untilMillis) {
        users.get(userId).bannedUntil = untilMillis;
    }

    public synchronized void putFile(String name, byte[] bytes) {
        files.put(name, bytes);
    }

    public synchronized byte[] file(String name) {
        return files.get(name);
    }

    // ----------------------------------------------------------------------------------------
    // The aliases.

    /** Answers one alias; the map is the reply object (with "r"), or null for an unknown alias. */
    public synchronized Map<String, Object> handle(Call call) {
        String a = call.alias;
        if (a.equals("auth/cn")) return keyExchange();
        if (a.equals("auth/ct")) return checkToken(call);
        if (a.equals("auth/rt")) return refreshToken(call);
        if (a.equals("sys/cver")) return clientVersion(call);
        if (a.equals("sys/ip")) return ipInfo(call);
        if (a.equals("stats/i")) return installStats(call);
        if (a.equals("mb/udt")) return pushToken(call);
        if (a.equals("usr/lggst")) return guestLogin(call);
        if (a.equals("sms/sc")) return sendCode(call);
        if (a.equals("sms/cc")) return checkCode(call);
        if (a.equals("usr/lg")) return login(call);
        if (a.equals("usr/reg")) return register(call);
        if (a.equals("usr/tlg")) return thirdLogin(call);
        if (a.equals("usr/lo")) return logout(call);
        if (a.equals("usr/gs")) return getSettings(call);
        if (a.equals("usr/es")) return editSettings(call);
        if (a.equals("usr/gbl")) return blacklistPage(call);
        if (a.equals("usr/rbl")) return removeFromBlacklist(call);
        if (a.equals("usr/e")) return editProfile(call);
        if (a.equals("usr/i")) return userInfo(call);
        if (a.equals("srv/gsi")) return serviceInfo(call);
        if (a.equals("srv/cfl")) return connectionFailure(call);
        if (a.equals("sys/gscfg")) return systemConfig();
        if (a.equals("rpt/srtl")) return trackReport(call);
        if (a.equals("card/gcrd")) return feed(call);
        if (a.equals("card/gcrdbh")) return cardByHash(call);
        if (a.equals("card/issue")) return issueCard(call);
        if (a.equals("card/reply")) return reply(call);
        if (a.equals("card/rl")) return replyList(call);
        if (a.equals("card/dr")) return deleteReply(call);
        if (a.equals("card/dcrd")) return deleteCards(call, Collections.singletonList(call.data.get("crdid")));
        if (a.equals("card/dcrds")) return deleteCards(call, list(call.data.get("crdids")));
        if (a.equals("card/gmcrdl")) return myCards(call);
        if (a.equals("card/gmscrd")) return savedCards(call);
        if (a.equals("card/gnrs")) return noticeList(call);
        if (a.equals("card/gsl")) return spreadList(call);
        if (a.equals("card/gunrdc")) return unreadCount(call);
        if (a.equals("card/rrc")) return readNotices(call);
        if (a.equals("card/sprd")) return spread(call);
        if (a.equals("card/sub")) return subscribe(call);
        if (a.equals("card/csubs")) return unsubscribeAll(call);
        if (a.equals("crdctgry/l")) return categoryList(call);
        if (a.equals("ar/r")) return report(call);
        return null;
    }

    private static Map<String, Object> result(int code) {
        return Json.object("r", (long) code);
    }

    /** The reply for the aliases whose parser decodes first: the payload goes under "data". */
    private static Map<String, Object> enveloped(int code, Object payload) {
        Map<String, Object> reply = result(code);
        reply.put("data", payload);
        return reply;
    }

    private User caller(Call call) {
        return userForToken(string(call.data.get("tk")));
    }

    // auth/cn: the RSA-wrapped value can only be read with the matching private key, which this
    // stand-in does not hold, so the parameters cannot be used.
    private Map<String, Object> keyExchange() {
        return result(PARAMETER_ERROR);
    }

    private Map<String, Object> checkToken(Call call) {
        return result(caller(call) == null ? TOKEN_INVALID : OK);
    }

    private Map<String, Object> refreshToken(Call call) {
        Session old = refreshSessions.get(string(call.data.get("rt")));
        if (old == null) {
            return result(REFRESH_TOKEN_INVALID);
        }
        // Only the refresh token is used up: the old access token stays good until it runs out, as
        // the app refreshes right after a login while requests carrying it are still on their way.
        refreshSessions.remove(old.refreshToken);
        Session session = issue(old.user);
        return enveloped(OK, tokens(session, Json.object()));
    }

    /**
     * One page of the caller's blacklist after the cursor "csr" (how many came before); "ise" tells
     * that no more follow, "bl" holds each user's "uid", "unk" and "pt".
     */
    private Map<String, Object> blacklistPage(Call call) {
        User user = caller(call);
        if (user == null) {
            return result(TOKEN_INVALID);
        }
        List<Long> ids = blacklistOf(user.id);
        int from = call.data.containsKey("csr") ? (int) Math.max(0, number(call.data.get("csr"))) : 0;
        int to = Math.min(ids.size(), from + pageSize(call));
        List<Object> list = new ArrayList<Object>();
        for (int i = from; i < to; i++) {
            User other = users.get(ids.get(i));
            list.add(Json.object("uid", ids.get(i), "unk", other == null || other.nickname == null ? "" : other.nickname,
                    "pt", other == null || other.avatar == null ? "" : other.avatar));
        }
        Map<String, Object> reply = result(OK);
        reply.put("ise", to >= ids.size());
        reply.put("csr", (long) Math.max(from, to));
        reply.put("bl", list);
        return reply;
    }

    private Map<String, Object> removeFromBlacklist(Call call) {
        User user = caller(call);
        if (user == null) {
            return result(TOKEN_INVALID);
        }
        List<Long> list = blacklists.get(user.id);
        Object uid = call.data.get("uid");
        if (uid == null || list == null || !list.remove(Long.valueOf(number(uid)))) {
            return result(USER_NOT_FOUND);
        }
        return result(OK);
    }

    private Map<String, Object> clientVersion(Call call) {
        String current = string(call.data.get("ver"));
        Map<String, Object> reply = result(OK);
        if (version == null || current == null || compareVersions(current, version.name) >= 0) {
            reply.put("sts", (long) NO_UPGRADE);
            reply.put("nver", current);
            return reply;
        }
        boolean must = version.minimum != null && compareVersions(current, version.minimum) < 0;
        reply.put("sts", (long) (must ? MUST_UPGRADE : COULD_UPGRADE));
        reply.put("msg", version.message);
        reply.put("nver", version.name);
        reply.put("durl", baseUrl + "/file/" + version.fileName);
        reply.put("ut", version.time);
        reply.put("as", must ? "must" : "could");
        reply.put("itu", Boolean.FALSE);
        return reply;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseIntOr(x[i], 0) : 0;
            int q = i < y.length ? parseIntOr(y[i], 0) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private Map<String, Object> ipInfo(Call call) {
        Map<String, Object> reply = result(OK);
        reply.put("ip", call.remoteAddress);
        reply.put("isocc", Locale.getDefault().getCountry());
        return reply;
    }

    private Map<String, Object> installStats(Call call) {
        Map<String, Object> entry = Json.object("alias", call.alias, "uuid", call.form.get("uuid"),
                "cpt", call.form.get("cpt"), "data", call.data);
        stats.add(entry);
        return result(OK);
    }

    private Map<String, Object> pushToken(Call call) {
        User user = caller(call);
        if (user == null) {
            return result(TOKEN_INVALID);
        }
        String token = string(call.data.get("dt"));
        if (token == null || token.isEmpty()) {
            return result(PARAMETER_ERROR);
        }
        user.pushToken = token;
        user.pushType = call.data.get("tp") == null ? null : (int) number(call.data.get("tp"));
        return result(OK);
    }

    private Map<String, Object> guestLogin(Call call) {
        String device = string(call.data.get("os"));
        if (device == null || device.isEmpty()) {
            return result(PARAMETER_ERROR);
        }
        User guest = null;
        for (User user : users.values()) {
            if (device.equals(user.device)) {
                if (!user.guest) {
                    return result(DEVICE_REGISTERED);
                }
                guest = user;
            }
        }
        if (guest == null) {
            guest = newUser();
            guest.guest = true;
            guest.device = device;
        }
        return tokens(issue(guest), result(OK));
    }

    private static boolean validPhone(String countryCode, String phone) {
        return countryCode != null && countryCode.matches("\\d{1,4}") && phone != null && phone.matches("\\d{5,15}");
    }

    /** Up to 40 wide: a character up to U+00FF counts 1, any other 2 (20 CJK or 40 Latin). */
    private static boolean validNickname(String nickname) {
        if (nickname == null || nickname.trim().isEmpty()) {
            return false;
        }
        int width = 0;
        for (char c : nickname.toCharArray()) {
            width += c <= 0xff ? 1 : 2;
        }
        return width <= 40;
    }

    private static String phoneKey(Map<String, Object> data) {
        return string(data.get("cc")) + "-" + string(data.get("mid"));
    }

    private User userByPhone(Map<String, Object> data) {
        String cc = string(data.get("cc"));
        String mid = string(data.get("mid"));
        for (User user : users.values()) {
            if (!user.guest && mid != null && mid.equals(user.phone) && cc != null && cc.equals(user.countryCode)) {
                return user;
            }
        }
        return null;
    }

    private Map<String, Object> sendCode(Call call) {
        if (!validPhone(string(call.data.get("cc")), string(call.data.get("mid")))) {
            return result(BAD_PHONE);
        }
        String key = phoneKey(call.data);
        SmsCode sms = smsCodes.get(key);
        long now = System.currentTimeMillis();
        if (sms == null || now - sms.sentAt > CODE_LIFETIME_MS) {
            sms = new SmsCode();
            smsCodes.put(key, sms);
        }
        if (sms.sends >= MAX_CODE_SENDS) {
            return result(CODE_SENDS_USED_UP);
        }
        sms.code = String.format("%05d", random.nextInt(100000));
        sms.sentAt = now;
        sms.sends++;
        sms.tries = 0;
        log("SMS code for +" + string(call.data.get("cc")) + " " + string(call.data.get("mid"))
                + " (channel " + string(call.data.get("tp")) + "): " + sms.code);
        Map<String, Object> reply = result(OK);
        reply.put("hr", userByPhone(call.data) != null);
        return reply;
    }

    /** Checks a code against the last one sent to the phone; OK marks the phone as verified. */
    private int verifyCode(Map<String, Object> data, String code) {
        if (code == null || !code.matches("\\d{4,6}")) {
            return CODE_FORMAT_ERROR;
        }
        String key = phoneKey(data);
        SmsCode sms = smsCodes.get(key);
        if (sms == null || System.currentTimeMillis() - sms.sentAt > CODE_LIFETIME_MS) {
            return WRONG_CODE;
        }
        if (sms.tries >= MAX_CODE_TRIES) {
            return CODE_TOO_MANY;
        }
        if (!sms.code.equals(code)) {
            sms.tries++;
            return WRONG_CODE;
        }
        smsCodes.remove(key);
        verifiedPhones.put(key, System.currentTimeMillis());
        return OK;
    }

    private boolean isVerified(Map<String, Object> data) {
        Long at = verifiedPhones.get(phoneKey(data));
        return at != null && System.currentTimeMillis() - at <= VERIFIED_LIFETIME_MS;
    }

    private Map<String, Object> checkCode(Call call) {
        if (!validPhone(string(call.data.get("cc")), string(call.data.get("mid")))) {
            return result(BAD_PHONE);
        }
        if (number(call.data.get("tp")) == ACTION_LOGIN && userByPhone(call.data) == null) {
            return result(USER_NOT_FOUND);
        }
        return result(verifyCode(call.data, string(call.data.get("c"))));
    }

    private Map<String, Object> login(Call call) {
        if (!validPhone(string(call.data.get("cc")), string(call.data.get("mid")))) {
            return result(BAD_PHONE);
        }
        User user = userByPhone(call.data);
        if (user == null) {
            return result(USER_NOT_FOUND);
        }
        if (!isVerified(call.data)) {
            int code = verifyCode(call.data, string(call.data.get("c")));
            if (code != OK) {
                return result(code);
            }
        }
        if (user.bannedUntil > System.currentTimeMillis()) {
            return result(LOGIN_BLOCKED);
        }
        verifiedPhones.remove(phoneKey(call.data));
        bindDevice(user, string(call.data.get("os")));
        Map<String, Object> reply = tokens(issue(user), result(OK));
        reply.put("unk", user.nickname);
        if (user.avatar != null) {
            reply.put("pt", user.avatar);
        }
        reply.putAll(user.settings);
        return reply;
    }

    private void bindDevice(User user, String device) {
        if (device == null) {
            return;
        }
        for (User other : users.values()) {
            if (other != user && device.equals(other.device)) {
                other.device = null;
            }
        }
        user.device = device;
    }

    private Map<String, Object> register(Call call) {
        if (!String.valueOf(call.data.get("cc")).matches("\\d{1,4}")) {
            return result(BAD_COUNTRY_CODE);
        }
        if (!validPhone(string(call.data.get("cc")), string(call.data.get("mid")))) {
            return result(BAD_PHONE);
        }
        if (userByPhone(call.data) != null) {
            return result(PHONE_REGISTERED);
        }
        if (!isVerified(call.data)) {
            int code = verifyCode(call.data, string(call.data.get("c")));
            if (code != OK) {
                return result(code);
            }
        }
        String nickname = string(call.data.get("unk"));
        if (!validNickname(nickname)) {
            return result(BAD_NICKNAME);
        }
        verifiedPhones.remove(phoneKey(call.data));
        User user = newUser();
        user.countryCode = string(call.data.get("cc"));
        user.phone = string(call.data.get("mid"));
        user.nickname = nickname;
        user.avatar = string(call.data.get("pt"));
        bindDevice(user, string(call.data.get("os")));
        return tokens(issue(user), result(OK));
    }

    /** Logs in the account a third-party platform vouched for; its first login makes the user. */
    private Map<String, Object> thirdLogin(Call call) {
        String thirdId = string(call.data.get("acuid"));
        if (thirdId == null || thirdId.isEmpty()) {
            return result(PARAMETER_ERROR);
        }
        String nickname = string(call.data.get("unk"));
        if (!validNickname(nickname)) {
            return result(BAD_NICKNAME);
        }
        User user = null;
        for (User other : users.values()) {
            if (thirdId.equals(other.thirdId)) {
                user = other;
            }
        }
        if (user == null) {
            user = newUser();
            user.thirdId = thirdId;
            user.nickname = nickname;
            user.avatar = string(call.data.get("pt"));
        }
        if (user.bannedUntil > System.currentTimeMillis()) {
            return result(LOGIN_BLOCKED);
        }
        Map<String, Object> reply = tokens(issue(user), result(OK));
        reply.put("unk", user.nickname);
        if (user.avatar != null) {
            reply.put("pt", user.avatar);
        }
        reply.putAll(user.settings);
        return reply;
    }

    private Map<String, Object> logout(Call call) {
        String token = string(call.data.get("tk"));
        Session session = token == null ? null : sessions.get(token);
        if (session == null) {
            return result(TOKEN_INVALID);
        }
        revoke(session);
        return result(OK);
    }

    private Map<String, Object> getSettings(Call call) {
        User user = caller(call);
        if (user == null) {
            return result(TOKEN_INVALID);
        }
        Map<String, Object> reply = result(OK);
        reply.putAll(user.settings);
        return reply;
    }

    private Map<String, Object> editSettings(Call call) {
        User user = caller(call);
        if (user == null) {
            return result(TOKEN_INVALID);
        }
        for (String key : new String[]{"en", "es", "ev", "ecrdn", "ecrdrn"}) {
            if (call.data.get(key) instanceof Boolean) {
                user.settings.put(key, call.data.get(key));
            }
        }
        if (call.data.containsKey("dnds") && call.data.containsKey("dnde")) {
            String start = string(call.data.get("dnds"));
            String end = string(call.data.get("dnde"));
            if (start.isEmpty() || end.isEmpty()) {
                user.settings.remove("dnds");
                user.settings.remove("dnde");
            } else if (start.matches("\\d{1,2}:\\d{1,2}") && end.matches("\\d{1,2}:\\d{1,2}")) {
                user.settings.put("dnds", start);
                user.settings.put("dnde", end);
            } else {
                return result(PARAMETER_ERROR);
            }
        }
        return result(OK);
    }

    private Map<String, Object> editProfile(Call call) {
        User user = caller(call);
        if (user == null) {
            return result(TOKEN_INVALID);
        }
        if (call.data.containsKey("pt")) {
            user.avatar = string(call.data.get("pt"));
        } else if (call.data.containsKey("unk")) {
            String nickname = string(call.data.get("unk"));
            if (nickname == null || nickname.trim().isEmpty()) {
                return result(PARAMETER_ERROR);
            }
            user.nickname = nickname;
        } else {
            return result(PARAMETER_ERROR);
        }
        return result(OK);
    }

    private Map<String, Object> userInfo(Call call) {
        if (caller(call) == null) {
            return result(TOKEN_INVALID);
        }
        User user = users.get(number(call.data.get("tuid")));
        if (user == null) {
            return result(USER_NOT_FOUND);
        }
        Map<String, Object> reply = result(OK);
        reply.put("uid", user.id);
        reply.put("unk", user.nickname);
        reply.put("pt", user.avatar);
        reply.put("", user.nickname);
        return reply;
    }

    // The list is given to anyone: the app asks for it as soon as the network is up, before it has
    // a token; the socket's login checks the token.
    private Map<String, Object> serviceInfo(Call call) {
        Map<String, Object> reply = result(OK);
        reply.put("skt", new ArrayList<Object>(socketEndpoints));
        return reply;
    }

    private Map<String, Object> connectionFailure(Call call) {
        Map<String, Object> entry = new LinkedHashMap<String, Object>(call.data);
        entry.remove("tk");
        entry.put("alias", call.alias);
        errorReports.add(entry);
        return result(OK);
    }

    private Map<String, Object> systemConfig() {
        Map<String, Object> reply = result(OK);
        reply.put("scfg", Json.object("crdlvtmad", (long) cardRefreshMinutes, "usrccrdinum", (long) userCardCount));
        return reply;
    }

    private Map<String, Object> trackReport(Call call) {
        for (Object item : list(call.data.get("rtl"))) {
            if (item instanceof Map) {
                @SuppressWarnings("unchecked")
                Map<String, Object> entry = new LinkedHashMap<String, Object>((Map<String, Object>) item);
                entry.put("alias", call.alias);
                stats.add(entry);
            }
        }
        return result(OK);
    }

    // ----------------------------------------------------------------------------------------
    // Cards.

    private Card liveCard(Object id) {
        Card card = cards.get(number(id));
        return card == null || card.deleted ? null : card;
    }

    private Map<String, Object> feed(Call call) {
        User user = caller(call);
        if (user == null) {
            return result(TOKEN_INVALID);
        }
        Long before = call.data.containsKey("crdid") ? number(call.data.get("crdid")) : null;
        Long category = call.data.containsKey("ctgryid") ? number(call.data.get("ctgryid")) : null;
        List<Object> list = new ArrayList<Object>();
        for (Card card : newestFirst()) {
            if (list.size() >= DEFAULT_PAGE) {
                break;
            }
            // crdid names the card to start from (PostDetailActivity.loadReplies takes the first item as it)
            if ((before != null && card.id > before) || (category != null && !card.categoryIds.contains(category))
                    || (marked(spreads, user.id, card.id) != null && (before == null || card.id != before))) {
                continue;
            }
            list.add(cardJson(card, user));
        }
        return enveloped(OK, Json.object("crdl", list));
    }

    private List<Card> newestFirst() {
        List<Card> list = new ArrayList<Card>();
        for (Card card : cards.values()) {
            if (!card.deleted) {
                list.add(0, card);
            }
        }
        return list;
    }

    private Map<String, Object> cardByHash(Call call) {
        User user = caller(call);
        if (user == null) {
            return result(TOKEN_INVALID);
        }
        String hash = string(call.data.get("hsh"));
        for (Card card : cards.values()) {
            if (!card.deleted && card.hash.equals(hash)) {
                Map<String, Object> reply = result(OK);
                reply.put("crd", cardJson(card, user));
                return reply;
            }
        }
        return result(CARD_NOT_FOUND);
    }

    private Map<String, Object> issueCard(Call call) {
        User user = caller(call);
        if (user == null) {
            return result(TOKEN_INVALID);
        }
        if (user.bannedUntil > System.currentTimeMillis()) {
            Map<String, Object> reply = result(REFUSED);
            reply.put("bexpt", user.bannedUntil);
            return reply;
        }
        String uuid = string(call.data.get("uuid"));
        for (Card card : cards.values()) {
            if (uuid != null && uuid.equals(card.uuid) && card.authorId == user.id) {
                Map<String, Object> reply = result(OK);
                reply.put("crd", cardJson(card, user));
                return reply;
            }
        }
        List<Object> contents = list(call.data.get("crdc"));
        if (contents.isEmpty()) {
            return result(PARAMETER_ERROR);
        }
        Card card = new Card(nextCardId++, user.id, System.currentTimeMillis(), randomHex(8));
        card.uuid = uuid;
        card.lat = call.data.containsKey("lat") ? Double.valueOf(decimal(call.data.get("lat"))) : null;
        card.lng = call.data.containsKey("lng") ? Double.valueOf(decimal(call.data.get("lng"))) : null;
        card.country = string(call.data.get("cntry"));
        card.province = string(call.data.get("prvnc"));
        card.city = string(call.data.get("cty"));
        card.district = string(call.data.get("dst"));
        card.contents = contents;
        for (Object id : list(call.data.get("ctgryids"))) {
            if (categories.containsKey(number(id))) {
                card.categoryIds.add(number(id));
            }
        }
        cards.put(card.id, card);
        log("card " + card.id + " issued by user " + user.id);
        listener.onCardIssued(card);
        Map<String, Object> reply = result(OK);
        reply.put("crd", cardJson(card, user));
        return reply;
    }

    private Map<String, Object> cardJson(Card card, User viewer) {
        User author = users.get(card.authorId);
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        json.put("crdid", card.id);
        json.put("uid", card.authorId);
        json.put("unk", author == null ? null : author.nickname);
        json.put("rc", 0L);
        json.put("ct", card.createdAt);
        json.put("et", card.createdAt);
        if (card.lat != null && card.lng != null) {
            json.put("lat", card.lat);
            json.put("lng", card.lng);
        }
        json.put("cntry", card.country);
        json.put("prvnc", card.province);
        json.put("cty", card.city);
        json.put("dst", card.district);
        json.put("substs", viewer != null && marked(subscriptions, viewer.id, card.id) != null);
        json.put("hsh", card.hash);
        List<Object> contents = new ArrayList<Object>();
        for (Object item : card.contents) {
            if (item instanceof Map) {
                @SuppressWarnings("unchecked")
                Map<String, Object> content = new LinkedHashMap<String, Object>((Map<String, Object>) item);
                content.put("", content.get("tp"));
                contents.add(content);
            }
        }
        json.put("crdc", contents);
        List<Object> tags = new ArrayList<Object>();
        for (Long id : card.categoryIds) {
            tags.add(categoryJson(categories.get(id)));
        }
        json.put("crdctgryl", tags);
        json.put("", contents);
        return json;
    }

    private static Map<String, Object> categoryJson(Category category) {
        return Json.object("crdctgryid", category.id, "crdctgryn", category.name);
    }

    private Map<String, Object> replyJson(Reply reply) {
        User author = users.get(reply.authorId);
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        json.put("crdid", reply.cardId);
        json.put("crdrid", reply.id);
        if (reply.parentId != null) {
            json.put("pcrdrid", reply.parentId);
        }
        json.put("uid", reply.authorId);
        json.put("unk", author == null ? null : author.nickname);
        json.put("pt", author == null ? null : author.avatar);
        json.put("msg", reply.text);
        json.put("ct", reply.createdAt);
        json.put("", author == null ? null : author.nickname);
        return json;
    }

    private Map<String, Object> reply(Call call) {
        User user = caller(call);
        if (user == null) {
            return result(TOKEN_INVALID);
        }
        if (user.bannedUntil > System.currentTimeMillis()) {
            return enveloped(REFUSED, Json.object("bexpt", user.bannedUntil));
        }
        Card card = liveCard(call.data.get("crdid"));
        if (card == null) {
            return result(CARD_NOT_FOUND);
        }
        String text = string(call.data.get("rpmsg"));
        if (text == null || text.trim().isEmpty()) {
            return result(PARAMETER_ERROR);
        }
        Long parentId = call.data.containsKey("pcrdrid") ? number(call.data.get("pcrdrid")) : null;
        Reply parent = parentId == null ? null : replies.get(parentId);
        if (parentId != null && (parent == null || parent.deleted || parent.cardId != card.id)) {
            return enveloped(REFUSED, Json.object("bexpt", parentId));
        }
        String uuid = string(call.data.get("uuid"));
        for (Reply old : replies.values()) {
            if (uuid != null && uuid.equals(old.uuid) && old.authorId == user.id) {
                return enveloped(OK, Json.object("crdr", replyJson(old)));
            }
        }
        Reply reply = new Reply(nextReplyId++, card.id, user.id, parentId, text, System.currentTimeMillis(), uuid);
        replies.put(reply.id, reply);
        List<Notice> told = new ArrayList<Notice>();
        if (card.authorId != user.id && (parent == null || parent.authorId != card.authorId)) {
            told.add(notice(card.authorId, 101, card, reply));
        }
        if (parent != null && parent.authorId != user.id) {
            told.add(notice(parent.authorId, parent.authorId == card.authorId ? 102 : 103, card, reply));
        }
        log("reply " + reply.id + " on card " + card.id + " by user " + user.id);
        listener.onReplyAdded(card, reply, told);
        return enveloped(OK, Json.object("crdr", replyJson(reply)));
    }

    private Notice notice(long userId, int type, Card card, Reply reply) {
        Notice notice = new Notice(nextNoticeId++, userId, type, card.id, reply.id, reply.createdAt);
        notices.add(notice);
        return notice;
    }

    private Map<String, Object> replyList(Call call) {
        if (caller(call) == null) {
            return result(TOKEN_INVALID);
        }
        Card card = liveCard(call.data.get("crdid"));
        if (card == null) {
            return result(CARD_NOT_FOUND);
        }
        Long after = call.data.containsKey("crdrid") ? number(call.data.get("crdrid")) : null;
        // here "pn" is the index of the page PostDetailActivity counts (0 for the second page), not a size
        int size = DEFAULT_PAGE;
        List<Object> list = new ArrayList<Object>();
        boolean end = true;
        long cursor = -1;
        for (Reply reply : replies.values()) {
            if (reply.deleted || reply.cardId != card.id || (after != null && reply.id <= after)) {
                continue;
            }
            if (list.size() == size) {
                end = false;
                break;
            }
            list.add(replyJson(reply));
            cursor = reply.id;
        }
        Map<String, Object> reply = result(OK);
        reply.put("ise", end);
        reply.put("csr", cursor);
        reply.put("crdrl", list);
        return reply;
    }

    private Map<String, Object> deleteReply(Call call) {
        User user = caller(call);
        if (user == null) {
            return result(TOKEN_INVALID);
        }
        Reply reply = replies.get(number(call.data.get("crdrid")));
        if (reply == null || reply.deleted) {
            return result(FAILURE);
        }
        Card card = cards.get(reply.cardId);
        if (reply.authorId != user.id && (card == null || card.authorId != user.id)) {
            return result(NO_PERMISSION);
        }
        reply.deleted = true;
        return result(OK);
    }

    private Map<String, Object> deleteCards(Call call, List<Object> ids) {
        User user = caller(call);
        if (user == null) {
            return result(TOKEN_INVALID);
        }
        if (ids.isEmpty()) {
            return result(PARAMETER_ERROR);
        }
        List<Card> toDelete = new ArrayList<Card>();
        for (Object id : ids) {
            Card card = liveCard(id);
            if (card == null) {
                return result(CARD_NOT_FOUND);
            }
            if (card.authorId != user.id) {
                return result(NO_PERMISSION);
            }
            toDelete.add(card);
        }
        for (Card card : toDelete) {
            card.deleted = true;
        }
        return result(OK);
    }

    private int pageSize(Call call) {
        return call.data.containsKey("pn") ? (int) Math.max(1, number(call.data.get("pn"))) : DEFAULT_PAGE;
    }

    /**
     * One page of cards, newest first, after the cursor (the id of the last card of the previous
     * page); "ise" tells that no more follow.
     */
    private Map<String, Object> cardPage(Call call, List<Card> source, User viewer, boolean enveloped) {
        Long cursor = call.data.containsKey("csr") ? number(call.data.get("csr")) : null;
        int size = pageSize(call);
        List<Object> list = new ArrayList<Object>();
        boolean end = true;
        long last = -1;
        boolean started = cursor == null;
        for (Card card : source) {
            if (!started) {
                started = card.id == cursor;
                continue;
            }
            if (list.size() == size) {
                end = false;
                break;
            }
            list.add(cardJson(card, viewer));
            last = card.id;
        }
        Map<String, Object> payload = Json.object("ise", end, "csr", last, "crdl", list);
        if (enveloped) {
            return enveloped(OK, payload);
        }
        Map<String, Object> reply = result(OK);
        reply.putAll(payload);
        return reply;
    }

    private Map<String, Object> myCards(Call call) {
        User user = caller(call);
        if (user == null) {
            return result(TOKEN_INVALID);
        }
        List<Card> mine = new ArrayList<Card>();
        for (Card card : newestFirst()) {
            if (card.authorId == user.id) {
                mine.add(card);
            }
        }
        return cardPage(call, mine, user, true);
    }

    private List<Card> markedCards(Map<Long, List<Mark>> marks, long userId, boolean on) {
        List<Card> list = new ArrayList<Card>();
        List<Mark> own = marks.get(userId);
        if (own != null) {
            for (int i = own.size() - 1; i >= 0; i--) {
                Card card = liveCard(own.get(i).cardId);
                if (card != null && own.get(i).on == on) {
                    list.add(card);
                }
            }
        }
        return list;
    }

    private Map<String, Object> savedCards(Call call) {
        User user = caller(call);
        if (user == null) {
            return result(TOKEN_INVALID);
        }
        return cardPage(call, markedCards(subscriptions, user.id, true), user, true);
    }

    private Map<String, Object> spreadList(Call call) {
        User user = caller(call);
        if (user == null) {
            return result(TOKEN_INVALID);
        }
        return cardPage(call, markedCards(spreads, user.id, true), user, false);
    }

    private int unread(long userId) {
        int count = 0;
        for (Notice notice : notices) {
            if (notice.userId == userId && !notice.read) {
                count++;
            }
        }
        return count;
    }

    /** Notices, newest first; the first page marks every notice of the user as read. */
    private Map<String, Object> noticeList(Call call) {
        User user = caller(call);
        if (user == null) {
            return result(TOKEN_INVALID);
        }
        Long cursor = call.data.containsKey("csr") ? number(call.data.get("csr")) : null;
        int size = pageSize(call);
        List<Object> list = new ArrayList<Object>();
        boolean end = true;
        long last = -1;
        for (int i = notices.size() - 1; i >= 0; i--) {
            Notice notice = notices.get(i);
            Card card = liveCard(notice.cardId);
            if (notice.userId != user.id || card == null || (cursor != null && notice.id >= cursor)) {
                continue;
            }
            if (list.size() == size) {
                end = false;
                break;
            }
            Map<String, Object> item = cardJson(card, user);
            item.put("tp", (long) notice.type);
            item.put("crdrid", notice.replyId);
            item.put("nt", notice.time);
            item.put("rd", notice.read);
            list.add(item);
            last = notice.id;
        }
        if (cursor == null) {
            for (Notice notice : notices) {
                if (notice.userId == user.id) {
                    notice.read = true;
                }
            }
        }
        return enveloped(OK, Json.object("ise", end, "urdl", list, "unrdc", (long) unread(user.id), "csr", last));
    }

    private Map<String, Object> unreadCount(Call call) {
        User user = caller(call);
        if (user == null) {
            return result(TOKEN_INVALID);
        }
        return enveloped(OK, Json.object("unrdc", (long) unread(user.id)));
    }

    /** Marks the user's notices up to the given time (sent under "crdid") as read. */
    private Map<String, Object> readNotices(Call call) {
        User user = caller(call);
        if (user == null) {
            return result(TOKEN_INVALID);
        }
        long until = number(call.data.get("crdid"));
        for (Notice notice : notices) {
            if (notice.userId == user.id && notice.time <= until) {
                notice.read = true;
            }
        }
        return result(OK);
    }

    private static Mark marked(Map<Long, List<Mark>> marks, long userId, long cardId) {
        List<Mark> own = marks.get(userId);
        if (own != null) {
            for (Mark mark : own) {
                if (mark.cardId == cardId) {
                    return mark;
                }
            }
        }
        return null;
    }

    private static void mark(Map<Long, List<Mark>> marks, long userId, long cardId, boolean on) {
        List<Mark> own = marks.get(userId);
        if (own == null) {
            own = new ArrayList<Mark>();
            marks.put(userId, own);
        }
        own.remove(marked(marks, userId, cardId));
        own.add(new Mark(cardId, System.currentTimeMillis(), on));
    }

    private Map<String, Object> spread(Call call) {
        User user = caller(call);
        if (user == null) {
            return result(TOKEN_INVALID);
        }
        Card card = liveCard(call.data.get("crdid"));
        if (card == null) {
            return result(CARD_NOT_FOUND);
        }
        mark(spreads, user.id, card.id, Boolean.TRUE.equals(call.data.get("ispd")));
        return result(OK);
    }

    private Map<String, Object> subscribe(Call call) {
        User user = caller(call);
        if (user == null) {
            return result(TOKEN_INVALID);
        }
        Card card = liveCard(call.data.get("crdid"));
        if (card == null) {
            return result(CARD_NOT_FOUND);
        }
        long type = number(call.data.get("subtp"));
        if (type == 1) {
            mark(subscriptions, user.id, card.id, true);
        } else if (type == 2) {
            List<Mark> own = subscriptions.get(user.id);
            if (own != null) {
                own.remove(marked(subscriptions, user.id, card.id));
            }
        } else {
            return result(PARAMETER_ERROR);
        }
        return result(OK);
    }

    private Map<String, Object> unsubscribeAll(Call call) {
        User user = caller(call);
        if (user == null) {
            return result(TOKEN_INVALID);
        }
        List<Mark> own = subscriptions.get(user.id);
        for (Object id : list(call.data.get("crdids"))) {
            if (own != null) {
                own.remove(marked(subscriptions, user.id, number(id)));
            }
        }
        return result(OK);
    }

    /** The tag groups; the app decodes this reply twice, down to the array under "data". */
    private Map<String, Object> categoryList(Call call) {
        if (caller(call) == null) {
            return result(TOKEN_INVALID);
        }
        List<Object> list = new ArrayList<Object>();
        for (Group group : groups.values()) {
            List<Object> tags = new ArrayList<Object>();
            for (Category category : categories.values()) {
                if (category.groupId == group.id) {
                    tags.add(categoryJson(category));
                }
            }
            list.add(Json.object("id", group.id, "name", group.name, "fixed", group.fixed, "crdctgryl", tags, "", tags));
        }
        return enveloped(OK, list);
    }

    private Map<String, Object> report(Call call) {
        User user = caller(call);
        if (user == null) {
            return result(TOKEN_INVALID);
        }
        long type = number(call.data.get("tp"));
        long target = number(call.data.get("aid"));
        if ((type == 0 && liveCard(target) == null) || (type == 1 && replies.get(target) == null)) {
            return result(CARD_NOT_FOUND);
        }
        if (type != 0 && type != 1) {
            return result(PARAMETER_ERROR);
        }
        Map<String, Object> entry = new LinkedHashMap<String, Object>(call.data);
        entry.remove("tk");
        entry.put("by", user.id);
        reports.add(entry);
        return result(OK);
    }

    // ----------------------------------------------------------------------------------------
    // Users and tokens.

    private User newUser() {
        User user = new User(nextUserId++);
        users.put(user.id, user);
        return user;
    }

    private Session issue(User user) {
        Session session = new Session(user, randomHex(16), randomHex(16), System.currentTimeMillis() + TOKEN_LIFETIME_MS);
        sessions.put(session.token, session);
        refreshSessions.put(session.refreshToken, session);
        listener.onTokenIssued(user, session.token);
        return session;
    }

    private void revoke(Session session) {
        sessions.remove(session.token);
        refreshSessions.remove(session.refreshToken);
        listener.onTokenRevoked(session.user, session.token);
    }

    private static Map<String, Object> tokens(Session session, Map<String, Object> into) {
        into.put("uid", session.user.id);
        into.put("tk", session.token);
        into.put("rtk", session.refreshToken);
        into.put("trt", session.expires);
        return into;
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    // ----------------------------------------------------------------------------------------
    // Value helpers: the app sends numbers as JSON numbers or strings.

    static String string(Object value) {
        return value == null ? null : value.toString();
    }

    static long number(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        return -1;
    }

    static double decimal(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int parseIntOr(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object value) {
        return value instanceof List ? (List<Object>) value : Collections.emptyList();
    }

    static void log(String line) {
        System.out.println("[stand-in] " + line);
    }
}
