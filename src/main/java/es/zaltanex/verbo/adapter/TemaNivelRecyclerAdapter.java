/*
 * Shows a mixed list in which Subnivel entries become header cards and every other entry is cast
 * to Tema and shown as a clickable test row. Each header card holds a nested list of that
 * subnivel's non-test Temas, loaded from the tema DAO and shown by a TemaRecyclerAdapter. That
 * nested adapter receives this adapter's BuscarService, dialog and current-tema id at bind time. A
 * click on a test row goes to onClick, which looks up the row position through the RecyclerView
 * given to setRecyclerView. It then either passes the Tema to the BuscarService and cancels the
 * dialog, or shows a premium prompt. The setters must therefore run before binding and clicks,
 * because nested adapters copy the values when a header is bound and onClick dereferences them.
 */
package es.zaltanex.verbo.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import es.zaltanex.model.dao.BasicDao;
import es.zaltanex.svc.BuscarService;
import es.zaltanex.util.GuiUtil;
import es.zaltanex.verbo.ComprasActivity;
import es.zaltanex.verbo.R;
import es.zaltanex.verbo.adapter.viewHolder.ViewHolderSubnivel;
import es.zaltanex.verbo.adapter.viewHolder.ViewHolderTest;
import es.zaltanex.verbo.model.Subnivel;
import es.zaltanex.verbo.model.Tema;
import es.zaltanex.verbo.model.dao.DaoFactory;

import java.util.List;

