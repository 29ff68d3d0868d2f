package com.lordera.sjsjh.utils;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts JSON to the server and answers on the main thread.
 */
public class OkHttpUtils {
    private static final OkHttpUtils INSTANCE = new OkHttpUtils();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final OkHttpClient client = new OkHttpClient();
    /**
     * OkHttp runs its callbacks on background threads; posting through this handler lets callBack
     * touch views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static OkHttpUtils getInstance() {
        return INSTANCE;
    }

    public void postJson(String url, String json, final HttpCallBack callBack) {
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The exception message can be null, so onError may receive null.
                handler.post(() -> callBack.onError(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A read failure, or a body that isn't a JSON object, goes to onError instead.
                    JSONObject data = new JSONObject(response.body().string());
                    handler.post(() -> callBack.onSuccess(data));
                } catch (Exception e) {
                    handler.post(() -> callBack.onError(e.getMessage()));
                } finally {
                    // Closing in finally releases the response even when parsing throws.
                    response.close();
                }
            }
        });
    }

    public interface HttpCallBack {
        void onSuccess(JSONObject data);

        void onError(String meg);
    }
}
