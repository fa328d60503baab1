package co.valmera.app.utils;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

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

    /** Sets the text's colour from a colour string, or the default one where it is missing or not a colour. */
    public static void setTextColor(TextView view, @Nullable String color, String defaultColor) {
        try {
            view.setTextColor(Color.parseColor(color));
        } catch (RuntimeException notAColour) {
            view.setTextColor(Color.parseColor(defaultColor));
        }
    }

    /** Loads the image at url as the view's background; no url leaves the background as it is. */
    public static void setBackground(View view, @Nullable String url) {
        if (url == null) {
            return;
        }
        Glide.with(view).load(url).into(new CustomViewTarget<View, Drawable>(view) {
            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                view.setBackground(resource);
            }
        });
    }

    /** Tints the drawable (e.g. a chip's background) with the colour; no drawable, nothing. */
    public static void tintDrawable(@Nullable Drawable drawable, int color) {
        if (drawable != null) {
            androidx.core.graphics.drawable.DrawableCompat.setTint(drawable.mutate(), color);
        }
    }

    /** Sets the text colour, and the hint's, from colour strings. */
    public static void setTextColors(TextView view, String textColor, String hintColor) {
        view.setTextColor(Color.parseColor(textColor));
        view.setHintTextColor(Color.parseColor(hintColor));
    }

    /** Whether the text is cut short at its line limit (as laid out). */
    public static boolean isEllipsized(TextView view) {
        android.text.Layout layout = view.getLayout();
        if (layout == null) {
            return false;
        }
        for (int line = 0; line < layout.getLineCount(); line++) {
            if (layout.getEllipsisCount(line) > 0) {
                return true;
            }
        }
        return layout.getLineCount() > view.getMaxLines();
    }

    /** Shows the picture at a path on this device. */
    public static void loadLocalImage(ImageView view, @Nullable String path) {
        Glide.with(view).load(path == null ? null : new java.io.File(path)).into(view);
    }
}
