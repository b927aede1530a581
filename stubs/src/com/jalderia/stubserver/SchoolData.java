// Stand-in for the school's server, for runs and tests: the school's data, held in memory, and what each call does to it.
package com.jalderia.stubserver;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

/**
 * The school's data as loaded from the data file, and the operations behind the endpoints.
 * Every public-facing method is synchronized on this object. Replies are maps whose keys are the
 * app's entity field names.
 */
final class SchoolData {

    static final String CONVERSATION = "CONVERSATION";
    static final String NOTICE = "NOTICE";
    static final String REMIND = "REMIND";

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static final Map<String, String> STATUS_NAMES = new LinkedHashMap<String, String>();

    static {
        STATUS_NAMES.put("NEW", "未上课");
        STATUS_NAMES.put("STUDENT_ATTENDANCE", "学生已考勤");
        STATUS_NAMES.put("TEACHER_ATTENDANCE", "老师已考勤");
        STATUS_NAMES.put("STUDY_MANAGER_AUDITED", "学管已核对");
        STATUS_NAMES.put("CHARGED", "已结算");
        STATUS_NAMES.put("TEACHER_LEAVE", "老师请假");
        STATUS_NAMES.put("STUDENT_LEAVE", "学生请假");
        STATUS_NAMES.put("CANCEL", "取消课程");
    }

    /** An error reply: HTTP status plus the resultMessage the app shows. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static final class Teacher {
        String userId, mobileUserId, account, password, name, roleName, organizationName, contact;
    }

    static final class Student {
        String id, name, grade;
    }

    static final class Course {
        String courseId, teacherId, studentId, courseDate, courseTime, productName, subject, grade, studyManagerName, courseStatus;
        Integer dayOffset;
        Double planHours, realHours;
    }

    static final class MiniClassCourse {
        String miniClassCourseId, teacherId, miniClassName, subject, courseDate, courseTime, courseStatus;
        Integer dayOffset;
        Double courseHours;
        int attendanceCount, newClassPeopleNum, completeClassPeopleNum, leaveClassPeopleNum, absentClassPeopleNum;
    }

    static final class Session {
        String id, sessionType, sessionTypeName, sessionName, courseId;
        List<String> members = new ArrayList<String>();
    }

    static final class Msg {
        String id, sessionId, senderId, senderName, senderType, dataTypeValue, msgTitle, msgContent, createTime;
        Integer minutesAgo;
        transient long seq;
        transient Set<String> readBy = new HashSet<String>();
    }

    static final class Notice {
        String id, sessionId, title, summary, createUserName, noticeTypeName, content, createTime;
        Integer minutesAgo;
    }

    static final class Contact {
        String ownerId, name, modifyUserId;
    }

    static final class AppVersion {
        String appName, mobileType, version, description, downloadPath;
        boolean forceUpdated;
    }

    static final class Root {
        List<Teacher> teachers = new ArrayList<Teacher>();
        List<Student> students = new ArrayList<Student>();
        List<Course> courses = new ArrayList<Course>();
        List<MiniClassCourse> miniClassCourses = new ArrayList<MiniClassCourse>();
        List<Session> sessions = new ArrayList<Session>();
        List<Msg> messages = new ArrayList<Msg>();
        List<Notice> notices = new ArrayList<Notice>();
        List<Contact> contacts = new ArrayList<Contact>();
        AppVersion appVersion;
    }

    private final Root root;
    private final Map<String, Teacher> tokens = new HashMap<String, Teacher>();
    private final Map<String, Map<String, String>> pushBindings = new HashMap<String, Map<String, String>>();
    private final Map<String, byte[]> pictures = new HashMap<String, byte[]>();
    private long seq;

    SchoolData(File file) throws IOException {
        Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8);
        try {
            root = new Gson().fromJson(in, Root.class);
        } finally {
            in.close();
        }
        LocalDate today = LocalDate.now();
        LocalDateTime now = LocalDateTime.now().withNano(0);
        for (Course c : root.courses) {
            if (c.courseDate == null) {
                c.courseDate = today.plusDays(c.dayOffset == null ? 0 : c.dayOffset).format(DAY);
            }
        }
        for (MiniClassCourse m : root.miniClassCourses) {
            if (m.courseDate == null) {
                m.courseDate = today.plusDays(m.dayOffset == null ? 0 : m.dayOffset).format(DAY);
            }
        }
        for (Notice n : root.notices) {
            if (n.createTime == null) {
                n.createTime = now.minusMinutes(n.minutesAgo == null ? 0 : n.minutesAgo).format(TIME);
            }
            Msg m = new Msg();
            m.id = n.id;
            m.sessionId = n.sessionId;
            m.senderId = "SYSTEM";
            m.senderName = n.createUserName;
            m.senderType = "SYSTEM";
            m.dataTypeValue = "TEXT";
            m.msgTitle = n.title;
            m.msgContent = n.summary;
            m.createTime = n.createTime;
            root.messages.add(m);
        }
        for (Msg m : root.messages) {
            if (m.createTime == null) {
                m.createTime = now.minusMinutes(m.minutesAgo == null ? 0 : m.minutesAgo).format(TIME);
            }
            m.seq = ++seq;
        }
    }

    // ---------------------------------------------------------------- login, token, push

    synchronized Map<String, Object> login(String account, String password) {
        for (Teacher t : root.teachers) {
            if (t.account.equals(account) && password != null
                    && (password.equals(t.password) || password.equalsIgnoreCase(md5(t.password)))) {
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, t);
                Map<String, Object> r = ok();
                r.put("token", token);
                r.put("userId", t.userId);
                r.put("mobileUserId", t.mobileUserId);
                r.put("name", t.name);
                r.put("roleName", t.roleName);
                r.put("organizationName", t.organizationName);
                r.put("contact", t.contact);
                return r;
            }
        }
        throw new ApiError(400, "用户名或密码错误");
    }

    synchronized Teacher byToken(String token) {
        Teacher t = token == null ? null : tokens.get(token);
        if (t == null) {
            throw new ApiError(401, "未登录或登录已过期");
        }
        return t;
    }

    /** The teacher whose userId or mobileUserId is {@code id}, else {@code fallback}. */
    synchronized Teacher teacher(String id, Teacher fallback) {
        for (Teacher t : root.teachers) {
            if (id != null && (id.equals(t.userId) || id.equals(t.mobileUserId))) {
                return t;
            }
        }
        return fallback;
    }

