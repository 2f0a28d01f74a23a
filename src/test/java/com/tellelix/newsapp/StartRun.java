/*
 * Starts the app under Robolectric with native graphics, from its launch intent or from the
 * Activity class named by the activity property. It then runs the app in 500 ms steps and, after
 * each step, asks AppDriver.next whether the current Activity has started another. Each screen it
 * reaches, and the last one, is printed as its texts and saved as a PNG under target/screens.
 */
package com.tellelix.newsapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Driven by Start: follows the Activities the app starts for -Dseconds of the app's time. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {
    @Test
    public void run() throws Exception {
        AppDriver.server();
        AppDriver.grantManifestPermissions();
        String name = System.getProperty("activity");
        Intent intent = name == null || name.isEmpty()
                ? RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())
                : new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> start = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity current = Robolectric.buildActivity(start, intent).setup().get();
        int screen = 1;
        show(current, screen);
        // With the default of 5 this gives 10 steps of 500 ms. A step that reaches a new screen
        // runs 1000 ms more, so the app can run longer than the setting.
        long seconds = Long.parseLong(System.getProperty("seconds", "5"));
        for (int i = 0; i < seconds * 2; i++) {
            AppDriver.run(500);
            Activity next = AppDriver.next(current);
            if (next != null) {
                current = next;
                AppDriver.run(1000);
                show(current, ++screen);
            }
        }
        System.out.println("== final screen");
        show(current, ++screen);
    }

    private static void show(Activity activity, int n) throws Exception {
        System.out.println("== screen " + n + ": " + activity.getClass().getName());
        for (String text : AppDriver.texts(activity)) {
            System.out.println("   " + text);
        }
        View root = activity.getWindow().getDecorView();
        // A decor view not yet laid out has zero size, which Bitmap.createBitmap rejects, so such
        // a screen is printed as texts only.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Names run like 2-HomeActivity.png; mkdirs creates the folder on first use.
            File file = new File("target/screens/" + n + "-" + activity.getClass().getSimpleName() + ".png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   (picture: " + file + ")");
        }
    }
}
