package es.zaltanex.verbo;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import es.zaltanex.model.dao.BasicDao;
import es.zaltanex.verbo.model.Configuracion;
import es.zaltanex.verbo.model.Tema;
import es.zaltanex.verbo.model.dao.ConfiguracionDao;
import es.zaltanex.verbo.model.dao.DaoFactory;

import java.util.List;

public class InicioTestActivity extends AppCompatActivity implements View.OnClickListener {

    Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_test_inicio);

        bundle = getIntent().getExtras();

        findViewById(R.id.btnContinuar).setOnClickListener(this);
        findViewById(R.id.btnSkip).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnContinuar:
                Intent i = new Intent(getApplicationContext(), EjerciciosActivity.class);
                i.putExtras(bundle);
                startActivity(i);

                finish();
                break;
            case R.id.btnSkip:

                ConfiguracionDao dao = DaoFactory.getConfiguracionDao(this);
                Configuracion cfg = dao.buscar();

                int nivel = cfg.getNivel();
                int iTema = cfg.getTema(cfg.getNivel());

                List<Tema> list;
                BasicDao dao2 = DaoFactory.getTemaDao(getApplicationContext());
                if (DaoFactory.getUsuarioDao(getApplicationContext()).buscar().isPremium()) {
                    list = dao2.lista("subnivelid IN (SELECT id FROM subnivel WHERE nivelid="+cfg.getNivel()+")", "subnivelid,orden", null);
                } else {
                    list = dao2.lista("subnivelid=23", "subnivelid,orden", null);
                }

                if (iTema < list.size() - 1 && list.get(iTema).getTest().equals("1")) {
                    iTema++;
                } else if (iTema == list.size() - 1 && list.get(iTema).getTest().equals("1")) {
                    iTema=0;
                    if (DaoFactory.getUsuarioDao(getApplicationContext()).buscar().isPremium()) {
                        if(nivel < DaoFactory.getNivelDao(getApplicationContext()).lista(null, null, null).size()) {
                            nivel++;
                        }
                    }
                }

                int iPagina =0;

                cfg.setNivel(nivel);
                cfg.setTema(iTema, cfg.getNivel());
                cfg.setPagina(iPagina, cfg.getNivel());
                dao.guardar(cfg);

                if (!DaoFactory.getUsuarioDao(getApplicationContext()).buscar().isPremium()) {
                    showPremiumDialog();
                } else {
                    finish();
                }
                break;
        }
    }

    private void showPremiumDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getString(R.string.dialog_premium_title));
        alertDialogBuilder
                .setMessage(getString(R.string.dialog_premium_message))
                .setCancelable(true)
                .setPositiveButton(getString(R.string.accion_aceptar), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        startActivity(new Intent(getApplicationContext(), ComprasActivity.class));
                        finish();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCancelable(false);

        // show it
        alertDialog.show();
    }
}
