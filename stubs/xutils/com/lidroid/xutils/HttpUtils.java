/*
 * Stand-in for xUtils 2's HttpUtils (see ViewUtils), on the served OkHttp 3: requests run in the
 * background, may be sent from any thread, and report on the main thread.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUtils {
    private static final OkHttpClient BASE_CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private int timeout = 15000;

    public HttpUtils configTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    /** xUtils caches GET responses; this stand-in caches none, which a size of 0 asks for. */
    public HttpUtils configHttpCacheSize(int size) {
        return this;
    }

    private OkHttpClient client() {
        return BASE_CLIENT.newBuilder().connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS).build();
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        return send(method, url, null, callBack);
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params, final RequestCallBack<T> callBack) {
        Request.Builder request = new Request.Builder().url(url);
        if (method == HttpRequest.HttpMethod.POST) {
            // Multipart uploads report no onLoading progress in this stub, unlike xUtils 2, which
            // reports upload progress with isUploading set to true.
            request.post(body(params));
        }
        Call call = client().newCall(request.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callBack, new HttpException(e), e.getMessage());
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (!response.isSuccessful()) {
                        fail(callBack, new HttpException(response.code(), response.message()), response.message());
                        return;
                    }
                    final ResponseInfo<T> info = new ResponseInfo<>(response.code(), (T) response.body().string());
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(info);
                        }
                    });
                } finally {
                    response.close();
                }
            }
        });
        return new HttpHandler<>(call);
    }

    private static RequestBody body(RequestParams params) {
        if (params == null || params.getBodyParams().isEmpty()) {
            return RequestBody.create(null, new byte[0]);
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> e : params.getBodyParams().entrySet()) {
            if (e.getValue() instanceof File) {
                File file = (File) e.getValue();
                body.addFormDataPart(e.getKey(), file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
            } else {
                body.addFormDataPart(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return body.build();
    }

    private static void fail(final RequestCallBack<?> callBack, final HttpException error, final String msg) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }

    /** Streams url into target, reporting progress, then the file. */
    public HttpHandler<File> download(String url, final String target, final RequestCallBack<File> callBack) {
        Call call = client().newCall(new Request.Builder().url(url).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callBack, new HttpException(e), e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        fail(callBack, new HttpException(response.code(), response.message()), response.message());
                        return;
                    }
                    final File file = new File(target);
                    file.getParentFile().mkdirs();
                    final long total = response.body().contentLength();
                    long current = 0;
                    byte[] buf = new byte[4096];
                    try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                            current += n;
                            final long done = current;
                            // Progress is posted after every read of up to 4096 bytes with no
                            // throttling, whereas xUtils 2 limits onLoading calls to the
                            // callback's rate.
                            MAIN.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onLoading(total, done, false);
                                }
                            });
                        }
                    }
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            // The status is fixed at 200 in this stub, whatever 2xx code the
                            // server sent, while xUtils 2 passes the response's own status code.
                            callBack.onSuccess(new ResponseInfo<>(200, file));
                        }
                    });
                } catch (IOException e) {
                    fail(callBack, new HttpException(e), e.getMessage());
                } finally {
                    response.close();
                }
            }
        });
        return new HttpHandler<>(call);
    }
}
