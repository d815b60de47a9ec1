// Stands in for the backend's meeting-room REST paths (conferenceroom/applist, conference/*) of the replacement
// server: rooms, bookings and attendee lists.
package stubserver;

import static stubserver.ReplacementServer.*;

import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class MeetingRoutes {
    private MeetingRoutes() {}

    static final String[] FIELDS = {"theme", "relation_project", "host", "note_taker", "conference_people", "inform", "technological_process",
            "conference_room_id", "start_time", "finish_time", "remind_time"};

    static List<String> people(JsonObject m) {
        List<String> ids = new ArrayList<>();
        for (String id : str(m, "conference_people").split(",")) if (!id.isBlank()) ids.add(id.trim());
        return ids;
    }

    static boolean concerns(JsonObject m, String uid) {
        return str(m, "send").equals(uid) || str(m, "host").equals(uid) || str(m, "note_taker").equals(uid) || people(m).contains(uid);
    }

    /** A booking as MeetingMineItemVo for the viewer: status 1 in progress, 2 ended, 3 not started. */
    static JsonObject view(ReplacementServer s, JsonObject m, String viewer) {
        JsonObject o = m.deepCopy();
        long start = num(str(m, "start_time"), 0), finish = num(str(m, "finish_time"), 0), now = now();
        put(o, "status", now >= finish ? "2" : now >= start ? "1" : "3");
        put(o, "is_send_people", str(m, "send").equals(viewer) ? "1" : "0");
        put(o, "start_time_china", format(start, "yyyy-MM-dd HH:mm"));
        put(o, "finish_time_china", format(finish, "yyyy-MM-dd HH:mm"));
        put(o, "conference_room_name", str(s.find("rooms", "id", str(m, "conference_room_id")), "name"));
        List<JsonObject> names = new ArrayList<>();
        for (String id : people(m)) names.add(jo("id", id, "name", str(s.find("users", "id", id), "name")));
        put(o, "conference_people_people", names);
        return o;
    }

    /** Stores the posted fields (absent ones keep their value) on the booking; returns an error text or null. */
    static String save(ReplacementServer s, Req r, JsonObject m) {
        JsonObject v = new JsonObject();
        for (String f : FIELDS) put(v, f, r.params.containsKey(f) ? r.p(f) : str(m, f));
        if (str(v, "theme").isEmpty()) return "请输入会议主题";
        if (s.find("rooms", "id", str(v, "conference_room_id")) == null) return "请选择会议室";
        long start = num(str(v, "start_time"), -1), finish = num(str(v, "finish_time"), -1);
        if (start < 0 || finish <= start) return "结束时间须晚于开始时间";
        for (JsonObject o : s.list("conferences"))
            if (o != m && str(o, "conference_room_id").equals(str(v, "conference_room_id")) && num(str(o, "start_time"), 0) < finish && num(str(o, "finish_time"), 0) > start)
                return "该时间段会议室已被预约";
        v.entrySet().forEach(e -> m.add(e.getKey(), e.getValue()));
        put(m, "conference_day", format(start, "yyyy-MM-dd"));
        put(m, "update_time", String.valueOf(now()));
        return null;
    }

    static JsonObject staff(JsonObject u) {
        String pinyin = str(u, "pinyin");
        return jo("id", str(u, "id"), "name", str(u, "name"), "avatar", str(u, "avatar"), "is_admin", str(u, "is_admin"), "pingYin", pinyin,
                "capital", pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase());
    }

    static List<LocalDate> days(Req r) {
        List<LocalDate> out = new ArrayList<>();
        LocalDate from = day(r.p("start_day")), to = day(r.p("finish_day"));
        for (LocalDate d = from; d != null && to != null && !d.isAfter(to) && out.size() < 62; d = d.plusDays(1)) out.add(d);
        return out;
    }

    static void register(ReplacementServer s) {
        s.route("conferenceroom/applist", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (LocalDate d : days(r)) {
                List<JsonObject> rooms = new ArrayList<>();
                for (JsonObject room : s.list("rooms")) {
                    JsonObject o = room.deepCopy();
                    put(o, "conference", s.filter("conferences", m -> str(m, "conference_room_id").equals(str(room, "id")) && str(m, "conference_day").equals(d.toString()))
                            .stream().sorted(Comparator.comparingLong(m -> num(str(m, "start_time"), 0))).map(m -> view(s, m, r.uid())).toList());
                    rooms.add(o);
                }
                out.add(jo("day", d.toString(), "list", rooms));
            }
            return ok(out);
        });
        s.route("conference/insert", r -> {
            JsonObject m = jo("id", s.nextId(), "send", r.uid(), "send_name", str(r.user, "name"), "phone", str(r.user, "phone"),
                    "send_organization_name", str(s.org(str(r.user, "organization_id")), "name"), "created_time", String.valueOf(now()), "is_delete", "0");
            String error = save(s, r, m);
            if (error != null) return fail(error);
            s.arr("conferences").add(m);
            return ok("预约成功", view(s, m, r.uid()));
        });
        s.route("conference/info", r -> {
            JsonObject m = s.find("conferences", "id", r.p("id"));
            return m == null ? fail("会议不存在") : ok(view(s, m, r.uid()));
        });
        s.route("conference/updateconference", r -> {
            JsonObject m = s.find("conferences", "id", r.p("id"));
            if (m == null) return fail("会议不存在");
            if (!str(m, "send").equals(r.uid())) return fail("只有预约人可以修改会议");
            String error = save(s, r, m);
            return error != null ? fail(error) : ok("修改成功", view(s, m, r.uid()));
        });
        s.route("conference/list", r -> {
            long c1 = num(r.p("create_time1"), Long.MIN_VALUE), c2 = num(r.p("create_time2"), Long.MAX_VALUE);
            long t1 = num(r.p("conference_time1"), Long.MIN_VALUE), t2 = num(r.p("conference_time2"), Long.MAX_VALUE);
            return ok(page(s.filter("conferences", m -> concerns(m, r.uid())
                    && (r.p("conference_room_id").isEmpty() || str(m, "conference_room_id").equals(r.p("conference_room_id")))
                    && num(str(m, "created_time"), 0) >= c1 && num(str(m, "created_time"), 0) <= c2
                    && num(str(m, "finish_time"), 0) >= t1 && num(str(m, "start_time"), 0) <= t2
                    && contains(str(m, "theme"), r.p("keyword"))).stream()
                    .sorted(Comparator.comparingLong(m -> num(str(m, "start_time"), 0))).map(m -> view(s, m, r.uid()))
                    .filter(m -> r.p("status").isEmpty() || str(m, "status").equals(r.p("status"))).toList(), r));
        });
        s.route("conference/deleteconference", r -> {
            JsonObject m = s.find("conferences", "id", r.p("id"));
            if (m == null) return fail("会议不存在");
            if (!str(m, "send").equals(r.uid())) return fail("只有预约人可以取消会议");
            s.arr("conferences").remove(m);
            return ok("取消成功", null);
        });
        // "color" is the dot code MonthAdapter draws: "1" gray (ended), "2" blue (not started), "3" red (in progress).
        s.route("conference/dayhave", r -> {
            JsonObject out = new JsonObject();
            for (LocalDate d : days(r))
                for (JsonObject m : s.filter("conferences", m -> concerns(m, r.uid()) && str(m, "conference_day").equals(d.toString())))
                    if (!out.has(d.toString()) || !str(view(s, m, r.uid()), "status").equals("2"))
                        put(out, d.toString(), jo("color", Map.of("1", "3", "2", "1", "3", "2").get(str(view(s, m, r.uid()), "status"))));
            return ok(out);
        });
        s.route("conference/participant", r -> {
            Map<String, List<JsonObject>> groups = new TreeMap<>();
            for (JsonObject u : s.list("users")) groups.computeIfAbsent(str(staff(u), "capital"), k -> new ArrayList<>()).add(staff(u));
            JsonObject out = new JsonObject();
            groups.forEach((k, v) -> put(out, k, v));
            return ok(out);
        });
        s.route("conference/participantorganization", r -> ok(s.list("organizations").stream().map(o -> {
            JsonObject n = o.deepCopy();
            put(n, "userList", s.filter("users", u -> str(u, "organization_id").equals(str(o, "organization_id"))).stream().map(MeetingRoutes::staff).toList());
            return n;
        }).toList()));
    }
}