    synchronized Map<String, Object> bindPush(Teacher t, String channelId, String platFormUserId, String mobileType) {
        Map<String, String> b = new LinkedHashMap<String, String>();
        b.put("platFormChannelId", channelId);
        b.put("platFormUserId", platFormUserId);
        b.put("mobileType", mobileType);
        pushBindings.put(t.userId, b);
        return ok();
    }

    /** The push binding recorded for a teacher (keys platFormChannelId, platFormUserId, mobileType), or null. */
    synchronized Map<String, String> pushBinding(String userId) {
        Teacher t = teacher(userId, null);
        return t == null ? null : pushBindings.get(t.userId);
    }

    // ---------------------------------------------------------------- courses

    synchronized Map<String, Object> courseList(Teacher t, String startDate, String endDate, int pageNo, int pageSize) {
        List<Course> found = new ArrayList<Course>();
        for (Course c : root.courses) {
            if (c.teacherId.equals(t.userId) && inRange(c.courseDate, startDate, endDate)) {
                found.add(c);
            }
        }
        Collections.sort(found, new Comparator<Course>() {
            public int compare(Course a, Course b) {
                return (a.courseDate + a.courseTime).compareTo(b.courseDate + b.courseTime);
            }
        });
        List<Object> rows = new ArrayList<Object>();
        for (Course c : page(found, pageNo, pageSize)) {
            rows.add(courseJson(c));
        }
        Map<String, Object> r = ok();
        r.put("records", found.size());
        r.put("datas", rows);
        return r;
    }

    synchronized Map<String, Object> findCourse(Teacher t, String courseId) {
        Map<String, Object> r = ok();
        r.putAll(courseJson(course(t, courseId)));
        return r;
    }

