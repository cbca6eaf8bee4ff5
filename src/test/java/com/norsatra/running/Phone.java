package com.norsatra.running;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Html;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.norsatra.running.widget.pickview.lib.WheelView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import standin.device.ContactsProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start: runs the app under Robolectric (the phone's stand-in) from the manifest's launcher and
 * plays the phone's part from standard input, one command a line:
 * tap ID|TEXT, type ID TEXT, pick ID ROW, back, screen, png FILE, quit. The screen is printed after each step.
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** The last request for the phone itself (camera, gallery, contacts), answered by photo / contact. */
    private ShadowActivity.IntentForResult asked;
    private Activity askedBy;
    private int toasts;
    /** When the phone's clock last caught up with real time: it moves on while the user reads or waits, and while a step runs. */
    private long settled = System.currentTimeMillis();
    private StandInServer server;

    public static void main(String[] args) {
        String arch = System.getProperty("os.arch");
        if (arch.equals("amd64") || arch.equals("x86_64")) System.setProperty("robolectric.graphicsMode", "NATIVE");
        Result result = JUnitCore.runClasses(Phone.class);
        // The app ended by a crash: say why.
        for (Failure f : result.getFailures()) System.out.println("! the app crashed: " + f.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // Started inside the sandbox, where the start asks it whether it is answering.
        server = StandInServer.start(Integer.getInteger("standin.port", 8790));
        System.setProperty("running.server", server.baseUrl());
        System.setProperty("running.outside", server.baseUrl());
        Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        stack.add(Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup());
        settle();
        print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = line.trim().split("\\s+", 3);
            if (w[0].isEmpty()) continue;
            if (w[0].equals("quit")) break;
            try {
                step(w);
            } catch (Exception e) {
                System.out.println("! " + e);
            }
            settle();
            print();
        }
    }

    private void step(String[] w) throws Exception {
        switch (w[0]) {
            case "tap": tap(find(root(), w.length > 2 ? w[1] + " " + w[2] : w[1])); break;
            case "type": ((EditText) find(root(), w[1])).setText(w.length > 2 ? w[2] : ""); break;
            case "pick": pick(find(root(), w[1]), Integer.parseInt(w[2])); break;
            case "back": back(root()); break;
            case "screen": break;
            case "png": png(w[1]); break;
            case "photo": photo(new File(w[1])); break;
            case "contact": answer(new Intent().setData(Uri.parse("content://com.android.contacts/data/phones/" + w[1]))); break;
            default: System.out.println("! commands: tap ID|TEXT, type ID TEXT, pick ID ROW, back, screen, png FILE, photo FILE, contact N, quit");
        }
    }

    /** The back key, to the top window (a dialog or popup closes, a screen goes back). */
    private static void back(View window) {
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** A disabled view ignores the tap. */
    private static void tap(View v) {
        if (v.isEnabled()) v.performClick();
        else System.out.println("(disabled)");
    }

    /** Picks a row of a list, scrolled on screen first as a user scrolls to it; a wheel is turned to that row. */
    private static void pick(View list, int row) {
        if (list instanceof WheelView) {
            turn((WheelView) list, row);
        } else if (list instanceof RecyclerView) {
            RecyclerView r = (RecyclerView) list;
            // Scrolled until the row and the one after it show, as a user scrolls a row into view (past the last, a loading row).
            r.scrollToPosition(row);
            shadowOf(Looper.getMainLooper()).idle();
            r.scrollToPosition(Math.min(row + 1, r.getAdapter().getItemCount() - 1));
            shadowOf(Looper.getMainLooper()).idle();
            r.findViewHolderForAdapterPosition(row).itemView.performClick();
        } else {
            AdapterView<?> a = (AdapterView<?>) list;
            a.setSelection(row);
            shadowOf(Looper.getMainLooper()).idle();
            a.performItemClick(a.getChildAt(row - a.getFirstVisiblePosition()), row, a.getItemIdAtPosition(row));
        }
    }

    /** A swipe on the wheel: the finger drags a pixel at a time until the wanted row stands in the middle, then lifts. */
    private static void turn(WheelView wheel, int row) {
        long t = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        int dy = row > wheel.getCurrentItem() ? -1 : 1;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 0; wheel.getCurrentItem() != row && i < 20000; i++) {
            y += dy;
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // Held still a moment before lifting: no fling.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Answers the camera (the file becomes the photo) or the gallery (the file is the picked image). */
    private void photo(File file) throws Exception {
        Uri out = asked == null ? null : (Uri) asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (out == null) {
            answer(new Intent().setData(Uri.fromFile(file)));
            return;
        }
        new File(out.getPath()).getParentFile().mkdirs();
        Files.copy(file.toPath(), Paths.get(out.getPath()), StandardCopyOption.REPLACE_EXISTING);
        answer(null);
    }

    private void answer(Intent data) {
        if (asked == null) throw new IllegalStateException("the app asked the phone for nothing");
        shadowOf(askedBy).receiveResult(asked.intent, Activity.RESULT_OK, data);
        asked = null;
    }

    private void png(String file) throws Exception {
        View v = root();
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /**
     * Lets the app work as the phone would for one step: the clock first moves on by the time the user took; then the
     * screen's work due within a second (delayed posts, answers of the server, started and finished screens) runs, the
     * screen drawn between, the clock moving with real time too, until nothing has happened for longer than the app's
     * pauses after typing (half a second at most).
     */
    private void settle() throws Exception {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        catchUp(main);
        long soon = SystemClock.uptimeMillis() + 1000;
        long quiet = System.currentTimeMillis();
        for (long end = quiet + 10_000; System.currentTimeMillis() < end; ) {
            catchUp(main);
            boolean worked = !main.isIdle() || server.answering();
            main.idle();
            draw();
            if (follow()) {
                soon = SystemClock.uptimeMillis() + 1000;
                worked = true;
            }
            long next = main.getNextScheduledTaskTime().toMillis();
            if (next > 0 && next <= soon) {
                main.idleFor(Math.max(0, next - SystemClock.uptimeMillis()), TimeUnit.MILLISECONDS);
                worked = true;
            } else {
                Thread.sleep(20);
            }
            if (worked) quiet = System.currentTimeMillis();
            else if (System.currentTimeMillis() - quiet > 700) return;
        }
    }

    /** The phone's clock runs with real time: it moves on by the time since it last did. */
    private void catchUp(ShadowLooper main) {
        long now = System.currentTimeMillis();
        main.idleFor(Math.max(0, now - settled), TimeUnit.MILLISECONDS);
        settled = now;
    }

    /** Draws the top screen's windows where they changed, as the phone does each frame: scrolls and pagers move on as they are drawn. */
    private void draw() throws Exception {
        for (View v : windows()) {
            if (v.isDirty() && v.getWidth() > 0 && v.getHeight() > 0) v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    private boolean follow() {
        ShadowActivity.IntentForResult next = shadowOf(top()).getNextStartedActivityForResult();
        if (next != null && next.intent.getComponent() == null) {
            asked = next;
            askedBy = top();
            System.out.println("(the app asks the phone: " + next.intent.getAction() + ")");
            return false;
        }
        if (next != null) {
            Intent intent = next.intent;
            ActivityController<? extends Activity> old = stack.get(stack.size() - 1);
            old.pause();
            try {
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                stack.add(Robolectric.buildActivity(cls, intent).setup());
            } catch (ClassNotFoundException e) {
                System.out.println("! no screen " + intent.getComponent().getClassName());
            }
            old.stop();
            old.get().getWindow().getDecorView().setVisibility(View.GONE);
            return true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (!c.get().isFinishing()) continue;
            Activity done = c.get();
            c.pause().stop().destroy();
            stack.remove(i);
            if (stack.isEmpty()) {
                System.out.println("(app closed)");
                System.exit(0);
            }
            if (i == stack.size()) {
                ActivityController<? extends Activity> below = stack.get(i - 1);
                below.get().getWindow().getDecorView().setVisibility(View.VISIBLE);
                below.restart();
                ShadowActivity sd = shadowOf(done);
                shadowOf(below.get()).receiveResult(done.getIntent(), sd.getResultCode(), sd.getResultIntent());
                below.resume();
            }
            return true;
        }
        return false;
    }

    /** The top window: the top screen's last in the phone's stacking order. */
    private View root() throws Exception {
        List<View> windows = windows();
        return windows.get(windows.size() - 1);
    }

    /**
     * The top screen's shown windows, bottom to top as a phone stacks them: the screen's own window, then its dialogs in
     * the order they were added, each with its popups (sub-windows) right above it.
     */
    @SuppressWarnings("unchecked")
    private List<View> windows() throws Exception {
        Class<?> g = Class.forName("android.view.WindowManagerGlobal");
        Object global = g.getMethod("getInstance").invoke(null);
        Field f = g.getDeclaredField("mViews");
        f.setAccessible(true);
        Activity top = top();
        View screen = top.getWindow().getDecorView();
        List<View> shown = new ArrayList<>();
        for (View v : (List<View>) f.get(global)) {
            Context c = v.getContext();
            while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
            if ((c == top || v == screen) && v.isShown()) shown.add(v);
        }
        List<View> stacked = new ArrayList<>();
        if (shown.contains(screen)) stack(screen, shown, stacked);
        for (View v : shown) {
            if (!sub(v) && v != screen) stack(v, shown, stacked);
        }
        return stacked;
    }

    private static boolean sub(View window) {
        int type = ((WindowManager.LayoutParams) window.getLayoutParams()).type;
        return type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW && type <= WindowManager.LayoutParams.LAST_SUB_WINDOW;
    }

    private static void stack(View window, List<View> shown, List<View> stacked) {
        stacked.add(window);
        for (View v : shown) {
            if (sub(v) && ((WindowManager.LayoutParams) v.getLayoutParams()).token == window.getWindowToken()) stack(v, shown, stacked);
        }
    }

    private static View find(View root, String key) {
        View byId = findBy(root, key, true);
        View v = byId != null ? byId : findBy(root, key, false);
        if (v == null) throw new IllegalArgumentException("no view " + key);
        return v;
    }

    /** Shown and not off to the side (pages of a ViewPager are; rows below the fold of a scrolling list are reachable). */
    private static boolean visible(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return v.isShown() && (v.getWidth() == 0 || at[0] < v.getResources().getDisplayMetrics().widthPixels && at[0] + v.getWidth() > 0);
    }

    private static View findBy(View v, String key, boolean byId) {
        if (!visible(v)) return null;
        if (byId ? key.equals(idName(v)) : v instanceof TextView && key.equals(String.valueOf(((TextView) v).getText()))) {
            return byId || v.isClickable() || !(v.getParent() instanceof View) ? v : clickable(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findBy(g.getChildAt(i), key, byId);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View clickable(View v) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.isClickable()) return p;
        }
        return v;
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }

    private void print() throws Exception {
        if (toasts < ShadowToast.shownToastCount()) System.out.println("(toast: " + ShadowToast.getTextOfLatestToast() + ")");
        toasts = ShadowToast.shownToastCount();
        System.out.println("== " + top().getClass().getSimpleName());
        print(root(), "");
        System.out.flush();
    }

    /** What a web view loaded: its URL, or the text of an HTML page given in a data URL. */
    private static String page(String url) {
        return url.startsWith("data:text/html") ? Html.fromHtml(Uri.decode(url.substring(url.indexOf(',') + 1))).toString().trim() : url;
    }

    private static void print(View v, String indent) {
        if (!visible(v)) return;
        String id = idName(v);
        String text = v instanceof TextView ? String.valueOf(((TextView) v).getText()) : "";
        if (v instanceof EditText && text.isEmpty() && ((EditText) v).getHint() != null) text = "(" + ((EditText) v).getHint() + ")";
        if (v instanceof WebView && shadowOf((WebView) v).getLastLoadedUrl() != null) text = page(shadowOf((WebView) v).getLastLoadedUrl());
        boolean shown = id != null || !text.isEmpty();
        if (shown) System.out.println(indent + (id != null ? id : "-") + " " + v.getClass().getSimpleName() + (text.isEmpty() ? "" : " \"" + text + "\""));
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), shown ? indent + "  " : indent);
        }
    }
}
