/*
 * Stores the message history as a JSON string array via SPUtil; saving moves or adds the message
 * to the front of the list last read and writes the whole list back.
 */
package com.example.baselibrary.utils;

import android.content.Context;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * The saved messages, newest first, kept as JSON under "sp_key_history_list".
 */
public class HistoryListDataUtils {
    private static final String KEY = "sp_key_history_list";

    public static List<String> getHistoryListData(Context context) {
        String[] saved = SPUtil.getInstance(context).getBean(KEY, String[].class);
        // An absent or empty array gives null, never an empty list.
        return saved == null || saved.length == 0 ? null : new LinkedList<>(Arrays.asList(saved));
    }

    public static void saveHistoryListData(Context context, List<String> list, String msg) {
        if (list == null) {
            list = new LinkedList<>();
        }
        // A repeat moves instead of duplicating: saving a into [b, a] gives [a, b], and the passed
        // list is changed in place.
        list.remove(msg);
        list.add(0, msg);
        SPUtil.getInstance(context).setBean(KEY, list);
    }
}
