/*
 * Handles the network and storage work behind a chat screen. It resolves a colleague's profile id,
 * uploads images, voice clips and custom emojis to the IM file server, fetches and edits the
 * user's collected emojis, looks up a group's department name, and fills the shared static
 * emoticon maps. onAttach must run first, because it records the current user's IM id and creates
 * the DAO that the emoji callbacks read and write. Results come back through asynchronous
 * callbacks, which check that a view is still attached before touching it. Upload failures and
 * progress go to every view kept in the observer list, and an uploaded emoji passes from
 * uploadEmoji into editAndSyncemoji, which stores the server's reply locally and reports it to the
 * view.
 */
package com.zenvetia.new_im.ui.callback_manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zenvetia.core.entity.UserHonorInfo;
import com.zenvetia.core.entity.UserHonorResult;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaResultCallback;
import com.zenvetia.core.ui.base.BaseApplication;
import com.zenvetia.core.ui.base.BaseMvpPresenter;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.AppInstance;
import com.zenvetia.core.util.FileUtil;
import com.zenvetia.core.util.ImageCompressUtil;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.imkitsdk.base.keybord.emoji.DefSunEmoticons;
import com.zenvetia.message.R;
import com.zenvetia.imkitsdk.base.chat.FileUploadResponse;
import com.zenvetia.new_im.db.DefaultImDao;
import com.zenvetia.new_im.db.Emoji;
import com.zenvetia.new_im.db.TmpMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view type parameter makes getMvpView return V, so some calls use it directly while others
 * cast it to ChatContract.View to reach the contract methods.
 */
public class LyChatPresenter<V extends ChatContract.View> extends BaseMvpPresenter<V> implements ChatContract.Presenter {

    /**
     * Holds every view passed to onAttach, in attach order. Upload failure and progress callbacks
     * notify each non-null entry here rather than only the current view, so a view attached twice
     * is in the list twice and is notified twice.
     */
    private LinkedList<ChatContract.View> mObserverViewList = new LinkedList<>();
    /**
     * Built only on the first onAttach, using the attached view as the Context. The emoji methods
     * call it directly, so they need onAttach to have run before them.
     */
    private DefaultImDao mDao;
    //我的ehrimid
    private long mEhrImId;

    /**
     * Calls the base attach first so isViewAttached and getMvpView work, then adds the view to the
     * observer list. The user's IM id is reread on every attach, but the DAO keeps the id it was
     * built with on the first attach, because it is only created while null.
     */
    @Override
    public void onAttach(V mvpView) {
        super.onAttach(mvpView);
        attach(mvpView);
        mEhrImId = AccountUtils.getEhrIMId(AppInstance.INSTANCE);
        if(mDao == null) {
            // The cast needs the attached view to be a Context, such as an Activity; any other
            // view type makes this throw ClassCastException.
            mDao = new DefaultImDao((Context) getMvpView(), mEhrImId);
        }
    }

    /**
     * Appends without checking for duplicates; the upload callbacks iterate this list.
     */
    private void attach(ChatContract.View c) {
        mObserverViewList.add(c);
    }

