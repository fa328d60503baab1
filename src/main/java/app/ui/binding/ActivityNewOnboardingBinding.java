/*
 * Gives typed access to the onboarding screen's pager, page indicator, title texts, skip and next
 * texts and get-started button. mapBindings fills a seven-slot array from the view tree using the
 * id-to-slot table in sViewsWithIds. The private constructor then casts each slot into its field
 * in the same order. With no layout variables and no observed fields, the rebinding methods are
 * empty and hasPendingBindings always answers false.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import co.valmera.gravity.R;
import me.relex.circleindicator.CircleIndicator;

/** The data binding of activity_new_onboarding, in the shape of generated code; no variables. */
public class ActivityNewOnboardingBinding extends ViewDataBinding {

    /**
     * Slot 0 is the pager and slot 6 is the button; reordering this table without also changing
     * the constructor's casts would cast a view to the wrong type and throw ClassCastException.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.view_pager, 0);
        sViewsWithIds.put(R.id.view_pager_indicator, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_sub_title, 3);
        sViewsWithIds.put(R.id.skip_text_view, 4);
        sViewsWithIds.put(R.id.next_text_view, 5);
        sViewsWithIds.put(R.id.get_started_button, 6);
    }

    @NonNull
    public final ViewPager viewPager;
    @NonNull
    public final CircleIndicator viewPagerIndicator;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvSubTitle;
    @NonNull
    public final TextView skipTextView;
    @NonNull
    public final TextView nextTextView;
    @NonNull
    public final Button getStartedButton;

    public ActivityNewOnboardingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 7 must equal the number of entries put in the table above; if it is too small,
        // the higher slots have no room.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private ActivityNewOnboardingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable local fields, so onFieldChange never has anything to react to.
        super(bindingComponent, root, 0);
        this.viewPager = (ViewPager) bindings[0];
        this.viewPagerIndicator = (CircleIndicator) bindings[1];
        this.tvTitle = (TextView) bindings[2];
        this.tvSubTitle = (TextView) bindings[3];
        this.skipTextView = (TextView) bindings[4];
        this.nextTextView = (TextView) bindings[5];
        this.getStartedButton = (Button) bindings[6];
        // Tags the root with this binding so that it can later be looked up from that view.
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
