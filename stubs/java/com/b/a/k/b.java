// Stand-in for OkGo's GetRequest (obfuscated b): the GET runs on OkHttp, answers come on the main thread; with the system property running.outside (a base URL) the request goes there, path and query kept.
package com.b.a.k;

import android.os.Handler;
import android.os.Looper;

import com.b.a.c.e;
import com.b.a.j.f;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class b {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final String url;

    public b(String url) {
        this.url = url;
    }

    public b tag(Object tag) {
        return this;
    }

    public void execute(e callback) {
        HttpUrl target = HttpUrl.get(url);
        String outside = System.getProperty("running.outside");
        if (outside != null) {
            HttpUrl base = HttpUrl.get(outside);
            // uri() escapes what the stand-in server's java.net.URI refuses, such as { and }.
            target = HttpUrl.get(target.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build().uri().toString());
        }
        Handler main = new Handler(Looper.getMainLooper());
        CLIENT.newCall(new Request.Builder().url(target).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException ex) {
                main.post(() -> callback.b(new f<>(null)));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                f<String> answer = new f<>(response.body().string());
                main.post(() -> {
                    if (response.isSuccessful()) callback.a(answer);
                    else callback.b(answer);
                });
            }
        });
    }
}
