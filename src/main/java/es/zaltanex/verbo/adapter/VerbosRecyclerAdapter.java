/*
 * Lists meanings (Acepcion) with a level badge, the verb, a translation, a learned check and, in
 * list mode, one conjugated form. A non-null tense string at construction selects list mode, with
 * its own row layout and the conjugated form filled in. Tapping a row saves its position for the
 * current tab, then opens the verb screen: always for premium users, and for others only while the
 * number of distinct visited meanings is below a resource limit or the meaning was visited before.
 * Tapping the check opens a dialog whose submit reinitialises the hosting ToolbarActivity.
 * setFragment and setRecyclerView must both be called before any tap.
 */
package es.zaltanex.verbo.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import es.zaltanex.fragment.RecyclerFragment;
import es.zaltanex.verbo.ComprasActivity;
import es.zaltanex.verbo.R;
import es.zaltanex.verbo.ToolbarActivity;
import es.zaltanex.verbo.VerboActivity;
import es.zaltanex.verbo.fragment.VerbosListaRecyclerFragment;
import es.zaltanex.verbo.fragment.VerbosRecyclerFragment;
import es.zaltanex.verbo.fragment.dialog.AprendidoDialog;
import es.zaltanex.verbo.model.Acepcion;
import es.zaltanex.verbo.model.Conjugacion;
import es.zaltanex.verbo.model.Idiomaacepcion;
import es.zaltanex.verbo.model.Personaconjugacion;
import es.zaltanex.verbo.model.Usuario;
import es.zaltanex.verbo.model.Verbo;
import es.zaltanex.verbo.model.dao.DaoFactory;
import es.zaltanex.verbo.model.dao.VerboDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VerbosRecyclerAdapter extends RecyclerView.Adapter<VerbosRecyclerAdapter.ViewHolder>
        implements View.OnClickListener, AprendidoDialog.OnSubmitListener {

    //Listado de items
    private List<Object> items;
    private Context context;
    private RecyclerView mRecyclerView;
    private RecyclerFragment fragment;
    /**
     * Null means plain mode; otherwise it is the tense id whose conjugated form each row shows.
     */
    private Integer tiempo = null;
    public final static String PARAM_ITEM = "item";

    /**
     * Constructora
     *
     * @param context
     * @param acepcions
     */
    public VerbosRecyclerAdapter(Context context, List<Object> acepcions, String tiempo) {

        this.context = context;
        this.items = acepcions;
        // substring(1) drops the first character and parses the rest, so a string "x3" gives tense
        // id 3; a non-numeric rest throws NumberFormatException.
        if (tiempo != null)
            this.tiempo = Integer.valueOf(tiempo.substring(1));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        //metemos cargar el item y se lo enviamos al ViewHolder para que
        //se lo guarde. Ya no se encarga el quien mas sepa: la vista


        View vista;
        // The layout depends only on tiempo, which is fixed at construction, so all rows of one
        // adapter use the same layout.
        if (tiempo != null) {
            vista = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_verbo_lista, viewGroup, false);
        } else {
            vista = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_verbo, viewGroup, false);
        }


        // The adapter itself is the click listener of every row; onClick turns the clicked view
        // back into a position through mRecyclerView.
        vista.setOnClickListener(this);

        //aqui guardamos el item.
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

        holder.ivNivel.setImageDrawable(getContext().getResources().getDrawable(getNivel(item)));
        holder.tvVerbo.setText(item.getVerbo().getVerbo() + " - ");
        holder.tvTraduccion.setText(getTraduccion(item));

        holder.ivApr.setImageDrawable(getContext().getResources().getDrawable(getAprendido(item)));

        // A tap on the check area opens the learned dialog for this meaning; the position captured
        // here is the one saved as the tab's position.
        holder.rlApr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAprendido(item, position);
            }
        });
        holder.tvPersona.setText(getConjugacion(item));
        holder.itemView.setTag(item);
    }

    private String getTraduccion(Object item) {

        return ((Idiomaacepcion) ((Acepcion) item).getIdiomaacepcions().toArray()[0]).getDescripcion();

    }

    /**
     * In list mode, reloads the full Verbo through VerboDao by the verb and the level drawable id,
     * finds the conjugation whose tense id equals tiempo, and returns the first non-empty form
     * after sorting. It returns an empty string in plain mode, when no conjugation matches, or
     * when every form is empty.
     */
    private String getConjugacion(Acepcion item) {

        String res = "";
        if (tiempo != null) {
            VerboDao dao = DaoFactory.getVerboDao(getContext());
            Verbo verbo = dao.buscar(item.getVerbo(), getNivel(item));
            for (Conjugacion c : verbo.getConjugacions()) {
                if (c.getTiempo().getId().equals(tiempo)) {

                    List<Personaconjugacion> lista = new ArrayList<Personaconjugacion>();
                    lista.addAll(c.getPersonaconjugacions());
                    // Sorts a copy, so the verb's own collection keeps its order; Collections.sort
                    // compiles only because Personaconjugacion is Comparable.
                    Collections.sort(lista);
                    for (int i = 0; i < lista.size(); i++) {
                        if (!lista.get(i).getValor().isEmpty()) {
                            res = lista.get(i).getValor();
                            break;
                        }
                    }
                    // Strips middle dots and bold tags, so "<b>habl</b>·o" becomes "hablo".
                    res = res.replace("·", "").replace("<b>", "").replace("</b>", "");
                    break;
                }
            }
            return res;
        } else {
            return res;
        }
    }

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

    /**
     * "1" gives the checked icon; "0" and any other value give the unchecked one; a null value
     * throws NullPointerException in the switch.
     */
    private int getAprendido(Object item) {
        int i = 0;
        String aprendido = ((Acepcion) item).getAprendido();

        switch (aprendido) {
            case "0":
                i = R.drawable.icon_checkoff;
                break;
            case "1":
                i = R.drawable.icon_check;
                break;
            default:
                i = R.drawable.icon_checkoff;
                break;

        }
        return i;
    }

    /**
     * Opens the learned dialog, redraws every row, and saves the tapped position for the current
     * tab. Any fragment that is not a VerbosRecyclerFragment is cast to
     * VerbosListaRecyclerFragment, so the fragment must be one of these two types.
     */
    private void setAprendido(Object item, int position) {

        AprendidoDialog dialog = AprendidoDialog.newInstance(item);
        dialog.setListener(this);
        dialog.show(fragment.getFragmentManager(), getContext().getString(R.string.app_name));

        // Runs as soon as the dialog is shown, not when the user answers it.
        notifyDataSetChanged();

        if (fragment instanceof VerbosRecyclerFragment) {
            DaoFactory.getConfiguracionDao(getContext()).setTabsVerbos(((VerbosRecyclerFragment) fragment).getTab(), position);
        } else {
            DaoFactory.getConfiguracionDao(getContext()).setTabsListas(((VerbosListaRecyclerFragment) fragment).getTab(), position);
        }


    }

    public void setFragment(RecyclerFragment fragment) {
        this.fragment = fragment;
    }

    public void setRecyclerView(RecyclerView mRecyclerView) {
        this.mRecyclerView = mRecyclerView;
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

        ImageView ivNivel;
        TextView tvVerbo;
        TextView tvTraduccion;

        TextView tvPersona;
        ImageView ivApr;
        RelativeLayout rlApr;

        public ViewHolder(View itemView) {
            super(itemView);

            ivNivel = (ImageView) itemView.findViewById(R.id.ivNivel);
            tvVerbo = (TextView) itemView.findViewById(R.id.tvVerbo);
            tvTraduccion = (TextView) itemView.findViewById(R.id.tvTraduccion);

            tvPersona = (TextView) itemView.findViewById(R.id.tvPersona);
            ivApr = (ImageView) itemView.findViewById(R.id.ivApr);

            rlApr = (RelativeLayout) itemView.findViewById(R.id.rlApr);
        }
    }

    /**
     * Para saber en que acepcion tengo que pinchar
     *
     * @param v
     */
    @Override
    public void onClick(View v) {

        // Maps the clicked row view to its index in items; this needs setRecyclerView to have been
        // called.
        int itemPosition = mRecyclerView.getChildAdapterPosition(v);
        Intent i = new Intent(getContext(), VerboActivity.class);
        i.putExtra(PARAM_ITEM, (Acepcion) this.items.get(itemPosition));

        Usuario usuario = DaoFactory.getUsuarioDao(getContext()).buscar();

        // The position is saved before the premium check, so a tap that ends in the premium dialog
        // still updates the saved position.
        if (fragment instanceof VerbosRecyclerFragment)
            DaoFactory.getConfiguracionDao(getContext()).setTabsVerbos(((VerbosRecyclerFragment) fragment).getTab(), itemPosition);
        else
            DaoFactory.getConfiguracionDao(getContext()).setTabsListas(((VerbosListaRecyclerFragment) fragment).getTab(), itemPosition);
        if (usuario.isPremium()) {

            this.fragment.startActivityForResult(i, 0);
        } else {
            List<Integer> visited;
            if (fragment instanceof VerbosRecyclerFragment)
                visited = usuario.getVisitedVerbos();
            else
                visited = usuario.getVisitedListas();

            Integer itemId = ((Acepcion) this.items.get(itemPosition)).getId();
            // With a limit of N and N distinct ids already stored, a new meaning is refused, but
            // one whose id is already in the list still opens.
            if (visited.size() < getContext().getResources().getInteger(R.integer.limit_verbos_visit)
                    || visited.contains(itemId)) {
                // Solo se cuentan las acepciones distintas para el limite de visitas
                if (!visited.contains(itemId)) {
                    // The id is added to the same list that visited points to, chosen by fragment
                    // type, so the verb and list tabs each count toward the limit separately.
                    if (fragment instanceof VerbosRecyclerFragment)
                        usuario.getVisitedVerbos().add(itemId);
                    else
                        usuario.getVisitedListas().add(itemId);
                }

                // The user is saved on every allowed tap, even when the id was already in the list
                // and nothing changed.
                DaoFactory.getUsuarioDao(getContext()).guardar(usuario);
                this.fragment.startActivityForResult(i, 0);
            } else {
                showPremiumDialog();
            }
        }

    }

    /**
     * Builds a cancelable dialog whose accept button opens ComprasActivity; dismissing it leaves
     * the verb screen closed.
     */
    private void showPremiumDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());

        alertDialogBuilder.setTitle(getContext().getString(R.string.dialog_premium_title));

        alertDialogBuilder.setMessage(getContext().getString(R.string.dialog_premium_message));
        alertDialogBuilder.setCancelable(true)
                .setPositiveButton(getContext().getString(R.string.accion_aceptar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        getContext().startActivity(new Intent(getContext(), ComprasActivity.class));
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();


    }

    /**
     * Ignores both arguments and reinitialises the hosting activity, which must be a
     * ToolbarActivity for the cast to succeed.
     */
    @Override
    public void onSubmit(Object tipo, Object item) {
        ((ToolbarActivity) fragment.getActivity()).inicializar();
    }
}
