/*
 * Describes one tutorial item as a Serializable bean: where its file is downloaded from and
 * stored, what text and images it shows, and flags such as checked, new and downloaded. Display
 * text comes from a string resource id when one is set and from a plain string otherwise, and
 * downFileExists checks the stored path on disk. Non-null string fields start as empty strings,
 * and their setters pass the value through Intrinsics.ส before storing it.
 */
package com.obmeren.pdf.bean;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.CollectionUtils;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ResourceUtils;

public final class TutorialLocalDataBean implements Serializable {

    public String id = "";                              // 标识 item id
    public String url = "";                             // 下载路径
    public String fileName = "";                        // 源文件名字
    public String fileNameMd5 = "";                     // 源文件名字md5加密
    /**
     * When titleResId is non-null it overrides title in getShowTitle; detailedResId and detailed
     * pair up the same way.
     */
    public Integer titleResId;                          // 标题
    public String title;                                // 标题
    public Integer detailedResId;                       // 详细说明
    public String detailed;                             // 详细说明
    /**
     * Starts as "" so downFileExists can call length() without a null check.
     */
    public String path = "";                            // 文件下载路径
    public String dir = "";                             // 下载文件存放的目录
    public String name = "";                            // 文件最终名字
    /**
     * Stored as given; needShowSv is a separate flag that this class does not link to sv.
     */
    public String sv;
    public Integer color;                               // 颜色
    /**
     * newFun, needShowSv, checked and downloaded all default to false.
     */
    public boolean newFun;                              // 是否新功能
    public boolean needShowSv;                          // 是否需要展示 sv
    public boolean checked; // 是否已勾选
    /**
     * Any int is accepted; no value is checked here.
     */
    public int type; // 展示的item类型
    public boolean downloaded;
    /**
     * Both image resource ids start at -1 rather than 0 until a setter assigns them.
     */
    public int resIconId = -1;
    public int resImgId = -1;
    /**
     * Each list starts empty, but its setter accepts null, which is why the getDefault...Url
     * methods check for null.
     */
    public List<String> smallImgUrlList = new ArrayList();
    public List<String> midImgUrlList = new ArrayList();
    public List<String> bigImgUrlList = new ArrayList();

    /**
     * Default video size, kept until setVideoWidth or setVideoHeight changes it.
     */
    public int videoWidth = 840;
    public int videoHeight = 1080;

    @NotNull
    public final String getDir() {
        return this.dir;
    }

    public final void setDir(@NotNull String str) {
        Intrinsics.ส(str, "<set-?>");
        this.dir = str;
    }

    public final boolean downFileExists() {
        // An empty path returns false without touching the file system; otherwise the answer is
        // whether a file or directory exists at that path.
        if (this.path.length() > 0) {
            return new File(this.path).exists();
        }
        return false;
    }

