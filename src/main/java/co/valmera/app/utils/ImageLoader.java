package co.valmera.app.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

/** Loads images into views through Glide. */
public final class ImageLoader {

    private ImageLoader() {
    }

    /** Loads the image at url; the placeholder shows while loading and when url is empty or fails. */
    public static void loadImage(ImageView view, @Nullable String url, @Nullable Drawable placeholder) {
        Glide.with(view).load(url).placeholder(placeholder).error(placeholder).into(view);
    }

    /** Loads the image at url; the placeholder resource shows while loading and when url is empty or fails. */
    public static void loadImage(ImageView view, @Nullable String url, @DrawableRes int placeholder) {
        Glide.with(view).load(url).placeholder(placeholder).error(placeholder).into(view);
    }

    /** dp in pixels at the screen's density. */
    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /** Loads the image at url, with no placeholder; the name describes the image. */
    public static void loadImage(ImageView view, @Nullable String url, @Nullable String name) {
        view.setContentDescription(name);
        loadImage(view, url, (Drawable) null);
    }

    /** Loads a person's photo, cropped round; the view is described by the person's name. */
    public static void loadProfileImage(ImageView view, @Nullable String url, @Nullable String name) {
        view.setContentDescription(name);
        Glide.with(view).load(url).circleCrop().into(view);
    }

    /** Shows the picture at a path on this device. */
    public static void loadLocalImage(ImageView view, @Nullable String path) {
        Glide.with(view).load(path == null ? null : new java.io.File(path)).into(view);
    }
}
