/*
 * Registers the forum's POST handlers on a Router, on both community hosts and on the picture, IM,
 * medal, pop-window and EHR hosts, and keeps all forum state in tables of one shared Store. Most
 * handlers lock the store while they read or change it, and build each reply row by joining a
 * post, floor or reply with the floors, replies, praises, collections, follows and profiles that
 * point at it. Lists are paged by pageJson, which turns a page number or size of zero or less into
 * 1 and 10. Following, praising and collecting first remove the user's matching row and then
 * insert a new one when the action is on, so repeating a call leaves a single row, and deleting a
 * post also removes its floors, replies, praises and collections. Uploads are stored as base64 in
 * the files table under a random 8-character prefix and served again by the files/ route, which
 * draws seed-named pictures on demand, while any reply whose JSON holds "{base}" is re-parsed with
 * the request's base URL in its place.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Paths of the forum: sections and follows, posts, floors and replies, praise, collections,
 * topics, search, the home tab (mottos, suggested posts, to-dos, today's medals), picture and
 * video uploads, and the name card (info, virtual number, honors, medals, evaluation).
 * <p>
 * Sections, topics, mottos, name cards and the first posts come from the bbs*.json data set; what
 * the app posts, replies, praises, collects or follows is stored and read back by later calls.
 * Pictures in the data set are named "{base}UPLOAD_PIC_DOMAIN/files/seed-*.png"; "{base}" becomes
 * this server's address in every reply, and the seed pictures are drawn as plain coloured cards.
 */
final class BbsRoutes implements Routes {

    static final String STAFF = "STAFF_COMMUNITY_DOMAIN";
    static final String STUDENT = "STUDENT_COMMUNITY_DOMAIN";
    static final String PIC = "UPLOAD_PIC_DOMAIN";
    static final String IM = "IM_DOMAIN";
    static final String MEDAL = "ACHIEVED_MEDAL_DOMAIN";
    static final String POP = "POP_WINDOW_DOMAIN";

    static final String ALBUMS = "bbsAlbums";
    static final String CHILD_ALBUMS = "bbsChildAlbums";
    static final String CONCERNS = "bbsConcerns";
    static final String POSTS = "bbsPosts";
    static final String FLOORS = "bbsFloors";
    static final String REPLIES = "bbsReplies";
    static final String PRAISES = "bbsPraises";
    static final String COLLECTIONS = "bbsCollections";
    static final String TOPICS = "bbsTopics";
    static final String OPTS = "bbsOpts";
    static final String PROFILES = "bbsProfiles";
    static final String SHARES = "bbsShares";
    static final String FILES = "bbsFiles";

    private static final String BASE = "{base}";

    @Override
    public void register(Router router, Store store) {
        // The community paths answer on the staff host and, for the material mode, the student
        // host alike.
        for (String host : new String[]{STAFF, STUDENT}) {
            albums(router, store, host);
            posts(router, store, host);
            floors(router, store, host);
            lists(router, store, host);
            others(router, store, host);
        }
        uploads(router, store);
        nameCard(router, store);
        homepage(router, store);
    }

    // ------------------------------------------------------------------ sections and follows

    private void albums(Router router, Store store, String host) {
        // 全部版块, paged; totalCount is the number of sections
        router.post(host, "community/album/getAllParentAlbum", request -> {
            String userId = request.str("userId");
            List<JsonObject> rows = new ArrayList<>();
            synchronized (store) {
                for (JsonObject album : store.table(ALBUMS)) {
                    rows.add(parentAlbum(store, album, userId));
                }
            }
            return page(request, rows, request.integer("pageNo", 1), request.integer("pageSize", 10));
        });
        // 发帖选版块: the section names
        router.post(host, "community/album/getAllParentAlbumsName", request -> {
            JsonArray names = new JsonArray();
            synchronized (store) {
                for (JsonObject album : store.table(ALBUMS)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("albumParentId", integer(album, "albumParentId"));
                    row.addProperty("albumParentName", Store.text(album, "albumName"));
                    names.add(row);
                }
            }
            return reply(request, Reply.ok(names));
        });
        // 我的子版块: the sub-sections the user follows, or whose section the user follows
        router.post(host, "community/user/getChildAlbumByUserId", request -> {
            String userId = request.str("userId");
            JsonArray rows = new JsonArray();
            synchronized (store) {
                for (JsonObject child : store.table(CHILD_ALBUMS)) {
                    int parentId = integer(child, "albumParentId");
                    int childId = integer(child, "albumChildId");
                    if (follows(store, userId, parentId, childId) || follows(store, userId, parentId, 0)) {
                        rows.add(childAlbum(store, child, userId));
                    }
                }
            }
            return reply(request, Reply.ok(rows));
        });
        // 我关注的版块
        router.post(host, "community/album/getConcernedAlbumsByUserId", request -> {
            String userId = request.str("userId");
            JsonArray rows = new JsonArray();
            synchronized (store) {
                for (JsonObject concern : store.select(CONCERNS, row -> userId != null && userId.equals(Store.text(row, "userId")))) {
                    JsonObject album = concernedAlbum(store, concern, userId);
                    if (album != null) {
                        rows.add(album);
                    }
                }
            }
            return reply(request, Reply.ok(rows));
        });
        // 兴趣版块: the sections marked interest in the data set
        router.post(host, "community/album/getInterestAlbum", request -> {
            String userId = request.str("userId");
            JsonArray rows = new JsonArray();
            synchronized (store) {
                for (JsonObject album : store.table(ALBUMS)) {
                    if (bool(album, "interest")) {
                        rows.add(parentAlbum(store, album, userId));
                    }
                }
            }
            return reply(request, Reply.ok(rows));
        });
        // 关注页帖子: posts of the followed sections, newest first
        router.post(host, "community/album/getMyFocusAlbum", request -> {
            String userId = request.str("userId");
            List<JsonObject> rows = new ArrayList<>();
            synchronized (store) {
                for (JsonObject post : newestFirst(store.table(POSTS))) {
                    int parentId = integer(post, "albumParentId");
                    int childId = integer(post, "albumChildId");
                    if (follows(store, userId, parentId, 0) || (childId != 0 && follows(store, userId, parentId, childId))) {
                        rows.add(post(store, post, userId));
                    }
                }
            }
            return page(request, rows, request.integer("pageIndex", 1), request.integer("pageSize", 10));
        });
        router.post(host, "community/album/setConcernAlbumByAlbumId", request -> setConcern(store, request, true));
        router.post(host, "community/album/setUnConcernAlbumByAlbumId", request -> setConcern(store, request, false));
        // 版块主页
        router.post(host, "community/album/getAlbumDetailParentByAlbumId", request -> {
            String userId = request.str("userId");
            int parentId = request.integer("albumParentId", 0);
            synchronized (store) {
                JsonObject album = store.find(ALBUMS, "albumParentId", String.valueOf(parentId));
                if (album == null) {
                    return Reply.rsError("版块不存在");
                }
                JsonObject result = new JsonObject();
                result.addProperty("albumParentId", parentId);
                result.addProperty("albumName", Store.text(album, "albumName"));
                result.addProperty("albumIcon", Store.text(album, "albumIcon"));
                result.addProperty("albumDesp", Store.text(album, "albumDesp"));
                result.addProperty("isAgencyShow", integer(album, "isAgencyShow"));
                result.addProperty("albumConcernedPersonNum", followers(store, parentId, 0));
                result.addProperty("albumMasterTotalNum", postsOf(store, parentId, 0).size());
                result.addProperty("albumNewMasterNum", 0);
                result.addProperty("albumFavFlag", follows(store, userId, parentId, 0) ? 1 : 0);
                result.add("albumChilds", childTags(store, parentId));
                return reply(request, Reply.ok(result));
            }
        });
        router.post(host, "community/album/getAlbumDetailChildByAlbumId", request -> {
            String userId = request.str("userId");
            int childId = request.integer("albumChildId", 0);
            synchronized (store) {
                JsonObject child = store.find(CHILD_ALBUMS, "albumChildId", String.valueOf(childId));
                if (child == null) {
                    return Reply.rsError("版块不存在");
                }
                int parentId = integer(child, "albumParentId");
                JsonObject result = new JsonObject();
                result.addProperty("albumParentId", parentId);
                result.addProperty("albumChildId", childId);
                result.addProperty("albumName", Store.text(child, "albumName"));
                result.addProperty("albumShortName", Store.text(child, "albumShortName"));
                result.addProperty("albumIcon", Store.text(child, "albumIcon"));
                result.addProperty("albumDesp", Store.text(child, "albumDesp"));
                result.addProperty("isAgencyShow", 0);
                result.addProperty("albumConcernedPersonNum", followers(store, parentId, childId));
                result.addProperty("albumMasterTotalNum", postsOf(store, parentId, childId).size());
                result.addProperty("albumNewMasterNum", 0);
                result.addProperty("albumFavFlag", follows(store, userId, parentId, childId) ? 1 : 0);
                result.add("albumChild", childTags(store, parentId));
                return reply(request, Reply.ok(result));
            }
        });
        // 机构页
        router.post(host, "community/album/getAgencyDetailParentByAlbumId", request -> {
            int parentId = request.integer("albumParentId", 0);
            synchronized (store) {
                JsonObject album = store.find(ALBUMS, "albumParentId", String.valueOf(parentId));
                if (album == null) {
                    return Reply.rsError("机构不存在");
                }
                JsonObject result = new JsonObject();
                result.addProperty("albumParentId", parentId);
                result.addProperty("albumParentName", Store.text(album, "albumName"));
                result.addProperty("agencyDesp", Store.text(album, "agencyDesp"));
                result.addProperty("agencyIcon", Store.text(album, "agencyIcon"));
                result.addProperty("isAgencyShow", integer(album, "isAgencyShow"));
                JsonArray childs = new JsonArray();
                for (JsonObject child : store.select(CHILD_ALBUMS, row -> integer(row, "albumParentId") == parentId)) {
                    childs.add(agencyChild(album, child));
                }
                result.add("agencyChilds", childs);
                return reply(request, Reply.ok(result));
            }
        });
        router.post(host, "community/album/getAgencyDetailChildByAlbumId", request -> {
            int childId = request.integer("albumChildId", 0);
            synchronized (store) {
                JsonObject child = store.find(CHILD_ALBUMS, "albumChildId", String.valueOf(childId));
                if (child == null) {
                    return Reply.rsError("机构不存在");
                }
                JsonObject album = store.find(ALBUMS, "albumParentId", Store.text(child, "albumParentId"));
                return reply(request, Reply.ok(agencyChild(album, child)));
            }
        });
    }

