/*
 * Restyles TextViews and handles a few small UI chores. Every setText overload ends in the
 * five-argument version, which loads a font from the assets and applies it with a style; REGULAR
 * is the default font. procesar walks a view tree and sends each TextView through that same path.
 * The other helpers replace fragments, read the screen size class and pick a theme color from the
 * stored configuration.
 */
package es.zaltanex.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import es.zaltanex.verbo.R;
import es.zaltanex.verbo.model.Configuracion;
import es.zaltanex.verbo.model.dao.DaoFactory;

public class GuiUtil {

    /**
     * Keeps the view's current text, so only the typeface changes, to REGULAR in bold.
     */
    public static void setText(View v, int id) {
        //aplicar fuente y formato por capa un campo
        TextView tv = (TextView)v.findViewById(id);
        setText(v.getContext(), tv, tv.getText().toString(), Typeface.BOLD);
    }

    public static void setText(View v, int id, String text, int style) {
        TextView tv = (TextView)v.findViewById(id);
        setText(v.getContext(), tv, text, style);
    }

    public static void setText(Activity context, int id, String text, int style) {
        setText(context, (TextView)context.findViewById(id), text, REGULAR, style);
    }

    public static void setText(Context context, TextView textView, String text, int style) {
        setText(context, textView, text, REGULAR, style);
    }

    public static void setText(Activity context, int id, String text, String font, int style) {
        setText(context, (TextView)context.findViewById(id), text, font, style);
    }

    public static void setText(Context context, TextView textView, String text, String font, int style) {
        // font must name a file in the assets, such as REGULAR's "regular.otf"; the file is loaded
        // again on every call.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), font);
        textView.setText(text);
        textView.setTypeface(tf, style);
    }

    /**
     * Returns the back stack entry id when back is true, a negative number when the transaction is
     * not added to the back stack, and 0 when activity is null.
     */
    public static int transaction(FragmentActivity activity, int id, Fragment newFragment, boolean back) {

        int commit = 0;
        if (activity != null) {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            // Replace con fragmento
            transaction.replace(id, newFragment);
            if (back) {
                transaction.addToBackStack(null); //equivale al botón atrás de su cabecera
            } else {
                // After this call, any addToBackStack on this transaction throws.
                transaction.disallowAddToBackStack();
            }
            commit = transaction.commit();
        }
        return commit;
    }

    public static void finish(FragmentActivity activity) {
        // null together with POP_BACK_STACK_INCLUSIVE pops every entry, undoing each transaction
        // made with back set to true.
        activity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public static int getSize(Context context) {

        int screenLayout = context.getResources().getConfiguration().screenLayout;
        // The mask keeps only the size bits, e.g. SCREENLAYOUT_SIZE_LARGE (3) on a large screen,
        // and drops the other layout flags.
        return screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    public static void procesar(View parent, int id) {
        // findViewById may give null, which the two-argument procesar ignores.
        procesar(parent, parent.findViewById(id));
    }

    /**
     * Recurses through the tree, restyling each TextView, including subclasses such as Button. The
     * TextView test comes first. Each match is styled itself, with or without an id.
     */
    public static void procesar(View parent, View view) {

        if (view != null) {
            if (view instanceof TextView) {
                GuiUtil.setText(view.getContext(), (TextView) view, ((TextView) view).getText().toString(), Typeface.BOLD);
            } else if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup)view;
                // Children are visited depth-first in index order.
                for (int i = 0; i < vg.getChildCount(); i++) {
                    procesar(parent, vg.getChildAt(i));
                }
            }
        }
    }

    public static int getTemaColor(Context context) {

        // Levels other than N_A1 and N_A2 keep the nivela1 default.
        int i = R.color.nivela1;
        Integer nivel = DaoFactory.getConfiguracionDao(context).buscar().getNivel();
        switch (nivel) {
            case Configuracion.N_A1:
                i = R.color.nivela1;
                break;
            case Configuracion.N_A2:
                i = R.color.nivela2;
                break;
        }
        return i;
    }

    /**
     * Asset file names for the font argument of setText.
     */
    public static final String LIGHT = "light.otf";
    public static final String MEDIUM = "medium.otf";
    public static final String BLACK = "black.otf";
    public static final String HEAVY = "heavy.otf";
    public static final String REGULAR = "regular.otf";
    public static final String BOLD = "bold.otf";
    public static final String ULTRALIGHT = "ultralight.otf";
}
