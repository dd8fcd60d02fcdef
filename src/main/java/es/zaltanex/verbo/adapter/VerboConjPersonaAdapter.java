/*
 * Renders one row per Personaconjugacion, with three parts. The persona name is split on "/" into
 * at most two lines. The verb form is built into an HTML page for a WebView, styled with a font
 * from the app's assets. A play icon speaks the form through text-to-speech. Rows missing a
 * persona or a valor are cleared and their play action removed, since holders are reused. Each
 * adapter instance creates one TtsUtil in its constructor, and every row's play icon shares it.
 */
package es.zaltanex.verbo.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import es.zaltanex.util.TtsUtil;
import es.zaltanex.verbo.R;
import es.zaltanex.verbo.model.Personaconjugacion;

import java.util.List;
import java.util.StringTokenizer;

public class VerboConjPersonaAdapter extends RecyclerView.Adapter<VerboConjPersonaAdapter.ViewHolder> {

    public static final String PARAM_ITEM = "item";
    /**
     * Separator between the alternative persona labels in a persona name.
     */
    public static final String DELIMITADORES = "/";

    private List<Object> items;
    private Context context;
    /**
     * One TtsUtil per adapter instance, shared by every row's play click.
     */
    private TtsUtil tts;

    public VerboConjPersonaAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
        this.tts = new TtsUtil(getContext());
    }

    @Override
    public VerboConjPersonaAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_conj_persona, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Personaconjugacion item = (Personaconjugacion) getItems().get(position);
        // The text, form and play icon are set only when both persona and valor are present;
        // otherwise the row is emptied.
        if (item.getPersona() != null && item.getValor() != null) {
            holder.tvPersona.setText(getPersona(item));
            // The asset base URL lets the relative url('regular.otf') in getValor's @font-face
            // resolve against the app's assets.
            holder.tvVerbo.loadDataWithBaseURL("file:///android_asset/", getValor(item), "text/html", "UTF-8", null);

            holder.ivPlay.setVisibility(View.VISIBLE);
            holder.ivPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each string that TtsUtil.procesar returns for the valor is passed to speak
                    // in order.
                    for (String mensaje : TtsUtil.procesar(item.getValor())) {
                        tts.speak(mensaje);
                    }
                }
            });
        } else {
            // Clearing text, page and listener matters because a recycled holder would otherwise
            // keep the previous persona's content and play action.
            holder.tvPersona.setText("");
            holder.tvVerbo.loadDataWithBaseURL("file:///android_asset/", "", "text/html", "UTF-8", null);
            holder.ivPlay.setVisibility(View.GONE);
            holder.ivPlay.setOnClickListener(null);
        }
        holder.itemView.setTag(item);
    }

    /**
     * Takes the first "/" token and appends the second on a new line, ignoring the rest:
     * "él/ella/usted" gives "él\nella". An empty name returns null.
     */
    public String getPersona(Personaconjugacion item) {
        StringTokenizer st = new StringTokenizer(item.getPersona().getNombre(), DELIMITADORES);
        String s = null;
        if (!item.getPersona().getNombre().equals("")) {
            s = st.nextToken();
            if (st.hasMoreTokens()) {
                s += "\n" + st.nextToken();
            }
        }
        return s;
    }

    /**
     * Converts the dimension from px to dp by dividing by density, so 48px at density 3.0 gives
     * 16. That value becomes the CSS font size.
     */
    public String getValor(Personaconjugacion item) {
        Resources r = getContext().getResources();
        float px = r.getDimension(R.dimen.tab_verbos_text);
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        int dp = (int) (px / displayMetrics.density);

        // The flex body centres the form both ways. Each "-" in valor becomes a line break, so
        // "a-b" shows on two lines.
        String html = "<html><head><style>"
                + "@font-face {font-family: 'Helvetica'; src: url('regular.otf')}"
                + "body {display : flex;align-items: center;justify-content: center;font-family:'Helvetica'; color:#27348B; text-align: center; font-size: " + dp + "px;}"
                + "</style></head>"
                + "<body><div>" + item.getValor().replace("-", "<br/>") + "</div></body></html>";

        return html;
    }

    /**
     * tvVerbo is a WebView, loaded with HTML from getValor or with an empty page.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvPersona;
        WebView tvVerbo;
        ImageView ivPlay;

        public ViewHolder(View itemView) {
            super(itemView);
            tvPersona = (TextView) itemView.findViewById(R.id.tvPersona);
            tvVerbo = (WebView) itemView.findViewById(R.id.tvVerbo);
            ivPlay = (ImageView) itemView.findViewById(R.id.ivPlay);
        }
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

}
