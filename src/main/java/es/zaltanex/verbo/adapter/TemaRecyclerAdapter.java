/*
 * Shows a flat list of Temas, as used inside each header card of TemaNivelRecyclerAdapter. Each
 * row is numbered from 1, and the Tema whose id equals temaActualId shows a marker. A click on a
 * row resolves its position through the RecyclerView given to setRecyclerView. It then applies the
 * same premium check, hands the Tema and index to the BuscarService and cancels the shared dialog,
 * or shows the premium prompt instead. setRecyclerView, setBuscarService and setDialog must all be
 * called before the first click.
 */
package es.zaltanex.verbo.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import es.zaltanex.svc.BuscarService;
import es.zaltanex.util.GuiUtil;
import es.zaltanex.verbo.ComprasActivity;
import es.zaltanex.verbo.R;
import es.zaltanex.verbo.adapter.viewHolder.ViewHolderTest;
import es.zaltanex.verbo.model.Tema;
import es.zaltanex.verbo.model.dao.DaoFactory;

import java.util.List;

public class TemaRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    public static final String PARAM_INDEX = "index";
    public static final String PARAM_OPCION = "opcion";
    public static final String PARAM_ITEM = "item";

    private Context context;
    private RecyclerView mRecyclerView;
    private BuscarService buscarService;
    private Dialog dialog;
    /**
     * Every element is cast to Tema when it is bound or clicked.
     */
    private List<Object> items;
    /**
     * Rows whose Tema id equals this value show the flActual marker; until it is set, the value is
     * 0.
     */
    private int temaActualId;

    public TemaRecyclerAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A single layout is used, and every row forwards clicks to this adapter.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_tema_list_tema, parent, false);
        view.setOnClickListener(this);
        return new ViewHolderTest(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderView, int position) {
        final Tema item = (Tema) getItems().get(position);
        final ViewHolderTest holder = (ViewHolderTest) holderView;

        GuiUtil.setText(context, holder.titulo, item.getNombre(), Typeface.BOLD);
        // The subtitle is the 1-based row number: position 0 shows "1", position 4 shows "5".
        GuiUtil.setText(context, holder.subtitulo, Integer.toString(position + 1), Typeface.NORMAL);

        // Same theme test as the outer adapter: nivela1 gives the A1 shape, anything else gives
        // the A2 shape.
        int nivelColor = GuiUtil.getTemaColor(getContext());
        holder.llTema.setBackgroundResource(R.color.blanco);
        holder.titulo.setTextColor(getContext().getResources().getColor(R.color.idioma));
        holder.subtitulo.setTextColor(getContext().getResources().getColor(R.color.blanco));
        if (nivelColor == R.color.nivela1) {
            holder.flTema.setBackgroundResource(R.drawable.shape_a1_background);
        } else {
            holder.flTema.setBackgroundResource(R.drawable.shape_a2_background);
        }
        // The marker is set in both branches because holders are recycled; otherwise a reused row
        // could keep another Tema's marker.
        if (item.getId() == this.temaActualId) {
            holder.flActual.setVisibility(View.VISIBLE);
        } else {
            holder.flActual.setVisibility(View.GONE);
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

    @Override
    public void onClick(View v) {
        // Needs the list that displays this adapter, as set from TemaNivelRecyclerAdapter with
        // holder.mRvTemas.
        int itemPosition = this.mRecyclerView.getChildAdapterPosition(v);
        // Access is granted to premium users or to Temas of the subnivel with id 23; all others
        // get the prompt.
        if (DaoFactory.getUsuarioDao(getContext()).buscar().isPremium() || (((Tema) this.items.get(itemPosition)).getSubnivel().getId() == 23)) {
            Bundle args = new Bundle();
            args.putSerializable(PARAM_OPCION, (Tema) this.items.get(itemPosition));
            args.putInt(PARAM_INDEX, itemPosition);
            // The index sent is the position within this subnivel's list, not within the outer
            // list.
            buscarService.buscar(args);
            dialog.cancel();

        } else {
            showPremiumDialog();
        }
    }

    /**
     * Same purchase prompt as the outer adapter; the accept button starts ComprasActivity.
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

    public void setRecyclerView(RecyclerView mRecyclerView) {
        this.mRecyclerView = mRecyclerView;
    }

    public void setBuscarService(BuscarService buscarService) {
        this.buscarService = buscarService;
    }

    /**
     * This dialog is cancelled after every successful pick.
     */
    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public void setTemaActualId(int temaActualId) {
        this.temaActualId = temaActualId;
    }

}
