/*
 * Shows one card per ranking level. Each item is a list of ValorRanking entries, and the level
 * name is read from the list's first entry. A ProgresoRankingAdapter is nested in each card to
 * show that list. The constructor stores maxLevel, the greatest subnivel name among the saved
 * scores. Each bind derives the card's visibility and expanded state from maxLevel. Tapping the
 * header toggles the list and its arrow.
 */
package es.zaltanex.verbo.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import es.zaltanex.adapter.CustomLinearLayoutManager;
import es.zaltanex.verbo.R;
import es.zaltanex.verbo.model.PuntuacionApp;
import es.zaltanex.verbo.model.Usuario;
import es.zaltanex.verbo.model.ValorRanking;
import es.zaltanex.verbo.model.dao.DaoFactory;

import java.util.ArrayList;
import java.util.List;

public class ProgresoRankingNivelAdapter extends RecyclerView.Adapter<ProgresoRankingNivelAdapter.ViewHolder> {
    private Context context;
    private List<Object> items;
    private RecyclerView recyclerView;
    private String maxLevel;

    public ProgresoRankingNivelAdapter(Context mContext, List<Object> mItems,RecyclerView recyclerView) {
        context = mContext;
        items = mItems;
        this.recyclerView = recyclerView;
        // The query orders by subnivel name descending, so entry 0 has the greatest name; with no
        // scores maxLevel is null.
        List<PuntuacionApp> puntuaciones = DaoFactory.getPuntuacionDao(getContext()).lista(null, "s.nombre DESC",null);
        maxLevel =  puntuaciones.size() > 0 ? puntuaciones.get(0).getSubnivel().getNombre() : null;
    }

    @Override
    public ProgresoRankingNivelAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mRootView = LayoutInflater.from(getContext()).inflate(R.layout.item_ranking_nivel, parent, false);
        ProgresoRankingNivelAdapter.ViewHolder viewHolder = new ProgresoRankingNivelAdapter.ViewHolder(mRootView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ProgresoRankingNivelAdapter.ViewHolder holder, int position) {
        // A raw ArrayList cast; each item must be a non-empty list, since get(0) is read below and
        // an empty list throws IndexOutOfBoundsException.
        final List<ValorRanking> item = (ArrayList) getItems().get(position);
        // With maxLevel null, neither the card's nor the list's visibility is set, so they stay as
        // the layout or a recycled holder left them.
        if (maxLevel!=null) {
            // String order decides the level: with maxLevel "A2", level "B1" hides the card, "A1"
            // shows the card collapsed and "A2" shows it expanded.
            if (item.get(0).getNivel().compareTo(maxLevel) > 0){ holder.cvRanking.setVisibility(View.GONE);
            }else{ holder.cvRanking.setVisibility(View.VISIBLE);
                   holder.rlRecycler.setVisibility(View.GONE);
            }
            // The equal case runs after the else branch collapsed the list, so only the maxLevel
            // card ends expanded.
            if (item.get(0).getNivel().compareTo(maxLevel) == 0){
                holder.rlRecycler.setVisibility(View.VISIBLE);
            }
        }
        holder.tvNivel.setText(getContext().getResources().getString(R.string.progreso_titulo_item_nivel) + " " + item.get(0).getNivel());
        holder.rvUsuarios.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext());
        holder.rvUsuarios.setLayoutManager(layoutManager);
        // The level's list is passed through a raw List cast as the nested adapter's item list.
        ProgresoRankingAdapter adapter = new ProgresoRankingAdapter(getContext(), (List) item, holder.rvUsuarios);
        holder.rvUsuarios.setAdapter(adapter);
        // Toggles by reading the current visibility, so the state lives only in rlRecycler.
        holder.rlMostrar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(holder.rlRecycler.getVisibility() == View.GONE) {
                    holder.rlRecycler.setVisibility(View.VISIBLE);
                    holder.ivMostrar.setImageDrawable(ProgresoRankingNivelAdapter.this.context.getResources().getDrawable(R.drawable.up));
                }
                else {
                    holder.rlRecycler.setVisibility(View.GONE);
                    holder.ivMostrar.setImageDrawable(ProgresoRankingNivelAdapter.this.context.getResources().getDrawable(R.drawable.down));
                }
            }
        });

        // The arrow follows the list's visibility. When the current user is in this level it is set
        // to up, but rlRecycler's visibility is not changed here.
        holder.ivMostrar.setImageDrawable(context.getResources().getDrawable(holder.rlRecycler.getVisibility() == View.GONE ? R.drawable.down : R.drawable.up));
        Usuario usr = DaoFactory.getUsuarioDao(getContext()).buscar();
        // Checks every entry without stopping, so any match sets the arrow to up.
        for (ValorRanking v: item){
            if (v.getId().compareTo(usr.getId()) == 0){
            holder.ivMostrar.setImageDrawable(context.getResources().getDrawable(R.drawable.up));
            }
        }
        holder.itemView.setTag(item);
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

    /**
     * Caches the card, title, nested list, clickable header rlMostrar, arrow and the collapsible
     * container.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvNivel;
        RecyclerView rvUsuarios;
        CardView cvRanking;
        LinearLayout rlMostrar;
        ImageView ivMostrar;
        RelativeLayout rlRecycler;

        public ViewHolder(View view) {
            super(view);
            cvRanking = (CardView) view.findViewById(R.id.cvRanking);
            tvNivel = (TextView) view.findViewById(R.id.tvNivel);
            rvUsuarios = (RecyclerView) view.findViewById(R.id.listado_recyclerView);
            rlMostrar = (LinearLayout) view.findViewById(R.id.llCard);
            ivMostrar = (ImageView) view.findViewById(R.id.ivMostrar);
            rlRecycler = (RelativeLayout) view.findViewById(R.id.rlRecycler);

        }
    }
}
