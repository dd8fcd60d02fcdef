/*
 * Shows one notification chosen by the "id" argument. It reformats the stored date and sets the
 * title. It places the HTML body in a styled WebView page and downloads the image named by the
 * record. The link button opens the notification's enlace with an ACTION_VIEW intent.
 */
package es.zaltanex.verbo.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import es.zaltanex.fragment.DetalleSimpleFragment;
import es.zaltanex.util.DateUtil;
import es.zaltanex.util.DownloadImageTask;
import es.zaltanex.verbo.R;
import es.zaltanex.verbo.model.Notificacion;
import es.zaltanex.verbo.model.dao.DaoFactory;

import java.text.ParseException;

public class NotificacionFragment extends DetalleSimpleFragment implements View.OnClickListener {

    Notificacion notificacion;

    @Override
    public void inicializar(View view) {

        int id = getArguments().getInt("id");
        view.findViewById(R.id.btnEnlace).setOnClickListener(this);
        // Takes the first row of the query by id. A row must exist, because get(0) on an empty
        // result throws.
        notificacion = (Notificacion) DaoFactory.getNotificacionDao(getContext()).lista("id = " + id, null, null).get(0);

        String fecha = "";
        try {
            // Converts the stored timestamp pattern to day/month/year. If parsing fails, the date
            // view is left empty.
            fecha = DateUtil.formatDate(DateUtil.parseDate(notificacion.getFecha(), "yyyy-MM-dd HH:mm:ss"),"dd/MM/yyyy");
        }
        catch(ParseException e) { e.printStackTrace(); }

        ((TextView)view.findViewById(R.id.tvFecha)).setText(fecha);
        ((TextView)view.findViewById(R.id.tvTitulo)).setText(notificacion.getTitulo());

        // Dividing the dimension in pixels by the screen density gives its size in dp, which is
        // used as the CSS pixel size. For example, 24 px at density 2 gives 12.
        int fontSize =  (int)(getContext().getResources().getDimension(R.dimen.tab_verbos_text)/ getContext().getResources().getDisplayMetrics().density);
        String html = "<html><head><style>@font-face {font-family: 'Helvetica'; src: url('regular.otf')}" +
                "body {font-family:'Helvetica'; font-size:" + fontSize + "px; color:#3255A3; text-align: left;}" +
                "</style></head>" +
                "<body>" + notificacion.getTexto() + "</body></html>";

        WebView wv = (WebView) view.findViewById(R.id.wvDescripcion);
        // With the asset folder as the base URL, the relative font file named in the CSS resolves
        // inside the app's assets.
        wv.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);

        // The image address is the base URL from resources followed by the notification's image
        // name.
        String url = getContext().getString(R.string.imagenes_url) + notificacion.getImagen();
        DownloadImageTask imageTask = new DownloadImageTask(getContext(), (ImageView)view.findViewById(R.id.ivImagen),R.drawable.mensajes, 0);
        imageTask.execute(url);

    }

    @Override
    public int getLayout() {
        return R.layout.frag_notificacion;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btnEnlace:
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(notificacion.getEnlace()));
                startActivity(i);
                break;
        }


    }
}
