/*
 * Base fragment for a vertical RecyclerView list with pull-to-refresh, a progress bar and an
 * optional empty-state view. inicializar looks up the views, hides the refresh layout and installs
 * a linear layout manager, then calls the subclass's iniciar to load data. The subclass passes the
 * loaded list to setUpData, which toggles the empty view, hides the progress bar, shows the
 * refresh layout and stops its spinner. Each pull calls iniciar again.
 */
package es.zaltanex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import es.zaltanex.verbo.R;

import java.util.ArrayList;

public abstract class RecyclerFragment extends Fragment {

  public ProgressBar mProgressBar;
  public ArrayList<Object> items;
  public View emptyView;
  public RecyclerView mRecyclerView;
  public SwipeRefreshLayout mSwipeRefresh;

  public RecyclerFragment() {

  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    final View rootView = inflater.inflate(getLayout(), container, false);
    inicializar(rootView);

    return rootView;
  }

  public void inicializar(final View view) {
    this.emptyView = view.findViewById(R.id.empty_view);
    this.mRecyclerView = (RecyclerView) view.findViewById(R.id.listado_recyclerView);
    this.mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
    this.mSwipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.mSwipeRefeshLayout);

    // The refresh layout stays hidden until the first data arrives in setUpData.
    mSwipeRefresh.setVisibility(View.GONE);
    mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // Refrezcando contenido
        Log.w("Refesh", "Refrescando");
        mSwipeRefresh.setRefreshing(true);

        iniciar();
      }
    });

    mRecyclerView.setHasFixedSize(true);
    // Obter el manejador
    final RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
    mRecyclerView.setLayoutManager(mLayoutManager);
    mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
        // Pull-to-refresh is enabled only while the first item is fully visible, so swiping down
        // in the middle of the list scrolls it instead of refreshing.
        mSwipeRefresh.setEnabled(((LinearLayoutManager) mLayoutManager).findFirstCompletelyVisibleItemPosition() == 0);
      }
    });
    // Obtener los datos
    iniciar();
  }

  public abstract void iniciar();

  public abstract int getLayout();

  public void setUpData(final Object result) {
    // result must be an ArrayList. emptyView may be absent from the layout, but the progress bar
    // and refresh layout must exist.
    final ArrayList<Object> items = (ArrayList<Object>) result;
    // Muestro el tectView si no hay elementos en el Recycler
    if (emptyView != null && items.isEmpty()) {
      emptyView.setVisibility(View.VISIBLE);
    } else if (emptyView != null) {
      emptyView.setVisibility(View.GONE);
    }

    mProgressBar.setVisibility(View.GONE);
    // Mostrar y desactibar el refeshLayout

    mSwipeRefresh.setVisibility(View.VISIBLE);
    // Stops the spinner that onRefresh started.
    mSwipeRefresh.setRefreshing(false);
  }

}
