/*
 * Static helpers that load an image into an ImageView with Glide, either from a URL as given or
 * from a resource id with center-crop scaling applied.
 */
package com.quariria.library.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoader {


    /**
     * 加载网络图片
     */
    public static void loadImageFromNet(Context context, ImageView imageView, String url) {
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    /**
     * 加载资源图片
     */
    public static void loadRes(Context context, ImageView imageView, int resId) {
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop();
        // Boxing the id to Integer selects Glide's resource-id overload of load rather than one
        // for another model type.
        RequestBuilder<Drawable> builder = Glide.with(context)
                .load(Integer.valueOf(resId));
        builder.apply(requestOptions);
        // Options are applied before into(), which starts the request with them.
        builder.into(imageView);
    }

}