    private Reply setConcern(Store store, Request request, boolean follow) {
        String userId = request.str("userId");
        if (!isUser(store, userId)) {
            return Reply.rsError("请先登录");
        }
        int parentId = request.integer("albumParentId", 0);
        int childId = request.integer("albumChildId", 0);
        synchronized (store) {
            if (childId == 0 ? store.find(ALBUMS, "albumParentId", String.valueOf(parentId)) == null
                    : store.find(CHILD_ALBUMS, "albumChildId", String.valueOf(childId)) == null) {
                return Reply.rsError("版块不存在");
            }
            store.remove(CONCERNS, row -> userId.equals(Store.text(row, "userId"))
                    && integer(row, "albumParentId") == parentId && integer(row, "albumChildId") == childId);
            if (follow) {
                JsonObject row = new JsonObject();
                row.addProperty("userId", userId);
                row.addProperty("albumParentId", parentId);
                row.addProperty("albumChildId", childId);
                store.insert(CONCERNS, row);
            }
            JsonObject result = new JsonObject();
            result.addProperty("albumConcernedPerson", followers(store, parentId, childId));
            return withDesp(Reply.ok(result), follow ? "关注成功" : "已取消关注");
        }
    }

    // ------------------------------------------------------------------ posts

    private void posts(Router router, Store store, String host) {
        router.post(host, "community/post/retrievePostMasterById", request -> {
            synchronized (store) {
                JsonObject post = store.find(POSTS, "postMasterId", request.str("postMasterId"));
                if (post == null) {
                    return Reply.rsError("帖子不存在或已删除");
                }
                return reply(request, Reply.ok(post(store, post, request.str("userId"))));
            }
        });
        router.post(host, "community/post/sendPostMasterByUserId", request -> {
            String userId = request.str("userId");
            if (!isUser(store, userId)) {
                return Reply.rsError("请先登录");
            }
            int parentId = request.integer("albumParentId", 0);
            int childId = request.integer("albumChildId", 0);
            String content = request.str("content", "");
            JsonArray links = links(request);
            if (content.trim().isEmpty() && links.size() == 0) {
                return Reply.rsError("内容不能为空");
            }
            synchronized (store) {
                if (childId != 0 && parentId == 0) {
                    JsonObject child = store.find(CHILD_ALBUMS, "albumChildId", String.valueOf(childId));
                    parentId = child == null ? 0 : integer(child, "albumParentId");
                }
                if (store.find(ALBUMS, "albumParentId", String.valueOf(parentId)) == null) {
                    return Reply.rsError("请选择发帖位置");
                }
                JsonObject post = new JsonObject();
                post.addProperty("postMasterId", store.nextId(POSTS, "postMasterId"));
                post.addProperty("userId", Integer.parseInt(userId));
                post.addProperty("albumParentId", parentId);
                post.addProperty("albumChildId", childId);
                post.addProperty("postSubject", request.str("postSubject", ""));
                post.addProperty("content", content);
                post.addProperty("createTime", now());
                post.addProperty("modifyTime", now());
                post.add("postLinkList", links);
                post.addProperty("topicId", topicIn(store, content));
                post.addProperty("postStar", 0);
                post.addProperty("postGlobal", 0);
                post.addProperty("postTop", 0);
                post.addProperty("postGlobalTop", 0);
                post.addProperty("masterType", "");
                post.addProperty("deviceType", request.str("deviceType", ""));
                post.addProperty("mobileText", "");
                store.insert(POSTS, post);
                return reply(request, withDesp(Reply.ok(post(store, post, userId)), "发帖成功"));
            }
        });
        router.post(host, "community/post/deletePostMasterByUserId", request -> {
            String userId = request.str("userId");
            synchronized (store) {
                JsonObject post = store.find(POSTS, "postMasterId", request.str("postMasterId"));
                if (post == null) {
                    return Reply.rsError("帖子不存在或已删除");
                }
                if (userId == null || !userId.equals(Store.text(post, "userId"))) {
                    return Reply.rsError("只能删除自己的帖子");
                }
                int postId = integer(post, "postMasterId");
                store.remove(POSTS, row -> integer(row, "postMasterId") == postId);
                store.remove(FLOORS, row -> integer(row, "postMasterId") == postId);
                store.remove(REPLIES, row -> integer(row, "postMasterId") == postId);
                store.remove(PRAISES, row -> integer(row, "postMasterId") == postId);
                store.remove(COLLECTIONS, row -> integer(row, "postMasterId") == postId);
                return withDesp(Reply.ok(), "删除成功");
            }
        });
        router.post(host, "community/post/collectionMasterPost", request -> {
            String userId = request.str("userId");
            if (!isUser(store, userId)) {
                return Reply.rsError("请先登录");
            }
            int postId = request.integer("postMasterId", 0);
            boolean collect = request.integer("isCollection", 1) == 1;
            synchronized (store) {
                if (store.find(POSTS, "postMasterId", String.valueOf(postId)) == null) {
                    return Reply.rsError("帖子不存在或已删除");
                }
                store.remove(COLLECTIONS, row -> userId.equals(Store.text(row, "userId")) && integer(row, "postMasterId") == postId);
                if (collect) {
                    JsonObject row = new JsonObject();
                    row.addProperty("userId", userId);
                    row.addProperty("postMasterId", postId);
                    row.addProperty("time", now());
                    store.insert(COLLECTIONS, row);
                }
            }
            return Reply.ok();
        });
        router.post(host, "community/post/praiseByMasterId", request ->
                praise(store, request, request.integer("postMasterId", 0), 0));
        router.post(host, "community/post/praiseBySlaveId", request ->
                praise(store, request, 0, request.integer("postSlaveId", 0)));
    }

