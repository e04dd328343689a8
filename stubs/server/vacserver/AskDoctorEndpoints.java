/*
 * Part of the backend stand-in (see StubServer): ask a doctor / ask parents (questions, answers,
 * threads of follow-up questions, view counts; the attachments go to CoreEndpoints' upload pages),
 * the query updates that sync into query_list.db, the home slideshow, and the article pages the
 * WebViews load (short pages built from the seeded article tables in src/main/sql). State is kept
 * in memory.
 */
package vacserver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class AskDoctorEndpoints {
    private AskDoctorEndpoints() {
    }

    static final class Answer {
        int id;
        String text, by, on, byName = "", byProfession = "";
    }

    static final class Question {
        int id, catId, age, weight, height, prevId, nextId, views;
        String askFor, gender, brief, detail, askedOn, tblType, askBy, file = "", video = "";
        final List<Answer> answers = new ArrayList<>();
    }

    static final List<Question> questions = new ArrayList<>();
    private static int lastAnswerId;
    private static State state;

    static void register(StubServer s) {
        state = s.state;
        s.page("new_question.aspx", AskDoctorEndpoints::newQuestion);
        s.page("my_cd_questions.aspx", AskDoctorEndpoints::myQuestions);
        s.page("view_answers.aspx", AskDoctorEndpoints::viewAnswers);
        s.page("post_answer.aspx", AskDoctorEndpoints::postAnswer);
        s.page("update_view.aspx", AskDoctorEndpoints::updateView);
        s.page("vac_my_queries.aspx", AskDoctorEndpoints::queryUpdates);
        // four slides on seeded articles; "In" opens the page in the app, any other value in a browser
        s.page("Android_Vaccine_Slideshow.aspx", r -> "<Slideshow>"
                + slide(bucketPage("11"), "LeftHead_BucketArticle.aspx?bucketid=11", "In")
                + slide(articlePage("103"), "DisCon_Article.aspx?artid=103", "In")
                + slide(articlePage("1401"), "new_DisCon_Article.aspx?artid=1401", "Out")
                + slide(articlePage("3101"), "new_DisCon_Article.aspx?artid=3101", "In") + "</Slideshow>");
        // the article WebViews: a bucket of immunization articles, one article by its artid
        s.page("LeftHead_BucketArticle.aspx", r -> bucketPage(r.get("bucketid")));
        s.page("new_DisCon_Article.aspx", r -> articlePage(r.get("artid")));
        s.page("DisCon_Article.aspx", r -> articlePage(r.get("artid")));
    }

    private static final String PED = "src/main/sql/ped_articles_jan21.sql";
    private static final String DISCOND = "src/main/sql/discond_jan21.sql";

    private static String html(String title, String body) {
        return "<html><head><title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body
                + "</body></html>";
    }

    static String bucketPage(String bucketid) {
        for (Map<String, String> b : rows(PED, "Ped_Buckets")) {
            if (b.get("bucketid").equals(bucketid.trim())) {
                StringBuilder list = new StringBuilder("<p>" + esc(b.get("intro_text")) + "</p><ul>");
                for (Map<String, String> a : rows(PED, "Ped_Articles_New")) {
                    if (a.get("bucketid").equals(bucketid.trim())) {
                        list.append("<li>").append(esc(a.get("art_name"))).append("</li>");
                    }
                }
                return html(b.get("bucket_name"), list.append("</ul>").toString());
            }
        }
        return html("Article not found", "<p>No articles in bucket " + esc(bucketid) + ".</p>");
    }

    /** An immunization article (Ped_Articles_New) or a disease/condition article, by artid. */
    static String articlePage(String artid) {
        for (Map<String, String> a : rows(PED, "Ped_Articles_New")) {
            if (a.get("artid").equals(artid.trim())) {
                return html(a.get("art_name"), "<p>By " + esc(a.get("author_name")) + " (" + esc(a.get("author_details"))
                        + "), updated " + esc(a.get("last_updated")) + ".</p>");
            }
        }
        for (Map<String, String> a : rows(DISCOND, "Diseases_Condition_Article")) {
            if (a.get("artid").equals(artid.trim())) {
                String section = "";
                for (Map<String, String> c : rows(DISCOND, "Discond_SubCategory")) {
                    if (c.get("sub_catid").equals(a.get("sub_catid"))) {
                        section = c.get("subcat_title");
                    }
                }
                return html(a.get("article_title"), "<p>Section: " + esc(section) + ".</p>");
            }
        }
        return html("Article not found", "<p>No article " + esc(artid) + ".</p>");
    }

    /** The rows of an INSERT INTO table (columns) VALUES (...), ... statement of a seed SQL file. */
    static List<Map<String, String>> rows(String file, String table) {
        List<Map<String, String>> out = new ArrayList<>();
        String sql;
        try {
            sql = new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            System.out.println("[server] no article data: " + e);
            return out;
        }
        Matcher m = Pattern.compile("INSERT INTO " + table + " \\(([^)]*)\\) VALUES").matcher(sql);
        if (!m.find()) {
            return out;
        }
        String[] cols = m.group(1).split(",\\s*");
        List<String> values = new ArrayList<>();
        StringBuilder v = new StringBuilder();
        boolean quoted = false, inRow = false;
        for (int i = m.end(); i < sql.length(); i++) {
            char ch = sql.charAt(i);
            if (quoted) {
                if (ch == '\'' && i + 1 < sql.length() && sql.charAt(i + 1) == '\'') {
                    v.append(ch);
                    i++;
                } else if (ch == '\'') {
                    quoted = false;
                } else {
                    v.append(ch);
                }
            } else if (!inRow) {
                if (ch == '(') {
                    inRow = true;
                } else if (ch == ';') {
                    break;
                }
            } else if (ch == '\'') {
                quoted = true;
            } else if (ch == ',' || ch == ')') {
                values.add(v.toString().trim());
                v.setLength(0);
                if (ch == ')') {
                    Map<String, String> row = new LinkedHashMap<>();
                    for (int c = 0; c < cols.length && c < values.size(); c++) {
                        row.put(cols[c].trim(), values.get(c));
                    }
                    out.add(row);
                    values.clear();
                    inRow = false;
                }
            } else {
                v.append(ch);
            }
        }
        return out;
    }

    /** A slide on an article page: its title as the text. */
    private static String slide(String page, String path, String open) {
        String title = page.substring(page.indexOf("<h1>") + 4, page.indexOf("</h1>"));
        return "<Slide><SlideImage></SlideImage><SlideText>" + title
                + "</SlideText><SlideURL>http://www.article-host.example/android_apps/app_content/App_Articles/" + esc(path)
                + "</SlideURL><Open>" + open + "</Open></Slide>";
    }

    private static String now() {
        return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new Date());
    }

    /** The answer time as MyAskedQuestions_Page reads it (GetDateAgo), in GMT. */
    private static String answeredOn() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd, hh:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    /** The table a question goes to: the parents' categories (query_category.db parent_category) or the doctors'. */
    private static String table(int catId) {
        return catId >= 162 && catId <= 165 ? "Par_CD" : "Doc_CD";
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static synchronized Question find(int id) {
        for (Question q : questions) {
            if (q.id == id) {
                return q;
            }
        }
        return null;
    }

    static synchronized String newQuestion(StubServer.Request r) {
        if (r.get("email").isEmpty() || r.get("ques_detail").trim().isEmpty()) {
            return "<AskDoctor><Sucess>False</Sucess></AskDoctor>";
        }
        Question q = new Question();
        q.id = questions.size() + 1;
        q.catId = number(r.get("catid"));
        q.askFor = r.get("ask_for");
        q.age = number(r.get("ask_age"));
        q.weight = number(r.get("ask_weight"));
        q.height = number(r.get("ask_height"));
        q.gender = r.get("ask_gender");
        q.brief = r.get("ques_brief");
        q.detail = r.get("ques_detail");
        q.tblType = table(q.catId);
        q.askBy = r.get("email");
        q.askedOn = now();
        q.prevId = number(r.get("prev_questid"));
        if ("true".equals(r.get("ques_file"))) {
            q.file = "q" + q.id + ".jpg";
        }
        if ("true".equals(r.get("video_file"))) {
            q.video = "q" + q.id + ".mp4";
        }
        Question prev = find(q.prevId);
        if (prev != null) {
            prev.nextId = q.id;
        }
        questions.add(q);
        return "<AskDoctor><Sucess>True</Sucess><QuestionID>" + q.id + "</QuestionID><QuestionFile>" + q.file
                + "</QuestionFile><VideoFile>" + q.video + "</VideoFile></AskDoctor>";
    }

    /** The signed-in user's latest questions, each with its earlier questions of the thread. */
    static synchronized String myQuestions(StubServer.Request r) {
        List<Question> mine = new ArrayList<>();
        for (int i = questions.size() - 1; i >= 0; i--) {
            Question q = questions.get(i);
            if (q.askBy.equalsIgnoreCase(r.get("email")) && q.nextId == 0) {
                mine.add(q);
            }
        }
        int from = number(r.get("start_from"));
        StringBuilder out = new StringBuilder("<AD_CD_Questions><AD_CD_QuestionList><TotalCount>" + mine.size()
                + "</TotalCount><LastPage>true</LastPage></AD_CD_QuestionList>");
        for (int i = from; i < mine.size(); i++) {
            Question q = mine.get(i);
            out.append("<Asked_CD_Question>").append(tag("quest_id", q.id)).append(tag("cat_id", q.catId))
                    .append(tag("ask_for", q.askFor)).append(tag("ask_age", q.age)).append(tag("ask_weight", q.weight))
                    .append(tag("ask_height", q.height)).append(tag("ask_gender", q.gender))
                    .append(tag("quest_brief", q.brief)).append(tag("asked_on", q.askedOn))
                    .append(tag("tbltype", q.tblType)).append(tag("quest_detail", q.detail))
                    .append(tag("ask_by", q.askBy)).append(tag("ask_by_name", q.askBy)).append(tag("ask_by_image", ""))
                    .append(tag("ask_by_profession", "")).append(tag("viewcnt", q.views))
                    .append(tag("prev_quest_id", q.prevId)).append(tag("next_quest_id", q.nextId))
                    .append(tag("quest_file", q.file)).append(tag("video_file", q.video))
                    .append(tag("ans_count", q.answers.size()));
            if (q.prevId != 0) {
                // the thread, the question before it first (MyAskedQuestions_Page lists it from the end), as the last child of the question
                out.append("<Thread>");
                for (Question t = find(q.prevId); t != null; t = find(t.prevId)) {
                    Answer a = t.answers.isEmpty() ? new Answer() : t.answers.get(t.answers.size() - 1);
                    out.append("<Thread_Question>").append(tag("thread_quest_id", t.id))
                            .append(tag("thread_quest_detail", t.detail)).append(tag("thread_quest_file", t.file))
                            .append(tag("thread_video_file", t.video)).append(tag("thread_ask_on", t.askedOn))
                            .append(tag("thread_ans_id", a.id)).append(tag("thread_answer", a.text))
                            .append(tag("thread_ans_by_name", a.byName)).append(tag("thread_ans_by_image", ""))
                            .append(tag("thread_ans_by_profession", a.byProfession)).append(tag("thread_ans_on", a.on))
                            .append(tag("thread_prev_quest_id", t.prevId)).append("</Thread_Question>");
                }
                out.append("</Thread>");
            }
            out.append("</Asked_CD_Question>");
        }
        return out.append("</AD_CD_Questions>").toString();
    }

    static synchronized String viewAnswers(StubServer.Request r) {
        Question q = find(number(r.get("qid")));
        List<Answer> answers = q == null ? new ArrayList<>() : q.answers;
        StringBuilder out = new StringBuilder("<AD_Answers><AD_AnswersList><TotalCount>" + answers.size()
                + "</TotalCount><LastPage>true</LastPage></AD_AnswersList>");
        for (int i = number(r.get("start_from")); i < answers.size(); i++) {
            Answer a = answers.get(i);
            out.append("<Asked_CD_Answer>").append(tag("ans_id", a.id)).append(tag("quest_id", q.id))
                    .append(tag("answer", a.text)).append(tag("answer_by", a.by)).append(tag("answer_on", a.on))
                    .append(tag("answer_noti", "")).append(tag("reply_count", 0)).append(tag("answer_by_name", a.byName))
                    .append(tag("answer_by_image", "")).append(tag("answer_by_profession", a.byProfession)).append("</Asked_CD_Answer>");
        }
        return out.append("</AD_Answers>").toString();
    }

    /** An answer by a registered account (a health professional answering, or the asker replying). */
    static synchronized String postAnswer(StubServer.Request r) {
        Question q = find(number(r.get("qid")));
        State.Account account = state.account(r.get("email"));
        if (q == null || account == null || r.get("answer").trim().isEmpty()) {
            return "<AskDoctor><Sucess>False</Sucess></AskDoctor>";
        }
        Answer a = new Answer();
        a.id = ++lastAnswerId;
        a.text = r.get("answer");
        a.by = r.get("email");
        a.byName = account.get("UserName").isEmpty() ? a.by : account.get("UserName");
        a.byProfession = account.get("UserProfession");
        a.on = answeredOn();
        q.answers.add(a);
        return "<AskDoctor><Sucess>True</Sucess></AskDoctor>";
    }

    static synchronized String updateView(StubServer.Request r) {
        Question q = find(number(r.get("qid")));
        if (q == null) {
            return "<AskDoctor><Sucess>0</Sucess></AskDoctor>";
        }
        q.views++;
        return "<AskDoctor><Sucess>" + q.views + "</Sucess></AskDoctor>";
    }

    /** Questions and answers with ids above the ones the app already stores, by table. */
    static synchronized String queryUpdates(StubServer.Request r) {
        StringBuilder out = new StringBuilder("<Queries><QueryUpdates><Sucess>True</Sucess></QueryUpdates>");
        for (Question q : questions) {
            boolean doctor = !"Par_CD".equals(q.tblType);
            if (q.id > number(r.get(doctor ? "docq_tid" : "parq_tid"))) {
                String t = doctor ? "DoctorQuery" : "ParentQuery";
                out.append('<').append(t).append('>').append(tag(t + "No", q.id)).append(tag("QueryText", q.detail))
                        .append(tag("QueryDate", q.askedOn)).append("</").append(t).append('>');
            }
            for (Answer a : q.answers) {
                if (a.id > number(r.get(doctor ? "doca_tid" : "para_tid"))) {
                    String t = doctor ? "DoctorQueryAnswer" : "ParentQueryAnswer";
                    out.append('<').append(t).append('>').append(tag("AnswerID", a.id)).append(tag("DocID", 0))
                            .append(tag("DocName", a.byName)).append(tag("QueryID", q.id)).append(tag("QueryAnswer", a.text))
                            .append(tag("AnswerDate", a.on)).append("</").append(t).append('>');
                }
            }
        }
        return out.append("</Queries>").toString();
    }

    private static String tag(String name, Object value) {
        return "<" + name + ">" + esc(value == null ? "" : String.valueOf(value)) + "</" + name + ">";
    }

    private static String esc(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
