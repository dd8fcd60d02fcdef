/*
 * Holds the app's settings in memory and defines String constants that name settings keys; the
 * class itself never reads those constants. The theme and page positions are kept separately for
 * each level. getTema/setTema and getPagina/setPagina route a level number to the A1 field for
 * N_A1 or the A2 field for N_A2. Everything else is plain field access.
 */
package es.zaltanex.verbo.model;

public class Configuracion {
    /**
     * These level numbers select the A1 or A2 fields in the per-level accessors. Any other value
     * falls into their default branches.
     */
    public static final int N_A1 = 1;
    public static final int N_A2 = 2;

    public static final String IDIOMA = "idioma";
    public static final String SERVER_URL = "serverUrl";
    public static final String IMAGE_URL = "imageUrl";
    public static final String TEMA_A1 = "temaA1";
    public static final String TEMA_A2 = "temaA2";
    public static final String PAGINA_A1 = "paginaA1";
    public static final String PAGINA_A2 = "paginaA2";
    public static final String LISTAS_INDEX = "listasIndex";
    public static final String LISTAS_TAB = "listasTabs";
    public static final String VERBOS_INDEX = "verbosIndex";
    public static final String VERBOS_TAB = "verbosTabs";
    public static final String NOTAS_STORED = "notasStored";
    public static final String NOTAS_SEND = "notasSend";
    public static final String NIVEL = "nivel";
    public static final String APP_VALORACION = "appValoracion";
    public static final String USUARIO_ID = "usuarioId";
    public static final String USUARIO_USER = "usuarioUser";
    public static final String USUARIO_NOMBRE = "usuarioNombre";
    public static final String USUARIO_IMAGENORI = "usuarioImagenOri";
    public static final String USUARIO_IMAGEN = "usuarioImagen";
    public static final String USUARIO_CLAVE = "usuarioClave";
    public static final String USUARIO_PAIS = "usuarioPais";
    public static final String USUARIO_PREMIUM = "usuarioPremium";
    public static final String USUARIO_PREMIUMID = "usuarioPremiumId";
    public static final String USUARIO_VISITEDLISTAS = "usuarioVisitedListas";
    public static final String USUARIO_VISITEDVERBOS = "usuarioVisitedVerbos";



    /**
     * The Integer fields are null until they are set, and valoracion starts as false.
     */
    private String serverUrl;
    private String imageUrl;
    private Integer nivel;
    private Integer temaA1;
    private Integer temaA2;
    private Integer paginaA1;
    private Integer paginaA2;
    private Integer idioma;
    private Usuario usuario;
    private boolean valoracion;

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Integer getNivel() {
        return nivel;
    }

    public void setNivel(Integer nivel) {
        this.nivel = nivel;
    }

    /**
     * getTema(1) returns temaA1, which is still null if it was never set, while getTema(3) returns
     * 0. Callers therefore see null for a known level that was never set and 0 for an unknown
     * level.
     */
    public Integer getTema(int nivel) {
        switch (nivel) {
            case N_A1:
                return temaA1;
            case N_A2:
                return temaA2;
            default: return 0;
        }
    }

    /**
     * A write for any level other than 1 or 2 is silently dropped. A null nivel throws
     * NullPointerException when the switch unboxes it.
     */
    public void setTema(Integer tema, Integer nivel) {
        switch (nivel) {
            case N_A1:
                this.temaA1 = tema;
                break;
            case N_A2:
                this.temaA2 = tema;
                break;
            default: break;
        }
    }
    /**
     * This follows the same rules as getTema, except that nivel is an Integer here, so a null
     * level throws NullPointerException when it is unboxed.
     */
    public Integer getPagina(Integer nivel){
        switch (nivel) {
            case N_A1:
                return paginaA1;
            case N_A2:
                return paginaA2;
            default: return 0;
        }

    }
    /**
     * For example, setPagina(4, 2) stores 4 in paginaA2 and leaves paginaA1 untouched.
     */
    public void setPagina(Integer pagina, Integer nivel){
        switch (nivel) {
            case N_A1:
                this.paginaA1 = pagina;
                break;
            case N_A2:
                this.paginaA2 = pagina;
                break;
            default: break;
        }
    }

    public Integer getIdioma() {
        return idioma;
    }

    public void setIdioma(Integer idioma) {
        this.idioma = idioma;
    }

    public Usuario getUsuario() {
        return usuario;
    }

    public void setUsuario(Usuario usuario) {
        this.usuario = usuario;
    }

    public boolean isValoracion() {
        return valoracion;
    }

    public void setValoracion(boolean valoracion) {
        this.valoracion = valoracion;
    }
}
