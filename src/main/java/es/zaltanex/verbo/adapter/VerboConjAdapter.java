/*
 * Lists Conjugacion cards, each showing its tiempo and irregularity type over a nested
 * VerboConjPersonaAdapter. That nested adapter holds the persona forms loaded from the DAO,
 * keeping only those with a non-empty valor. Each card also has three actions: "más" passes the
 * conjugacion to the BuscarService, escuchar opens RecordActivity, and practicar opens
 * EjerciciosVerboActivity. The constructor flags set the folding: min enables tap-to-fold, and
 * mostrar forces every card open and hides its button row. Call setAcepcion before a practice
 * click, because that click reads the acepcion field.
 */
package es.zaltanex.verbo.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import es.zaltanex.model.dao.BasicDao;
import es.zaltanex.svc.BuscarService;
import es.zaltanex.verbo.EjerciciosVerboActivity;
import es.zaltanex.verbo.R;
import es.zaltanex.verbo.RecordActivity;
import es.zaltanex.verbo.model.Acepcion;
import es.zaltanex.verbo.model.Conjugacion;
import es.zaltanex.verbo.model.Personaconjugacion;
import es.zaltanex.verbo.model.dao.DaoFactory;

import java.util.ArrayList;
import java.util.List;

public class VerboConjAdapter extends RecyclerView.Adapter<VerboConjAdapter.ViewHolder> {

    public static final String PARAM_ITEM = "item";

    private List<Object> items;
    private Context context;
    private BuscarService service;
    /**
     * When true, every card's nested list is shown and its button row hidden, overriding the fold
     * state set during binding.
     */
    private boolean mostrar;
    /**
     * When true, tapping the header toggles the nested list; when false, the arrow is hidden and
     * each card keeps its initial fold state.
     */
    private boolean min;
    public Conjugacion item;
    /**
     * Sent as the "item" extra to the practice screen; it stays null until setAcepcion is called.
     */
    public Acepcion acepcion;

    public VerboConjAdapter(Context context, List<Object> items, boolean mostrar, boolean min, BuscarService buscarService) {
        this.context = context;
        this.items = items;
        this.mostrar = mostrar;
        this.min = min;
        this.service = buscarService;
    }

    @Override
    public VerboConjAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_conjugacion, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Conjugacion item = (Conjugacion) getItems().get(position);

        // Header labels are the uppercased tiempo name and irregularity type name.
        holder.tvTiempo.setText(item.getTiempo().getNombre().toUpperCase());
        holder.tvConjugacion.setText(item.getTipoirregularidad().getNombre().toUpperCase());

        // Recycler
        holder.rvPersonas.setHasFixedSize(true);
        // A new layout manager and nested adapter are built on each bind, so recycled cards show
        // only the current conjugacion's personas.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        holder.rvPersonas.setLayoutManager(mLayoutManager);

        BasicDao dao = DaoFactory.getPersonaconjugacionDao(getContext());
        // For conjugacion id 7 the clause is "c.conjugacionid = 7"; sorting by p.id keeps the
        // personas in a fixed order.
        List lista = dao.lista("c.conjugacionid = " + item.getId(), "p.id", null);
        // Drops personas with no form, so the nested list shows only filled entries.
        List personas = getPersonas(lista);

        // Adapter
        VerboConjPersonaAdapter adapter = new VerboConjPersonaAdapter(getContext(), personas);
        holder.rvPersonas.setAdapter(adapter);

