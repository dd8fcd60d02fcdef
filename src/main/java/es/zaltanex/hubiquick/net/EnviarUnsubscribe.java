/*
 * Request that posts a list of Subscripcion objects as a JSON array to HUBIQUICK_UNSUBSCRIBE.
 * Unlike the String reply of subscribing, the reply is read as a list of Subscripcion.
 */
package es.zaltanex.hubiquick.net;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import es.zaltanex.hubiquick.model.Subscripcion;

import java.lang.reflect.Type;
import java.util.List;

public class EnviarUnsubscribe extends EnviarHubiquick {

    private List<Subscripcion> suscripciones;

    public EnviarUnsubscribe(Context context, List<Subscripcion> suscripciones) {
        super(context);

        this.suscripciones = suscripciones;
    }

    public Type getType() {
        // The TypeToken keeps the element type, so the reply's items come back as Subscripcion
        // objects rather than generic maps.
        return new TypeToken<List<Subscripcion>>() {
        }.getType();
    }

    public Object getData() {
        return suscripciones;
    }

    public String getOperation() {
        return EnviarHubiquick.HUBIQUICK_UNSUBSCRIBE;
    }

    @Override
    protected String getMethod() {
        return EnviarHubiquick.METHOD_POST;
    }

}
