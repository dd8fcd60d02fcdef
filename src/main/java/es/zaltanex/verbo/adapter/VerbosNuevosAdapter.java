/*
 * Shows a list of verbs as cards, each with the verb in bold, the translation of its first meaning
 * and its first conjugation. Each row's folded state starts from the min list, read at the row's
 * position, and the arrow then toggles it. setConjugacion fills the conjugation part: a header, a
 * nested list of person forms loaded through the DAO factory, a tense description dialog and a
 * button that opens the recording screen. setFragment must be called before the description is
 * tapped, because the dialog is shown through that fragment's manager.
 */
package es.zaltanex.verbo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import es.zaltanex.fragment.DetalleSimpleFragment;
import es.zaltanex.fragment.dialog.HtmlDialog;
import es.zaltanex.model.dao.BasicDao;
import es.zaltanex.util.GuiUtil;
import es.zaltanex.verbo.R;
import es.zaltanex.verbo.RecordActivity;
import es.zaltanex.verbo.model.Acepcion;
import es.zaltanex.verbo.model.Conjugacion;
import es.zaltanex.verbo.model.Idiomaacepcion;
import es.zaltanex.verbo.model.Verbo;
import es.zaltanex.verbo.model.dao.DaoFactory;

import java.util.List;

public class VerbosNuevosAdapter extends RecyclerView.Adapter<VerbosNuevosAdapter.ViewHolder> {

    //Listado de items
    private List<Verbo> items;
    private Context context;
    /**
     * One entry per verb, read by position in onBindViewHolder, so it must be at least as long as
     * items; a value of 1 starts the row folded and any other value starts it open.
     */
    private List<Integer> min;
    private RecyclerView mRecyclerView;
    /**
     * Supplies the FragmentManager for the tense description dialog; it is null until setFragment
     * is called.
     */
    DetalleSimpleFragment fragment;