    public final boolean getChecked() {
        return this.checked;
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    public final boolean getDownloaded() {
        return this.downloaded;
    }

    /**
     * Only records the flag; downFileExists looks at the path on disk and does not read it.
     */
    public final void setDownloaded(boolean set) {
        this.downloaded = set;
    }

    public final boolean getNewFun() {
        return this.newFun;
    }

    public final void setNewFun(boolean set) {
        this.newFun = set;
    }

    public final int getResIconId() {
        return this.resIconId;
    }

    public final void setResIconId(int set) {
        this.resIconId = set;
    }

    public final int getResImgId() {
        return this.resImgId;
    }

    public final void setResImgId(int set) {
        this.resImgId = set;
    }

    public final int getType() {
        return this.type;
    }

    public final void setType(int set) {
        this.type = set;
    }

    @Nullable
    public final String getDefaultBigImgUrl() {
        List<String> list = this.bigImgUrlList;
        // A null list gives null; otherwise the first entry is taken through
        // CollectionUtils.getOrNull with index 0.
        return list != null ? CollectionUtils.getOrNull(list, 0) : null;
    }

    @Nullable
    public final String getDefaultMidImgUrl() {
        List<String> list = this.midImgUrlList;
        // Follows the same null rule as getDefaultBigImgUrl.
        return list != null ? CollectionUtils.getOrNull(list, 0) : null;
    }

    @Nullable
    public final String getDefaultSmallImgUrl() {
        List<String> list = this.smallImgUrlList;
        return list != null ? CollectionUtils.getOrNull(list, 0) : null;
    }

    @Nullable
    public final List<String> getSmallImgUrlList() {
        return this.smallImgUrlList;
    }

    /**
     * Null is allowed and replaces the list; getSmallImgUrlList then returns null.
     */
    public final void setSmallImgUrlList(@Nullable List<String> set) {
        this.smallImgUrlList = set;
    }

    @Nullable
    public final List<String> getMidImgUrlList() {
        return this.midImgUrlList;
    }

    public final void setMidImgUrlList(@Nullable List<String> set) {
        this.midImgUrlList = set;
    }

    @Nullable
    public final List<String> getBigImgUrlList() {
        return this.bigImgUrlList;
    }

    public final void setBigImgUrlList(@Nullable List<String> set) {
        this.bigImgUrlList = set;
    }

    @Nullable
    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(@Nullable String str) {
        this.title = str;
    }

    @NotNull
    public final String getShowTitle() {
        Integer num = this.titleResId;
        // The resource id wins even if title is set: with titleResId non-null and title "Intro",
        // the resource string is returned; with both null the result is "".
        if (num != null) {
            return ResourceUtils.getString(num.intValue());
        }
        // A null title falls back to "", so callers always receive a String.
        String str = this.title;
        if (str == null) {
            str = "";
        }
        return str;
    }

    @Nullable
    public final String getDetailed() {
        return this.detailed;
    }

    @NotNull
    public final String getShowDetailed() {
        Integer num = this.detailedResId;
        // Same precedence as getShowTitle: detailedResId first, then detailed, then "".
        if (num != null) {
            return ResourceUtils.getString(num.intValue());
        }
        String str = this.detailed;
        if (str == null) {
            str = "";
        }
        return str;
    }

    public final void setDetailed(@Nullable String str) {
        this.detailed = str;
    }

    @NotNull
    public final String getPath() {
        return this.path;
    }

    public final void setPath(@NotNull String str) {
        Intrinsics.ส(str, "<set-?>");
        this.path = str;
    }

    public final boolean getNeedShowSv() {
        return this.needShowSv;
    }

    public final void setNeedShowSv(boolean z) {
        this.needShowSv = z;
    }

    @Nullable
    public final String getSv() {
        return this.sv;
    }

    public final void setSv(@Nullable String str) {
        this.sv = str;
    }

    @Nullable
    public final Integer getColor() {
        return this.color;
    }

    public final void setColor(@Nullable Integer num) {
        this.color = num;
    }

    public final void setTitleResId(@Nullable Integer num) {
        this.titleResId = num;
    }

    @Nullable
    public final Integer getTitleResId() {
        return this.titleResId;
    }

    public final void setDetailedResId(@Nullable Integer set) {
        this.detailedResId = set;
    }

    @Nullable
    public final Integer getDetailedResId() {
        return this.detailedResId;
    }

    @NotNull
    public final String getId() {
        return this.id;
    }

    public final void setId(@NotNull String set) {
        Intrinsics.ส(set, "<set-?>");
        this.id = set;
    }

    @NotNull
    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(@NotNull String set) {
        Intrinsics.ส(set, "<set-?>");
        this.url = set;
    }

    @NotNull
    public final String getFileName() {
        return this.fileName;
    }

    public final void setFileName(@NotNull String set) {
        Intrinsics.ส(set, "<set-?>");
        this.fileName = set;
    }

    @NotNull
    public final String getFileNameMd5() {
        return this.fileNameMd5;
    }

    public final void setFileNameMd5(@NotNull String set) {
        Intrinsics.ส(set, "<set-?>");
        this.fileNameMd5 = set;
    }

    @NotNull
    public final String getName() {
        return this.name;
    }

    public final void setName(@NotNull String set) {
        Intrinsics.ส(set, "<set-?>");
        this.name = set;
    }

    public final int getVideoWidth() {
        return this.videoWidth;
    }

    /**
     * No range check; any int, including zero or a negative value, is stored.
     */
    public final void setVideoWidth(int set) {
        this.videoWidth = set;
    }

    public final int getVideoHeight() {
        return this.videoHeight;
    }

    public final void setVideoHeight(int set) {
        this.videoHeight = set;
    }
}
