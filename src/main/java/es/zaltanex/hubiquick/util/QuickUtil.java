/*
 * Keeps the app id, server URL, device id and device token in one private SharedPreferences file,
 * and builds model objects from those values. The builders read the stored values on every call,
 * so each result reflects whatever the setters last committed. setDeviceToken raises an update
 * flag and setDeviceId lowers it, so updateDeviceToken tells whether a token was stored after the
 * last device id. waitForDevice blocks until some caller has run setDeviceId.
 */
package es.zaltanex.hubiquick.util;

import android.content.Context;
import android.content.SharedPreferences;

import es.zaltanex.hubiquick.model.App;
import es.zaltanex.hubiquick.model.Canal;
import es.zaltanex.hubiquick.model.Dispositivo;
import es.zaltanex.hubiquick.model.Subscripcion;
import es.zaltanex.hubiquick.model.Tipocanal;

/**
 * Clase de utilidades Hubiquick
 *
 */
public final class QuickUtil {

	/**
	 * Sent as the platform of every Dispositivo that getDevice builds.
	 */
	private static final String PLATFORM = "Android";
	
	/**
	 * Name of the preferences file; every accessor below opens it with MODE_PRIVATE.
	 */
	private static final String HUBIQUICK_SHARED = "Hubiquick_shared";
	private static final String APP_ID = "appId";
	private static final String HUBIQUICK_URL = "hubiquick_url";
	private static final String DEVICE_ID = "deviceId";
	private static final String DEVICE_TOKEN = "deviceToken";
	/**
	 * Key of the flag read by updateDeviceToken; it is false when it has never been written.
	 */
	private static final String DEVICE_TOKEN_UPDATE = "update_deviceToken";

	/**
	 * Only the id is filled in. It is -1 until setAppId has stored one.
	 */
	public static App getApp(Context context) {
		
		int appId = getAppId(context);		
		App app = new App();
		app.setId(appId);
		return app;
	}
	
	/**
	 * The token is null until setDeviceToken has run, and setId is only called once setDeviceId
	 * has stored an id other than -1.
	 */
	public static Dispositivo getDevice(Context context) {
		
		Dispositivo dsp = new Dispositivo(getApp(context), getDeviceToken(context), PLATFORM);
		int deviceId = getDeviceId(context);
		if (deviceId != -1) {
			dsp.setId(deviceId);
		}
		return dsp;
	}

	/**
	 * Only the id of the Tipocanal is filled in, taken from type; the channel is tied to the
	 * stored app id.
	 */
	public static Canal getChannel(Context context, String channel, int type) {
		
		Tipocanal tipocanal = new Tipocanal();
		tipocanal.setId(type);
		Canal canal = new Canal(getApp(context), channel, tipocanal);
		
		return canal;
	}
	
	/**
	 * The app id is read twice, once for the channel and once for the device, because both
	 * builders call getApp.
	 */
	public static Subscripcion getSubscription(Context context, String channel, int type) {
		
		Subscripcion subscripcion = new Subscripcion();
		subscripcion.setCanal(getChannel(context, channel, type));
		subscripcion.setDispositivo(getDevice(context));
		return subscripcion;
	}


	public static void setAppId(Context context, int id) {

		SharedPreferences pref = context.getSharedPreferences(HUBIQUICK_SHARED, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(APP_ID, id);
		// commit writes synchronously before returning, so a getAppId made right after sees the
		// new id.
		editor.commit();
	}

	public static int getAppId(Context context) {

		SharedPreferences pref = context.getSharedPreferences(HUBIQUICK_SHARED, Context.MODE_PRIVATE);
		return pref.getInt(APP_ID, -1);
	}


	public static void setHubiquickURL(Context context, String url) {

		SharedPreferences pref = context.getSharedPreferences(HUBIQUICK_SHARED, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = pref.edit();
		editor.putString(HUBIQUICK_URL, url);
		editor.commit();
	}

	public static String getHubiquickURL(Context context) {

		SharedPreferences pref = context.getSharedPreferences(HUBIQUICK_SHARED, Context.MODE_PRIVATE);
		// Gives null when setHubiquickURL has never been called.
		return pref.getString(HUBIQUICK_URL, null);
	}


	public static void setDeviceId(Context context, int id) {

		SharedPreferences pref = context.getSharedPreferences(HUBIQUICK_SHARED, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(DEVICE_ID, id);
		editor.putBoolean(DEVICE_TOKEN_UPDATE, false);
		editor.commit();
	}

	public static int getDeviceId(Context context) {

		SharedPreferences pref = context.getSharedPreferences(HUBIQUICK_SHARED, Context.MODE_PRIVATE);
		return pref.getInt(DEVICE_ID, -1);
	}

	
	/**
	 * Raises the flag read by updateDeviceToken until the next setDeviceId.
	 */
	public static void setDeviceToken(Context context, String deviceToken) {

		SharedPreferences pref = context.getSharedPreferences(HUBIQUICK_SHARED, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = pref.edit();
		editor.putString(DEVICE_TOKEN, deviceToken);
		editor.putBoolean(DEVICE_TOKEN_UPDATE, true);
		editor.commit();
	}

	public static String getDeviceToken(Context context) {

		SharedPreferences pref = context.getSharedPreferences(HUBIQUICK_SHARED, Context.MODE_PRIVATE);
		return pref.getString(DEVICE_TOKEN, null);
	}

	
	/**
	 * Gives false when no token has been stored yet, because the flag defaults to false.
	 */
	public static boolean updateDeviceToken(Context context) {

		SharedPreferences pref = context.getSharedPreferences(HUBIQUICK_SHARED, Context.MODE_PRIVATE);
		return pref.getBoolean(DEVICE_TOKEN_UPDATE, false);
	}


	/**
	 * Blocks the calling thread, polling once a second, until a device id is stored or the thread
	 * is interrupted (the interrupt is kept set), so call this off the main thread.
	 */
	public static void waitForDevice(Context context) {

		// getDeviceId gives -1 when no id is stored, so the loop ends at the first check made
		// after setDeviceId has committed.
		while (getDeviceId(context) == -1) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
				return;
			}
		}
	}


}
