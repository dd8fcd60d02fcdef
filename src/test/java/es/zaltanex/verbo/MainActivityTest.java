/*
 * Checks the launcher activity in two cases. With no stored user id it shows the splash fragment.
 * With a stored user id it starts exactly one wait thread, which must end when the activity is
 * destroyed.
 */
package es.zaltanex.verbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import es.zaltanex.verbo.fragment.LogoFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherShowsSplash() throws Exception {
        Host.preparar();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().visible().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof LogoFragment);
        assertNotNull(activity.findViewById(R.id.content_frame));
    }

    @Test
    public void leavingTheSplashOfARegisteredUserEndsItsWait() throws Exception {
        Host.preparar();
        es.zaltanex.verbo.model.dao.ConfiguracionDao dao = es.zaltanex.verbo.model.dao.DaoFactory.getConfiguracionDao(RuntimeEnvironment.getApplication());
        es.zaltanex.verbo.model.Configuracion cfg = dao.buscar();
        // A non-zero stored user id puts the splash on its path for a registered user.
        cfg.getUsuario().setId(5);
        dao.guardar(cfg);
        // The first call takes an empty set and the second takes antes, so espera holds only the
        // threads that setup added. Exactly one is expected.
        java.util.Set<Thread> antes = Host.timers(java.util.Collections.<Thread>emptySet());
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        java.util.Set<Thread> espera = Host.timers(antes);
        assertEquals(1, espera.size());
        // After destroy the wait thread must finish instead of outliving the activity.
        c.pause().stop().destroy();
        assertTrue(Host.terminan(espera));
    }
}
