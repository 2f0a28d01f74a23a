/*
 * Subclasses implement onGetDataSuccess and may override onFailure. parseNetworkResponse runs
 * first, and then onResponse or onError picks one of the two.
 */
package com.tellelix.newsapp.http;

import com.google.gson.Gson;
import com.tellelix.newsapp.util.DebugUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 把服务器返回的 JSON 解析成子类泛型参数的类型（String 原样返回）。
 * 网络错误、非 2xx 响应、解析失败或空结果都交给 onFailure。
 */
public abstract class JsonCallback<T> extends Callback<T> {

    public abstract void onGetDataSuccess(T data);

    public void onFailure(String response) {
        DebugUtils.e("request failed: " + response);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T parseNetworkResponse(Response response, int id) throws Exception {
        // string() consumes the body, so it can be read only once.
        String body = response.body().string();
        // The type argument is read from the direct superclass, so the subclass must bind T to a
        // concrete type, as new JsonCallback<UploadMsg>() {} does.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        if (type == String.class) {
            return (T) body;
        }
        return new Gson().fromJson(body, type);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        onFailure(e.getMessage());
    }

    @Override
    public void onResponse(T response, int id) {
        // Gson returns null for an empty body, which ends up here as onFailure("null").
        if (response == null) {
            onFailure("null");
        } else {
            onGetDataSuccess(response);
        }
    }
}
