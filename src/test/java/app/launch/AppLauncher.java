package app.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app's launcher activity (from the manifest's MAIN/LAUNCHER intent filter, or -Dlaunch.activity=FQCN)
 * inside Robolectric and writes a PNG of its window to target/screenshots/ (-Dlaunch.out=DIR).
 * Starts the stand-in backend first and points the app at it (system property tastly.backend), and prints the
 * visible screen (each shown view with its id and text). Not a test: run it with `mvn -Plaunch test`
 * (-Dlaunch.clicks=a,b taps views by id name or text first, as a user would; id=text types into a field).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // The backend's URL goes into the tastly.backend property before any activity is built, so
        // the app reads it from its first request on.
        backend.BackendServer server = backend.BackendServer.start(0);
        System.setProperty("tastly.backend", server.baseUrl());
        System.out.println("[launcher] stand-in backend at " + server.baseUrl());
        Context ctx = RuntimeEnvironment.getApplication();
        // An empty value means no activity was named: the manifest's launcher activity is used.
        String name = System.getProperty("launch.activity", "");
        Intent intent;
        if (name.isEmpty()) {
            // This returns null when the manifest has no MAIN/LAUNCHER activity, which the next
            // line turns into a clear error.
            intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
            if (intent == null) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest; pass -Dlaunch.activity=FQCN");
            name = intent.getComponent().getClassName();
        } else {
            // The named class is looked up in the app's own package.
            intent = new Intent().setClassName(ctx, name);
        }
        // The cast is unchecked: the name only has to load here, and it is used as an Activity
        // from the next line on.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        // setup() takes the activity through create, start, resume and visible, so its window is
        // laid out before anything is read from it.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The settle time defaults to 500 ms, which is about 25 passes of 20 ms each.
        long settleMs = Long.getLong("launch.settleMs", 500);
        for (long end = System.currentTimeMillis() + settleMs; System.currentTimeMillis() < end; ) {
            // let posted work / background loads land; the clock moves as a phone's (Fresco schedules its decodes on it)
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            // idleFor only moves the looper's clock; the real sleep gives background threads wall
            // time to finish and post their results.
            Thread.sleep(20);
        }
        // -Dlaunch.clicks=a,b,...: taps, in turn, the first shown view whose id name or text is a, then b, ...
        for (String target : System.getProperty("launch.clicks", "").split(",")) {
            if (target.isEmpty()) continue;
            // The limit of 2 keeps any '=' in the typed text, so "field=a=b" types "a=b".
            String[] entry = target.split("=", 2);   // id=text types the text into that field
            // The view is looked up again on every round, because the previous tap may have
            // changed the screen.
            View view = find(controller.get().getWindow().getDecorView(), entry[0].trim());
            if (view == null) throw new IllegalStateException("no shown view with the id or text " + target);
            if (entry.length == 2) {
                ((android.widget.TextView) view).setText(entry[1]);
                continue;
            }
            // A label inside a row is rarely clickable itself, so this climbs to the nearest
            // clickable ancestor. It stops below an AdapterView, because the list handles clicks
            // on its rows.
            while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof android.widget.AdapterView))
                view = (View) view.getParent();
            System.out.println("[launcher] tap " + target);
            // No clickable ancestor was found below the list, so the row is tapped the way the
            // list would do it, with its position and item id.
            if (!view.isClickable() && view.getParent() instanceof android.widget.AdapterView) {   // a list row
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
            } else {
                view.performClick();
            }
            // Each tap gets the same settle time as the launch.
            for (long end = System.currentTimeMillis() + settleMs; System.currentTimeMillis() < end; ) {
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
                Thread.sleep(20);
            }
        }
        Activity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        // At xhdpi (density 2) the configured 360x640 dp screen is 720x1280 px.
        int w = root.getWidth(), h = root.getHeight();
        System.out.println("[launcher] started " + name + " (" + w + "x" + h + " px)");
        printVisible(root, 0);
        // createBitmap throws when the width or height is 0, that is, when the window was never
        // laid out.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // the looper runs no frames: a first one starts what animates on drawing (image fade-ins), a second shows it
        root.draw(new Canvas(bitmap));
        // One second is enough for the started fade-ins to reach their end state.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        if ("hardware".equals(System.getProperty("robolectric.pixelCopyRenderMode"))) {
            // HardwareRenderer path: draws elevation shadows / outlines like a device
            int[] result = {-1};
            // The callback is posted to the main looper, so it only runs once the looper is idled
            // on the next line.
            PixelCopy.request(activity.getWindow(), bitmap, r -> result[0] = r, new Handler(Looper.getMainLooper()));
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (result[0] != PixelCopy.SUCCESS) throw new IllegalStateException("PixelCopy failed: " + result[0]);
        } else {
            root.draw(new Canvas(bitmap));   // software canvas: no elevation shadows
        }
        File dir = new File(System.getProperty("launch.out", "target/screenshots"));
        // The mkdirs result is ignored: a directory that can't be made shows up as the
        // FileOutputStream's exception.
        dir.mkdirs();
        // The file is named after the activity's simple name, so a later run of the same activity
        // overwrites it.
        File png = new File(dir, cls.getSimpleName() + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) throw new IllegalStateException("PNG encoding failed");
        }
        System.out.println("[launcher] screenshot: " + png.getAbsolutePath());
        server.stop();
    }

    /**
     * The search is depth-first and returns the first match, checking a view's text before its id
     * name. A hidden view is skipped together with everything under it.
     */
    private static View find(View view, String target) {
        if (!view.isShown()) return null;
        if (view instanceof android.widget.TextView && target.contentEquals(((android.widget.TextView) view).getText())) return view;
        try {
            // getResourceEntryName throws for ids that aren't resources, such as generated ones;
            // the exception is caught so the search goes on.
            if (view.getId() != View.NO_ID && target.equals(view.getResources().getResourceEntryName(view.getId()))) return view;
        } catch (android.content.res.Resources.NotFoundException ignored) {
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), target);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Prints each shown view: its class, its id name and its text. */
    private static void printVisible(View view, int depth) {
        // A hidden view's children are left out with it.
        if (!view.isShown()) return;
        StringBuilder line = new StringBuilder("[screen] ");
        // Each level of depth indents by two spaces.
        for (int i = 0; i < depth; i++) line.append("  ");
        line.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (android.content.res.Resources.NotFoundException ignored) {
            }
        }
        if (view instanceof android.widget.TextView) {
            CharSequence text = ((android.widget.TextView) view).getText();
            // Empty texts are left off the line.
            if (text != null && text.length() > 0) line.append(" \"").append(text).append('"');
        }
        System.out.println(line);
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printVisible(group.getChildAt(i), depth + 1);
        }
    }
}
