/*
 * One splash image with its display window and local file location. getFilePath derives a
 * per-image path under the app's files directory, isValid checks that this file has content, and
 * toFileItem pairs the image URL with that path for the downloader. isInTime and isTimeout compare
 * the current time with the window parsed from the two time strings.
 */
package com.iflytek.http.protocol.querysplashimages;

import com.iflytek.http.MultiFileDownloader;
import com.iflytek.ui.MyApplication;
import com.iflytek.utility.StringUtil;

import java.io.File;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 一张闪屏图片及其展示时间段（yyyy-MM-dd HH:mm:ss）
 */
public class SplashImageItem implements Serializable {
    public String mId;
    public String mImageUrl;
    public String mLinkUrl;
    public String mStartTime;
    public String mEndTime;

    /**
     * 图片已下载到本地
     */
    public boolean isValid() {
        String path = getFilePath();
        // A missing file and an empty file both have length 0, so an image not yet downloaded is
        // invalid.
        return path != null && new File(path).length() > 0;
    }

    /**
     * 当前时间在展示时间段内
     */
    public boolean isInTime() {
        long now = System.currentTimeMillis();
        // Missing or unparsable bounds are open: no start means since the epoch and no end means
        // forever.
        return parseTime(mStartTime, 0) <= now && now <= parseTime(mEndTime, Long.MAX_VALUE);
    }

    /**
     * 展示时间段已经结束
     */
    public boolean isTimeout() {
        // With no end time this never reports a timeout.
        return System.currentTimeMillis() > parseTime(mEndTime, Long.MAX_VALUE);
    }

    /**
     * 图片的本地保存路径
     */
    public String getFilePath() {
        // Without an id or URL there is no path, so isValid is false and toFileItem carries a null
        // path.
        if (StringUtil.isEmpty(mId) || StringUtil.isEmpty(mImageUrl)) {
            return null;
        }
        File dir = new File(MyApplication.getInstance().getFilesDir(), "splash");
        // Combines the id with the URL's hash in hex, so a new URL for the same id gets a new file
        // name.
        return new File(dir, mId + "_" + Integer.toHexString(mImageUrl.hashCode())).getAbsolutePath();
    }

    /**
     * 闪屏的链接，没有时为null
     */
    public String getLinkUrl() {
        return StringUtil.isEmpty(mLinkUrl) ? null : mLinkUrl;
    }

    public MultiFileDownloader.DownloadFileItem toFileItem() {
        return new MultiFileDownloader.DownloadFileItem(mImageUrl, getFilePath());
    }

    private static long parseTime(String time, long def) {
        if (StringUtil.isEmpty(time)) {
            return def;
        }
        try {
            // Creates a formatter on each call, since SimpleDateFormat instances are not safe to
            // share across threads; the default time zone applies.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            return def;
        }
    }
}
