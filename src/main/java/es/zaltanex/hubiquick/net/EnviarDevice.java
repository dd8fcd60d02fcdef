/*
 * Request for registering the device. EnviarHubiquick's enviar posts the Dispositivo as JSON to
 * HUBIQUICK_DEVICE and parses the one-line reply back into a Dispositivo, whose id DeviceAsyncTask
 * stores.
 */
package es.zaltanex.hubiquick.net;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import es.zaltanex.hubiquick.model.Dispositivo;

import java.lang.reflect.Type;

public class EnviarDevice extends EnviarHubiquick {

    private Dispositivo dispositivo;

    public EnviarDevice(Context context, Dispositivo dispositivo) {
        super(context);

        this.dispositivo = dispositivo;
    }

    public Type getType() {
        return new TypeToken<Dispositivo>() {
        }.getType();
    }

    public Object getData() {
        return dispositivo;
    }

    public String getOperation() {
        return HUBIQUICK_DEVICE;
    }

    @Override
    protected String getMethod() {
        return EnviarHubiquick.METHOD_POST;
    }

}
