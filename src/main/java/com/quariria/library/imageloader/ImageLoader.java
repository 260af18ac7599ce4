package com.quariria.library.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.c_2;
import com.bumptech.glide.f;
import com.bumptech.glide.request.e;

/**
 * Static helpers that pass image loading to the Glide package. Nothing is kept in this class.
 */
public class ImageLoader {


    /**
     * 加载网络图片
     */
    public static void loadImageFromNet(Context context, ImageView imageView, String url) {
        c_2.e(context)
                .a(url)
                .a(imageView);
    }

    /**
     * 加载资源图片
     */
    public static void loadRes(Context context, ImageView imageView, int resId) {
        e requestOptions = new e()
                .b();
        f<Drawable> builder = c_2.e(context)
                .a(Integer.valueOf(resId));
        builder.a(requestOptions);
        builder.a(imageView);
    }

}
