/*
 * Serves the app's course paths from the JSON tables of a shared Store. register gives the Router
 * one handler per path, grouped into VIP, schedule, homework, question-bank and free-course parts.
 * Each handler reads rows, adds derived fields such as counts, states and "{base}" addresses to
 * copies, and stores what the app sends for later calls to read back. Lesson and free-class rows
 * that give only a day offset are dated by dateRows, which the handlers reading those tables call
 * first.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Paths of the course part: VIP packages (reminders, modules and lessons, resources, mock exams,
 * courseware, recommended categories and the advisor chat), homework, the schedule calendar, the
 * question bank (libraries, subjects, knowledge trees, questions, answers, favourites, mistakes
 * and error reports), free courses (today's classes, sign-up, history, sharing) and the lesson
 * lookup that opens a player.
 * <p>
 * The data set is the course*.json files; what the app writes (task states, answers, favourites,
 * removed mistakes, error reports, sign-ups, shares, cleared papers) is stored and read back by
 * later calls. Lesson paths are on NET_ZENVETIA_DOMAIN, community paths on STAFF_COMMUNITY_DOMAIN.
 */
final class CourseRoutes implements Routes {

    static final String APP = "NET_ZENVETIA_DOMAIN";
    static final String COMMUNITY = "STAFF_COMMUNITY_DOMAIN";

    static final String PACKAGES = "coursePackages";
    static final String MODULES = "courseModules";
    static final String LESSONS = "courseLessons";
    static final String TASK_STATES = "courseTaskStates";
    static final String CATEGORIES = "courseCategories";
    static final String ICON_PACKAGES = "courseIconPackages";
    static final String BRAND_MODULES = "courseBrandModules";
    static final String ADVISORS = "courseAdvisors";
    static final String DATUM = "courseDatum";
    static final String MOCK_EXAMS = "courseMockExams";
    static final String PROJECTS = "courseProjects";
    static final String PAPERS = "coursePapers";
    static final String QUESTIONS = "courseQuestions";
    static final String LIBRARIES = "courseQuestionLibs";
    static final String SUBJECTS = "courseSubjects";
    static final String TREES = "courseKnowledgeTrees";
    static final String ANSWERS = "courseAnswers";
    static final String FAVORITES = "courseFavorites";
    static final String WRONG_REMOVED = "courseWrongRemoved";
    static final String WRONG_TYPES = "courseWrongTypes";
    static final String WRONG_REPORTS = "courseWrongReports";
    static final String FREE_CLASSES = "courseFreeClasses";
    static final String FREE_APPLIES = "courseFreeApplies";
    static final String SHARES = "courseShares";
    static final String MEDIA = "courseIxtavanMedia";
    static final String REPLAY_TOKENS = "courseIxtavanReplayTokens";
    static final String TALK_TOKENS = "courseTalkfunTokens";
    static final String SIGNS = "courseIxtavanSigns";
    /** The partner key the BaiJia live signs are made with (this backend's own). */
    private static final String SIGN_KEY = UUID.randomUUID().toString();
    static final String JOIN_RECORDS = "courseJoinRecords";

    private static final String DAY = "yyyy-MM-dd";

    @Override
    public void register(Router router, Store store) {
        registerVip(router, store);
        registerSchedule(router, store);
        registerHomework(router, store);
        registerQuestionBank(router, store);
        registerFree(router, store);
    }

    // ------------------------------------------------------------------ VIP packages

