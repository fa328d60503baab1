package app.core.main.ui.common.widgets;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Click helpers for views. */
public final class ClickUtils {

    private ClickUtils() {
    }

    /** Runs the action on each click of the view. */
    public static void setClickAction(View view, Function0<Unit> action) {
        view.setOnClickListener(v -> action.invoke());
    }
}