public class TemaNivelRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Bundle keys filled by onClick: PARAM_OPCION carries the chosen Tema and PARAM_INDEX its
     * adapter position.
     */
    public static final String PARAM_INDEX = "index";
    public static final String PARAM_OPCION = "opcion";
    public static final String PARAM_ITEM = "item";

    private Context context;
    private RecyclerView mRecyclerView;
    private BuscarService buscarService;
    private Dialog dialog;
    /**
     * Holds Subnivel and Tema objects side by side; the runtime type of each element decides both
     * its view type and how it is bound.
     */
    private List<Object> items;
    /**
     * Not used for this adapter's own rows; it is only forwarded to each nested
     * TemaRecyclerAdapter so that list can mark the current tema.
     */
    private int temaActualId;

    public TemaNivelRecyclerAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder = null;

        // getItemViewType only yields 0 (header) or 1 (test row). Only test rows register this
        // adapter as click listener, so onClick never sees a header view.
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_tema_list_cabecera, parent, false);
                viewHolder = new ViewHolderSubnivel(view);
                break;
            case 1:
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_tema_list_test, parent, false);
                view.setOnClickListener(this);
                viewHolder = new ViewHolderTest(view);
                break;
        }

        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Must stay in step with the instanceof split in onBindViewHolder, which casts every
        // non-Subnivel element to Tema.
        if (getItems().get(position) instanceof Subnivel) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderView, int position) {
        if (getItems().get(position) instanceof Subnivel) {
            final Subnivel item = (Subnivel) getItems().get(position);
            final ViewHolderSubnivel holder = (ViewHolderSubnivel) holderView;

            GuiUtil.setText(context, holder.mTvNivel, item.getNombre() + " - " + item.getTitulo(), Typeface.NORMAL);

            // getTemaColor returns a colour resource id; nivela1 selects the A1 shape and any
            // other value selects the A2 shape.
            int nivelColor = GuiUtil.getTemaColor(getContext());
            // Set the nivel background
            if (nivelColor == R.color.nivela1) {
                holder.mFlNivel.setBackgroundResource(R.drawable.shape_a1_background);
            } else {
                holder.mFlNivel.setBackgroundResource(R.drawable.shape_a2_background);
            }

            // Recycler
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
            holder.mRvTemas.setLayoutManager(mLayoutManager);
            holder.mRvTemas.setHasFixedSize(true);

            BasicDao dao = DaoFactory.getTemaDao(getContext());
            // Selects this subnivel's Temas with test flag 0, sorted by orden; for subnivel id 5
            // the clause is "subnivelid=5 AND test=0". Test Temas appear as rows of this outer
            // list instead.
            List lista = dao.lista("subnivelid=" + item.getId() + " AND test=0", "orden", null);

            // Adapter
            TemaRecyclerAdapter adapter = new TemaRecyclerAdapter(getContext(), lista);
            // The nested adapter needs its own RecyclerView to resolve click positions. Sharing
            // the service and dialog means a pick inside it also reaches the search and closes the
            // dialog.
            adapter.setRecyclerView(holder.mRvTemas);
            adapter.setBuscarService(buscarService);
            adapter.setDialog(dialog);
            adapter.setTemaActualId(temaActualId);
            holder.mRvTemas.setAdapter(adapter);
        } else {
            final Tema item = (Tema) getItems().get(position);
            final ViewHolderTest holder = (ViewHolderTest) holderView;

            GuiUtil.setText(context, holder.titulo, item.getNombre(), Typeface.BOLD);
            GuiUtil.setText(context, holder.subtitulo, item.getSubnivel().getNombre(), Typeface.NORMAL);

            int nivelColor = GuiUtil.getTemaColor(getContext());
            // Test rows (test "1") get a filled theme-colour background with a white title; other
            // Tema rows get a white background and a theme-coloured A1/A2 header shape.
            if (item.getTest().equals("1")) {
                // nivelColor is a colour resource id, so it works both as a background resource
                // here and, once resolved, as the subtitle's text colour.
                holder.llTema.setBackgroundResource(nivelColor);
                holder.titulo.setTextColor(getContext().getResources().getColor(R.color.blanco));
                holder.subtitulo.setTextColor(getContext().getResources().getColor(nivelColor));
                holder.flTema.setBackgroundResource(R.drawable.shape_background_nivel);
            } else {
                holder.llTema.setBackgroundResource(R.color.blanco);
                holder.titulo.setTextColor(getContext().getResources().getColor(R.color.idioma));
                holder.subtitulo.setTextColor(getContext().getResources().getColor(R.color.blanco));
                if (nivelColor == R.color.nivela1) {
                    holder.flTema.setBackgroundResource(R.drawable.shape_a1_background);
                } else {
                    holder.flTema.setBackgroundResource(R.drawable.shape_a2_background);
                }
            }

            // The tag records the bound Tema; onClick still reads the item by position from items.
            holder.itemView.setTag(item);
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

    @Override
    public void onClick(View v) {
        // Maps the clicked row view back to its index in items. Because only test rows have this
        // listener, that element is a Tema.
        int itemPosition = this.mRecyclerView.getChildAdapterPosition(v);
        // Opens the Tema when the stored user is premium or when the Tema belongs to the subnivel
        // with id 23; otherwise the premium prompt is shown.
        if (DaoFactory.getUsuarioDao(getContext()).buscar().isPremium() || (((Tema) this.items.get(itemPosition)).getSubnivel().getId() == 23)) {
            Bundle args = new Bundle();
            args.putSerializable(PARAM_OPCION, (Tema) this.items.get(itemPosition));
            args.putInt(PARAM_INDEX, itemPosition);
            // The search receives the Tema and its position, and then the hosting dialog is
            // cancelled.
            buscarService.buscar(args);
            dialog.cancel();

        } else {
            showPremiumDialog();
        }
    }

    /**
     * Cancelable prompt whose only button starts ComprasActivity; dismissing it takes no action.
     */
    private void showPremiumDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setTitle(getContext().getString(R.string.dialog_premium_title));

        alertDialogBuilder.setMessage(getContext().getString(R.string.dialog_premium_message));

        alertDialogBuilder.setCancelable(true)
                .setPositiveButton(getContext().getString(R.string.accion_aceptar), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        getContext().startActivity(new Intent(getContext(), ComprasActivity.class));
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Must be the RecyclerView this adapter is attached to, or getChildAdapterPosition in onClick
     * cannot map the view.
     */
    public void setRecyclerView(RecyclerView mRecyclerView) {
        this.mRecyclerView = mRecyclerView;
    }

    public void setBuscarService(BuscarService buscarService) {
        this.buscarService = buscarService;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public void setTemaActualId(int temaActualId) {
        this.temaActualId = temaActualId;
    }

}
