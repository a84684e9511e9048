/*
 * Holds one page's source string and sticker list, plus offsets, page size, a Matrix and a sticker
 * map for editing. Only pageSrc and stickers travel through a Parcel and count for equals and
 * hashCode, so after unparcelling the other fields are back at their defaults: offsets and sizes
 * 0, matrix null, stickerMap empty.
 */
package com.obmeren.pdf.bean;

import android.graphics.Matrix;
import android.os.Parcel;
import android.os.Parcelable;

import com.mopub.volley.toolbox.Threads;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.SignSticker;
import unnamed.StringUtils3;
import unnamed.c3;

/**
 * 保存签名相关参数。
 */
public final class SignBean implements Parcelable {

    public static final SignBeanCreator CREATOR = new SignBeanCreator(null);
    public String pageSrc;

    // 偏移量
    public int offsetX, offsetY;

    // 页面的宽高
    public int pageWidth, pageHeight;

    // 图片的矩阵
    public Matrix matrix;

    /**
     * Final, so only the constructors set it.
     */
    public final List<String> stickers;

    /**
     * LinkedHashMap keeps insertion order; it is not parcelled, so a recreated bean starts with it
     * empty.
     */
    public Map<String, SignSticker> stickerMap = new LinkedHashMap<>();

    public SignBean(String source, List<String> stickerList, int i) {
        // i 为默认参数掩码，第 2 位置位时使用空列表
        if ((i & 2) != 0) {
            stickerList = new ArrayList<>();
        }
        c3.ส(stickerList, "stickers");
        this.pageSrc = source;
        this.stickers = stickerList;
    }

    /** A page without stickers. */
    public SignBean(String source) {
        this(source, null, 2);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        c3.ส(parcel, "parcel");
        parcel.writeString(this.pageSrc);
        // Only pageSrc and stickers are written, in the order the Parcel constructor reads them.
        parcel.writeStringArray((String[]) this.stickers.toArray(new String[0]));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final class SignBeanCreator implements Parcelable.Creator<SignBean> {
        public SignBeanCreator(DefaultConstructorMarker defaultConstructorMarker) {
        }

        @Override
        public SignBean createFromParcel(Parcel parcel) {
            c3.ส(parcel, "parcel");
            return new SignBean(parcel);
        }

        @Override
        public SignBean[] newArray(int size) {
            return new SignBean[size];
        }
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof SignBean) {
                SignBean signBean = (SignBean) obj;
                // Offsets, page size, matrix and stickerMap play no part in equality or in the
                // hash.
                if (c3.ว(this.pageSrc, signBean.pageSrc) && c3.ว(this.stickers, signBean.stickers)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        String str = this.pageSrc;
        return ((str != null ? str.hashCode() : 0) * 31) + (this.stickers != null ? this.stickers.hashCode() : 0);
    }

    public String toString() {
        return StringUtils3.newStringBuilder("SignBean(pageSrc=").append(this.pageSrc).append(", stickers=").append(this.stickers).append(")").toString();
    }

    public SignBean(Parcel parcel) {
        c3.ส(parcel, "parcel");
        String readString = parcel.readString();
        String[] createStringArray = parcel.createStringArray();
        // A null array from the parcel becomes an empty ArrayList; otherwise Threads.ณหฮ builds
        // the list from it.
        List<String> mutableListOf = createStringArray != null ? Threads.ณหฮ(createStringArray) : new ArrayList<>();
        c3.ส(mutableListOf, "stickers");
        this.pageSrc = readString;
        this.stickers = mutableListOf;
    }
}
