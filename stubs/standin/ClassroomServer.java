/*
 * Plain stand-in for the classroom PC program (the teacher's classroom computer, HTTP on port 8888:
 * /interact?cmdname=..., /getcourse, /kcdetail, /ping, /startset, /pagectrl, /qiangda and the
 * multipart photo upload POSTed to /) and for the school web API (/api/<Controller>/<action>).
 * Not part of the app. It keeps a small sample classroom in memory (read at start from
 * stubs/standin/classroom.json and teachers.json) and changes it as commands arrive; every reply is
 * computed from that state. Students' answers from the sample data arrive when answering starts.
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileNotFoundException;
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ClassroomServer {
    private static final ObjectMapper M = new ObjectMapper();
    private static final List<String> MEDIA = Arrays.asList(".avi", ".rm", ".rmvb", ".wmv", ".flv", ".mpg",
            ".mpeg", ".mp4", ".mp3", ".wma", ".mov", ".3gp", ".mkv");
    private static final String NO_PLAYER = "can not find video player window!";

    private final HttpServer http;
    private final JsonNode room;
    private final JsonNode web;
    private final Random rnd = new Random();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final List<String> commands = new ArrayList<String>();
    private final List<String> uploads = new ArrayList<String>();

    // what the PC shows
    private JsonNode course;           // course of the open item
    private int item = -1;             // index of the open item in course.items, -1 none
    private boolean shown;             // false once minimised
    private boolean viaGroup;          // item opened from the exercise-group window
    private boolean groupOpen;         // exercise-group window
    private boolean groupPanel;        // group list panel beside the lesson list
    private final List<JsonNode> group = new ArrayList<JsonNode>();
    private int page = 1, zoom, imageOrder;
    private boolean imageBrowser, resList, realTimeWindow;
    private String window, shownAnswer, random;
    private int race;                  // quick answer: 0 idle, 1 running, 2 stopped
    private String winner;
    // answering: target is an item id or "group"
    private String running;
    private long runStart, runLimit;
    private final Map<String, Long> answerTime = new HashMap<String, Long>();
    private final Map<String, Map<String, String>> answersByItem = new HashMap<String, Map<String, String>>();
    private final Map<String, String> flags = new HashMap<String, String>();
    // video / audio player
    private boolean playing, full;
    private int vol = 50;
    private double pos;
    private long posAt;

    private ClassroomServer(int port) throws IOException {
        room = load("classroom.json");
        web = load("teachers.json");
        for (JsonNode c : room.get("courses")) {
            int i = 1;
            for (JsonNode it : c.get("items")) {
                ((ObjectNode) it).put("kcid", c.get("id").asText()).put("order", String.valueOf(i++));
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static ClassroomServer start(int port) {
        try {
            return new ClassroomServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        start(8888);
        System.out.println("classroom stand-in on http://127.0.0.1:8888/ (web API under /api/)");
    }

    // ---- test hooks ----

    /** The code last sent to this phone by Sms/setCode, null when none. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    public synchronized void setNewestVersion(int code, String name) {
        ((ObjectNode) web.get("version")).put("versionCode", code).put("versionName", name);
    }

    /** Every request received, as path?query, in order. */
    public synchronized List<String> commands() {
        return new ArrayList<String>(commands);
    }

    /** The last request that is not one of the polls (racectrl check, playerget, dtinfo). */
    public synchronized String lastCommand() {
        for (int i = commands.size() - 1; i >= 0; i--) {
            String c = commands.get(i);
            if (!c.contains("action=check") && !c.contains("cmdname=playerget") && !c.contains("cmdname=dtinfo")) {
                return c;
            }
        }
        return null;
    }

    /** File names of the photos received by uploads. */
    public synchronized List<String> uploads() {
        return new ArrayList<String>(uploads);
    }

    /** What the PC shows now: open item, page, zoom, windows, quick answer, random draw, group, player. */
    public synchronized Map<String, Object> screen() {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("item", item < 0 ? null : s(cur(), "id"));
        m.put("shown", shown);
        m.put("page", page);
        m.put("zoom", zoom);
        m.put("window", window);
        m.put("realTime", realTimeWindow);
        m.put("answering", running);
        m.put("race", race);
        m.put("winner", winner);
        m.put("random", random);
        m.put("shownAnswer", shownAnswer);
        m.put("groupOpen", groupOpen);
        m.put("groupPanel", groupPanel);
        List<String> ids = new ArrayList<String>();
        for (JsonNode it : group) ids.add(s(it, "id"));
        m.put("group", ids);
        m.put("images", imageBrowser ? imageOrder : -1);
        m.put("resList", resList);
        m.put("playing", playing);
        m.put("position", (int) pos);
        m.put("volume", vol);
        m.put("fullscreen", full);
        return m;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String raw = ex.getRequestURI().getRawQuery();
        Map<String, String> q = new HashMap<String, String>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int e = kv.indexOf('=');
                if (e > 0) q.put(kv.substring(0, e), URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
            }
        }
        JsonNode reply;
        synchronized (this) {
            commands.add(raw == null ? path : path + "?" + raw);
            if ("POST".equals(ex.getRequestMethod())) {
                reply = upload(ex);
            } else if (path.startsWith("/api/")) {
                reply = api(path.substring(5), q);
            } else {
                tick();
                reply = pc(path, q);
            }
        }
        byte[] b = M.writeValueAsBytes(reply == null ? fail("not found") : reply);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply == null ? HttpURLConnection.HTTP_NOT_FOUND : HttpURLConnection.HTTP_OK, b.length);
        OutputStream out = ex.getResponseBody();
        out.write(b);
        out.close();
    }

    private static JsonNode load(String name) throws IOException {
        File f = new File("stubs/standin/" + name);
        if (f.exists()) return M.readTree(f);
        InputStream in = ClassroomServer.class.getResourceAsStream(name);
        if (in == null) throw new FileNotFoundException(f.getAbsolutePath());
        return M.readTree(in);
    }

    private static ObjectNode status(String s) {
        return M.createObjectNode().put("status", s);
    }

    private static ObjectNode ok() {
        return status("1");
    }

    private static ObjectNode fail(String msg) {
        return status("0").put("msg", msg);
    }

    private static String s(JsonNode n, String f) {
        return n.path(f).asText("");
    }

    // ---- classroom PC ----

    private JsonNode pc(String path, Map<String, String> q) {
        if (path.equals("/ping")) return ok();
        if (path.equals("/getcourse")) return courses(q.get("date"));
        if (path.equals("/kcdetail")) return detail(q.get("kcid"));
        if (path.equals("/startset")) return startset(q.get("time"));
        if (path.equals("/pagectrl")) return pagectrl("3".equals(q.get("type")));
        if (path.equals("/qiangda")) {
            if (race != 1) return fail("抢答未开始");
            winner = q.get("xsid");
            race = 2;
            return ok();
        }
        if (!path.equals("/interact")) return null;
        String cmd = String.valueOf(q.get("cmdname"));
        String action = String.valueOf(q.get("action"));
        switch (cmd) {
            case "getdate": {
                ObjectNode o = ok();
                o.putObject("datalist").put("date", s(room, "date"));
                return o;
            }
            case "open": return open(q);
            case "close": return close(q.get("kcid"));
            case "navigate": return navigate("1".equals(q.get("prev")));
            case "minimize":
                shown = false;
                return ok();
            case "dtstate": return status(String.valueOf(dtState()));
            case "racectrl": return race(action);
            case "randomctrl": return random(action);
            case "dtinfo": return dtinfo(q);
            case "ansstate":
                realTimeWindow = !"close".equals(action);
                return dtinfo(q);
            case "xtinfo": return xtinfo();
            case "d_wdtdanr":
            case "e_wdtflag": {
                JsonNode it = cur();
                String xsid = q.get("xsid");
                if (it == null || !exercise(it) || !answers(it).containsKey(xsid)) return fail("该学生未作答");
                if (cmd.equals("d_wdtdanr")) shownAnswer = xsid;
                else flags.put(s(it, "id") + "/" + xsid, q.get("flag"));
                return ok();
            }
            case "chgimage": return chgimage(q);
            case "showimage":
                if (!action.equals("close") && uploads.isEmpty()) return fail("没有图片");
                imageBrowser = !action.equals("close");
                return ok();
            case "reslist":
                resList = action.equals("open");
                return ok();
            case "xtzoom":
                if (target() == null) return fail("请先打开素材窗口");
                zoom = Math.max(-5, Math.min(5, zoom + Integer.parseInt(action)));
                return ok();
            case "xtgroupcmd": return groupCmd(action);
            case "addxt2group": return addToGroup(action, q.get("kcid"), q.get("xtid"));
            case "openxtgroup": {
                if (running != null) return fail("答题进行中");
                if (group.isEmpty()) return fail("习题组为空");
                groupOpen = shown = true;
                item = -1;
                race = 0;
                return ok().set("datalist", groupList());
            }
            case "xtgrpanswers":
                if (group.isEmpty()) return status("-1").put("msg", "习题组为空");
                if ("group".equals(running)) return fail("答题进行中");
                return ok().set("datalist", groupList());
            case "ret2xtgroup":
                if (!groupOpen) return fail("暂未打开习题组");
                item = -1;
                shown = true;
                return ok();
            case "xtanswers": return xtanswers(q.get("kcid"));
            case "playerget":
            case "playerset": return player(cmd.equals("playerget") ? "get" : action, q.get("value"));
            default:
                if (!cmd.matches("show\\w+|wdt\\w+")) return fail("unknown command " + cmd);
                JsonNode it = cur();
                if (it == null || !exercise(it) || state(s(it, "id")) == 0) return fail("请先打开习题窗口");
                window = action.equals("close") || action.equals("switch") && cmd.equals(window) ? null : cmd;
                return ok();
        }
    }

    private JsonNode course(String kcid) {
        for (JsonNode c : room.get("courses")) if (s(c, "id").equals(kcid)) return c;
        return null;
    }

    private JsonNode cur() {
        return item < 0 ? null : course.get("items").get(item);
    }

    private String target() {
        return !shown ? null : item >= 0 ? s(cur(), "id") : groupOpen ? "group" : null;
    }

    private List<JsonNode> targetItems() {
        return item >= 0 ? Arrays.asList(cur()) : group;
    }

    private static boolean exercise(JsonNode it) {
        return s(it, "zyqf").equals("2");
    }

    private int state(String t) {
        return t.equals(running) ? 1 : answerTime.containsKey(t) ? 2 : 0;
    }

    /** -1 no window, 0 not started (or no exercise), 1 answering, 2 finished, 3 item is in the group. */
    private int dtState() {
        String t = target();
        if (t == null) return -1;
        if (item >= 0 && !exercise(cur())) return 0;
        if (item >= 0 && !viaGroup && group.contains(cur()) && state(t) == 0) return 3;
        return state(t);
    }

    private void tick() {
        if (running != null && runLimit > 0 && System.currentTimeMillis() - runStart >= runLimit) stopAnswering();
    }

    private void stopAnswering() {
        long t = System.currentTimeMillis() - runStart;
        answerTime.put(running, runLimit > 0 ? Math.min(t, runLimit) : t);
        running = null;
    }

    private Map<String, String> answers(JsonNode it) {
        Map<String, String> a = answersByItem.get(s(it, "id"));
        return a == null ? new HashMap<String, String>() : a;
    }

    /** "0" not answered or not marked, "1" right, "2" wrong; manual items carry the teacher's flag. */
    private String mark(JsonNode it, String xsid) {
        String a = answers(it).get(xsid);
        if (a == null) return "0";
        if (s(it, "is_auto").equals("1")) return a.equals(s(it, "dastr")) ? "1" : "2";
        String f = flags.get(s(it, "id") + "/" + xsid);
        return f == null ? "0" : f;
    }

    private JsonNode courses(String date) {
        ObjectNode o = ok().put("group_mode", s(room, "group_mode"));
        ArrayNode list = o.putArray("dataList");
        for (JsonNode c : room.get("courses")) {
            if (date != null && s(c, "date").startsWith(date)) list.add(((ObjectNode) c.deepCopy()).without("items"));
        }
        return o;
    }

    private JsonNode detail(String kcid) {
        JsonNode c = course(kcid);
        if (c == null) return fail("课程不存在");
        ObjectNode o = ok();
        ArrayNode list = o.putArray("datalist");
        for (JsonNode it : c.get("items")) {
            ObjectNode r = list.addObject();
            for (String f : new String[]{"id", "kcid", "order", "title", "type", "sksylx", "zyqf", "tx", "filetype", "is_auto"}) {
                r.put(f, s(it, f));
            }
        }
        o.put("opened", item >= 0 && shown && course == c ? 1 : 0);
        o.put("xtgroupopen", groupOpen ? 1 : 0);
        return o;
    }

    private JsonNode open(Map<String, String> q) {
        if (running != null) return fail("答题进行中");
        JsonNode c = course(q.get("kcid"));
        if (c == null) return fail("课程不存在");
        int found = -1;
        for (int i = 0; i < c.get("items").size(); i++) {
            JsonNode it = c.get("items").get(i);
            if (q.containsKey("zyid") ? s(it, "id").equals(q.get("zyid")) : s(it, "order").equals(q.get("order"))) found = i;
        }
        if (found < 0) return fail("内容不存在");
        course = c;
        viaGroup = q.containsKey("group") || !q.containsKey("zyid");
        show(found);
        return ok();
    }

    private void show(int i) {
        item = i;
        shown = true;
        page = 1;
        zoom = race = 0;
        winner = window = shownAnswer = random = null;
        playing = MEDIA.contains(s(cur(), "filetype"));
        pos = 0;
        posAt = System.currentTimeMillis();
    }

    private JsonNode close(String kcid) {
        if ("Exercise_Group".equals(kcid)) {
            if (!groupOpen) return status("2");
            if ("group".equals(running)) stopAnswering();
            groupOpen = false;
            return ok();
        }
        if (item < 0 || !s(course, "id").equals(kcid)) return status("2");
        if (s(cur(), "id").equals(running)) stopAnswering();
        item = -1;
        return ok();
    }

    private JsonNode navigate(boolean prev) {
        if (item < 0) return fail("请先打开素材窗口");
        if (running != null) return fail("答题进行中");
        int i = item + (prev ? -1 : 1);
        if (i < 0 || i >= course.get("items").size()) return fail(prev ? "已经是第一个" : "已经是最后一个");
        show(i);
        ObjectNode data = M.createObjectNode();
        for (String f : new String[]{"tx", "title", "zyqf", "filetype", "is_auto"}) data.put(f, s(cur(), f));
        return pageReply(data);
    }

    private JsonNode pageReply(ObjectNode data) {
        return ok().set("data", data);
    }

    private JsonNode pagectrl(boolean up) {
        if (target() == null) return fail("请先打开素材窗口");
        int pages = item >= 0 ? cur().path("pages").asInt(1) : group.size();
        int p = page + (up ? -1 : 1);
        if (p < 1 || p > pages) return fail(up ? "已经是第一页" : "已经是最后一页");
        page = p;
        return ok();
    }

    private JsonNode startset(String time) {
        int st = dtState();
        String t = target();
        if (st == -1 || item >= 0 && !exercise(cur())) return fail("请先打开习题窗口");
        if (item < 0 && group.isEmpty()) return fail("习题组为空");
        if (st == 3) return fail("此题已加入习题组");
        if (st == 2) return fail("答题已结束");
        if (st == 1) {
            stopAnswering();
            return ok().put("info", "stop");
        }
        running = t;
        runStart = System.currentTimeMillis();
        runLimit = Long.parseLong(time == null ? "0" : time) * 60000;
        for (JsonNode it : targetItems()) {
            Map<String, String> a = new LinkedHashMap<String, String>();
            for (Map.Entry<String, JsonNode> n : it.path("answers").properties()) a.put(n.getKey(), n.getValue().asText());
            answersByItem.put(s(it, "id"), a);
        }
        return ok().put("info", "start");
    }

    private JsonNode race(String action) {
        if (action.equals("check")) return status(target() == null ? "3" : String.valueOf(race));
        if (action.equals("start")) {
            if (target() == null) return fail("请先打开素材窗口");
            race = 1;
            winner = null;
        } else if (action.equals("stop")) {
            if (race != 1) return fail("抢答未开始");
            race = 2;
        } else {
            race = 0;
            winner = null;
        }
        return ok();
    }

    private JsonNode random(String action) {
        if (action.equals("close")) {
            random = null;
            return ok();
        }
        if (target() == null) return fail("请先打开素材窗口");
        if (action.equals("open")) random = "";
        else if (random == null) return fail("随机窗口未打开");
        else random = s(room.get("students").get(rnd.nextInt(room.get("students").size())), "name");
        return ok();
    }

    private JsonNode dtinfo(Map<String, String> q) {
        String t = target();
        if (t == null || item >= 0 && !exercise(cur()) || state(t) == 0) return fail("暂无答题数据");
        boolean tj = "tj".equals(q.get("type"));
        String xsid = q.get("xsid");
        ObjectNode o = ok().put("msg", item >= 0 ? "" : "xtgroup");
        long ms = t.equals(running) ? System.currentTimeMillis() - runStart : answerTime.get(t);
        o.putArray("dtinfo").addObject().put("time", String.format("%d:%02d", ms / 60000, ms / 1000 % 60));
        ObjectNode x = o.putObject("xtinfo").put("is_auto", "1");
        ArrayNode list = o.putArray("datalist");
        for (JsonNode st : room.get("students")) {
            String id = s(st, "xsid");
            if (xsid != null && !xsid.equals(id)) continue;
            ObjectNode r = list.addObject().put("xsid", id).put("name", s(st, "name"));
            if (item < 0) {
                int n = 0;
                for (JsonNode it : group) if (answers(it).containsKey(id)) n++;
                r.put("answered", n);
            } else {
                String a = answers(cur()).get(id);
                r.put("answered", a == null ? 0 : 1);
                if (tj) {
                    r.put("sxda", a == null ? "" : a).put("is_true", mark(cur(), id));
                    r.put("is_text", a != null && a.startsWith("http") ? 0 : 1);
                }
            }
        }
        if (xsid != null) {
            ArrayNode ans = o.putArray("answers");
            for (JsonNode it : targetItems()) {
                String a = answers(it).get(xsid);
                ans.addObject().put("title", s(it, "title"))
                        .put("sxda", a == null ? "" : a).put("is_true", mark(it, xsid));
            }
        }
        if (item >= 0) {
            JsonNode it = cur();
            x.put("tx", s(it, "tx")).put("dastr", s(it, "dastr")).put("is_auto", s(it, "is_auto"));
            ArrayNode opts = x.putArray("options");
            for (Iterator<String> k = it.path("options").fieldNames(); k.hasNext(); ) {
                String op = k.next();
                int n = 0;
                for (String a : answers(it).values()) if (a.equals(op)) n++;
                opts.addObject().put("option", op).put("content", s(it.get("options"), op)).put("count", n);
            }
            ArrayNode blanks = x.putArray("daoptions");
            if (s(it, "tx").equals("tkt")) {
                String[] da = s(it, "dastr").split("\\|");
                for (int i = 0; i < da.length; i++) {
                    int n = 0;
                    for (String a : answers(it).values()) {
                        String[] p = a.split("\\|");
                        if (p.length > i && p[i].equals(da[i])) n++;
                    }
                    blanks.addObject().put("xh", String.valueOf(i + 1)).put("da", da[i]).put("count", n);
                }
            }
        }
        return o;
    }

    private JsonNode xtinfo() {
        JsonNode it = cur();
        if (it == null || !exercise(it)) return fail("请先打开习题窗口");
        return ok().put("tg", s(it, "title")).put("tx", s(it, "tx")).put("dastr", s(it, "dastr"))
                .put("dajx", s(it, "dajx")).put("answered", String.valueOf(answers(it).size()));
    }

    private JsonNode chgimage(Map<String, String> q) {
        int order = Integer.parseInt(q.get("order"));
        if ("xsda".equals(q.get("type"))) {
            JsonNode it = cur();
            if (it == null || order < 0 || order >= answers(it).size()) return fail("没有该学生答案");
            shownAnswer = new ArrayList<String>(answers(it).keySet()).get(order);
            return ok();
        }
        if (order < 0 || order >= uploads.size()) return fail("没有图片");
        imageOrder = order;
        String name = uploads.get(order);
        ObjectNode data = M.createObjectNode().put("tx", "").put("title", name).put("zyqf", "1")
                .put("filetype", name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
        return pageReply(data);
    }

    private ArrayNode groupList() {
        ArrayNode list = M.createArrayNode();
        for (JsonNode it : group) {
            int right = 0;
            for (String xsid : answers(it).keySet()) if (mark(it, xsid).equals("1")) right++;
            list.addObject().put("resid", s(it, "id")).put("kcid", s(it, "kcid")).put("title", s(it, "title"))
                    .put("order", s(it, "order"))
                    .put("correct_answers", right).put("total_answers", answers(it).size());
        }
        return list;
    }

    private JsonNode groupCmd(String action) {
        if (action.equals("reset")) {
            if ("group".equals(running)) running = null;
            answerTime.remove("group");
            group.clear();
            groupOpen = false;
        } else {
            groupPanel = action.equals("open");
        }
        return ok().set("datalist", groupList());
    }

    private JsonNode addToGroup(String action, String kcid, String xtid) {
        JsonNode it = null;
        JsonNode c = course(kcid);
        if (c != null) for (JsonNode i : c.get("items")) if (s(i, "id").equals(xtid)) it = i;
        ObjectNode o;
        if (it == null) o = fail("习题不存在");
        else if ("group".equals(running)) o = fail("答题进行中");
        else if (!canAdd(it)) o = fail("该题不能加入习题组");
        else {
            group.remove(it);
            if (action.equals("add")) group.add(it);
            answerTime.remove("group");
            o = ok();
        }
        return o.set("datalist", groupList());
    }

    private static boolean canAdd(JsonNode it) {
        return exercise(it) && s(it, "is_auto").equals("1");
    }

    private JsonNode xtanswers(String kcid) {
        JsonNode c = course(kcid);
        ObjectNode o = ok().put("xtgrpopened", groupOpen ? 1 : 0);
        ArrayNode list = o.putArray("datalist");
        if (c != null) {
            for (JsonNode it : c.get("items")) {
                if (!exercise(it) || !s(it, "type").equals("1")) continue;
                int right = 0;
                for (String xsid : answers(it).keySet()) if (mark(it, xsid).equals("1")) right++;
                list.addObject().put("canadd2grp", canAdd(it) ? "1" : "0").put("ingroup", group.contains(it) ? "1" : "0")
                        .put("correct_answers", right).put("total_answers", answers(it).size());
            }
        }
        return list.size() == 0 ? fail("暂无习题") : o;
    }

    private JsonNode player(String action, String value) {
        JsonNode it = cur();
        if (it == null || !shown || !MEDIA.contains(s(it, "filetype"))) return status("0").put("info", NO_PLAYER);
        int len = it.path("length").asInt();
        long now = System.currentTimeMillis();
        pos = Math.min(len, pos + (playing ? (now - posAt) / 1000.0 : 0));
        posAt = now;
        if (pos >= len) playing = false;
        if (action.equals("get")) {
            ObjectNode o = ok();
            o.putObject("states").put("playmode", playing ? "play" : "pause").put("curtime", String.valueOf((int) pos))
                    .put("toltime", String.valueOf(len)).put("vollevel", String.valueOf(vol)).put("fullmode", full ? "1" : "0");
            return o;
        }
        switch (action) {
            case "play": playing = pos < len; break;
            case "pause": playing = false; break;
            case "forward": pos = Math.min(len, pos + 15); break;
            case "backward": pos = Math.max(0, pos - 15); break;
            case "seek": pos = len * Math.max(0, Math.min(100, Integer.parseInt(value))) / 100.0; break;
            case "vol": vol = Math.max(0, Math.min(100, Integer.parseInt(value))); break;
            case "fullmode": full = true; break;
            case "normalmode": full = false; break;
            default: return status("0").put("info", "unknown action " + action);
        }
        return ok();
    }

    /** Photo discussion: multipart POST to / with cmd=project, one part per photo. */
    private JsonNode upload(HttpExchange ex) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        if (b < 0) return fail("not multipart");
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new HashMap<String, String>();
        List<String> files = new ArrayList<String>();
        for (String part : body.split("--" + type.substring(b + 9).replace("\"", ""))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h);
            String name = attr(head, "name"), file = attr(head, "filename");
            if (file != null) files.add(file);
            else if (name != null) fields.put(name, new String(part.substring(h + 4).trim()
                    .getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        if (!"project".equals(fields.get("cmd"))) return fail("unknown command " + fields.get("cmd"));
        if (files.isEmpty()) return fail("没有收到图片");
        uploads.addAll(files);
        imageBrowser = true;
        imageOrder = uploads.size() - files.size();
        return ok().put("count", files.size());
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int from = i + key.length() + 3;
        return head.substring(from, head.indexOf('"', from));
    }

    // ---- school web API ----

    private JsonNode teacher(String token) {
        for (JsonNode t : web.get("teachers")) if (s(t, "token").equals(token)) return t;
        return null;
    }

    private static ObjectNode ret(int ret, String msg) {
        return M.createObjectNode().put("ret", ret).put("msg", msg);
    }

    private JsonNode api(String path, Map<String, String> q) {
        JsonNode t = teacher(q.get("access_token"));
        String phone = q.get("phone");
        boolean phoneOk = phone != null && phone.matches("1\\d{10}");
        switch (path) {
            case "Teacher/checkAuth": {
                if (t == null) return ret(1, "登录信息已失效");
                ObjectNode o = ret(0, "");
                ObjectNode d = o.putObject("data");
                for (String f : new String[]{"schoolid", "telephone", "type", "uid", "realname"}) d.put(f, s(t, f));
                d.put("certificate", t.get("certificate").asInt()).put("open", t.get("open").asInt());
                return o;
            }
            case "Sms/setCode":
                if (!phoneOk) return ret(1, "手机号码格式不正确");
                codes.put(phone, String.format("%04d", rnd.nextInt(10000)));
                return ret(0, "验证码已发送");
            case "Sms/checkCode":
                return q.get("code") != null && q.get("code").equals(codes.get(phone)) ? ret(0, "") : ret(1, "验证码错误");
            case "Teacher/changeTel":
                if (t == null) return ret(1, "登录信息已失效");
                if (!phoneOk) return ret(1, "手机号码格式不正确");
                ((ObjectNode) t).put("telephone", phone);
                return ret(0, "修改成功");
            case "Version/newest": {
                ObjectNode o = ret(0, "");
                o.set("data", web.get("version").deepCopy());
                ((ObjectNode) o.get("data")).put("url", "http://" + http.getAddress().getHostString() + ":"
                        + http.getAddress().getPort() + "/download/app.apk");
                return o;
            }
            case "Teacher/startLesson":
                if (t == null) return ret(1, "登录信息已失效");
                if (s(t, "ip").isEmpty()) return ret(1, "您当前没有可上课的教室");
                return ret(0, "").put("ip", s(t, "ip"));
            default:
                return null;
        }
    }
}
