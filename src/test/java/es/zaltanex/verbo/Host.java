package es.zaltanex.verbo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.InAppBillingService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.Callable;

import es.zaltanex.hubiquick.listener.HubiquickIDListenerService;
import es.zaltanex.stubs.Servidor;

/**
 * The host's part, as a phone does it: the servers are up, the store's billing service answers,
 * the microphone is granted, Firebase hands the new install its token, and the app's sounds play.
 */
public final class Host {

    private Host() {
    }

    public static Servidor preparar() throws Exception {
        return preparar(new InAppBillingService.Tienda());
    }

    /**
     * A new application gets a new database and preferences: the app's singletons (the database
     * helper, the DAOs) made for the previous one are dropped.
     */
    public static void reiniciar() {
        java.util.Locale.setDefault(new java.util.Locale("es", "ES"));
        try {
            java.lang.reflect.Field f = es.zaltanex.data.DBOpenHelper.class.getDeclaredField("dbOpen");
            f.setAccessible(true);
            f.set(null, null);
            for (java.lang.reflect.Field dao : es.zaltanex.verbo.model.dao.DaoFactory.class.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(dao.getModifiers())) {
                    dao.setAccessible(true);
                    dao.set(null, null);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Servidor preparar(IInAppBillingService.Stub tienda) throws Exception {
        reiniciar();
        Servidor servidor = Servidor.iniciar();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", InAppBillingService.class.getName()), tienda);
        Robolectric.setupService(HubiquickIDListenerService.class).onTokenRefresh();
        DataSource.setFileDescriptorTransform((fd, offset) -> "apk@" + offset);
        for (String dir : new String[] {"audio", "ejercicios"}) {
            for (String f : app.getAssets().list(dir)) {
                ShadowMediaPlayer.addMediaInfo(sonido(dir + "/" + f), new ShadowMediaPlayer.MediaInfo(300, 0));
            }
        }
        return servidor;
    }

    /** A sound the app packs, as the phone's player is handed it: the phone decodes each of them. */
    public static DataSource sonido(String asset) throws java.io.IOException {
        try (android.content.res.AssetFileDescriptor afd = RuntimeEnvironment.getApplication().getAssets().openFd(asset)) {
            return DataSource.toDataSource("apk@" + afd.getStartOffset());
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, letting background tasks finish, until the condition holds. */
    public static void esperar(Callable<Boolean> condicion) throws Exception {
        long fin = System.currentTimeMillis() + 20000;
        while (!condicion.call()) {
            if (System.currentTimeMillis() > fin) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity the given one started, as Android does. */
    public static <T extends Activity> T siguiente(Activity desde, Class<T> clase) throws Exception {
        final Intent[] intent = new Intent[1];
        esperar(() -> (intent[0] = shadowOf(desde).getNextStartedActivity()) != null);
        if (!intent[0].getComponent().getClassName().equals(clase.getName())) {
            throw new AssertionError("started " + intent[0].getComponent().getClassName());
        }
        return abrir(clase, intent[0]);
    }

    /** The tabs fragment shown in content_frame. */
    public static es.zaltanex.fragment.TabsFragment tabs(Activity a) {
        return (es.zaltanex.fragment.TabsFragment) ((android.support.v4.app.FragmentActivity) a)
                .getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The list of tab i, once the looper has run. */
    public static android.support.v7.widget.RecyclerView lista(Activity a, int i) {
        idle();
        return ((es.zaltanex.fragment.RecyclerFragment) tabs(a).pages.get(i)).mRecyclerView;
    }

    /** Shows tab i, as a swipe would. */
    public static void pestana(Activity a, int i) {
        ((android.support.v4.view.ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(i);
        idle();
    }

    /** The page fragment shown by pagerPaginas. */
    public static android.support.v4.app.Fragment paginaActual(Activity a) {
        idle();
        android.support.v4.view.ViewPager p = (android.support.v4.view.ViewPager) a.findViewById(R.id.pagerPaginas);
        return (android.support.v4.app.Fragment) p.getAdapter().instantiateItem(p, p.getCurrentItem());
    }

    /** The timer threads alive now that are not in the given set. */
    public static java.util.Set<Thread> timers(java.util.Set<Thread> antes) {
        java.util.Set<Thread> hilos = new java.util.HashSet<Thread>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("Timer-") && t.isAlive() && !antes.contains(t)) {
                hilos.add(t);
            }
        }
        return hilos;
    }

    /** Whether each of the threads has ended within two seconds. */
    public static boolean terminan(java.util.Set<Thread> hilos) throws InterruptedException {
        for (Thread t : hilos) {
            t.join(2000);
            if (t.isAlive()) {
                return false;
            }
        }
        return true;
    }

    /** A conjugation card's header folds and opens only its list of persons, staying shown itself. */
    public static void plegable(android.view.View tarjeta) {
        android.view.View cabecera = tarjeta.findViewById(R.id.llCard);
        cabecera.performClick();
        org.junit.Assert.assertEquals(android.view.View.GONE, tarjeta.findViewById(R.id.rlRecycler).getVisibility());
        org.junit.Assert.assertTrue(cabecera.isShown());
        cabecera.performClick();
        org.junit.Assert.assertEquals(android.view.View.VISIBLE, tarjeta.findViewById(R.id.rlRecycler).getVisibility());
    }

    /** A private field of the app's object, read as the test needs it. */
    public static Object campo(Object o, String nombre) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(nombre);
        f.setAccessible(true);
        return f.get(o);
    }

    public static <T extends Activity> T abrir(Class<T> clase, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(clase, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }
}
