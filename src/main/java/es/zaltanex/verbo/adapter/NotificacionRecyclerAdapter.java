/*
 * Lists Notificacion rows from a raw List and binds title and date into item_notificacion views.
 * The adapter itself is the one click listener for every row. It maps a tapped view back to its
 * position through the RecyclerView given to setRecyclerView, so that must be set before any tap.
 * The tapped item's id is sent to NotificacionActivity as an int extra.
 */
package es.zaltanex.verbo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import es.zaltanex.util.GuiUtil;
import es.zaltanex.verbo.NotificacionActivity;
import es.zaltanex.verbo.R;
import es.zaltanex.verbo.model.Notificacion;

/**
 * Rows of the stored messages; a tap opens the message (NotificacionActivity, int extra "id").
 */
public class NotificacionRecyclerAdapter extends RecyclerView.Adapter<NotificacionRecyclerAdapter.ViewHolder> implements View.OnClickListener {

    private Context context;
    /**
     * This is a raw List and every element is cast to Notificacion, so an element of any other
     * type fails with ClassCastException at bind or click.
     */
    private List items;
    private RecyclerView recyclerView;

    public NotificacionRecyclerAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Must be called before the first tap, because onClick reads positions through this
     * RecyclerView.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_notificacion, parent, false);
        // The listener is set once, when a row view is created, and recycled views keep it, so
        // binding adds none.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Notificacion item = (Notificacion) items.get(position);
        GuiUtil.setText(context, holder.tvTitulo, item.getTitulo(), Typeface.NORMAL);
        GuiUtil.setText(context, holder.tvFecha, item.getFecha(), Typeface.NORMAL);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View view) {
        // getChildAdapterPosition gives the row's current position in the list, not its place on
        // screen; after scrolling, the first visible row can be position 12.
        Notificacion item = (Notificacion) items.get(recyclerView.getChildAdapterPosition(view));
        Intent intent = new Intent(context, NotificacionActivity.class);
        // intValue unboxes the id, so a Notificacion with a null id throws here.
        intent.putExtra("id", item.getId().intValue());
        context.startActivity(intent);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitulo;
        TextView tvFecha;

        public ViewHolder(View view) {
            super(view);
            // These views are looked up once per holder, not on every bind.
            tvTitulo = (TextView) view.findViewById(R.id.tvTitulo);
            tvFecha = (TextView) view.findViewById(R.id.tvFecha);
        }
    }
}
