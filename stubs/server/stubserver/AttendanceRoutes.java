// Stands in for the backend's attendance REST paths (attendanceleaveapp/*) of the replacement server: clock-in and
// field sign-in records, the day's record, schedule, Wi-Fi, address, organisations and statistics computed from them.
package stubserver;

import static stubserver.ReplacementServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class AttendanceRoutes {
    private AttendanceRoutes() {}

    private static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    /** The attendance day of a moment: before 05:00 counts as the day before. */
    static String attendanceDay(long seconds) { return time(seconds).minusHours(5).toLocalDate().toString(); }

    static JsonObject record(ReplacementServer s, String uid, String day) {
        List<JsonObject> l = s.filter("attendance", a -> str(a, "user_id").equals(uid) && str(a, "attendance_day").equals(day));
        return l.isEmpty() ? null : l.get(0);
    }

    static List<JsonObject> outs(ReplacementServer s, String uid, String day) {
        return s.filter("workOut", a -> str(a, "user_id").equals(uid) && str(a, "attendance_day").equals(day));
    }

    static JsonObject schedule(ReplacementServer s, JsonObject user) {
        JsonObject own = s.find("schedules", "id", str(user, "attendance_schedule_id"));
        JsonObject fallback = s.find("schedules", "is_default", "1");
        return own != null ? own : fallback != null ? fallback : new JsonObject();
    }

    static int minutes(String clock) {
        String[] p = clock.split(":");
        return p.length < 2 ? 0 : Integer.parseInt(p[0].trim()) * 60 + Integer.parseInt(p[1].trim());
    }

    static JsonObject userVo(ReplacementServer s, JsonObject u) {
        return jo("id", str(u, "id"), "user_id", str(u, "id"), "real_name", str(u, "name"), "job_number", str(u, "job_number"),
                "organization_id", str(u, "organization_id"), "organization_name", str(s.org(str(u, "organization_id")), "name"),
                "duties_level", str(u, "position"), "entry_time", str(u, "entry_time"), "attendance_schedule_id", str(u, "attendance_schedule_id"),
                "company", str(u, "company"), "dongid", str(u, "dongid"), "is_quit", "0", "is_formal", "1", "is_perfect", "1", "avatar", str(u, "avatar"));
    }

    /** One user's figures for one day (TeamAttendanceVo / AttendanceVo), from the stored clock and field records. */
    static JsonObject dayStat(ReplacementServer s, JsonObject u, LocalDate d) {
        JsonObject sched = schedule(s, u), rec = record(s, str(u, "id"), d.toString());
        boolean workday = d.getDayOfWeek().getValue() <= 5 && sched.has("work_shift1") && u.has("is_roster") && u.get("is_roster").getAsBoolean();
        boolean past = d.isBefore(LocalDate.parse(attendanceDay(now())));
        boolean fieldWork = !outs(s, str(u, "id"), d.toString()).isEmpty();
        String start = str(rec, "start_daily_attendance"), finish = str(rec, "finish_daily_attendance");
        // late_break_time1/2 bound the evening break (as the app reads them); lateness has its own grace time.
        String grace = str(sched, "late_grace_time").isEmpty() ? str(sched, "work_shift1") : str(sched, "late_grace_time");
        int late = workday && !start.isEmpty() && minutes(start) > minutes(grace) ? minutes(start) - minutes(str(sched, "work_shift1")) : 0;
        int early = workday && !finish.isEmpty() && minutes(finish) < minutes(str(sched, "closing_time1")) ? minutes(str(sched, "closing_time1")) - minutes(finish) : 0;
        boolean noCard = workday && (rec == null && !fieldWork && !past || rec != null && finish.isEmpty() && past);
        boolean absent = workday && rec == null && !fieldWork && past;
        boolean normal = workday && rec != null && late == 0 && early == 0 && !noCard;
        String worked = start.isEmpty() || finish.isEmpty() ? "0" : String.format(Locale.ROOT, "%.1f", (minutes(finish) - minutes(start)) / 60.0);
        return jo("type", workday ? "3" : "1", "is_record", workday ? "1" : "0", "normal", flag(normal), "late", flag(late > 0), "lateNumber", flag(late > 0),
                "lateTime", String.valueOf(late), "leaveEarly", flag(early > 0), "leaveEarlyNumber", flag(early > 0), "leaveEarlyTime", String.valueOf(early),
                "absenteeism", flag(absent), "absenteeismNumber", flag(absent), "noCardSwiping", flag(noCard), "noCardSwipingNumber", flag(noCard),
                "fieldPersonnel", flag(fieldWork), "overtime", "0", "overtimeNumber", "0", "overtimeTime", "0", "overtimeSuccess", "0", "overTimeExamine", "0",
                "lateDeduction", "0", "lateDeductionNumber", "0", "workHours", workday ? str(sched, "working_hours") : "0", "actualWorkHours", worked,
                "record", rec == null ? new JsonArray() : List.of(rec));
    }

    static String flag(boolean b) { return b ? "1" : "0"; }

    static JsonObject orgNode(ReplacementServer s, JsonObject o) {
        JsonObject n = o.deepCopy();
        put(n, "son", s.filter("organizations", c -> str(c, "parent_id").equals(str(o, "organization_id"))).stream().map(c -> orgNode(s, c)).toList());
        return n;
    }

    /** Clock-in (attendanceclock) or field sign-in (attendanceoutclock); code 3 marks an illegal clock. */
    static Object clock(ReplacementServer s, Req r, boolean field) {
        if (!field && r.p("is_cheat").equals("1")) return jo("code", 3, "status", 200, "message", "检测到作弊风险，打卡无效");
        if (!r.user.has("is_roster") || !r.user.get("is_roster").getAsBoolean()) return fail("你的花名册信息未录入系统，请联系管理员添加");
        JsonObject devices = s.obj("deviceBindings");
        String mac = r.p("mac"), owner = str(devices, mac);
        if (!mac.isEmpty() && !owner.isEmpty() && !owner.equals(r.uid())) return jo("code", 3, "status", 200, "message", "该设备已绑定其他账号，打卡无效");
        if (!mac.isEmpty()) put(devices, mac, r.uid());
        long t = num(r.p("time"), now());
        String day = attendanceDay(t), at = format(t, "HH:mm:ss");
        JsonObject entry = jo("id", s.nextId(), "user_id", r.uid(), "type", r.p("type"), "name", r.p("name"), "lon", r.p("lon"), "lat", r.p("lat"),
                "img", r.p("img"), "remarks", r.p("remarks"), "attendance_wifi_id", r.p("attendance_wifi_id"), "attendance_address_id", r.p("attendance_address_id"),
                "mac", mac, "attendance_time", String.valueOf(t), "attendance_day", day, "created_time", String.valueOf(t), "update_time", String.valueOf(t));
        if (field) {
            s.arr("workOut").add(entry);
            return ok("签到成功", entry);
        }
        s.arr("clocks").add(entry);
        JsonObject rec = record(s, r.uid(), day);
        if (rec == null) {
            rec = jo("id", s.nextId(), "user_id", r.uid(), "attendance_day", day, "start_daily_attendance", at, "start_pattern", r.p("type"),
                    "finish_daily_attendance", "", "finish_pattern", "", "number", "1", "created_time", String.valueOf(t), "update_time", String.valueOf(t));
            s.arr("attendance").add(rec);
        } else {
            put(rec, "finish_daily_attendance", at);
            put(rec, "finish_pattern", r.p("type"));
            put(rec, "number", String.valueOf(num(str(rec, "number"), 1) + 1));
            put(rec, "update_time", String.valueOf(t));
        }
        return ok("打卡成功", rec);
    }

    static void register(ReplacementServer s) {
        s.route("attendanceleaveapp/address", r -> ok(s.obj("attendance_address")));
        s.route("attendanceleaveapp/wifi", r -> ok(s.arr("wifi")));
        s.route("attendanceleaveapp/system", r -> {
            JsonObject leave = schedule(s, r.user).deepCopy();
            put(leave, "attendance_schedule_id", str(leave, "id"));
            put(leave, "user_id", r.uid());
            put(leave, "organization_id", str(r.user, "organization_id"));
            return ok(jo("time", String.valueOf(now()), "is_leader", r.user.get("is_leader"), "organization_id", str(r.user, "organization_id"),
                    "entry_time", r.user.get("entry_time"), "is_roster", r.user.get("is_roster"), "leave", leave));
        });
        s.route("attendanceleaveapp/attendancerecord", r -> {
            String day = day(r.p("time")) == null ? attendanceDay(now()) : day(r.p("time")).toString();
            return ok(jo("attendance", record(s, r.uid(), day), "workOut", outs(s, r.uid(), day)));
        });
        s.route("attendanceleaveapp/attendanceclock", r -> clock(s, r, false));
        s.route("attendanceleaveapp/attendanceoutclock", r -> clock(s, r, true));
        s.route("attendanceleaveapp/timeinfo", r -> ok(jo("time", String.valueOf(now()), "time2", format(now(), "yyyy-MM-dd HH:mm:ss"))));
        s.route("attendanceleaveapp/feedback", r -> {
            s.arr("wifiFeedback").add(jo("id", s.nextId(), "user_id", r.uid(), "wifi_name", r.p("wifi_name"), "wifi_macAddress", r.p("wifi_macAddress"),
                    "created_time", String.valueOf(now())));
            return ok("反馈成功", null);
        });
        s.route("attendanceleaveapp/allorganization", r -> ok(s.filter("organizations", o -> s.org(str(o, "parent_id")) == null).stream()
                .map(o -> orgNode(s, o)).toList()));
        s.route("attendanceleaveapp/attendanceorganizationall", r -> {
            String org = r.p("organization_id").isEmpty() ? str(r.user, "organization_id") : r.p("organization_id");
            LocalDate d = day(r.p("time")) == null ? LocalDate.parse(attendanceDay(now())) : day(r.p("time"));
            List<String> orgs = s.orgTree(org);
            List<JsonObject> list = new ArrayList<>();
            int[] n = new int[5];
            for (JsonObject u : s.filter("users", u -> orgs.contains(str(u, "organization_id")))) {
                JsonObject item = userVo(s, u), stat = dayStat(s, u, d);
                put(item, "attendance", stat);
                list.add(item);
                String[] keys = {"late", "leaveEarly", "absenteeism", "fieldPersonnel"};
                for (int i = 0; i < 4; i++) n[i] += str(stat, keys[i]).equals("1") ? 1 : 0;
                n[4] += record(s, str(u, "id"), d.toString()) != null ? 1 : 0;
            }
            return ok(jo("list", list, "static", jo("all", String.valueOf(list.size()), "attendance", String.valueOf(n[4]), "absenteeism", String.valueOf(n[2]),
                    "fieldPersonnel", String.valueOf(n[3]), "late", String.valueOf(n[0]), "leaveEarly", String.valueOf(n[1])),
                    "organization_name", str(s.org(org), "name")));
        });
        s.route("attendanceleaveapp/attendancesearch", r -> {
            LocalDate from = day(r.p("startTime")), to = day(r.p("finishTime")), today = LocalDate.parse(attendanceDay(now()));
            if (from == null || to == null) return fail("请选择查询时间");
            if (to.isAfter(today)) to = today;
            List<JsonObject> info = new ArrayList<>();
            for (LocalDate d = from; !d.isAfter(to) && info.size() < 62; d = d.plusDays(1)) {
                JsonObject stat = dayStat(s, r.user, d);
                boolean workday = str(stat, "type").equals("3");
                info.add(jo("day", d.toString(), "week", WEEK[d.getDayOfWeek().getValue() - 1], "type", str(stat, "type"), "user", userVo(s, r.user),
                        "schedule", workday ? schedule(s, r.user) : null, "record", record(s, r.uid(), d.toString()), "change", new JsonArray(),
                        "workOut", outs(s, r.uid(), d.toString()), "attendance", stat));
            }
            return ok(jo("info", info));
        });
    }
}
