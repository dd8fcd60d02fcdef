/*
 * Subscribes the device to channels in the background. It calls QuickUtil.waitForDevice first,
 * then turns each channel and its type into a Subscripcion and posts the whole list through
 * EnviarSubscribe in one request. onPostExecute ignores the result, so neither a reply nor a
 * returned exception is acted on.
 */
package es.zaltanex.hubiquick.asyncTask;

import android.content.Context;

import es.zaltanex.hubiquick.model.Subscripcion;
import es.zaltanex.hubiquick.net.EnviarSubscribe;
import es.zaltanex.hubiquick.util.QuickUtil;

import java.util.ArrayList;
import java.util.List;

public class SubscribeAsyncTask extends HubiquickAsyncTask {

    String[] channels;
    int[] types;

    public SubscribeAsyncTask(Context context, String[] channels, int[] types) {
        super(context);
        this.channels = channels;
        this.types = types;
    }

    @Override
    public Object send(Object... values) throws Exception {
        QuickUtil.waitForDevice(getContext());

        List<Subscripcion> subscripciones = new ArrayList<>();
        // Pairs channels[i] with types[i], so types must be at least as long as channels.
        // Otherwise the index throws, and that exception becomes the task's result.
        for (int i=0; i<channels.length; i++) {
            subscripciones.add(QuickUtil.getSubscription(getContext(), channels[i], types[i]));
        }

        EnviarSubscribe enviar = new EnviarSubscribe(getContext(), subscripciones);
        return enviar.enviar();
    }

    @Override
    protected void onPostExecute(Object object) {

    }

}
