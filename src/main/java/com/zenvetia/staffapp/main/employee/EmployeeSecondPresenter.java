/*
 * Runs the second step of employee onboarding. It checks the job, education and family entries
 * against the stored base info, builds a BatchEntryInfo and submits it through DataManager. On
 * success it clears the stored draft, logs in to IM, saves the user and opens the home screen. It
 * also uploads a picture in two requests: a form POST asks the file server for an upload URL, a
 * server path and auth headers, then a PUT sends the file bytes to that URL and passes both paths
 * to the view. The view is held only between onAttach and onDetach, and callbacks that run after a
 * request check it for null before use.
 */
package com.zenvetia.staffapp.main.employee;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.zenvetia.core.greendao.entity.User;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.ui.base.MvpPresenter;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.ThreadHelper;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.router.imservice.ImMgrStub;
import com.zenvetia.staffapp.main.R;
import com.zenvetia.staffapp.main.employee.entity.BatchEntryInfo;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the view, the DataManager that stores and submits the entry data, and the user who is
 * logged in once submission succeeds.
 */
public class EmployeeSecondPresenter implements MvpPresenter<EmployeeView> {
    private static final String TAG = EmployeeSecondPresenter.class.getSimpleName();
    /**
     * Set in onAttach and cleared in onDetach; checkIsValidate and the two public request methods
     * use it without a null check, so they need an attached view.
     */
    private EmployeeView mEmployeeView;
    private DataManager mDataManager;
    /**
     * Only read after a successful submit, in userLogin, for its IM id, its local storage and the
     * crash-report user id.
     */
    private User user;

    public EmployeeSecondPresenter(User user, DataManager dataManger) {
        this.user = user;
        this.mDataManager = dataManger;
    }

    @Override
    public void onAttach(EmployeeView view) {
        this.mEmployeeView = view;
    }

    @Override
    public void onDetach() {
        this.mEmployeeView = null;
    }

    public EmployeeView getView() {
        return mEmployeeView;
    }


    /**
     * Parses the JSON string that DataManager keeps for the base info; a null or empty string
     * gives null rather than an exception.
     */
    public BatchEntryInfo.BatchEntryBaseInfo getEmployeeInfo() {
        String employeeInfo = mDataManager.getEmployeeInfo();
        BatchEntryInfo.BatchEntryBaseInfo baseInfo = null;
        if (!"".equals(employeeInfo) && employeeInfo != null) {
            baseInfo  =  (new Gson()).fromJson(employeeInfo, BatchEntryInfo.BatchEntryBaseInfo.class);
        }
        return baseInfo;
    }

    /**
     * The base info passed on may be null when nothing is stored; DataManager merges it with the
     * values read from the four layout lists.
     */
    public BatchEntryInfo getEmployeeeInfo(List<JobInfoLayout> jobs, List<EducationInfoLayout> educations, List<FamilyInfoLayout> familys,
                                           List<CertificateInfoLayout> certificates) {
        BatchEntryInfo.BatchEntryBaseInfo baseInfo = getEmployeeInfo();
        return mDataManager.getEmployeeInfoData(baseInfo, jobs, educations, familys, certificates);
    }

    /**
     * Returns the first failing message, or the empty result of the last family check when
     * everything passes. The checks run in this order: jobs, education entries, a highest
     * education, at least two family members, each family member, then the source. For example,
     * one valid family entry and a non-empty source still return family_member_desc.
     */
    public String checkIsValidate(List<JobInfoLayout> jobs, List<EducationInfoLayout> educations, List<FamilyInfoLayout> familys,
                                  String source) {
        // 检验工作经历
        String result = "";
        //     检查当前的工作状态
        BatchEntryInfo.BatchEntryBaseInfo baseInfo = getEmployeeInfo();
        String workSate = "";
        // With no stored base info the work state stays empty, so job entries are checked.
        if (baseInfo != null) {
            workSate = baseInfo.getWorkState();
        }
        // Job entries are skipped only when the stored work state matches the graduates string.
        if (!mEmployeeView.getToastString(R.string.graduates).equals(workSate)) {
            for (JobInfoLayout jobInfoLayout : jobs) {
                result = jobInfoLayout.checkIsValidate();
                if (!TextUtils.isEmpty(result)) {
                    return result;
                }
            }
        }
        // 检验教育经历;
        for (EducationInfoLayout educationInfoLayout : educations) {
            result = educationInfoLayout.checkIsValidate();
            if (!TextUtils.isEmpty(result)) {
                // Education failures also scroll the view so the failing section is shown.
                mEmployeeView.scrollToSpecialPosition();
                return result;
            }
        }
        // At least one education entry must be marked "是" as highest, so an empty education list
        // fails here too.
        boolean isEducationExit = false;
        for (EducationInfoLayout educationInfoLayout : educations) {
            String isHeight = educationInfoLayout.getIsHeightest();
            if ("是".equals(isHeight)) {
                isEducationExit = true;
                break;
            }
        }
        if (!isEducationExit) {
            mEmployeeView.scrollToSpecialPosition();
            return mEmployeeView.getToastString(R.string.choose_input_highest);
        }
        // 检验家庭关系
        if (familys.size() < 2) {
            return mEmployeeView.getToastString(R.string.family_member_desc);
        }
        for (FamilyInfoLayout familyInfoLayout : familys) {
            result = familyInfoLayout.checkIsValidate();
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
        }
        // The source is checked last, after every list has passed.
        if (TextUtils.isEmpty(source)) {
            return mEmployeeView.getToastString(R.string.reruit_source_desc);
        }
        return result;
    }

