package com.Zalrafen.BenIQ;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.Zalrafen.BenIQ.api.ApiData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * Starts the app as Android would, with Robolectric as the host and the stand-in data server on a
 * free loopback port: {@code mvn test -Dtest=StartApp -Duser=alice}. It launches the launcher
 * activity, follows each activity the app starts, and with a user types the name, accepts the
 * terms and signs in, then goes through the tutorial (if shown) to the main screen and its menu.
 * Each screen it reaches is saved as a PNG under target/screens/. Without -Duser it stops at the
 * login screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class StartApp {

    private final File screens = new File("target/screens");
    private int shots = 0;

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StandIn.pointAppAtServer(context);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

        Activity launcher = open(launch);
        Activity login = follow(launcher);
        String user = System.getProperty("user");
        if (user == null || user.isEmpty()) {
            return;
        }

        ((EditText) login.findViewById(R.id.edit_username)).setText(user);
        login.findViewById(R.id.checkbox_terms).performClick();
        save(login);
        login.findViewById(R.id.button_login).performClick();
        StandIn.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        Activity next = follow(login);
        if (next.findViewById(R.id.begin_button) != null) {
            next.findViewById(R.id.begin_button).performClick();
            next = follow(next);
        }
        if (next.findViewById(R.id.menu_button) != null) {
            next.findViewById(R.id.menu_button).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            draw(next);
            shadowOf(Looper.getMainLooper()).idle();
            ListView menu = next.findViewById(R.id.left_drawer_list);
            StandIn.idleUntil(() -> menu.getChildCount() > 0 && ApiData.getSingleton().messagesComplete);
            save(next);
        }
    }

    /** Starts the activity the intent names and saves its screen. */
    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        save(activity);
        return activity;
    }

    /** Opens the activity that the given one started last. */
    private Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        return open(next);
    }

    /** Draws the screen once, as the display would; the drawer settles open while drawn. */
    private static Bitmap draw(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    private void save(Activity activity) throws Exception {
        Bitmap bitmap = draw(activity);
        screens.mkdirs();
        File file = new File(screens, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + file.getAbsolutePath());
    }
}
