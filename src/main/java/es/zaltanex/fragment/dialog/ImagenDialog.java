package es.zaltanex.fragment.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Window;
import android.webkit.WebView;

import es.zaltanex.verbo.R;

/**
 * Shows one image full screen in a WebView that the user can zoom.
 */
public class ImagenDialog extends DialogFragment {
	
	private static final String PARAM_URL = "url";
	
    public static ImagenDialog getInstance(String url) {
    	ImagenDialog frag = new ImagenDialog();
        Bundle args = new Bundle();
        args.putString(PARAM_URL, url);
        frag.setArguments(args);
        return frag;
    }

	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
		String imagen = getArguments().getString(PARAM_URL);
		
        Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_imagen);
        dialog.setOnCancelListener(null);
        dialog.setCancelable(true);
        
        cargarImagen( dialog, imagen );
        return dialog;
    }
    
    @SuppressLint("SetJavaScriptEnabled")
	private void cargarImagen(final Dialog dialog, String ruta) {

        WebView mWebView = (WebView) dialog.findViewById(R.id.wvImagen);
        
        // Built-in zoom lets the user pinch and scale the image inside the WebView.
        mWebView.getSettings().setBuiltInZoomControls(true);
        
        // There is no base URL, so ruta must resolve on its own; the page is passed as it is, so
        // its "#" stays. The style centres the image by absolute positioning with auto margins on
        // all four sides.
        mWebView.loadDataWithBaseURL(null, "<html><body bgcolor=\"#FFFFFF\">" +
        		"<style>img{position: absolute;margin: auto;top: 0;left: 0;right: 0;bottom: 0;}</style>" +
        		"<img src=\"" + ruta +"\"></body></html>", "text/html", "utf-8", null);

    }
}
