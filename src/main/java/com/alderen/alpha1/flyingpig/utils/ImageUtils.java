package com.alderen.alpha1.flyingpig.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alderen.alpha1.flyingpig.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 图片加载（Glide 3）。
 */
public class ImageUtils {

    /** 播放 GIF 资源 */
    public static void showGif(Context context, ImageView imageView, int resId) {
        Glide.with(context).load(resId).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
    }

    /** 用户头像，地址为空或加载失败时显示默认头像 */
    public static void showUserIcon(Context context, ImageView imageView, String url) {
        showDefaultIcon(context, imageView, url);
    }

    /** 网络图片，地址为空或加载失败时显示默认头像 */
    public static void showDefaultIcon(Context context, ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.core_default_avatar);
            return;
        }
        Glide.with(context).load(url)
                .placeholder(R.drawable.core_default_avatar)
                .error(R.drawable.core_default_avatar)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }
}
