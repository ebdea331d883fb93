// Stand-in for OkGo 3's request base: a URL to fetch with the shared OkHttp client.
package com.lzy.okgo.request.base;

public abstract class Request<T, R extends Request> {
    protected String url;

    public Request(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public okhttp3.Request toOkHttpRequest() {
        return new okhttp3.Request.Builder().url(url).get().build();
    }
}
