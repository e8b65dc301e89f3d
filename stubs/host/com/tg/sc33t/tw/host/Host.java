// The script side of the host (a stand-in for the game's scripts and the player): it starts the
// stand-in servers, creates JMYBTActivity under Robolectric as Android would, and acts on script
// lines. It prints what the native side shows: "eval>" (by the engine stand-in), "toast>",
// "dialog>", "activity>", "server>" (by the server stand-in).
package com.tg.sc33t.tw.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.braveren.jmybt.game37.JMYBTActivity;
import com.braveren.jmybt.game37.download.BackgroundDownloadBridge;
import com.braveren.jmybt.game37.sdk.SdkBridge;
import com.alibaba.fastjson.JSON;
import com.cyrelia.platform37.Platform;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class Host {
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final Set<Dialog> seenDialogs = new HashSet<>();
    /** Starts for a result, which the application's list of started activities holds once more. */
    private final Set<Intent> startedForResult = new HashSet<>();
    private int seenToasts;
    private int seenNotifications;
    private ActivityController<JMYBTActivity> main;
    private ShadowActivity.IntentForResult pendingResult;
    private Activity pendingResultActivity;
    private ShadowActivity.PermissionsRequest lastAsked;

    /** Starts the stand-in servers and the game's activity. */
    public Host start() {
        SdkServer.get().start();
        FileServer.get().start();
        launch();
        return this;
    }

    public void stop() {
        SdkServer.get().stop();
        FileServer.get().stop();
    }

    private void launch() {
        main = Robolectric.buildActivity(JMYBTActivity.class).setup();
        activities.add(main);
        settle(800);
    }

    public Activity top() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return main.get();
    }

    /** Runs one script line; returns false for an unknown command. */
    public boolean exec(String line) throws Exception {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) {
            return true;
        }
        String[] parts = line.split("\\s+", 2);
        String cmd = parts[0];
        String rest = parts.length > 1 ? parts[1] : "";
        switch (cmd) {
            case "call":
                SdkBridge.call(rest);
                break;
            case "dl":
                dl(rest.split("\\s+"));
                break;
            case "js":
                js(rest.split("\\s+", 2));
                break;
            case "link":
                // the player follows a link in the page: the page goes there and keeps where it was in its history
                WebView page = webView();
                if (page.copyBackForwardList().getSize() == 0) {
                    shadowOf(page).pushEntryToHistory(page.getUrl());
                }
                page.loadUrl(rest);
                shadowOf(page).pushEntryToHistory(rest);
                break;
            case "platform":
                platform(rest.split("\\s+", 2));
                break;
            case "screen":
                screen();
                return true;
            case "click":
                View v = find(rest);
                // a text or icon inside a clickable row: the click goes to the row, as a tap would
                while (v != null && !v.isClickable() && v.getParent() instanceof View) {
                    v = (View) v.getParent();
                }
                if (v == null) {
                    System.out.println("host> no view " + rest);
                } else {
                    // performClick reaches only the click listener, with no touch events, whereas
                    // a tap on a device also sends touch events through the view and its parents.
                    v.performClick();
                }
                break;
            case "type":
                String[] t = rest.split("\\s+", 2);
                View e = find(t[0]);
                // The whole text is replaced by one setText call, with no key or input-method
                // events, unlike typing on a device.
                if (e instanceof TextView) {
                    ((TextView) e).setText(t.length > 1 ? t[1] : "");
                } else {
                    System.out.println("host> no text field " + t[0]);
                }
                break;
            case "back":
                back();
                break;
            case "wait":
                settle(Long.parseLong(rest));
                return true;
            case "net":
                net(rest);
                break;
            case "install":
                // The package is recorded with its name only, with no application info, activities
                // or version, all of which an app installed on a device has.
                PackageInfo info = new PackageInfo();
                info.packageName = rest;
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
                break;
            case "result":
                result(rest);
                break;
            case "permit":
                ShadowActivity.PermissionsRequest asked = shadowOf(top()).getLastRequestedPermission();
                if (asked == null) {
                    System.out.println("host> no permission was asked for");
                    return true;
                }
                int[] grants = new int[asked.requestedPermissions.length];
                // Every requested permission gets the same answer, all granted for yes and all
                // denied for anything else, whereas Android's prompt lets the user answer each
                // permission on its own.
                Arrays.fill(grants, "yes".equals(rest) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                if ("yes".equals(rest)) {
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
                }
                // the answer comes back as the result of the request's intent, as Android delivers it
                Intent answer = top().getPackageManager().buildRequestPermissionsIntent(asked.requestedPermissions)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, grants);
                shadowOf(top()).receiveResult(answer, Activity.RESULT_OK, answer);
                break;
            case "log":
                ShadowLog.stream = "on".equals(rest) ? System.out : null;
                return true;
            case "version":
                String[] ver = rest.split("\\s+");
                PackageInfo own = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                        .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
                own.versionName = ver[0];
                own.versionCode = Integer.parseInt(ver[1]);
                break;
            case "file":
                String[] f = rest.split("\\s+");
                FileServer.get().put(f[0], Integer.parseInt(f[1]) * 1024);
                break;
            case "server":
                String[] s = rest.split("\\s+", 4);
                if ("fail".equals(s[0])) {
                    SdkServer.get().fail(s[1], Integer.parseInt(s[2]), s.length > 3 ? s[3] : "error");
                } else if ("set".equals(s[0])) {
                    SdkServer.get().set(s[1], rest.split("\\s+", 3)[2]);
                } else {
                    SdkServer.get().fail(s[1], 0, null);
                }
                break;
            case "config":
                InitApi.merge(new JSONObject(rest));
                break;
            case "pause":
                main.pause();
                break;
            case "resume":
                main.resume();
                break;
            case "stop":
                main.pause().stop();
                break;
            case "start":
                main.restart().resume();
                break;
            case "restart":
                main.pause().stop().restart().resume();
                break;
            case "destroy":
                main.pause().stop().destroy();
                break;
            case "relaunch":
                for (ActivityController<? extends Activity> c : activities) {
                    if (!c.get().isDestroyed()) {
                        c.pause().stop().destroy();
                    }
                }
                activities.clear();
                launch();
                break;
            default:
                System.out.println("host> unknown command: " + line);
                return false;
        }
        settle(800);
        return true;
    }

    /** Runs the main looper along with real time until nothing has happened for quietMs. */
    public void settle(long quietMs) {
        Looper looper = Looper.getMainLooper();
        long last = System.nanoTime();
        long quietSince = last;
        while (true) {
            long now = System.nanoTime();
            boolean busy = !shadowOf(looper).isIdle();
            // The looper's clock moves only as this loop idles it, by the real milliseconds since
            // the last round and at least 1 per round, whereas a device's main looper runs on its
            // own.
            shadowOf(looper).idleFor(Math.max(1, (now - last) / 1_000_000), TimeUnit.MILLISECONDS);
            last = now;
            if (report()) {
                busy = true;
            }
            if (busy) {
                quietSince = now;
            }
            if ((now - quietSince) / 1_000_000 > quietMs) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
                return;
            }
        }
    }

    /** Prints new toasts, dialogs and notifications, and starts activities the app asked for. */
    private boolean report() {
        boolean any = false;
        Application app = RuntimeEnvironment.getApplication();
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; seenToasts < toasts.size(); seenToasts++) {
            System.out.println("toast> " + toastText(toasts.get(seenToasts)));
            any = true;
        }
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && seenDialogs.add(d)) {
                System.out.println("dialog> " + d.getClass().getSimpleName() + " " + texts(d.getWindow().getDecorView()));
                any = true;
            }
        }
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        int n = shadowOf(nm).getAllNotifications().size();
        for (; seenNotifications < n; seenNotifications++) {
            Notification notification = shadowOf(nm).getAllNotifications().get(seenNotifications);
            System.out.println("notification> " + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + " | "
                    + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
            any = true;
        }
        for (int i = 0; i < activities.size(); i++) {
            Activity a = activities.get(i).get();
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(a).getNextStartedActivityForResult()) != null) {
                any = true;
                startedForResult.add(next.intent);
                startActivity(a, next);
            }
        }
        ShadowActivity.PermissionsRequest asked = shadowOf(top()).getLastRequestedPermission();
        if (asked != null && asked != lastAsked) {
            lastAsked = asked;
            System.out.println("permission> " + asked.requestCode + " " + Arrays.toString(asked.requestedPermissions));
            any = true;
        }
        Intent fromApp;
        while ((fromApp = shadowOf(app).getNextStartedActivity()) != null) {
            if (startedForResult.remove(fromApp)) {
                continue;
            }
            any = true;
            startActivity(null, new ShadowActivity.IntentForResult(fromApp, -1, null));
        }
        for (ActivityController<? extends Activity> c : new ArrayList<>(activities)) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                System.out.println("activity> finished " + c.get().getClass().getSimpleName());
                c.pause().stop().destroy();
                activities.remove(c);
                any = true;
            }
        }
        return any;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void startActivity(Activity from, ShadowActivity.IntentForResult r) {
        Intent intent = r.intent;
        System.out.println("activity> " + intent + (intent.getExtras() != null ? " " + intent.getExtras() : ""));
        if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            try {
                Class<? extends Activity> cls = (Class) Class.forName(intent.getComponent().getClassName());
                activities.add(Robolectric.buildActivity(cls, intent).setup());
                return;
            } catch (ClassNotFoundException ignored) {
                // falls through: kept as an outside activity
            }
        }
        // An intent for another package, or for a class that cannot be loaded, starts nothing here
        // and is only kept for a later result line, where Android would launch the app that
        // handles it. A start that came without a requesting activity keeps from as null, so
        // result later finds no activity waiting.
        pendingResult = r;
        pendingResultActivity = from;
    }

    private void result(String code) {
        if (pendingResult == null || pendingResultActivity == null) {
            System.out.println("host> no activity waits for a result");
            return;
        }
        // Any word but ok gives RESULT_CANCELED, and the data is an empty Intent, whereas on
        // Android the started activity sets both its result code and its data.
        int resultCode = "ok".equals(code) ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        shadowOf(pendingResultActivity).receiveResult(pendingResult.intent, resultCode, new Intent());
        pendingResult = null;
    }

    private static String toastText(Toast toast) {
        try {
            Field f = ShadowToast.class.getDeclaredField("text");
            f.setAccessible(true);
            Object text = f.get(Shadow.extract(toast));
            if (text != null) {
                return text.toString();
            }
        } catch (ReflectiveOperationException ignored) {
            // falls back to the toast's own view
        }
        return toast.getView() == null ? "" : texts(toast.getView());
    }

    private static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        walk(root, v -> {
            if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
                sb.append(sb.length() == 0 ? "" : " | ").append(((TextView) v).getText());
            }
        });
        return sb.toString();
    }

    private interface Visitor {
        void visit(View v);
    }

    private static void walk(View v, Visitor visitor) {
        visitor.visit(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                walk(g.getChildAt(i), visitor);
            }
        }
    }

    /** The root view of the window on top: the last dialog still showing, else the top activity. */
    public View topWindow() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i).getWindow().getDecorView();
            }
        }
        return top().getWindow().getDecorView();
    }

    private void screen() {
        walk(topWindow(), v -> {
            if (!v.isShown()) {
                return;
            }
            String id = idName(v);
            String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
            if (id == null && text.isEmpty()) {
                return;
            }
            System.out.println("screen> " + (id == null ? "-" : id) + " " + v.getClass().getSimpleName()
                    + (text.isEmpty() ? "" : " '" + text + "'") + (v.isEnabled() ? "" : " disabled")
                    + (v.isSelected() ? " selected" : ""));
        });
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID || v.getId() >>> 24 != 0x7f) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }

    /** A visible view in the top window by id name, else by its text. */
    public View find(String key) {
        View[] found = new View[2];
        walk(topWindow(), v -> {
            if (!v.isShown()) {
                return;
            }
            if (found[0] == null && key.equals(idName(v))) {
                found[0] = v;
            }
            if (found[1] == null && v instanceof TextView && key.equals(((TextView) v).getText().toString())) {
                found[1] = v;
            }
        });
        return found[0] != null ? found[0] : found[1];
    }

    private void back() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                dialogs.get(i).onBackPressed();
                return;
            }
        }
        top().onBackPressed();
    }

    private void net(String type) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo info = "none".equals(type) ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED,
                "wifi".equals(type) ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE,
                0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
        // The broadcast carries no extras, while Android's CONNECTIVITY_ACTION broadcast carries
        // extras such as EXTRA_NO_CONNECTIVITY when the connection is lost.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static void dl(String[] args) throws Exception {
        String name = args[0].startsWith("backgroundDownload") ? args[0] : "backgroundDownload" + args[0];
        for (Method m : BackgroundDownloadBridge.class.getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length - 1) {
                Object[] values = new Object[args.length - 1];
                Class<?>[] types = m.getParameterTypes();
                for (int i = 0; i < values.length; i++) {
                    values[i] = convert(types[i], args[i + 1]);
                }
                Object r = m.invoke(null, values);
                System.out.println("dl> " + name + (m.getReturnType() == void.class ? "" : " = " + r));
                return;
            }
        }
        System.out.println("host> no BackgroundDownloadBridge." + name + " with " + (args.length - 1) + " args");
    }

    /** The web view in the top window, or null. */
    private WebView webView() {
        WebView[] web = new WebView[1];
        walk(topWindow(), v -> web[0] = web[0] == null && v instanceof WebView ? (WebView) v : web[0]);
        return web[0];
    }

    /** Calls a method of a JS object on the top window's web view, as the page's script would. */
    private void js(String[] args) throws Exception {
        WebView web = webView();
        Map<String, Object> objects = web == null ? Map.of() : ReflectionHelpers.getField(shadowOf(web), "javascriptInterfaces");
        for (Object o : objects.values()) {
            for (Method m : o.getClass().getMethods()) {
                if (m.getName().equals(args[0]) && m.isAnnotationPresent(JavascriptInterface.class)) {
                    String[] values = m.getParameterCount() == 0 ? new String[0] : args[1].split("\\s+", m.getParameterCount());
                    Object[] params = new Object[values.length];
                    for (int i = 0; i < values.length; i++) {
                        params[i] = convert(m.getParameterTypes()[i], values[i]);
                    }
                    m.invoke(o, params);
                    return;
                }
            }
        }
        System.out.println("host> no JS method " + args[0] + " on the top window's web view");
    }

    /** Calls a Platform method as the game's Java side would; callbacks print what they get. */
    private void platform(String[] args) throws Exception {
        String[] values = args.length > 1 ? args[1].split("\\s+") : new String[0];
        for (Method m : Platform.class.getMethods()) {
            Class<?>[] types = m.getParameterTypes();
            int strings = 0;
            for (Class<?> t : types) {
                if (t != Activity.class && !Callbacks.isCallback(t)) {
                    strings++;
                }
            }
            if (!m.getName().equals(args[0]) || strings != values.length) {
                continue;
            }
            Object[] params = new Object[types.length];
            int j = 0;
            for (int i = 0; i < types.length; i++) {
                if (types[i] == Activity.class) {
                    params[i] = top();
                } else if (Callbacks.isCallback(types[i])) {
                    params[i] = Callbacks.printing(types[i], m.getName());
                } else {
                    params[i] = convert(types[i], values[j++]);
                }
            }
            Object r = m.invoke(Platform.getInstance(), params);
            System.out.println("platform> " + m.getName() + (m.getReturnType() == void.class ? "" : " = " + r));
            return;
        }
        System.out.println("host> no Platform." + args[0] + " with " + values.length + " values");
    }

    static Object convert(Class<?> type, String value) throws Exception {
        if (type == int.class || type == Integer.class) {
            return Integer.parseInt(value);
        } else if (type == long.class) {
            return Long.parseLong(value);
        } else if (type == boolean.class) {
            return Boolean.parseBoolean(value);
        } else if (type == float.class) {
            return Float.parseFloat(value);
        } else if (type == Locale.class) {
            return Locale.forLanguageTag(value);
        } else if (type == Map.class) {
            return JSON.parseObject(value);
        } else if (type == String.class) {
            return "null".equals(value) ? null : "\"\"".equals(value) ? "" : value;
        } else if (type.isEnum()) {
            for (Object c : type.getEnumConstants()) {
                if (c.toString().equals(value)) {
                    return c;
                }
            }
        }
        return JSON.parseObject(value, type);
    }

    /** The cxt of the newest reply the scripts got for cmd, or null. */
    public static com.alibaba.fastjson.JSONObject reply(String cmd) {
        List<String> evaluated = Cocos2dxJavascriptJavaBridge.EVALUATED;
        for (int i = evaluated.size() - 1; i >= 0; i--) {
            String s = evaluated.get(i);
            com.alibaba.fastjson.JSONObject o = JSON.parseObject(s.substring(s.indexOf('`') + 1, s.lastIndexOf('`')));
            if (cmd.equals(o.getString("cmd"))) {
                return o.getJSONObject("cxt");
            }
        }
        return null;
    }

    /** Runs script lines from a reader until its end. */
    public void run(BufferedReader in) throws Exception {
        String line;
        while ((line = in.readLine()) != null) {
            System.out.println("> " + line);
            exec(line);
        }
    }
}