        // Tiempo id 1 starts expanded with the up arrow. Other tiempos start folded, as the
        // layout gives them.
        if (item.getTiempo().getId() == 1) {
            holder.rlRecycler.setVisibility(View.VISIBLE);
            holder.ivMostrar.setImageDrawable(context.getResources().getDrawable(R.drawable.up));
        } else {
            holder.rlRecycler.setVisibility(View.GONE);
            holder.ivMostrar.setImageDrawable(context.getResources().getDrawable(R.drawable.down));
        }
        // The toggle reads the current visibility on each tap, so it works from either initial
        // state; up means open, down means folded.
        if(min) {
            holder.rlMostrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.rlRecycler.getVisibility() == View.GONE) {
                        holder.rlRecycler.setVisibility(View.VISIBLE);
                        holder.ivMostrar.setImageDrawable(context.getResources().getDrawable(R.drawable.up));
                    } else {
                        holder.rlRecycler.setVisibility(View.GONE);
                        holder.ivMostrar.setImageDrawable(context.getResources().getDrawable(R.drawable.down));
                    }
                }
            });
        }else{
            // INVISIBLE keeps the arrow's space so the header layout does not shift.
            holder.ivMostrar.setVisibility(View.INVISIBLE);
        }
        // The search receives this card's conjugacion under PARAM_ITEM.
        holder.llMas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putSerializable(PARAM_ITEM, item);
                service.buscar(args);
            }
        });

        holder.btnEscuchar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RecordActivity receives the conjugacion under the "item" extra.
                Intent i = new Intent(getContext(), RecordActivity.class);
                i.putExtra("item", item);
                getContext().startActivity(i);
            }
        });

        holder.btnPracticar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Extras: the acepcion under "item", the conjugacion under "conjugacion" and the
                // int 1 under "tipo".
                Intent i = new Intent(getContext(), EjerciciosVerboActivity.class);
                i.putExtra("item", acepcion);
                i.putExtra("conjugacion", item);
                i.putExtra("tipo", 1);
                getContext().startActivity(i);
            }
        });
        // sinEjercicios is true when no exercise list exists, so the practice button shows
        // only when exercises do exist.
        if (sinEjercicios(item)) {
            holder.btnPracticar.setVisibility(View.GONE);
        } else {
            holder.btnPracticar.setVisibility(View.VISIBLE);
        }

        // Runs after the fold setup, so with mostrar the list is always open whatever the tiempo
        // id or earlier taps.
        if(mostrar){
            holder.rlRecycler.setVisibility(View.VISIBLE);
            holder.llButton.setVisibility(View.GONE);
        }
        holder.itemView.setTag(item);
    }

    /**
     * Keeps input order and drops entries whose valor is null or empty; for valores "x", "" and
     * null only the first survives.
     */
    public List getPersonas(List lista) {
        List res = new ArrayList();
        for (int i = 0; i < lista.size(); i++) {
            Personaconjugacion p = (Personaconjugacion) lista.get(i);
            if (null != p.getValor() && !p.getValor().isEmpty()) {
                res.add(p);
            }
        }
        return res;
    }

    /**
     * rlMostrar is bound to the view with id llCard, the tappable header that toggles rlRecycler.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTiempo;
        TextView tvConjugacion;
        RecyclerView rvPersonas;
        RelativeLayout rlRecycler;
        RelativeLayout rlMostrar;
        ImageView ivMostrar;
        ImageView ivMas;
        RelativeLayout llMas;
        LinearLayout llButton;
        Button btnEscuchar;
        Button btnPracticar;

        public ViewHolder(View itemView) {
            super(itemView);
            rlRecycler = (RelativeLayout) itemView.findViewById(R.id.rlRecycler);
            tvTiempo = (TextView) itemView.findViewById(R.id.tvTiempo);
            tvConjugacion = (TextView) itemView.findViewById(R.id.tvConjugacion);
            rlMostrar = (RelativeLayout) itemView.findViewById(R.id.llCard);
            ivMostrar = (ImageView) itemView.findViewById(R.id.ivMostrar);
            ivMas = (ImageView) itemView.findViewById(R.id.ivMas);
            rvPersonas = (RecyclerView) itemView.findViewById(R.id.listado_recyclerView);
            llButton = (LinearLayout) itemView.findViewById(R.id.llButton);
            llMas = (RelativeLayout) itemView.findViewById(R.id.llMas);
            btnEscuchar = (Button) itemView.findViewById(R.id.btnEscuchar);
            btnPracticar = (Button) itemView.findViewById(R.id.btnPracticar);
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

    public void setAcepcion(Acepcion item) {
        this.acepcion = item;
    }

    /**
     * Returns true when no exercise list references this conjugacion id. It runs one DAO query on
     * every bind.
     */
    public boolean sinEjercicios(Conjugacion c) {
        BasicDao dao = DaoFactory.getListaejerciciosDao(getContext());
        List lista = dao.lista("conjugacionId=" + c.getId(), null, null);
        return lista.isEmpty();
    }

}
