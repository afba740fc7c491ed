package com.example.baselibrary.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;
import java.util.List;

/**
 * The saved messages, newest first, kept as JSON under "sp_key_history_list".
 */
public class HistoryListDataUtils {
    private static final String KEY = "sp_key_history_list";

    public static List<String> getHistoryListData(Context context) {
        String json = (String) SPUtil.getInstance(context).getData(KEY, "");
        List<String> list = json.isEmpty() ? null
                : new Gson().<LinkedList<String>>fromJson(json, new TypeToken<LinkedList<String>>() { }.getType());
        return list == null || list.isEmpty() ? null : list;
    }

    public static void saveHistoryListData(Context context, List<String> list, String msg) {
        if (list == null) {
            list = new LinkedList<>();
        }
        list.remove(msg);
        list.add(0, msg);
        SPUtil.getInstance(context).setData(KEY, new Gson().toJson(list));
    }
}