    private void registerVip(Router router, Store store) {
        // Pictures, pages and media the data set names: a plain coloured card for pictures, a
        // short body naming the file for everything else.
        Handler files = request -> {
            String name = request.path.substring(request.path.lastIndexOf('/') + 1);
            if (name.endsWith(".png")) {
                return Reply.bytes("image/png", card(name));
            }
            String type = name.endsWith(".html") ? "text/html;charset=UTF-8"
                    : name.endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
            return Reply.bytes(type, ("course file " + name).getBytes(StandardCharsets.UTF_8));
        };
        router.prefix(APP, "files/", files);
        // The courseware host the code names (http://static.example/files/...): the "host.resolve"
        // setting brings its calls here with their URL unchanged, so the first path segment, "files",
        // stands as the host.
        router.prefix("files", "", files);

        router.add(APP, "mobile_uc/my_lesson/getUserPackages.action",
                request -> Reply.ok(Store.array(store.select(PACKAGES, row -> same(row, "userId", request.str("userId"))))));

        // 今日提醒: the lessons of the user's packages with their task state
        router.add(APP, "mobile_uc/my_lesson/taskReminding.action", request -> {
            String userId = request.str("userId");
            JsonArray tasks = new JsonArray();
            for (JsonObject lesson : lessonsOfUser(store, userId)) {
                if (!lesson.has("taskType")) {
                    continue;
                }
                JsonObject task = lesson.deepCopy();
                JsonObject state = taskState(store, userId, text(lesson, "courseId"), text(lesson, "taskType"));
                task.addProperty("taskFinished", state == null ? 0 : state.get("taskFinished").getAsInt());
                tasks.add(task);
            }
            JsonObject result = new JsonObject();
            result.addProperty("sysTime", System.currentTimeMillis());
            result.addProperty("slogan", "今天也要好好学习");
            result.add("taskList", tasks);
            return Reply.ok(result);
        });

        router.add(APP, "mobile_uc/my_lesson/updateTask.action", request -> {
            String userId = request.str("userId");
            String courseId = request.str("courseId");
            String taskType = request.str("taskType");
            if (userId == null || courseId == null) {
                return Reply.rsError("参数错误");
            }
            synchronized (store) {
                JsonObject state = taskState(store, userId, courseId, taskType);
                if (state == null) {
                    state = new JsonObject();
                    state.addProperty("userId", userId);
                    state.addProperty("courseId", courseId);
                    state.addProperty("taskType", taskType);
                    store.insert(TASK_STATES, state);
                }
                state.addProperty("taskFinished", request.integer("taskFinished", 1));
            }
            return Reply.ok("");
        });

        router.add(APP, "mobile_uc/my_lesson/getModuleList.action",
                request -> Reply.ok(Store.array(store.select(MODULES, row -> same(row, "packageId", request.str("packageId"))))));

        router.add(APP, "mobile_uc/my_lesson/getModuleTeachUnits.action", request -> {
            dateRows(store);
            return Reply.ok(Store.array(store.select(LESSONS, row -> same(row, "moduleId", request.str("moduleId")))));
        });

        router.add(APP, "mobile_uc/my_lesson/getTeachUnitById.action", request -> {
            dateRows(store);
            JsonObject lesson = store.find(LESSONS, "courseId", request.str("courseId"));
            if (lesson == null || !ownsLesson(store, request.str("userId"), lesson)) {
                // refused: the lookup screen hears this as an error and says it is not the user's course
                return Reply.status(403, "好像不是你的课程");
            }
            return Reply.ok(lesson);
        });

        router.add(APP, "mobile_uc/my_lesson/getPackageDatum.action",
                request -> Reply.ok(arrayWithBase(store.select(DATUM, row -> same(row, "packageId", request.str("packageId"))), request)));

        router.add(APP, "mobile_uc/my_lesson/getAttachmentList", request -> {
            JsonObject lesson = store.find(LESSONS, "courseId", request.str("teachUnitId"));
            JsonObject result = new JsonObject();
            result.add("attachmentList", lesson != null && lesson.has("attachments") ? lesson.get("attachments") : new JsonArray());
            return Reply.ok(result);
        });

        // 模考列表: one page of the package's mock exams
        router.add(APP, "mobile_uc/mockExam/getMockExamList", request -> {
            List<JsonObject> exams = store.select(MOCK_EXAMS, row -> same(row, "ordDetailId", request.str("ordDetailId")));
            int pageNo = Math.max(1, request.integer("pageNo", 1));
            int pageSize = Math.max(1, request.integer("pageSize", 10));
            JsonObject list = new JsonObject();
            list.addProperty("total", exams.size());
            list.addProperty("pageSize", pageSize);
            list.addProperty("pageNo", pageNo);
            list.add("rows", arrayWithBase(page(exams, pageNo, pageSize), request));
            JsonObject result = new JsonObject();
            result.add("mockExamList", list);
            return Reply.ok(result);
        });

        // 百家回放/音频地址: keyed by room id
        router.add(APP, "mobile_uc/live/getIxtavanAudioUrlBatch.action", request -> Reply.ok(media(store, request, "audio")));
        router.add(APP, "mobile_uc/live/getIxtavanPlaybackUrlBatch.action", request -> Reply.ok(media(store, request, "video")));

        // 百家回放 token: issued for a BaiJia lesson and kept with its room, one per request
        router.add(APP, "mobile_uc/live/getIxtavanRepalyToken.action", request -> {
            // the id is a number; the app may send it as "699.0"
            JsonObject lesson = store.find(LESSONS, "courseId", String.valueOf(request.integer("teachUnitId", 0)));
            if (lesson == null || !"ixtavan".equals(text(lesson, "liveProvider"))) {
                return Reply.rsError("没有这节课的回放");
            }
            JsonObject token = new JsonObject();
            token.addProperty("teachUnitId", text(lesson, "courseId"));
            token.addProperty("roomId", text(lesson, "playWebcastId"));
            token.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            store.insert(REPLAY_TOKENS, token);
            return Reply.ok(token);
        });

        // 百家直播 sign: issued for the room of a BaiJia lesson, signing the user's join parameters
        router.add(APP, "mobile_uc/live/getIxtavanSign.action", request -> {
            JsonObject lesson = store.find(LESSONS, "courseOnShowId", request.str("room_id"));
            if (lesson == null || !"ixtavan".equals(text(lesson, "liveProvider"))) {
                return Reply.rsError("没有这个直播间");
            }
            StringBuilder signed = new StringBuilder();
            for (String key : new String[] {"room_id", "user_avatar", "user_name", "user_number", "user_role"}) {
                signed.append(key).append('=').append(request.str(key, "")).append('&');
            }
            JsonObject sign = new JsonObject();
            sign.addProperty("teachUnitId", text(lesson, "courseId"));
            sign.addProperty("roomId", request.str("room_id"));
            sign.addProperty("userNumber", request.str("user_number"));
            sign.addProperty("sign", Crypto.md5(signed.append("partner_key=").append(SIGN_KEY).toString()));
            store.insert(SIGNS, sign);
            return Reply.ok(sign);
        });

        // 欢拓直播/回放 token: issued for a talk-fun lesson of the user, kept with it, one per request
        router.add("HUAN_TUO_DOMAIN", "player-war/pt_uc/newLive/getJoinRoomToken.action", request -> {
            JsonObject lesson = store.find(LESSONS, "courseId", request.str("teachUnitId"));
            if (lesson == null || !"talk-fun".equals(text(lesson, "liveProvider"))
                    || !ownsLesson(store, request.str("userId"), lesson)) {
                return Reply.rsError("课程暂未生成");
            }
            JsonObject token = new JsonObject();
            token.addProperty("teachUnitId", text(lesson, "courseId"));
            token.addProperty("userId", request.str("userId"));
            token.addProperty("joinType", request.str("joinType", "0"));
            token.addProperty("access_token", UUID.randomUUID().toString().replace("-", ""));
            store.insert(TALK_TOKENS, token);
            return Reply.ok(token);
        });

        // 进入直播间/回放记录: one row a join (statisticsType 1 live, 2 replay)
        router.add(APP, "mobile_uc/live/joinRecord.action", request -> {
            JsonObject record = new JsonObject();
            record.addProperty("userId", request.str("userId"));
            record.addProperty("teachUnitId", String.valueOf(request.integer("teachUnitId", 0)));
            record.addProperty("statisticsType", request.str("statisticsType"));
            store.insert(JOIN_RECORDS, record);
            return Reply.ok();
        });

        router.add(COMMUNITY, "community/course/getAllCourseVIP", request -> Reply.ok(arrayWithBase(store.table(CATEGORIES), request)));
        router.add(COMMUNITY, "community/course/getCoursePackageByCourseId",
                request -> Reply.ok(arrayWithBase(store.select(ICON_PACKAGES, row -> same(row, "courseId", request.str("courseId"))), request)));
        router.add(COMMUNITY, "community/course/getBrandVipModuleByCourseId",
                request -> Reply.ok(arrayWithBase(store.select(BRAND_MODULES, row -> same(row, "courseId", request.str("courseId"))), request)));

        // 课程顾问: the first advisor, addressed to the asking user
        router.add(COMMUNITY, "community/course/getAdviceChat", request -> {
            List<JsonObject> advisors = store.table(ADVISORS);
            if (advisors.isEmpty()) {
                return Reply.rsError("暂无顾问");
            }
            JsonObject chat = advisors.get(0).deepCopy();
            chat.addProperty("userId", request.integer("userId", 0));
            chat.addProperty("userNickName", request.str("userNickName", ""));
            JsonObject user = store.find("users", "userId", request.str("userId"));
            chat.addProperty("userAccount", user == null ? "" : text(user, "employee263Id"));
            return Reply.ok(chat);
        });
    }

