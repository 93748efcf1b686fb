/*
 * Thin wrappers over Fresco for showing, prefetching and releasing images. Each entry point turns
 * a null or empty address into a null Uri through toUri instead of parsing it, and load, loadImage
 * and displayImage behave the same. release clears the memory caches only once Fresco has been
 * initialized, so it can be called early.
 */
package com.iflytek.utility;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * 图片加载：通过Fresco把图片地址显示到SimpleDraweeView
 */
public final class ImageLoader {

    private static Uri toUri(String url) {
        return TextUtils.isEmpty(url) ? null : Uri.parse(url);
    }

    /** 显示图片，地址为空时清除原图 */
    public static void load(SimpleDraweeView view, String url) {
        if (view != null) {
            view.setImageURI(toUri(url));
        }
    }

    public static void loadImage(SimpleDraweeView view, String url) {
        load(view, url);
    }

    public static void displayImage(SimpleDraweeView view, String url) {
        load(view, url);
    }

    /** 显示图片并把加载结果交给listener */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void loadImageWithListener(SimpleDraweeView view, String url, ControllerListener listener) {
        // A null view is ignored, as in load.
        if (view == null) {
            return;
        }
        // Passing the view's current controller lets Fresco reuse it for the new request.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(toUri(url))
                .setControllerListener(listener)
                .setOldController(view.getController())
                .build();
        view.setController(controller);
    }

    /** 预先下载图片到磁盘缓存 */
    public static void preload(String url) {
        Uri uri = toUri(url);
        // Empty addresses are not prefetched; the null second argument is the caller context.
        if (uri != null) {
            Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(uri), null);
        }
    }

    /** 释放内存中的图片缓存 */
    public static void release() {
        if (Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearMemoryCaches();
        }
    }
}
