/*
 * Pages through a list by asking the subclass for one fragment per element through getFragment;
 * the page count follows the list size.
 */
package es.zaltanex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.io.Serializable;
import java.util.List;

public abstract class ResultadoPagerAdapter extends FragmentStatePagerAdapter {

  private List elementos;

  public ResultadoPagerAdapter(final FragmentManager fm, final List elementos) {
    super(fm);
    this.elementos = elementos;
  }

  @Override
  public Fragment getItem(final int position) {
    // Every element must be Serializable, or this cast throws ClassCastException.
    return getFragment(position, (Serializable) elementos.get(position));
  }

  @Override
  public int getCount() {
    return elementos.size();
  }

  public abstract Fragment getFragment(int position, Serializable elemento);

}