    private static JsonObject media(Store store, Request request, String kind) {
        JsonObject result = new JsonObject();
        String roomIds = request.str("roomIds", "");
        for (String roomId : roomIds.split(",")) {
            JsonObject row = store.find(MEDIA, r -> same(r, "roomId", roomId.trim()) && kind.equals(text(r, "kind")));
            JsonObject entry = new JsonObject();
            if (row == null) {
                entry.addProperty("code", 1);
            } else {
                entry = row.deepCopy();
                entry.addProperty("code", 0);
                entry = withBase(entry, request);
            }
            result.add(roomId.trim(), entry);
        }
        return result;
    }

    // ------------------------------------------------------------------ schedule

    private void registerSchedule(Router router, Store store) {
        // 有课的日期 of the year
        router.add(APP, "mobile_uc/my_lesson/getLessonListByYear", request -> {
            // Only the year of "date" counts.
            String year = request.str("date", "").split("-")[0];
            Set<String> days = new HashSet<>();
            for (JsonObject lesson : lessonsOfUser(store, request.str("userId"))) {
                String day = text(lesson, "attendClassDate");
                if (day != null && day.startsWith(year + "-")) {
                    days.add(day);
                }
            }
            List<String> sorted = new ArrayList<>(days);
            sorted.sort(Comparator.naturalOrder());
            JsonArray list = new JsonArray();
            for (String day : sorted) {
                list.add(day);
            }
            JsonObject result = new JsonObject();
            result.add("lessonList", list);
            return Reply.ok(result);
        });

        // the lessons of the week holding date
        router.add(APP, "mobile_uc/my_lesson/getLessonListByWeek", request -> {
            Date date = parseDay(request.str("date"));
            Calendar from = Calendar.getInstance();
            from.setTime(date);
            from.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            Calendar to = (Calendar) from.clone();
            to.add(Calendar.DAY_OF_MONTH, 6);
            return Reply.ok(lessonList(store, request.str("userId"), format(from.getTime()), format(to.getTime()), null));
        });

        // the lessons of the month holding date, optionally of one project
        router.add(APP, "mobile_uc/my_lesson/getLessonListByMonth", request -> {
            Date date = parseDay(request.str("date"));
            Calendar from = Calendar.getInstance();
            from.setTime(date);
            from.set(Calendar.DAY_OF_MONTH, 1);
            Calendar to = (Calendar) from.clone();
            to.set(Calendar.DAY_OF_MONTH, to.getActualMaximum(Calendar.DAY_OF_MONTH));
            String project = request.str("secondProjectId", "");
            return Reply.ok(lessonList(store, request.str("userId"), format(from.getTime()), format(to.getTime()),
                    project.isEmpty() ? null : project));
        });

        router.add(APP, "mobile_uc/my_lesson/getSecondProjectList", request -> {
            Set<String> ids = new HashSet<>();
            for (JsonObject lesson : lessonsOfUser(store, request.str("userId"))) {
                ids.add(text(lesson, "secondProjectId"));
            }
            JsonObject result = new JsonObject();
            result.add("projectList", Store.array(store.select(PROJECTS, row -> ids.contains(text(row, "projectId")))));
            return Reply.ok(result);
        });
    }

    private static JsonObject lessonList(Store store, String userId, String from, String to, String project) {
        JsonArray list = new JsonArray();
        for (JsonObject lesson : lessonsOfUser(store, userId)) {
            String day = text(lesson, "attendClassDate");
            if (day != null && day.compareTo(from) >= 0 && day.compareTo(to) <= 0
                    && (project == null || project.equals(text(lesson, "secondProjectId")))) {
                JsonObject row = lesson.deepCopy();
                row.addProperty("teachUnitId", lesson.get("courseId").getAsInt());
                list.add(row);
            }
        }
        JsonObject result = new JsonObject();
        result.add("lessonList", list);
        return result;
    }

    // ------------------------------------------------------------------ homework

    private void registerHomework(Router router, Store store) {
        // 课后作业: the papers of a lesson, each COMPLETE once every question is answered
        router.add(APP, "mobile_uc/my_tiku/retrieveClassWorkList.action", request -> {
            String userId = request.str("userId");
            JsonArray papers = new JsonArray();
            for (JsonObject paper : store.select(PAPERS, row -> same(row, "teachUnitId", request.str("teachUnitId")))) {
                JsonObject out = paper.deepCopy();
                List<JsonObject> questions = questionsOfPaper(store, text(paper, "paperId"));
                int answered = 0;
                for (JsonObject question : questions) {
                    if (answer(store, userId, text(question, "questionId"), "WORK") != null) {
                        answered++;
                    }
                }
                out.addProperty("workPaperStatusCode", answered > 0 && answered == questions.size() ? "COMPLETE" : "NOT COMPLETE");
                papers.add(out);
            }
            return Reply.ok(papers);
        });

        router.add(APP, "mobile_uc/my_tiku/retrieveWorkQuestionDetailList.action", request -> {
            List<JsonObject> questions = questionsOfPaper(store, request.str("paperId"));
            return Reply.ok(questionDetail(store, request, questions, "WORK", text(request, "paperId")));
        });

        // 作业结果: the user's score and the ranking of everyone who answered the paper
        router.add(APP, "mobile_uc/my_tiku/retrieveAnsweredResultInfo.action", request -> {
            String userId = request.str("userId");
            List<JsonObject> questions = questionsOfPaper(store, request.str("paperId"));
            Set<String> users = new HashSet<>();
            for (JsonObject question : questions) {
                for (JsonObject answer : store.select(ANSWERS, row -> same(row, "questionId", text(question, "questionId"))
                        && "WORK".equals(text(row, "typeCode")))) {
                    users.add(text(answer, "userId"));
                }
            }
            List<JsonObject> ranks = new ArrayList<>();
            for (String user : users) {
                int correct = 0;
                long time = 0;
                for (JsonObject question : questions) {
                    JsonObject answer = answer(store, user, text(question, "questionId"), "WORK");
                    if (answer != null) {
                        time += answer.has("answerTime") ? answer.get("answerTime").getAsLong() : 0;
                        if (isRight(question, text(answer, "questionResult"))) {
                            correct++;
                        }
                    }
                }
                JsonObject rank = new JsonObject();
                JsonObject person = store.find("users", "userId", user);
                rank.addProperty("userName", person == null ? user : text(person, "nickName"));
                rank.addProperty("correctNum", correct);
                rank.addProperty("answeredTime", time);
                rank.addProperty("isCurrectUser", user.equals(userId) ? 1 : 0);
                ranks.add(rank);
            }
            ranks.sort((a, b) -> a.get("correctNum").getAsInt() != b.get("correctNum").getAsInt()
                    ? b.get("correctNum").getAsInt() - a.get("correctNum").getAsInt()
                    : Long.compare(a.get("answeredTime").getAsLong(), b.get("answeredTime").getAsLong()));
            JsonObject result = new JsonObject();
            JsonArray rankList = new JsonArray();
            for (int i = 0; i < ranks.size(); i++) {
                JsonObject rank = ranks.get(i);
                rank.addProperty("rank", i + 1);
                rankList.add(rank);
                if (rank.get("isCurrectUser").getAsInt() == 1) {
                    result.addProperty("questionCorrect", rank.get("correctNum").getAsInt());
                    result.addProperty("totalTime", rank.get("answeredTime").getAsLong());
                }
            }
            result.addProperty("questionTotal", questions.size());
            int shortAnswers = 0;
            for (JsonObject question : questions) {
                if ("SHORT_ANSWER".equals(text(question, "questionType"))) {
                    shortAnswers++;
                }
            }
            result.addProperty("shortAnswerNum", shortAnswers);
            int correct = result.has("questionCorrect") ? result.get("questionCorrect").getAsInt() : 0;
            result.addProperty("correctLevel", questions.isEmpty() ? "0%" : (correct * 100 / questions.size()) + "%");
            result.add("rankList", rankList);
            return Reply.ok(result);
        });
    }

