/*
 * Shows a caller-supplied HTML fragment in a cancelable dialog with no title. getInstance stores
 * the fragment in the arguments bundle. onCreateDialog wraps it in a page styled with white,
 * left-aligned text in a font sized from a dimension resource, and loads that page into a WebView
 * with the asset folder as base.
 */
package es.zaltanex.fragment.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import es.zaltanex.verbo.R;

public class HtmlDialog extends DialogFragment {
	
	/**
	 * Bundle key for the HTML body fragment, which is inserted into the page exactly as given.
	 */
	public static final String PARAM_VALOR = "valor";
	
    public static HtmlDialog getInstance(String valor) {
        HtmlDialog frag = new HtmlDialog();
        Bundle args = new Bundle();
        args.putString(PARAM_VALOR, valor);
        frag.setArguments(args);
        return frag;
    }

    @SuppressLint({ "SetJavaScriptEnabled", "InlinedApi" })
	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_html);
        dialog.setOnCancelListener(null);
        dialog.setCancelable(true);

        // Divides the pixel dimension by screen density to get dp, which is then used as CSS px;
        // for example 27px at density 1.5 gives 18, and the int cast truncates any fraction.
        int fontSize = (int) (getContext().getResources().getDimension(R.dimen.tab_verbos_text) / getContext().getResources().getDisplayMetrics().density);

		String html = "<html><head><style>@font-face {font-family: 'Helvetica'; src: url('regular.otf')}"
					+ "body {font-family:'Helvetica'; font-size:" + fontSize + "px; color:#FFFFFF; text-align: left;}</style></head>"
					+ "<body>" + getArguments().getString(PARAM_VALOR) + "</body></html>";

        WebView wv = (WebView)dialog.findViewById(R.id.wvDescripcion);
        // With the asset folder as base URL, url('regular.otf') in the style loads from the app's
        // assets.
        wv.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
        // From Honeycomb on, the WebView background is made fully transparent and drawn in a
        // software layer, so the dialog background shows behind the white text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
    		wv.setBackgroundColor(0x00000000);
    		wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    	}
        return dialog;
    }
}
