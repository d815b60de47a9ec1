// Stands in for the backend's user and settings REST paths (user/*, usercard/mysave, userpause/*, member/getcard,
// version/getversion, enum/getalllinkage) of the replacement server.
package stubserver;

import static stubserver.ReplacementServer.*;

import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Binds each path through register on the given ReplacementServer; every handler reads request
 * parameters, reads or edits the shared JSON collections the server holds (users, pauses, smsCodes
 * and others) or the calling user's object in place, and answers with ok or fail. userInfo,
 * settingInfo and card turn a stored user object into the response shapes, with settingInfo
 * building on userInfo and card also counting that user's projects.
 */
final class UserRoutes {
    private UserRoutes() {}

    /** The user as UserInfoVo (login's data). */
    static JsonObject userInfo(ReplacementServer s, JsonObject u) {
        JsonObject o = u.deepCopy();
        for (String k : List.of("password", "menus", "pinyin", "is_leader", "is_roster")) o.remove(k);
        put(o, "organization_name", str(s.org(str(u, "organization_id")), "name"));
        return o;
    }

    /** The user with the card's c* fields, as SettingInfoVo. */
    static JsonObject settingInfo(ReplacementServer s, JsonObject u) {
        JsonObject o = userInfo(s, u);
        String[][] same = {{"uid", "id"}, {"token", "auth_key"}, {"cuid", "id"}, {"ccompany", "filiale"}, {"cphone", "phone"}, {"cemail", "email"},
                {"cenglish_name", "english_name"}, {"cavatar", "avatar"}, {"title", "cposition"}, {"ccreated_at", "created_at"}, {"businessid", "job_number"}};
        for (String[] p : same) if (!o.has(p[0])) o.add(p[0], o.get(p[1]));
        put(o, "ceducationName", s.linkageName("6", str(u, "ceducation")));
        return o;
    }

    /** A staff member's card (CardInfoVo, also used as UserCardInfo). */
    static JsonObject card(ReplacementServer s, JsonObject u) {
        String id = str(u, "id");
        List<JsonObject> projects = ProjectRoutes.projectsOf(s, id);
        long active = projects.stream().filter(ProjectRoutes::active).count();
        return jo("id", str(u, "cid"), "uid", id, "mid", id, "member_card_id", str(u, "cid"), "name", str(u, "name"), "english_name", str(u, "english_name"),
                "sex", str(u, "csex"), "position", str(u, "cposition"), "title", str(u, "cposition"), "job", str(u, "position"),
                "roleName", s.linkageName("11", str(u, "cposition")) + s.linkageName("110", str(u, "cposition")),
                "education", str(u, "ceducation"), "educationName", s.linkageName("6", str(u, "ceducation")), "work_life", str(u, "cwork_life"),
                "customer_experience", str(u, "ccustomer_experience"), "project_experience", str(u, "cproject_experience"),
                "email", or(u, "cemail", "email"), "phone", or(u, "cphone", "phone"), "tel", str(u, "phone"), "avatar", or(u, "cavatar", "avatar"),
                "webim_avatar", str(u, "avatar"), "webim_id", str(u, "webim_id"), "homeplace", str(u, "homeplace"), "homeplace2", str(u, "homeplace2"),
                "entry_time", str(u, "entry_time"), "company", str(u, "company"), "company_name", str(u, "company"), "dongid", str(u, "dongid"),
                "pause", str(u, "pause"), "project_amount", String.valueOf(projects.size()), "active_project_amount", String.valueOf(active),
                "order_money", "0", "uname", str(u, "username"), "created_at", str(u, "created_at"), "is_customer", "0", "is_partner", "0", "status", "1");
    }

    static String or(JsonObject o, String first, String second) { return str(o, first).isEmpty() ? str(o, second) : str(o, first); }

    static JsonObject findUser(ReplacementServer s, String login) {
        for (JsonObject u : s.list("users"))
            if (!login.isEmpty() && (login.equals(str(u, "phone")) || login.equalsIgnoreCase(str(u, "email")) || login.equals(str(u, "username")))) return u;
        return null;
    }