    // ------------------------------------------------------------------ question bank

    private void registerQuestionBank(Router router, Store store) {
        router.add(APP, "mobile_uc/my_tiku/retrieveQuestionLibraryList.action", request -> {
            JsonObject result = new JsonObject();
            result.add("questionLibs", Store.array(store.select(LIBRARIES, row -> same(row, "packageId", request.str("packageId")))));
            return Reply.ok(result);
        });

        router.add(APP, "mobile_uc/my_tiku/retrieveQuestionLibraryProgres.action", request -> {
            int total = 0;
            int finished = 0;
            for (JsonObject library : store.select(LIBRARIES, row -> same(row, "packageId", request.str("packageId")))) {
                for (JsonObject subject : store.select(SUBJECTS, row -> same(row, "questionLibId", text(library, "questionLibId")))) {
                    JsonObject count = subjectCount(store, request.str("userId"), text(subject, "subjectId"));
                    total += count.get("totalNum").getAsInt();
                    finished += count.get("finishedNum").getAsInt();
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("totalNum", total);
            result.addProperty("finishedNum", finished);
            return Reply.ok(result);
        });

        router.add(APP, "mobile_uc/my_tiku/retrieveSubjectListByLibraryId.action", request -> {
            JsonArray subjects = new JsonArray();
            for (JsonObject subject : store.select(SUBJECTS, row -> same(row, "questionLibId", request.str("questionLibId")))) {
                JsonObject out = subject.deepCopy();
                JsonObject count = subjectCount(store, request.str("userId"), text(subject, "subjectId"));
                out.addProperty("totalNum", count.get("totalNum").getAsInt());
                out.addProperty("finishedNum", count.get("finishedNum").getAsInt());
                out.addProperty("testNum", count.get("testNum").getAsInt());
                subjects.add(out);
            }
            JsonObject result = new JsonObject();
            result.add("subjects", subjects);
            return Reply.ok(result);
        });

        router.add(APP, "mobile_uc/my_tiku/retrieveSubjectQuestionCount", request -> {
            JsonArray counts = new JsonArray();
            for (String subjectId : request.str("subjectIds", "").split(",")) {
                if (!subjectId.trim().isEmpty()) {
                    counts.add(subjectCount(store, request.str("userId"), subjectId.trim()));
                }
            }
            JsonObject result = new JsonObject();
            result.add("subjectQuestionCount", counts);
            return Reply.ok(result);
        });

        router.add(APP, "mobile_uc/my_tiku/retrievePersonalSubjectInfo", request -> {
            JsonObject subject = store.find(SUBJECTS, "subjectId", request.str("subjectId"));
            JsonObject info = subjectCount(store, request.str("userId"), request.str("subjectId"));
            info.addProperty("subjectName", subject == null ? "" : text(subject, "subjectName"));
            return Reply.ok(info);
        });

        // 快速练习: the subject's questions the user has not answered yet
        router.add(APP, "mobile_uc/my_tiku/retrieveFastQuestionDetailList", request -> {
            String userId = request.str("userId");
            List<JsonObject> questions = store.select(QUESTIONS, row -> same(row, "subjectId", request.str("subjectId"))
                    && answer(store, userId, text(row, "questionId"), null) == null);
            return Reply.ok(questionDetail(store, request, questions, "FAST", null));
        });

        // 知识树: the children of knowledgeTreeId (the roots without it), with question counts
        router.add(APP, "mobile_uc/my_tiku/retrieveKnowledgeTree", request -> {
            String parent = request.str("knowledgeTreeId", "0");
            boolean errors = "1".equals(request.str("isError"));
            JsonArray trees = new JsonArray();
            for (JsonObject node : store.select(TREES, row -> same(row, "subjectId", request.str("subjectId"))
                    && same(row, "parentId", parent.isEmpty() ? "0" : parent))) {
                JsonObject out = node.deepCopy();
                JsonObject count = treeCount(store, request.str("userId"), text(node, "nodeId"), errors);
                out.addProperty("totalNum", count.get("totalNum").getAsInt());
                out.addProperty("completeNum", count.get("completeNum").getAsInt());
                trees.add(out);
            }
            JsonObject result = new JsonObject();
            result.add("trees", trees);
            return Reply.ok(result);
        });

        router.add(APP, "mobile_uc/my_tiku/retrieveKnowledgeTreeQuestionCount", request -> {
            boolean errors = "1".equals(request.str("isError"));
            JsonArray counts = new JsonArray();
            for (String nodeId : request.str("knowledgeTreeIds", "").split(",")) {
                if (!nodeId.trim().isEmpty()) {
                    counts.add(treeCount(store, request.str("userId"), nodeId.trim(), errors));
                }
            }
            JsonObject result = new JsonObject();
            result.add("treeQuestionCount", counts);
            return Reply.ok(result);
        });

        // 做题记录: the last question the user answered in the subject
        router.add(APP, "mobile_uc/my_tiku/retrieveUserQuestionHistory.action", request -> {
            String userId = request.str("userId");
            JsonObject last = null;
            for (JsonObject answer : store.select(ANSWERS, row -> same(row, "userId", userId))) {
                JsonObject question = store.find(QUESTIONS, "questionId", text(answer, "questionId"));
                if (question != null && same(question, "subjectId", request.str("subjectId"))) {
                    last = answer;
                }
            }
            if (last == null) {
                return Reply.ok(new JsonObject());
            }
            JsonObject question = store.find(QUESTIONS, "questionId", text(last, "questionId"));
            String nodeId = text(question, "knowledgeTreeId");
            JsonObject node = store.find(TREES, "nodeId", nodeId);
            JsonObject count = treeCount(store, userId, nodeId, false);
            JsonObject result = new JsonObject();
            result.addProperty("nodeId", Integer.parseInt(nodeId));
            result.addProperty("nodeIds", nodeId);
            result.addProperty("nodeName", node == null ? "" : text(node, "nodeName"));
            result.addProperty("userPaperId", question.get("questionId").getAsInt());
            result.addProperty("userQuestionId", question.get("questionId").getAsInt());
            result.addProperty("questionId", question.get("questionId").getAsInt());
            result.addProperty("totalNum", count.get("totalNum").getAsInt());
            result.addProperty("completeNum", count.get("completeNum").getAsInt());
            return Reply.ok(result);
        });

        // 重新做题: forgets the user's answers in the knowledge tree node
        router.add(APP, "mobile_uc/my_tiku/clearUserPaper.action", request -> {
            String userId = request.str("userId");
            Set<String> nodes = subtree(store, request.str("knowledgeTreeId"));
            store.remove(ANSWERS, row -> same(row, "userId", userId) && !"WORK".equals(text(row, "typeCode"))
                    && inNodes(store, text(row, "questionId"), nodes));
            return Reply.ok("");
        });

        router.add(APP, "mobile_uc/my_tiku/retrieveQuestionDetailList", request -> {
            Set<String> nodes = subtree(store, request.str("knowledgeTreeId"));
            List<JsonObject> questions = store.select(QUESTIONS, row -> nodes.contains(text(row, "knowledgeTreeId")));
            return Reply.ok(questionDetail(store, request, questions, "KNOWLEDGE", null));
        });

        // 错题: answered wrong and not removed
        router.add(APP, "mobile_uc/my_tiku/retrieveWrongQuestionDetailList", request -> {
            String userId = request.str("userId");
            Set<String> nodes = subtree(store, request.str("knowledgeTreeId"));
            List<JsonObject> questions = store.select(QUESTIONS, row -> nodes.contains(text(row, "knowledgeTreeId"))
                    && isWrong(store, userId, row));
            return Reply.ok(questionDetail(store, request, questions, "WRONG", null));
        });

        router.add(APP, "mobile_uc/my_tiku/deleteQuestionsFromIncorrect", request -> {
            JsonObject row = new JsonObject();
            row.addProperty("userId", request.str("userId"));
            row.addProperty("questionId", request.str("questionId"));
            store.insert(WRONG_REMOVED, row);
            return Reply.ok(new JsonObject());
        });

        // 提交答案: stores the latest answer of the user to the question
        router.add(APP, "mobile_uc/my_tiku/confirmMyAnswer", request -> {
            String userId = request.str("userId");
            String questionId = request.str("questionId");
            String typeCode = request.str("typeCode", "");
            if (userId == null || questionId == null || store.find(QUESTIONS, "questionId", questionId) == null) {
                JsonObject body = new JsonObject();
                body.addProperty("rs", 0);
                body.addProperty("stateCode", "fail");
                return Reply.json(body);
            }
            synchronized (store) {
                store.remove(ANSWERS, row -> same(row, "userId", userId) && same(row, "questionId", questionId)
                        && typeCode.equals(text(row, "typeCode")));
                JsonObject answer = new JsonObject();
                answer.addProperty("userId", userId);
                answer.addProperty("questionId", questionId);
                answer.addProperty("typeCode", typeCode);
                answer.addProperty("questionResult", request.str("questionResult", ""));
                answer.addProperty("answerTime", request.integer("answerTime", 0));
                answer.addProperty("time", System.currentTimeMillis());
                store.insert(ANSWERS, answer);
                store.remove(WRONG_REMOVED, row -> same(row, "userId", userId) && same(row, "questionId", questionId));
            }
            // stateCode "success" tells the app the answer is right, any other that it is wrong
            JsonObject body = new JsonObject();
            body.addProperty("rs", 1);
            body.addProperty("flag", "1");
            body.addProperty("stateCode", isRight(store.find(QUESTIONS, "questionId", questionId),
                    request.str("questionResult", "")) ? "success" : "fail");
            return Reply.json(body);
        });

        router.add(APP, "mobile_uc/my_tiku/addToFavoriteQuestion", request -> {
            String userId = request.str("userId");
            String questionId = request.str("questionId");
            JsonObject favorite;
            synchronized (store) {
                favorite = store.find(FAVORITES, row -> same(row, "userId", userId) && same(row, "questionId", questionId));
                if (favorite == null) {
                    favorite = new JsonObject();
                    favorite.addProperty("favoriteId", store.nextId(FAVORITES, "favoriteId"));
                    favorite.addProperty("userId", userId);
                    favorite.addProperty("questionId", questionId);
                    favorite.addProperty("subjectId", request.str("subjectId"));
                    store.insert(FAVORITES, favorite);
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("favoriteId", favorite.get("favoriteId").getAsInt());
            return Reply.ok(result);
        });

        router.add(APP, "mobile_uc/my_tiku/deleteQuestionsFromFavoriteList.action", request -> {
            Set<String> ids = new HashSet<>();
            for (String id : request.str("favoriteIds", "").split(",")) {
                ids.add(id.trim());
            }
            String userId = request.str("userId");
            store.remove(FAVORITES, row -> same(row, "userId", userId) && ids.contains(text(row, "favoriteId")));
            return Reply.ok(new JsonObject());
        });

        router.add(APP, "mobile_uc/my_tiku/retrieveFavoriteQuestionList.action", request -> {
            String userId = request.str("userId");
            String type = request.str("questionType", "");
            String key = request.str("key", "");
            List<JsonObject> questions = new ArrayList<>();
            for (JsonObject favorite : store.select(FAVORITES, row -> same(row, "userId", userId)
                    && same(row, "subjectId", request.str("subjectId")))) {
                JsonObject question = store.find(QUESTIONS, "questionId", text(favorite, "questionId"));
                if (question != null && (type.isEmpty() || type.equals(text(question, "questionType")))
                        && (key.isEmpty() || text(question, "title").contains(key))) {
                    questions.add(question);
                }
            }
            return Reply.ok(questionDetail(store, request, questions, "FAVORITE", null));
        });

        router.add(APP, "mobile_uc/my_tiku/retrieveFavoriteQuestionTypeList.action", request -> {
            String userId = request.str("userId");
            List<String> types = new ArrayList<>();
            List<Integer> numbers = new ArrayList<>();
            for (JsonObject favorite : store.select(FAVORITES, row -> same(row, "userId", userId)
                    && same(row, "subjectId", request.str("subjectId")))) {
                JsonObject question = store.find(QUESTIONS, "questionId", text(favorite, "questionId"));
                if (question == null) {
                    continue;
                }
                String type = text(question, "questionType");
                int index = types.indexOf(type);
                if (index < 0) {
                    types.add(type);
                    numbers.add(1);
                } else {
                    numbers.set(index, numbers.get(index) + 1);
                }
            }
            JsonArray list = new JsonArray();
            for (int i = 0; i < types.size(); i++) {
                JsonObject item = new JsonObject();
                item.addProperty("questionType", types.get(i));
                item.addProperty("questionNum", numbers.get(i));
                list.add(item);
            }
            JsonObject result = new JsonObject();
            result.addProperty("typeNum", types.size());
            result.add("questionTypeList", list);
            return Reply.ok(result);
        });

        router.add(APP, "mobile_uc/my_tiku/retrieveWrongTypeList.action", request -> Reply.ok(Store.array(store.table(WRONG_TYPES))));

        // 纠错: stores the user's report on a question
        router.add(APP, "mobile_uc/my_tiku/confirmWrongQuestionInfo.action", request -> {
            if (request.str("questionId") == null || request.str("wrongTypes", "").isEmpty()) {
                return Reply.rsError("请选择错误类型");
            }
            JsonObject report = new JsonObject();
            for (String key : new String[]{"questionId", "userId", "userName", "collegeId", "collegeName", "wrongTypes", "wrongContent"}) {
                report.addProperty(key, request.str(key, ""));
            }
            report.addProperty("time", System.currentTimeMillis());
            store.insert(WRONG_REPORTS, report);
            return Reply.ok("");
        });
    }

    /**
     * The QuestionDetailEntity the app reads: one page of questions with the user's answers and
     * favourites, and the cards of all of them.
     */
    private static JsonObject questionDetail(Store store, Request request, List<JsonObject> questions, String typeCode,
                                             String paperId) {
        String userId = request.str("userId");
        int pageSize = request.integer("pageSize", questions.size());
        int start = request.integer("startIndex", -1);
        int pageNum = Math.max(1, request.integer("pageNum", 1));
        if (pageSize <= 0) {
            pageSize = Math.max(1, questions.size());
        }
        if (start < 0) {
            start = (pageNum - 1) * pageSize;
        }
        JsonArray cards = new JsonArray();
        JsonArray list = new JsonArray();
        for (int i = 0; i < questions.size(); i++) {
            JsonObject question = questions.get(i);
            String questionId = text(question, "questionId");
            JsonObject answer = answer(store, userId, questionId, "WORK".equals(typeCode) ? "WORK" : null);
            JsonObject favorite = store.find(FAVORITES, row -> same(row, "userId", userId) && same(row, "questionId", questionId));
            int id = question.get("questionId").getAsInt();
            JsonObject card = new JsonObject();
            card.addProperty("userQuestionId", id);
            card.addProperty("questionId", id);
            card.addProperty("isAnswered", answer == null ? -1 : (isRight(question, text(answer, "questionResult")) ? 1 : 0));
            card.addProperty("favoriteId", favorite == null ? 0 : favorite.get("favoriteId").getAsInt());
            card.addProperty("questionType", text(question, "questionType"));
            cards.add(card);
            if (i >= start && i < start + pageSize) {
                JsonObject item = question.deepCopy();
                item.addProperty("userQuestionId", id);
                item.addProperty("userPaperId", paperId == null ? id : Integer.parseInt(paperId));
                item.addProperty("isAnswered", card.get("isAnswered").getAsInt());
                item.addProperty("questionResult", answer == null ? "" : text(answer, "questionResult"));
                item.addProperty("favoriteId", card.get("favoriteId").getAsInt());
                item.addProperty("isFavorite", favorite == null ? 0 : 1);
                list.add(item);
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("pageSize", pageSize);
        result.addProperty("pageNum", pageNum);
        result.addProperty("totalNum", questions.size());
        result.addProperty("totalPage", questions.isEmpty() ? 0 : (questions.size() + pageSize - 1) / pageSize);
        if (!"0".equals(request.str("isVisibleCard"))) {
            result.add("questionCards", cards);
        }
        result.add("questionList", list);
        return result;
    }

    private static JsonObject subjectCount(Store store, String userId, String subjectId) {
        List<JsonObject> questions = store.select(QUESTIONS, row -> same(row, "subjectId", subjectId));
        int finished = 0;
        int wrong = 0;
        for (JsonObject question : questions) {
            if (answer(store, userId, text(question, "questionId"), null) != null) {
                finished++;
            }
            if (isWrong(store, userId, question)) {
                wrong++;
            }
        }
        int favorites = store.select(FAVORITES, row -> same(row, "userId", userId) && same(row, "subjectId", subjectId)).size();
        JsonObject count = new JsonObject();
        count.addProperty("subjectId", Integer.parseInt(subjectId));
        count.addProperty("testNum", finished);
        count.addProperty("totalNum", questions.size());
        count.addProperty("finishedNum", finished);
        count.addProperty("fastTotalNum", questions.size());
        count.addProperty("fastFinishedNum", finished);
        count.addProperty("falseNum", wrong);
        count.addProperty("favoriteNum", favorites);
        return count;
    }

    private static JsonObject treeCount(Store store, String userId, String nodeId, boolean errorsOnly) {
        Set<String> nodes = subtree(store, nodeId);
        int total = 0;
        int complete = 0;
        for (JsonObject question : store.select(QUESTIONS, row -> nodes.contains(text(row, "knowledgeTreeId")))) {
            if (errorsOnly && !isWrong(store, userId, question)) {
                continue;
            }
            total++;
            if (answer(store, userId, text(question, "questionId"), null) != null) {
                complete++;
            }
        }
        JsonObject count = new JsonObject();
        count.addProperty("nodeId", Integer.parseInt(nodeId));
        count.addProperty("totalNum", total);
        count.addProperty("completeNum", complete);
        return count;
    }

    private static Set<String> subtree(Store store, String nodeId) {
        Set<String> nodes = new HashSet<>();
        if (nodeId == null) {
            return nodes;
        }
        List<String> open = new ArrayList<>();
        open.add(nodeId);
        while (!open.isEmpty()) {
            String id = open.remove(0);
            if (nodes.add(id)) {
                for (JsonObject child : store.select(TREES, row -> same(row, "parentId", id))) {
                    open.add(text(child, "nodeId"));
                }
            }
        }
        return nodes;
    }

    private static boolean inNodes(Store store, String questionId, Set<String> nodes) {
        JsonObject question = store.find(QUESTIONS, "questionId", questionId);
        return question != null && nodes.contains(text(question, "knowledgeTreeId"));
    }

    /** The latest answer of the user to the question, of typeCode (any when null). */
    private static JsonObject answer(Store store, String userId, String questionId, String typeCode) {
        JsonObject latest = null;
        for (JsonObject row : store.select(ANSWERS, row -> same(row, "userId", userId) && same(row, "questionId", questionId)
                && (typeCode == null || typeCode.equals(text(row, "typeCode"))))) {
            if (latest == null || row.get("time").getAsLong() >= latest.get("time").getAsLong()) {
                latest = row;
            }
        }
        return latest;
    }

    private static boolean isWrong(Store store, String userId, JsonObject question) {
        String questionId = text(question, "questionId");
        JsonObject answer = answer(store, userId, questionId, null);
        return answer != null && !isRight(question, text(answer, "questionResult"))
                && store.find(WRONG_REMOVED, row -> same(row, "userId", userId) && same(row, "questionId", questionId)) == null;
    }

    /**
     * Choice answers are option ids separated by commas, in any order, right when they are the ids of
     * resultContent; a fill-in answer is its blanks, each ended by "#,#", right when they are the
     * contents of optionList in order. A question without right options (short answer) is never right.
     */
    private static boolean isRight(JsonObject question, String result) {
        if (result == null) {
            return false;
        }
        if ("FILLIN_BLANKS".equals(text(question, "questionType"))) {
            List<String> expected = new ArrayList<>();
            for (JsonElement option : question.getAsJsonArray("optionList")) {
                expected.add(text(option.getAsJsonObject(), "optioncolContent").trim());
            }
            List<String> given = new ArrayList<>();
            for (String blank : result.split("#,#")) {
                given.add(blank.trim());
            }
            return !expected.isEmpty() && expected.equals(given);
        }
        String right = text(question, "resultContent");
        Set<String> expected = new HashSet<>();
        for (String part : right == null ? new String[0] : right.split(",")) {
            if (!part.trim().isEmpty()) {
                expected.add(part.trim());
            }
        }
        Set<String> given = new HashSet<>();
        for (String part : result.split(",")) {
            if (!part.trim().isEmpty()) {
                given.add(part.trim());
            }
        }
        return !expected.isEmpty() && expected.equals(given);
    }

    private static List<JsonObject> questionsOfPaper(Store store, String paperId) {
        return store.select(QUESTIONS, row -> same(row, "paperId", paperId));
    }

    // ------------------------------------------------------------------ free courses

    private void registerFree(Router router, Store store) {
        // 今日公益课: classes that have not ended, with the user's sign-up
        router.add(COMMUNITY, "community/user/getCurrentFreeClass", request -> {
            dateRows(store);
            String userId = request.str("userId");
            long now = System.currentTimeMillis();
            JsonArray classes = new JsonArray();
            for (JsonObject row : store.table(FREE_CLASSES)) {
                if (classTime(row, "endTime") > now) {
                    classes.add(freeClass(store, request, row, userId));
                }
            }
            return Reply.ok(classes);
        });

        router.add(COMMUNITY, "community/user/getFreeClassByLessonId", request -> {
            dateRows(store);
            JsonArray classes = new JsonArray();
            for (JsonObject row : store.select(FREE_CLASSES, r -> same(r, "classId", request.str("lessonId")))) {
                classes.add(freeClass(store, request, row, request.str("userId")));
            }
            return Reply.ok(classes);
        });

        // 预约: the sign-up is stored once per user and class
        router.add(COMMUNITY, "community/user/applyFreeClass", request -> {
            String userId = request.str("userId");
            String classId = request.str("classId");
            if (userId == null || store.find(FREE_CLASSES, "classId", classId) == null) {
                return Reply.rsError("预约失败");
            }
            synchronized (store) {
                if (store.find(FREE_APPLIES, row -> same(row, "userId", userId) && same(row, "classId", classId)) == null) {
                    JsonObject apply = new JsonObject();
                    apply.addProperty("userId", userId);
                    apply.addProperty("classId", classId);
                    store.insert(FREE_APPLIES, apply);
                }
            }
            return Reply.ok("预约成功");
        });

        // 往期公益课: ended classes, newest first, one page
        router.add(COMMUNITY, "community/user/getHistoryFreeClass", request -> {
            dateRows(store);
            long now = System.currentTimeMillis();
            List<JsonObject> ended = store.select(FREE_CLASSES, row -> classTime(row, "endTime") <= now);
            ended.sort((a, b) -> Long.compare(classTime(b, "beginTime"), classTime(a, "beginTime")));
            JsonArray classes = new JsonArray();
            for (JsonObject row : page(ended, request.integer("pageNo", 1), request.integer("pageSize", 10))) {
                classes.add(counted(store, request, row));
            }
            return Reply.ok(classes);
        });

        // 最热公益课: ended classes by the number of sign-ups
        router.add(COMMUNITY, "community/user/getHotFreeClass", request -> {
            dateRows(store);
            long now = System.currentTimeMillis();
            List<JsonObject> ended = store.select(FREE_CLASSES, row -> classTime(row, "endTime") <= now);
            ended.sort((a, b) -> applies(store, text(b, "classId")) - applies(store, text(a, "classId")));
            JsonArray classes = new JsonArray();
            for (JsonObject row : page(ended, request.integer("pageNo", 1), request.integer("pageSize", 10))) {
                classes.add(counted(store, request, row));
            }
            return Reply.ok(classes);
        });

        // 分享到社区: gives the share a code the user can post
        router.add(COMMUNITY, "community/user/communityShare", request -> {
            JsonObject share = new JsonObject();
            share.addProperty("shareId", store.nextId(SHARES, "shareId"));
            share.addProperty("userId", request.str("userId"));
            share.addProperty("relId", request.str("relId"));
            store.insert(SHARES, share);
            JsonObject body = new JsonObject();
            body.addProperty("rs", 1);
            body.addProperty("flag", "1");
            body.addProperty("rsdesp", "分享成功");
            body.addProperty("resultMessage", "分享成功");
            return Reply.json(body);
        });
    }

    private static JsonObject freeClass(Store store, Request request, JsonObject row, String userId) {
        JsonObject out = counted(store, request, row);
        long now = System.currentTimeMillis();
        long begin = classTime(row, "beginTime");
        long end = classTime(row, "endTime");
        out.addProperty("liveStatus", now < begin ? "0" : now < end ? "1" : "2");
        out.addProperty("diff", String.valueOf(Math.max(0, (begin - now) / 1000)));
        out.addProperty("registeredFlag", store.find(FREE_APPLIES, r -> same(r, "userId", userId)
                && same(r, "classId", text(row, "classId"))) == null ? "0" : "1");
        out.add("userCount", out.get("postSlaveCount"));
        return out;
    }

    /** A free class as sent: its joined count (postSlaveCount) is the number of stored sign-ups. */
    private static JsonObject counted(Store store, Request request, JsonObject row) {
        JsonObject out = withBase(row.deepCopy(), request);
        out.addProperty("postSlaveCount", applies(store, text(row, "classId")));
        return out;
    }

    private static int applies(Store store, String classId) {
        return store.select(FREE_APPLIES, row -> same(row, "classId", classId)).size();
    }

    // ------------------------------------------------------------------ helpers

    /** The lessons of every package the user holds. */
    private static List<JsonObject> lessonsOfUser(Store store, String userId) {
        dateRows(store);
        Set<String> packages = new HashSet<>();
        for (JsonObject row : store.select(PACKAGES, r -> same(r, "userId", userId))) {
            packages.add(text(row, "packageId"));
        }
        return store.select(LESSONS, row -> packages.contains(text(row, "packageId")));
    }

    private static boolean ownsLesson(Store store, String userId, JsonObject lesson) {
        return store.find(PACKAGES, row -> same(row, "userId", userId) && same(row, "packageId", text(lesson, "packageId"))) != null;
    }

    private static JsonObject taskState(Store store, String userId, String courseId, String taskType) {
        return store.find(TASK_STATES, row -> same(row, "userId", userId) && same(row, "courseId", courseId)
                && (taskType == null || taskType.equals(text(row, "taskType"))));
    }

    /**
     * Lessons and free classes in the data set may give their day as "dayOffset" from today
     * instead of a date; the first use fills in the date (and a lesson's start and end times from
     * its "attendClassTime", such as "19:00-21:00") so the data stays current.
     */
    static void dateRows(Store store) {
        synchronized (store) {
            for (JsonObject lesson : store.table(LESSONS)) {
                if (lesson.has("dayOffset") && !lesson.has("attendClassDate")) {
                    String day = dayFromToday(lesson.get("dayOffset").getAsInt());
                    lesson.addProperty("attendClassDate", day);
                    String[] times = text(lesson, "attendClassTime").split("-");
                    lesson.addProperty("courseStartTime", time(day + " " + times[0].trim() + ":00"));
                    lesson.addProperty("courseEndTime", time(day + " " + times[1].trim() + ":00"));
                }
            }
            for (JsonObject free : store.table(FREE_CLASSES)) {
                if (free.has("dayOffset") && !free.has("lessonDate")) {
                    free.addProperty("lessonDate", dayFromToday(free.get("dayOffset").getAsInt()) + " 00:00:00");
                }
            }
        }
    }

    private static String dayFromToday(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return format(calendar.getTime());
    }

    /** Start and end of a free class: its lessonDate's day with beginTime / endTime. */
    private static long classTime(JsonObject row, String key) {
        String date = text(row, "lessonDate");
        return time((date == null ? "" : date.substring(0, Math.min(10, date.length()))) + " " + text(row, key));
    }

    private static List<JsonObject> page(List<JsonObject> rows, int pageNo, int pageSize) {
        int from = Math.max(0, (Math.max(1, pageNo) - 1) * Math.max(1, pageSize));
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + pageSize)));
    }

    /** Replaces "{base}" in every text value with this server's address. */
    private static JsonObject withBase(JsonObject row, Request request) {
        for (String key : new ArrayList<>(row.keySet())) {
            JsonElement value = row.get(key);
            if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString() && value.getAsString().contains("{base}")) {
                row.addProperty(key, value.getAsString().replace("{base}", request.baseUrl()));
            } else if (value.isJsonObject()) {
                withBase(value.getAsJsonObject(), request);
            }
        }
        return row;
    }

    private static JsonArray arrayWithBase(List<JsonObject> rows, Request request) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) {
            array.add(withBase(row.deepCopy(), request));
        }
        return array;
    }

    /** A 160x120 card in a colour taken from the name, so different pictures look different. */
    static byte[] card(String name) throws IOException {
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f);
        java.awt.Graphics2D graphics = image.createGraphics();
        graphics.setColor(color);
        graphics.fillRect(0, 0, 160, 120);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static boolean same(JsonObject row, String key, String value) {
        return value != null && value.equals(text(row, key));
    }

    private static String text(JsonObject row, String key) {
        return Store.text(row, key);
    }

    private static String text(Request request, String key) {
        return request.str(key);
    }

    private static Date parseDay(String text) {
        try {
            return new SimpleDateFormat(DAY, Locale.ROOT).parse(text == null ? "" : text.trim());
        } catch (ParseException e) {
            return new Date();
        }
    }

    private static String format(Date date) {
        return new SimpleDateFormat(DAY, Locale.ROOT).format(date);
    }

    /** "yyyy-MM-dd HH:mm:ss" to milliseconds; 0 when it does not parse. */
    private static long time(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(text).getTime();
        } catch (Exception e) {
            return 0L;
        }
    }
}
