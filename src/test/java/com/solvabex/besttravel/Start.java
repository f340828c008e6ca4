package com.solvabex.besttravel;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.ChatServer;
import com.solvabex.besttravel.db.DBHelper;
import com.tencent.android.tpush.XGPushServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.lang.reflect.Constructor;
import java.time.Duration;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric (README, "start"): starts the backend stand-in, launches the launcher
 * activity (or the activity named by start.activity, with start.extras "k=v;k=int:1;k=bool:true;k=new:Class:arg:arg"), runs
 * start.steps ("click:view_id;type:view_id=text;item:list_id=pos;open:Activity k=v,k=v;press:view_id;release:view_id;back")
 * and prints what the screen shows after each step.
 * "cell:list_id=pos[/child_id]" clicks the row, scrolled into view (or a view in it); "image:folder/name.jpg" puts an
 * image into the device's MediaStore (MediaImages); "follow" goes into the screen the last step started (an implicit
 * Intent resolved by the intent filters). A screen that finishes hands its result to the one below it (when that one
 * asked for it), and a clear-top start of a screen below brings that one back with the new Intent; that one resumes.
 * "home" sends the app to the background; "chat:from>to=text" and "push:title|content|custom|notify id" are the chat
 * and push stand-ins' server sides; "tap:notify id" taps a notification.
 * So are "kick:user=code", "push:off", "push:on", "broadcast:action data"; "db:table col=v,col=v" writes a row as the
 * editors do. Extras "k=json:Class:file" / "k=jsonlist:Class:file" are gson beans. README lists what each step prints.
 * Not a test: surefire runs it only when named (-Dtest=Start).
 */
