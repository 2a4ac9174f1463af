package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.Router.Page;
import stubserver.Router.Params;
import stubserver.Router.Refusal;
import stubserver.Router.Reply;
import stubserver.Router.Wrapper;
import stubserver.Store.Account;

/**
 * The user's messages (notices from the data, read per user), the FAQ, the customer-service
 * questions (each a thread of the user's messages and customer service's replies, with uploaded
 * images) and the app's update package that the version reply names.
 */
final class ServiceEndpoints {
    private static final int PAGE_SIZE = 10;
    private static final String HOST = "http://api.gamecenter.example/";
    /**
     * A question's q_state: answered (open), or closed by the user.
     */
    private static final int ANSWERED = 1;
    private static final int CLOSED = 2;
    /**
     * A message's type: the user's own, or customer service's reply.
     */
    private static final int USER = 1;
    private static final int REPLY = 2;

    private static final class Question {
        final String qid;
        final String uid;
        final int type;
        int state = ANSWERED;
        final List<JsonObject> messages = new ArrayList<>();

        Question(String qid, String uid, int type) {
            this.qid = qid;
            this.uid = uid;
            this.type = type;
        }
    }

    private final Data data;
    private final Store store;
    /**
     * All questions, oldest first.
     */
    private final List<Question> questions = new ArrayList<>();
    /**
     * The uploaded images, by name.
     */
    private final Map<String, byte[]> images = new HashMap<>();

    private ServiceEndpoints(Data data, Store store) {
        this.data = data;
        this.store = store;
    }

    static void register(Router router, Data data, Store store) {
        final ServiceEndpoints endpoints = new ServiceEndpoints(data, store);
        router.add("v19mgc/app_notice_list", Params.ENCODED, Wrapper.RESPONSE_DATA, endpoints::notices);
        router.add("v19mgc/app_notice_record", Params.ENCODED, Wrapper.RESPONSE_DATA, endpoints::readNotice);
        router.add("notice/*", Params.PLAIN, Wrapper.RAW, request -> endpoints.page("notices", "msg_id",
                "msg_title", "content", request));
        router.add("t201sdk/hotQuestionList", Params.PLAIN, Wrapper.RESPONSE_DATA, request -> endpoints.faqs());
        router.add("faq/*", Params.PLAIN, Wrapper.RAW, request -> endpoints.page("faqs", "q_id", "q_title",
                "answer", request));
        router.add("t201sdk/getQuestionList", Params.ENCODED, Wrapper.RESPONSE_DATA, endpoints::questions);
        router.add("t201sdk/submitQuestion", Params.ENCODED, Wrapper.RESPONSE_DATA, endpoints::submit);
        router.add("t201sdk/getQuestionDetail", Params.ENCODED, Wrapper.RESPONSE_DATA, endpoints::detail);
        router.add("t201sdk/signQuestion", Params.ENCODED, Wrapper.RESPONSE_DATA, endpoints::close);
        router.add("question_img/*", Params.PLAIN, Wrapper.RAW, endpoints::image);
        router.add(URI.create(data.object("version").get("url").getAsString()).getPath().substring(1),
                Params.PLAIN, Wrapper.RAW, request -> update(store));
    }

