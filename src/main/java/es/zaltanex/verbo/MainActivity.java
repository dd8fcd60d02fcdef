/*
 * Launcher activity that sets a single-frame layout and places the splash fragment in its content
 * frame. The nested TypefaceSpan sets a font loaded from assets on the paint, both when text is
 * measured and when it is drawn.
 */
package es.zaltanex.verbo;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import es.zaltanex.util.GuiUtil;
import es.zaltanex.verbo.fragment.LogoFragment;

/**
 * Launcher: shows the splash (LogoFragment), which registers a new user and opens the menu.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout must contain R.id.content_frame, the container that the transaction below
        // targets.
        setContentView(R.layout.activity_detalle);

        GuiUtil.transaction(this, R.id.content_frame, getDetailFragment(), false);
    }

    /**
     * A subclass can override this to show a different first fragment in the same frame.
     */
    public Fragment getDetailFragment() {
        return new LogoFragment();
    }

    /**
     * Draws text in a font of the assets, such as "regular.otf".
     */
    public static class TypefaceSpan extends MetricAffectingSpan {

        private final Typeface typeface;

        public TypefaceSpan(Context context, String fontAssetName) {
            // Each span built loads its own Typeface from the asset file.
            typeface = Typeface.createFromAsset(context.getAssets(), fontAssetName);
        }

        @Override
        public void updateMeasureState(TextPaint p) {
            aplicar(p);
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            aplicar(tp);
        }

        /**
         * The same step serves both measuring and drawing, so the measured width matches the drawn
         * glyphs. The OR keeps the paint's existing flags and adds subpixel positioning.
         */
        private void aplicar(TextPaint paint) {
            paint.setTypeface(typeface);
            paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
    }
}