@Config(application = Start.App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // images decode as on a device (BitmapFactory reads their type)
@RunWith(RobolectricTestRunner.class)
public class Start {
    static int broadcasts, toasts, logs;
    /** Tags of the log lines Robolectric and the framework under it write (not the app's nor the stand-ins'). */
    static final List<String> ROBOLECTRIC_TAGS = Arrays.asList("LifecycleMonitor", "OverlayConfig", "WindowOnBackDispatcher",
            "MediaPlayer", "SystemFonts");
    /** What the backend stand-in served since the last screen shown: path, parameters, status. */
    static final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    /** The app as the start runs it: start.push=off ("./start push:off") makes the push stand-in unreachable first. */
    public static class App extends AppApplication {
        @Override
        public void onCreate() {
            if ("off".equals(System.getProperty("start.push"))) XGPushServer.setReachable(false);
            super.onCreate();
        }
    }

    @Test
    public void start() throws Exception {
        BackendServer.watcher = requests::add;
        StartSupport.startBackend();
        MediaDevice.install();
        MediaImages.install();
        Activity activity = launch(System.getProperty("start.activity", ""), System.getProperty("start.extras", ""));
        if (activity == null) {
            return;
        }
        for (String step : System.getProperty("start.steps", "").split(";")) {
            if (step.trim().isEmpty()) continue;
            String s = step.trim();
            System.out.println("== " + s);
            if (s.equals("back")) { // a showing dialog takes the key first
                List<Dialog> shown = dialogs(activity);
                Window.Callback to = shown.isEmpty() ? activity : shown.get(shown.size() - 1);
                to.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                to.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else if (s.startsWith("click:")) {
                View v = find(activity, s.substring(6));
                if (v != null) v.performClick();
            } else if (s.startsWith("item:") || s.startsWith("cell:")) { // a clickable row takes the tap, else the list
                String[] p = s.substring(5).split("[=/]");
                int pos = Integer.parseInt(p[1]);
                View list = find(activity, p[0]), row = list == null ? null : row(list, pos);
                View v = row == null || p.length < 3 ? row : row.findViewById(id(activity, p[2]));
                if (list != null && row == null) System.out.println("no row " + pos + " in " + p[0] + " (" + count(list) + " rows)");
                else if (row != null && v == null) System.out.println("no view " + p[2] + " in row " + pos);
                else if (v == row && list instanceof AdapterView && !row.isClickable()) {
                    ((AdapterView<?>) list).performItemClick(row, pos, ((AdapterView<?>) list).getItemIdAtPosition(pos));
                } else if (v != null) v.performClick();
            } else if (s.startsWith("kick:")) {
                String[] p = s.substring(5).split("=");
                ChatServer.kick(p[0], Integer.parseInt(p[1]));
            } else if (s.equals("push:off") || s.equals("push:on")) {
                XGPushServer.setReachable(s.equals("push:on"));
            } else if (s.startsWith("broadcast:")) { // in-app: to the app's receivers
                String[] p = (s.substring(10) + " ").split(" ", 2);
                Uri data = p[1].trim().isEmpty() ? null : Uri.parse(p[1].trim());
                RuntimeEnvironment.getApplication().sendBroadcast(new Intent(p[0], data).setPackage(BuildInfo.APPLICATION_ID));
            } else if (s.startsWith("db:")) { // as the editors save: one row, values as parameters
                String[] p = (s.substring(3) + " ").split(" ", 2);
                ContentValues row = new ContentValues();
                for (String kv : p[1].trim().split(",")) {
                    String[] c = kv.split("=", 2);
                    if (c.length == 2) row.put(c[0].trim(), c[1]);
                }
                SQLiteDatabase db = DBHelper.getInstance(activity).getWritableDatabase();
                System.out.println("   row " + db.insertWithOnConflict(p[0], null, row, SQLiteDatabase.CONFLICT_REPLACE));
            } else if (s.startsWith("open:")) {
                String[] p = (s.substring(5) + " ").split(" ", 2);
                activity = launch(p[0], p[1].trim().replace(',', ';'));
                continue;
            } else if (s.equals("home")) {
                for (ActivityController<? extends Activity> c : stack) stop(c);
            } else if (s.startsWith("chat:")) {
                String[] p = s.substring(5).split("[>=]", 3);
                ChatServer.deliver(p[0], p[1], p[2], Collections.singletonMap("nickName", p[0]));
            } else if (s.startsWith("push:")) {
                String[] p = s.substring(5).split("\\|", 4);
                XGPushServer.push(BuildInfo.APPLICATION_ID, p[0], p[1], p[2], Integer.parseInt(p[3]));
            } else if (s.startsWith("tap:")) {
                for (StatusBarNotification n : notifications().getActiveNotifications()) {
                    if (n.getId() == Integer.parseInt(s.substring(4))) activity = launch(shadowOf(n.getNotification().contentIntent).getSavedIntent());
                }
                continue;
            } else if (s.startsWith("press:") || s.startsWith("release:")) {
                View v = find(activity, s.substring(s.indexOf(':') + 1));
                long now = SystemClock.uptimeMillis();
                int action = s.startsWith("press:") ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP;
                if (v != null) v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, v.getWidth() / 2f, v.getHeight() / 2f, 0));
            } else if (s.startsWith("image:")) {
                String[] p = s.substring(6).split("/", 2);
                System.out.println("   " + MediaImages.add(p[0], p[1], 640, 480, p[1].hashCode() & 0xFFFFFF));
                continue;
            } else if (s.equals("follow")) {
                if (lastStarted == null) {
                    System.out.println("nothing was started");
                    continue;
                }
                ShadowActivity.IntentForResult next = lastStarted;
                lastStarted = null;
                Activity a = launch(next.intent);
                if (a != null) {
                    asked.put(a, next);
                    activity = unwind(a);
                }
                continue;
            } else if (s.startsWith("type:")) {
                String[] p = s.substring(5).split("=", 2);
                View v = find(activity, p[0]);
                if (v != null) ((EditText) v).setText(p[1]);
            }
            settle();
            show(activity);
            activity = unwind(activity);
        }
    }

    /** The screens the run went into (open:, follow), the last on top. */
    static final java.util.List<ActivityController<? extends Activity>> stack = new java.util.ArrayList<>();
    /** The last start a screen made (its Intent and request code), and a clear-top Intent for a screen on the stack. */
    static ShadowActivity.IntentForResult lastStarted;
    static Intent clearTop;
    /** The start that made each screen the run followed into. */
    static final java.util.Map<Activity, ShadowActivity.IntentForResult> asked = new java.util.HashMap<>();

    /**
     * Leaves finished screens and brings back a clear-top target, in a device's order: the top is paused, the screen
     * below is restarted, gets the new Intent or the result (when it asked with a request code of 0 or more) and
     * resumes; the screens above it are stopped and destroyed.
     */
    static Activity unwind(Activity activity) throws InterruptedException {
        while (stack.size() > 1) {
            int target = -1;
            for (int k = 0; clearTop != null && k < stack.size() - 1; k++) {
                if (stack.get(k).get().getClass().getName().equals(clearTop.getComponent().getClassName())) target = k;
            }
            if (target < 0 && !activity.isFinishing()) break;
            ActivityController<? extends Activity> top = stack.get(stack.size() - 1), back = stack.get(target >= 0 ? target : stack.size() - 2);
            if (top.get().isResumed()) top.pause();
            System.out.println("== back to " + back.get().getClass().getSimpleName() + (target >= 0 ? " " + extras(clearTop) : ""));
            back.restart();
            ShadowActivity.IntentForResult request = asked.remove(activity);
            if (target >= 0) back.newIntent(clearTop);
            else if (request != null && request.requestCode >= 0) {
                shadowOf(back.get()).receiveResult(request.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
            }
            back.resume();
            while (stack.get(stack.size() - 1) != back) stop(stack.remove(stack.size() - 1)).destroy();
            clearTop = null;
            lastStarted = null;
            activity = stack.get(stack.size() - 1).get();
            settle();
            show(activity);
        }
        clearTop = null;
        return activity;
    }

    static Activity launch(Intent intent) throws Exception {
        if (intent.getComponent() == null) { // implicit: resolved through the manifests' intent filters
            PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
            ResolveInfo r = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (r == null) {
                System.out.println("no activity for " + intent);
                return null;
            }
            intent = new Intent(intent).setClassName(r.activityInfo.packageName, r.activityInfo.name);
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("== start " + c.getName() + " " + intent.getExtras());
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null && below.get().isResumed()) below.pause(); // as on a device: stopped once the new one shows
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(c, intent).setup();
        stack.add(controller);
        if (below != null) stop(below);
        settle();
        show(controller.get());
        return controller.get();
    }

    /** Stops a screen that is not stopped yet, pausing it first when it is resumed. */
    static ActivityController<? extends Activity> stop(ActivityController<? extends Activity> c) {
        if (c.get().isResumed()) c.pause();
        if (!ReflectionHelpers.<Boolean>getField(c.get(), "mStopped")) c.stop();
        return c;
    }

    static Activity launch(String name, String extras) throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ActivityInfo[] activities = pm.getPackageInfo(BuildInfo.APPLICATION_ID, PackageManager.GET_ACTIVITIES).activities;
        Intent intent;
        if (name.isEmpty()) {
            intent = pm.getLaunchIntentForPackage(BuildInfo.APPLICATION_ID);
            if (intent == null) {
                System.out.println("No launcher activity in the build yet; name one with start.activity. In the manifest:");
                for (ActivityInfo a : activities == null ? new ActivityInfo[0] : activities) System.out.println("  " + a.name);
                return null;
            }
        } else {
            String cls = name;
            for (ActivityInfo a : activities == null ? new ActivityInfo[0] : activities) {
                if (a.name.equals(name) || a.name.endsWith("." + name)) cls = a.name;
            }
            intent = new Intent().setClassName(BuildInfo.APPLICATION_ID, cls);
        }
        for (String kv : extras.split(";")) {
            if (!kv.contains("=")) continue;
            String k = kv.substring(0, kv.indexOf('=')).trim(), v = kv.substring(kv.indexOf('=') + 1);
            if (v.startsWith("int:")) intent.putExtra(k, Integer.parseInt(v.substring(4)));
            else if (v.startsWith("bool:")) intent.putExtra(k, Boolean.parseBoolean(v.substring(5)));
            else if (v.startsWith("new:")) intent.putExtra(k, (Parcelable) construct(v.substring(4).split(":")));
            else if (v.startsWith("json:") || v.startsWith("jsonlist:")) { // a bean, or an ArrayList of beans, from a JSON file
                String[] p = v.split(":", 3);
                String json = new String(Files.readAllBytes(Paths.get(p[2])), StandardCharsets.UTF_8);
                java.lang.reflect.Type t = p[0].equals("json") ? type(p[1]) : TypeToken.getParameterized(ArrayList.class, type(p[1])).getType();
                intent.putExtra(k, (Serializable) new Gson().fromJson(json, t));
            } else intent.putExtra(k, v);
        }
        return launch(intent);
    }

    static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** "Class:arg:arg": made by the class's public constructor with as many parameters (String, int, long, boolean). */
    static Object construct(String[] p) throws Exception {
        for (Constructor<?> c : Class.forName(p[0]).getConstructors()) {
            Class<?>[] t = c.getParameterTypes();
            if (t.length != p.length - 1) continue;
            Object[] args = new Object[t.length];
            for (int i = 0; i < t.length; i++) {
                String a = p[i + 1];
                args[i] = t[i] == int.class ? Integer.valueOf(a) : t[i] == long.class ? Long.valueOf(a)
                        : t[i] == boolean.class ? (Object) Boolean.valueOf(a) : a;
            }
            return c.newInstance(args);
        }
        throw new IllegalArgumentException("no constructor for " + String.join(":", p));
    }

    /** A class by name; nested ones may be written with dots (MgnUserInfoDetail.Data.PicList). */
    static Class<?> type(String name) throws ClassNotFoundException {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            int dot = name.lastIndexOf('.');
            if (dot < 0) throw e;
            return type(name.substring(0, dot) + "$" + name.substring(dot + 1));
        }
    }

    /** The view in what a user sees, topmost first: a popup, the dialogs, the screen, whose lists are scrolled through. */
    static View find(Activity activity, String idName) {
        int id = id(activity, idName);
        View v = popup() == null ? null : popup().getContentView().findViewById(id);
        List<Dialog> shown = dialogs(activity);
        for (int i = shown.size() - 1; v == null && i >= 0; i--) v = shown.get(i).findViewById(id);
        if (v == null) v = activity.findViewById(id);
        for (View list : lists(activity.getWindow().getDecorView(), new ArrayList<>())) {
            for (int i = 0; v == null && i < count(list); i++) {
                View row = row(list, i);
                if (row != null) v = row.findViewById(id);
            }
        }
        if (v == null) System.out.println("no view " + idName);
        return v;
    }

    static int id(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", BuildInfo.APPLICATION_ID);
        return id != 0 ? id : activity.getResources().getIdentifier(idName, "id", "android"); // button1: a dialog's yes
    }

    /** The lists and grids (AdapterView, RecyclerView) in a view tree. */
    static List<View> lists(View v, List<View> into) {
        if (v instanceof AdapterView || v instanceof RecyclerView) into.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), into);
        return into;
    }

    static int count(View list) {
        if (list instanceof RecyclerView) return ((RecyclerView) list).getAdapter() == null ? 0 : ((RecyclerView) list).getAdapter().getItemCount();
        return ((AdapterView<?>) list).getCount();
    }

    /** The row at pos, scrolled into view first (null when the list has no such row). */
    static View row(View list, int pos) {
        if (pos < 0 || pos >= count(list)) return null;
        if (list instanceof RecyclerView) ((RecyclerView) list).scrollToPosition(pos);
        else ((AdapterView<?>) list).setSelection(pos);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame: the list lays the row out
        if (list instanceof RecyclerView) {
            RecyclerView.ViewHolder h = ((RecyclerView) list).findViewHolderForAdapterPosition(pos);
            return h == null ? null : h.itemView;
        }
        return ((AdapterView<?>) list).getChildAt(pos - ((AdapterView<?>) list).getFirstVisiblePosition());
    }

    /** The dialogs still showing on this screen (or on no screen), oldest first. */
    static List<Dialog> dialogs(Activity activity) {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
            if (d.isShowing() && d.getWindow() != null && (c == activity || !(c instanceof Activity))) shown.add(d);
        }
        return shown;
    }

    /** The popup window showing, or null. */
    static PopupWindow popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    /** Runs the main looper until requests under way have answered and the screen is quiet. */
    static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + Long.getLong("start.wait", 1500);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
    }

    static void show(Activity activity) {
        System.out.println("-- " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finished, result "
                + shadowOf(activity).getResultCode() + " " + extras(shadowOf(activity).getResultIntent()) + ")" : ""));
        texts(activity.getWindow().getDecorView(), "  ");
        for (Dialog d : dialogs(activity)) {
            System.out.println("-- dialog");
            texts(d.getWindow().getDecorView(), "  ");
        }
        if (popup() != null) {
            System.out.println("-- popup");
            texts(popup().getContentView(), "  ");
        }
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < shown.size(); toasts++) System.out.println("-- toast: " + ReflectionHelpers.getField(Shadow.extract(shown.get(toasts)), "text"));
        synchronized (requests) {
            for (String r : requests) System.out.println("-- request: " + r);
            requests.clear();
        }
        List<ShadowLog.LogItem> lines = ShadowLog.getLogs();
        for (ShadowLog.LogItem l; logs < lines.size(); logs++) {
            if (ROBOLECTRIC_TAGS.contains((l = lines.get(logs)).tag)) continue;
            System.out.println("-- log: " + "VDIWEA".charAt(l.type - 2) + "/" + l.tag + ": " + l.msg + (l.throwable == null ? "" : " " + l.throwable));
        }
        for (StatusBarNotification n : notifications().getActiveNotifications()) {
            Intent tap = n.getNotification().contentIntent == null ? null : shadowOf(n.getNotification().contentIntent).getSavedIntent();
            System.out.println("-- notification " + n.getId() + ": " + n.getNotification().extras.get(Notification.EXTRA_TITLE) + " / "
                    + n.getNotification().extras.get(Notification.EXTRA_TEXT) + (tap == null ? "" : " -> " + tap.getComponent() + " " + extras(tap)));
        }
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (; broadcasts < sent.size(); broadcasts++) System.out.println("-- broadcast: " + sent.get(broadcasts).getAction() + " " + extras(sent.get(broadcasts)));
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            String type = next.getType() == null ? "" : " " + next.getType();
            System.out.println("-- started: " + next.getComponent() + " " + next.getAction() + type + " " + extras(next));
            lastStarted = shadowOf(activity).getNextStartedActivityForResult(); // the same start, with its request code
            if (next.getComponent() != null && (next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) clearTop = next;
        }
    }

    /** An Intent's data and extras. */
    static String extras(Intent i) {
        return i == null ? "" : (i.getData() == null ? "" : i.getData() + " ") + (i.getExtras() == null ? "" : i.getExtras().toString());
    }

    static void texts(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), indent);
        }
    }
}