    static void register(ReplacementServer s) {
        s.route("user/login", r -> {
            JsonObject u = findUser(s, r.p("username"));
            String password = s.decrypt(r.p("password"));
            if (u == null || password == null || !password.equals(str(u, "password"))) return fail("用户名或密码错误");
            if (str(u, "status").equals("0")) return fail("账号已停用");
            s.newToken(u);
            return ok("登录成功", userInfo(s, u));
        });
        s.route("user/getmenu", r -> ok(s.filter("menus", m -> has(r.user.get("menus"), str(m, "id")))));
        s.route("user/userinfoandcard", r -> ok(jo("userInfo", settingInfo(s, r.user))));
        s.route("usercard/mysave", r -> {
            String[][] fields = {{"name", "name"}, {"english_name", "english_name"}, {"sex", "csex"}, {"title", "cposition"}, {"work_life", "cwork_life"},
                    {"customer_experience", "ccustomer_experience"}, {"project_experience", "cproject_experience"}, {"education", "ceducation"},
                    {"email", "cemail"}, {"phone", "cphone"}, {"avatar", "cavatar"}};
            for (String[] f : fields) if (r.params.containsKey(f[0])) put(r.user, f[1], r.p(f[0]));
            put(r.user, "updated_at", now());
            return ok("保存成功", null);
        });
        s.route("enum/getalllinkage", r -> {
            JsonObject out = new JsonObject(), all = s.obj("linkage");
            Matcher m = Pattern.compile("\\d+").matcher(r.p("keyid"));
            while (m.find()) if (all.has(m.group())) out.add(m.group(), all.get(m.group()));
            return ok(out);
        });
        s.route("user/edit", r -> {
            if (r.p("avatar").isEmpty()) return fail("请选择头像");
            put(r.user, "avatar", r.p("avatar"));
            put(r.user, "updated_at", now());
            return ok("修改成功", userInfo(s, r.user));
        });
        s.route("user/userresetpwd", r -> {
            String old = s.decrypt(r.p("password")), fresh = s.decrypt(r.p("newpassword"));
            if (old == null || !old.equals(str(r.user, "password"))) return fail("原密码错误");
            if (fresh == null || fresh.isEmpty()) return fail("新密码不能为空");
            put(r.user, "password", fresh);
            return ok("修改成功", null);
        });
        s.route("user/verifyphone", r -> String.valueOf(!r.p("phone").isEmpty() && s.find("users", "phone", r.p("phone")) == null));
        s.route("user/sendcode", r -> {
            if (!r.p("phone").matches("1\\d{10}")) return fail("手机号有误");
            String code = String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000));
            put(s.obj("smsCodes"), r.p("phone"), code);
            System.out.println("[stubserver] SMS to " + r.p("phone") + ": " + code);
            return ok("发送验证码成功", null);
        });
        s.route("user/userresetphone", r -> {
            String phone = r.p("phone");
            if (phone.isEmpty() || !str(s.obj("smsCodes"), phone).equals(r.p("code"))) return fail("验证码错误");
            if (s.find("users", "phone", phone) != null) return fail("手机号已被注册");
            if (str(r.user, "username").equals(str(r.user, "phone"))) put(r.user, "username", phone);
            put(r.user, "phone", phone);
            s.obj("smsCodes").remove(phone);
            return ok("重置成功", null);
        });
        s.route("user/registerjpushid", r -> {
            put(r.user, "jpush_id", r.p("registerId"));
            return ok(null);
        });
        s.route("user/unregisterjpushid", r -> {
            r.user.remove("jpush_id");
            return ok(null);
        });
        s.route("userpause/getpauseinfo", r -> {
            String org = str(r.user, "organization_id");
            List<String> orgUsers = s.filter("users", u -> str(u, "organization_id").equals(org)).stream().map(u -> str(u, "id")).toList();
            long orgProjects = s.filter("projects", p -> ProjectRoutes.active(p) && orgUsers.stream().anyMatch(id -> ProjectRoutes.member(p, id))).size();
            JsonObject pause = s.filter("pauses", p -> str(p, "uid").equals(r.uid()) && !str(p, "status").equals("5")).stream()
                    .max(Comparator.comparingLong(p -> num(str(p, "created_at"), 0))).orElse(null);
            return ok(jo("projectNum", String.valueOf(ProjectRoutes.projectsOf(s, r.uid()).stream().filter(ProjectRoutes::active).count()),
                    "organizationInfo", str(s.org(org), "name"), "organizationProjectNum", String.valueOf(orgProjects),
                    "userCardInfo", card(s, r.user), "userPause", pause));
        });
        s.route("userpause/pause", r -> {
            String error = pauseError(r.p("starttime"), r.p("endtime"));
            if (error != null) return fail(error);
            if (r.p("reason").isEmpty()) return fail("请填写暂停原因");
            JsonObject p = jo("id", s.nextId(), "uid", r.uid(), "reason", r.p("reason"), "starttime", r.p("starttime"), "endtime", r.p("endtime"),
                    "status", "2", "created_at", String.valueOf(now()), "finishtime", "", "auditor", "", "auditorname", "", "auditortime", "");
            s.arr("pauses").add(p);
            return ok("提交成功", p);
        });
        s.route("userpause/cancel", r -> {
            JsonObject p = s.find("pauses", "id", r.p("pauseid"));
            if (p == null || !str(p, "uid").equals(r.uid())) return fail("暂停记录不存在");
            put(p, "status", "5");
            put(p, "finishtime", String.valueOf(now()));
            return ok("取消成功", p);
        });
        s.route("member/getcard", r -> {
            if (r.p("userType").equals("2")) {
                JsonObject u = s.find("users", "id", r.p("userId"));
                return u == null ? fail("名片不存在") : ok(card(s, u));
            }
            JsonObject c = ProjectRoutes.customer(s, r.p("userId")), f = s.find("friends", "id", r.p("userId"));
            if (c == null && f != null)
                return ok(jo("id", str(f, "id"), "uid", str(f, "id"), "mid", str(f, "id"), "name", str(f, "name"), "avatar", str(f, "avatar"),
                        "webim_id", str(f, "webim_id"), "remark", s.remark(r.user, str(f, "webim_id")), "is_customer", "1", "is_partner", str(f, "ftype").equals("3") ? "1" : "0", "status", "1"));
            if (c == null) return fail("名片不存在");
            return ok(jo("id", str(c, "id"), "uid", str(c, "uid"), "mid", str(c, "memberid"), "name", str(c, "username"), "uname", str(c, "nickname"),
                    "company_name", str(c, "company_name"), "company", str(c, "company_name"), "company_url", str(c, "company_url"), "tel", str(c, "tel"),
                    "phone", str(c, "tel"), "industry", s.linkageName("71", str(c, "industry")), "webim_id", str(c, "webim_id"), "avatar", str(c, "avatar"),
                    "remark", s.remark(r.user, str(c, "webim_id")), "project_amount", String.valueOf(s.filter("projects", p -> str(p, "mid").equals(str(c, "id"))).size()),
                    "is_customer", "1", "is_partner", "0", "status", str(c, "status"), "created_at", str(c, "created_at")));
        });
        s.route("user/getuserlistfromlabel", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject u : s.list("users"))
                out.add(jo("id", str(u, "id"), "name", str(u, "name"), "email", str(u, "email"), "phone", str(u, "phone"), "title", str(u, "position"),
                        "organization_id", str(u, "organization_id"), "orgname", str(s.org(str(u, "organization_id")), "name")));
            return ok(out);
        });
        s.route("version/getversion", r -> s.filter("versions", v -> str(v, "type").equals(r.p("type"))).stream()
                .max(Comparator.comparingLong(v -> num(str(v, "created_time"), 0))).map(v -> (Object) ok(v)).orElse(fail("暂无版本信息")));
    }

    /** Start and end of a pause: both required (yyyy-MM-dd or seconds), the end not before the start. */
    static String pauseError(String start, String end) {
        LocalDate a = day(start), b = day(end);
        return a == null ? "请选择开始时间" : b == null ? "请选择结束时间" : b.isBefore(a) ? "结束时间不能早于开始时间" : null;
    }
}
