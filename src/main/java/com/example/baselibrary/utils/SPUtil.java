/*
 * Wraps the private SharedPreferences file text_scrolling. getData and setData pick the typed
 * getter or putter from the runtime class of the default or value, and getBean and setBean store
 * any object as Gson JSON text. Writes use apply, so later reads see them at once while the disk
 * write happens in the background.
 */
package com.example.baselibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * One SharedPreferences file; values come back typed as their default is.
 */
public class SPUtil {
    private static final String FILE_NAME = "text_scrolling";
    private static final Gson GSON = new Gson();
    private final SharedPreferences preferences;

    private SPUtil(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Builds a new wrapper on each call; all instances share the same preferences file.
     */
    public static SPUtil getInstance(Context context) {
        return new SPUtil(context);
    }

    public Object getData(String key, Object defaultValue) {
        if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return preferences.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return preferences.getFloat(key, (Float) defaultValue);
        }
        // A null or String default lands here; a default of any other type fails this cast with
        // ClassCastException.
        return preferences.getString(key, (String) defaultValue);
    }

    public void setData(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Other values, null included, are stored as their String.valueOf text.
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public <T> T getBean(String key, Class<T> type) {
        String json = preferences.getString(key, null);
        // An absent key gives null; a stored "[]" read as String[] gives an empty array.
        return json == null ? null : GSON.fromJson(json, type);
    }

    public void setBean(String key, Object bean) {
        preferences.edit().putString(key, GSON.toJson(bean)).apply();
    }

    public void clear(String key) {
        preferences.edit().remove(key).apply();
    }
}
