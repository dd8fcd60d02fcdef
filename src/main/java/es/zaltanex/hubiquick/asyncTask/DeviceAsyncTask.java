/*
 * Registers a device with the server in the background. The Dispositivo given to execute is posted
 * through EnviarDevice. On the main thread, the id of the device that the server returns is then
 * saved through QuickUtil.
 */
package es.zaltanex.hubiquick.asyncTask;

import android.content.Context;

import es.zaltanex.hubiquick.model.Dispositivo;
import es.zaltanex.hubiquick.net.EnviarDevice;
import es.zaltanex.hubiquick.util.QuickUtil;

public class DeviceAsyncTask extends HubiquickAsyncTask {

    public DeviceAsyncTask(Context context) {
        super(context);
    }

    @Override
    public Object send(Object... values) throws Exception {
        // The first argument must be the device to register. Anything else fails the cast, and
        // that exception becomes the task's result.
        Dispositivo dsp = (Dispositivo) values[0];

        EnviarDevice enviar = new EnviarDevice(getContext(), dsp);
        return enviar.enviar();
    }

    @Override
    protected void onPostExecute(Object object) {
        // A null result, or the exception of a failed call, leaves the stored device id unchanged.
        if (object instanceof Dispositivo) {
            Dispositivo dsp = (Dispositivo) object;
            QuickUtil.setDeviceId(getContext(), dsp.getId());
        }
    }

}