    /**
     *  提交入职信息;
     * @param jobs
     * @param educations
     * @param familys
     * @param certificates
     * @param source
     * @param content
     */
    public void submitEmployeeeInfo(List<JobInfoLayout> jobs, List<EducationInfoLayout> educations, List<FamilyInfoLayout> familys,
                                    List<CertificateInfoLayout> certificates, final String source, final String content) {
        // The recruit way is built from source and content and set on the assembled info before it
        // is sent; loading is shown only after the request body is complete.
        final BatchEntryInfo bInfo = getEmployeeeInfo(jobs, educations, familys, certificates);
        BatchEntryInfo.BatchEntryReruitWay reruitWay = new BatchEntryInfo.BatchEntryReruitWay();
        reruitWay.setSource(source);
        reruitWay.setRemark(content);
        bInfo.setRecruitWay(reruitWay);
        mEmployeeView.showLoading();
        mDataManager.submitEmployeeeInfo(bInfo, new JSONObjectCallback2() {
            @Override
            public void onError(Call call, Exception e, int i) {
                L.i(TAG, "onError: " + e.getMessage());
                if (mEmployeeView != null) {
                    mEmployeeView.hideLoading();
                    mEmployeeView.toast(mEmployeeView.getToastString(R.string.net_error));
                }
            }

            @Override
            public void onResponse(JSONObject jsonObject, int i) {
                L.i(TAG, "onResponse: " + jsonObject.toString());
                // The view may have been detached while the request ran; then the response is
                // ignored.
                if (mEmployeeView == null) {
                    return;
                }
                try {
                    // A missing "rs" or "resultMessage" key throws JSONException, which hides
                    // loading without any toast.
                    int rs = jsonObject.getInt("rs");
                    if (rs == 1) {
                        // The stored draft is removed before login, so it is not loaded again
                        // after the user reaches home.
                        mDataManager.removeEmployeeInfo();
                        userLogin();  // 登录;
                    } else {
                        mEmployeeView.hideLoading();
                        String msg = jsonObject.getString("resultMessage");
                        mEmployeeView.toast(msg);
                    }
                } catch (JSONException e) {
                    mEmployeeView.hideLoading();
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * The steps run in order: IM login, saving the user locally, setting the crash-report user id,
     * then hiding loading and opening home.
     */
    private void userLogin() {
        if (mEmployeeView == null || mDataManager == null || mDataManager.getContext() == null) {
            return;
        }
        Context context = mDataManager.getContext();
        long ehrImId = user.getEhrImId();
        loginIM(ehrImId);
        AccountUtils.insertUser(context, user);
        CrashReport.setUserId(user.getUserID());
        mEmployeeView.hideLoading();
        mEmployeeView.gotoHome();
    }


    /**
     *  登陆IM;
     */
    private void loginIM(long imId) {
        // The IM manager is looked up by route path; if the result is not an ImMgrStub, for
        // example null, IM login is skipped without any error.
        Object delegate = ARouter.getInstance().build("/message/ImMgrDelegate").navigation();
        if (delegate instanceof ImMgrStub) {
            ((ImMgrStub) delegate).login(imId);
        }
    }

    /**
     *  凭证上传获取腾讯cos上传凭证;
     * @param picPath
     * @param uploadType
     */
    public void uploadPic(String picPath, final String uploadType) {
        // First of the two upload requests. Only the file name is sent, not the full path:
        // "/sdcard/a/b.jpg" sends filename "b.jpg". The File is kept for the later PUT.
        mEmployeeView.showLoading();

        final File picFile = new File(picPath);
        String fileName = picFile.getName();

        Map<String, String> map = new HashMap<String, String>();

        map.put("filename", fileName);
        map.put("uploadType", uploadType);

        FormBody.Builder builder = new FormBody.Builder();
        for (String key : map.keySet()) {
            builder.add(key, map.get(key));
        }
        FormBody body = builder.build();

        // The endpoint is the file-server domain from NetEnv plus a fixed path that returns upload
        // credentials.
        String url = NetEnv.getFileServerDomain() + "shangdeFileServer/getUploadUrl";

        Request request = new Request.Builder().url(url).post(body).build();

        OkHttpClient client = new OkHttpClient().newBuilder().build();

        client.newCall(request).enqueue(new Callback() {
            /** The upload ends here: the user is told and the loading goes. */
            private void uploadUrlFailed() {
                ToastUtil.showLong("获取数据失败");
                hideLoadingOnUIThread();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                uploadUrlFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read as a string on the OkHttp thread; any parse failure falls
                // into the JSONException branch.
                String body = response.body().string();
                try {
                    JSONObject json = new JSONObject(body);
                    int flag = json.optInt("flag");
                    // Any flag other than 1 ends the upload; the loading goes and the user is told.
                    if (flag != 1) {
                        uploadUrlFailed();
                        return;
                    }

                    String message = json.optString("resultMessage");

                    // "resultMessage" holds a JSON object encoded as a string, so it is parsed a
                    // second time.
                    JSONObject jsonObj = new JSONObject(message);

                    //  回调成功后,上传文件;
                    String uploadUrl = jsonObj.optString("uploadUrl");
                    // This server-side path is passed through to the view after the PUT succeeds.
                    String path = jsonObj.optString("path");
                    JSONObject headObj = jsonObj.optJSONObject("header");
                    // Without the header object there are no credentials for the PUT.
                    if (headObj == null) {
                        uploadUrlFailed();
                        return;
                    }
                    String authorization = headObj.optString("Authorization");
                    String securityToken = headObj.optString("x-cos-security-token");
                    // Both values are copied into the PUT headers, so an empty one ends the upload
                    // here.
                    if (TextUtils.isEmpty(authorization) || TextUtils.isEmpty(securityToken)) {
                        uploadUrlFailed();
                        return;
                    }
                    upload(uploadUrl, headObj, picFile, uploadType,path);
                } catch (JSONException e) {
                    e.printStackTrace();
                    uploadUrlFailed();
                }
            }
        });

    }

    /**
     * The upload callbacks run on the HTTP thread; the view is reached on the main thread, and not
     * at all once it has been detached.
     */
    private void hideLoadingOnUIThread() {
        ThreadHelper.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (mEmployeeView != null) {
                    mEmployeeView.hideLoading();
                }
            }
        });
    }

    /**
     * Null key and trust managers make the context use the platform's default certificate checks;
     * on either exception the method returns null.
     */
    private SSLContext getSSLcontext() {
        SSLContext sSLContext = null;
        try {
            sSLContext = SSLContext.getInstance("SSL");
            // 使用系统默认的证书校验
            sSLContext.init(null, null, new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        return sSLContext;
    }

    private void upload(String url, JSONObject headObj, final File picFile, final String uploadType, final String onlinePath) {
        SSLContext sSLContext = getSSLcontext();
        SSLSocketFactory socketFactory = null;
        if (sSLContext != null) {
            socketFactory = sSLContext.getSocketFactory();
        }

        MediaType MEDIA_TYPE_TEXT = MediaType.parse("application/octet-stream");
        // The file's raw bytes form the body as application/octet-stream, sent by PUT to the URL
        // from the first request.
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_TEXT, picFile);

        // The two credential headers are read again from the same header object that uploadPic has
        // already checked.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", headObj.optString("Authorization"))
                .addHeader("x-cos-security-token", headObj.optString("x-cos-security-token"))
                .put(requestBody)
                .build();

        // Each phase of this request gets a 60-second timeout.
        OkHttpClient client = new OkHttpClient().newBuilder()
                .sslSocketFactory(socketFactory)
                .writeTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed PUT shows a network error and hides loading; the view gets no paths.
                ToastUtil.showLong(R.string.net_error);
                hideLoadingOnUIThread();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Loading is hidden on any response. The view gets the local path, the upload type
                // and the server path only on HTTP 200. This runs on the HTTP thread, so the view
                // is reached on the main thread, and not at all once it has been detached.
                ThreadHelper.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mEmployeeView == null) {
                            return;
                        }
                        mEmployeeView.hideLoading();
                        if (response != null) {
                            if (response.code() == 200) {
                                // The view receives the local file path, the upload type and the
                                // server path from the first request, not anything from the PUT
                                // response.
                                mEmployeeView.showXueliView(picFile.getPath(), uploadType,onlinePath);
                            }
                        }
                    }
                });
            }
        });
    }
}
