/*
 * Stand-in for the app's server, written from the app's callers (network/ApiService and the
 * models). Every endpoint works on an in-memory store seeded from seed.json: users with passwords
 * and tokens, wallets and recharges, course enrolments, model test results with merit positions.
 * Recharges and enrolments stay pending; only approveRecharge / approveEnrollment (called from
 * Java by a test) approve them.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class StandInServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final long MINUTE_MS = 60 * 1000L;
    private static final long WALLET_DAYS_MS = 30 * 24 * 60 * MINUTE_MS;

    private final HttpServer server;
    /** Test start/end offsets in seed.json are minutes from this moment. */
    private final long startMs = System.currentTimeMillis();
    private final JsonObject seed;
    private final Map<Integer, JsonObject> tests = new HashMap<>();
    private final Map<Integer, JsonObject> testCourse = new HashMap<>();

    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final List<Recharge> recharges = new ArrayList<>();
    private final Map<Integer, Long> walletExpiry = new HashMap<>();
    private final List<Enrollment> enrollments = new ArrayList<>();
    private final List<Result> results = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int nextUserId = 1;
    private int nextEnrollmentId = 1;

    private static final class User {
        int id;
        String name, email, mobile, password, image;
    }

    private static final class Recharge {
        int userId;
        String amount, method, trxnId, status;
        long time;
    }

    private static final class Enrollment {
        int id, userId, courseId, status;
        String method, sender, trxnId, amount;
    }

    private static final class Result {
        int userId, testNo, correct, wrong, notAttempted;
        double score;
        long time;
        JsonObject answers;
    }

    /** Thrown by endpoints that need a user when the request has no valid token. */
    private static final class Unauthenticated extends RuntimeException {
    }

    private StandInServer() throws IOException {
        try (InputStream in = StandInServer.class.getClassLoader().getResourceAsStream("seed.json")) {
            if (in == null) throw new IOException("seed.json is not on the classpath");
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            User u = GSON.fromJson(e, User.class);
            users.put(u.id, u);
            nextUserId = Math.max(nextUserId, u.id + 1);
        }
        for (JsonElement c : seed.getAsJsonArray("courses")) {
            for (JsonElement t : c.getAsJsonObject().getAsJsonArray("tests")) {
                int no = t.getAsJsonObject().get("model_test_no").getAsInt();
                tests.put(no, t.getAsJsonObject());
                testCourse.put(no, c.getAsJsonObject());
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/", this::handle);
    }

    /** Binds 127.0.0.1 on a free port and loads seed.json from the classpath. */
    public static StandInServer start() throws IOException {
        StandInServer s = new StandInServer();
        s.server.start();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    /** Test-only: marks that recharge Approved; the wallet then expires 30 days from now. */
    public synchronized void approveRecharge(String trxnId) {
        for (Recharge r : recharges) {
            if (r.trxnId.equals(trxnId)) {
                r.status = "Approved";
                walletExpiry.put(r.userId, System.currentTimeMillis() + WALLET_DAYS_MS);
                return;
            }
        }
        throw new IllegalArgumentException("No recharge with trxn_id " + trxnId);
    }

    /** Test-only: marks that user's enrolment in the course active (status 1). */
    public synchronized void approveEnrollment(String mobile, int courseId) {
        for (Enrollment e : enrollments) {
            User u = users.get(e.userId);
            if (e.courseId == courseId && u.mobile.equals(mobile)) {
                e.status = 1;
                return;
            }
        }
        throw new IllegalArgumentException("No enrolment of " + mobile + " in course " + courseId);
    }

    // ---------------------------------------------------------------- HTTP

    private synchronized void handle(HttpExchange ex) throws IOException {
        int code = 200;
        JsonObject out;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String[] p = ex.getRequestURI().getPath().substring("/api/".length()).split("/");
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            User user = null;
            if (auth != null && auth.startsWith("Bearer ")) {
                Integer id = tokens.get(auth.substring(7).trim());
                if (id != null) user = users.get(id);
            }
            out = route(ex.getRequestMethod(), p, user, body, ex.getRequestHeaders().getFirst("Content-Type"));
            if (out == null) {
                code = 404;
                out = fail("Not found");
            }
        } catch (Unauthenticated e) {
            code = 401;
            out = fail("Unauthenticated.");
        } catch (RuntimeException e) {
            code = 500;
            out = fail("Server error: " + e);
        }
        byte[] bytes = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** The answer for one call, or null for an unknown path. */
    private JsonObject route(String method, String[] p, User user, byte[] body, String contentType) {
        boolean post = "POST".equals(method);
        switch (p[0]) {
            case "login": return post ? login(json(body)) : null;
            case "register": return post ? register(json(body)) : null;
            case "profile-update": return post ? updateProfile(need(user), Multipart.parse(contentType, body)) : null;
            case "subjects": return subjects();
            case "chapters_list": return chapters(id(p, 1));
            case "chapter_details": return chapterDetails(id(p, 1));
            case "organizations": return organizations();
            case "questions-list": return papers(id(p, 1));
            case "questions-solution-list": return paper(id(p, 1), id(p, 2));
            case "courses": return courses();
            case "course_details": return courseDetails(id(p, 1));
            case "my-courses": return myCourses(need(user));
            case "course-enroll": return post ? enroll(need(user), json(body)) : null;
            case "wallet":
                if (p.length == 1) return wallet(need(user));
                return post && "recharge".equals(p[1]) ? recharge(need(user), json(body)) : null;
            case "my-model-test-list": return modelTestList(id(p, 1));
            case "model-test-question-view": return questionView(need(user), id(p, 1), id(p, 2));
            case "submit-result": return post ? submitResult(need(user), form(body)) : null;
            case "model-test-result": return result(need(user), id(p, 1));
            case "model-test":
                return p.length == 3 && "answers".equals(p[2]) ? answers(need(user), id(p, 1)) : null;
            default: return null;
        }
    }

    // ---------------------------------------------------------------- users

    private JsonObject login(JsonObject req) {
        String login = str(req, "email");
        String password = str(req, "password");
        for (User u : users.values()) {
            if ((u.email.equalsIgnoreCase(login) || u.mobile.equals(login)) && u.password.equals(password)) {
                return auth(u, "Login successful");
            }
        }
        return fail("Invalid email/mobile or password");
    }

    private JsonObject register(JsonObject req) {
        String name = str(req, "name"), email = str(req, "email"), mobile = str(req, "mobile");
        String password = str(req, "password");
        if (name.isEmpty() || email.isEmpty() || mobile.isEmpty() || password.isEmpty()) {
            return fail("Name, email, mobile and password are required");
        }
        if (!password.equals(str(req, "password_confirmation"))) return fail("The password confirmation does not match.");
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(email)) return fail("The email has already been taken.");
            if (u.mobile.equals(mobile)) return fail("The mobile has already been taken.");
        }
        User u = new User();
        u.id = nextUserId++;
        u.name = name;
        u.email = email;
        u.mobile = mobile;
        u.password = password;
        users.put(u.id, u);
        return auth(u, "Registration successful");
    }

    private JsonObject auth(User u, String message) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        JsonObject o = ok(message);
        o.addProperty("token", token);
        o.add("user", userJson(u));
        return o;
    }

    private JsonObject updateProfile(User u, Map<String, Multipart.Part> parts) {
        Multipart.Part name = parts.get("name");
        Multipart.Part image = parts.get("image");
        boolean changed = false;
        if (name != null && !name.text().trim().isEmpty()) {
            u.name = name.text().trim();
            changed = true;
        }
        if (image != null && image.data.length > 0) {
            u.image = "uploads/profile/" + (uploads.size() + 1) + ".jpg";
            uploads.put(u.image, image.data);
            changed = true;
        }
        if (!changed) return fail("Nothing to update");
        JsonObject o = ok("Profile updated successfully");
        o.add("user", userJson(u));
        return o;
    }

    private static JsonObject userJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("name", u.name);
        o.addProperty("email", u.email);
        o.addProperty("mobile", u.mobile);
        o.addProperty("image", u.image);
        return o;
    }

    // ---------------------------------------------------------------- wallet

    private JsonObject wallet(User u) {
        List<Recharge> mine = new ArrayList<>();
        for (Recharge r : recharges) {
            if (r.userId == u.id) mine.add(0, r); // newest first
        }
        double approved = 0;
        boolean anyApproved = false;
        JsonArray history = new JsonArray();
        for (Recharge r : mine) {
            JsonObject h = new JsonObject();
            h.addProperty("amount", r.amount);
            h.addProperty("method", r.method);
            h.addProperty("trxn_id", r.trxnId);
            h.addProperty("status", r.status);
            h.addProperty("time", date(r.time));
            history.add(h);
            if ("Approved".equals(r.status)) {
                approved += Double.parseDouble(r.amount);
                anyApproved = true;
            }
        }
        Recharge last = mine.isEmpty() ? null : mine.get(0);
        Long expiry = walletExpiry.get(u.id);
        JsonObject w = new JsonObject();
        w.addProperty("id", u.id);
        w.addProperty("user_id", u.id);
        w.addProperty("recharge_amount", last == null ? null : last.amount);
        w.addProperty("payment_method", last == null ? null : last.method);
        w.addProperty("trxn_id", last == null ? null : last.trxnId);
        w.addProperty("recharge_status", last != null && "Approved".equals(last.status) ? 1 : 0);
        w.addProperty("total_amount", anyApproved ? money(approved) : null);
        w.addProperty("used_amount", anyApproved ? money(0) : null);
        w.addProperty("balance", anyApproved ? money(approved) : null);
        w.addProperty("recharge_at", last == null ? null : date(last.time));
        w.addProperty("expire_at", expiry == null ? null : date(expiry));
        String status = null;
        if (anyApproved) status = System.currentTimeMillis() > expiry ? "Expired" : "Active";
        else if (last != null) status = "Pending";
        w.addProperty("status", status);
        w.add("recharge_history", history);
        return w;
    }

    private JsonObject recharge(User u, JsonObject req) {
        String method = str(req, "payment_method"), trxnId = str(req, "trxn_id");
        double amount;
        try {
            amount = Double.parseDouble(str(req, "recharge_amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) return fail("Enter a valid recharge amount");
        if (method.isEmpty() || trxnId.isEmpty()) return fail("Payment method and transaction id are required");
        for (Recharge r : recharges) {
            if (r.trxnId.equals(trxnId)) return fail("This transaction id has already been used");
        }
        Recharge r = new Recharge();
        r.userId = u.id;
        r.amount = money(amount);
        r.method = method;
        r.trxnId = trxnId;
        r.status = "Pending";
        r.time = System.currentTimeMillis();
        recharges.add(r);
        JsonObject o = ok("Recharge request submitted. It will be added after verification.");
        o.add("data", wallet(u));
        return o;
    }

    // ---------------------------------------------------------------- content

    private JsonObject subjects() {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("subjects")) list.add(pick(e.getAsJsonObject(), "id", "sub_name"));
        JsonObject o = ok(null);
        o.add("subjects", list);
        return o;
    }

    private JsonObject chapters(int subId) {
        JsonObject subject = find(seed.getAsJsonArray("subjects"), "id", subId);
        if (subject == null) return fail("Subject not found");
        JsonArray list = new JsonArray();
        for (JsonElement e : subject.getAsJsonArray("chapters")) list.add(pick(e.getAsJsonObject(), "id", "chap_name"));
        JsonObject o = ok(null);
        o.add("chapters_list", list);
        return o;
    }

    private JsonObject chapterDetails(int chapId) {
        for (JsonElement s : seed.getAsJsonArray("subjects")) {
            JsonObject chapter = find(s.getAsJsonObject().getAsJsonArray("chapters"), "id", chapId);
            if (chapter != null) {
                JsonObject o = ok(null);
                o.add("chapter_details", pick(chapter, "chap_name", "description"));
                o.add("question_solutions", chapter.getAsJsonArray("question_solutions").deepCopy());
                return o;
            }
        }
        return fail("Chapter not found");
    }

    private JsonObject organizations() {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("organizations")) {
            list.add(pick(e.getAsJsonObject(), "id", "organization_name", "img_url"));
        }
        JsonObject o = ok(null);
        o.add("organization_name", list);
        return o;
    }

    private JsonObject papers(int orgId) {
        JsonObject org = find(seed.getAsJsonArray("organizations"), "id", orgId);
        if (org == null) return fail("Organization not found");
        JsonArray list = new JsonArray();
        for (JsonElement e : org.getAsJsonArray("papers")) {
            JsonObject q = pick(e.getAsJsonObject(), "id", "question_name");
            q.addProperty("org_id", orgId);
            list.add(q);
        }
        JsonObject o = ok(null);
        o.add("questions", list);
        return o;
    }

    private JsonObject paper(int orgId, int paperId) {
        JsonObject org = find(seed.getAsJsonArray("organizations"), "id", orgId);
        JsonObject paper = org == null ? null : find(org.getAsJsonArray("papers"), "id", paperId);
        if (paper == null) return fail("Question paper not found");
        JsonObject details = pick(paper, "id", "question_name", "exam_date", "marks", "duration", "exam_year");
        details.addProperty("org_id", orgId);
        details.addProperty("total_questions", String.valueOf(paper.getAsJsonArray("questions").size()));
        JsonObject o = ok(null);
        o.add("question_details", details);
        o.add("question_solutions", paper.getAsJsonArray("questions").deepCopy());
        return o;
    }

    // ---------------------------------------------------------------- courses

    private static JsonObject courseJson(JsonObject course) {
        JsonObject c = course.deepCopy();
        c.remove("tests");
        return c;
    }

    private JsonObject courses() {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("courses")) list.add(courseJson(e.getAsJsonObject()));
        JsonObject o = ok(null);
        o.add("courses", list);
        return o;
    }

    private JsonObject courseDetails(int id) {
        JsonObject course = find(seed.getAsJsonArray("courses"), "id", id);
        if (course == null) return fail("Course not found");
        JsonObject o = ok(null);
        o.add("course_details", courseJson(course));
        return o;
    }

    private Enrollment enrollment(int userId, int courseId) {
        for (Enrollment e : enrollments) {
            if (e.userId == userId && e.courseId == courseId) return e;
        }
        return null;
    }

    private JsonObject myCourses(User u) {
        JsonArray mine = new JsonArray();
        JsonArray recommended = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("courses")) {
            JsonObject course = e.getAsJsonObject();
            Enrollment en = enrollment(u.id, course.get("id").getAsInt());
            if (en == null) {
                recommended.add(courseJson(course));
                continue;
            }
            JsonObject sale = new JsonObject();
            sale.addProperty("id", en.id);
            sale.addProperty("user_id", en.userId);
            sale.addProperty("status", en.status);
            sale.add("model_test_name", courseJson(course));
            mine.add(sale);
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        o.add("my_courses", mine);
        o.add("recommended_courses", recommended);
        return o;
    }

    private JsonObject enroll(User u, JsonObject req) {
        int courseId = req.has("model_test_id") ? req.get("model_test_id").getAsInt() : -1;
        if (find(seed.getAsJsonArray("courses"), "id", courseId) == null) return fail("Course not found");
        if (enrollment(u.id, courseId) != null) return fail("You have already enrolled in this course");
        Enrollment e = new Enrollment();
        e.id = nextEnrollmentId++;
        e.userId = u.id;
        e.courseId = courseId;
        e.method = str(req, "payment_method");
        e.sender = str(req, "sender_mobile_no");
        e.trxnId = str(req, "transaction_id");
        e.amount = str(req, "amount");
        enrollments.add(e);
        return ok("Enrollment request submitted. The course will be activated after payment verification.");
    }

    // ---------------------------------------------------------------- model tests

    private long startOf(JsonObject test) {
        return startMs + test.get("start_offset_min").getAsLong() * MINUTE_MS;
    }

    private long endOf(JsonObject test) {
        return startMs + test.get("end_offset_min").getAsLong() * MINUTE_MS;
    }

    /** test_details of the question view; the id is the test's number. */
    private JsonObject testDetails(JsonObject course, JsonObject test) {
        JsonObject d = new JsonObject();
        d.addProperty("id", test.get("model_test_no").getAsInt());
        d.addProperty("model_test_id", course.get("id").getAsInt());
        d.addProperty("course_name", course.get("model_test_name").getAsString());
        d.addProperty("question_name", test.get("question_name").getAsString());
        d.addProperty("syllabus", test.get("syllabus").getAsString());
        d.addProperty("exam_date", date(startOf(test)));
        d.addProperty("exam_start", date(startOf(test)));
        d.addProperty("exam_end", date(endOf(test)));
        d.addProperty("total_questions", String.valueOf(test.getAsJsonArray("questions").size()));
        d.addProperty("marks", test.get("marks").getAsString());
        d.addProperty("negative_marks", test.get("negative_marks").getAsDouble());
        d.addProperty("duration", test.get("duration").getAsString());
        return d;
    }

    /** Header of a course (test null) or of one of its tests (id = the test's number). */
    private JsonObject header(JsonObject course, JsonObject test) {
        JsonObject h = new JsonObject();
        String courseName = course.get("model_test_name").getAsString();
        h.addProperty("id", test == null ? course.get("id").getAsInt() : test.get("model_test_no").getAsInt());
        h.addProperty("course_name", courseName);
        h.addProperty("question_name", test == null ? courseName : test.get("question_name").getAsString());
        h.addProperty("syllabus", test == null ? course.get("syllabus").getAsString() : test.get("syllabus").getAsString());
        h.addProperty("exam_date", test == null ? null : date(startOf(test)));
        h.addProperty("total_questions", test == null ? null : String.valueOf(test.getAsJsonArray("questions").size()));
        h.addProperty("tital_marks", test == null ? null : test.get("marks").getAsString());
        h.addProperty("negative_marks", test == null ? 0 : test.get("negative_marks").getAsDouble());
        h.addProperty("duration", test == null ? null : test.get("duration").getAsString());
        return h;
    }

    private JsonObject modelTestList(int courseId) {
        JsonObject course = find(seed.getAsJsonArray("courses"), "id", courseId);
        if (course == null) return fail("Course not found");
        long now = System.currentTimeMillis();
        JsonArray live = new JsonArray(), upcoming = new JsonArray(), all = new JsonArray();
        for (JsonElement e : course.getAsJsonArray("tests")) {
            JsonObject test = e.getAsJsonObject();
            boolean started = now >= startOf(test), ended = now >= endOf(test);
            JsonObject item = testDetails(course, test);
            // The list gives a test's number as text: its number_text where the seed has one
            item.addProperty("model_test_no", test.has("number_text") ? test.get("number_text").getAsString()
                    : String.valueOf(test.get("model_test_no").getAsInt()));
            item.addProperty("model_test_type", test.get("model_test_type").getAsInt());
            item.addProperty("result_status", ended ? 1 : 0);
            if (!started) upcoming.add(item);
            all.add(item);
            if (started && !ended) live.add(item.deepCopy());
        }
        JsonObject o = new JsonObject();
        o.add("model_test", header(course, null));
        o.addProperty("course_name", course.get("model_test_name").getAsString());
        o.add("live_tests", live);
        o.add("upcoming_tests", upcoming);
        o.add("all_tests", all);
        return o;
    }

    private Result resultOf(int userId, int testNo) {
        for (Result r : results) {
            if (r.userId == userId && r.testNo == testNo) return r;
        }
        return null;
    }

    private boolean activeIn(User u, JsonObject course) {
        Enrollment e = enrollment(u.id, course.get("id").getAsInt());
        return e != null && e.status == 1;
    }

    private JsonObject questionView(User u, int courseId, int testNo) {
        JsonObject test = tests.get(testNo);
        JsonObject course = testCourse.get(testNo);
        if (test == null || course.get("id").getAsInt() != courseId) {
            JsonObject o = fail("Model test not found");
            o.addProperty("exam_access", false);
            return o;
        }
        long now = System.currentTimeMillis();
        boolean started = now >= startOf(test), ended = now >= endOf(test);
        boolean access = activeIn(u, course) && started && !ended;
        boolean attended = resultOf(u.id, testNo) != null;
        JsonObject o = ok(null);
        o.addProperty("exam_access", access);
        o.addProperty("exam_already_attended", attended);
        if (!access) {
            o.addProperty("message", !activeIn(u, course) ? "Your enrollment in this course is not active"
                    : !started ? "The exam has not started yet" : "The exam has ended");
        }
        o.addProperty("exam_start_time", date(startOf(test)));
        o.add("test_details", testDetails(course, test));
        // Questions go out to those who may sit the test, or have sat it (for a self-test)
        o.add("questions", access || attended ? test.getAsJsonArray("questions").deepCopy() : new JsonArray());
        return o;
    }

    private JsonObject submitResult(User u, Map<String, String> form) {
        int testNo;
        try {
            testNo = Integer.parseInt(form.getOrDefault("model_test_no", "").trim());
        } catch (NumberFormatException e) {
            testNo = -1;
        }
        JsonObject test = tests.get(testNo);
        if (test == null) return fail("Model test not found");
        JsonObject course = testCourse.get(testNo);
        if (!activeIn(u, course) || System.currentTimeMillis() < startOf(test)) {
            return fail("You cannot submit this model test");
        }
        if (resultOf(u.id, testNo) != null) return fail("You have already submitted this model test");
        try {
            Double.parseDouble(form.getOrDefault("score", ""));
        } catch (NumberFormatException e) {
            return fail("The score must be a number");
        }
        JsonObject posted;
        try {
            posted = JsonParser.parseString(form.getOrDefault("answers", "{}")).getAsJsonObject();
        } catch (RuntimeException e) {
            return fail("Invalid answers");
        }
        Result r = new Result();
        r.userId = u.id;
        r.testNo = testNo;
        r.time = System.currentTimeMillis();
        r.answers = new JsonObject();
        for (JsonElement e : test.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            String qid = String.valueOf(q.get("id").getAsInt());
            JsonElement a = posted.get(qid);
            String option = a == null || a.isJsonNull() ? "6" : a.getAsString().trim();
            if (option.isEmpty() || option.equals("-1")) option = "6";
            r.answers.addProperty(qid, option);
            if (option.equals("6")) r.notAttempted++;
            else if (option.equals(q.get("answer").getAsString())) r.correct++;
            else r.wrong++;
        }
        r.score = r.correct - r.wrong * test.get("negative_marks").getAsDouble();
        results.add(r);
        JsonObject o = ok("Result submitted successfully");
        o.addProperty("score", money(r.score));
        return o;
    }

    private JsonObject result(User u, int testNo) {
        JsonObject test = tests.get(testNo);
        if (test == null) return fail("Model test not found");
        JsonArray data = new JsonArray();
        Result r = resultOf(u.id, testNo);
        if (r != null) {
            int merit = 1;
            for (Result other : results) {
                if (other.testNo == testNo && other.score > r.score) merit++;
            }
            JsonObject row = new JsonObject();
            row.addProperty("model_test_no", testNo);
            row.addProperty("course", testCourse.get(testNo).get("model_test_name").getAsString());
            row.addProperty("test_name", test.get("question_name").getAsString());
            row.addProperty("participation_date", date(r.time));
            row.addProperty("total_questions", r.correct + r.wrong + r.notAttempted);
            row.addProperty("correct_answers", r.correct);
            row.addProperty("wrong_answers", r.wrong);
            row.addProperty("not_attempted", r.notAttempted);
            // Marks taken off for the wrong answers
            row.addProperty("negative_marks", money(r.wrong * test.get("negative_marks").getAsDouble()));
            row.addProperty("score", money(r.score));
            row.addProperty("merit_position", merit);
            data.add(row);
        }
        JsonObject o = ok(null);
        o.add("data", data);
        return o;
    }

    private JsonObject answers(User u, int testNo) {
        JsonObject test = tests.get(testNo);
        if (test == null) return fail("Model test not found");
        Result r = resultOf(u.id, testNo);
        if (r == null) return fail("You have not attended this model test");
        JsonObject o = ok(null);
        o.addProperty("model_test_no", String.valueOf(testNo));
        o.add("question_list", header(testCourse.get(testNo), test));
        o.add("answers", r.answers.deepCopy());
        o.add("questions", test.getAsJsonArray("questions").deepCopy());
        return o;
    }

    // ---------------------------------------------------------------- helpers

    private static User need(User user) {
        if (user == null) throw new Unauthenticated();
        return user;
    }

    private static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        if (message != null) o.addProperty("message", message);
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject json(byte[] body) {
        try {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static Map<String, String> form(byte[] body) {
        Map<String, String> map = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    /** A text field of a JSON body, trimmed; "" when absent or null. */
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    private static int id(String[] p, int i) {
        try {
            return Integer.parseInt(p[i]);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static JsonObject find(JsonArray arr, String key, int id) {
        for (JsonElement e : arr) {
            if (e.getAsJsonObject().get(key).getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.add(k, src.has(k) ? src.get(k).deepCopy() : null);
        return o;
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    /** "yyyy-MM-dd HH:mm:ss" in this JVM's default time zone. */
    private static String date(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(ms));
    }
}
