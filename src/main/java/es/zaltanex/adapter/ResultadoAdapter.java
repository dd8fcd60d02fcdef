/*
 * Binds a list of arbitrary objects to inflated row views, leaving subclasses to supply each row's
 * title, subtitle, description and image through the four abstract getters. getView reuses rows
 * through a ViewElemento stored as the view tag and fills only the widgets the row layout
 * contains. It falls back to the default image, then calls the protected getView(holder) hook so a
 * subclass can finish the row.
 */
package es.zaltanex.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.zaltanex.util.GuiUtil;
import es.zaltanex.verbo.R;

import java.util.ArrayList;

public abstract class ResultadoAdapter extends ArrayAdapter<Object> {
  protected Context context;
  protected int resourceId;
  protected ArrayList elementos;
  private int defaultId;

  public ResultadoAdapter(final Context context, final int resourceId, final ArrayList elementos, final int defaultId) {
    super(context, resourceId, elementos);
    this.elementos = elementos;
    this.context = context;
    this.resourceId = resourceId;
    this.defaultId = defaultId;
  }

  @Override
  public View getView(final int position, final View convertView, final ViewGroup parent) {
    View v = convertView;
    ViewElemento holder;
    // A new row has its widgets looked up once and kept in the holder; a recycled row takes the
    // holder from its tag instead.
    if (v == null) {
      LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      v = vi.inflate(resourceId, null);
      holder = new ViewElemento();

      holder.titulo = (TextView) v.findViewById(R.id.tvTitulo);
      holder.subtitulo = (TextView) v.findViewById(R.id.tvSubtitulo);
      holder.descripcion = (TextView) v.findViewById(R.id.tvDescripcion);
      holder.imagen = (ImageView) v.findViewById(R.id.ivImagen);

      v.setTag(holder);
    } else {
      holder = (ViewElemento) v.getTag();
    }
    final Object item = elementos.get(position);

    // findViewById returns null when the row layout lacks that id, so each widget is filled only
    // if the layout has it.
    if (holder.titulo != null) {
      GuiUtil.setText(context, holder.titulo, getTitulo(item), Typeface.BOLD);
    }
    if (holder.subtitulo != null) {
      GuiUtil.setText(context, holder.subtitulo, getSubtitulo(item), Typeface.NORMAL);
    }
    if (holder.descripcion != null) {
      GuiUtil.setText(context, holder.descripcion, getDescripcion(item), Typeface.NORMAL);
    }

    if (holder.imagen != null) {
      // The default image is set first, so a recycled row never keeps the previous item's picture
      // when getImagen returns null.
      holder.imagen.setImageResource(defaultId);
      if (getImagen(item) != null) {
        holder.imagen.setImageResource(getImagen(item));
      }
    }

    // The position is stored before the hook runs, so a subclass knows which element the holder
    // now shows.
    holder.position = position;
    getView(holder);
    return v;
  }

  protected void getView(final ViewElemento holder) {

  }

  @Override
  public int getCount() {
    return elementos.size();
  }

  @Override
  public Object getItem(final int position) {
    return elementos.get(position);
  }

  @Override
  public long getItemId(final int position) {
    return position;
  }

  public abstract String getTitulo(Object item);

  public abstract String getSubtitulo(Object item);

  public abstract String getDescripcion(Object item);

  public abstract Integer getImagen(Object item);

  public static class ViewElemento {
    public TextView titulo;
    public TextView subtitulo;
    public TextView descripcion;
    public ImageView imagen;
    public int position;
  }

}