    /**
     * Turns an IM id into the user id that the view opens a profile with. The current user's own
     * IM id short-circuits to the locally stored user id with no request. Any other id is posted
     * to the employee-book endpoint with accountType 3, and the socialUserId from the reply is
     * opened.
     */
    @Override
    public void getUserInfo(long queryImId) {
        // If the id is the user's own but no view is attached, this condition fails and the else
        // branch still posts the request; its callbacks then return early without touching a view.
        if(queryImId == mEhrImId && isViewAttached()) {
            //打开自己的profile
            ((ChatContract.View)getMvpView()).openUserProfile(AccountUtils.getIntUserId(AppInstance.INSTANCE));
        } else {
            // Loading is shown only for the network path, and both callbacks below hide it again
            // before doing anything else.
            if(isViewAttached())
                ((ChatContract.View) getMvpView()).showLoading();
            ZenvetiaOkHttp.post()
                    .tag(this)
                    .url(NetEnv.getImDomain() + "appImEmployeeBook/getEmployeeInfo.do")
                    .putParams("accountType","3")
                    .putParams("queryEmployeeImId", String.valueOf(queryImId))
                    .build()
                    .execute(new ZenvetiaResultCallback<UserHonorResult>() {
                        @Override
                        public void onSuccess(UserHonorResult result) {
                            if (!isViewAttached())
                                return;
                            ((ChatContract.View) getMvpView()).hideLoading();
                            UserHonorInfo.EmployeeInfo employeeInfo = result.getResultMessage().getEmployeeInfo();
                            // Only a missing employee info is treated as "not found". It shows the
                            // fetch-failed toast and opens no profile.
                            if (employeeInfo == null) {
                                ToastUtil.showShort(R.string.fetch_user_info_failed);
                                return;
                            }

                            int socialUserId = employeeInfo.getSocialUserId();
                            ((ChatContract.View) getMvpView()).openUserProfile(socialUserId);
                        }

                        @Override
                        public void onFailure(String msg, String code) {
                            if (!isViewAttached())
                                return;
                            ((ChatContract.View) getMvpView()).hideLoading();
                            // A failure with a null message just closes the loading state. Any
                            // non-null message shows the same generic fetch-failed toast, not the
                            // server's own text.
                            if (msg != null) {
                                ToastUtil.showShort(R.string.fetch_user_info_failed);
                            }
                        }
                    });
        }
    }

    /**
     * Posts the given bytes under the file's name with serviceCode IM_FILE and a 300000 ms connect
     * timeout; the File supplies only the name. Success goes only to the current view, together
     * with the same TmpMessage. Failure and progress are keyed by the message's unique key and
     * sent to every observer view, so any attached chat view can update that message's row.
     */
    @Override
    public void uploadImage(final TmpMessage tm, File file, byte[] bytes) {
        HashMap<String, String> params = new HashMap<>();
        params.put("serviceCode","IM_FILE");
        ZenvetiaOkHttp.postImage()
                .unSafe()
                .tag(this)
                .url(NetEnv.getNewImFileServer() + "ehrFileServer/uploadCommonFile")
                .addFile("uploadFile", file.getName(), bytes)
                .params(params)
                .build()
                .connTimeOut(300000)
                .execute(new ZenvetiaResultCallback<FileUploadResponse>() {
                    @Override
                    public void onSuccess(FileUploadResponse msg) {
                        if(!isViewAttached())
                            return;
                        // No cast is needed here because getMvpView already returns V, which
                        // extends ChatContract.View.
                        getMvpView().uploadImageSuccess(tm, msg);
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        // Unlike the success path, this checks only that a view exists, not
                        // isViewAttached, and then notifies every stored view.
                        if(getMvpView() != null) {
                            for(ChatContract.View v : mObserverViewList) {
                                if(v != null)
                                    v.uploadFaile(tm.getUniqueKey());
                            }
                        }
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        if (getMvpView() == null) {
                            return;
                        }
                        Log.d("NEAL", "progress is " + progress + " ID = " + id);
                        // The percent is progress divided by total, times 100, truncated toward
                        // zero. For example, progress 512 of total 2048 gives 0.25, so 25. The
                        // division is done in float, so it does not truncate to 0. If total is 0,
                        // the float result is infinity or NaN, and the int cast turns these into
                        // Integer.MAX_VALUE or 0.
                        int onProgressPercent = (int) (progress / total * 100);
                        for(ChatContract.View v : mObserverViewList) {
                            if(v != null)
                                v.uploadOnprogress(tm.getUniqueKey(), onProgressPercent);
                        }
                    }
                });
    }

