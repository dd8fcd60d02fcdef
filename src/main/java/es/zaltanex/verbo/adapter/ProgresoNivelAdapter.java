/*
 * Shows one collapsible card per Nivel, with a nested list of that level's subniveles displayed by
 * ProgresoSubnivelAdapter. Each bind queries the subniveles from the database and creates a new
 * nested adapter. Tapping the card header toggles the nested list's container between visible and
 * gone and swaps the arrow between up and down.
 */
package es.zaltanex.verbo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import es.zaltanex.adapter.CustomLinearLayoutManager;
import es.zaltanex.model.dao.BasicDao;
import es.zaltanex.verbo.R;
import es.zaltanex.verbo.model.Nivel;
import es.zaltanex.verbo.model.dao.DaoFactory;

import java.util.List;

public class ProgresoNivelAdapter extends RecyclerView.Adapter<ProgresoNivelAdapter.ViewHolder> {

    private Context context;
    private List<Object> items;

    public ProgresoNivelAdapter(Context mContext, List<Object> mItems) {
        context = mContext;
        items = mItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mRootView = LayoutInflater.from(getContext()).inflate(R.layout.item_tema_progreso, parent, false);
        ViewHolder viewHolder = new ViewHolder(mRootView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Nivel item = (Nivel) getItems().get(position);
        // The title is the localized progreso_titulo_item text, a space, then the level name.
        holder.tvNivel.setText(getContext().getString(R.string.progreso_titulo_item) + " " + item.getNombre());

        // Tells the nested RecyclerView that item changes do not change its own size.
        holder.rvSubniveles.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new CustomLinearLayoutManager(getContext());
        holder.rvSubniveles.setLayoutManager(mLayoutManager);

        BasicDao dao = DaoFactory.getSubnivelDao(getContext());
        // Loads the subniveles whose nivelid equals this level's id, ordered by nombre. The id is
        // concatenated into the filter text, and the query runs on every bind.
        ProgresoSubnivelAdapter adapter = new ProgresoSubnivelAdapter(getContext(), dao.lista("nivelid=" + item.getId(),
                                                                                              "nombre",null));
        holder.rvSubniveles.setAdapter(adapter);
        // The listener is set again on each bind so a recycled holder toggles its own container.
        // The expanded state lives only in rlRecycler's visibility, which bind does not set.
        holder.rlMostrar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(holder.rlRecycler.getVisibility() == View.GONE) {
                    holder.rlRecycler.setVisibility(View.VISIBLE);
                    holder.ivMostrar.setImageDrawable(ProgresoNivelAdapter.this.context.getResources().getDrawable(R.drawable.up));
                }
                else {
                    holder.rlRecycler.setVisibility(View.GONE);
                    holder.ivMostrar.setImageDrawable(ProgresoNivelAdapter.this.context.getResources().getDrawable(R.drawable.down));
                }
            }
        });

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
     * Caches the title, nested list, clickable header rlMostrar, arrow and the container that is
     * shown or hidden.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvNivel;
        RecyclerView rvSubniveles;
        LinearLayout rlMostrar;
        ImageView ivMostrar;
        RelativeLayout rlRecycler;

        public ViewHolder(View view) {
            super(view);
            tvNivel = (TextView) view.findViewById(R.id.tvNivel);
            rvSubniveles = (RecyclerView) view.findViewById(R.id.listado_recyclerView);
            rlMostrar = (LinearLayout) view.findViewById(R.id.llCard);
            ivMostrar = (ImageView) view.findViewById(R.id.ivMostrar);
            rlRecycler = (RelativeLayout) view.findViewById(R.id.rlRecycler);
        }
    }
}
