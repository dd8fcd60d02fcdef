/*
 * Builds the profile screen. It loads the stored language code and level into the idioma and nivel
 * fields, applies the matching locale, puts a PerfilFragment in the content frame and fills a
 * header with the level name, section title and language flag. Taps on the header open level or
 * language dialogs, whose callbacks save the choice through ConfiguracionDao and rebuild the
 * screen; the progress icon starts ProgresoActivity.
 */
package es.zaltanex.verbo;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import es.zaltanex.model.OpcionItem;
import es.zaltanex.model.dao.BasicDao;
import es.zaltanex.svc.BuscarService;
import es.zaltanex.util.GuiUtil;
import es.zaltanex.verbo.fragment.PerfilFragment;
import es.zaltanex.verbo.fragment.dialog.IdiomaDialog;
import es.zaltanex.verbo.fragment.dialog.NivelDialog;
import es.zaltanex.verbo.model.Configuracion;
import es.zaltanex.verbo.model.Nivel;
import es.zaltanex.verbo.model.dao.ConfiguracionDao;
import es.zaltanex.verbo.model.dao.DaoFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PerfilActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Stored language code: 1 shows the Spanish flag and 2 selects English. It is unboxed in
     * cabecera, so it must be loaded first.
     */
    public Integer idioma;
    public Nivel nivel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        // Both loaders run before inicializar because it reads nivel and idioma, and the locale
        // must be set before the header calls getString.
        inicializarIdioma();
        inicializarNivel();
        inicializar();
    }


    /** Inicializar los componentes */
    public void inicializar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        GuiUtil.transaction(this, R.id.content_frame, getDetailFragment(), false);
        cabecera(this.nivel.getNombre(), this.idioma);
    }

    /** Cambier el idioma */
    private void idioma() {
        // After a pick, the callback saves the new code and reapplies the locale, and only then
        // rebuilds, so the header reads its strings in the new language.
        IdiomaDialog dialog = IdiomaDialog.getInstance(new BuscarService() {
            @Override
            public void buscar(Bundle args) {
                int index = args.getInt("index");
                ConfiguracionDao dao = DaoFactory.getConfiguracionDao(getApplicationContext());
                Configuracion configuracion = dao.buscar();
                // Positions start at 0 and codes at 1: position 1 saves code 2, which
                // inicializarIdioma maps to English.
                configuracion.setIdioma(index + 1);
                dao.guardar(configuracion);
                inicializarIdioma();
                inicializar();
            }
        }, this.idioma);
        dialog.show(getSupportFragmentManager(), getString(R.string.app_name));
    }

    public void cabecera(String nivel, int idioma) {
        // Elementos de la cabecera
        TextView mTvSeccion = (TextView) findViewById(R.id.tvSeccion);
        TextView mTvNivel = (TextView) findViewById(R.id.tvTitulo);
        ImageView mIvIdioma = (ImageView) findViewById(R.id.ivIdioma);

        GuiUtil.setText(this, mTvNivel, nivel, Typeface.NORMAL);
        GuiUtil.setText(this, mTvSeccion, getString(getTitulo()), Typeface.NORMAL);

        // Only A1 and A2 change the background; other names keep the current one. A null name
        // throws, because a String switch dereferences it.
        switch(nivel) {
            case "A1":
                mTvNivel.setBackgroundResource(R.drawable.shape_a1_background);
                break;
            case "A2":
                mTvNivel.setBackgroundResource(R.drawable.shape_a2_background);
                break;
        }
        // Codes other than 1 and 2 leave the flag unchanged.
        switch(idioma) {
            case 1:
                mIvIdioma.setImageResource(R.drawable.es);
                break;
            case 2:
                mIvIdioma.setImageResource(R.drawable.en);
                break;
        }
        // Each view keeps one listener, so rebuilding replaces these rather than adding more.
        findViewById(R.id.layNivel).setOnClickListener(this);
        findViewById(R.id.layIdioma).setOnClickListener(this);
        findViewById(R.id.ivProgreso).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layNivel:
                nivel();
                break;
            case R.id.layIdioma:
                idioma();
                break;
            case R.id.ivProgreso:
                progreso();
                break;
        }
    }

    /** Invocar a la opción progreso */
    public void progreso() {
        Intent i = new Intent(getApplicationContext(), ProgresoActivity.class);
        startActivity(i);
    }

    /** Cambiar el nivel */
    private void nivel() {
        BasicDao dao = DaoFactory.getNivelDao(this);
        final ArrayList<OpcionItem> opciones = new ArrayList<OpcionItem>();
        // One option per stored level, with its name, a shared icon and its id; the list is final
        // so the callback can index it.
        for(Nivel nivel : (List<Nivel>)dao.lista(null, "id", null))
            opciones.add(new OpcionItem(nivel.getNombre(), R.drawable.icon, nivel.getId().intValue()));

        // The current level id goes along with the callback, so nivel must already be loaded.
        NivelDialog dialog = NivelDialog.getInstance(new BuscarService() {
            @Override
            public void buscar(Bundle args) {
                int index = args.getInt("index");

                ConfiguracionDao dao = DaoFactory.getConfiguracionDao(getApplicationContext());
                Configuracion configuracion = dao.buscar();
                // The dialog returns a position, which is mapped back to an id through the same
                // list: with ids 3 and 5, position 1 saves 5.
                configuracion.setNivel(opciones.get(index).getId());
                dao.guardar(configuracion);

                // This assigns the field: a Nivel with only its id set is the lookup key, and the
                // result of buscar replaces it.
                nivel = new Nivel();
                nivel.setId(configuracion.getNivel());
                nivel = (Nivel)DaoFactory.getNivelDao(getApplicationContext()).buscar(nivel);
                inicializar();
            }
        }, nivel.getId());
        dialog.show(getSupportFragmentManager(), getString(R.string.app_name));
    }

    /** Inicializar el nivel */
    public void inicializarNivel() {
        // Seleccionar el nivel
        ConfiguracionDao cDao = DaoFactory.getConfiguracionDao(this);
        Configuracion configuracion = cDao.buscar();
        this.nivel = new Nivel();
        this.nivel.setId(configuracion.getNivel());
        this.nivel = (Nivel)DaoFactory.getNivelDao(this).buscar(nivel);
    }

    /** Inicializar el idioma */
    public void inicializarIdioma(){
        // Seleccionar el idioma
        ConfiguracionDao dao = DaoFactory.getConfiguracionDao(this);
        Configuracion cfg = dao.buscar();
        this.idioma = cfg.getIdioma();

        // es_ES is the fallback; only code 2 selects English.
        Locale locale = new Locale("es", "ES");
        switch (cfg.getIdioma()) {
            case 2:
                locale = Locale.ENGLISH;
                break;
        }
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // Sets the JVM default and applies the locale to the base context's resources, keeping the
        // current display metrics.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    /** Iniciar fragment del perfil
     * @return Fragment*/
    public Fragment getDetailFragment() {
        PerfilFragment fragment = new PerfilFragment();
        // Extras, possibly null, pass unchanged as the fragment's arguments.
        Bundle args = getIntent().getExtras();
        fragment.setArguments(args);
        return fragment;
    }

    /** Obtener el título
     * @return int */
    public  int getTitulo() {
        return R.string.drawer_ajustes;
    }
}
