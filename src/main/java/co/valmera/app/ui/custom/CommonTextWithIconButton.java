/*
 * A vertical LinearLayout that inflates a text-and-icon layout and reads text, text color, icon
 * and icon tint from the CommonTWIB XML attributes. It tints the icon and hands the values to
 * setContent, which writes them onto the inflated tv_text and iv_icon children. setContent can be
 * called again later to replace what the view shows.
 */
package co.valmera.app.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.valmera.gravity.R;

import co.valmera.app.utils.LogUtils;

public class CommonTextWithIconButton extends LinearLayout {

    public CommonTextWithIconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating with attachToRoot true makes tv_text and iv_icon children of this view, so the
        // findViewById lookups in setContent only succeed after this call.
        LayoutInflater.from(context).inflate(R.layout.common_text_with_icon_button, this, true);

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.CommonTWIB,
                0, 0);

        // variables
        String text = null;
        Drawable icon = null;
        int textColor = 0, iconColor = 0;

        // indices into the CommonTWIB attribute set
        try {
            // Both colors fall back to R.color.link and the icon to ic_edit_pencil_new when the
            // attribute is absent.
            text = a.getString(R.styleable.CommonTWIB_ctwibText);
            textColor = a.getColor(R.styleable.CommonTWIB_ctwibTextColor, context.getResources().getColor(R.color.link));
            iconColor = a.getColor(R.styleable.CommonTWIB_ctwibIconTint, context.getResources().getColor(R.color.link));
            icon = LogUtils.getDrawable(a.getResourceId(R.styleable.CommonTWIB_ctwibIcon, R.drawable.ic_edit_pencil_new), context);
            if (icon != null) {
                // SRC_IN keeps the drawable's alpha shape and replaces its colors with iconColor,
                // so the icon draws as a solid tint.
                icon.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
            }
        } finally {
            // Recycling in finally returns the TypedArray even if a lookup throws, and `a` must
            // not be read after this.
            a.recycle();
        }

        setContent(text, textColor, icon, iconColor);
    }

    /**
     * Views are looked up on each call, and the icon is set as iv_icon's background, so it is
     * stretched to the view's bounds.
     */
    public final void setContent(String text, int textColor, Drawable icon, int iconColor) {
        TextView tv_text = findViewById(R.id.tv_text);
        ImageView iv_icon = findViewById(R.id.iv_icon);

        // rendering
        iv_icon.setBackground(icon);
        tv_text.setText(text);
        tv_text.setTextColor(textColor);
    }
}