    synchronized Map<String, Object> submitAttendance(Teacher t, String courseId, String hours) {
        Course c = course(t, courseId);
        if (!"NEW".equals(c.courseStatus) && !"STUDENT_ATTENDANCE".equals(c.courseStatus) && !"TEACHER_ATTENDANCE".equals(c.courseStatus)
                && !"TEACHER_LEAVE".equals(c.courseStatus) && !"STUDENT_LEAVE".equals(c.courseStatus)) {
            throw new ApiError(400, "课程状态为" + STATUS_NAMES.get(c.courseStatus) + "，不能考勤");
        }
        String h = hours == null ? "" : hours.trim();
        if ("-1".equals(h)) {
            c.courseStatus = "STUDENT_LEAVE";
            c.realHours = null;
        } else if ("-2".equals(h)) {
            c.courseStatus = "TEACHER_LEAVE";
            c.realHours = null;
        } else {
            double v;
            try {
                v = Double.parseDouble(h);
            } catch (NumberFormatException e) {
                throw new ApiError(400, "实际课时不正确");
            }
            if (!(v > 0 && v <= 24)) {
                throw new ApiError(400, "实际课时不正确");
            }
            c.courseStatus = "TEACHER_ATTENDANCE";
            c.realHours = v;
        }
        Map<String, Object> r = ok();
        r.put("resultMessage", "考勤成功");
        return r;
    }

    synchronized Map<String, Object> attendancePic(Teacher t, String courseId, byte[] jpeg) {
        Course c = course(t, courseId);
        if (jpeg == null || jpeg.length == 0) {
            throw new ApiError(400, "没有收到图片");
        }
        pictures.put("ONE_ON_ONE_ATTEND_PIC_" + c.courseId + ".jpg", jpeg);
        Map<String, Object> r = ok();
        r.put("resultMessage", "上传成功");
        return r;
    }

    synchronized Map<String, Object> miniClassList(Teacher t, String startDate, String endDate, String roleId, int pageNo, int pageSize) {
        boolean consumed = "mobileAttendance".equals(roleId);
        List<MiniClassCourse> found = new ArrayList<MiniClassCourse>();
        for (MiniClassCourse m : root.miniClassCourses) {
            if (m.teacherId.equals(t.userId) && inRange(m.courseDate, startDate, endDate)
                    && (!consumed || !("NEW".equals(m.courseStatus) || "CANCEL".equals(m.courseStatus)))) {
                found.add(m);
            }
        }
        Collections.sort(found, new Comparator<MiniClassCourse>() {
            public int compare(MiniClassCourse a, MiniClassCourse b) {
                return (a.courseDate + a.courseTime).compareTo(b.courseDate + b.courseTime);
            }
        });
        List<Object> rows = new ArrayList<Object>();
        for (MiniClassCourse m : page(found, pageNo, pageSize)) {
            rows.add(miniJson(m));
        }
        Map<String, Object> r = ok();
        r.put("records", found.size());
        r.put("rows", rows);
        return r;
    }

    synchronized Map<String, Object> miniClassConsume(Teacher t, String startDate, String endDate, int pageNo, int pageSize) {
        List<MiniClassCourse> found = new ArrayList<MiniClassCourse>();
        for (MiniClassCourse m : root.miniClassCourses) {
            if (m.teacherId.equals(t.userId) && inRange(m.courseDate, startDate, endDate)
                    && !"NEW".equals(m.courseStatus) && !"CANCEL".equals(m.courseStatus)) {
                found.add(m);
            }
        }
        List<Object> rows = new ArrayList<Object>();
        for (MiniClassCourse m : page(found, pageNo, pageSize)) {
            rows.add(miniJson(m));
        }
        return list(rows);
    }

