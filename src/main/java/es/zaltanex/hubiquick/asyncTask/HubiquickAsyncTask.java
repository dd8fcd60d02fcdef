/*
 * Base class for the library's background server calls. doInBackground runs the subclass's send
 * and passes its return value, or any Exception it throws, to onPostExecute as a single Object, so
 * subclasses must check the result's type there.
 */
package es.zaltanex.hubiquick.asyncTask;

import android.content.Context;
import android.os.AsyncTask;

public class HubiquickAsyncTask extends AsyncTask<Object, Integer, Object> {

    Context context;

    public HubiquickAsyncTask(Context context) {
        this.context = context;
    }

    /**
     * By default this yields null; subclasses override it to make the actual request.
     */
    public Object send(Object... values) throws Exception {
        return null;
    }

    @Override
    protected Object doInBackground(Object... values) {
        Object resp;
        try {
            resp = send(values);
        } catch (Exception e) {
            resp = e;
        }
        return resp;
    }

    protected void onPostExecute(Object object) {

    }

    public Context getContext() {
        return context;
    }
}
