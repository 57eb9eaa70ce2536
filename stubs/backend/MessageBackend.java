/*
 * A stand-in for the app's backend, which can't be had here: a small local server answering the
 * message-centre calls of HttpApiMessage, for the tests and for trying the library out.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Serves the nine paths from its own state, loaded from message-backend.json beside it and kept
 * per user. Each request is a form POST whose _uid_ picks the user and whose _token_ must be that
 * user's. Every answer is HTTP 200 with {"code", "msg"} and, on success, "retObj" or "retArr";
 * an unknown path is HTTP 404.
 * <ul>
 * <li>codes: 0 ok, 400 a field missing or wrong, 401 unknown _uid_ or wrong _token_, 404 no such
 * notice or record;</li>
 * <li>blockOperation type: 1 adds userId to the block list, 0 removes it;</li>
 * <li>clearNoticeMsg type: 1 = objId is a notice, removed with its user list (as delNoticeMsg
 * does), 2 = objId is a record of a notice's user list, removed from it;</li>
 * <li>pages (pageIndex, page) count from 1; opening a notice's user list marks the notice read;</li>
 * <li>keywordTransform turns each character of a blocked word, in any case, into '*'.</li>
 * </ul>
 */
public class MessageBackend {

    public static final int OK = 0, BAD_FIELD = 400, NOT_SIGNED_IN = 401, NOT_FOUND = 404;

    private final HttpServer server;
    private final List<String> blockedWords;
    private final Map<Long, User> users = new HashMap<>();

