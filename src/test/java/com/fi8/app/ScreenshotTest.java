/*
 * Renders on a 411 by 891 dp xxhdpi screen with native graphics. The decor view is drawn into an
 * ARGB_8888 bitmap and saved as a PNG named after the launcher class. Without the native library
 * for this machine's architecture, assumeTrue skips the test instead of failing it.
 */
package com.fi8.app;

import static org.junit.Assert.*;
import static org.junit.Assume.assumeTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: brings up the manifest's launcher activity as a launcher would and saves a
 * picture of its screen. Run by exec:exec@run-app, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ScreenshotTest {
  @Test public void launcherActivityScreenshot() throws Exception {
    // nativeruntime-dist-compat 1.0.19 ships native/linux/x86_64 but no native/linux/aarch64:
    // there the start brings the screen up without a picture
    String arch = System.getProperty("os.arch").replace("amd64", "x86_64");
    assumeTrue(ClassLoader.getSystemResource(
        "native/linux/" + arch + "/librobolectric-nativeruntime.so") != null);
    android.content.Context ctx = RuntimeEnvironment.getApplication();
    Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
    assertNotNull("no launcher activity in manifest", launch);
    Class<? extends Activity> cls =
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    // setup() and visible() attach and lay out the window, so the decor view has the screen's size
    // for the bitmap.
    Activity a = Robolectric.buildActivity(cls, launch).setup().visible().get();
    View root = a.getWindow().getDecorView();
    // At xxhdpi, three pixels per dp, 411 by 891 dp gives 1233 by 2673 pixels when the decor view
    // fills the screen.
    Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bmp));
    File out = new File("target/screenshots/" + cls.getSimpleName() + ".png");
    // The result of mkdirs is not checked; a folder that can't be made surfaces as a
    // FileNotFoundException when the stream opens.
    out.getParentFile().mkdirs();
    try (FileOutputStream os = new FileOutputStream(out)) {
      assertTrue(bmp.compress(Bitmap.CompressFormat.PNG, 100, os));
    }
    // The pixel at (10,10) is printed in hex so a run shows whether anything was drawn; an
    // untouched ARGB_8888 bitmap reads 0 there.
    System.out.println("screenshot " + out + " " + bmp.getWidth() + "x" + bmp.getHeight()
        + " bytes=" + out.length() + " pixel(10,10)=" + Integer.toHexString(bmp.getPixel(10, 10)));
  }
}
