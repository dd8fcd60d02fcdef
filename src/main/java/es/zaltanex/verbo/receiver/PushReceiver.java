/*
 * Turns an incoming push broadcast into a stored notification and a system alert. onReceive reads
 * a numeric id from the "com.parse.Data" JSON extra and starts TareaEnvio with it. The task
 * fetches the matching Notificacion over the network in doInBackground. Back on the main thread,
 * onPostExecute saves it and calls notificar, which posts an alert that opens NotificacionActivity
 * with the id.
 */
package es.zaltanex.verbo.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import es.zaltanex.model.dao.BasicDao;
import es.zaltanex.verbo.NotificacionActivity;
import es.zaltanex.verbo.R;
import es.zaltanex.verbo.model.Notificacion;
import es.zaltanex.verbo.model.dao.DaoFactory;
import es.zaltanex.verbo.net.EnviarNotificacion;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {
	
	/**
	 * Bundle key under which the id reaches NotificacionActivity.
	 */
	public static final String NOTI_ID = "id";
	
    @Override
    public void onReceive(Context context, Intent intent) {
    	 try {
            JSONObject json = new JSONObject(intent.getExtras().getString("com.parse.Data"));
            
            // The "data" field must hold a decimal integer string: "42" gives id 42. A non-numeric
            // value makes parseInt throw NumberFormatException, which is not a JSONException.
            TareaEnvio tarea = new TareaEnvio(context,Integer.parseInt(json.getString("data")));
            tarea.execute(new String[0]);
            
         } catch (JSONException e) {
            e.printStackTrace();
         }
    }
    
    private void notificar(Context context ,String texto,Intent notificationIntent,Integer id){
    	CharSequence contentTitle = context.getString(R.string.app_titulo);

    	Notification notification = new Notification.Builder(context)
		.setContentTitle(contentTitle)
		.setContentText(texto)
		.setSmallIcon(R.drawable.icon)
		.setWhen(System.currentTimeMillis())
		.setContentIntent(PendingIntent.getActivity(context, id.intValue(), notificationIntent, 0))
		.setAutoCancel(true)
		.getNotification();
    	  NotificationManager mNotificationManager =
    			    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    	   // Reusing the id means a second push for the same id replaces the earlier alert.
    	   mNotificationManager.notify(id.intValue(), notification);
    }
    
    
    
    private class TareaEnvio extends AsyncTask<String, Integer, Notificacion>{
    	private Context context;
		private Integer id;

		public TareaEnvio(Context context, Integer id) {
			this.context = context;
			this.id = id;
		}

		//Obtenemos la notificación
		@Override
		
		protected Notificacion doInBackground(String... params) {
			Notificacion res;
			try {	
				Notificacion noti = new Notificacion();
				noti.setId(id);
				EnviarNotificacion enviar = new EnviarNotificacion(context, noti);
				res = (Notificacion) enviar.enviar();
			} catch (Exception ex) {
				// Any failure in the request becomes null, which onPostExecute treats as nothing
				// to save or show.
				ex.printStackTrace();
				res = null;
			}
			return res;
		}
		
		@Override
		protected void onPostExecute(Notificacion notificacion){
			BasicDao notificacionDao = DaoFactory.getNotificacionDao(context);
			
			if (notificacion != null) {
				notificacionDao.guardar(notificacion);
    				Intent notificationIntent;
    				
    				if (notificacion.getEnlace()!= null){
    					notificationIntent = new Intent(context, NotificacionActivity.class);
    				}else{
    					notificationIntent = new Intent(context, NotificacionActivity.class);

    				}
    				Bundle args = new Bundle();
	    			// The id stored is the one the task was built with, not one read from the
	    			// fetched result.
	    			args.putInt(NOTI_ID, id);
	    			notificationIntent.putExtras(args);
	    		
	    			notificar(context, notificacion.getTitulo(), notificationIntent,id);
				
			}
		
		}
    }
}
