// Stands in for the backend's customer and project REST paths (member/listforapi, project/*, projectcontent/list,
// projectdeliverylist/userforapi, projectfellow/*, userpreference/*, projectcontentlabel/getp) of the replacement server.
package stubserver;

import static stubserver.ReplacementServer.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class ProjectRoutes {
    private ProjectRoutes() {}

    static boolean member(JsonObject p, String uid) { return str(p, "uid").equals(uid) || has(p.get("members"), uid); }

    static boolean active(JsonObject p) { return !str(p, "project_status").equals("50"); }

    /** The 217 progress a project is at: its flow stage. */
    static String timeline(JsonObject p) { return str(p, "flow_stage"); }

    /** An empty or "0" (全部) list parameter matches everything. */
    static boolean any(String values, String value) { return values.isEmpty() || values.equals("0") || List.of(values.split(",")).contains(value); }

    static List<JsonObject> projectsOf(ReplacementServer s, String uid) {
        return s.filter("projects", p -> member(p, uid)).stream().sorted(Comparator.comparingLong(p -> -num(str(p, "created_at"), 0))).toList();
    }

    static JsonObject customer(ReplacementServer s, String id) {
        for (JsonObject c : s.list("customers")) if (!id.isEmpty() && (id.equals(str(c, "id")) || id.equals(str(c, "memberid")) || id.equals(str(c, "uid")))) return c;
        return null;
    }

    static String cityName(ReplacementServer s, String code) {
        for (JsonObject p : s.list("cities")) {
            if (str(p, "citycode").equals(code)) return str(p, "city_name");
            for (JsonElement c : p.getAsJsonArray("sons")) if (str(c.getAsJsonObject(), "citycode").equals(code)) return str(c.getAsJsonObject(), "city_name");
        }
        return "";
    }

    static List<JsonObject> overdue(ReplacementServer s, String uid) {
        return s.filter("overdue", o -> !str(o, "ignored").equals("1") && member(s.find("projects", "id", str(o, "project_id")), uid));
    }

    /** A project as ProjectListItemVo / HomePageProjectItemVo. */
    static JsonObject project(ReplacementServer s, JsonObject p) {
        JsonObject o = p.deepCopy();
        o.remove("members");
        put(o, "pro_status_name", s.linkageName("208", str(p, "project_status")));
        put(o, "pro_level_name", s.linkageName("102", str(p, "plevel")));
        put(o, "company_level_name", s.linkageName("102", str(p, "clevel")));
        put(o, "recommender_name", str(s.find("users", "id", str(p, "created_user_id")), "name"));
        put(o, "ProjectContentDemand", s.filter("subprojects", c -> str(c, "project_id").equals(str(p, "id"))).stream()
                .map(c -> jo("project_content_id", str(c, "project_content_id"), "title", str(c, "name"), "content", str(c, "work_name"))).toList());
        return o;
    }

    static JsonObject customerView(ReplacementServer s, JsonObject c) {
        JsonObject o = c.deepCopy();
        List<JsonObject> projects = s.filter("projects", p -> str(p, "mid").equals(str(c, "id")));
        put(o, "city_name", cityName(s, str(c, "city")));
        put(o, "province_name", cityName(s, str(c, "province")));
        put(o, "industry_name", s.linkageName("71", str(c, "industry")));
        put(o, "company_level", s.linkageName("102", str(c, "level")));
        put(o, "ae_name", str(s.find("users", "id", str(c, "ae_id")), "name"));
        put(o, "ae_organization_name", str(s.org(str(c, "ae_organization_id")), "name"));
        put(o, "project_amount", String.valueOf(projects.size()));
        put(o, "project_doing_amount", String.valueOf(projects.stream().filter(ProjectRoutes::active).count()));
        return o;
    }

    /** A sub-project as ProSubListItemVo / ProSubList2ItemVo with its accepted operators (kuli) and the others (kuliUnreceived). */
    static JsonObject sub(ReplacementServer s, JsonObject c) {
        JsonObject o = c.deepCopy(), p = s.find("projects", "id", str(c, "project_id"));
        o.remove("operators");
        for (String k : List.of("company_name", "project_number", "plevel", "clevel", "mid", "member_company_info_id", "project_status"))
            if (p != null) put(o, k, str(p, k));
        put(o, "pclname", str(p, "name"));
        put(o, "level", str(p, "clevel"));
        put(o, "pro_level_name", s.linkageName("102", str(p, "plevel")));
        put(o, "company_level_name", s.linkageName("102", str(p, "clevel")));
        put(o, "demand_industry_name", s.linkageName("71", str(c, "demand_industry")));
        JsonObject leader = s.find("users", "id", str(c, "worker_leader"));
        put(o, "chiefname", str(leader, "name"));
        put(o, "worker_title", str(leader, "position"));
        List<JsonObject> kuli = new ArrayList<>(), master = new ArrayList<>(), unreceived = new ArrayList<>();
        for (JsonObject op : operators(c)) {
            JsonObject u = s.find("users", "id", str(op, "user_id"));
            if (u == null) continue;
            JsonObject k = UserRoutes.card(s, u);
            put(k, "status", str(op, "status"));
            put(k, "pcdld_status", str(op, "status"));
            put(k, "project_content_id", str(c, "project_content_id"));
            if (str(op, "user_id").equals(str(c, "worker_leader"))) master.add(k);
            (str(op, "status").equals("30") ? kuli : unreceived).add(k);
        }
        put(o, "delivery_list_num", String.valueOf(kuli.size() + unreceived.size()));
        put(o, "kuli", kuli);
        put(o, "kuli_master", master);
        put(o, "kuliUnreceived", unreceived);
        return o;
    }

    static List<JsonObject> operators(JsonObject c) {
        List<JsonObject> out = new ArrayList<>();
        if (c.get("operators") != null && c.get("operators").isJsonArray()) for (JsonElement e : c.getAsJsonArray("operators")) out.add(e.getAsJsonObject());
        return out;
    }

    static void register(ReplacementServer s) {
        s.route("member/listforapi", r -> ok(page(s.list("customers").stream().filter(c ->
                        (r.p("ae_status").isEmpty() || str(c, "ae_status").equals(r.p("ae_status")))
                        && (contains(str(c, "company_name"), r.p("keyword")) || contains(str(c, "username"), r.p("keyword")) || contains(str(c, "tel"), r.p("keyword")))
                        && (r.p("level").isEmpty() || str(c, "level").equals(r.p("level")))
                        && (r.p("industry").isEmpty() || List.of(r.p("industry").split(",")).contains(str(c, "industry")))
                        && (r.p("province").isEmpty() || str(c, "province").equals(r.p("province")))
                        && (r.p("city").isEmpty() || str(c, "city").equals(r.p("city"))))
                .sorted(Comparator.comparingLong(c -> -num(str(c, "created_at"), 0))).map(c -> customerView(s, c)).toList(), r)));
        s.route("project/getcitylist", r -> ok(s.arr("cities")));
        s.route("project/projectlist", r -> ok(page(projectsOf(s, r.uid()).stream().filter(p -> any(r.p("project_status"), str(p, "project_status")) && any(r.p("timeline"), timeline(p))
                    && (contains(str(p, "name"), r.p("keyword")) || contains(str(p, "company_name"), r.p("keyword")) || contains(str(p, "project_number"), r.p("keyword"))))
                    .map(p -> project(s, p)).toList(), r)));
        s.route("project/abnormalprojectlist", r -> {
            List<JsonObject> late = overdue(s, r.uid());
            return ok(page(projectsOf(s, r.uid()).stream().filter(p -> late.stream().anyMatch(o -> str(o, "project_id").equals(str(p, "id")))
                    && (contains(str(p, "name"), r.p("keyword")) || contains(str(p, "company_name"), r.p("keyword")))).map(p -> project(s, p)).toList(), r));
        });
        s.route("project/getprojectbyid", r -> {
            JsonObject p = s.find("projects", "id", r.p("id"));
            return p == null ? fail("项目不存在") : ok(project(s, p));
        });
        s.route("project/projectflowstatus", r -> {
            JsonObject p = s.find("projects", "id", r.p("project_id"));
            return p == null ? fail("项目不存在") : ok(jo("project_id", str(p, "id"), "status", str(p, "flow_stage")));
        });
        s.route("projectcontent/list", r -> {
            String stage = r.p("worker_leader").equals("2") ? "3" : r.p("contain").equals("1") ? "2" : "1";
            return ok(page(s.filter("subprojects", c -> str(c, "stage").equals(stage)
                    && (any(r.p("timeline"), "") || s.linkageName("218", r.p("timeline")).equals(str(c, "work_name")))
                    && (r.p("organization_id").isEmpty() || str(c, "organization_id").equals(r.p("organization_id")))).stream().map(c -> sub(s, c))
                    .filter(c -> contains(str(c, "name"), r.p("keyword")) || contains(str(c, "company_name"), r.p("keyword")) || contains(str(c, "content_no"), r.p("keyword")))
                    .toList(), r));
        });
        s.route("projectdeliverylist/userforapi", r -> {
            JsonObject c = s.find("subprojects", "project_content_id", r.p("id"));
            if (c == null) return fail("子项目不存在");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject op : operators(c)) {
                JsonObject u = s.find("users", "id", str(op, "user_id"));
                out.add(jo("name", str(u, "name"), "avatar", str(u, "avatar"), "status", str(op, "status"), "updated_at", str(op, "updated_at")));
            }
            return ok(out);
        });
        s.route("projectfellow/overdue", r -> {
            List<JsonObject> late = overdue(s, r.uid()), out = new ArrayList<>();
            s.obj("overdueTypes").entrySet().forEach(t -> out.add(jo("type", t.getKey(), "title", t.getValue().getAsString(),
                    "number", String.valueOf(late.stream().filter(o -> str(o, "type").equals(t.getKey())).count()))));
            return ok(out);
        });
        s.route("projectfellow/overduelist", r -> ok(page(overdue(s, r.uid()).stream().filter(o -> r.p("type").isEmpty() || str(o, "type").equals(r.p("type")))
                .map(o -> {
                    JsonObject p = s.find("projects", "id", str(o, "project_id"));
                    return jo("project_id", str(p, "id"), "project_name", str(p, "name"), "company_name", str(p, "company_name"), "plevel", str(p, "plevel"),
                            "clevel", str(p, "clevel"), "project_level", s.linkageName("102", str(p, "plevel")), "company_level", s.linkageName("102", str(p, "clevel")),
                            "overdue_data", str(o, "overdue_data"), "overdue_time", str(o, "overdue_time"));
                }).toList(), r)));
        s.route("projectfellow/updateoverdue", r -> {
            List<JsonObject> late = s.filter("overdue", o -> str(o, "project_id").equals(r.p("project_id")) && !str(o, "ignored").equals("1"));
            if (late.isEmpty()) return fail("没有逾期记录");
            late.forEach(o -> put(o, "ignored", "1"));
            return ok("已忽略", null);
        });
        s.route("userpreference/list", r -> ok(s.filter("preferences", p -> str(p, "user_id").equals(r.uid()))));
        s.route("projectcontentlabel/getp", r -> ok(s.arr("contentLabels")));
        s.route("userpreference/myinsert", r -> {
            s.arr("preferences").asList().removeIf(p -> str(p.getAsJsonObject(), "user_id").equals(r.uid()));
            for (String id : r.all("industry[]")) s.arr("preferences").add(jo("user_preference_id", s.nextId(), "user_id", r.uid(), "friend_id", id, "the_type", "0"));
            for (String id : r.all("labels[]")) s.arr("preferences").add(jo("user_preference_id", s.nextId(), "user_id", r.uid(), "friend_id", id, "the_type", "1"));
            for (String k : List.of("homeplace", "homeplace2", "filiale")) if (r.params.containsKey(k)) put(r.user, k, r.p(k));
            long entry = num(r.p("entry_time"), 0);
            if (entry > 0) put(r.user, "entry_time", entry > 100_000_000_000L ? entry / 1000 : entry);
            return ok("修改成功", null);
        });
    }
}