    /**
     * Constructora
     *
     * @param context
     * @param acepcions
     */
    public VerbosNuevosAdapter(Context context, List<Verbo> verbos, List<Integer> min) {
        this.context = context;
        this.items = verbos;
        this.min = min;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        //metemos cargar el item y se lo enviamos al ViewHolder para que
        //se lo guarde. Ya no se encarga el quien mas sepa: la vista
        View vista = LayoutInflater.from(getContext())
                .inflate(R.layout.item_verbo_nuevo, viewGroup, false);
        ViewHolder h = new ViewHolder(vista);
        return h;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        //holder -> el viewsHolder
        //position -> el item q tienes que mostrar

        //los datos que hay q mostrar en la instancia Item position.
        //Tenemos q coger el texto y los iconos y ponerlos en el lugar que toque////
        final Verbo item = getItems().get(position);

        GuiUtil.setText(context, holder.verbo, item.getVerbo() + " - ", Typeface.BOLD);
        // Only element 0 of the meanings collection's array is shown, in the collection's
        // iteration order; an empty collection throws ArrayIndexOutOfBoundsException here, and the
        // same holds for the conjugations below.
        holder.traduccion.setText(getTraduccion(item.getAcepcions().toArray()[0]));
        Conjugacion conj = (Conjugacion) item.getConjugacions().toArray()[0];

        setConjugacion(holder, conj);

        // min holds Integer, and comparing it with the int literal unboxes it, so the test
        // compares values rather than references.
        if (min.get(position) == 1) {

            holder.frConjugacion.setVisibility(View.GONE);
            holder.ivArrow.setImageResource(R.drawable.downn);
        } else {
            holder.frConjugacion.setVisibility(View.VISIBLE);
            holder.ivArrow.setImageResource(R.drawable.upn);

        }
        // The toggle reads the frame's current visibility rather than min, so it flips whatever is
        // shown, whichever state the row started in.
        holder.ivArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.frConjugacion.getVisibility() == View.GONE) {
                    holder.ivArrow.setImageResource(R.drawable.upn);
                    holder.frConjugacion.setVisibility(View.VISIBLE);
                } else {
                    holder.ivArrow.setImageResource(R.drawable.downn);
                    holder.frConjugacion.setVisibility(View.GONE);
                }
            }
        });
        holder.itemView.setTag(item);
    }

    /**
     * Runs on every bind, so a recycled holder gets a new layout manager, a new nested adapter and
     * new listeners each time, replacing the ones set for its earlier verb.
     */
    private void setConjugacion(final ViewHolder holder, final Conjugacion conj) {
        holder.tvTiempo.setText(conj.getTiempo().getNombre().toUpperCase());
        holder.tvConjugacion.setText(conj.getTipoirregularidad().getNombre().toUpperCase());

        // Tells the nested RecyclerView that changes to its adapter's content do not change its
        // own size, so it can skip a relayout on those changes.
        holder.rvPersonas.setHasFixedSize(true);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        holder.rvPersonas.setLayoutManager(mLayoutManager);

        BasicDao dao = DaoFactory.getPersonaconjugacionDao(getContext());

        // The filter is built from the conjugation id and the rows are ordered by p.id, so a
        // conjugation with id 7 gives the filter "c.conjugacionid = 7".
        List lista = dao.lista("c.conjugacionid = " + conj.getId(), "p.id", null);

        VerboConjPersonaAdapter adapter = new VerboConjPersonaAdapter(getContext(), lista);

        holder.rvPersonas.setAdapter(adapter);

        // Only tense id 1 opens the persons list here. Other ids start folded, as the layout
        // gives them.
        if (conj.getTiempo().getId() == 1) {
            holder.rlRecycler.setVisibility(View.VISIBLE);
            holder.ivMostrar.setImageDrawable(context.getResources().getDrawable(R.drawable.up));
        } else {
            holder.rlRecycler.setVisibility(View.GONE);
            holder.ivMostrar.setImageDrawable(context.getResources().getDrawable(R.drawable.down));
        }


        // Same fold pattern as the outer arrow, but it shows or hides only the persons list and
        // uses the up/down drawables instead of upn/downn.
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

        // The tense description is shown in an HtmlDialog tagged with the app name; this needs
        // fragment to be set, since its FragmentManager is used.
        holder.llMas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HtmlDialog.getInstance(conj.getTiempo().getDescripcion()).show(fragment.getFragmentManager(), getContext().getString(R.string.app_name));
            }
        });

        holder.btnEscuchar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole Conjugacion goes to RecordActivity under the key "item"; putExtra only
                // accepts it if Conjugacion is Serializable or Parcelable.
                Intent i = new Intent(getContext(), RecordActivity.class);
                i.putExtra("item", conj);
                getContext().startActivity(i);
            }
        });

        // The practice button is hidden for every row of this list, whatever the conjugation.
        holder.btnPracticar.setVisibility(View.GONE);


    }

    /**
     * Maps the meaning's level name to a badge drawable: "A1" gives a1, "A2" gives a2, and any
     * other name falls back to a1; a null name throws NullPointerException in the string switch.
     */
    public int getNivel(Object item) {
        int i = 0;
        String nivel = ((Acepcion) item).getSubnivel().getNivel().getNombre();

        switch (nivel) {
            case "A1":
                i = R.drawable.a1;
                break;

            case "A2":
                i = R.drawable.a2;
                break;
            default:
                i = R.drawable.a1;
                break;

        }

        return i;
    }

    public String getTraduccion(Object item) {

        // Returns the description of the first Idiomaacepcion in the meaning's collection; the
        // item must be an Acepcion or the cast fails.
        return ((Idiomaacepcion) ((Acepcion) item).getIdiomaacepcions().toArray()[0]).getDescripcion();

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public Context getContext() {
        return context;
    }

    public List<Verbo> getItems() {
        return items;
    }

    //clase interna : para guardarse las referencias
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView verbo;
        TextView traduccion;
        ImageView ivArrow;
        FrameLayout frConjugacion;
        RelativeLayout rlRecycler;
        TextView tvTiempo;
        TextView tvConjugacion;
        RelativeLayout rlMostrar;
        ImageView ivMostrar;
        ImageView ivMas;
        RecyclerView rvPersonas;
        LinearLayout llButton;
        RelativeLayout llMas;
        Button btnEscuchar;
        Button btnPracticar;


        public ViewHolder(View itemView) {
            super(itemView);
            verbo = (TextView) itemView.findViewById(R.id.tvVerbo);
            traduccion = (TextView) itemView.findViewById(R.id.tvTraduccion);
            ivArrow = (ImageView) itemView.findViewById(R.id.ivApr);
            frConjugacion = (FrameLayout) itemView.findViewById(R.id.frConjugacion);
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

    public void setRecyclerView(RecyclerView mRecyclerView) {
        this.mRecyclerView = mRecyclerView;
    }

    public void setFragment(DetalleSimpleFragment fragment) {
        this.fragment = fragment;
    }


}
