// Replacement server's state: loaded from the data file, kept in memory, and the rules of every endpoint.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.imageio.ImageIO;

final class State {

    /** A request the real service would refuse: answered with status 0 and this message. */
    static final class Refuse extends RuntimeException {
        Refuse(String message) {
            super(message);
        }
    }

    static final String USER = "id,nick_name,phone,teacher_type,head_url,name,account,address,signature,ip,create_time,"
            + "update_time,data_status,sex,education,verification_code,graduation_school,honor_share,age,teacher_num,"
            + "latitude,expiration_time,longitude,next_sms_platform,switchboard,device";
    static final String CLASS = "id,course_id,teacher_id,description,name,max_num,img_url,training_address,area,city,"
            + "training_time,price,teaching_num,class_type,class_type_name,class_status,class_status_name,sign_up,"
            + "disturb_sort,comm_num,create_time,update_time,data_status,class_state";
    static final String[] STATUS_NAMES = {"", "报名中", "报名截止", "开课中", "已结课"};
    static final String[] ORDER_NAMES = {"", "待支付", "已支付", "已上课", "已完成", "已取消"};
    static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    final JsonObject d;
    final File files;
    final Map<String, String> sms = new HashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    final SecureRandom rnd = new SecureRandom();
    int nextId = 1000;

    State(String dataFile, File files) throws IOException {
        this.files = files;
        d = JsonParser.parseString(new String(Files.readAllBytes(new File(dataFile).toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
        load(d);
        for (JsonObject o : all("classroom_orders")) {
            JsonObject room = find("classrooms", "id", s(o, "classroom_id"));
            for (JsonElement e : arr(o, "slots")) arr(room, "booked").add(e);
        }
    }

    /** Turns relative times ("+3 19:00": in 3 days at 19:00) into unix seconds, keeps ids apart, makes missing images. */
    private JsonElement load(JsonElement e) throws IOException {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                en.setValue(load(en.getValue()));
                if (en.getKey().equals("id") && s(en.getValue()).matches("\\d{1,6}")) {
                    nextId = Math.max(nextId, Integer.parseInt(s(en.getValue())) + 1);
                }
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, load(a.get(i)));
        } else if (e.isJsonPrimitive()) {
            String v = e.getAsString();
            if (v.matches("[+-]\\d+ \\d\\d:\\d\\d")) return new JsonPrimitive(String.valueOf(time(v)));
            if (v.matches("[\\w/]+\\.(jpg|png)")) image(v);
        }
        return e;
    }

    static long time(String v) {
        return LocalDate.now().plusDays(Integer.parseInt(v.substring(0, v.indexOf(' ')).replace("+", "")))
                .atTime(LocalTime.parse(v.substring(v.indexOf(' ') + 1))).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    /** Photos named by the data file and not in the files dir are drawn as plain coloured pictures. */
    private void image(String rel) throws IOException {
        File f = new File(files, rel);
        if (f.exists()) return;
        f.getParentFile().mkdirs();
        BufferedImage img = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        Color c = new Color(rel.hashCode() | 0x404040);
        for (int x = 0; x < 160; x++) for (int y = 0; y < 90; y++) img.setRGB(x, y, (x / 20 + y / 15) % 2 == 0 ? c.getRGB() : c.darker().getRGB());
        ImageIO.write(img, rel.endsWith("png") ? "png" : "jpg", f);
    }

    // ---------------------------------------------------------------- helpers

    static String s(JsonElement e) {
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String s(JsonObject o, String k) {
        return s(o.get(k));
    }

    static JsonArray arr(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonArray()) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    List<JsonObject> all(String coll) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : arr(d, coll)) l.add(e.getAsJsonObject());
        return l;
    }

    JsonObject find(String coll, String key, String val) {
        for (JsonObject o : all(coll)) if (!val.isEmpty() && s(o, key).equals(val)) return o;
        return null;
    }

    JsonObject need(String coll, String key, String val, String message) {
        JsonObject o = find(coll, key, val);
        if (o == null) throw new Refuse(message);
        return o;
    }

    static JsonObject pick(JsonObject src, String keys) {
        JsonObject o = new JsonObject();
        for (String k : keys.split(",")) o.addProperty(k, s(src, k));
        return o;
    }

    static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("message", message);
        return o;
    }

    static JsonObject ok(String message, JsonElement data) {
        JsonObject o = ok(message);
        o.add("data", data);
        return o;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static long lng(String v) {
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double num(String v, double dflt) {
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    static String money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    String id() {
        return String.valueOf(nextId++);
    }

    String code(int n, String chars) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(chars.charAt(rnd.nextInt(chars.length())));
        return b.toString();
    }

    static List<JsonObject> newest(List<JsonObject> l, String key) {
        l.sort(Comparator.comparingLong((JsonObject o) -> -lng(s(o, key))));
        return l;
    }

    static JsonArray page(List<JsonObject> l, TeacherServer.Req r) {
        int rows = (int) lng(r.p("rows")), page = (int) lng(r.p("page"));
        int from = rows > 0 ? Math.max(0, page) * rows : 0, to = rows > 0 ? Math.min(l.size(), from + rows) : l.size();
        JsonArray a = new JsonArray();
        for (int i = from; i < to; i++) a.add(l.get(i));
        return a;
    }

    static int positive(TeacherServer.Req r, String key, String message) {
        long v = lng(r.p(key));
        if (v <= 0 || !r.p(key).trim().matches("\\d+")) throw new Refuse(message);
        return (int) v;
    }

    String courseName(String id) {
        for (JsonObject top : all("courses")) {
            if (s(top, "id").equals(id)) return s(top, "name");
            for (JsonElement e : arr(top, "sub_category")) if (s(e.getAsJsonObject(), "id").equals(id)) return s(e.getAsJsonObject(), "name");
        }
        return null;
    }

    JsonObject teacher(TeacherServer.Req r) {
        return need("teachers", "id", r.p("teacher_id"), "教师不存在");
    }

    JsonObject sessionTeacher(TeacherServer.Req r) {
        String id = sessions.get(r.session);
        if (id == null) throw new Refuse("请先登录");
        return need("teachers", "id", id, "请先登录");
    }

    JsonObject newTeacher(String phone) {
        JsonObject t = new JsonObject();
        t.addProperty("id", id());
        t.addProperty("phone", phone);
        t.addProperty("teacher_type", "1");
        t.addProperty("data_status", "1");
        t.addProperty("balance", "0");
        t.addProperty("create_time", String.valueOf(now()));
        arr(d, "teachers").add(t);
        return t;
    }

    boolean certified(JsonObject t) {
        return !s(t, "teacher_type").equals("1") && !s(t, "teacher_type").equals("6");
    }

    String save(TeacherServer.Req r, String part, String dir, String missing) throws IOException {
        byte[] data = r.files.get(part);
        if (data == null || data.length == 0) throw new Refuse(missing);
        String fn = r.fileNames.get(part).toLowerCase();
        String rel = dir + "/" + id() + (fn.matches(".*\\.\\w{1,4}") ? fn.substring(fn.lastIndexOf('.')) : ".jpg");
        File f = new File(files, rel);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), data);
        return rel;
    }

