package es.zaltanex.svc;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Callback TextoDialog hands the typed value to, under the key "valor".
 */
public abstract class ValorService implements Parcelable {

    public abstract void valor(Bundle args);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
