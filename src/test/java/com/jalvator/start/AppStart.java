/*
 * Starts the app under Robolectric with native graphics, so its first screen can be drawn into a
 * real bitmap. It finds the launcher activity through the package manager and launches it with
 * ActivityScenario. Once the main looper has run the start's posted work, it lays the window out
 * at 1080 by 1920 pixels, walks the view tree for visible non-empty texts and writes the drawing
 * out. The PNG path comes from the start.png system property, with target/app-start.png as the
 * fallback.
 */
package com.jalvator.start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app under Robolectric as a device would: the Application named in the manifest, then the
 * launcher activity. Prints the texts that the first screen shows and saves a PNG of it.
 * Run it with the README's start command; it is not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        android.content.Context app = ApplicationProvider.getApplicationContext();
        // Limiting the query to the app's own package means only its MAIN/LAUNCHER activities
        // match.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        // The first match is taken, so with no launcher activity get(0) throws; NEW_TASK is added
        // as a launcher's start would add it.
        Intent intent = new Intent(launcher).setClassName(app, found.get(0).activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        System.out.println("Application: " + app.getClass().getName());
        // try-with-resources closes the scenario, so the activity is torn down even if drawing or
        // writing fails.
        try (ActivityScenario<Activity> scenario = ActivityScenario.launch(intent)) {
            // Runs the work the start posted to the main looper, so the first screen has loaded
            // before it is measured.
            ShadowLooper.idleMainLooper();
            // The lambda cannot assign a local variable, so the activity's class name goes through
            // an AtomicReference.
            AtomicReference<String> name = new AtomicReference<>();
            scenario.onActivity(activity -> {
                name.set(activity.getClass().getName());
                View root = activity.getWindow().getDecorView();
                // EXACTLY specs plus layout give the decor view a fixed 1080 by 1920 frame, so the
                // texts have bounds and the bitmap below matches it.
                root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, 1080, 1920);
                System.out.println("Screen: " + name.get());
                printTexts(root);
                Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                File png = new File(System.getProperty("start.png", "target/app-start.png"));
                try (FileOutputStream out = new FileOutputStream(png)) {
                    // PNG is lossless, so the quality value of 100 does not change the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (java.io.IOException e) {
                    // The lambda cannot throw a checked exception, so the IOException is wrapped
                    // in a RuntimeException.
                    throw new RuntimeException(e);
                }
                System.out.println("Saved " + png.getAbsolutePath());
            });
        }
    }

    private static void printTexts(View view) {
        // A view that is not visible skips its whole subtree, so texts under hidden containers are
        // never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Children are visited in index order, depth first, so the printed texts follow the view
        // tree's order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
