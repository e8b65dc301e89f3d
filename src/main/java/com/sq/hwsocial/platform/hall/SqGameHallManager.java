/*
 * Singleton wrapper around NNGLink. init reads SqGameHallBean and initializes the module only when
 * it is enabled, then sets mInit. Each show method goes through check, which needs an earlier
 * successful init and a non-null Activity, and otherwise logs an error and opens nothing. So init
 * must run before showHome, showBanner or showBoard.
 */
package com.sq.hwsocial.platform.hall;

import android.app.Activity;

import com.cyrelia.common.data.bean.SqGameHallBean;
import com.navercorp.nng.android.sdk.NNGLink;
import com.sq.sdk.tool.util.SqLogUtil;

/**
 * Naver 游戏大厅: 激活配置 naver_game_config 打开时初始化, 之后才能打开大厅页面
 */
public class SqGameHallManager {
    private static final String TAG = "【GameHall】";

    /**
     * Created eagerly, so all callers share one mInit state.
     */
    private static final SqGameHallManager sInstance = new SqGameHallManager();

    /**
     * Set once init succeeds; nothing here resets it.
     */
    private boolean mInit;

    public static SqGameHallManager getInstance() {
        return sInstance;
    }

    public void init(Activity activity) {
        SqGameHallBean bean = SqGameHallBean.getInstance();
        if (!bean.isEnable()) {
            SqLogUtil.d(TAG + "未开启游戏大厅");
            return;
        }
        // Lounge id, client id and secret all come from the activation config bean.
        NNGLink.initModule(activity, bean.getLoungeId(), bean.getClientId(), bean.getClientSecret());
        mInit = true;
    }

    private boolean check(Activity activity) {
        if (!mInit || activity == null) {
            SqLogUtil.e(TAG + "游戏大厅未初始化");
            return false;
        }
        return true;
    }

    public void showHome(Activity activity) {
        if (check(activity)) {
            NNGLink.startHome(activity);
        }
    }

    public void showBanner(Activity activity) {
        if (check(activity)) {
            NNGLink.startBanner(activity);
        }
    }

    public void showBoard(Activity activity, int type) {
        if (check(activity)) {
            // type is passed to NNGLink unchanged.
            NNGLink.startBoard(activity, type);
        }
    }
}
