// Stand-in for the Naver game hall (lounge) SDK: it keeps the module settings and each page asked
// for, and prints them ("gamehall> ...") instead of opening the lounge.
package com.navercorp.nng.android.sdk;

import android.app.Activity;
import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NNGLink {
    /** Every call, e.g. "init lounge=..", "home", "banner", "board 3". */
    public static final List<String> calls = new CopyOnWriteArrayList<>();

    private static String sLoungeId;

    private static void record(String call) {
        calls.add(call);
        System.out.println("gamehall> " + call);
    }

    public static void initModule(Context context, String loungeId, String clientId, String clientSecret) {
        sLoungeId = loungeId;
        record("init lounge=" + loungeId + " client=" + clientId);
    }

    public static void startHome(Activity activity) {
        record("home lounge=" + sLoungeId);
    }

    public static void startBanner(Activity activity) {
        record("banner lounge=" + sLoungeId);
    }

    public static void startBoard(Activity activity, int boardId) {
        record("board " + boardId + " lounge=" + sLoungeId);
    }
}
