// Stands in for the app's IM websocket server (SERVER-SPEC.md §3): ws://host:port/?accessToken=<userId>,
// chat events kept in memory, seeded from the seed's users, friends, chatGroups and chatMessages.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Function;

public class ImServer extends WebSocketServer {
    /** Interval of the server's {"event":"pings"}; set it before start(). */
    public static long pingMillis = 20000;
    private final Function<String, String> tokenToUserId;
    private final Map<String, JsonObject> byId = new HashMap<>(), byWebim = new HashMap<>(), groups = new LinkedHashMap<>();
    private final Map<String, String> orgNames = new HashMap<>();
    private final List<JsonObject> staff = new ArrayList<>(), friends = new ArrayList<>(), messages = new ArrayList<>();
    private final Map<String, WebSocket> online = new HashMap<>();
    private final Map<String, St> states = new HashMap<>();
    private final Map<String, Set<String>> deletedFriends = new HashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private final ScheduledExecutorService pinger = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "im-pings");
        t.setDaemon(true);
        return t;
    });
    private int seq;

    /** One user's view of one conversation. */
    private static class St {
        int unread;
        String top = "0", remark = "";
        boolean hidden;
    }

    public ImServer(InetSocketAddress address, JsonObject seed, Function<String, String> tokenToUserId) {
        super(address);
        this.tokenToUserId = tokenToUserId;
        setReuseAddr(true);
        for (JsonElement e : arr(seed, "users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            if (s(u, "uid_type").isEmpty()) u.addProperty("uid_type", "2");
            staff.add(u);
            index(u);
        }
        for (JsonElement e : arr(seed, "friends")) friends.add(index(e.getAsJsonObject()));
        orgs(arr(seed, "organizations"));
        for (JsonElement e : arr(seed, "chatGroups")) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            JsonArray members = new JsonArray();
            for (JsonElement x : arr(g, "members")) {
                if ("*".equals(x.getAsString())) for (JsonObject u : staff) members.add(webim(u));
                else if (byId.containsKey(x.getAsString())) members.add(webim(byId.get(x.getAsString())));
                else if (byWebim.containsKey(x.getAsString())) members.add(x.getAsString());
            }
            g.add("members", members);
            groups.put(s(g, "id"), g);
        }
        List<JsonObject> history = new ArrayList<>();
        for (JsonElement e : arr(seed, "chatMessages")) history.add(e.getAsJsonObject());
        history.sort(Comparator.comparingLong(m -> num(s(m, "created_at"))));
        for (JsonObject h : history)
            store(message(byWebim.get(s(h, "fromid")), s(h, "toid"), s(h, "to_type"), s(h, "message_type"),
                    s(h, "message_content"), "", s(h, "created_at"), new JsonObject()));
    }

    public int boundPort() {
        try {
            started.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return getPort();
    }

    @Override
    public void onStart() {
        started.countDown();
        pinger.scheduleAtFixedRate(this::ping, pingMillis, pingMillis, TimeUnit.MILLISECONDS);
    }

    @Override
    public void stop(int timeout) throws InterruptedException {
        pinger.shutdownNow();
        super.stop(timeout);
    }

    private synchronized void ping() {
        for (WebSocket c : online.values()) if (c.isOpen()) c.send("{\"event\":\"pings\"}");
    }

    @Override
    public synchronized void onOpen(WebSocket conn, ClientHandshake handshake) {
        String uid = "", q = handshake.getResourceDescriptor();
        for (String p : q.substring(q.indexOf('?') + 1).split("&"))
            if (p.startsWith("accessToken=")) uid = URLDecoder.decode(p.substring(12), StandardCharsets.UTF_8);
        conn.setAttachment(uid);
        WebSocket old = online.put(webim(me(uid)), conn);
        if (old != null && old != conn && old.isOpen()) {
            old.send("{\"event\":\"notice\",\"messageData\":{\"type\":\"kickOut\",\"message\":\"您的账号已在其他设备登录\"}}");
            old.close(1000, "kickOut");
        }
    }

    @Override
    public synchronized void onClose(WebSocket conn, int code, String reason, boolean remote) {
        String uid = conn.getAttachment();
        if (uid != null) online.remove(webim(me(uid)), conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) started.countDown();
        ex.printStackTrace();
    }

    @Override
    public synchronized void onMessage(WebSocket conn, String text) {
        JsonObject f = JsonParser.parseString(text).getAsJsonObject();
        String event = s(f, "event"), uid = conn.getAttachment();
        JsonObject d = f.has("messageData") && f.get("messageData").isJsonObject() ? f.getAsJsonObject("messageData") : new JsonObject();
        JsonObject me = me(uid == null || uid.isEmpty() ? tokenToUserId.apply(s(f, "accessToken")) : uid);
        String w = webim(me), key = (s(d, "toType").isEmpty() ? "1" : s(d, "toType")) + ":" + s(d, "toid");
        JsonObject r = new JsonObject();
        r.addProperty("event", event);
        switch (event) {
            case "ping":
                return;
            case "chatList":
                r.add("messageData", chatList(w));
                break;
            case "chatFriend":
                r.add("messageData", chatFriend(w));
                break;
            case "deleteUserFriend":
                deletedFriends.computeIfAbsent(w, k -> new HashSet<>()).add(s(d, "toid"));
                r.addProperty("code", 1);
                break;
            case "deleteUserList":
                st(w, key).hidden = true;
                r.addProperty("code", 1);
                break;
            case "chatTop":
                st(w, key).top = "1".equals(s(d, "isTop")) ? String.valueOf(System.currentTimeMillis()) : "0";
                r.addProperty("code", 1);
                break;
            case "chatRemark":
                st(w, key).remark = s(d, "remark");
                r.addProperty("code", 1);
                break;
            case "isRead":
                for (JsonObject m : messages)
                    if (s(m, "message_id").equals(s(d, "messageId")) && involves(m, w)) {
                        String k = convKey(m, w);
                        st(w, k).unread = 0;
                        for (JsonObject x : messages)
                            if (involves(x, w) && convKey(x, w).equals(k) && w.equals(s(x, "toid"))) x.addProperty("is_read", "1");
                    }
                r.addProperty("code", 1);
                break;
            case "messageList": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject m : messages) if (involves(m, w) && convKey(m, w).equals(key)) list.add(0, m);
                JsonObject pi = f.has("pageInfo") ? f.getAsJsonObject("pageInfo") : new JsonObject();
                int size = (int) Math.max(1, num(s(pi, "pageSize").isEmpty() ? "20" : s(pi, "pageSize")));
                int index = (int) Math.max(1, num(s(pi, "pageIndex")));
                JsonArray page = new JsonArray();
                for (JsonObject m : list.subList(Math.min((index - 1) * size, list.size()), Math.min(index * size, list.size()))) page.add(m);
                JsonObject out = new JsonObject();
                out.addProperty("allPage", (list.size() + size - 1) / size);
                out.addProperty("pageIndex", index);
                r.add("messageData", page);
                r.add("pageInfo", out);
                break;
            }
            case "sendMessage": {
                JsonObject m = message(me, s(d, "toid"), key.substring(0, 1), s(d, "messageType").isEmpty() ? "1" : s(d, "messageType"),
                        s(d, "msg"), s(d, "messageId"), String.valueOf(System.currentTimeMillis() / 1000), d);
                store(m);
                r.add("messageData", m);
                relay(conn, m, r);
                return;
            }
            case "allowMeeting":
                for (JsonObject m : messages)
                    if (s(m, "message_id").equals(s(d, "messageId"))) {
                        String a = s(m, "allowed_wuid");
                        if (!Arrays.asList(a.split(",")).contains(w)) m.addProperty("allowed_wuid", a.isEmpty() ? w : a + "," + w);
                        for (JsonElement x : m.getAsJsonArray("meeting_member"))
                            if (w.equals(s(x.getAsJsonObject(), "wuid"))) x.getAsJsonObject().addProperty("status", "1");
                        JsonObject out = new JsonObject();
                        out.addProperty("messageId", s(d, "messageId"));
                        out.addProperty("fromid", w);
                        r.add("messageData", out);
                        relay(conn, m, r);
                        return;
                    }
                r.addProperty("code", 0);
                break;
            case "getGroupUser":
                r.add("messageData", groupUsers(w, s(d, "groupid")));
                break;
            default:
                r.addProperty("code", 0);
                r.addProperty("message", "unknown event");
        }
        conn.send(r.toString());
    }

    /** Sends the reply to the sender's connection and to every participant of m who is online. */
    private void relay(WebSocket conn, JsonObject m, JsonObject reply) {
        Set<WebSocket> to = new LinkedHashSet<>(Collections.singleton(conn));
        for (String p : participants(m)) if (online.containsKey(p)) to.add(online.get(p));
        for (WebSocket c : to) if (c.isOpen()) c.send(reply.toString());
    }

    private JsonObject message(JsonObject from, String toid, String toType, String type, String content, String id, String created, JsonObject d) {
        JsonObject m = new JsonObject();
        seq++;
        put(m, "id", "" + seq, "message_type", type, "message_content", content, "message_id", id.isEmpty() ? "m" + seq : id,
                "created_at", created, "is_read", "0", "to_type", toType, "toid", toid, "fromid", webim(from), "name", s(from, "name"),
                "avatar", s(from, "avatar"), "uid", s(from, "id"), "uid_type", s(from, "uid_type"), "remark", "", "voice_status", "0",
                "send_type", "", "invited_type", "", "meeting_type", s(d, "meetingType"), "title", s(d, "title"),
                "meeting_content", s(d, "content"), "meeting_start", s(d, "startTime"), "meeting_end", s(d, "endTime"),
                "allowed_wuid", "", "rejected_wuid", "");
        JsonArray members = new JsonArray();
        List<String> invited = new ArrayList<>();
        for (String i : s(d, "invitedIds").split(",")) {
            JsonObject u = byWebim.containsKey(i.trim()) ? byWebim.get(i.trim()) : byId.get(i.trim());
            if (u == null) continue;
            JsonObject mm = new JsonObject();
            put(mm, "name", s(u, "name"), "status", "0", "wuid", webim(u));
            members.add(mm);
            invited.add(webim(u));
        }
        m.addProperty("invited_wuid", String.join(",", invited));
        m.add("meeting_member", members);
        return m;
    }

    private void store(JsonObject m) {
        messages.add(m);
        for (String p : participants(m)) {
            St st = st(p, convKey(m, p));
            st.hidden = false;
            if (!p.equals(s(m, "fromid"))) st.unread++;
        }
    }

    private JsonArray chatList(String w) {
        Map<String, JsonObject> last = new LinkedHashMap<>();
        for (JsonObject g : groups.values()) if (contains(g.getAsJsonArray("members"), w)) last.put("2:" + s(g, "id"), null);
        for (JsonObject m : messages) if (involves(m, w)) last.put(convKey(m, w), m);
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, JsonObject> e : last.entrySet()) {
            St st = st(w, e.getKey());
            if (st.hidden) continue;
            String type = e.getKey().substring(0, 1), id = e.getKey().substring(2);
            JsonObject m = e.getValue(), g = "2".equals(type) ? groups.get(id) : null, peer = g == null ? byWebim.get(id) : null;
            JsonObject c = new JsonObject();
            String name = !st.remark.isEmpty() ? st.remark : s(g != null ? g : peer, "name"), avatar = s(g != null ? g : peer, "avatar");
            // id/label/hint/code: the forward screen reads the same rows as ChoiceItem (target id, type, name, avatar)
            put(c, "id", id, "label", type, "hint", name, "code", avatar, "wuid", w, "fwuid", id, "ftype", type, "fname", name, "avatar", avatar,
                    "uid", s(peer, "id"), "uid_type", s(peer, "uid_type"), "messageId", s(m, "message_id"), "message", s(m, "message_content"),
                    "message_type", s(m, "message_type"), "message_time", m == null ? s(g, "created_at") : s(m, "created_at"),
                    "from_remark", s(m, "name"), "status", "0", "order_num", st.top,
                    "project_id", g != null && g.has("project") ? s(g.getAsJsonObject("project"), "id") : "",
                    "group_num", g != null ? "" + g.getAsJsonArray("members").size() : "", "unread_num", "" + st.unread);
            out.add(c);
        }
        out.sort(Comparator.comparingLong((JsonObject c) -> -num(s(c, "order_num"))).thenComparingLong(c -> -num(s(c, "message_time"))));
        JsonArray a = new JsonArray();
        out.forEach(a::add);
        return a;
    }

    private JsonObject chatFriend(String w) {
        Set<String> gone = deletedFriends.getOrDefault(w, Collections.emptySet());
        JsonArray member = new JsonArray(), partner = new JsonArray(), organization = new JsonArray();
        for (JsonObject f : friends) {
            if (gone.contains(s(f, "id")) || gone.contains(webim(f))) continue;
            String remark = st(w, "1:" + webim(f)).remark;
            JsonObject row = new JsonObject();
            put(row, "id", s(f, "id"), "wuid", w, "fwuid", webim(f), "ftype", s(f, "ftype"), "remark", remark.isEmpty() ? s(f, "name") : remark,
                    "remark_py", "", "status", "0", "statusCode", "1", "created_at", s(f, "created_at"), "webim_id", webim(f),
                    "avatar", s(f, "avatar"), "uid_type", s(f, "uid_type"), "uid", s(f, "id"));
            ("3".equals(s(f, "ftype")) ? partner : member).add(row);
        }
        Map<String, JsonArray> byOrg = new LinkedHashMap<>();
        for (JsonObject u : staff) {
            if (gone.contains(s(u, "id")) || gone.contains(webim(u))) continue;
            JsonObject c = u.deepCopy();
            for (String k : new String[]{"password", "password_hash", "auth_key", "token"}) c.remove(k);
            put(c, "uid", s(u, "id"), "webim_id", webim(u));
            byOrg.computeIfAbsent(s(u, "organization_id"), k -> new JsonArray()).add(c);
        }
        for (Map.Entry<String, JsonArray> e : byOrg.entrySet()) {
            JsonObject o = new JsonObject();
            String name = orgNames.getOrDefault(e.getKey(), s(e.getValue().get(0).getAsJsonObject(), "organization_name"));
            put(o, "organization_id", e.getKey(), "name", name.isEmpty() ? e.getKey() : name);
            o.add("users", e.getValue());
            organization.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("member", member);
        out.add("partner", partner);
        out.add("organization", organization);
        return out;
    }

    private JsonObject groupUsers(String w, String gid) {
        JsonObject g = groups.get(gid), out = new JsonObject();
        JsonArray all = new JsonArray();
        for (JsonElement x : arr(g, "members")) {
            JsonObject u = byWebim.get(x.getAsString()), row = new JsonObject();
            put(row, "id", x.getAsString(), "name", s(u, "name"), "avatar", s(u, "avatar"), "created_at", s(g, "created_at"), "status", "0",
                    "uid_type", s(u, "uid_type"), "uid", s(u, "id"), "wuid", x.getAsString(), "group_id", gid, "remark", "");
            all.add(row);
        }
        JsonObject p = g != null && g.has("project") ? g.getAsJsonObject("project").deepCopy() : new JsonObject();
        if (s(p, "name").isEmpty()) p.addProperty("name", s(g, "name"));
        String remark = st(w, "2:" + gid).remark;
        p.addProperty("remark", remark.isEmpty() ? s(g, "remark") : remark);
        out.addProperty("groupid", gid);
        out.add("allUser", all);
        out.add("groupProject", p);
        return out;
    }

    private List<String> participants(JsonObject m) {
        List<String> p = new ArrayList<>();
        if ("2".equals(s(m, "to_type"))) arr(groups.get(s(m, "toid")), "members").forEach(x -> p.add(x.getAsString()));
        else p.addAll(new LinkedHashSet<>(Arrays.asList(s(m, "fromid"), s(m, "toid"))));
        return p;
    }

    private boolean involves(JsonObject m, String w) {
        return participants(m).contains(w) || w.equals(s(m, "fromid"));
    }

    private static String convKey(JsonObject m, String w) {
        if ("2".equals(s(m, "to_type"))) return "2:" + s(m, "toid");
        return "1:" + (w.equals(s(m, "fromid")) ? s(m, "toid") : s(m, "fromid"));
    }

    /** The remark a user keeps for a one-to-one conversation (chatRemark), "" when none. */
    public synchronized String remark(String w, String peer) {
        return st(w, "1:" + peer).remark;
    }

    private St st(String w, String key) {
        return states.computeIfAbsent(w + "|" + key, k -> new St());
    }

    private JsonObject me(String uid) {
        if (byId.containsKey(uid)) return byId.get(uid);
        JsonObject u = new JsonObject();
        put(u, "id", uid, "webim_id", uid, "name", uid, "uid_type", "2");
        return u;
    }

    private JsonObject index(JsonObject u) {
        byId.put(s(u, "id"), u);
        byWebim.put(webim(u), u);
        return u;
    }

    private void orgs(JsonArray list) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            orgNames.put(s(o, o.has("organization_id") ? "organization_id" : "id"), s(o, "name"));
            orgs(arr(o, "son"));
        }
    }

    private static String webim(JsonObject u) {
        return s(u, "webim_id").isEmpty() ? s(u, "id") : s(u, "webim_id");
    }

    private static boolean contains(JsonArray a, String v) {
        for (JsonElement e : a) if (v.equals(e.getAsString())) return true;
        return false;
    }

    private static JsonArray arr(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    private static String s(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : o.get(k).toString();
    }

    private static long num(String v) {
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void put(JsonObject o, String... kv) {
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
    }
}
