package es.zaltanex.verbo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import es.zaltanex.util.GuiUtil;
import es.zaltanex.verbo.fragment.DialogosFragment;

public class DialogosActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle);

        GuiUtil.transaction(this, R.id.content_frame, getDetailFragment(), false);
    }

    public Fragment getDetailFragment() {
        DialogosFragment fragment = new DialogosFragment();
        Bundle args = getIntent().getExtras();
        fragment.setArguments(args);
        return fragment;
    }

}
