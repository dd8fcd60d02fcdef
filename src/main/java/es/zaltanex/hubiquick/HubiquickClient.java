/*
 * Static entry points to a push channel service. initialize stores the app id and server URL
 * through QuickUtil. registerDevice sends the device data in the background only when QuickUtil
 * reports a token update. The subscribe and unsubscribe methods start background tasks for channel
 * names paired with types. Every task runs on AsyncTask's thread pool, so calls return at once and
 * report nothing back.
 */
package es.zaltanex.hubiquick;

import android.content.Context;
import android.os.AsyncTask;

import es.zaltanex.hubiquick.asyncTask.DeviceAsyncTask;
import es.zaltanex.hubiquick.asyncTask.SubscribeAsyncTask;
import es.zaltanex.hubiquick.asyncTask.UnsubscribeAsyncTask;
import es.zaltanex.hubiquick.util.QuickUtil;

public class HubiquickClient {

	public static void initialize(Context context, int appId, String url) {
		QuickUtil.setAppId(context, appId);
		QuickUtil.setHubiquickURL(context, url);
	}
	
	public static void registerDevice(Context context) {
		// A registration request is sent only when updateDeviceToken returns true.
		if ( QuickUtil.updateDeviceToken(context) ) {
			DeviceAsyncTask deviceTask = new DeviceAsyncTask(context);
			// The thread pool executor lets this task run alongside the others instead of queuing
			// on the default serial executor.
			deviceTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, QuickUtil.getDevice(context));
		}
	}
	
	/**
	 * The channel and type arrays are handed to the task unchanged.
	 */
	public static void subscribeChannel(Context context, String[] channels, int[] types) {
		SubscribeAsyncTask subscribeTask = new SubscribeAsyncTask(context, channels, types);
		subscribeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	public static void unsubscribeChannel(Context context, String[] channels, int[] types) {
		UnsubscribeAsyncTask unsubscribeTask = new UnsubscribeAsyncTask(context, channels, types);
		unsubscribeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Single-channel form that wraps its values in one-element arrays, so ("news", 1) becomes
	 * {"news"} and {1}.
	 */
	public static void subscribeChannel(Context context, String channel, int type) {
		String[] channels = new String[] { channel };
		int[] types = new int[] { type };
		
		SubscribeAsyncTask subscribeTask = new SubscribeAsyncTask(context, channels, types);
		subscribeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	/**
	 * Same wrapping as the subscribe form, for removal.
	 */
	public static void unsubscribeChannel(Context context, String channel, int type) {
		String[] channels = new String[] { channel };
		int[] types = new int[] { type };
		
		UnsubscribeAsyncTask unsubscribeTask = new UnsubscribeAsyncTask(context, channels, types);
		unsubscribeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
}
