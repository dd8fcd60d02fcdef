/*
 * Request that posts a list of Subscripcion objects as a JSON array to HUBIQUICK_SUBSCRIBE. The
 * reply is read as a String, which SubscribeAsyncTask returns but never uses.
 */
package es.zaltanex.hubiquick.net;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import es.zaltanex.hubiquick.model.Subscripcion;

import java.lang.reflect.Type;
import java.util.List;

public class EnviarSubscribe extends EnviarHubiquick {

    private List<Subscripcion> suscripciones;

    public EnviarSubscribe(Context context, List<Subscripcion> suscripciones) {
        super(context);

        this.suscripciones = suscripciones;
    }

    public Type getType() {
        // Gson reads the one-line reply as a JSON string value.
        return new TypeToken<String>(){}.getType();
    }

    public Object getData() {
        return suscripciones;
    }

    public String getOperation() {
        return EnviarHubiquick.HUBIQUICK_SUBSCRIBE;
    }

    @Override
    protected String getMethod() {
        return EnviarHubiquick.METHOD_POST;
    }

}
