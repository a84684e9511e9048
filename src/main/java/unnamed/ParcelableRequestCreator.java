/*
 * Rebuilds a ParcelableRequest from a Parcel by reading its fields one by one in a fixed order,
 * and makes arrays of it for the Parcelable framework.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import anet.channel.request.BodyEntry;
import anet.channel.util.ALog;

import anetwork.channel.aidl.ParcelableRequest;

public final class ParcelableRequestCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public Object createFromParcel(Parcel parcel) {
        ParcelableRequest parcelableRequest = new ParcelableRequest();
        // Each read must match the type and position of the matching write, since a Parcel holds
        // no field names; one mismatch shifts every later value.
        try {
            parcelableRequest.บ = parcel.readInt();
            parcelableRequest.ฑ = parcel.readString();
            parcelableRequest.ป = parcel.readString();
            // Stored as an int: only 1 reads as true, and any other value reads as false.
            parcelableRequest.ท = parcel.readInt() == 1;
            parcelableRequest.ม = parcel.readString();
            // A zero flag int means no map follows, which leaves the field at its default.
            if (parcel.readInt() != 0) {
                parcelableRequest.อ = parcel.readHashMap(ParcelableRequest.class.getClassLoader());
            }
            if (parcel.readInt() != 0) {
                parcelableRequest.ฒ = parcel.readHashMap(ParcelableRequest.class.getClassLoader());
            }
            parcelableRequest.ถ = (BodyEntry) parcel.readParcelable(ParcelableRequest.class.getClassLoader());
            parcelableRequest.ฬ = parcel.readInt();
            parcelableRequest.ษ = parcel.readInt();
            parcelableRequest.ฝ = parcel.readString();
            parcelableRequest.ผ = parcel.readString();
            if (parcel.readInt() != 0) {
                parcelableRequest.ย = parcel.readHashMap(ParcelableRequest.class.getClassLoader());
            }
        } catch (Throwable th) {
            ALog.w("anet.ParcelableRequest", "[readFromParcel]", null, th, new Object[0]);
        }
        return parcelableRequest;
    }

    @Override // android.os.Parcelable.Creator
    public Object[] newArray(int i) {
        return new ParcelableRequest[i];
    }
}
