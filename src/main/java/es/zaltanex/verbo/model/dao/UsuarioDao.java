/*
 * Declares saving one Usuario and reading it back without any key.
 */
package es.zaltanex.verbo.model.dao;

import es.zaltanex.verbo.model.Usuario;

public interface UsuarioDao {
    public void guardar(Usuario usuario);
    public Usuario buscar();
}
