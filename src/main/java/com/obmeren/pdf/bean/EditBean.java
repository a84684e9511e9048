/*
 * Carries one edit item, the originalSrc and cropSrc strings plus a SignBean, across Android
 * Parcels. writeToParcel and the creator must keep the same field order, and equals and hashCode
 * cover all three fields.
 */
package com.obmeren.pdf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.StringUtils3;
import unnamed.c3;

public final class EditBean implements Parcelable {

    public static final EditBeanCreator CREATOR = new EditBeanCreator(null);
    public String originalSrc;
    public String cropSrc;
    /**
     * Final, unlike the two strings, so the SignBean reference is fixed at construction.
     */
    public final SignBean displayDatas;

    public EditBean(String originalSrc, String cropSrc, SignBean displayDatas) {
        this.originalSrc = originalSrc;
        this.cropSrc = cropSrc;
        this.displayDatas = displayDatas;
    }

    /** displayDatas under the name the edit screen reads it by. */
    public SignBean getSignBean() {
        return displayDatas;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        c3.ส(parcel, "parcel");
        // Order here is originalSrc, cropSrc, displayDatas; createFromParcel reads in the same
        // order, so both change together.
        parcel.writeString(this.originalSrc);
        parcel.writeString(this.cropSrc);
        parcel.writeParcelable(this.displayDatas, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final class EditBeanCreator implements Parcelable.Creator<EditBean> {

        /**
         * The marker argument is unused; CREATOR passes null.
         */
        public EditBeanCreator(DefaultConstructorMarker defaultConstructorMarker) {
        }

        @Override
        public EditBean createFromParcel(Parcel parcel) {
            c3.ส(parcel, "parcel");
            String originalSrc = parcel.readString();
            String cropSrc = parcel.readString();
            // SignBean's class loader lets readParcelable find SignBean.CREATOR.
            return new EditBean(originalSrc, cropSrc, (SignBean) parcel.readParcelable(SignBean.class.getClassLoader()));
        }

        @Override
        public EditBean[] newArray(int size) {
            return new EditBean[size];
        }
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof EditBean) {
                EditBean editBean = (EditBean) obj;
                // The same reference returns true at once; otherwise all three fields must agree
                // under c3.ว.
                if (c3.ว(this.originalSrc, editBean.originalSrc) && c3.ว(this.cropSrc, editBean.cropSrc) && c3.ว(this.displayDatas, editBean.displayDatas)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        String str = this.originalSrc;
        int i = 0;
        int hashCode = ((str != null ? str.hashCode() : 0) * 31) + (this.cropSrc != null ? this.cropSrc.hashCode() : 0);
        SignBean signBean = this.displayDatas;
        if (signBean != null) {
            i = signBean.hashCode();
        }
        // Null fields count as 0: with only cropSrc set, to hash h, the result is (0 * 31 + h) *
        // 31 + 0 = 31h.
        return (hashCode * 31) + i;
    }

    public String toString() {
        return StringUtils3.newStringBuilder("EditBean(originalSrc=").append(this.originalSrc).append(", cropSrc=").append(this.cropSrc).append(", displayDatas=").append(this.displayDatas).append(")").toString();
    }
}
