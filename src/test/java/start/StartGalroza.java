package start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.galroza.GalrozaTestRunner;
import com.galroza.HomeActivity;
import com.galroza.base.BaseMyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts galroza, the NFC shelf-label tool, as its own program (its manifest src/galroza/AndroidManifest.xml:
 * Application BaseMyApplication, launcher HomeActivity, its label, version and theme) on Robolectric, since there
 * is no device here, and writes its first screen to target/start/galroza.png. Run by the README's start command,
 * not by the test suite.
 */
@RunWith(GalrozaTestRunner.class)
@Config(application = BaseMyApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGalroza {

    @Test
    public void start() throws Exception {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap screen = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        File out = new File("target/start/galroza.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("galroza started: " + home.getClass().getName() + ", first screen in " + out);
    }
}
