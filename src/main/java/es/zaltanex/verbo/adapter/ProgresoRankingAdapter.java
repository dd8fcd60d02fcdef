/*
 * Shows ValorRanking entries as ranking rows: a downloaded photo, name, country, rounded total
 * percentage and a 1-based position. On each bind it loads the current Usuario and highlights the
 * row whose id equals that user's with a fondobar background and white text. Every other row gets
 * the background cleared and the texto colour. This reset matters because holders are recycled and
 * would otherwise keep a previous highlight.
 */
package es.zaltanex.verbo.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.zaltanex.util.DownloadImageTask;
import es.zaltanex.verbo.R;
import es.zaltanex.verbo.model.Usuario;
import es.zaltanex.verbo.model.ValorRanking;
import es.zaltanex.verbo.model.dao.DaoFactory;

import java.util.List;

public class ProgresoRankingAdapter extends RecyclerView.Adapter<ProgresoRankingAdapter.ViewHolder> {

    private Context context;
    private List<Object> items;
    RecyclerView recyclerView;

    public ProgresoRankingAdapter(Context mContext, List<Object> mItems, RecyclerView mRecyclerView) {
        context = mContext;
        items = mItems;
        recyclerView = mRecyclerView;
    }

    @Override
    public ProgresoRankingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mRootView = LayoutInflater.from(getContext()).inflate(R.layout.item_ranking, parent, false);
        ProgresoRankingAdapter.ViewHolder viewHolder = new ProgresoRankingAdapter.ViewHolder(mRootView);
       return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ProgresoRankingAdapter.ViewHolder holder, int position) {
        final ValorRanking item = (ValorRanking) getItems().get(position);

        // The photo name is appended directly to the imagenes_url string.
        String url = getContext().getString(R.string.imagenes_url) + item.getFoto();

        // A new download task starts on every bind, including a rebind of a recycled holder, and
        // no_foto_generic is passed with the target image view.
        DownloadImageTask imageTask = new DownloadImageTask(getContext(), holder.imagen, R.drawable.no_foto_generic, 0);
        imageTask.execute(url);

        holder.titulo.setText(this.getTitulo(item));
        holder.subtitulo.setText(this.getSubtitulo(item));
        holder.descripcion.setText(this.getDescripcion(item));
        // The rank shown is the list order: index 0 shows "1".
        holder.position.setText(this.getPosition(position));

        // The current user is read from the database on every bind; if buscar returns null,
        // usr.getId() throws NullPointerException.
        Usuario usr = DaoFactory.getUsuarioDao(getContext()).buscar();
        // compareTo equal to 0 means the ranking entry belongs to the current user.
        if (item.getId().compareTo(usr.getId()) == 0) {
            // Colours are set for the matching row; other rows get the layout's.
            holder.llCard.setBackgroundColor(getContext().getResources().getColor(R.color.fondobar));
            holder.titulo.setTextColor(getContext().getResources().getColor(R.color.blanco));
            holder.subtitulo.setTextColor(getContext().getResources().getColor(R.color.blanco));
            holder.descripcion.setTextColor(getContext().getResources().getColor(R.color.blanco));
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                }
            }, 500);
        } else {
            // Resource 0 removes the background, clearing a highlight left from an earlier bind of
            // this holder.
            holder.llCard.setBackgroundResource(0);
            holder.titulo.setTextColor(getContext().getResources().getColor(R.color.texto));
            holder.subtitulo.setTextColor(getContext().getResources().getColor(R.color.texto));
            holder.descripcion.setTextColor(getContext().getResources().getColor(R.color.texto));
        }

        holder.itemView.setTag(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public String getTitulo(Object item) {
        ValorRanking user = (ValorRanking) item;
        return user.getNombre();
    }

    public String getSubtitulo(Object item) {
        ValorRanking user = (ValorRanking) item;
        return user.getPais();
    }

    public String getDescripcion(Object item) {
        ValorRanking user = (ValorRanking) item;
        // Rounds the total to the nearest whole number, e.g. 87.5 gives "88%" and 87.4 gives
        // "87%".
        return Math.round(user.getTotal()) +"%";
    }

    public String getPosition(int position){
        // Converts the 0-based index to the rank text, e.g. 4 gives "5".
        return Integer.toString(position + 1);
    }

    public Context getContext() {
        return context;
    }

    public List<Object> getItems() {
        return items;
    }

    /**
     * Public view references from item_ranking, filled once per holder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public LinearLayout llCard;
        public ImageView imagen;
        public TextView titulo;
        public TextView subtitulo;
        public TextView descripcion;
        public TextView position;
        public ViewHolder(View view) {
            super(view);
            llCard = (LinearLayout) view.findViewById(R.id.llCard);
            imagen = (ImageView) view.findViewById(R.id.imageView);
            titulo = (TextView) view.findViewById(R.id.tvTitulo);
            subtitulo = (TextView) view.findViewById(R.id.tvSubtitulo);
            descripcion = (TextView) view.findViewById(R.id.tvDescripcion);
            position = (TextView) view.findViewById(R.id.tvPosition);
        }
    }

}
