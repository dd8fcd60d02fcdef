/*
 * Caches two texts, a linear layout and two frames of one list row, found by id once at
 * construction for an adapter to bind. The flTema frame is looked up with the same layNivel id
 * that ViewHolderSubnivel uses for its frame.
 */
package es.zaltanex.verbo.adapter.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.zaltanex.verbo.R;

public class ViewHolderTest extends RecyclerView.ViewHolder {
    public TextView titulo;
    public TextView subtitulo;
    public LinearLayout llTema;
    public FrameLayout flTema;
    public FrameLayout flActual;

    public ViewHolderTest(View itemView) {
        super(itemView);
        titulo = (TextView) itemView.findViewById(R.id.tvTitulo);
        subtitulo = (TextView) itemView.findViewById(R.id.tvSubtitulo);
        llTema = (LinearLayout) itemView.findViewById(R.id.llTema);
        flTema = (FrameLayout) itemView.findViewById(R.id.layNivel);
        flActual = (FrameLayout) itemView.findViewById(R.id.flActual);
    }
}
