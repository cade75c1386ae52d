/*
 * Launches the app through its manifest launcher intent, follows the first screen to the one it
 * opens, prints that screen's class name and visible texts, and renders its decor view into a PNG
 * under target. It asserts nothing; its result is the printed output and the saved picture.
 */
package cn.com.fenlatro.sjjx2.bis.stu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: launches the manifest's launcher activity against the school-server stand-in,
 * follows it to the screen it opens, prints the texts of the visible views and saves a PNG of the
 * screen as target/start.png. Run with: mvn -B -ntp test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = start(launcher);
        Activity screen = next(splash);
        System.out.println("== " + screen.getClass().getSimpleName());
        for (String text : texts(screen)) {
            System.out.println(text);
        }
        View root = screen.getWindow().getDecorView();
        // Native graphics mode lets the decor view draw real pixels into this bitmap, which is
        // sized to the laid-out window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is resolved against the working directory, and FileOutputStream does not create
        // missing folders, so target must already exist there.
        File png = new File(System.getProperty("user.dir"), "target/start.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen saved as " + png);
    }
}