    // ---------------------------------------------------------------- routing

    JsonObject handle(String path, TeacherServer.Req r) throws IOException {
        switch (path) {
            case "teacher/TeacherApi/Public/smsAuth": return smsAuth(r);
            case "teacher/TeacherApi/Public/login": return login(r);
            case "teacher/TeacherApi/Public/loginOut": sessions.remove(r.session); return ok("退出成功");
            case "teacher/TeacherApi/Teacher": return ok("", pick(teacher(r), USER));
            case "teacher/TeacherApi/Teacher/portrait": return portrait(r);
            case "teacher/TeacherApi/Teacher/change": return change(r);
            case "teacher/TeacherApi/Teacher/wallet": return wallet(r);
            case "teacher/TeacherApi/Teacher/withdraw": return withdraw(r);
            case "teacher/TeacherApi/Teacher/album": return album(r);
            case "teacher/TeacherApi/Teacher/addAlbum": return addAlbum(r);
            case "teacher/TeacherApi/Teacher/delAlbum": return delAlbum(r);
            case "teacher/TeacherApi/Teacher/assessment": return assessment(r);
            case "teacher/TeacherApi/Teacher/feedback": return feedback(r);
            case "teacher/TeacherApi/Teacher/attestation": return attestation(r);
            case "teacher/TeacherApi/Class": return classList(r);
            case "teacher/TeacherApi/Class/release": return release(r);
            case "teacher/TeacherApi/class/change": return classChange(r);
            case "teacher/TeacherApi/class/detailed":
            case "teacher/TeacherApi/Orders/classNformation": return ok("", classDetail(ownClass(r)));
            case "teacher/TeacherApi/class/del": return classDel(r);
            case "teacher/TeacherApi/Class/studentsList": return students(r);
            case "teacher/TeacherApi/Class/cutClass": return cutClass(r);
            case "teacher/TeacherApi/Class/orderPrice": return orderPrice(r);
            case "teacher/TeacherApi/Orders": return reservations(r);
            case "teacher/TeacherApi/Orders/status": return grab(r);
            case "teacher/TeacherApi/Orders/release": return orderRelease(r);
            case "teacher/TeacherApi/TrainingOrganization/teacherList": return orgList(r);
            case "teacher/TeacherApi/TrainingOrganization/teacherAdd": return orgAdd(r);
            case "teacher/TeacherApi/TrainingOrganization/teacherDel": return orgDel(r);
            case "teacher/TeacherApi/Label/show": return labels(sessionTeacher(r));
            case "teacher/TeacherApi/Label/update": return labelUpdate(r);
            case "student/Home/Course/getList": return categories();
            case "student/Home/Course/getClassroomList": return classroomCourses();
            case "student/Home/City/getAll": return cities();
            case "student/Home/Classroom/getAll": return classrooms(r);
            case "student/Home/Classroom/getDetail": return classroomDetail(r);
            case "student/Home/Classroom/clacOrder": return clacOrder(r);
            case "student/Home/Classroom/buy": return buy(r);
            case "student/Home/Classroom/getOrderList": return roomOrders(r);
            case "student/Home/AppPay": return appPay(r);
            case "student/Home/Coupon/getList": return coupons(r);
            case "student/Home/Coupon/exchange": return exchange(r);
            case "student/Home/Coupon/getRed": return red(r);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- session and profile

    JsonObject smsAuth(TeacherServer.Req r) {
        String phone = r.p("phone").trim();
        if (!phone.matches("1\\d{10}")) throw new Refuse("手机号码格式不正确");
        String code = String.valueOf(1000 + rnd.nextInt(9000));
        sms.put(phone, code);
        // The code is only printed to the server's standard output and no text message goes out,
        // although the reply says it was sent, so the code has to be read from the console before
        // login can succeed.
        System.out.println("SMS code for " + phone + ": " + code);
        return ok("验证码已发送");
    }

    JsonObject login(TeacherServer.Req r) {
        String phone = r.p("phone").trim(), code = r.p("verifyCode").trim();
        if (phone.isEmpty()) throw new Refuse("请输入手机号码");
        if (code.isEmpty()) throw new Refuse("请输入验证码");
        if (!code.equals(sms.get(phone))) throw new Refuse("验证码错误");
        JsonObject t = find("teachers", "phone", phone);
        if (t == null) t = newTeacher(phone);
        String session = code(32, "0123456789abcdef");
        sessions.put(session, s(t, "id"));
        r.cookie = "PBSESSID=" + session + "; Path=/";
        return ok("登录成功", pick(t, USER));
    }

    JsonObject portrait(TeacherServer.Req r) throws IOException {
        JsonObject t = teacher(r);
        String rel = save(r, "head_url", "head", "请选择头像");
        t.addProperty("head_url", rel);
        JsonObject data = new JsonObject();
        data.addProperty("head_url", rel);
        return ok("头像修改成功", data);
    }

    JsonObject change(TeacherServer.Req r) {
        JsonObject t = teacher(r);
        if (!r.p("teacher_num").trim().matches("\\d*")) throw new Refuse("教龄格式不正确");
        for (String k : "nick_name,graduation_school,teacher_num,honor_share,signature,education".split(",")) {
            if (r.has(k)) t.addProperty(k, r.p(k).trim());
        }
        t.addProperty("update_time", String.valueOf(now()));
        return ok("修改成功");
    }

    JsonObject wallet(TeacherServer.Req r) {
        JsonObject t = teacher(r);
        Calendar c = Calendar.getInstance();
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1, 0, 0, 0);
        long month = c.getTimeInMillis() / 1000;
        double monthIncome = 0, sum = 0;
        JsonArray detail = new JsonArray();
        for (JsonObject w : newest(all(t, "wallet"), "create_time")) {
            boolean income = s(w, "type").equals("3");
            if (income && s(w, "status").equals("1")) {
                sum += num(s(w, "amount"), 0);
                if (lng(s(w, "create_time")) >= month) monthIncome += num(s(w, "amount"), 0);
            }
            JsonObject o = pick(w, "type,status,create_time");
            o.addProperty("amount", money(num(s(w, "amount"), 0)));
            o.addProperty("type_name", income ? "授课收入" : "提现");
            o.addProperty("status_name", new String[]{"交易进行中", "交易成功", "交易失败"}[(int) lng(s(w, "status"))]);
            detail.add(o);
        }
        int rank = 1;
        for (JsonObject o : all("teachers")) if (monthIncome(o, month) > monthIncome) rank++;
        JsonObject data = new JsonObject();
        data.addProperty("balance", money(num(s(t, "balance"), 0)));
        data.addProperty("april_income", money(monthIncome));
        data.addProperty("april_ranking", String.valueOf(rank));
        data.addProperty("income_sum", money(sum));
        data.add("detail", detail);
        return ok("", data);
    }

    List<JsonObject> all(JsonObject o, String k) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : arr(o, k)) l.add(e.getAsJsonObject());
        return l;
    }

    double monthIncome(JsonObject t, long month) {
        double v = 0;
        for (JsonObject w : all(t, "wallet")) {
            if (s(w, "type").equals("3") && s(w, "status").equals("1") && lng(s(w, "create_time")) >= month) v += num(s(w, "amount"), 0);
        }
        return v;
    }

    void addWallet(JsonObject t, double amount, String type, String status) {
        JsonObject w = new JsonObject();
        w.addProperty("amount", money(amount));
        w.addProperty("type", type);
        w.addProperty("status", status);
        w.addProperty("create_time", String.valueOf(now()));
        arr(t, "wallet").add(w);
        t.addProperty("balance", money(num(s(t, "balance"), 0) + (type.equals("2") ? -amount : amount)));
    }

    JsonObject withdraw(TeacherServer.Req r) {
        JsonObject t = teacher(r);
        if (r.p("name").trim().isEmpty()) throw new Refuse("请输入持卡人姓名");
        if (r.p("cash_id").trim().isEmpty()) throw new Refuse("请输入银行卡号");
        double cash = num(r.p("cash"), 0);
        if (cash <= 0) throw new Refuse("提现金额必须大于0");
        if (cash > num(s(t, "balance"), 0) + 1e-9) throw new Refuse("余额不足");
        addWallet(t, cash, "2", "0");
        return ok("提现申请已提交");
    }

    JsonObject album(TeacherServer.Req r) {
        JsonObject t = teacher(r);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject a : newest(all(t, "album"), "create_time")) {
            JsonObject o = pick(a, "id,media_url,create_time");
            o.addProperty("teacher_id", s(t, "id"));
            o.addProperty("media_type", "1");
            o.addProperty("data_status", "1");
            l.add(o);
        }
        return ok("", page(l, r));
    }

    JsonObject addAlbum(TeacherServer.Req r) throws IOException {
        JsonObject t = teacher(r);
        String rel = save(r, "media_url", "album", "请选择照片");
        JsonObject a = new JsonObject();
        a.addProperty("id", id());
        a.addProperty("media_url", rel);
        a.addProperty("create_time", String.valueOf(now()));
        arr(t, "album").add(a);
        JsonObject data = new JsonObject();
        data.addProperty("media_url", rel);
        return ok("上传成功", data);
    }

    JsonObject delAlbum(TeacherServer.Req r) {
        JsonObject t = teacher(r);
        for (JsonObject a : all(t, "album")) {
            if (s(a, "id").equals(r.p("media_id"))) {
                arr(t, "album").remove(a);
                return ok("删除成功");
            }
        }
        throw new Refuse("照片不存在");
    }

    JsonObject assessment(TeacherServer.Req r) {
        JsonObject t = teacher(r);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : newest(all("comments"), "create_time")) {
            if (!s(c, "teacherId").equals(s(t, "id"))) continue;
            JsonObject o = pick(c, "id,nick_name,content,create_time,score_a,score_b,score_c,studentId,orderId,teacherId,"
                    + "courseId,classId,organizationId,updateTime,imgUrls");
            o.addProperty("score", money((num(s(c, "score_a"), 0) + num(s(c, "score_b"), 0) + num(s(c, "score_c"), 0)) / 3));
            o.addProperty("dataStatus", "1");
            l.add(o);
        }
        JsonObject res = ok("", page(l, r));
        res.addProperty("total", l.size());
        return res;
    }

    JsonObject feedback(TeacherServer.Req r) {
        JsonObject t = teacher(r);
        if (r.p("content").trim().isEmpty()) throw new Refuse("请输入您的宝贵意见");
        JsonObject f = new JsonObject();
        f.addProperty("teacher_id", s(t, "id"));
        f.addProperty("content", r.p("content").trim());
        f.addProperty("create_time", String.valueOf(now()));
        arr(d, "feedback").add(f);
        return ok("反馈成功");
    }

    JsonObject attestation(TeacherServer.Req r) throws IOException {
        JsonObject t = teacher(r);
        if (!r.p("att_type").matches("[123]")) throw new Refuse("认证类型不正确");
        if (certified(t)) throw new Refuse("您已通过认证");
        String rel = save(r, "qualificationPic", "attestation", "请上传证明材料");
        t.addProperty("att_type", r.p("att_type"));
        t.addProperty("att_pic", rel);
        t.addProperty("teacher_type", "6");
        return ok("认证申请已提交");
    }

    // ---------------------------------------------------------------- classes

    int signUps(JsonObject c) {
        int n = 0;
        for (JsonObject o : all("students")) if (s(o, "class_id").equals(s(c, "id")) && !s(o, "order_status").equals("5")) n++;
        return n;
    }

    String classStatus(JsonObject c) {
        if (s(c, "ended").equals("true")) return "4";
        if (now() >= lng(s(c, "training_time"))) return "3";
        return signUps(c) >= lng(s(c, "max_num")) ? "2" : "1";
    }

    JsonObject classItem(JsonObject c) {
        JsonObject o = pick(c, CLASS);
        String st = classStatus(c);
        int comments = 0;
        for (JsonObject m : all("comments")) if (s(m, "classId").equals(s(c, "id"))) comments++;
        o.addProperty("class_type", "3");
        o.addProperty("class_type_name", "班级");
        o.addProperty("class_status", st);
        o.addProperty("class_status_name", STATUS_NAMES[Integer.parseInt(st)]);
        o.addProperty("sign_up", String.valueOf(signUps(c)));
        o.addProperty("comm_num", String.valueOf(comments));
        o.addProperty("data_status", "1");
        return o;
    }

    JsonObject classDetail(JsonObject c) {
        JsonObject o = classItem(c);
        for (String k : "most_num,each_minute,latitude,longitude,parents_name".split(",")) o.addProperty(k, s(c, k));
        o.addProperty("course_name", courseName(s(c, "course_id")));
        JsonArray times = new JsonArray();
        times.add(s(c, "training_time"));
        o.add("training_times", times);
        return o;
    }

    JsonObject ownClass(TeacherServer.Req r) {
        JsonObject c = need("classes", "id", r.p("class_id"), "班级不存在");
        if (r.has("teacher_id") && !s(c, "teacher_id").equals(r.p("teacher_id"))) throw new Refuse("班级不存在");
        return c;
    }

    JsonObject classList(TeacherServer.Req r) {
        JsonObject t = teacher(r);
        List<String> st = Arrays.asList(r.p("status").split(","));
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : newest(all("classes"), "create_time")) {
            if (s(c, "teacher_id").equals(s(t, "id")) && (r.p("status").trim().isEmpty() || st.contains(classStatus(c)))) l.add(classItem(c));
        }
        JsonObject res = ok("", page(l, r));
        res.addProperty("total", l.size());
        return res;
    }

    void fillClass(JsonObject c, TeacherServer.Req r) {
        if (r.p("name").trim().isEmpty()) throw new Refuse("请输入班级名称");
        if (courseName(r.p("course_id")) == null) throw new Refuse("请选择课程类别");
        if (r.p("training_address").trim().isEmpty()) throw new Refuse("请选择上课地址");
        if (num(r.p("price"), 0) <= 0) throw new Refuse("课程价格必须大于0");
        int most = positive(r, "most_num", "请设置班级最少上课人数");
        if (positive(r, "max_num", "请设置班级最大上课人数") < most) throw new Refuse("班级最大上课人数不能小于班级最少上课人数");
        positive(r, "each_minute", "请设置每节课时长");
        positive(r, "teaching_num", "请设置上课次数");
        positive(r, "training_time", "请设置上课时间");
        for (String k : "name,course_id,training_address,price,most_num,max_num,each_minute,teaching_num,training_time,"
                .concat("latitude,longitude,img_url,city,area,class_state").split(",")) {
            if (r.has(k)) c.addProperty(k, r.p(k).trim());
        }
        c.addProperty("update_time", String.valueOf(now()));
    }

    JsonObject release(TeacherServer.Req r) {
        JsonObject t = teacher(r);
        JsonObject c = new JsonObject();
        fillClass(c, r);
        c.addProperty("id", id());
        c.addProperty("teacher_id", s(t, "id"));
        c.addProperty("create_time", String.valueOf(now()));
        arr(d, "classes").add(c);
        return ok("发布成功");
    }

    JsonObject classChange(TeacherServer.Req r) {
        teacher(r);
        JsonObject c = ownClass(r);
        if (signUps(c) > 0) throw new Refuse("已有学生报名，不可修改");
        if (classStatus(c).equals("4")) throw new Refuse("班级已结课，不可修改");
        fillClass(c, r);
        return ok("修改成功");
    }

    JsonObject classDel(TeacherServer.Req r) {
        JsonObject c = ownClass(r);
        if (signUps(c) > 0) throw new Refuse("已有学生报名，不可删除");
        arr(d, "classes").remove(c);
        return ok("删除成功");
    }

    JsonObject students(TeacherServer.Req r) {
        JsonObject c = ownClass(r);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : newest(all("students"), "create_time")) {
            if (!s(o, "class_id").equals(s(c, "id"))) continue;
            JsonObject x = pick(o, "id,name,phone,sex,age,create_time,order_status,order_code,coupon_id,remark,class_id,"
                    + "quantity,total_price,student_address,pay_way,update_time");
            x.addProperty("sex_name", s(o, "sex").equals("2") ? "女" : "男");
            x.addProperty("order_status_name", ORDER_NAMES[(int) lng(s(o, "order_status"))]);
            x.addProperty("unit_price", money(num(s(o, "total_price"), 0) / Math.max(1, lng(s(o, "quantity")))));
            for (String k : "teacher_id,course_id,training_address,training_time".split(",")) x.addProperty(k, s(c, k));
            x.addProperty("order_type", "4");
            x.addProperty("training_type", "2");
            x.addProperty("organization_id", "");
            x.addProperty("data_status", "1");
            l.add(x);
        }
        return ok("", page(l, r));
    }

    JsonObject cutClass(TeacherServer.Req r) {
        JsonObject t = teacher(r), c = ownClass(r);
        if (classStatus(c).equals("4")) throw new Refuse("班级已结课");
        if (now() < lng(s(c, "training_time"))) throw new Refuse("课程尚未开始，不能结课");
        c.addProperty("ended", "true");
        double income = 0;
        for (JsonObject o : all("students")) {
            if (s(o, "class_id").equals(s(c, "id")) && s(o, "order_status").equals("2")) {
                income += num(s(o, "total_price"), 0);
                o.addProperty("order_status", "4");
            }
        }
        if (income > 0) addWallet(t, income, "3", "1");
        JsonObject o = new JsonObject();
        o.addProperty("cname", courseName(s(c, "course_id")));
        JsonArray a = new JsonArray();
        a.add(o);
        return ok("结课成功", a);
    }

    JsonObject orderPrice(TeacherServer.Req r) {
        JsonObject t = teacher(r);
        JsonObject o = need("students", "order_code", r.p("dorder_code"), "订单不存在");
        JsonObject c = find("classes", "id", s(o, "class_id"));
        if (c == null || !s(c, "teacher_id").equals(s(t, "id"))) throw new Refuse("订单不存在");
        if (!s(o, "order_status").equals("1")) throw new Refuse("订单已支付，不能修改价格");
        if (num(r.p("price"), 0) <= 0) throw new Refuse("价格必须大于0");
        o.addProperty("total_price", money(num(r.p("price"), 0)));
        o.addProperty("update_time", String.valueOf(now()));
        return ok("修改成功");
    }

    /** Orders/release (never called by the app): publishes a new class from an existing one with the given changes. */
    JsonObject orderRelease(TeacherServer.Req r) {
        JsonObject t = teacher(r), c = ownClass(r).deepCopy();
        for (String k : "name,max_num,most_num,each_minute,latitude,longitude".split(",")) if (!r.p(k).trim().isEmpty()) c.addProperty(k, r.p(k).trim());
        if (!r.p("teaching_nums").trim().isEmpty()) c.addProperty("teaching_num", r.p("teaching_nums").trim());
        if (lng(s(c, "max_num")) < lng(s(c, "most_num"))) throw new Refuse("班级最大上课人数不能小于班级最少上课人数");
        c.addProperty("id", id());
        c.addProperty("teacher_id", s(t, "id"));
        c.addProperty("create_time", String.valueOf(now()));
        c.remove("ended");
        arr(d, "classes").add(c);
        return ok("发布成功");
    }

    // ---------------------------------------------------------------- reservations

    JsonObject reservations(TeacherServer.Req r) {
        JsonObject t = teacher(r);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : newest(all("reservations"), "create_time")) {
            if (!s(o, "order_status").equals("1")) continue;
            JsonObject x = pick(o, "id,grade_name,training_address,training_time,explain,course_id,parents_name,class_id,price,"
                    + "student_phone,order_status,training_type,classroom_id,reservation_status,create_time,update_time,max_num,join_num");
            x.addProperty("course_name", courseName(s(o, "course_id")));
            JsonObject grabs = o.has("grabs") ? o.getAsJsonObject("grabs") : new JsonObject();
            x.addProperty("grab_status", grabs.has(s(t, "id")) ? "1" : "0");
            x.addProperty("grab_price", s(grabs, s(t, "id")));
            x.addProperty("teacher_id", "");
            l.add(x);
        }
        return ok("", page(l, r));
    }

    JsonObject grab(TeacherServer.Req r) {
        JsonObject t = teacher(r);
        JsonObject o = need("reservations", "id", r.p("reservation_id"), "预约不存在");
        if (!s(o, "order_status").equals("1")) throw new Refuse("该预约已结束");
        if (!certified(t)) throw new Refuse("您还没有通过教师认证，请到个人中心完善资料并提交认证信息");
        positive(r, "price", "价格必须大于0，请重新填写");
        if (!o.has("grabs")) o.add("grabs", new JsonObject());
        if (o.getAsJsonObject("grabs").has(s(t, "id"))) throw new Refuse("您已抢过该单");
        o.getAsJsonObject("grabs").addProperty(s(t, "id"), r.p("price").trim());
        return ok("已抢单，请耐心等待");
    }

    // ---------------------------------------------------------------- organization and labels

    JsonObject organization(TeacherServer.Req r) {
        JsonObject org = sessionTeacher(r);
        if (!s(org, "teacher_type").equals("2")) throw new Refuse("非机构账号");
        return org;
    }

    JsonObject orgList(TeacherServer.Req r) {
        JsonObject org = organization(r);
        JsonArray a = new JsonArray();
        for (JsonObject t : newest(all("teachers"), "create_time")) {
            if (!s(t, "organization_id").equals(s(org, "id"))) continue;
            JsonObject o = pick(t, "id,signature,phone,sex,graduation_school,organization_id,create_time,update_time,address,city");
            for (String k : "star_level,account,password,certification,server_area,email,weixin_code,style,honor,"
                    .concat("advantage,location,course_ids,ali_code,last_time,last_ip,last_device,login_sum,reg_device").split(",")) {
                o.addProperty(k, "");
            }
            o.addProperty("name", s(t, "nick_name").isEmpty() ? s(t, "phone") : s(t, "nick_name"));
            o.addProperty("pic_url", s(t, "head_url"));
            o.addProperty("logo_url", s(t, "head_url"));
            o.addProperty("teaching_year", s(t, "teacher_num"));
            o.addProperty("honor", s(t, "honor_share"));
            o.addProperty("type", s(t, "teacher_type"));
            o.addProperty("data_status", "1");
            o.addProperty("is_audit", certified(t) ? "1" : "0");
            a.add(o);
        }
        return ok("", a);
    }

    JsonObject orgAdd(TeacherServer.Req r) {
        JsonObject org = organization(r);
        List<String> phones = new ArrayList<>();
        for (String p : r.p("phones").split(",")) {
            if (p.trim().isEmpty()) continue;
            if (!p.trim().matches("1\\d{10}")) throw new Refuse("手机号码格式不正确");
            JsonObject t = find("teachers", "phone", p.trim());
            if (t == org) throw new Refuse("不能添加机构自己");
            if (t != null && !s(t, "organization_id").isEmpty() && !s(t, "organization_id").equals(s(org, "id"))) {
                throw new Refuse(p.trim() + "已属于其他机构");
            }
            phones.add(p.trim());
        }
        if (phones.isEmpty()) throw new Refuse("至少输入一位老师的手机号码");
        for (String p : phones) {
            JsonObject t = find("teachers", "phone", p);
            (t == null ? newTeacher(p) : t).addProperty("organization_id", s(org, "id"));
        }
        return ok("添加成功");
    }

    JsonObject orgDel(TeacherServer.Req r) {
        JsonObject org = organization(r);
        List<JsonObject> l = new ArrayList<>();
        for (String id : r.p("teacher_ids").split(",")) {
            if (id.trim().isEmpty()) continue;
            JsonObject t = find("teachers", "id", id.trim());
            if (t == null || !s(t, "organization_id").equals(s(org, "id"))) throw new Refuse("老师不存在");
            l.add(t);
        }
        if (l.isEmpty()) throw new Refuse("请选择老师");
        for (JsonObject t : l) t.addProperty("organization_id", "");
        return ok("删除成功");
    }

    JsonObject labels(JsonObject t) {
        JsonArray a = new JsonArray();
        for (JsonElement e : arr(t, "labels")) {
            JsonObject o = new JsonObject();
            o.addProperty("id", s(e));
            o.addProperty("name", courseName(s(e)));
            a.add(o);
        }
        return ok("", a);
    }

    JsonObject labelUpdate(TeacherServer.Req r) {
        JsonObject t = sessionTeacher(r);
        JsonArray ids = new JsonArray();
        try {
            for (JsonElement e : JsonParser.parseString(r.p("courseJson")).getAsJsonArray()) {
                String id = e.isJsonObject() ? s(e.getAsJsonObject(), "id") : s(e);
                if (courseName(id) == null) throw new Refuse("课程不存在");
                ids.add(id);
            }
        } catch (IllegalStateException | com.google.gson.JsonParseException e) {
            throw new Refuse("课程格式不正确");
        }
        t.add("labels", ids);
        return labels(t);
    }

    // ---------------------------------------------------------------- student base: catalogue

    JsonObject categories() {
        JsonObject o = ok("");
        o.add("course_list", arr(d, "courses").deepCopy());
        return o;
    }

    JsonObject classroomCourses() {
        Map<String, JsonObject> m = new LinkedHashMap<>();
        for (JsonObject c : all("classrooms")) {
            JsonObject o = new JsonObject();
            o.addProperty("id", s(c, "course_id"));
            o.addProperty("name", courseName(s(c, "course_id")));
            m.putIfAbsent(s(c, "course_id"), o);
        }
        JsonObject res = ok("");
        JsonArray a = new JsonArray();
        for (JsonObject o : m.values()) a.add(o);
        res.add("course_list", a);
        return res;
    }

    JsonObject cities() {
        JsonObject o = ok("", arr(d, "cities").deepCopy());
        o.addProperty("service_tel", s(d, "service_tel"));
        return o;
    }

    boolean free(JsonObject room, long slot) {
        if (slot <= now()) return false;
        for (JsonElement e : arr(room, "booked")) if (lng(s(e)) == slot) return false;
        return true;
    }

    long slot(long midnight, String hhmm) {
        return midnight + Integer.parseInt(hhmm.substring(0, 2)) * 3600L + Integer.parseInt(hhmm.substring(3)) * 60L;
    }

    static long midnight(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t * 1000);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    /** Distance text from the request's latitude/longitude ("" when the request gives no position). */
    static String distanceText(JsonObject room, TeacherServer.Req r) {
        double lat = num(r.p("latitude"), 0), lng = num(r.p("longitude"), 0);
        if (lat == 0 && lng == 0) return "";
        double m = distance(lat, lng, num(s(room, "latitude"), 0), num(s(room, "longitude"), 0));
        return m < 1000 ? Math.round(m) + "m" : money(Math.round(m / 100) / 10.0) + "km";
    }

    boolean matches(JsonObject room, TeacherServer.Req r) {
        double price = num(s(room, "price"), 0);
        long max = lng(s(room, "max_num"));
        String text = r.p("searchText").trim();
        if (!text.isEmpty()) {
            String all = s(room, "title") + s(room, "address") + s(room, "area") + s(room, "district") + courseName(s(room, "course_id"));
            for (String w : text.split("\\s+")) if (!all.contains(w)) return false;
        }
        for (String k : "city,area,district,course_id".split(",")) {
            if (!r.p(k).isEmpty() && !r.p(k).equals(s(room, k))) return false;
        }
        switch (r.p("price_level")) {
            case "1": if (price > 50) return false; break;
            case "2": if (price <= 50 || price > 100) return false; break;
            case "3": if (price <= 100) return false; break;
            default:
        }
        switch (r.p("room_size")) {
            case "1": if (max > 1) return false; break;
            case "2": if (max < 2 || max > 5) return false; break;
            case "3": if (max < 6 || max > 10) return false; break;
            case "4": if (max < 11 || max > 30) return false; break;
            default:
        }
        if (!r.p("training_time").trim().isEmpty()) {
            long day = midnight(lng(r.p("training_time")));
            for (JsonElement h : arr(room, "hours")) if (free(room, slot(day, s(h)))) return true;
            return false;
        }
        return true;
    }

    JsonObject classrooms(TeacherServer.Req r) {
        final double lat = num(r.p("latitude"), 0), lng = num(r.p("longitude"), 0);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject room : all("classrooms")) if (matches(room, r)) l.add(room);
        if (lat != 0 || lng != 0) {
            l.sort(Comparator.comparingDouble((JsonObject o) -> distance(lat, lng, num(s(o, "latitude"), 0), num(s(o, "longitude"), 0))));
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject room : l) {
            JsonObject o = pick(room, "id,title,address,room_url,price,latitude,longitude");
            o.addProperty("course_name", courseName(s(room, "course_id")));
            o.addProperty("distance", distanceText(room, r));
            out.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("img_server", r.base);
        data.add("classroom_list", page(out, r));
        JsonObject res = ok("", data);
        res.addProperty("total", out.size());
        return res;
    }

    JsonObject classroomDetail(TeacherServer.Req r) {
        JsonObject room = need("classrooms", "id", r.p("classroom_id"), "教室不存在");
        JsonObject o = pick(room, "id,title,address,price,room_url,city,area,longitude,latitude,other,remarks,max_num,number");
        o.addProperty("course_name", courseName(s(room, "course_id")));
        o.addProperty("distance", distanceText(room, r));
        o.add("facilities", arr(room, "facilities").deepCopy());
        o.addProperty("img_server", r.base);
        JsonArray media = new JsonArray();
        for (JsonElement e : arr(room, "media")) {
            JsonObject m = new JsonObject();
            m.addProperty("media_type", "1");
            m.addProperty("media_url", s(e));
            media.add(m);
        }
        o.add("media", media);
        JsonArray days = new JsonArray();
        long today = midnight(now());
        for (int i = 0; i < 5; i++) {
            long day = midnight(today + i * 86400L + 7200);
            JsonObject ds = new JsonObject();
            ds.addProperty("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date(day * 1000)));
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(day * 1000);
            ds.addProperty("week", WEEK[c.get(Calendar.DAY_OF_WEEK) - 1]);
            JsonArray times = new JsonArray();
            for (JsonElement h : arr(room, "hours")) {
                JsonObject tm = new JsonObject();
                tm.addProperty("status", free(room, slot(day, s(h))) ? "1" : "0");
                tm.addProperty("time", s(h));
                times.add(tm);
            }
            ds.add("time", times);
            days.add(ds);
        }
        o.add("time_set", days);
        return ok("", o);
    }

    // ---------------------------------------------------------------- student base: booking and coupons

    /** Coupon amount taken off a classroom price sum; refuses coupons that don't apply. */
    double discount(JsonObject coupon, double sum) {
        if (!couponStatus(coupon).equals("1")) throw new Refuse("优惠券不可用");
        if (sum < num(s(coupon, "condition"), 0)) throw new Refuse("未满" + s(coupon, "condition") + "元，不能使用该优惠券");
        switch (s(coupon, "coupon_type")) {
            case "1": return Math.min(sum, num(s(coupon, "price"), 0));
            case "2":
                double cut = sum * (1 - num(s(coupon, "ratio"), 10) / 10), max = num(s(coupon, "max_ratio_price"), 0);
                return Math.round((max > 0 ? Math.min(cut, max) : cut) * 100) / 100.0;
            default: throw new Refuse("该优惠券不能用于预订教室");
        }
    }

    String couponStatus(JsonObject c) {
        String st = s(c, "coupon_status");
        return st.equals("1") && lng(s(c, "expired_time")) < now() ? "3" : st;
    }

    JsonObject clacOrder(TeacherServer.Req r) {
        JsonObject room = need("classrooms", "id", r.p("classroom_id"), "教室不存在");
        double sum = num(s(room, "price"), 0) * positive(r, "use_num", "请选择使用时间");
        double cut = r.p("coupon_id").isEmpty() ? 0 : discount(need("coupons", "id", r.p("coupon_id"), "优惠券不存在"), sum);
        JsonObject data = new JsonObject();
        data.addProperty("sum_price", money(sum));
        data.addProperty("pay_price", money(sum - cut));
        data.addProperty("coupon_price", money(cut));
        return ok("", data);
    }

    JsonObject buy(TeacherServer.Req r) {
        JsonObject room = need("classrooms", "id", r.p("classroom_id"), "教室不存在");
        JsonObject t = need("teachers", "id", r.p("user_id"), "用户不存在");
        List<Long> slots = new ArrayList<>();
        try {
            for (JsonElement e : JsonParser.parseString(r.p("time_json")).getAsJsonArray()) slots.add(lng(s(e)));
        } catch (RuntimeException e) {
            throw new Refuse("请选择使用时间");
        }
        if (slots.isEmpty()) throw new Refuse("请选择使用时间");
        Set<Long> open = new HashSet<>();
        for (Long sl : slots) for (JsonElement h : arr(room, "hours")) if (slot(midnight(sl), s(h)) == sl) open.add(sl);
        for (Long sl : slots) if (!open.contains(sl) || !free(room, sl)) throw new Refuse("所选时间已被预订或不可用");
        if (new HashSet<>(slots).size() != slots.size()) throw new Refuse("所选时间重复");
        double sum = num(s(room, "price"), 0) * slots.size(), cut = 0;
        JsonObject coupon = null;
        if (!r.p("coupon_id").isEmpty()) {
            coupon = need("coupons", "id", r.p("coupon_id"), "优惠券不存在");
            if (!s(coupon, "phone").equals(s(t, "phone"))) throw new Refuse("优惠券不可用");
            cut = discount(coupon, sum);
            coupon.addProperty("coupon_status", "2");
        }
        String code;
        do {
            code = "C" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + code(4, "0123456789");
        } while (find("classroom_orders", "order_code", code) != null);
        JsonObject o = new JsonObject();
        o.addProperty("order_code", code);
        o.addProperty("classroom_id", s(room, "id"));
        o.addProperty("user_id", s(t, "id"));
        JsonArray a = new JsonArray();
        for (Long sl : slots) {
            a.add(String.valueOf(sl));
            arr(room, "booked").add(String.valueOf(sl));
        }
        o.add("slots", a);
        o.addProperty("coupon_id", coupon == null ? "" : s(coupon, "id"));
        o.addProperty("total_price", money(sum));
        o.addProperty("coupon_price", money(cut));
        o.addProperty("price", money(sum - cut));
        o.addProperty("order_status", "1");
        o.addProperty("create_time", String.valueOf(now()));
        arr(d, "classroom_orders").add(o);
        JsonObject data = new JsonObject();
        data.addProperty("order_code", code);
        return ok("下单成功", data);
    }

    JsonObject roomOrders(TeacherServer.Req r) {
        JsonObject t = need("teachers", "id", r.p("user_id"), "用户不存在");
        String type = r.p("order_type").trim();
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : newest(all("classroom_orders"), "create_time")) {
            if (!s(o, "user_id").equals(s(t, "id")) || !(type.isEmpty() || type.equals("0") || type.equals(s(o, "order_status")))) continue;
            JsonObject room = find("classrooms", "id", s(o, "classroom_id"));
            JsonObject x = pick(room, "title,address,max_num,number,area,city,latitude,longitude,remarks");
            x.addProperty("classroom_price", s(room, "price"));
            x.addProperty("facilities", arr(room, "facilities").toString());
            for (String k : "order_code,user_id,price,total_price,coupon_id,create_time,order_status,coupon_price".split(",")) x.addProperty(k, s(o, k));
            x.addProperty("user_type", "1");
            x.addProperty("course_name", courseName(s(room, "course_id")));
            x.addProperty("user_name", s(t, "nick_name").isEmpty() ? s(t, "phone") : s(t, "nick_name"));
            JsonArray use = new JsonArray();
            List<Long> slots = new ArrayList<>();
            for (JsonElement e : arr(o, "slots")) slots.add(lng(s(e)));
            slots.sort(null);
            for (Long sl : slots) {
                JsonObject u = new JsonObject();
                u.addProperty("start_time", String.valueOf(sl));
                u.addProperty("price", s(room, "price"));
                use.add(u);
            }
            x.addProperty("time_use", use.toString());
            l.add(x);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", l.size());
        data.addProperty("service_tel", s(d, "service_tel"));
        data.addProperty("img_server", r.base);
        data.add("order_list", page(l, r));
        return ok("", data);
    }

    JsonObject appPay(TeacherServer.Req r) {
        JsonObject o = need("classroom_orders", "order_code", r.p("ordercode"), "订单不存在");
        if (!s(o, "order_status").equals("1")) throw new Refuse("订单已支付");
        JsonObject pay = d.getAsJsonObject("pay");
        TreeMap<String, String> m = new TreeMap<>();
        m.put("appid", s(pay, "appid"));
        m.put("partnerid", s(pay, "partnerid"));
        // The prepay id is made up here from the current time and random hex digits, whereas
        // WeChat Pay hands one out only from its unified order call; the signed parameters
        // returned below therefore have the expected shape but cannot open an actual payment in
        // the WeChat app.
        m.put("prepayid", "wx" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + code(10, "0123456789abcdef"));
        m.put("package", "Sign=WXPay");
        m.put("noncestr", code(16, "0123456789abcdefghijklmnopqrstuvwxyz"));
        m.put("timestamp", String.valueOf(now()));
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> e : m.entrySet()) b.append(e.getKey()).append('=').append(e.getValue()).append('&');
        b.append("key=").append(s(pay, "key"));
        JsonObject data = new JsonObject();
        for (Map.Entry<String, String> e : m.entrySet()) data.addProperty(e.getKey(), e.getValue());
        data.addProperty("packages", m.get("package"));
        try {
            StringBuilder h = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b.toString().getBytes(StandardCharsets.UTF_8))) h.append(String.format("%02X", x));
            data.addProperty("sign", h.toString());
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        o.addProperty("prepay_id", m.get("prepayid"));
        return ok("", data);
    }

    JsonObject coupons(TeacherServer.Req r) {
        String phone = r.p("student_phone").trim();
        if (phone.isEmpty()) throw new Refuse("请先登录");
        double orderPrice = num(r.p("order_price"), -1);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : newest(all("coupons"), "expired_time")) {
            String st = couponStatus(c), type = s(c, "coupon_type");
            if (!s(c, "phone").equals(phone) || (!r.p("coupon_status").isEmpty() && !r.p("coupon_status").equals(st))) continue;
            if (r.p("type").equals("2") && type.equals("3") || r.p("type").equals("1") && type.equals("2")) continue;
            if (!r.p("classroom_id").isEmpty() && type.equals("3")) continue;
            if (orderPrice >= 0 && num(s(c, "condition"), 0) > orderPrice) continue;
            JsonObject o = pick(c, "id,title,condition,expired_time,max_ratio_price,price,ratio,coupon_code,coupon_type");
            o.addProperty("coupon_status", st);
            l.add(o);
        }
        l.sort(Comparator.comparing((JsonObject o) -> s(o, "coupon_status")));
        return ok("", page(l, r));
    }

    JsonObject exchange(TeacherServer.Req r) {
        String code = r.p("exchange_code").trim(), phone = r.p("student_phone").trim();
        if (code.isEmpty()) throw new Refuse("兑换码不能为空");
        if (phone.isEmpty()) throw new Refuse("请先登录");
        JsonObject tpl = null;
        for (JsonObject o : all("coupon_templates")) if (s(o, "exchange_code").equalsIgnoreCase(code)) tpl = o;
        if (tpl == null) throw new Refuse("兑换码无效");
        for (JsonElement e : arr(tpl, "used_by")) if (s(e).equals(phone)) throw new Refuse("您已兑换过该兑换码");
        if (arr(tpl, "used_by").size() >= lng(s(tpl, "uses"))) throw new Refuse("兑换码已被领完");
        arr(tpl, "used_by").add(phone);
        JsonObject c = pick(tpl, "title,coupon_type,price,ratio,max_ratio_price,condition");
        c.addProperty("id", id());
        c.addProperty("phone", phone);
        c.addProperty("coupon_code", s(tpl, "exchange_code"));
        c.addProperty("coupon_status", "1");
        c.addProperty("expired_time", String.valueOf(midnight(now()) + (lng(s(tpl, "valid_days")) + 1) * 86400 - 1));
        arr(d, "coupons").add(c);
        return ok("兑换成功");
    }

    JsonObject red(TeacherServer.Req r) {
        JsonObject o = need("classroom_orders", "order_code", r.p("order_code"), "订单不存在");
        if (!o.has("red")) {
            JsonObject tpl = d.getAsJsonObject("red_packet");
            JsonObject red = pick(tpl, "price,number_sum,title,condition");
            String code;
            do {
                code = code(8, "ABCDEFGHJKLMNPQRSTUVWXYZ23456789");
            } while (find("coupon_templates", "exchange_code", code) != null);
            long created = now(), expires = midnight(created) + (lng(s(tpl, "valid_days")) + 1) * 86400 - 1;
            red.addProperty("coupon_code", code);
            red.addProperty("create_time", String.valueOf(created));
            red.addProperty("update_time", String.valueOf(created));
            red.addProperty("expired_time", String.valueOf(expires));
            red.addProperty("coupon_type", "1");
            red.addProperty("class_id", s(o, "classroom_id"));
            o.add("red", red);
            JsonObject t = pick(tpl, "title,price,condition,valid_days");
            t.addProperty("exchange_code", code);
            t.addProperty("coupon_type", "1");
            t.addProperty("uses", s(tpl, "number_sum"));
            arr(d, "coupon_templates").add(t);
        }
        return ok("", o.getAsJsonObject("red").deepCopy());
    }
}