    /**
     * Works the same way as uploadImage, but streams the File itself instead of a byte array. On
     * success the view gets only the server's result body, with the duration added, and not the
     * TmpMessage. The TmpMessage's unique key is used only for failure and progress broadcasts.
     */
    @Override
    public void uploadVoice(final int duration, final TmpMessage tmpMessage, final File compressFile) {
        HashMap<String, String> params = new HashMap<>();
        params.put("serviceCode","IM_FILE");
        ZenvetiaOkHttp.postImage()
                .unSafe()
                .tag(this)
                .url(NetEnv.getNewImFileServer() + "ehrFileServer/uploadCommonFile")
                .addFile("uploadFile",
                        compressFile.getName(),
                        compressFile)
                .params(params)
                .build()
                .connTimeOut(300000)
                .execute(new ZenvetiaResultCallback<FileUploadResponse>() {
                    @Override
                    public void onSuccess(FileUploadResponse msg) {
                        // A null reply or a reply without a result body is dropped without any
                        // call: no success, and no failure broadcast either.
                        if (msg != null && msg.getResultMessage() != null) {
                            FileUploadResponse.FileUploadResult msgBody = msg.getResultMessage();
                            // When the server returns a different file name, the local file is
                            // renamed to match it, even with no view attached, because the attach
                            // check comes later. renameTo reports failure by returning false, so a
                            // failed rename leaves the old name in place and the upload still
                            // counts as a success.
                            if (msgBody.getFileName() != null && !compressFile.getName().equals(msgBody.getFileName())) {
                                compressFile.renameTo(new File(compressFile.getParentFile(), msgBody.getFileName()));
                            }
                            // The duration is not part of the server reply, so it is copied onto
                            // the result before the view sees it.
                            msgBody.setDuration(duration);
                            if (isViewAttached())
                                ((ChatContract.View) getMvpView()).uploadVoiceSuccess(msgBody);
                        }
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        if(getMvpView() != null) {
                            for(ChatContract.View v : mObserverViewList) {
                                if(v != null)
                                    v.uploadFaile(tmpMessage.getUniqueKey());
                            }
                        }
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        if (getMvpView() == null) {
                            return;
                        }
                        Log.d("NEAL", "progress is " + progress + " ID = " + id);
                        // Uses the same percent arithmetic as in uploadImage, keyed by this voice
                        // message's unique key.
                        int onProgressPercent = (int) (progress / total * 100);
                        for(ChatContract.View v : mObserverViewList) {
                            if(v != null)
                                v.uploadOnprogress(tmpMessage.getUniqueKey(), onProgressPercent);
                        }
                    }
                });
    }

