package app.main.core;

import co.valmera.gravity.R;

/** The view ids some screens look up through this class instead of R.id. */
public final class ResourceIds {

    public static final int toolbar_faculty_permission = R.id.toolbar_faculty_permission;
    public static final int tv_faculty_permission_text = R.id.tv_faculty_permission_text;
    public static final int rv_faculty_permission = R.id.rv_faculty_permission;
    public static final int swipe_refresh_layout = R.id.swipe_refresh_layout;
    public static final int empty_view = R.id.empty_view;
    public static final int recyclerView = R.id.recyclerView;

    private ResourceIds() {
    }
}
