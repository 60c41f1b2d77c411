package com.norrovia.dhdev;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.norrovia.dhdev.activity.HomeActivity;
import com.norrovia.dhdev.activity.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the app from its launcher against the stand-in content server, follows the activities it starts
 * up to Home with its first tab loaded, and for each screen writes a screenshot to target/screenshots and prints the
 * texts it shows. Not a test (the default test run leaves it out): mvn test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class StartApp extends AppTestBase {
    private int screen;

    @Test
    public void start() throws Exception {
        Activity splash = start(SplashScreenActivity.class, null);
        show(splash);
        Activity home = follow("the splash to open Home");
        if (!(home instanceof HomeActivity)) {
            throw new AssertionError("the app stopped short at " + home.getClass().getSimpleName());
        }
        waitFor("Home's feed", () -> feedItems(home.getWindow().getDecorView()) > 0);
        settle(1000);
        show(home);
        System.out.println("Home shows its feed: " + feedItems(home.getWindow().getDecorView()) + " items");
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        File png = new File(dir, String.format("%02d-%s.png", ++screen, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + png + ")");
        for (String text : texts(root)) {
            System.out.println("   " + text.replace('\n', ' '));
        }
    }
}
