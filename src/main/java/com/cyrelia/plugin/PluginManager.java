/*
 * Lazily loads a fixed list of class names by reflection on first use and keeps one instance of
 * each class carrying @Plugin. getPlugins serves those instances filtered by type. The list is
 * built in the synchronized plugins(), so concurrent first calls create it only once. A missing
 * class is logged at debug and skipped; any other load or construction failure is logged with the
 * error and also skipped.
 */
package com.cyrelia.plugin;

import android.app.Activity;

import com.cyrelia.plugin.core.Plugin;
import com.sq.sdk.tool.util.SqLogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 插件管理: 按已知类名加载带 @Plugin 注解的插件类(不在包里的跳过), 每个类一个实例
 */
public class PluginManager {

    private static final String TAG = "【Plugin】";

    /**
     * 已知的插件类
     */
    private static final String[] PLUGIN_CLASSES = {
            "com.cyrelia.media.ad.google.GoogleAdMob",
    };

    private static volatile PluginManager sInstance;

    private List<Object> mPlugins;

    private PluginManager() {
    }

    public static PluginManager getInstance() {
        if (sInstance == null) {
            synchronized (PluginManager.class) {
                if (sInstance == null) {
                    sInstance = new PluginManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 实现了 type 的插件, 按 PLUGIN_CLASSES 的顺序
     */
    public <T> List<T> getPlugins(Class<T> type) {
        List<T> result = new ArrayList<>();
        for (Object plugin : plugins()) {
            // A plugin implementing several requested types appears in each matching query, as the
            // same instance.
            if (type.isInstance(plugin)) {
                result.add(type.cast(plugin));
            }
        }
        return result;
    }

    public void onInit(Activity activity) {
        for (Object plugin : plugins()) {
            // Never null here, because plugins() only adds classes that carry the annotation.
            Plugin p = plugin.getClass().getAnnotation(Plugin.class);
            SqLogUtil.i(TAG + "插件: " + p.key() + "(" + p.desc() + ") " + plugin.getClass().getName());
        }
    }

    public void onInitSuccess() {
        SqLogUtil.d(TAG + "激活成功, 插件数: " + plugins().size());
    }

    private synchronized List<Object> plugins() {
        if (mPlugins == null) {
            mPlugins = new ArrayList<>();
            for (String name : PLUGIN_CLASSES) {
                try {
                    Class<?> clazz = Class.forName(name);
                    if (clazz.isAnnotationPresent(Plugin.class)) {
                        // Needs a no-argument constructor; without one, the exception is caught by
                        // the Throwable branch and the plugin is skipped.
                        mPlugins.add(clazz.getDeclaredConstructor().newInstance());
                    } else {
                        SqLogUtil.w(TAG + name + "没有@Plugin注解, 跳过");
                    }
                } catch (ClassNotFoundException e) {
                    SqLogUtil.d(TAG + "没有插件 " + name);
                } catch (Throwable e) {
                    SqLogUtil.e(TAG + "加载插件失败 " + name, e);
                }
            }
        }
        // Returns the cached list, which is empty if nothing loaded but never null once built.
        return mPlugins;
    }
}