    /**
     * Starts on 127.0.0.1 at port, 0 for any free one (see port()).
     */
    public MessageBackend(int port) throws IOException {
        Data data;
        try (InputStream in = MessageBackend.class.getResourceAsStream("message-backend.json")) {
            data = JSON.parseObject(new String(in.readAllBytes(), UTF_8), Data.class);
        }
        blockedWords = data.blockedWords;
        for (User user : data.users) {
            users.put(user.uid, user);
        }
        Map<String, Call> calls = new HashMap<>();
        calls.put("/api/message/blockOperation", this::blockOperation);
        calls.put("/api/message/getBlockinfo", this::getBlockinfo);
        calls.put("/api/message/getAppSystemNoRead", (user, form) ->
                obj("count", user.notices.stream().filter(n -> !n.read).count()));
        calls.put("/api/message/getAppSystemNoticeList", (user, form) -> new ArrayList<>(user.notices));
        calls.put("/api/message/getAppSystemNoticeUserList", this::getAppSystemNoticeUserList);
        calls.put("/api/message/delNoticeMsg", (user, form) -> {
            user.notices.remove(notice(user, number(form, "noticeId")));
            return new JSONObject();
        });
        calls.put("/api/message/clearNoticeMsg", this::clearNoticeMsg);
        calls.put("/api/message/keywordTransform", (user, form) -> obj("value", mask(text(form, "content"))));
        calls.put("/api/VideoComment/shortVideoCommentsList", (user, form) -> commentPage(user.shortVideoComments, form));
        calls.put("/api/VideoComment/videoCommentsList", (user, form) -> commentPage(user.videoComments, form));

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> handle(exchange, calls.get(exchange.getRequestURI().getPath())));
        server.start();
    }

    /**
     * Starts it from the command line: the argument is the port, 8080 if none.
     */
    public static void main(String[] args) throws IOException {
        MessageBackend backend = new MessageBackend(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in message backend on http://127.0.0.1:" + backend.port());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** One path's work: its result (a list is sent as retArr, anything else as retObj). */
    private interface Call {
        Object answer(User user, Map<String, String> form);
    }

    /** Refuses a request with an error code. */
    private static class Refused extends RuntimeException {
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private synchronized void handle(HttpExchange exchange, Call call) throws IOException {
        try (exchange) {
            if (call == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
            JSONObject reply;
            try {
                User user = users.get(Long.valueOf(form.getOrDefault("_uid_", "0")));
                if (user == null || !user.token.equals(form.get("_token_"))) {
                    throw new Refused(NOT_SIGNED_IN, "not signed in");
                }
                Object result = call.answer(user, form);
                reply = obj("code", OK, "msg", "ok", result instanceof List ? "retArr" : "retObj", result);
            } catch (Refused e) {
                reply = obj("code", e.code, "msg", e.getMessage());
            } catch (NumberFormatException e) {
                reply = obj("code", BAD_FIELD, "msg", "not a number: " + e.getMessage());
            }
            byte[] body = reply.toJSONString().getBytes(UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private Object blockOperation(User user, Map<String, String> form) {
        long userId = number(form, "userId");
        switch ((int) number(form, "type")) {
            case 1:
                user.blocked.add(userId);
                break;
            case 0:
                user.blocked.remove(userId);
                break;
            default:
                throw new Refused(BAD_FIELD, "type is 1 (add) or 0 (remove)");
        }
        return new JSONObject();
    }

    private Object getBlockinfo(User user, Map<String, String> form) {
        long userId = number(form, "userId");
        return obj("userId", userId, "blocked", user.blocked.contains(userId));
    }

    private Object getAppSystemNoticeUserList(User user, Map<String, String> form) {
        Notice notice = notice(user, number(form, "noticeId"));
        List<NoticeUser> page = page(notice.users, form, "pageIndex");
        notice.read = true;
        return page;
    }

    private Object clearNoticeMsg(User user, Map<String, String> form) {
        long objId = number(form, "objId");
        switch ((int) number(form, "type")) {
            case 1:
                user.notices.remove(notice(user, objId));
                return new JSONObject();
            case 2:
                for (Notice notice : user.notices) {
                    if (notice.users.removeIf(record -> record.id == objId)) {
                        return new JSONObject();
                    }
                }
                throw new Refused(NOT_FOUND, "no notice user record " + objId);
            default:
                throw new Refused(BAD_FIELD, "type is 1 (a notice) or 2 (a notice user record)");
        }
    }

    private static Object commentPage(List<Comment> comments, Map<String, String> form) {
        return obj("list", page(comments, form, "page"), "total", comments.size());
    }

    private static Notice notice(User user, long id) {
        for (Notice notice : user.notices) {
            if (notice.id == id) {
                return notice;
            }
        }
        throw new Refused(NOT_FOUND, "no notice " + id);
    }

    private static <T> List<T> page(List<T> all, Map<String, String> form, String indexField) {
        long index = number(form, indexField);
        long size = number(form, "pageSize");
        if (index < 1 || size < 1) {
            throw new Refused(BAD_FIELD, indexField + " and pageSize start at 1");
        }
        int from = (int) Math.min(all.size(), (index - 1) * size);
        return new ArrayList<>(all.subList(from, (int) Math.min(all.size(), from + size)));
    }

    private String mask(String text) {
        char[] out = text.toCharArray();
        for (String word : blockedWords) {
            for (int i = 0; i + word.length() <= text.length(); i++) {
                if (text.regionMatches(true, i, word, 0, word.length())) {
                    Arrays.fill(out, i, i + word.length(), '*');
                }
            }
        }
        return new String(out);
    }

    private static String text(Map<String, String> form, String name) {
        String value = form.get(name);
        if (value == null) {
            throw new Refused(BAD_FIELD, "no " + name);
        }
        return value;
    }

    private static long number(Map<String, String> form, String name) {
        return Long.parseLong(text(form, name));
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
        return form;
    }

    private static JSONObject obj(Object... namesAndValues) {
        JSONObject obj = new JSONObject();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            obj.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return obj;
    }

    /** The data file: the blocked words and each user's state. */
    public static class Data {
        public List<String> blockedWords = new ArrayList<>();
        public List<User> users = new ArrayList<>();
    }

    public static class User {
        public long uid;
        public String token;
        public Set<Long> blocked = new HashSet<>();
        public List<Notice> notices = new ArrayList<>();
        public List<Comment> shortVideoComments = new ArrayList<>();
        public List<Comment> videoComments = new ArrayList<>();
    }

    public static class Notice {
        public long id;
        public String title;
        public String content;
        public boolean read;
        @JSONField(serialize = false)
        public List<NoticeUser> users = new ArrayList<>();
    }

    public static class NoticeUser {
        public long id;
        public long userId;
        public String userName;
    }

    public static class Comment {
        public long id;
        public long videoId;
        public long userId;
        public String userName;
        public String content;
    }
}
