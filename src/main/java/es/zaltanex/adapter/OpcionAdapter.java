package es.zaltanex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.zaltanex.model.OpcionItem;
import es.zaltanex.verbo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for a list of options where each row can be toggled on and off. A check icon marks the
 * rows that are selected.
 */
public class OpcionAdapter extends ArrayAdapter<OpcionItem> {
  // Contexto de la lista
  private Context context;
  // Vista definida por el usuario
  private int resourceId;
  // Lista de elementos
  private ArrayList<OpcionItem> elementos;
  /**
   * This array is indexed by position, in step with elementos. When the constructor is given null,
   * the array is sized from the list at that moment.
   */
  private boolean[] selectedItems;

  /**
   * Constructor
   * 
   * @param context Contexto de la vista
   * @param resourceId Vista de un elemento de la lista
   * @param elementos Lista de los elementos
   * @param selectedItems Elementos seleccionados, o null si no hay ninguno
   */
  public OpcionAdapter(final Context context, final int resourceId, final ArrayList<OpcionItem> elementos,
      final boolean[] selectedItems) {
    super(context, resourceId, elementos);
    this.context = context;
    this.resourceId = resourceId;
    this.elementos = elementos;
    if (selectedItems == null) {
      this.selectedItems = new boolean[elementos.size()];
    } else {
      // The caller's array is kept by reference, not copied, so toggles made here show up in it,
      // and changes it makes show up here.
      this.selectedItems = selectedItems;
    }
  }

  /**
   * Rows are recycled, so every branch below must set visibility explicitly. Otherwise a row would
   * keep the state of the one shown before it.
   */
  @Override
  public View getView(final int position, final View convertView, final ViewGroup parent) {
    View v = convertView;
    ViewElemento holder;
    if (v == null) {
      LayoutInflater vi = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      v = vi.inflate(this.resourceId, null);
      holder = new ViewElemento();
      holder.titulo = (TextView) v.findViewById(R.id.tvTitulo);
      holder.imagen = (ImageView) v.findViewById(R.id.ivImagen);
      holder.check = (ImageView) v.findViewById(R.id.ivCheck);
      v.setTag(holder);
    } else {
      holder = (ViewElemento) v.getTag();
    }
    final OpcionItem tipo = this.elementos.get(position);

    if (tipo != null) {
      holder.titulo.setText(tipo.getName());
      // A logo of 0 or less means no image. INVISIBLE still reserves the space, so titles stay
      // aligned with rows that do have a logo.
      if (tipo.getLogo() > 0) {
        holder.imagen.setVisibility(View.VISIBLE);
        holder.imagen.setImageResource(tipo.getLogo());
      } else {
        holder.imagen.setVisibility(View.INVISIBLE);
      }
    }
    if(getSelectedItem(position)){
      holder.check.setVisibility(View.VISIBLE);
    }else{
      holder.check.setVisibility(View.GONE);
    }
    return v;
  }

  @Override
  public int getCount() {
    return this.elementos.size();
  }

  @Override
  public OpcionItem getItem(final int position) {
    return this.elementos.get(position);
  }

  /**
   * The id is just the position, so it does not follow an item if the list is reordered.
   */
  @Override
  public long getItemId(final int position) {
    return position;
  }

  // Whether the item at the given position is selected
  public boolean getSelectedItem(final int position) {
      return selectedItems[position];
  }
  
  // Toggle the selection of the given position
  public void setSelectedItem(final int position) {
      selectedItems[position] = !selectedItems[position];
  }
  
  /**
   * Returns the live array, not a copy.
   */
  public boolean[] getSelectedItems() {
    return selectedItems;
}


  /**
   * Retorna la opcion seleccionadas.
   * 
   * @return Lista de opciones.
   */
  public List<OpcionItem> getOpciones() {
    final List<OpcionItem> res = new ArrayList<OpcionItem>();
    for (int i = 0; i < selectedItems.length; i++) {
      if (selectedItems[i]) {
        res.add(elementos.get(i));
      }
    }
    return res;
  }

  public ArrayList<OpcionItem> getElementos() {
    return elementos;
  }

  /**
   * ViewElemento que define un elemento de la lista.
   * <p>
   * Se definen elemtnos <code>TextView</code> e <code>ImageView</code>.
   *
   */
  public static class ViewElemento {
    /**
     * Only titulo, imagen and check are filled by this adapter.
     */
    TextView titulo;
    TextView subtitulo;
    TextView fecha;
    TextView descripcion;
    ImageView imagen;
    ImageView check;
    int position;
  }

}