    /** The teacher's attended one-to-one courses, one group per week (Monday to Sunday), latest week first. */
    synchronized Map<String, Object> courseConsume(Teacher t, String productType) {
        TreeMap<LocalDate, List<Object>> weeks = new TreeMap<LocalDate, List<Object>>(Collections.<LocalDate>reverseOrder());
        if (productType == null || productType.isEmpty() || "ONE_ON_ONE_COURSE".equals(productType)) {
            for (Course c : sortedCourses()) {
                if (c.teacherId.equals(t.userId) && attended(c)) {
                    LocalDate monday = LocalDate.parse(c.courseDate, DAY).with(DayOfWeek.MONDAY);
                    if (!weeks.containsKey(monday)) {
                        weeks.put(monday, new ArrayList<Object>());
                    }
                    Map<String, Object> rec = new LinkedHashMap<String, Object>();
                    rec.put("courseId", c.courseId);
                    rec.put("studentName", studentName(c.studentId));
                    rec.put("quality", c.realHours);
                    rec.put("courseTime", c.courseDate + " " + c.courseTime);
                    rec.put("productName", c.productName);
                    weeks.get(monday).add(rec);
                }
            }
        }
        List<Object> rows = new ArrayList<Object>();
        for (Map.Entry<LocalDate, List<Object>> w : weeks.entrySet()) {
            Map<String, Object> g = new LinkedHashMap<String, Object>();
            g.put("weekstr", w.getKey().format(DAY) + " ~ " + w.getKey().plusDays(6).format(DAY));
            g.put("recordList", w.getValue());
            rows.add(g);
        }
        return list(rows);
    }

    synchronized Map<String, Object> attendanceRecords(Teacher t, int pageNo, int pageSize) {
        List<Course> found = new ArrayList<Course>();
        for (Course c : sortedCourses()) {
            if (c.teacherId.equals(t.userId) && !"NEW".equals(c.courseStatus)) {
                found.add(c);
            }
        }
        List<Object> rows = new ArrayList<Object>();
        for (Course c : page(found, pageNo, pageSize)) {
            rows.add(courseJson(c));
        }
        Map<String, Object> r = ok();
        r.put("records", found.size());
        r.put("datass", rows);
        return r;
    }

