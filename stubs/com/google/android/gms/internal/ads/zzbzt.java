/*
 * Stand-in for an ads SDK internal (play-services-ads is not on Maven Central): the parcelable that
 * large ad responses travel in. The app only reads its CREATOR.
 */
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

public final class zzbzt implements Parcelable {
    public static final Parcelable.Creator<zzbzt> CREATOR = new Parcelable.Creator<zzbzt>() {
        @Override
        public zzbzt createFromParcel(Parcel source) {
            return new zzbzt();
        }

        @Override
        public zzbzt[] newArray(int size) {
            return new zzbzt[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
