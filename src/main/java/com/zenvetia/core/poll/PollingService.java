/*
 * Android service that samples performance readings for a fixed package (CPU, inbound traffic for
 * its uid, memory, a frame value and the foreground activity), tags them with device and account
 * details and uploads them in batches. Each start command runs the runnable on a single worker
 * thread, which stops any earlier SMTimerTask and schedules a new one on the shared timer. The
 * task's listener counts refreshes, adds a sample on every fifth and, after the sixtieth, posts
 * the batch as JSON form data. The HTTP client is obtained through OkHttp3Aspect's around advice,
 * which proceeds via a closure into buildAroundBody. onDestroy stops the executor, timer and task.
 */
package com.zenvetia.core.poll;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.renbelia.android.okhttp3.OkHttp3Aspect;
import com.google.gson.Gson;
import com.zenvetia.core.poll.utils.CpuUtils;
import com.zenvetia.core.poll.utils.MemUtils;
import com.zenvetia.core.poll.utils.NetUtils;
import com.zenvetia.core.poll.utils.StringUtil;
import com.zenvetia.core.poll.utils.engine.DataRefreshListener;
import com.zenvetia.core.poll.utils.engine.SMTimerTask;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.AppInstance;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

public class PollingService extends Service {

    public  static final String ACTION="com.zenvetia.core.poll.PollingService";
    public  static final String TAG="PollingService";

    private static JoinPoint.StaticPart buildStaticPart = null;

    /**
     * Device and account details are read once in onCreate and copied into every sample.
     */
    String phoneNum;
    String appVersion;
    String osVersion;
    String device;

    /**
     * One timer is shared by all start commands and is cancelled in onDestroy, after which it
     * cannot schedule again.
     */
    Timer timerSM = new Timer();

    /**
     * Written on the executor thread and read from onDestroy, so it is volatile.
     */
    volatile SMTimerTask taskSM;

    ExecutorService threadExecutor;

    private String packageName = "com.zenvetia.staffapp";
    /**
     * Uid of the monitored package, resolved in onCreate and passed with the package name to the
     * traffic query.
     */
    private int uid;

    static {
        initJoinPoints();
    }

