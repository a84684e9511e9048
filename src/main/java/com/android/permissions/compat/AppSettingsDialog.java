/*
 * Holds the settings of an app settings dialog as a Parcelable so they can be passed between
 * Android components. writeToParcel and the parcel constructor handle the same seven values in the
 * same order, and CREATOR rebuilds instances through that constructor. The context is not
 * parceled.
 */
package com.android.permissions.compat;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Parcelable configuration of the app settings dialog.
 */
public final class AppSettingsDialog implements Parcelable {
    public final int dialogId;
    public final String title;
    public final String message;
    public final String positiveButtonText;
    public final String negativeButtonText;

    /**
     * Not written to the parcel, so an instance rebuilt through CREATOR has a null context.
     */
    public Context context;
    public final int themeResId;

    public final int requestCode;

    /**
     * Reads fields in exactly the order writeToParcel writes them; any change in one must be
     * mirrored in the other. The marker argument is not used.
     */
    public AppSettingsDialog(Parcel in, DefaultConstructorMarker marker) {
        dialogId = in.readInt();
        title = in.readString();
        message = in.readString();
        positiveButtonText = in.readString();
        negativeButtonText = in.readString();
        themeResId = in.readInt();
        requestCode = in.readInt();
    }

    @Override
    public int describeContents() {
        // Zero because the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static field to rebuild instances from a parcel.
     */
    public static final Creator<AppSettingsDialog> CREATOR = new Creator<AppSettingsDialog>() {
        @Override
        public AppSettingsDialog createFromParcel(Parcel parcel) {
            return new AppSettingsDialog(parcel, null);
        }

        @Override
        public AppSettingsDialog[] newArray(int size) {
            return new AppSettingsDialog[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the parcel constructor.
        dest.writeInt(this.dialogId);
        dest.writeString(this.title);
        dest.writeString(this.message);
        dest.writeString(this.positiveButtonText);
        dest.writeString(this.negativeButtonText);
        dest.writeInt(this.themeResId);
        dest.writeInt(this.requestCode);
    }

}
