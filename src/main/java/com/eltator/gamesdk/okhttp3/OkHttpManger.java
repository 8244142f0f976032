/*
 * Sends SDK HTTP requests asynchronously through one shared OkHttp client and delivers every
 * outcome on the main thread. execute can show a loading dialog, then builds the OkHttp request
 * with buildRequest, which first passes the URL through resolve, and enqueues it. Each result is
 * posted to a main-looper Handler that cancels the dialog and calls the callback. A bad URL, an
 * I/O error or a non-2xx status goes through answerFailure; on success onSucceed receives the raw
 * body text.
 */
package com.eltator.gamesdk.okhttp3;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.eltator.gamesdk.net.http.CommomCallBack;
import com.eltator.gamesdk.net.http.TwHttpRequest;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.widget.TwLoadingDialog;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 网络请求执行：OkHttp 发送，结果回到主线程。
 * 设置了系统属性 eltator.server 时，所有请求改发到该地址（保留路径与参数）。
 */
public class OkHttpManger {
    public static final String GetMethod = "GET";
    public static final String PostMethod = "POST";
    /**
     * Failure code for URL and transport errors, kept apart from real HTTP status codes such as
     * 404 or 500.
     */
    private static final int ERROR_NET = -100;

    private static OkHttpManger mInstance;
    /**
     * One client serves every call, with a 15 s connect timeout and 20 s read and write timeouts.
     */
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .build();

    /**
     * Lazily creates the single instance under the class lock.
     */
    public static synchronized OkHttpManger getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpManger();
        }
        return mInstance;
    }

    /**
     * 系统属性 eltator.server 已设置时，把 url 的协议、主机和端口换成该地址
     */
    public static String resolve(String url) {
        // When the property is unset or empty, or the url does not parse, the url is returned
        // unchanged.
        String server = System.getProperty("eltator.server");
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (TextUtils.isEmpty(server) || httpUrl == null) {
            return url;
        }
        // One trailing slash is removed so the path's leading slash does not double. For example,
        // a server value ending in "/" with a url whose path is /v1/login and whose query is a=1
        // gives server + "/v1/login?a=1". Any path inside the server value stays as a prefix, and
        // the url's fragment is dropped.
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        String query = httpUrl.encodedQuery();
        return server + httpUrl.encodedPath() + (query == null ? "" : "?" + query);
    }

    /**
     * Can be called from any thread, because everything that touches the UI or the callback runs
     * on the main looper.
     */
    public void execute(final TwHttpRequest request, final CommomCallBack callBack) {
        final String url = request.getUrl();
        final Handler handler = new Handler(Looper.getMainLooper());
        final Activity activity = request.getmActivity();
        // The same flag later decides whether to cancel, so the dialog is cancelled only if it was
        // shown.
        final boolean showDialog = request.isShowprogressDia() && activity != null;
        if (showDialog) {
            // Both the show and the later cancel go to the same main-thread queue, so the cancel
            // can never run before the show.
            runOnMain(handler, new Runnable() {
                @Override
                public void run() {
                    TwLoadingDialog.showDialogForLoading(activity, TextUtils.isEmpty(request.getDiaMsg()) ? "加载中..." : request.getDiaMsg(), false);
                }
            });
        }
        Request httpRequest;
        try {
            // An unparsable or null URL throws inside buildRequest. It is reported as ERROR_NET
            // without ever reaching the network.
            httpRequest = buildRequest(request);
        } catch (Exception e) {
            answerFailure(handler, showDialog, callBack, ERROR_NET, "请求地址错误:" + url);
            return;
        }
        mClient.newCall(httpRequest).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("request fail: " + url + " " + e);
                answerFailure(handler, showDialog, callBack, ERROR_NET, "网络连接异常，请检查网络后重试");
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The try-with-resources closes the body on every path, including the non-2xx
                // return.
                try (ResponseBody body = response.body()) {
                    // The body is read here on OkHttp's worker thread, before the try closes it,
                    // so the posted runnable carries only the string.
                    final String json = body == null ? "" : body.string();
                    if (!response.isSuccessful()) {
                        // The HTTP status becomes the failure code, so a 500 reply calls
                        // onFailure(500, "服务器异常(500)").
                        answerFailure(handler, showDialog, callBack, response.code(), "服务器异常(" + response.code() + ")");
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (showDialog) {
                                TwLoadingDialog.cancelDialogForLoading();
                            }
                            callBack.onSucceed(json, url, request);
                        }
                    });
                } catch (IOException e) {
                    answerFailure(handler, showDialog, callBack, ERROR_NET, "网络连接异常，请检查网络后重试");
                }
            }
        });
    }

    /**
     * Any method other than "GET" is sent as a form-encoded POST. Null header, query and form
     * values are sent as empty strings.
     */
    private Request buildRequest(TwHttpRequest request) {
        Request.Builder builder = new Request.Builder();
        Map<String, String> headers = request.getHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        Map<String, String> params = request.params;
        String url = resolve(request.getUrl());
        if (GetMethod.equals(request.getMethod())) {
            // Params are appended to any query already in the URL, so on GET they are added, not
            // replaced.
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    urlBuilder.addQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
            }
            return builder.url(urlBuilder.build()).get().build();
        }
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return builder.url(url).post(form.build()).build();
    }

    /**
     * Calls onFailure and then onFailShowOnUi, both on the main thread, after the dialog is
     * cancelled.
     */
    private void answerFailure(Handler handler, final boolean showDialog, final CommomCallBack callBack, final int code, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (showDialog) {
                    TwLoadingDialog.cancelDialogForLoading();
                }
                callBack.onFailure(code, msg);
                callBack.onFailShowOnUi(code, msg);
            }
        });
    }

    /**
     * Runs the task at once when already on the main thread, so the dialog appears before execute
     * returns; otherwise the task is posted.
     */
    private void runOnMain(Handler handler, Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
