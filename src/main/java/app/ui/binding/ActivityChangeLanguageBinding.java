/*
 * Holds the toolbar and the language list of the change-language screen as typed fields, which are
 * found once when the binding is built. The public constructor lets mapBindings walk the view tree
 * and collect views into a two-slot array, indexed by the numbers in sViewsWithIds. The private
 * constructor then casts each slot into its field. The layout has no variables, so the rebinding
 * hooks do nothing and report nothing pending.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import co.valmera.gravity.R;

/** The data binding of activity_change_langauge, in the shape of generated code; no variables. */
public class ActivityChangeLanguageBinding extends ViewDataBinding {

    /**
     * Maps each view id to its slot in the bindings array; these slot numbers must match the
     * indexes the private constructor reads.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 0);
        sViewsWithIds.put(R.id.rv_languages, 1);
    }

    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final RecyclerView rvLanguages;

    public ActivityChangeLanguageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 2 sizes the array for the two mapped ids, so adding a mapped view needs both a
        // larger count and a new put.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private ActivityChangeLanguageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing observable is tracked, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0);
        this.toolbar = (Toolbar) bindings[0];
        this.rvLanguages = (RecyclerView) bindings[1];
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