    synchronized Map<String, Object> contacts(Teacher t) {
        List<Object> rows = new ArrayList<Object>();
        for (Contact c : root.contacts) {
            if (c.ownerId.equals(t.userId)) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("name", c.name);
                m.put("modifyUserId", c.modifyUserId);
                rows.add(m);
            }
        }
        return list(rows);
    }

    // ---------------------------------------------------------------- sessions and messages

    /** The comment session of a course; made on first request. */
    synchronized Map<String, Object> sessionByCourse(Teacher t, String courseId) {
        Course c = course(t, courseId);
        Session s = null;
        for (Session x : root.sessions) {
            if (c.courseId.equals(x.courseId)) {
                s = x;
            }
        }
        if (s == null) {
            s = new Session();
            s.id = "CS_" + c.courseId;
            s.sessionType = CONVERSATION;
            s.sessionTypeName = "课堂点评";
            s.sessionName = "课堂点评 " + studentName(c.studentId) + " " + c.courseDate;
            s.courseId = c.courseId;
            s.members.add(c.teacherId);
            s.members.add(c.studentId);
            root.sessions.add(s);
        }
        Map<String, Object> r = ok();
        r.put("id", s.id);
        r.put("sessionName", s.sessionName);
        r.put("sessionType", s.sessionType);
        r.put("sessionTypeValue", s.sessionType);
        r.put("sessionTypeName", s.sessionTypeName);
        r.put("courseId", s.courseId);
        return r;
    }

    /**
     * One page of a session's messages (or, with no sessionId, of all the user's sessions of
     * sessionType). Pages count from the newest message; "asc" lists a page oldest first, anything
     * else newest first. The returned messages count as read for the user.
     */
    synchronized Map<String, Object> messages(Teacher t, String sessionType, String sessionId, int pageNo, int pageSize, String order) {
        List<Msg> found = new ArrayList<Msg>();
        if (sessionId != null && !sessionId.isEmpty()) {
            found.addAll(sessionMessages(memberSession(t, sessionId)));
        } else if (sessionType != null && !sessionType.isEmpty()) {
            for (Session s : sessionsOf(t)) {
                if (sessionType.equals(s.sessionType)) {
                    found.addAll(sessionMessages(s));
                }
            }
        } else {
            throw new ApiError(400, "缺少会话");
        }
        sortNewestFirst(found);
        List<Msg> pageList = new ArrayList<Msg>(page(found, pageNo, pageSize));
        if ("asc".equalsIgnoreCase(order)) {
            Collections.reverse(pageList);
        }
        List<Object> rows = new ArrayList<Object>();
        for (Msg m : pageList) {
            m.readBy.add(t.userId);
            rows.add(msgJson(m));
        }
        return list(rows);
    }

    synchronized String sendMessage(Teacher t, String sessionId, String dataType, String content, byte[] data) {
        Session s = memberSession(t, sessionId);
        Msg m = new Msg();
        m.seq = ++seq;
        m.id = "MSG" + m.seq;
        m.sessionId = s.id;
        m.senderId = t.mobileUserId;
        m.senderName = t.name;
        m.senderType = "TEACHER";
        m.dataTypeValue = dataType == null || dataType.isEmpty() ? "TEXT" : dataType;
        m.createTime = LocalDateTime.now().withNano(0).format(TIME);
        if (data != null) {
            if (data.length == 0) {
                throw new ApiError(400, "没有收到文件");
            }
            m.msgContent = "MSG_" + m.dataTypeValue + "_" + m.id + ("IMAGE".equals(m.dataTypeValue) ? ".jpg" : ".dat");
            pictures.put(m.msgContent, data);
        } else {
            if (content == null || content.trim().isEmpty()) {
                throw new ApiError(400, "消息内容不能为空");
            }
            m.msgContent = content;
        }
        root.messages.add(m);
        return m.id;
    }

    /**
     * A message from someone other than the teachers (e.g. a parent) into a session, as the
     * school's side would add one. Returns the message id.
     */
    synchronized String postMessage(String sessionId, String senderId, String senderName, String text) {
        Session s = session(sessionId);
        Msg m = new Msg();
        m.seq = ++seq;
        m.id = "MSG" + m.seq;
        m.sessionId = s.id;
        m.senderId = senderId;
        m.senderName = senderName;
        m.senderType = "PARENT";
        m.dataTypeValue = "TEXT";
        m.msgContent = text;
        m.createTime = LocalDateTime.now().withNano(0).format(TIME);
        root.messages.add(m);
        return m.id;
    }

    /** One record per session of the user with a message newer than lastFetchTime; count = the session's unread messages. */
    synchronized Map<String, Object> unread(Teacher t, String lastFetchTime) {
        String after = parseTime(lastFetchTime);
        List<Msg> latest = new ArrayList<Msg>();
        for (Session s : sessionsOf(t)) {
            List<Msg> ms = sessionMessages(s);
            if (!ms.isEmpty()) {
                sortNewestFirst(ms);
                if (after == null || ms.get(0).createTime.compareTo(after) > 0) {
                    latest.add(ms.get(0));
                }
            }
        }
        sortNewestFirst(latest);
        List<Object> rows = new ArrayList<Object>();
        for (Msg last : latest) {
            Session s = session(last.sessionId);
            int count = 0;
            for (Msg m : sessionMessages(s)) {
                if (!mine(t, m) && !m.readBy.contains(t.userId)) {
                    count++;
                }
            }
            Map<String, Object> r = new LinkedHashMap<String, Object>();
            r.put("count", count);
            r.put("sessionType", s.sessionType);
            r.put("lastRecord", msgJson(last));
            rows.add(r);
        }
        return list(rows);
    }

    synchronized Map<String, Object> hasMore(Teacher t, String lastFetchTime) {
        String after = parseTime(lastFetchTime);
        boolean more = false;
        for (Session s : sessionsOf(t)) {
            for (Msg m : sessionMessages(s)) {
                if (after == null || m.createTime.compareTo(after) > 0) {
                    more = true;
                }
            }
        }
        Map<String, Object> r = ok();
        r.put("hasMoreMessage", more);
        r.put("lastFetchTime", after == null ? LocalDateTime.now().withNano(0).format(TIME) : after);
        return r;
    }

    synchronized Map<String, Object> noticeDetails(Teacher t, String recordId) {
        for (Notice n : root.notices) {
            if (n.id.equals(recordId)) {
                Session s = memberSession(t, n.sessionId);
                for (Msg m : sessionMessages(s)) {
                    if (m.id.equals(n.id)) {
                        m.readBy.add(t.userId);
                    }
                }
                Map<String, Object> r = ok();
                r.put("title", n.title);
                r.put("createUserName", n.createUserName);
                r.put("createTime", n.createTime);
                r.put("noticeTypeName", n.noticeTypeName);
                r.put("content", n.content);
                return r;
            }
        }
        throw new ApiError(400, "公告不存在");
    }

    // ---------------------------------------------------------------- pictures, version

    synchronized void saveHead(Teacher t, byte[] jpeg) {
        if (jpeg == null || jpeg.length == 0) {
            throw new ApiError(400, "没有收到图片");
        }
        for (String size : new String[] {"SMALL", "MID", "BIG"}) {
            pictures.put("MOBILE_HEADER_" + size + "_" + t.mobileUserId + ".jpg", jpeg);
            pictures.put("MOBILE_HEADER_" + size + "_" + t.userId + ".jpg", jpeg);
        }
    }

    synchronized byte[] picture(String name) {
        return pictures.get(name);
    }

    synchronized void offerVersion(String version, boolean forceUpdated) {
        root.appVersion.version = version;
        root.appVersion.forceUpdated = forceUpdated;
    }

    synchronized AppVersion appVersion() {
        return root.appVersion;
    }

    // ---------------------------------------------------------------- helpers

    static Map<String, Object> ok() {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("success", true);
        r.put("resultMessage", "");
        return r;
    }

    static Map<String, Object> list(List<Object> rows) {
        Map<String, Object> r = ok();
        r.put("datas", rows);
        return r;
    }

    private Course course(Teacher t, String courseId) {
        for (Course c : root.courses) {
            if (c.courseId.equals(courseId)) {
                if (!c.teacherId.equals(t.userId)) {
                    throw new ApiError(400, "不是您的课程");
                }
                return c;
            }
        }
        throw new ApiError(400, "课程不存在");
    }

    private List<Course> sortedCourses() {
        List<Course> all = new ArrayList<Course>(root.courses);
        Collections.sort(all, new Comparator<Course>() {
            public int compare(Course a, Course b) {
                return (a.courseDate + a.courseTime).compareTo(b.courseDate + b.courseTime);
            }
        });
        return all;
    }

    private static boolean attended(Course c) {
        return c.realHours != null && ("TEACHER_ATTENDANCE".equals(c.courseStatus) || "STUDENT_ATTENDANCE".equals(c.courseStatus)
                || "STUDY_MANAGER_AUDITED".equals(c.courseStatus) || "CHARGED".equals(c.courseStatus));
    }

    private Map<String, Object> courseJson(Course c) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("courseId", c.courseId);
        m.put("productName", c.productName);
        m.put("courseDate", c.courseDate);
        m.put("courseTime", c.courseTime);
        m.put("planHours", c.planHours);
        m.put("realHours", c.realHours);
        m.put("studentId", c.studentId);
        m.put("studentName", studentName(c.studentId));
        m.put("teacherId", c.teacherId);
        m.put("teacherName", teacher(c.teacherId, null).name);
        m.put("studyManagerName", c.studyManagerName);
        m.put("courseStatus", c.courseStatus);
        m.put("courseStatusName", STATUS_NAMES.get(c.courseStatus));
        m.put("grade", c.grade);
        m.put("subject", c.subject);
        return m;
    }

    private Map<String, Object> miniJson(MiniClassCourse c) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("miniClassCourseId", c.miniClassCourseId);
        m.put("miniClassName", c.miniClassName);
        m.put("subject", c.subject);
        m.put("teacherName", teacher(c.teacherId, null).name);
        m.put("courseDate", c.courseDate);
        m.put("courseTime", c.courseTime);
        m.put("courseHours", c.courseHours);
        m.put("courseStatus", c.courseStatus);
        m.put("courseStatusName", STATUS_NAMES.get(c.courseStatus));
        m.put("attendanceCount", c.attendanceCount);
        m.put("newClassPeopleNum", c.newClassPeopleNum);
        m.put("completeClassPeopleNum", c.completeClassPeopleNum);
        m.put("leaveClassPeopleNum", c.leaveClassPeopleNum);
        m.put("absentClassPeopleNum", c.absentClassPeopleNum);
        return m;
    }

    private Map<String, Object> msgJson(Msg x) {
        Session s = session(x.sessionId);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("id", x.id);
        m.put("sessionId", s.id);
        m.put("sessionName", s.sessionName);
        m.put("sessionTypeValue", s.sessionType);
        m.put("sessionTypeName", s.sessionTypeName);
        m.put("sessionType", s.sessionType);
        m.put("createTime", x.createTime);
        m.put("senderType", x.senderType);
        m.put("senderName", x.senderName);
        m.put("senderId", x.senderId);
        m.put("msgContent", x.msgContent);
        m.put("msgTitle", x.msgTitle);
        m.put("dataTypeValue", x.dataTypeValue);
        m.put("dataTypeName", "IMAGE".equals(x.dataTypeValue) ? "图像" : "VOICE".equals(x.dataTypeValue) ? "声音" : "文字");
        return m;
    }

    private String studentName(String id) {
        for (Student s : root.students) {
            if (s.id.equals(id)) {
                return s.name;
            }
        }
        return id;
    }

    private Session session(String id) {
        for (Session s : root.sessions) {
            if (s.id.equals(id)) {
                return s;
            }
        }
        throw new ApiError(400, "会话不存在");
    }

    private Session memberSession(Teacher t, String id) {
        Session s = session(id);
        if (!s.members.contains(t.userId) && !s.members.contains(t.mobileUserId)) {
            throw new ApiError(400, "您不在该会话中");
        }
        return s;
    }

    private List<Session> sessionsOf(Teacher t) {
        List<Session> r = new ArrayList<Session>();
        for (Session s : root.sessions) {
            if (s.members.contains(t.userId) || s.members.contains(t.mobileUserId)) {
                r.add(s);
            }
        }
        return r;
    }

    private List<Msg> sessionMessages(Session s) {
        List<Msg> r = new ArrayList<Msg>();
        for (Msg m : root.messages) {
            if (m.sessionId.equals(s.id)) {
                r.add(m);
            }
        }
        return r;
    }

    private static boolean mine(Teacher t, Msg m) {
        return t.mobileUserId.equals(m.senderId) || t.userId.equals(m.senderId);
    }

    private static void sortNewestFirst(List<Msg> ms) {
        Collections.sort(ms, new Comparator<Msg>() {
            public int compare(Msg a, Msg b) {
                int c = b.createTime.compareTo(a.createTime);
                return c != 0 ? c : Long.compare(b.seq, a.seq);
            }
        });
    }

    static <T> List<T> page(List<T> all, int pageNo, int pageSize) {
        if (pageSize <= 0) {
            return all;
        }
        int from = Math.max(0, pageNo) * pageSize;
        if (from >= all.size()) {
            return Collections.emptyList();
        }
        return all.subList(from, Math.min(all.size(), from + pageSize));
    }

    /** Whether the day yyyy-MM-dd lies in [start, end]; blank bounds are open; "yyyy-MM" means its first day. */
    static boolean inRange(String day, String start, String end) {
        String s = parseDay(start);
        String e = parseDay(end);
        return (s == null || day.compareTo(s) >= 0) && (e == null || day.compareTo(e) <= 0);
    }

    static String parseDay(String v) {
        if (v == null || v.trim().isEmpty()) {
            return null;
        }
        v = v.trim();
        try {
            if (v.length() == 7) {
                return LocalDate.parse(v + "-01", DAY).format(DAY);
            }
            return LocalDate.parse(v.substring(0, 10), DAY).format(DAY);
        } catch (RuntimeException e) {
            throw new ApiError(400, "日期格式不正确: " + v);
        }
    }

    /** A time in yyyy-MM-dd[ HH:mm[:ss]] or epoch milliseconds, as yyyy-MM-dd HH:mm:ss; null if blank. */
    static String parseTime(String v) {
        if (v == null || v.trim().isEmpty()) {
            return null;
        }
        v = v.trim();
        try {
            if (v.matches("\\d{9,}")) {
                return LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(Long.parseLong(v)), java.time.ZoneId.systemDefault())
                        .withNano(0).format(TIME);
            }
            if (v.length() == 10) {
                return LocalDate.parse(v, DAY).atStartOfDay().format(TIME);
            }
            if (v.length() == 16) {
                return LocalDateTime.parse(v + ":00", TIME).format(TIME);
            }
            return LocalDateTime.parse(v.substring(0, 19), TIME).format(TIME);
        } catch (RuntimeException e) {
            throw new ApiError(400, "时间格式不正确: " + v);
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
