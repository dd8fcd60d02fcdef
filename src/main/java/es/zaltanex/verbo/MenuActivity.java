package es.zaltanex.verbo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import es.zaltanex.util.DownloadImageTask;
import es.zaltanex.util.GuiUtil;
import es.zaltanex.verbo.fragment.AcercaFragment;
import es.zaltanex.verbo.fragment.PortadaFragment;
import es.zaltanex.verbo.model.Configuracion;
import es.zaltanex.verbo.model.Nivel;
import es.zaltanex.verbo.model.Usuario;
import es.zaltanex.verbo.model.dao.ConfiguracionDao;
import es.zaltanex.verbo.model.dao.DaoFactory;

public class MenuActivity extends ToolbarActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    @Override
    public void inicializar() {

        ConfiguracionDao cDao = DaoFactory.getConfiguracionDao(this);
        Configuracion configuracion = cDao.buscar();

        nivel = new Nivel();
        nivel.setId(configuracion.getNivel());
        nivel = (Nivel) DaoFactory.getNivelDao(this).buscar(nivel);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Eliminamos el menu anterior
        navigationView.getMenu().clear();
        // Activamos el menu del home
        navigationView.inflateMenu(R.menu.activity_main_drawer);

        navigationView.setNavigationItemSelectedListener(this);

        navigationView.setItemIconTintList(null);

        fuente(navigationView);

        // Encabezado del menu drawer
        View headerView = navigationView.getHeaderView(0);

        ConfiguracionDao dao = DaoFactory.getConfiguracionDao(this);
        Usuario usuario = dao.buscar().getUsuario();

        TextView mTvBienvenida = (TextView) headerView.findViewById(R.id.tvBienvenida);
        mTvBienvenida.setText(usuario.getNombre());
        ImageView mIvPerfil = (ImageView) headerView.findViewById(R.id.ivPerfil);

        DownloadImageTask imageTask = new DownloadImageTask(this, mIvPerfil, R.drawable.avatar, usuario.getImagenOrientation());
        String url = getString(R.string.imagenes_url) + usuario.getImagen();
        imageTask.execute(url);

        // A section opened from the drawer (help) stays shown when this runs again on resume.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0)
            GuiUtil.transaction(this, R.id.content_frame, getDetailFragment(), false);

        cabecera(nivel.getNombre(), idioma);

    }

    @Override
    public Fragment getDetailFragment() {
        return new PortadaFragment();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_menu;
    }

    @Override
    public int getTitulo() {
        return R.string.app_name;
    }

    private void fuente(NavigationView navView) {
        Menu m = navView.getMenu();
        for (int i = 0; i < m.size(); i++) {
            MenuItem mi = m.getItem(i);

            //for applying a font to subMenu ...
            SubMenu subMenu = mi.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    setTitle(subMenuItem);
                }
            }

            setTitle(mi);
        }
    }

    private void setTitle(MenuItem item) {
        SpannableString s = new SpannableString(item.getTitle());
        s.setSpan(new MainActivity.TypefaceSpan(this, GuiUtil.REGULAR), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new StyleSpan(Typeface.BOLD), 0, s.length(), 0);
        item.setTitle(s);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        switch (id) {
            case R.id.accion_ajustes:
                ajustes();
                break;
            case R.id.accion_mensajes:
                mensajes();
                break;
            case R.id.accion_ayuda:
                ayuda();
                break;
            case R.id.accion_comprar:
                comprar();
                break;
            case R.id.accion_salir:
                salir();
                break;
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void salir() {

        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.msg_apagar))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.msg_si), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                })
                .setNegativeButton(getString(R.string.msg_no), null)
                .show();

    }

    private void transaction(Fragment fragment, int title, int resId) {
        GuiUtil.transaction(this, R.id.content_frame, fragment, true);
        TextView mTvSeccion = (TextView) findViewById(R.id.tvSeccion);

        GuiUtil.setText(this, mTvSeccion, getString(title), Typeface.NORMAL);

        cabecera(nivel.getNombre(), idioma);
    }

    public void portada() {
        PortadaFragment fragment = new PortadaFragment();
        transaction(fragment, R.string.drawer_inicio, R.drawable.inicio);
    }


    private void ajustes() {
        startActivity(new Intent(getApplicationContext(), PerfilActivity.class));
    }

    private void mensajes() {
        startActivity(new Intent(getApplicationContext(), NotificacionesActivity.class));
    }

    private void ayuda() {
        AcercaFragment fragment = new AcercaFragment();
        transaction(fragment, R.string.drawer_ayuda, R.drawable.ayuda);
    }

    private void comprar() {
        startActivity(new Intent(getApplicationContext(), ComprasActivity.class));
    }


    @Override
    protected void onPostResume() {
        super.onPostResume();

        inicializarIdioma();
        inicializarNivel();
        inicializar();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            finish();
        }
    }

}
