/*
 * Shows a static text page in a WebView, styled with inline CSS sized from a dimension resource,
 * and opens an external web page from a button.
 */
package es.zaltanex.verbo.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;

import es.zaltanex.fragment.DetalleSimpleFragment;
import es.zaltanex.verbo.R;

public class AcercaFragment extends DetalleSimpleFragment {
    @Override
    public void inicializar(View view) {
        super.inicializar(view);
        // CSS pixels in a WebView are density independent, so the pixel dimension is turned back
        // into dp: 24px at density 2.0 gives 12, written as font-size:12px.
        float fontPx = getContext().getResources().getDimension(R.dimen.tab_verbos_text);
        float fontDp = fontPx / getContext().getResources().getDisplayMetrics().density;
        String text = "<html><head>"
                + "<style>@font-face { font-family: 'Helvetica'; src: url('regular.otf')}body {font-family:'Helvetica'; font-size:" + (int)fontDp+ "px; color:#FFFFFF; text-align: left;}</style>"
                + "</head><body>"
                + getString(R.string.txt_acerca)
                + "</body></html>";

        WebView wv = (WebView) view.findViewById(R.id.tvTexto);
        // The asset base URL lets the relative font url in the style block load from the app's
        // assets folder.
        wv.loadDataWithBaseURL("file:///android_asset/", text, "text/html", "UTF-8", null);

        // On API 11 and above the page background becomes fully transparent (ARGB zero), so the
        // layout behind it shows through, and the view is drawn in a software layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            wv.setBackgroundColor(0x00000000);
            wv.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }

        view.findViewById(R.id.btnWeb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_VIEW with a web URI hands the address to whatever app handles it, usually
                // a browser, outside this app.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://learnapp.example"));
                startActivity(i);
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.frag_acerca;
    }
}