    // Join point describing the OkHttpClient.Builder.build() call that is routed through the RenbeLia aspect
    private static void initJoinPoints() {
        Factory factory = new Factory("PollingService.java", PollingService.class);
        buildStaticPart = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "build", "okhttp3.OkHttpClient$Builder", "", "", "", "okhttp3.OkHttpClient"),
                146);
    }

    @Override
    public void onCreate() {

        uid = NetUtils.getUidByPackageName(PollingService.this,packageName);

        device = Build.MODEL;
        osVersion = Utils.getSystemVersion();
        appVersion = AppInstance.VERSION_CODE;
        phoneNum = AccountUtils.getPhoneNum(PollingService.this);

        // With one worker thread, runnables from successive start commands run one after another.
        threadExecutor = Executors.newSingleThreadExecutor();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Every start command reschedules sampling, and the runnable stops the earlier task first.
        threadExecutor.execute(runnable);

        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Samples gathered since the last upload; at flush time they move into indexEntityList so this
     * list can be cleared and refilled.
     */
    List<IndexEntity> list = new ArrayList<>();

    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    List<IndexEntity> indexEntityList = new ArrayList<>();


    /**
     * Counts listener refreshes within the current 61-refresh cycle.
     */
    int smCount = 0;
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if( null != taskSM){
                taskSM.stop();
            }
            taskSM = new SMTimerTask(new DataRefreshListener<Long>() {
                @Override
                public void onRefresh(long time, Long k) {

                    smCount++;
                    // Refreshes 5, 10, …, 60 each add a sample, twelve in all; refresh 61 uploads
                    // them and resets the counter, so the next sample comes at refresh 66.
                    if (smCount > 60) {
                        indexEntityList.clear();
                        indexEntityList.addAll(list);
                        list.clear();
                        smCount = 0;
                        // An empty batch sends no request, but the cycle still restarts.
                        if(indexEntityList.size()>0){
                            Gson gson = new Gson();
                            String data = gson.toJson(indexEntityList);
                            Log.d(TAG,"data: "+indexEntityList.size());
                            putCollectData(data);
                        }
                        // The flushing refresh takes no sample of its own.
                        return;
                    }

                    if (smCount % 5 != 0) {
                        return;
                    }

                    productData(k);
                }
            });
            // First run after one second, then once every second.
            timerSM.schedule(taskSM, 1000, 1000);
        }
    };


    /**
     * Builds one sample from current readings and appends it to list; the timestamp is local time
     * to the second.
     */
    private void productData(Long k){
        double cpu = CpuUtils.getCpuUsage();
        double flow = NetUtils.getInOctets(uid, packageName);
        double memory = MemUtils.sampleMemory();
        IndexEntity indexEntity = new IndexEntity();
        indexEntity.setCpu(cpu);
        indexEntity.setFlow(flow);
        indexEntity.setMemory(memory);
        // The frame value is stored as the negation of the listener's k.
        indexEntity.setFps(-k);
        indexEntity.setAppVersion(appVersion);
        indexEntity.setOsVersion(osVersion);
        indexEntity.setDevice(device);
        indexEntity.setTel(phoneNum);
        indexEntity.setPage(StringUtil.getRunningActivityName(PollingService.this));
        Date curDate = new Date(System.currentTimeMillis());
        indexEntity.setTime(simpleDateFormat.format(curDate));
        list.add(indexEntity);
    }

    private void putCollectData(String data){
        try {
            // Each upload builds a new client with a five-second read timeout.
            OkHttpClient.Builder builder = new OkHttpClient.Builder().readTimeout(5, TimeUnit.SECONDS);
            JoinPoint joinPoint = Factory.makeJP(buildStaticPart, this, builder);
            OkHttp3Aspect aspect = OkHttp3Aspect.aspectOf();
            Object[] closureState = {this, builder, joinPoint};
            // The aspect's around advice receives a closure holding service, builder and join
            // point; proceeding with it runs buildAroundBody, which calls builder.build().
            OkHttpClient client = (OkHttpClient) aspect.aroundBuild(new PollingService$AjcClosure1(closureState)
                    .linkClosureAndJoinPoint(4112));
            FormBody body = new FormBody.Builder()
                    .add("data",data)
                    .build();
            Request request = new Request.Builder()
                    .url(NetEnv.getPollingDomain() + "terminal/gt/collect")
                    .post(body)
                    .build();
            // The call is asynchronous, and all three failure paths show the same toast.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    ToastUtil.showShort("上传失败");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String stringResponse = response.body().string();
                    Log.d(TAG, "stringResponse: "+stringResponse);
                    try {
                        // optInt returns 0 when rs is missing or not numeric, so such a reply
                        // counts as a failure, the same as rs 0.
                        if(new JSONObject(stringResponse).optInt("rs") == 0){
                            ToastUtil.showShort("上传失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showShort("上传失败");
                    }
                }
            });
        } catch (Throwable throwable) {
            // Any throwable from building or enqueuing propagates unchecked, without a throws
            // clause.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Reached through the closure's run when the advice proceeds.
     */
    static final OkHttpClient buildAroundBody(PollingService service, OkHttpClient.Builder builder, JoinPoint joinPoint) {
        return builder.build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Interrupts the executor, cancels the timer and then stops the current task, so no
        // further refreshes are scheduled.
        threadExecutor.shutdownNow();
        timerSM.cancel();
        if( null != taskSM){
            taskSM.stop();
        }
    }

    // Rethrows any throwable unchecked
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, so checked exceptions pass
        // undeclared; the method never returns normally.
        throw (T) thrown;
    }
}
