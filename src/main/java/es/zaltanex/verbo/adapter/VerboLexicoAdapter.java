package es.zaltanex.verbo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import es.zaltanex.verbo.R;
import es.zaltanex.verbo.model.Acepcion;

import java.util.List;

/**
 * Shows each Acepcion's HTML text in a WebView row. Every entry in items must be an Acepcion,
 * since binding casts it.
 */
public class VerboLexicoAdapter extends RecyclerView.Adapter<VerboLexicoAdapter.ViewHolder> {

    //Listado de items
    private List<Object> items;
    private Context context;
    public final static String PARAM_ITEM = "item";

    /**
     * Constructora
     *
     * @param context
     * @param acepcions
     */
    public VerboLexicoAdapter(Context context, List<Object> acepcions) {
        this.context = context;
        this.items = acepcions;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        //metemos cargar el item y se lo enviamos al ViewHolder para que
        //se lo guarde. Ya no se encarga el quien mas sepa: la vista
        View vista = LayoutInflater.from(getContext())
                .inflate(R.layout.item_verbo_lexico, viewGroup, false);
        ViewHolder h = new ViewHolder(vista);
        return h;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        //holder -> el viewsHolder
        //position -> el item q tienes que mostrar

        //los datos que hay q mostrar en la instancia Item position.
        //Tenemos q coger el texto y los iconos y ponerlos en el lugar que toque////
        final Acepcion item = (Acepcion) getItems().get(position);

        // The text is wrapped by getValor first. With a null base URL, relative links or images
        // inside it have no base to resolve against.
        holder.wvTitulo.loadDataWithBaseURL(null, getValor(item.getTexto()), "text/html", "UTF-8", null);
        holder.itemView.setTag(item);
    }

    public String getValor(String texto) {
        // Divides the pixel dimension by the screen density to get back to dp, then uses that as
        // the CSS size. For example, 33px at density 2.0 gives 16, because the cast truncates.
        int dpt = (int) (getContext().getResources().getDimension(R.dimen.tab_verbos_text) / getContext().getResources().getDisplayMetrics().density);
        // texto is inserted as is, so it must already be valid HTML markup.
        String html = "<html><head><style>" +
                "body {" +
                "font-size:" + dpt + "px;" +
                "}" +
                "td {" +
                "font-size:" + dpt + "px;" +
                "}" +
                "</style></head><body>" + texto + "</body></html>";


        return html;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public Context getContext() {
        return context;
    }

    public List<Object> getItems() {
        return items;
    }

    //clase interna : para guardarse las referencias
    public static class ViewHolder extends RecyclerView.ViewHolder {

        WebView wvTitulo;

        public ViewHolder(View itemView) {
            super(itemView);
            wvTitulo = (WebView) itemView.findViewById(R.id.wvTitulo);
        }
    }

}
