/*
 * Wraps the room HTTP calls. Construction starts token authentication through
 * PortraitLiveAuthenticator and relays its result to the supplied OnAuthListener. getRoom and
 * createRoom POST JSON to the live host and report to a RoomCallback. OkHttp runs the requests off
 * the main thread, and each RoomCallback call is posted back through a Handler bound to the main
 * looper. The shared client is created in the constructor, so the request methods depend on
 * construction having finished.
 */
package com.melsanor.melsanor_live_push;

import android.os.Handler;
import android.os.Looper;

import com.melsanor.melsanor_live_push.bean.CreateLiveBean;
import com.melsanor.melsanor_live_push.bean.RoomResult;
import com.melsanor.melsanor_live_push.listener.OnAuthListener;
import com.melsanor.melsanor_live_push.utils.JsonParser;
import com.melsanor.melsanor_live_push.utils.LiveNetEnv;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CreateRoomManager {
    /**
     * Bound to the main looper; every RoomCallback invocation is posted through it, so room
     * callbacks run on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private OkHttpClient mOkHttpClient;
    private OnAuthListener onAuthListener;

    public CreateRoomManager(String authToken, OnAuthListener onAuthListener){
        this.onAuthListener = onAuthListener;
        // The field has no initializer, so in a new instance this is always null and a client is
        // always created here. getRoom and createRoom need it to enqueue their calls.
        if(mOkHttpClient == null){
            mOkHttpClient = new OkHttpClient();
        }
        // Authentication starts as soon as the object is built. onAuthListener is assigned above
        // first so the forwarding callbacks can reach it.
        auth(authToken);
    }

    /**
     * Each call builds a new PortraitLiveAuthenticator and uses its two-argument authByToken, so
     * that overload's fixed user id and numeric arguments apply. Outcomes are relayed only when a
     * listener was given.
     */
    public void auth(String authToken){
        PortraitLiveAuthenticator authenticator = new PortraitLiveAuthenticator();
        authenticator.authByToken(authToken, new OnAuthListener() {
            @Override
            public void onAuthSuccess(String ws, String lt) {
                if(null != onAuthListener){
                    onAuthListener.onAuthSuccess(ws, lt);
                }
            }

            @Override
            public void onAuthFailed(String localizedMessage, Exception e, int code) {
                if(null !=onAuthListener){
                    onAuthListener.onAuthFailed(localizedMessage, e, code);
                }
            }
        });
    }

    public void getRoom(String roomKey, final RoomCallback callback){
        // The room key is wrapped in a CreateLiveBean and serialized to JSON as the POST body.
        String jsonContent = JsonParser.toJson(new CreateLiveBean(roomKey));
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonContent);
        Request request = new Request.Builder().url(LiveNetEnv.getLiveHost() + "/app_live/getcastingroom").post(body).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(null != callback){
                            callback.onFailure(e);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The HTTP status is not inspected; whatever body arrives is parsed. If reading it
                // throws IOException, roomResult stays null and onResponse still fires, so callers
                // must accept a null RoomResult.
                RoomResult roomResult = null;
                try {
                    String result = response.body().string();
                    roomResult = JsonParser.parseJsonObject(result, RoomResult.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Copied into a final local because roomResult is reassigned above, and the
                // anonymous Runnable can only capture effectively final variables.
                final RoomResult finalResult = roomResult;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(null != callback){
                            callback.onResponse(finalResult);
                        }
                    }
                });
            }
        });
    }

    public void createRoom(CreateLiveBean bean, final RoomCallback callback){
        String jsonContent = JsonParser.toJson(bean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonContent);

        Request request = new Request.Builder().url(LiveNetEnv.getLiveHost() + "/app_live/createroom")
                .tag(this)
                .post(body).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(null != callback){
                            callback.onFailure(e);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Same handling as getRoom: an IOException while reading the body leads to
                // onResponse(null) on the main thread.
                RoomResult roomResult = null;
                try {
                    String result = response.body().string();
                    roomResult = JsonParser.parseJsonObject(result, RoomResult.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final RoomResult finalResult = roomResult;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(null != callback){
                            callback.onResponse(finalResult);
                        }
                    }
                });
            }
        });
    }

    /**
     * Both methods are called on the main thread. onFailure receives OkHttp transport errors;
     * onResponse receives any response that arrived, with a RoomResult that may be null.
     */
    public interface RoomCallback{
        void onFailure(IOException e);
        void onResponse(RoomResult roomResult);
    }
}