    /**
     * isPraise 1 praises, -1 takes the praise back; one praise per user and post or floor.
     */
    private Reply praise(Store store, Request request, int postMasterId, int postSlaveId) {
        String userId = request.str("userId");
        if (!isUser(store, userId)) {
            return Reply.rsError("请先登录");
        }
        boolean add = request.integer("isPraise", 1) == 1;
        synchronized (store) {
            if (postMasterId != 0 ? store.find(POSTS, "postMasterId", String.valueOf(postMasterId)) == null
                    : store.find(FLOORS, "postSlaveId", String.valueOf(postSlaveId)) == null) {
                return Reply.rsError("帖子不存在或已删除");
            }
            store.remove(PRAISES, row -> userId.equals(Store.text(row, "userId"))
                    && integer(row, "postMasterId") == postMasterId && integer(row, "postSlaveId") == postSlaveId);
            if (add) {
                JsonObject row = new JsonObject();
                row.addProperty("userId", userId);
                row.addProperty("postMasterId", postMasterId);
                row.addProperty("postSlaveId", postSlaveId);
                store.insert(PRAISES, row);
            }
        }
        return Reply.ok();
    }

    // ------------------------------------------------------------------ floors and replies

    private void floors(Router router, Store store, String host) {
        router.post(host, "community/post/retrievePostSlaveByMasterId", request -> {
            String userId = request.str("userId");
            synchronized (store) {
                JsonObject post = store.find(POSTS, "postMasterId", request.str("postMasterId"));
                if (post == null) {
                    return Reply.rsError("帖子不存在或已删除");
                }
                boolean onlyPoster = request.integer("onlyPoster", 0) == 1;
                boolean reverse = request.integer("sortRule", 0) == 1;
                List<JsonObject> floors = floorsOf(store, integer(post, "postMasterId"));
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject floor : floors) {
                    if (!onlyPoster || integer(floor, "userId") == integer(post, "userId")) {
                        rows.add(floor(store, floor, userId));
                    }
                }
                if (reverse) {
                    java.util.Collections.reverse(rows);
                }
                return page(request, rows, request.integer("pageNo", 1), request.integer("pageSize", 10));
            }
        });
        router.post(host, "community/post/sendPostSlaveByUserId", request -> {
            String userId = request.str("userId");
            if (!isUser(store, userId)) {
                return Reply.rsError("请先登录");
            }
            String content = request.str("content", "");
            JsonArray links = links(request);
            if (content.trim().isEmpty() && links.size() == 0) {
                return Reply.rsError("跟贴内容和图片不能全部为空");
            }
            synchronized (store) {
                JsonObject post = store.find(POSTS, "postMasterId", request.str("postMasterId"));
                if (post == null) {
                    return Reply.rsError("帖子不存在或已删除");
                }
                JsonObject floor = new JsonObject();
                floor.addProperty("postSlaveId", store.nextId(FLOORS, "postSlaveId"));
                floor.addProperty("postMasterId", integer(post, "postMasterId"));
                floor.addProperty("albumParentId", request.integer("albumParentId", 0));
                floor.addProperty("albumChildId", request.integer("albumChildId", 0));
                floor.addProperty("userId", Integer.parseInt(userId));
                floor.addProperty("content", content);
                floor.addProperty("createTime", now());
                floor.add("postLinkList", links);
                store.insert(FLOORS, floor);
                post.addProperty("modifyTime", now());
                return reply(request, withDesp(Reply.ok(floor(store, floor, userId)), "跟贴成功"));
            }
        });
        router.post(host, "community/post/deletePostSlaveByUserId", request -> {
            String userId = request.str("userId");
            synchronized (store) {
                JsonObject floor = store.find(FLOORS, "postSlaveId", request.str("postSlaveId"));
                if (floor == null) {
                    return Reply.rsError("楼层不存在或已删除");
                }
                JsonObject post = store.find(POSTS, "postMasterId", Store.text(floor, "postMasterId"));
                boolean allowed = userId != null && (userId.equals(Store.text(floor, "userId"))
                        || (post != null && userId.equals(Store.text(post, "userId"))));
                if (!allowed) {
                    return Reply.rsError("只能删除自己的跟贴");
                }
                int slaveId = integer(floor, "postSlaveId");
                store.remove(FLOORS, row -> integer(row, "postSlaveId") == slaveId);
                store.remove(REPLIES, row -> integer(row, "postSlaveId") == slaveId);
                store.remove(PRAISES, row -> integer(row, "postSlaveId") == slaveId);
                return withDesp(Reply.ok(), "删除成功");
            }
        });
        router.post(host, "community/post/retrievePostSlaveById", request -> {
            synchronized (store) {
                JsonObject floor = store.find(FLOORS, "postSlaveId", request.str("postSlaveId"));
                if (floor == null) {
                    return Reply.rsError("楼层不存在或已删除");
                }
                return reply(request, Reply.ok(floor(store, floor, request.str("userId"))));
            }
        });
        router.post(host, "community/post/getReplyByPostSlaveId", request -> {
            synchronized (store) {
                int slaveId = request.integer("postSlaveId", 0);
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject reply : repliesOf(store, slaveId)) {
                    rows.add(reply(store, reply));
                }
                return page(request, rows, request.integer("pageNo", 1), request.integer("pageSize", 10));
            }
        });
        router.post(host, "community/post/sendReplyByUserId", request -> {
            String userId = request.str("userId");
            if (!isUser(store, userId)) {
                return Reply.rsError("请先登录");
            }
            String content = request.str("content", "");
            if (content.trim().isEmpty()) {
                return Reply.rsError("回复内容不能为空");
            }
            synchronized (store) {
                JsonObject floor = store.find(FLOORS, "postSlaveId", request.str("postSlaveId"));
                if (floor == null) {
                    return Reply.rsError("楼层不存在或已删除");
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("replyId", store.nextId(REPLIES, "replyId"));
                reply.addProperty("postSlaveId", integer(floor, "postSlaveId"));
                reply.addProperty("postMasterId", integer(floor, "postMasterId"));
                reply.addProperty("userId", Integer.parseInt(userId));
                reply.addProperty("content", content);
                reply.addProperty("replyToUserId", request.integer("replyToUserid", 0));
                reply.addProperty("replyToReplyId", request.integer("replyToReplyid", 0));
                reply.addProperty("createTime", now());
                store.insert(REPLIES, reply);
                return withDesp(Reply.ok(reply(store, reply)), "回复成功");
            }
        });
        router.post(host, "community/post/deleteReplyByUserId", request -> {
            String userId = request.str("userId");
            synchronized (store) {
                JsonObject reply = store.find(REPLIES, "replyId", request.str("replyId"));
                if (reply == null) {
                    return Reply.rsError("回复不存在或已删除");
                }
                if (userId == null || !userId.equals(Store.text(reply, "userId"))) {
                    return Reply.rsError("只能删除自己的回复");
                }
                int replyId = integer(reply, "replyId");
                store.remove(REPLIES, row -> integer(row, "replyId") == replyId);
                return withDesp(Reply.ok(), "删除成功");
            }
        });
    }

    // ------------------------------------------------------------------ post lists

    private void lists(Router router, Store store, String host) {
        // 版块内帖子: postTop 1 gives the pinned posts, otherwise the rest, filtered by masterType
        Handler albumPosts = request -> {
            String userId = request.str("userId");
            int parentId = request.integer("albumParentId", 0);
            int childId = request.integer("albumChildId", 0);
            boolean top = request.integer("postTop", 0) == 1;
            String masterType = request.str("masterType", "");
            synchronized (store) {
                if (childId != 0 && parentId == 0) {
                    JsonObject child = store.find(CHILD_ALBUMS, "albumChildId", String.valueOf(childId));
                    parentId = child == null ? 0 : integer(child, "albumParentId");
                }
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject post : newestFirst(postsOf(store, parentId, childId))) {
                    boolean pinned = integer(post, "postTop") == 1 || integer(post, "postGlobalTop") == 1;
                    if (pinned != top) {
                        continue;
                    }
                    if (!masterType.isEmpty() && !masterType.equals(Store.text(post, "masterType"))) {
                        continue;
                    }
                    rows.add(post(store, post, userId));
                }
                JsonObject album = store.find(ALBUMS, "albumParentId", String.valueOf(parentId));
                JsonObject extra = new JsonObject();
                extra.addProperty("masterTypes", album == null ? "" : Store.text(album, "masterTypes"));
                return page(request, rows, request.integer("pageNo", 1), request.integer("pageSize", 10), extra);
            }
        };
        router.post(host, "community/post/retrievePostListByAlbumParentId", albumPosts);
        router.post(host, "community/post/retrievePostListByAlbumChildId", albumPosts);
        // 首页推荐: every post, newest first
        router.post(host, "community/getpost/getMySuggestedPosts", request -> {
            String userId = request.str("userId");
            synchronized (store) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject post : newestFirst(store.table(POSTS))) {
                    rows.add(post(store, post, userId));
                }
                return page(request, rows, request.integer("pageNo", 1), request.integer("pageSize", 10));
            }
        });
        // 个人名片: the user's posts
        router.post(host, "community/post/retrievePostListByUserId", request -> {
            String viewer = request.str("loginUserId");
            int owner = request.integer("userId", 0);
            synchronized (store) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject post : newestFirst(store.select(POSTS, row -> integer(row, "userId") == owner))) {
                    rows.add(post(store, post, viewer));
                }
                return page(request, rows, request.integer("pageNo", 1), request.integer("pageSize", 10));
            }
        });
        // 抢沙发: posts nobody has answered yet
        router.post(host, "community/post/getSofaPostList", request -> {
            String userId = request.str("userId");
            synchronized (store) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject post : newestFirst(store.table(POSTS))) {
                    if (floorsOf(store, integer(post, "postMasterId")).isEmpty()) {
                        rows.add(post(store, post, userId));
                    }
                }
                return page(request, rows, request.integer("pageNo", 1), request.integer("pageSize", 10));
            }
        });
        // 我的收藏, latest collected first
        router.post(host, "community/user/getAllCollectionByUserId", request -> {
            String userId = request.str("userId");
            synchronized (store) {
                List<JsonObject> collected = store.select(COLLECTIONS, row -> userId != null && userId.equals(Store.text(row, "userId")));
                collected.sort(Comparator.comparing((JsonObject row) -> Store.text(row, "time")).reversed());
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject row : collected) {
                    JsonObject post = store.find(POSTS, "postMasterId", Store.text(row, "postMasterId"));
                    if (post != null) {
                        rows.add(post(store, post, userId));
                    }
                }
                return page(request, rows, request.integer("pageNo", 1), request.integer("pageSize", 10));
            }
        });
        // 搜索: subject or content holds the words
        router.post(host, "community/post/searchPostListBySubject", request -> {
            String key = request.str("searchContent", "").trim();
            String userId = request.str("userId");
            synchronized (store) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject post : newestFirst(store.table(POSTS))) {
                    String subject = Store.text(post, "postSubject");
                    String content = Store.text(post, "content");
                    if (!key.isEmpty() && ((subject != null && subject.contains(key)) || (content != null && content.contains(key)))) {
                        rows.add(post(store, post, userId));
                    }
                }
                return page(request, rows, request.integer("pageNo", 1), request.integer("pageSize", 10));
            }
        });
        // 话题列表
        router.post(host, "community/topic/topicList", request -> {
            synchronized (store) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject topic : store.table(TOPICS)) {
                    rows.add(topic(store, topic));
                }
                return page(request, rows, request.integer("pageNo", 1), request.integer("pageSize", 10));
            }
        });
        // 话题详情: the topic and, under resultMessage, its posts (sortType 1 hot, 2 new)
        router.post(host, "community/post/getPostByTopic", request -> {
            String userId = request.str("userId");
            synchronized (store) {
                String name = request.str("topicName");
                JsonObject topic = name != null ? store.find(TOPICS, "topicTitle", name)
                        : store.find(TOPICS, "topicId", request.str("topicId"));
                if (topic == null) {
                    return Reply.rsError("话题不存在");
                }
                List<JsonObject> posts = topicPosts(store, topic);
                if (request.integer("sortType", 2) == 1) {
                    posts.sort(Comparator.comparing((JsonObject post) -> heat(store, post)).reversed());
                }
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject post : posts) {
                    rows.add(post(store, post, userId));
                }
                int pageNo = request.integer("pageNo", 1);
                int pageSize = request.integer("pageSize", 10);
                JsonObject body = new JsonObject();
                body.addProperty("rs", 1);
                body.addProperty("flag", "1");
                body.addProperty("topicTitle", Store.text(topic, "topicTitle"));
                body.addProperty("isShow", bool(topic, "isShow"));
                body.addProperty("discussCount", posts.size());
                body.addProperty("topicId", integer(topic, "topicId"));
                body.addProperty("topicType", integer(topic, "topicType"));
                body.addProperty("topicBrief", Store.text(topic, "topicBrief"));
                body.addProperty("mediaLinks", Store.text(topic, "mediaLinks"));
                body.add("resultMessage", pageJson(rows, pageNo, pageSize));
                return reply(request, Reply.json(body));
            }
        });
    }

    // ------------------------------------------------------------------ mottos, shares, videos

    private void others(Router router, Store store, String host) {
        // 每日一句 (infoType 1) and advisor cards (infoType 3); the material lists are the same
        Handler opts = request -> {
            int type = request.integer("infoType", 1);
            synchronized (store) {
                return reply(request, Reply.ok(Store.array(store.select(OPTS, row -> integer(row, "infoType") == type))));
            }
        };
        router.post(host, "community/optinfo/getOptList", opts);
        router.post(host, "community/optinfo/getPublicInfoCorps", opts);
        router.post(host, "community/optinfo/getOptInfoByCorpsOrCollege", opts);
        router.post(host, "community/user/communityShare", request -> {
            JsonObject row = new JsonObject();
            row.addProperty("userId", request.str("userId"));
            row.addProperty("relId", request.integer("relId", 0));
            row.addProperty("time", now());
            store.insert(SHARES, row);
            return withDesp(Reply.ok(), "分享成功");
        });
        // 视频上传: the file comes as the "data" part; the reply lists its link, and as its cover
        // the video's first frame where that is a JPEG (else the video itself, as before)
        router.post(host, "community/base/uploadCommonFile", request -> {
            Request.Upload upload = request.files.get("data");
            if (upload == null || upload.bytes.length == 0) {
                return Reply.rsError("文件为空");
            }
            String name = saveFile(store, upload.fileName, upload.contentType, upload.bytes);
            byte[] frame = firstJpegFrame(upload.bytes);
            String cover = frame == null ? name : saveFile(store, "cover.jpg", "image/jpeg", frame);
            JsonObject link = new JsonObject();
            link.addProperty("linkUrl", BASE + PIC + "/files/" + name);
            link.addProperty("imgUrl", BASE + PIC + "/files/" + cover);
            link.addProperty("linkType", "video");
            link.addProperty("width", 0);
            link.addProperty("height", 0);
            JsonArray result = new JsonArray();
            result.add(link);
            return reply(request, Reply.ok(result));
        });
    }

    // ------------------------------------------------------------------ picture uploads

    private void uploads(Router router, Store store) {
        router.post(PIC, "base/uploadPic.action", request -> {
            Request.Upload upload = request.files.get("file");
            if (upload == null || upload.bytes.length == 0) {
                return Reply.rsError("图片为空");
            }
            String name = saveFile(store, upload.fileName, upload.contentType, upload.bytes);
            int width = 0;
            int height = 0;
            try {
                BufferedImage image = ImageIO.read(new ByteArrayInputStream(upload.bytes));
                if (image != null) {
                    width = image.getWidth();
                    height = image.getHeight();
                }
            } catch (IOException ignored) {
            }
            JsonObject link = new JsonObject();
            link.addProperty("linkUrl", BASE + PIC + "/files/" + name);
            link.addProperty("imgUrl", BASE + PIC + "/files/" + name);
            link.addProperty("linkType", name.toLowerCase(Locale.ROOT).endsWith(".gif") ? "gif" : "image");
            link.addProperty("width", width);
            link.addProperty("height", height);
            return reply(request, Reply.ok(link));
        });
        // stored uploads, and the data set's seed pictures drawn as plain cards
        router.prefix(PIC, "files/", request -> {
            String name = request.path.substring(request.path.indexOf("files/") + "files/".length());
            JsonObject file = store.find(FILES, "name", name);
            if (file != null) {
                return Reply.bytes(Store.text(file, "contentType"), Base64.getDecoder().decode(Store.text(file, "base64")));
            }
            if (name.startsWith("seed-")) {
                return Reply.bytes("image/png", seedPicture(name));
            }
            return Reply.status(404, "no file " + name);
        });
    }

    /**
     * The first frame of an MPEG-4 video whose frames are JPEGs (Motion JPEG, sample entry "jpeg"),
     * read off its sample table: the first sample's size (stsz) at the first chunk's offset (stco or
     * co64). Null for any other file.
     */
    private static byte[] firstJpegFrame(byte[] mp4) {
        try {
            for (ByteBuffer trak : boxes(box(ByteBuffer.wrap(mp4), "moov"), "trak")) {
                ByteBuffer stbl = box(box(box(trak, "mdia"), "minf"), "stbl");
                ByteBuffer stsd = box(stbl, "stsd");
                if (stsd.getInt(12) != 0x6a706567) { // "jpeg"
                    continue;
                }
                ByteBuffer stsz = box(stbl, "stsz");
                int size = stsz.getInt(4) != 0 ? stsz.getInt(4) : stsz.getInt(12);
                List<ByteBuffer> co64 = boxes(stbl, "co64");
                long offset = co64.isEmpty() ? box(stbl, "stco").getInt(8) & 0xffffffffL : co64.get(0).getLong(8);
                return Arrays.copyOfRange(mp4, Math.toIntExact(offset), Math.toIntExact(offset + size));
            }
        } catch (RuntimeException notMp4) {
            // no moov, a box cut short or missing: not a video whose frames can be read
        }
        return null;
    }

    private static ByteBuffer box(ByteBuffer parent, String type) {
        return boxes(parent, type).get(0);
    }

    /** The bodies of the boxes of this type in the parent's body (32- or 64-bit sizes). */
    private static List<ByteBuffer> boxes(ByteBuffer parent, String type) {
        List<ByteBuffer> found = new ArrayList<>();
        for (int at = 0; at + 8 <= parent.limit(); ) {
            long size = parent.getInt(at) & 0xffffffffL;
            int head = size == 1 ? 16 : 8;
            size = size == 1 ? parent.getLong(at + 8) : size == 0 ? parent.limit() - at : size;
            if (size < head || size > parent.limit() - at) {
                throw new IllegalArgumentException("box cut short");
            }
            if (new String(new byte[] {parent.get(at + 4), parent.get(at + 5), parent.get(at + 6), parent.get(at + 7)},
                    StandardCharsets.US_ASCII).equals(type)) {
                found.add(((ByteBuffer) parent.duplicate().position(at + head).limit(at + (int) size)).slice());
            }
            at += (int) size;
        }
        return found;
    }

    private static String saveFile(Store store, String fileName, String contentType, byte[] bytes) {
        String safe = fileName == null ? "file" : fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        String name = UUID.randomUUID().toString().substring(0, 8) + "_" + safe;
        JsonObject file = new JsonObject();
        file.addProperty("name", name);
        file.addProperty("contentType", contentType == null ? "application/octet-stream" : contentType);
        file.addProperty("base64", Base64.getEncoder().encodeToString(bytes));
        store.insert(FILES, file);
        return name;
    }

    /**
     * A 400x300 card in a colour taken from the name, so each seed picture looks different.
     */
    private static byte[] seedPicture(String name) throws IOException {
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.45f, 0.85f);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 400, 300);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ name card

    private void nameCard(Router router, Store store) {
        router.post(IM, "appImEmployeeBook/getEmployeeHonorInfo.do", request -> {
            JsonObject profile = store.find(PROFILES, "userId", request.str("querySocialUserId"));
            if (profile == null) {
                return Reply.error("未找到该员工");
            }
            JsonObject result = new JsonObject();
            result.add("employeeInfo", profile.get("employeeInfo"));
            result.add("employeeHonorInfoList", profile.has("honors") ? profile.get("honors") : new JsonArray());
            return reply(request, Reply.ok(result));
        });
        router.post(IM, "appImEmployeeBook/getEmployeeChangeInfo.do", request -> {
            JsonObject profile = store.find(PROFILES, "userId", request.str("userId"));
            if (profile == null) {
                return Reply.error("未找到该员工");
            }
            JsonObject result = new JsonObject();
            result.addProperty("isBlackList", false);
            result.add("employeeChangeInfoList", profile.has("changes") ? profile.get("changes") : new JsonArray());
            return Reply.ok(result);
        });
        router.post(IM, "appImEmployeeBook/getEmployeeEvaluateInfo.do", request -> {
            JsonObject profile = store.find(PROFILES, "userId", request.str("userId"));
            if (profile == null || !profile.has("evaluation")) {
                return Reply.error("暂无评价");
            }
            return Reply.ok(profile.get("evaluation"));
        });
        // 虚拟号: callers need an account, the callee a number in the data set
        router.post(IM, "appImCall/getVirtualTel.do", request -> {
            String callee263 = request.str("calleeEmployeeId263");
            String calleeId = request.str("calleeEmployeeId");
            if (store.find(MainRoutes.USERS, "employee263Id", request.str("callerEmployeeId263")) == null) {
                return Reply.error("主叫账号无效");
            }
            JsonObject found = store.find(PROFILES, row -> {
                JsonObject info = row.getAsJsonObject("employeeInfo");
                return info != null && ((callee263 != null && !callee263.isEmpty() && callee263.equals(Store.text(info, "employeeId263")))
                        || (calleeId != null && calleeId.equals(Store.text(info, "employeeId"))));
            });
            String tel = found == null ? null : Store.text(found, "virtualTel");
            if (tel == null || tel.isEmpty()) {
                return Reply.error("未获取到号码，可以联系系统管理员");
            }
            JsonObject result = new JsonObject();
            result.addProperty("virtualTel", tel);
            return Reply.ok(result);
        });
        router.post(MEDAL, "employeeMedal/medalEntry.do", request -> {
            JsonObject profile = store.find(PROFILES, "userId", request.str("querySocialUserId"));
            JsonObject result = new JsonObject();
            result.add("medalDescList", profile != null && profile.has("medals") ? profile.get("medals") : new JsonArray());
            return reply(request, Reply.ok(result));
        });
    }

    // ------------------------------------------------------------------ home tab

    private void homepage(Router router, Store store) {
        // 今日勋章: how many medals the account won today
        router.post(MEDAL, "employeeMedal/todayReach.do", request -> {
            String account = request.str("account");
            JsonObject profile = store.find(PROFILES, row -> {
                JsonObject info = row.getAsJsonObject("employeeInfo");
                return account != null && info != null && account.equals(Store.text(info, "employeeId263"));
            });
            JsonObject result = new JsonObject();
            int count = profile == null ? 0 : integer(profile, "todayMedals");
            result.addProperty("medalNum", count);
            if (count > 0) {
                JsonObject show = new JsonObject();
                show.addProperty("medalObtainDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                show.addProperty("medalObtainPosName", Store.text(profile.getAsJsonObject("employeeInfo"), "employeePositionName"));
                result.add("medalShowInfo", show);
            }
            return Reply.ok(result);
        });
        // 首页待办: the same count as the approvals entrance, asked on the EHR host
        router.post(EhrRoutes.EHR, "workpro/workTodo.do", request -> {
            Handler approvals = router.find("POST", EhrRoutes.APPROV, "workpro/workTodo.do");
            if (approvals == null) {
                JsonObject result = new JsonObject();
                result.addProperty("hasPermission", false);
                result.addProperty("workTodoTotal", 0);
                return Reply.ok(result);
            }
            return approvals.handle(request);
        });
        // 问卷弹窗: the questionnaire stored for the employee ({employeeId, title, description, url, isCanClose}), if any
        router.post(POP, "userManage/getUserQuestionnaireInfo.do", request -> {
            JsonObject questionnaire = store.find("questionnaires", "employeeId", request.str("employeeId"));
            JsonObject result = questionnaire == null ? new JsonObject() : questionnaire.deepCopy();
            result.addProperty("isNeedQuestion", questionnaire == null ? 0 : 1);
            return Reply.ok(result);
        });
    }

    // ------------------------------------------------------------------ rows as the app reads them

    private static JsonObject parentAlbum(Store store, JsonObject album, String userId) {
        int parentId = integer(album, "albumParentId");
        JsonObject row = new JsonObject();
        row.addProperty("albumParentId", parentId);
        row.addProperty("albumChildId", 0);
        row.addProperty("albumName", Store.text(album, "albumName"));
        row.addProperty("albumIcon", Store.text(album, "albumIcon"));
        row.addProperty("albumDesp", Store.text(album, "albumDesp"));
        row.addProperty("albumParentName", Store.text(album, "albumName"));
        List<JsonObject> posts = postsOf(store, parentId, 0);
        row.addProperty("albumMasterTotalNum", posts.size());
        row.addProperty("albumReplyTotalNum", replyTotal(store, posts));
        row.addProperty("albumNewMasterNum", 0);
        row.addProperty("albumConcernedPersonNum", followers(store, parentId, 0));
        row.addProperty("albumFavFlag", follows(store, userId, parentId, 0) ? 1 : 0);
        return row;
    }

    private static JsonObject childAlbum(Store store, JsonObject child, String userId) {
        int parentId = integer(child, "albumParentId");
        int childId = integer(child, "albumChildId");
        JsonObject parent = store.find(ALBUMS, "albumParentId", String.valueOf(parentId));
        JsonObject row = new JsonObject();
        row.addProperty("albumParentId", parentId);
        row.addProperty("albumChildId", childId);
        row.addProperty("albumName", Store.text(child, "albumName"));
        row.addProperty("albumIcon", Store.text(child, "albumIcon"));
        row.addProperty("albumDesp", Store.text(child, "albumDesp"));
        row.addProperty("albumParentName", parent == null ? "" : Store.text(parent, "albumName"));
        List<JsonObject> posts = postsOf(store, parentId, childId);
        row.addProperty("albumMasterTotalNum", posts.size());
        row.addProperty("albumReplyTotalNum", replyTotal(store, posts));
        row.addProperty("albumNewMasterNum", 0);
        row.addProperty("albumConcernedPersonNum", followers(store, parentId, childId));
        row.addProperty("albumFavFlag", follows(store, userId, parentId, childId) ? 1 : 0);
        return row;
    }

    private static JsonObject concernedAlbum(Store store, JsonObject concern, String userId) {
        int parentId = integer(concern, "albumParentId");
        int childId = integer(concern, "albumChildId");
        if (childId == 0) {
            JsonObject album = store.find(ALBUMS, "albumParentId", String.valueOf(parentId));
            return album == null ? null : parentAlbum(store, album, userId);
        }
        JsonObject child = store.find(CHILD_ALBUMS, "albumChildId", String.valueOf(childId));
        return child == null ? null : childAlbum(store, child, userId);
    }

    /** The sub-sections of a section as album tags. */
    private static JsonArray childTags(Store store, int parentId) {
        JsonArray tags = new JsonArray();
        for (JsonObject child : store.select(CHILD_ALBUMS, row -> integer(row, "albumParentId") == parentId)) {
            JsonObject tag = new JsonObject();
            tag.addProperty("albumParentId", parentId);
            tag.addProperty("albumChildId", integer(child, "albumChildId"));
            tag.addProperty("albumName", Store.text(child, "albumName"));
            tag.addProperty("albumIcon", Store.text(child, "albumIcon"));
            tag.addProperty("albumDesp", Store.text(child, "albumDesp"));
            tag.addProperty("albumConcernedPersonNum", followers(store, parentId, integer(child, "albumChildId")));
            tag.addProperty("albumMasterTotalNum", postsOf(store, parentId, integer(child, "albumChildId")).size());
            tags.add(tag);
        }
        return tags;
    }

    private static JsonObject agencyChild(JsonObject album, JsonObject child) {
        JsonObject row = new JsonObject();
        row.addProperty("albumChildId", integer(child, "albumChildId"));
        row.addProperty("albumParentId", integer(child, "albumParentId"));
        row.addProperty("albumParentName", album == null ? "" : Store.text(album, "albumName"));
        row.addProperty("agencyName", Store.text(child, "agencyName"));
        row.addProperty("agencyDesp", Store.text(child, "agencyDesp"));
        row.addProperty("agencyIcon", Store.text(child, "agencyIcon"));
        row.addProperty("isAgencyShow", 1);
        return row;
    }

    private static JsonObject topic(Store store, JsonObject topic) {
        JsonObject row = new JsonObject();
        row.addProperty("topicId", integer(topic, "topicId"));
        row.addProperty("topicTitle", Store.text(topic, "topicTitle"));
        row.addProperty("topicBrief", Store.text(topic, "topicBrief"));
        row.addProperty("mediaLinks", Store.text(topic, "mediaLinks"));
        row.addProperty("discussCount", topicPosts(store, topic).size());
        JsonArray images = new JsonArray();
        for (JsonObject post : topicPosts(store, topic)) {
            if (images.size() < 3) {
                images.add(avatar(Store.text(post, "userId")));
            }
        }
        row.add("userImages", images);
        return row;
    }

    /** A post as PostDetailEntity reads it, seen by viewer. */
    private static JsonObject post(Store store, JsonObject post, String viewer) {
        JsonObject row = post.deepCopy();
        int postId = integer(post, "postMasterId");
        String author = Store.text(post, "userId");
        addAuthor(store, row, author);
        JsonObject album = store.find(ALBUMS, "albumParentId", Store.text(post, "albumParentId"));
        row.addProperty("albumParentName", album == null ? "" : Store.text(album, "albumName"));
        JsonObject child = integer(post, "albumChildId") == 0 ? null
                : store.find(CHILD_ALBUMS, "albumChildId", Store.text(post, "albumChildId"));
        row.addProperty("albumChildName", child == null ? "" : Store.text(child, "albumName"));
        row.addProperty("postTime", Store.text(post, "createTime"));
        JsonArray links = post.has("postLinkList") && post.get("postLinkList").isJsonArray()
                ? post.getAsJsonArray("postLinkList") : new JsonArray();
        row.add("postLinkList", links);
        row.addProperty("externalLinks", links.size() > 0 ? 1 : 0);
        row.addProperty("replyCount", floorsOf(store, postId).size());
        row.addProperty("praiseCount", store.select(PRAISES, p -> integer(p, "postMasterId") == postId).size());
        row.addProperty("isPraise", viewer != null && store.find(PRAISES, p -> viewer.equals(Store.text(p, "userId"))
                && integer(p, "postMasterId") == postId) != null ? 1 : 0);
        row.addProperty("isCollection", viewer != null && store.find(COLLECTIONS, c -> viewer.equals(Store.text(c, "userId"))
                && integer(c, "postMasterId") == postId) != null ? 1 : 0);
        row.addProperty("isReport", 0);
        row.addProperty("isVip", 0);
        row.addProperty("gradeCode", 1);
        return row;
    }

    /** A floor as PostFloorEntity reads it, with its first three replies. */
    private static JsonObject floor(Store store, JsonObject floor, String viewer) {
        JsonObject row = floor.deepCopy();
        int slaveId = integer(floor, "postSlaveId");
        int masterId = integer(floor, "postMasterId");
        addAuthor(store, row, Store.text(floor, "userId"));
        JsonObject post = store.find(POSTS, "postMasterId", String.valueOf(masterId));
        row.addProperty("postMasterUserId", post == null ? 0 : integer(post, "userId"));
        row.addProperty("albumParentId", post == null ? 0 : integer(post, "albumParentId"));
        row.addProperty("albumChildId", post == null ? 0 : integer(post, "albumChildId"));
        List<JsonObject> floors = floorsOf(store, masterId);
        int index = 0;
        for (int i = 0; i < floors.size(); i++) {
            if (integer(floors.get(i), "postSlaveId") == slaveId) {
                index = i;
            }
        }
        row.addProperty("postFloor", index + 1);
        row.addProperty("postTime", Store.text(floor, "createTime"));
        row.addProperty("modifyTime", Store.text(floor, "createTime"));
        row.addProperty("isPoster", post != null && integer(post, "userId") == integer(floor, "userId") ? 1 : 0);
        List<JsonObject> replies = repliesOf(store, slaveId);
        row.addProperty("replyCount", replies.size());
        JsonArray first = new JsonArray();
        for (int i = 0; i < replies.size() && i < 3; i++) {
            first.add(reply(store, replies.get(i)));
        }
        row.add("replyDTOList", first);
        row.addProperty("praiseCount", store.select(PRAISES, p -> integer(p, "postSlaveId") == slaveId).size());
        row.addProperty("isPraise", viewer != null && store.find(PRAISES, p -> viewer.equals(Store.text(p, "userId"))
                && integer(p, "postSlaveId") == slaveId) != null ? 1 : 0);
        JsonArray links = floor.has("postLinkList") && floor.get("postLinkList").isJsonArray()
                ? floor.getAsJsonArray("postLinkList") : new JsonArray();
        row.addProperty("externalLinks", links.size() > 0 ? 1 : 0);
        row.addProperty("isVip", 0);
        row.addProperty("gradeCode", 1);
        return row;
    }

    /** A reply as FloorReplyEntity reads it. */
    private static JsonObject reply(Store store, JsonObject reply) {
        JsonObject row = new JsonObject();
        row.addProperty("replyId", integer(reply, "replyId"));
        row.addProperty("postSlaveId", integer(reply, "postSlaveId"));
        row.addProperty("postMasterId", integer(reply, "postMasterId"));
        row.addProperty("userId", integer(reply, "userId"));
        row.addProperty("userNickname", nickname(store, Store.text(reply, "userId")));
        row.addProperty("content", Store.text(reply, "content"));
        int toUser = integer(reply, "replyToUserId");
        row.addProperty("replyToUserid", toUser);
        row.addProperty("replyToUserNickname", toUser == 0 ? "" : nickname(store, String.valueOf(toUser)));
        row.addProperty("replyToReplyId", integer(reply, "replyToReplyId"));
        row.addProperty("createTime", Store.text(reply, "createTime"));
        JsonObject post = store.find(POSTS, "postMasterId", Store.text(reply, "postMasterId"));
        row.addProperty("postMasterUserId", post == null ? 0 : integer(post, "userId"));
        row.addProperty("topicId", post == null ? 0 : integer(post, "topicId"));
        return row;
    }

    /** The author's nickname, department and position. */
    private static void addAuthor(Store store, JsonObject row, String userId) {
        row.addProperty("userNickname", nickname(store, userId));
        JsonObject profile = userId == null ? null : store.find(PROFILES, "userId", userId);
        JsonObject info = profile == null ? null : profile.getAsJsonObject("employeeInfo");
        String division = info == null ? null : Store.text(info, "employeeOrgAllName");
        if (division != null && division.contains("-")) {
            division = division.substring(division.lastIndexOf('-') + 1);
        }
        row.addProperty("userDivision", division == null ? "" : division);
        row.addProperty("userPositionName", info == null ? "" : Store.text(info, "employeePositionName"));
    }

    private static String nickname(Store store, String userId) {
        JsonObject user = userId == null ? null : store.find(MainRoutes.USERS, "userId", userId);
        return user == null ? "用户" + userId : Store.text(user, "nickName");
    }

    private static String avatar(String userId) {
        return BASE + PIC + "/files/seed-avatar" + userId + ".png";
    }

    // ------------------------------------------------------------------ lookups

    private static boolean isUser(Store store, String userId) {
        return userId != null && !userId.isEmpty() && !"0".equals(userId)
                && store.find(MainRoutes.USERS, "userId", userId) != null;
    }

    private static boolean follows(Store store, String userId, int parentId, int childId) {
        return userId != null && store.find(CONCERNS, row -> userId.equals(Store.text(row, "userId"))
                && integer(row, "albumParentId") == parentId && integer(row, "albumChildId") == childId) != null;
    }

    private static int followers(Store store, int parentId, int childId) {
        return store.select(CONCERNS, row -> integer(row, "albumParentId") == parentId
                && integer(row, "albumChildId") == childId).size();
    }

    /** The posts of a section (childId 0) or of one of its sub-sections. */
    private static List<JsonObject> postsOf(Store store, int parentId, int childId) {
        return store.select(POSTS, row -> integer(row, "albumParentId") == parentId
                && (childId == 0 || integer(row, "albumChildId") == childId));
    }

    private static int replyTotal(Store store, List<JsonObject> posts) {
        int total = 0;
        for (JsonObject post : posts) {
            total += floorsOf(store, integer(post, "postMasterId")).size();
        }
        return total;
    }

    /** The floors of a post in the order they were written. */
    private static List<JsonObject> floorsOf(Store store, int postMasterId) {
        List<JsonObject> floors = store.select(FLOORS, row -> integer(row, "postMasterId") == postMasterId);
        floors.sort(Comparator.comparingInt(row -> integer(row, "postSlaveId")));
        return floors;
    }

    private static List<JsonObject> repliesOf(Store store, int postSlaveId) {
        List<JsonObject> replies = store.select(REPLIES, row -> integer(row, "postSlaveId") == postSlaveId);
        replies.sort(Comparator.comparingInt(row -> integer(row, "replyId")));
        return replies;
    }

    /** Posts tied to a topic by id, or naming it as "#title#" in the content; newest first. */
    private static List<JsonObject> topicPosts(Store store, JsonObject topic) {
        int topicId = integer(topic, "topicId");
        String tag = "#" + Store.text(topic, "topicTitle") + "#";
        return newestFirst(store.select(POSTS, row -> integer(row, "topicId") == topicId
                || (Store.text(row, "content") != null && Store.text(row, "content").contains(tag))));
    }

    /** The topic a new post names as "#title#", or 0. */
    private static int topicIn(Store store, String content) {
        for (JsonObject topic : store.table(TOPICS)) {
            if (content.contains("#" + Store.text(topic, "topicTitle") + "#")) {
                return integer(topic, "topicId");
            }
        }
        return 0;
    }

    private static int heat(Store store, JsonObject post) {
        int postId = integer(post, "postMasterId");
        return floorsOf(store, postId).size() + store.select(PRAISES, p -> integer(p, "postMasterId") == postId).size();
    }

    private static List<JsonObject> newestFirst(List<JsonObject> posts) {
        List<JsonObject> sorted = new ArrayList<>(posts);
        sorted.sort(Comparator.comparing((JsonObject row) -> Store.text(row, "createTime"))
                .thenComparingInt(row -> integer(row, "postMasterId")).reversed());
        return sorted;
    }

    /** The picture links of a new post or floor, from the "postLinks" JSON text. */
    private static JsonArray links(Request request) {
        String text = request.str("postLinks");
        if (text == null || text.trim().isEmpty()) {
            return new JsonArray();
        }
        JsonElement json = JsonParser.parseString(text);
        return json.isJsonArray() ? json.getAsJsonArray() : new JsonArray();
    }

    // ------------------------------------------------------------------ replies

    private static JsonObject pageJson(List<JsonObject> rows, int pageNo, int pageSize) {
        pageSize = pageSize <= 0 ? 10 : pageSize;
        pageNo = pageNo <= 0 ? 1 : pageNo;
        int pageCount = Math.max(1, (rows.size() + pageSize - 1) / pageSize);
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < rows.size() && i < pageNo * pageSize; i++) {
            list.add(rows.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("pageIndex", pageNo);
        page.addProperty("pageCount", pageCount);
        page.addProperty("totalCount", rows.size());
        page.addProperty("reqTime", now());
        page.add("resultList", list);
        return page;
    }

    private static Reply page(Request request, List<JsonObject> rows, int pageNo, int pageSize) {
        return page(request, rows, pageNo, pageSize, null);
    }

    private static Reply page(Request request, List<JsonObject> rows, int pageNo, int pageSize, JsonObject extra) {
        JsonObject page = pageJson(rows, pageNo, pageSize);
        if (extra != null) {
            for (String key : extra.keySet()) {
                page.add(key, extra.get(key));
            }
        }
        return reply(request, Reply.ok(page));
    }

    private static Reply withDesp(Reply reply, String rsdesp) {
        reply.json.addProperty("rsdesp", rsdesp);
        return reply;
    }

    /** Puts this server's address in place of "{base}" everywhere in the reply. */
    private static Reply reply(Request request, Reply reply) {
        if (reply.json == null || !reply.json.toString().contains(BASE)) {
            return reply;
        }
        String text = reply.json.toString().replace(BASE, request.baseUrl());
        JsonObject body = JsonParser.parseString(text).getAsJsonObject();
        return Reply.json(body);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static int integer(JsonObject row, String key) {
        String text = Store.text(row, key);
        if (text == null || text.isEmpty()) {
            return 0;
        }
        try {
            return (int) Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean bool(JsonObject row, String key) {
        String text = Store.text(row, key);
        return "true".equalsIgnoreCase(text) || "1".equals(text);
    }
}
