/*
 * Shows a TutorialFragment in the detail layout, passing it the launching intent's extras as
 * arguments. It has no toolbar header and reads no stored language or level.
 */
package es.zaltanex.verbo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import es.zaltanex.util.GuiUtil;
import es.zaltanex.verbo.fragment.TutorialFragment;

public class TutorialActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle);
        GuiUtil.transaction(this, R.id.content_frame, getDetailFragment(), false);
    }

    /** Iniciar fragment del tutorial
     * @return Fragment*/
    public Fragment getDetailFragment() {
        TutorialFragment fragment = new TutorialFragment();
        // Extras may be null; they are handed over unchanged.
        Bundle args = getIntent().getExtras();
        fragment.setArguments(args);
        return fragment;
    }
}
