// Stand-in for com.zhy:okhttputils 2.0.x (Callback): turns the okhttp answer into T (off the main thread),
// then gets onResponse or onError on the main thread.
package com.zhy.http.okhttp.callback;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

public abstract class Callback<T> {
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(T response);
}
