/*
 * Shows a RecordFragment in the detail layout, passing it the launching intent's extras as
 * arguments. Unlike the toolbar screens, it draws no header and reads no stored settings.
 */
package es.zaltanex.verbo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import es.zaltanex.util.GuiUtil;
import es.zaltanex.verbo.fragment.RecordFragment;

public class RecordActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle);
        GuiUtil.transaction(this, R.id.content_frame, getDetailFragment(), false);
    }

    /** Iniciar fragment del record
     * @return Fragment*/
    public Fragment getDetailFragment() {
        RecordFragment fragment = new RecordFragment();
        // Extras may be null; they are handed over unchanged.
        Bundle args = getIntent().getExtras();
        fragment.setArguments(args);
        return fragment;
    }
}
