/*
 * Shows a brief reaction screen for a test score and then replaces itself with the detailed score
 * screen. getLayout reads the score from the "item" argument into nota and picks a pass or fail
 * layout. inicializar depends on that value, so getLayout has to run before it. For a passing
 * score, inicializar then picks an image and text by score band. It schedules a one-off Timer task
 * that swaps in NotaTestFragment after SCREEN_DELAY, and the pause and resume handlers cancel and
 * restart that wait.
 */
package es.zaltanex.verbo.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import es.zaltanex.fragment.DetalleSimpleFragment;
import es.zaltanex.util.GuiUtil;
import es.zaltanex.verbo.R;

import java.util.Timer;
import java.util.TimerTask;

public class NotaLolaFragment extends DetalleSimpleFragment {

    /**
     * Milliseconds to wait before the switch, so three seconds.
     */
    private static final long SCREEN_DELAY = 3000L;
    float nota;
    private Timer timer;
    private boolean pausado;

    /*
     * Esperamos un tiempo para redirigir a la pantalla de la nota del tema
     * */

    @Override
    public void inicializar(View view) {
        super.inicializar(view);

        // The pass mark comes from a string resource parsed as an integer, the same test that
        // getLayout uses to choose the layout.
        if (nota >= Integer.parseInt(getString(R.string.nota))) {
            ImageView mIvLola = (ImageView) view.findViewById(R.id.ivLola);
            TextView mTvBocadillo = (TextView) view.findViewById(R.id.tvBocadillo);

            // The bands run 50–70, 70–80 and 80–100 below 100, and then exactly 100. For example,
            // 75 matches the second band. A passing score below 50 matches no band and keeps the
            // layout's own image and text.
            if (nota >= 50f && nota < 70f) {
                mIvLola.setImageDrawable(getResources().getDrawable(R.drawable.lola_bien));
                mTvBocadillo.setText(getString(R.string.lola_bien));
            }
            else if (nota >= 70f && nota < 80f) {
                mIvLola.setImageDrawable(getResources().getDrawable(R.drawable.lola_muybien));
                mTvBocadillo.setText(getString(R.string.lola_muybien));
            }
            else if (nota >= 80f && nota < 100f) {
                mIvLola.setImageDrawable(getResources().getDrawable(R.drawable.lola_fantastico));
                mTvBocadillo.setText(getString(R.string.lola_fantastico));
            }
            else if (nota == 100f) {
                mIvLola.setImageDrawable(getResources().getDrawable(R.drawable.lola_excelente));
                mTvBocadillo.setText(getString(R.string.lola_excelente));
            }

        }

        // Runs on the Timer's thread after the delay. Passing the arguments on gives
        // NotaTestFragment its "item" and "subnivel" values.
        TimerTask task = new TimerTask() {
            public void run() {
                // Cancelling the Timer from inside its only task lets the Timer's thread end after
                // this single run.
                timer.cancel();
                NotaTestFragment fragment = new NotaTestFragment();
                fragment.setArguments(getArguments());
                GuiUtil.transaction(getActivity(), R.id.content_frame, fragment, false);
            }
        };
        // A new Timer is created on every call because a cancelled Timer cannot schedule again,
        // and onPause cancels the old one.
        timer = new Timer();
        timer.schedule(task, SCREEN_DELAY);

    }

    /**
     * The wait stops while the screen is paused and starts again from the beginning on resume.
     */
    @Override
    public void onPause() {
        super.onPause();
        timer.cancel();
        pausado = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is set only by onPause, so the first onResume after creation does not schedule
        // a second task.
        if (pausado) {
            pausado = false;
            // Rerunning inicializar reapplies the views and restarts the full three-second wait.
            inicializar(getView());
        }
    }

    @Override
    public int getLayout() {
        nota = getArguments().getFloat("item");
        if (nota >= Integer.parseInt(getString(R.string.nota))) {
            return R.layout.frag_test_valoracion_ap;
        }
        else {
            return R.layout.frag_test_valoracion_sp;
        }

    }

}
