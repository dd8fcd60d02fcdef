package es.zaltanex.verbo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
