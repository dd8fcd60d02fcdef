/*
 * Holds the views of one list row, a frame, a text and a nested RecyclerView, looked up by id once
 * at construction so an adapter can bind and fill them without searching the layout again.
 */
package es.zaltanex.verbo.adapter.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import es.zaltanex.verbo.R;

public class ViewHolderSubnivel extends RecyclerView.ViewHolder {
    public FrameLayout mFlNivel;
    public TextView mTvNivel;
    public RecyclerView mRvTemas;

    public ViewHolderSubnivel(View itemView) {
        super(itemView);
        mFlNivel = (FrameLayout) itemView.findViewById(R.id.layNivel);
        mTvNivel = (TextView) itemView.findViewById(R.id.tvNivel);
        mRvTemas = (RecyclerView) itemView.findViewById(R.id.listado_recyclerView);
    }
}
