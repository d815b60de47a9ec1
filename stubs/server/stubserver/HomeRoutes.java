// Stands in for the backend's home, notice and complaint REST paths (app/index, app/search, proclamation/*,
// complaint/complaint) of the replacement server.
package stubserver;

import static stubserver.ReplacementServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.util.Comparator;
import java.util.List;

final class HomeRoutes {
    private HomeRoutes() {}

    static boolean visible(ReplacementServer s, JsonObject notice, JsonObject user) {
        String range = str(notice, "send_range");
        if (range.isEmpty()) return true;
        for (String org : range.split(",")) if (s.orgTree(org.trim()).contains(str(user, "organization_id"))) return true;
        return false;
    }

    /** How many of the projects the project list shows for a timeline, at its default status "100". */
    static long listed(List<JsonObject> projects, String timeline) {
        return projects.stream().filter(p -> str(p, "project_status").equals("100") && ProjectRoutes.any(timeline, ProjectRoutes.timeline(p))).count();
    }

    static boolean read(ReplacementServer s, JsonObject notice, String uid) { return has(s.obj("noticeReads").get(str(notice, "id")), uid); }

    static JsonObject notice(ReplacementServer s, JsonObject n, String uid) {
        JsonObject o = n.deepCopy();
        String read = read(s, n, uid) ? "1" : "0";
        put(o, "is_read", read);
        put(o, "read", read);
        put(o, "noHtmlContent", str(n, "content").replaceAll("<[^>]*>", ""));
        return o;
    }

    static List<JsonObject> notices(ReplacementServer s, JsonObject user) {
        return s.filter("notices", n -> visible(s, n, user)).stream().sorted(Comparator.comparingLong(n -> -num(str(n, "send_time"), 0)))
                .map(n -> notice(s, n, str(user, "id"))).toList();
    }

    static void register(ReplacementServer s) {
        s.route("app/index", r -> {
            String uid = r.uid();
            JsonObject clock = AttendanceRoutes.record(s, uid, AttendanceRoutes.attendanceDay(now()));
            List<JsonObject> notices = notices(s, r.user);
            List<JsonObject> projects = ProjectRoutes.projectsOf(s, uid);
            JsonObject schedule = AttendanceRoutes.schedule(s, r.user).deepCopy();
            put(schedule, "attendance_schedule_id", str(schedule, "id"));
            put(schedule, "user_id", uid);
            put(schedule, "attendanceClock", clock);
            return ok(jo("attendanceClock", clock,
                    "customer", jo("assignedCustomer", String.valueOf(s.filter("customers", c -> str(c, "ae_status").equals("1")).size()),
                            "distributionCustomer", String.valueOf(s.filter("customers", c -> str(c, "ae_status").equals("0")).size())),
                    "proclamation", jo("number", String.valueOf(notices.stream().filter(n -> str(n, "is_read").equals("0")).count()), "data", notices),
                    // Each figure counts the list its link opens (project status "100", the list's default): timeline
                    // "3", "5", and the list's default "1,2,3".
                    "project", jo("name", "我的项目", "conductProject", String.valueOf(listed(projects, "3")),
                            "finishProject", String.valueOf(listed(projects, "5")), "allProject", String.valueOf(listed(projects, "1,2,3")),
                            "list", projects.stream().filter(ProjectRoutes::active).map(p -> ProjectRoutes.project(s, p)).toList()),
                    "scheduleInfo", schedule,
                    "subProject", jo("appointProjectContent", String.valueOf(s.filter("subprojects", p -> str(p, "stage").equals("1")).size()),
                            "distributionProjectContent", String.valueOf(s.filter("subprojects", p -> str(p, "stage").equals("2")).size()),
                            "assignedProjectContent", String.valueOf(s.filter("subprojects", p -> str(p, "stage").equals("3")).size()))));
        });
        s.route("app/search", r -> {
            String k = r.p("keyword");
            JsonArray projects = new JsonArray(), matters = new JsonArray(), members = new JsonArray();
            if (!k.isEmpty()) {
                for (JsonObject p : ProjectRoutes.projectsOf(s, r.uid()))
                    if (str(p, "name").contains(k) || str(p, "project_number").contains(k)) projects.add(jo("id", str(p, "id"), "name", str(p, "name"), "proTitle", str(p, "name")));
                for (JsonObject m : s.filter("matters", m -> str(m, "uid").equals(r.uid())))
                    if (str(m, "title").contains(k)) matters.add(jo("id", str(m, "id"), "exaTitle", str(m, "title")));
                for (JsonObject c : s.list("customers"))
                    if (str(c, "company_name").contains(k) || str(c, "username").contains(k))
                        members.add(jo("id", str(c, "id"), "memberid", str(c, "memberid"), "company_name", str(c, "company_name"),
                                "member_company", str(c, "member_company"), "memberTitle", str(c, "company_name")));
            }
            return ok(jo("project", projects, "examine", matters, "member", members));
        });
        s.route("proclamation/list", r -> {
            LocalDate from = day(r.p("send_time1")), to = day(r.p("send_time2"));
            return ok(page(notices(s, r.user).stream().filter(n -> {
                LocalDate sent = day(str(n, "send_time"));
                String range = str(n, "send_range");
                return (r.p("organization_id").isEmpty() || range.isEmpty() || List.of(range.split(",")).contains(r.p("organization_id")))
                        && (r.p("degree").isEmpty() || str(n, "degree").equals(r.p("degree")))
                        && (from == null || sent != null && !sent.isBefore(from)) && (to == null || sent != null && !sent.isAfter(to))
                        && (contains(str(n, "title"), r.p("keyword")) || contains(str(n, "noHtmlContent"), r.p("keyword")));
            }).toList(), r));
        });
        s.route("proclamation/read", r -> {
            JsonObject n = s.find("notices", "id", r.p("id"));
            if (n == null) return fail("公告不存在");
            JsonObject reads = s.obj("noticeReads");
            if (!reads.has(r.p("id"))) reads.add(r.p("id"), new JsonArray());
            if (!read(s, n, r.uid())) reads.getAsJsonArray(r.p("id")).add(r.uid());
            return ok(notice(s, n, r.uid()));
        });
        s.route("complaint/complaint", r -> {
            String content = r.p("content"), img = r.p("img");
            if (content.codePointCount(0, content.length()) <= 10) return fail("问题意见须多于10个字");
            if (!img.isEmpty() && img.split(",").length > 3) return fail("最多上传3张图片");
            JsonObject c = jo("id", s.nextId(), "user_id", r.uid(), "content", content, "img", img, "respondent_type", r.p("respondent_type"),
                    "respondent", r.p("respondent"), "created_time", String.valueOf(now()));
            s.arr("complaints").add(c);
            return ok("提交成功", c);
        });
    }
}
