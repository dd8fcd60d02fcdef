package es.zaltanex.svc;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Callback a dialog or page hands its result to. It travels in fragment arguments, so it is a
 * Parcelable; nothing of it is written to the parcel.
 */
public abstract class BuscarService implements Parcelable {

    /**
     * args may be null.
     */
    public abstract void buscar(Bundle args);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
