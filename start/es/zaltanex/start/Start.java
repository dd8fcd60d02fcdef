/*
 * Follows the splash-to-menu handoff. Host.abrir starts MainActivity with the launcher intent, and
 * Host.siguiente gets the MenuActivity the splash starts. The test waits until the splash is
 * finishing before capturing the menu, and mostrar captures each screen in turn, numbering its
 * file with n.
 */
package es.zaltanex.start;


import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import es.zaltanex.verbo.Host;
import es.zaltanex.verbo.MainActivity;
import es.zaltanex.verbo.MenuActivity;

/**
 * Starts the app in Robolectric as Android would: the application is created, the launcher
 * activity is started and the main looper runs until the splash hands on. For each activity
 * shown it saves target/start-N-Name.png and prints the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * JUnit makes a new instance for each test, so the count starts at 0 and the two files are
     * numbered 1 and 2.
     */
    private int n;

    @Test
    public void start() throws Exception {
        Host.preparar();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(
                org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity splash = Host.abrir(MainActivity.class, launcher);
        mostrar(splash);
        MenuActivity menu = Host.siguiente(splash, MenuActivity.class);
        // Waits on splash::isFinishing, so the menu is captured only once the splash is finishing.
        Host.esperar(splash::isFinishing);
        mostrar(menu);
    }

    private void mostrar(Activity activity) throws Exception {
        View raiz = activity.getWindow().getDecorView();
        // Measured and laid out at a fixed 1080 by 1920 so the bitmap drawn has that size whatever
        // screen Robolectric emulates.
        raiz.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        raiz.layout(0, 0, 1080, 1920);
        Bitmap bmp = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        raiz.draw(new Canvas(bmp));
        // Pre-increment gives 1 for the first screen, as in target/start-1-MainActivity.png; the
        // target folder must exist or opening the file throws.
        File png = new File("target/start-" + (++n) + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + png + ")");
        textos(raiz);
    }

    /**
     * Walks the tree depth first in child order and skips any subtree that is not VISIBLE. It
     * prints the text of each TextView whose text is not empty, which includes button labels.
     */
    private static void textos(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                textos(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