    /**
     * A page (cpi from 1) of the notices in the data's order, each marked read or not for uid (all
     * unread without one).
     */
    private synchronized Page notices(Request request) {
        Account account = store.findByUid(request.param("uid"));
        Set<String> read = account == null ? null : account.readNotices;
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject notice : data.list("notices")) {
            String id = notice.get("msg_id").getAsString();
            JsonObject item = new JsonObject();
            item.addProperty("msg_id", id);
            item.addProperty("msg_title", notice.get("msg_title").getAsString());
            item.addProperty("msg_time", notice.get("msg_time").getAsString());
            item.addProperty("msg_url", HOST + "notice/" + id + ".html");
            item.addProperty("is_read", read != null && read.contains(id));
            list.add(item);
        }
        return page(list, Integer.parseInt(request.require("cpi")), 1);
    }

    /**
     * Marks the notice nid read for the user uid.
     */
    private synchronized Object readNotice(Request request) {
        Account account = account(request);
        String nid = request.require("nid");
        if (Data.find(data.list("notices"), "msg_id", nid) == null) {
            throw new Refusal("消息不存在");
        }
        account.readNotices.add(nid);
        return null;
    }

    /**
     * FAQBean list: each question's title and the address of its answer page.
     */
    private JsonArray faqs() {
        JsonArray list = new JsonArray();
        for (JsonObject faq : data.list("faqs")) {
            JsonObject item = new JsonObject();
            item.addProperty("q_title", faq.get("q_title").getAsString());
            item.addProperty("q_url", HOST + "faq/" + faq.get("q_id").getAsString() + ".html");
            list.add(item);
        }
        return list;
    }

    /**
     * The HTML page "<dir>/<id>.html" of an entry of the data list: its title and text.
     */
    private Reply page(String list, String idKey, String titleKey, String textKey, Request request) {
        String id = request.path.substring(request.path.indexOf('/') + 1).replaceFirst("\\.html$", "");
        JsonObject entry = Data.find(data.list(list), idKey, id);
        if (entry == null) {
            return new Reply(404, "text/plain", "no such page".getBytes(StandardCharsets.UTF_8));
        }
        String html = "<html><head><title>" + entry.get(titleKey).getAsString() + "</title></head><body><p>"
                + entry.get(textKey).getAsString() + "</p></body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * IssueListBean: a page (cpi from 0) of the user's questions, newest first; refused when the
     * user has none.
     */
    private synchronized Page questions(Request request) {
        Account account = account(request);
        List<JsonObject> list = new ArrayList<>();
        for (Question question : questions) {
            if (question.uid.equals(account.uid)) {
                JsonObject first = question.messages.get(0);
                JsonObject item = new JsonObject();
                item.addProperty("qid", question.qid);
                item.addProperty("q_content", first.get("content").getAsString());
                item.addProperty("q_time", first.get("time").getAsString());
                item.addProperty("q_state", question.state);
                list.add(0, item);
            }
        }
        if (list.isEmpty()) {
            throw new Refusal("您尚未提交过问题");
        }
        Page page = page(list, Integer.parseInt(request.require("cpi")), 0);
        JsonObject bean = new JsonObject();
        bean.add("question_arr", (JsonArray) page.data);
        return new Page(bean, page.npi);
    }

    /**
     * A new question (empty qid, q_type its type) or a follow-up to the user's open question qid:
     * stores q_content with the images q_img1..q_img3 and adds customer service's reply for the
     * question's type.
     */
    private synchronized Object submit(Request request) {
        Account account = account(request);
        String content = request.param("q_content");
        if (content == null || content.trim().isEmpty()) {
            throw new Refusal("请描述您的问题");
        }
        String qid = request.param("qid");
        Question question;
        if (qid == null || qid.isEmpty()) {
            question = new Question(String.valueOf(questions.size() + 1), account.uid,
                    Integer.parseInt(request.require("q_type")));
            questions.add(question);
        } else {
            question = question(account, qid);
            if (question.state == CLOSED) {
                throw new Refusal("该问题已解决");
            }
        }
        JsonArray imgs = new JsonArray();
        for (String part : new String[]{"q_img1", "q_img2", "q_img3"}) {
            if (request.files.containsKey(part)) {
                String name = (images.size() + 1) + ".jpg";
                images.put(name, request.files.get(part));
                imgs.add(HOST + "question_img/" + name);
            }
        }
        JsonObject message = message(USER, content);
        message.add("imgs", imgs);
        question.messages.add(message);
        question.messages.add(message(REPLY, reply(question.type)));
        return null;
    }

    /**
     * IssueDetailBean: the question's type, state and thread.
     */
    private synchronized JsonObject detail(Request request) {
        Question question = question(account(request), request.require("qid"));
        JsonObject bean = new JsonObject();
        bean.addProperty("q_type", question.type);
        bean.addProperty("q_state", question.state);
        JsonArray thread = new JsonArray();
        for (JsonObject message : question.messages) {
            thread.add(message);
        }
        bean.add("question_content_arr", thread);
        return bean;
    }

    /**
     * Closes the user's question qid.
     */
    private synchronized Object close(Request request) {
        question(account(request), request.require("qid")).state = CLOSED;
        return null;
    }

    private synchronized Reply image(Request request) {
        byte[] image = images.get(request.path.substring("question_img/".length()));
        return image == null ? new Reply(404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8))
                : new Reply(200, "image/jpeg", image);
    }

    /**
     * The update package the store publishes.
     */
    private static Reply update(Store store) {
        try {
            return new Reply(200, "application/vnd.android.package-archive",
                    Files.readAllBytes(store.getUpdateFile().toPath()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Account account(Request request) {
        return store.requireByUid(request.require("uid"));
    }

    /**
     * The user's question qid, refused when there is none.
     */
    private Question question(Account account, String qid) {
        for (Question question : questions) {
            if (question.qid.equals(qid) && question.uid.equals(account.uid)) {
                return question;
            }
        }
        throw new Refusal("问题不存在或已失效");
    }

    /**
     * The reply the data gives for the question type, or its last reply for any other type.
     */
    private String reply(int type) {
        List<JsonObject> replies = data.list("question_replies");
        JsonObject reply = replies.get(replies.size() - 1);
        for (JsonObject candidate : replies) {
            if (candidate.get("q_type").getAsInt() == type) {
                reply = candidate;
            }
        }
        return reply.get("reply").getAsString();
    }

    private static JsonObject message(int type, String content) {
        JsonObject message = new JsonObject();
        message.addProperty("type", type);
        message.addProperty("time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        message.addProperty("content", content);
        return message;
    }

    /**
     * Page cpi of the list, pages counted from first; npi is the next page, -1 after the last.
     */
    private static Page page(List<JsonObject> list, int cpi, int first) {
        return Page.of(list, cpi, first, PAGE_SIZE);
    }
}
