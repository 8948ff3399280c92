/*
 * Loads images into ImageViews through Glide. Resource gifs use source disk caching, avatars can
 * be cropped to a circle by CircleTransform, and plain avatars load with animation turned off.
 */
package com.alderen.alpha1.flyingpig.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 图片加载（Glide）：动图、头像
 */
public class ImageUtils {

    /**
     * 播放资源中的 gif
     */
    public static void showGif(Context context, ImageView imageView, int gifRes) {
        Glide.with(context).load(gifRes).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
    }

    /**
     * 用户头像，裁成圆形
     */
    public static void showUserIcon(Context context, ImageView imageView, String url) {
        // asBitmap is needed because CircleTransform works on decoded Bitmaps.
        Glide.with(context).load(url).asBitmap().transform(new CircleTransform(context)).into(imageView);
    }

    /**
     * 头像原样加载，不做过渡动画（圆形 ImageView 自己裁剪，动画会让它显示不出来）
     */
    public static void showDefaultIcon(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).dontAnimate().into(imageView);
    }

    /**
     * 取图片中心的正方形，裁成内切圆
     */
    private static class CircleTransform extends BitmapTransformation {

        CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // The square takes the shorter edge and is centred: a 300x200 image gives size 200,
            // with x = 50 and y = 0.
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            int x = (toTransform.getWidth() - size) / 2;
            int y = (toTransform.getHeight() - size) / 2;
            Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);

            // A same-sized ARGB_8888 bitmap from Glide's pool is reused when available; otherwise
            // a new one is allocated.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Shading the circle with the square as a clamped shader, centred at (r, r) with
            // radius r, paints only the inscribed circle, so the corners are not drawn.
            paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            return "com.alderen.alpha1.flyingpig.utils.ImageUtils.CircleTransform";
        }
    }
}
