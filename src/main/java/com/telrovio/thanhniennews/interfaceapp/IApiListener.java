package com.telrovio.thanhniennews.interfaceapp;

import android.util.SparseArray;

import org.json.JSONObject;

/**
 * Receives the reply of one APIHelper call on the UI thread: onSuccess for a 2xx JSON reply,
 * onSuccess400 for a 4xx reply, onError500 for a 5xx reply or no connection. obj and the keyed
 * tags let a caller keep values with the listener until the reply arrives.
 */
public abstract class IApiListener {

    private Object obj;
    private SparseArray<Object> mKeyedTags;

    public abstract void onSuccess(JSONObject jsonObject);

    public abstract void onSuccess400();

    public abstract void onError500();

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    /**
     * A listener for one request: its reply comes here with obj set just before, so each of
     * several requests sent before the first reply keeps its own obj.
     */
    public IApiListener withObj(final Object obj) {
        return new IApiListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                IApiListener.this.setObj(obj);
                IApiListener.this.onSuccess(jsonObject);
            }

            @Override
            public void onSuccess400() {
                IApiListener.this.onSuccess400();
            }

            @Override
            public void onError500() {
                IApiListener.this.onError500();
            }
        };
    }

    public Object getTag(int key) {
        if (mKeyedTags != null)
            return mKeyedTags.get(key);
        return null;
    }

    public void setTag(int key, Object tag) {
        if (mKeyedTags == null) {
            mKeyedTags = new SparseArray<Object>(2);
        }
        mKeyedTags.put(key, tag);
    }
}