    /**
     * Loads the user's collected emojis from the server by employee id, updates the DAO with them
     * and passes them to the view. On a network error it falls back to the emojis the DAO already
     * holds. No request is made when no view is attached. This call uses a 10000 ms timeout and no
     * tag, unlike the uploads.
     */
    public void getEmojisFromServer() {
        if(!isViewAttached()) {
            return;
        }
        ZenvetiaOkHttp.post()
                .url(NetEnv.getEnterImDomain() + "emoji/collect/getCollectListPersionApp.do")
                .putParams("employeeId", AccountUtils.getEmployeeId(BaseApplication.getContext()))
                .build()
                .connTimeOut(10000)
                .execute( new JSONObjectCallback2() {
                    // On a network failure the view gets the DAO's stored emojis instead, so the
                    // emoji panel is not left empty by a lost connection.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Any exception from reading the DAO or from the view is printed and
                        // swallowed, so the view may simply receive nothing.
                        try {
                            if(!isViewAttached()) {
                                return;
                            }
                            ((ChatContract.View)getMvpView()).getEmojiSuccess(mDao.getEmojis());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        List<Emoji> emojis = new ArrayList<>();
                        if(!isViewAttached()) {
                            return;
                        }
                        if(response != null) {
                            JSONObject result = response.optJSONObject("resultMessage");
                            // A reply without resultMessage leaves both the DAO and the view
                            // untouched.
                            if(result == null) {
                                return;
                            }
                            JSONArray emojiList = result.optJSONArray("emojiList");
                            // Each entry becomes an Emoji. optInt makes a missing width or height
                            // 0, and optString makes a missing URL an empty string.
                            for(int i = 0;i < emojiList.length();i ++) {
                                JSONObject jsonObject = emojiList.optJSONObject(i);
                                Emoji emoji = new Emoji();
                                emoji.setEmojiUrl(jsonObject.optString("emojiUrl"));
                                emoji.setEmojiHeight(jsonObject.optInt("emojiHeight"));
                                emoji.setEmojiWidth(jsonObject.optInt("emojiWidth"));
                                // Only entries whose emojiUrl starts with "http" are kept, and
                                // only those get a collectId. For example, an entry with URL
                                // "/img/a.png" is parsed and then discarded.
                                if(jsonObject.optString("emojiUrl").startsWith("http")) {
                                    emoji.setCollectId(jsonObject.optString("collectId"));
                                    emojis.add(emoji);
                                }
                            }
                            try {
                                // The DAO receives the filtered list before the view does. If the
                                // DAO call throws, the exception is printed and the view is not
                                // notified.
                                mDao.updateAllEmojis(emojis);
                                ((ChatContract.View)getMvpView()).getEmojiSuccess(emojis);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     注册内置的表情图片和表情包地址
     */
    public void putMelsanorEmojis() {
        // Each put maps a bracketed text token to a drawable resource id, 30 tokens in all. The
        // maps are static fields of DefSunEmoticons, so these entries are shared across the
        // process. Putting a token that already exists replaces its drawable, and calling this
        // method again rewrites the same keys with the same values.
        DefSunEmoticons.zenvetiaCowEmoticonHashMap.put("[棒棒哒]", com.zenvetia.core.R.drawable.melsanor_emoji_great);
        DefSunEmoticons.zenvetiaCowEmoticonHashMap.put("[撒花]", com.zenvetia.core.R.drawable.melsanor_emoji_flowers);
        DefSunEmoticons.zenvetiaCowEmoticonHashMap.put("[你好]", com.zenvetia.core.R.drawable.melsanor_emoji_8);
        DefSunEmoticons.zenvetiaCowEmoticonHashMap.put("[冰冻]", com.zenvetia.core.R.drawable.melsanor_emoji_frozen);
        DefSunEmoticons.zenvetiaCowEmoticonHashMap.put("[么么哒]", com.zenvetia.core.R.drawable.melsanor_emoji_15);

        DefSunEmoticons.zenvetiaCowEmoticonHashMap.put("[谄媚]", com.zenvetia.core.R.drawable.melsanor_emoji_3);
        DefSunEmoticons.zenvetiaCowEmoticonHashMap.put("[泪奔]", com.zenvetia.core.R.drawable.melsanor_emoji_12);
        DefSunEmoticons.zenvetiaCowEmoticonHashMap.put("[吐血]", com.zenvetia.core.R.drawable.melsanor_emoji_blood);
        DefSunEmoticons.zenvetiaCowEmoticonHashMap.put("[做鬼脸]", com.zenvetia.core.R.drawable.melsanor_emoji_grimace);
        DefSunEmoticons.zenvetiaCowEmoticonHashMap.put("[我想静静]", com.zenvetia.core.R.drawable.melsanor_emoji_quiet);
        DefSunEmoticons.zenvetiaCowEmoticonHashMap.put("[爱慕]", com.zenvetia.core.R.drawable.melsanor_emoji_2);
        DefSunEmoticons.zenvetiaCowEmoticonHashMap.put("[打哈欠]", com.zenvetia.core.R.drawable.melsanor_emoji_yawn);
        DefSunEmoticons.zenvetiaCowEmoticonHashMap.put("[愤怒]", com.zenvetia.core.R.drawable.melsanor_emoji_rage);
        DefSunEmoticons.zenvetiaCowEmoticonHashMap.put("[帅气]", com.zenvetia.core.R.drawable.melsanor_emoji_9);
        DefSunEmoticons.zenvetiaCowEmoticonHashMap.put("[生气]", com.zenvetia.core.R.drawable.melsanor_emoji_angry);

        DefSunEmoticons.zenvetiaCowEmoticonHashMap.put("[傲娇]", com.zenvetia.core.R.drawable.melsanor_emoji_6);
        DefSunEmoticons.zenvetiaCowEmoticonHashMap.put("[眩晕]", com.zenvetia.core.R.drawable.melsanor_emoji_5);
        DefSunEmoticons.zenvetiaCowEmoticonHashMap.put("[汗颜]", com.zenvetia.core.R.drawable.melsanor_emoji_10);
        DefSunEmoticons.zenvetiaCowEmoticonHashMap.put("[惊吓]", com.zenvetia.core.R.drawable.melsanor_emoji_14);
        DefSunEmoticons.zenvetiaCowEmoticonHashMap.put("[必胜]", com.zenvetia.core.R.drawable.melsanor_emoji_win);
        DefSunEmoticons.zenvetiaCowEmoticonHashMap.put("[握拳]", com.zenvetia.core.R.drawable.melsanor_emoji_fist);
        DefSunEmoticons.zenvetiaCowEmoticonHashMap.put("[帅]", com.zenvetia.core.R.drawable.melsanor_emoji_handsome);
        DefSunEmoticons.zenvetiaCowEmoticonHashMap.put("[美]", com.zenvetia.core.R.drawable.melsanor_emoji_beauty);
        DefSunEmoticons.zenvetiaCowEmoticonHashMap.put("[送花]", com.zenvetia.core.R.drawable.melsanor_emoji_flower);
        DefSunEmoticons.zenvetiaCowEmoticonHashMap.put("[晚安]", com.zenvetia.core.R.drawable.melsanor_emoji_night);
        DefSunEmoticons.zenvetiaCowEmoticonHashMap.put("[中国好老师]", com.zenvetia.core.R.drawable.melsanor_emoji_goodteacher);
        DefSunEmoticons.zenvetiaCowEmoticonHashMap.put("[金牌]", com.zenvetia.core.R.drawable.melsanor_emoji_gold);
        DefSunEmoticons.zenvetiaCowEmoticonHashMap.put("[钻石]", com.zenvetia.core.R.drawable.melsanor_emoji_diamond);
        DefSunEmoticons.zenvetiaCowEmoticonHashMap.put("[钢笔]", com.zenvetia.core.R.drawable.melsanor_emoji_pen);
        DefSunEmoticons.zenvetiaCowEmoticonHashMap.put("[甜甜圈]", com.zenvetia.core.R.drawable.melsanor_emoji_donuts);


        // A second map, keyed by sticker name, holds remote image addresses in three sets of
        // twelve: male teacher, cow and female teacher. All three sets share the same twelve name
        // suffixes.
        DefSunEmoticons.melsanorEmojiHashMap.put("emoji_male_jiayou", "https://files.example/ehr_enter_im_image/emoji_image/male_teacher/male-jiayou.png");
        DefSunEmoticons.melsanorEmojiHashMap.put("emoji_male_wokanxing", "https://files.example/ehr_enter_im_image/emoji_image/male_teacher/male-wkx.png");
        DefSunEmoticons.melsanorEmojiHashMap.put("emoji_male_shoudao", "https://files.example/ehr_enter_im_image/emoji_image/male_teacher/male-shoudao.png");
        DefSunEmoticons.melsanorEmojiHashMap.put("emoji_male_huanying", "https://files.example/ehr_enter_im_image/emoji_image/male_teacher/male-huanying.png");
        DefSunEmoticons.melsanorEmojiHashMap.put("emoji_male_ok", "https://files.example/ehr_enter_im_image/emoji_image/male_teacher/male-OK.png");
        DefSunEmoticons.melsanorEmojiHashMap.put("emoji_male_lei", "https://files.example/ehr_enter_im_image/emoji_image/male_teacher/male-xhl.png");
        DefSunEmoticons.melsanorEmojiHashMap.put("emoji_male_ai", "https://files.example/ehr_enter_im_image/emoji_image/male_teacher/male-ai.png");
        DefSunEmoticons.melsanorEmojiHashMap.put("emoji_male_wa", "https://files.example/ehr_enter_im_image/emoji_image/male_teacher/male-wa.png");
        DefSunEmoticons.melsanorEmojiHashMap.put("emoji_male_what", "https://files.example/ehr_enter_im_image/emoji_image/male_teacher/male-what.png");
        DefSunEmoticons.melsanorEmojiHashMap.put("emoji_male_zhenbang", "https://files.example/ehr_enter_im_image/emoji_image/male_teacher/male-zb.png");
        DefSunEmoticons.melsanorEmojiHashMap.put("emoji_male_thankyou", "https://files.example/ehr_enter_im_image/emoji_image/male_teacher/male-xxlb.png");
        DefSunEmoticons.melsanorEmojiHashMap.put("emoji_male_qingzhu", "https://files.example/ehr_enter_im_image/emoji_image/male_teacher/male-qingzhu.png");

        DefSunEmoticons.melsanorEmojiHashMap.put("melsanor_emoji_jiayou", "https://files.example/ehr_enter_im_image/emoji_image/cow/cow-jiayou.png");
        DefSunEmoticons.melsanorEmojiHashMap.put("melsanor_emoji_wokanxing", "https://files.example/ehr_enter_im_image/emoji_image/cow/cow-wkx.png");
        DefSunEmoticons.melsanorEmojiHashMap.put("melsanor_emoji_shoudao", "https://files.example/ehr_enter_im_image/emoji_image/cow/cow-shoudao.png");
        DefSunEmoticons.melsanorEmojiHashMap.put("melsanor_emoji_huanying", "https://files.example/ehr_enter_im_image/emoji_image/cow/cow-huanying.png");
        DefSunEmoticons.melsanorEmojiHashMap.put("melsanor_emoji_ok", "https://files.example/ehr_enter_im_image/emoji_image/cow/cow-OK.png");
        DefSunEmoticons.melsanorEmojiHashMap.put("melsanor_emoji_lei", "https://files.example/ehr_enter_im_image/emoji_image/cow/cow-xhl.png");
        DefSunEmoticons.melsanorEmojiHashMap.put("melsanor_emoji_ai", "https://files.example/ehr_enter_im_image/emoji_image/cow/cow-ai.png");
        DefSunEmoticons.melsanorEmojiHashMap.put("melsanor_emoji_wa", "https://files.example/ehr_enter_im_image/emoji_image/cow/cow-wa.png");
        DefSunEmoticons.melsanorEmojiHashMap.put("melsanor_emoji_what", "https://files.example/ehr_enter_im_image/emoji_image/cow/cow-what.png");
        DefSunEmoticons.melsanorEmojiHashMap.put("melsanor_emoji_zhenbang", "https://files.example/ehr_enter_im_image/emoji_image/cow/cow-zb.png");
        DefSunEmoticons.melsanorEmojiHashMap.put("melsanor_emoji_thankyou", "https://files.example/ehr_enter_im_image/emoji_image/cow/cow-xxlb.png");
        DefSunEmoticons.melsanorEmojiHashMap.put("melsanor_emoji_qingzhu", "https://files.example/ehr_enter_im_image/emoji_image/cow/cow-qingzhu.png");

        DefSunEmoticons.melsanorEmojiHashMap.put("emoji_female_jiayou", "https://files.example/ehr_enter_im_image/emoji_image/female_teacher/female-jiayou.png");
        DefSunEmoticons.melsanorEmojiHashMap.put("emoji_female_wokanxing", "https://files.example/ehr_enter_im_image/emoji_image/female_teacher/female-wkx.png");
        DefSunEmoticons.melsanorEmojiHashMap.put("emoji_female_shoudao", "https://files.example/ehr_enter_im_image/emoji_image/female_teacher/female-shoudao.png");
        DefSunEmoticons.melsanorEmojiHashMap.put("emoji_female_huanying", "https://files.example/ehr_enter_im_image/emoji_image/female_teacher/female-huanying.png");
        DefSunEmoticons.melsanorEmojiHashMap.put("emoji_female_ok", "https://files.example/ehr_enter_im_image/emoji_image/female_teacher/female-OK.png");
        DefSunEmoticons.melsanorEmojiHashMap.put("emoji_female_lei", "https://files.example/ehr_enter_im_image/emoji_image/female_teacher/female-xhl.png");
        DefSunEmoticons.melsanorEmojiHashMap.put("emoji_female_ai", "https://files.example/ehr_enter_im_image/emoji_image/female_teacher/female-ai.png");
        DefSunEmoticons.melsanorEmojiHashMap.put("emoji_female_wa", "https://files.example/ehr_enter_im_image/emoji_image/female_teacher/female-wa.png");
        DefSunEmoticons.melsanorEmojiHashMap.put("emoji_female_what", "https://files.example/ehr_enter_im_image/emoji_image/female_teacher/female-what.png");
        DefSunEmoticons.melsanorEmojiHashMap.put("emoji_female_zhenbang", "https://files.example/ehr_enter_im_image/emoji_image/female_teacher/female-zb.png");
        DefSunEmoticons.melsanorEmojiHashMap.put("emoji_female_thankyou", "https://files.example/ehr_enter_im_image/emoji_image/female_teacher/female-xxlb.png");
        DefSunEmoticons.melsanorEmojiHashMap.put("emoji_female_qingzhu", "https://files.example/ehr_enter_im_image/emoji_image/female_teacher/female-qingzhu.png");



        // This must run after the puts above so the IM map gets the full set of text emoticons.
        // Only the cow map is copied, not melsanorEmojiHashMap.
        DefSunEmoticons.iMEmoticonHashMap.putAll(DefSunEmoticons.zenvetiaCowEmoticonHashMap);
    }


    /**上传emoji*/
    public void uploadEmoji(String emojiPath) {
        // Shows loading, reads the file at emojiPath and uploads it. Loading is cleared here only
        // when the file is missing or the upload fails. After a successful upload,
        // editAndSyncemoji's callbacks clear it.
        if(!isViewAttached()) {
            return;
        }
        ((ChatContract.View) getMvpView()).showLoading();
        File emojiFile = new File(emojiPath);
        if(!emojiFile.exists()) {
            ((ChatContract.View) getMvpView()).hideLoading();
            return;
        }
        byte[] fileBytes;
        // The extension check is case-insensitive, so "a.GIF" is read byte for byte. Every other
        // image is compressed first and sent as the bytes of the resulting bitmap.
        if (emojiFile.getName().toLowerCase().endsWith(".gif")) {
            fileBytes = FileUtil.file2bytes(emojiFile.getAbsolutePath());
        }else {
            fileBytes = ImageCompressUtil.Bitmap2Bytes(
                    ImageCompressUtil.compressFile(emojiFile));
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("serviceCode","IM_FILE");
        ZenvetiaOkHttp.postImage()
                .unSafe()
                .tag(this)
                .url(NetEnv.getNewImFileServer() + "ehrFileServer/uploadCommonFile")
                .addFile("uploadFile", emojiFile.getName(), fileBytes)
                .params(params)
                .build()
                .connTimeOut(300000).execute(new ZenvetiaResultCallback<FileUploadResponse>() {
                    @Override
                    public void onSuccess(FileUploadResponse msg) {
                        if(!isViewAttached())
                            return;
                        // The stored emoji takes the original file's URL, but its width and height
                        // come from the reply's zip image entry.
                        FileUploadResponse.FileUploadResult.ZipImageBean zipImage = msg.getResultMessage().getZipImage();
                        Emoji emoji = new Emoji();
                        emoji.setEmojiUrl(msg.getResultMessage().getOriginalFileUrl());
                        emoji.setEmojiWidth(zipImage.getImageWidth());
                        emoji.setEmojiHeight(zipImage.getImageHeight());
                        List<Emoji> emojis = new ArrayList<>();
                        emojis.add(emoji);
                        // Operate 1 is the add operation named in editAndSyncemoji. A single-item
                        // list is sent, so the reply's first entry is this emoji as saved by the
                        // server.
                        editAndSyncemoji(emojis,1);
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        if(!isViewAttached()) {
                            return;
                        }
                        ((ChatContract.View) getMvpView()).hideLoading();
                        ToastUtil.showLong("上传表情失败");
                    }
                });
    }

    /**
     * Sends one edit request for the whole list: each emoji becomes an item inside emojiEditList,
     * alongside the operation code and the employee id as a number. The server's reply list is
     * parsed, only its first entry is written to the DAO, and the full list plus the operate value
     * go to the view's syncSuccess. Both callbacks clear the loading state that uploadEmoji
     * showed.
     */
    public void editAndSyncemoji(List<Emoji> list, final int operate) {
        JSONArray jsonArray = new JSONArray();
        JSONObject editJsonObject = null;
        try {
            for (Emoji emoji : list) {
                JSONObject emojiitem = new JSONObject();
                emojiitem.put("emojiUrl", emoji.getEmojiUrl());
                // For a null collectId, org.json's put removes the key instead of storing null, so
                // a newly uploaded emoji with no collectId is sent without that key.
                emojiitem.put("collectId", emoji.getCollectId());
                emojiitem.put("emojiWidth", emoji.getEmojiWidth());
                emojiitem.put("emojiHeight", emoji.getEmojiHeight());
                jsonArray.put(emojiitem);
            }
            editJsonObject = new JSONObject();
            //1添加
            editJsonObject.put("operateType", operate);
            // Long.valueOf throws NumberFormatException, not JSONException, when the stored
            // employee id is not numeric. That exception escapes this catch.
            editJsonObject.put("employeeId", Long.valueOf(AccountUtils.getEmployeeId(BaseApplication.getContext())));
            editJsonObject.put("emojiEditList", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ZenvetiaOkHttp.post()
                .url(NetEnv.getEnterImDomain() + "emoji/collect/editEmojiCollectApp.do")
                .putParams(editJsonObject)
                .build()
                .connTimeOut(10000)
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The error path shows the same "upload failed" toast as uploadEmoji's own
                        // failure, whatever the operate value.
                        if(!isViewAttached()) {
                            return;
                        }
                        ((ChatContract.View) getMvpView()).hideLoading();
                        ToastUtil.showLong("上传表情失败");
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        List<Emoji> emojis = new ArrayList<>();
                        if(!isViewAttached()) {
                            return;
                        }
                        ((ChatContract.View) getMvpView()).hideLoading();
                        // A null reply, or one without resultMessage, still clears loading but
                        // sends nothing to the view or the DAO.
                        if(response != null) {
                            JSONObject result = response.optJSONObject("resultMessage");
                            if(result == null) {
                                return;
                            }
                            JSONArray emojiList = result.optJSONArray("emojiList");
                            // Unlike getEmojisFromServer, every returned entry is kept here,
                            // whatever its URL, and collectId is always read.
                            for(int i = 0;i < emojiList.length();i ++) {
                                JSONObject jsonObject = emojiList.optJSONObject(i);
                                Emoji emoji = new Emoji();
                                emoji.setEmojiUrl(jsonObject.optString("emojiUrl"));
                                emoji.setCollectId(jsonObject.optString("collectId"));
                                emoji.setEmojiHeight(jsonObject.optInt("emojiHeight"));
                                emoji.setEmojiWidth(jsonObject.optInt("emojiWidth"));
                                emojis.add(emoji);
                            }
                            try {
                                if(!isViewAttached()) {
                                    return;
                                }
                                // Only the first returned emoji is saved locally. An empty list
                                // makes get(0) throw IndexOutOfBoundsException, which the catch
                                // prints, and syncSuccess is then skipped.
                                mDao.createOrUpdateEmoji(emojis.get(0));
                                ((ChatContract.View) getMvpView()).syncSuccess(emojis,operate);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Fetches the department record for an IM group id and passes its full org name to the view.
     * Every unsuccessful path returns silently: a network error, flag 0, a missing resultMessage,
     * an empty orgInfoList, a null first entry or an empty orgAllName. No loading state is shown
     * or cleared.
     */
    public void getGroupName(long imGroupId) {
        ZenvetiaOkHttp.post().url(NetEnv.getImDomain() + "imGroupDept/departmentInfoAppByImId.do")
                .putParams("orgImIds",String.valueOf(imGroupId))
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if(!isViewAttached()) {
                            return;
                        }
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        if(!isViewAttached()) {
                            return;
                        }
                        // optInt returns 0 when flag is absent, so a reply without a flag is
                        // treated the same as flag 0 and ignored.
                        if(response.optInt("flag")==0){
                            return;
                        }
                        JSONObject resultMessage = response.optJSONObject("resultMessage");
                        if(resultMessage == null)
                            return;
                        JSONArray orgInfoList = resultMessage.optJSONArray("orgInfoList");
                        if(orgInfoList == null || orgInfoList.length() == 0) {
                            return ;
                        }

                        // Only the first org record is used, even when several come back.
                        JSONObject jsonObject = orgInfoList.optJSONObject(0);
                        if(jsonObject == null) {
                            return;
                        }
                        String deptName = jsonObject.optString("orgAllName");
                        // optString never returns null, so a missing orgAllName reaches this check
                        // and stops here rather than reaching the view.
                        if(TextUtils.isEmpty(deptName))
                            return;
                        ((ChatContract.View)getMvpView()).onDeptNameFetched(deptName);

                    }
                });
    }


}
