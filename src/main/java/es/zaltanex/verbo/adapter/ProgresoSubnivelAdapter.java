/*
 * Shows one tile per Subnivel, coloured by its level and filled from the user's score, which is
 * queried on every bind. Bind first resets the tile to the no-score look, since holders are
 * recycled. A tile with a score shows its percentage. A score strictly between 0 and 100 makes the
 * check icon open InicioTestActivity for the page of that score's exercise list. A score of
 * exactly 100 shows the checked icon instead.
 */
package es.zaltanex.verbo.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import es.zaltanex.model.dao.BasicDao;
import es.zaltanex.verbo.InicioTestActivity;
import es.zaltanex.verbo.R;
import es.zaltanex.verbo.model.Configuracion;
import es.zaltanex.verbo.model.Listaejercicios;
import es.zaltanex.verbo.model.PuntuacionApp;
import es.zaltanex.verbo.model.Subnivel;
import es.zaltanex.verbo.model.dao.DaoFactory;

import java.util.List;

public class ProgresoSubnivelAdapter extends RecyclerView.Adapter<ProgresoSubnivelAdapter.ViewHolder> {

    private Context context;
    private List<Object> items;

    public ProgresoSubnivelAdapter(Context mContext, List<Object> mItems) {
        context = mContext;
        items = mItems;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mRootView = LayoutInflater.from(getContext()).inflate(R.layout.item_tema_subnivel, parent, false);
        ViewHolder viewHolder = new ViewHolder(mRootView);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Subnivel item = (Subnivel) getItems().get(position);
        BasicDao dao = DaoFactory.getPuntuacionDao(getContext());
        // Loads the scores for this subnivel with no ordering; only the first one is used.
        final List<PuntuacionApp> puntuaciones = dao.lista("subnivelid="+item.getId(),null, null);
        holder.tvSubnivel.setText(item.getNombre());
        // Establecemos el nivel de color
        switch (item.getNivel().getId()) {
            case Configuracion.N_A1:
                holder.tvSubnivel.setBackgroundResource(R.drawable.shape_a1_background);
                break;
            case Configuracion.N_A2:
                holder.tvSubnivel.setBackgroundResource(R.drawable.shape_a2_background);
                break;
        }

        // With no score, the tile keeps the layout's look: flDisabled shown, no grade, no check
        // and no click listener.
        holder.flDisabled.setVisibility(View.VISIBLE);
        holder.tvNota.setText("");
        holder.ivCompletado.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_checkoff));
        holder.ivCompletado.setOnClickListener(null);
        if(!puntuaciones.isEmpty()) {
            final PuntuacionApp puntuacionApp = puntuaciones.get(0) ;
            // A null first entry leaves the tile in its reset state.
            if (puntuacionApp != null){
                holder.flDisabled.setVisibility(View.GONE);
                holder.tvNota.setText(getNota(puntuacionApp.getPuntuacion()));
                // 0 and 100 are excluded: a score of 0 shows "0%" with no click, and 100 gets the
                // checked icon below.
                if (puntuacionApp.getPuntuacion()>0 && puntuacionApp.getPuntuacion()<100){
                    holder.ivCompletado.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BasicDao dao = DaoFactory.getListaejerciciosDao(getContext());
                            Bundle args = new Bundle();
                            // Fetches the exercise list tied to the score; an empty result makes
                            // get(0) throw IndexOutOfBoundsException.
                            List<Listaejercicios> ejercicios= dao.lista("l.id="+puntuacionApp.getListaejercicios().getId(),null, null);
                            // The page id goes under "id" and "test" is "1" for
                            // InicioTestActivity.
                            args.putInt("id", ejercicios.get(0).getPagina().getId());
                            args.putString("test", "1");
                            Intent intent = new Intent(ProgresoSubnivelAdapter.this.getContext(), InicioTestActivity.class);
                            intent.putExtras(args);
                            ProgresoSubnivelAdapter.this.getContext().startActivity(intent);
                        }

                    });
                }else if(puntuacionApp.getPuntuacion() == 100){
                    holder.ivCompletado.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_check));
                }
            }
        }
        holder.itemView.setTag(item);
    }

    /**
     * The cast truncates toward zero, so 99.9 gives "99%" and only an exact 100 shows "100%".
     */
    public String getNota(float item){
        int nota = (int) item;
        return Integer.toString(nota)+"%";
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
     * Caches the name, grade, check icon and the disabled overlay shown when there is no score.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvSubnivel;
        TextView tvNota;
        ImageView ivCompletado;
        FrameLayout flDisabled;

        public ViewHolder(View view) {
            super(view);
            tvSubnivel = (TextView) view.findViewById(R.id.tvSubnivel);
            tvNota = (TextView) view.findViewById(R.id.tvNota);
            ivCompletado = (ImageView) view.findViewById(R.id.ivCompletado);
            flDisabled = (FrameLayout) view.findViewById(R.id.flDisabled);

        }

    }


}
