/*
 * Declares storage of app settings: a remembered tab and index for verbos and for listas, a whole
 * Configuracion, and fecha strings chosen by an int tipo.
 */
package es.zaltanex.verbo.model.dao;

import es.zaltanex.verbo.model.Configuracion;

public interface ConfiguracionDao {
    public void setTabsVerbos(int tab,int index);
    public void setTabsListas(int tab,int index);
    public int[] getTabsVerbos();
    public int[] getTabsListas();
    public void guardar(Configuracion configuracion);
    public void guardar(String fecha,int tipo);
    public Configuracion buscar();
    public String buscar(int tipo);
}
