/*
 * Base activity for screens that share a toolbar header. Subclasses supply the content fragment
 * and the title resource. This class reads the stored language code and level, applies the locale
 * and draws the header with the level name, title and language flag. The subclasses shown call
 * inicializarIdioma, inicializarNivel and inicializar in that order from onPostResume, because
 * inicializar reads the fields the loaders set. Header taps open dialogs that save the choice and
 * rebuild the screen.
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
import es.zaltanex.verbo.fragment.dialog.IdiomaDialog;
import es.zaltanex.verbo.fragment.dialog.NivelDialog;
import es.zaltanex.verbo.model.Configuracion;
import es.zaltanex.verbo.model.Nivel;
import es.zaltanex.verbo.model.dao.ConfiguracionDao;
import es.zaltanex.verbo.model.dao.DaoFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ToolbarActivity extends AppCompatActivity implements View.OnClickListener {

    public Integer idioma;
    public Nivel nivel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here; the header and fragment are built later by inicializar.
        setContentView(getLayout());
    }

    /** Obtener el fragment principal de las actividades
     * @return Fragment */
    public Fragment getDetailFragment() {
        // Subclasses override this; the base returns no fragment.
        return null;
    }

    /** Obtener el layout de las actividades
     * @return int */
    public int getLayout() {
        // Overridable layout resource; it must contain the toolbar, content frame and header views
        // that inicializar and cabecera look up.
        return R.layout.app_bar_main;
    }

    /** Inicializar los componentes */
    public void inicializar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        GuiUtil.transaction(this, R.id.content_frame, getDetailFragment(), false);
        // cabecera unboxes idioma and dereferences nivel, so both loaders must have run first.
        cabecera(this.nivel.getNombre(), this.idioma);
    }

    /** Cambier el idioma */
    private void idioma() {
        IdiomaDialog dialog = IdiomaDialog.getInstance(new BuscarService() {
            @Override
            public void buscar(Bundle args) {
                int index = args.getInt("index");
                ConfiguracionDao dao = DaoFactory.getConfiguracionDao(getApplicationContext());
                Configuracion configuracion = dao.buscar();
                // Dialog positions start at 0 and codes at 1: choosing position 1 stores code 2,
                // which inicializarIdioma turns into English.
                configuracion.setIdioma(index + 1);
                dao.guardar(configuracion);
                // The locale is reapplied before inicializar so the rebuilt header reads its
                // strings in the new language.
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

        // Only the names A1 and A2 change the background; other names keep the current one. A null
        // name throws, because a String switch dereferences it.
        switch(nivel) {
            case "A1":
                mTvNivel.setBackgroundResource(R.drawable.shape_a1_background);
                break;
            case "A2":
                mTvNivel.setBackgroundResource(R.drawable.shape_a2_background);
                break;
        }
        // Codes other than 1 and 2 leave the flag as it is.
        switch(idioma) {
            case 1:
                mIvIdioma.setImageResource(R.drawable.es);
                break;
            case 2:
                mIvIdioma.setImageResource(R.drawable.en);
                break;
        }
        findViewById(R.id.layNivel).setOnClickListener(this);
        findViewById(R.id.layIdioma).setOnClickListener(this);
        findViewById(R.id.ivProgreso).setOnClickListener(this);
    }

    /** Obtener el título
     * @return int */
    public  int getTitulo() {
        // Base value with no title; subclasses return a string resource id, which cabecera passes
        // to getString.
        return 0;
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
        for(Nivel nivel : (List<Nivel>) dao.lista(null, "id", null))
            opciones.add(new OpcionItem(nivel.getNombre(), R.drawable.icon, nivel.getId().intValue()));

        NivelDialog dialog = NivelDialog.getInstance(new BuscarService() {
            @Override
            public void buscar(Bundle args) {
                int index = args.getInt("index");

                ConfiguracionDao dao = DaoFactory.getConfiguracionDao(getApplicationContext());
                Configuracion configuracion = dao.buscar();
                // The callback gets a position, which is mapped back to a level id through the
                // same list: with ids 3 and 5, position 0 stores 3.
                configuracion.setNivel(opciones.get(index).getId());
                dao.guardar(configuracion);

                // This assigns the field: a Nivel with only its id set is the lookup key, and the
                // result of buscar replaces it before the rebuild.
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
        // nivel becomes whatever the level DAO returns for the stored id; inicializar later reads
        // its name.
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
        // The locale becomes the JVM default and is applied to the base context's resources with
        // the current display metrics, so later getString calls use it.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }
}
