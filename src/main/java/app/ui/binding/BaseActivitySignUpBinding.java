/*
 * Declares the sign-up screen's views as final fields and leaves finding those views to a
 * subclass, which passes them all to the protected constructor. The fields cover the name, email
 * and mobile inputs with their containers and error texts, a country-code label, a switch and an
 * info icon for signing up as a parent, and a group named parentGroup. They also cover a progress
 * bar, the next button, a scroll view, a separator and the title and message texts. Since the
 * layout has no variables, setVariable turns away every id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

/** The abstract binding of activity_sign_up, in the shape of generated code; no variables. */
public abstract class BaseActivitySignUpBinding extends ViewDataBinding {
    @NonNull
    public final Button btnNext;
    @NonNull
    public final ConstraintLayout clMobileNO;
    @NonNull
    public final EditText etEmail;
    @NonNull
    public final EditText etMobileNo;
    @NonNull
    public final EditText etName;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivParentLoginInfo;
    @NonNull
    public final LinearLayout llEmail;
    @NonNull
    public final LinearLayout llName;
    @NonNull
    public final ConstraintLayout parentContainer;
    /**
     * A ConstraintLayout Group applies its visibility to each view it references, so one call
     * shows or hides that whole set.
     */
    @NonNull
    public final Group parentGroup;
    @NonNull
    public final ProgressBar pbBuffer;
    @NonNull
    public final SwitchCompat scSignUpAsParent;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final TextView tvCountryCode;
    @NonNull
    public final AppCompatTextView tvErrorEmail;
    @NonNull
    public final AppCompatTextView tvErrorName;
    @NonNull
    public final AppCompatTextView tvErrorPhone;
    @NonNull
    public final TextView tvJoiningForStudyMessage;
    @NonNull
    public final TextView tvLoggingMessage;
    @NonNull
    public final TextView tvSubTitle;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvWantToSignAsParent;
    /**
     * Typed only as View, so nothing beyond the base View methods is reachable without a cast.
     */
    @NonNull
    public final View viewSeparator;

    /**
     * The subclass must pass each view in the declared parameter order. Many parameters share a
     * type: six TextViews, three AppCompatTextViews, three EditTexts and two ConstraintLayouts.
     * Swapping two of the same type compiles without error and silently binds the wrong view.
     */
    protected BaseActivitySignUpBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button btnNext, ConstraintLayout clMobileNO, EditText etEmail, EditText etMobileNo,
            EditText etName, ImageView ivBack, ImageView ivParentLoginInfo, LinearLayout llEmail,
            LinearLayout llName, ConstraintLayout parentContainer, Group parentGroup,
            ProgressBar pbBuffer, SwitchCompat scSignUpAsParent, ScrollView scrollView,
            TextView tvCountryCode, AppCompatTextView tvErrorEmail, AppCompatTextView tvErrorName,
            AppCompatTextView tvErrorPhone, TextView tvJoiningForStudyMessage,
            TextView tvLoggingMessage, TextView tvSubTitle, TextView tvTitle,
            TextView tvWantToSignAsParent, View viewSeparator) {
        // _localFieldCount tells the base class how many observable fields to track; nothing in
        // this class observes a field.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnNext = btnNext;
        this.clMobileNO = clMobileNO;
        this.etEmail = etEmail;
        this.etMobileNo = etMobileNo;
        this.etName = etName;
        this.ivBack = ivBack;
        this.ivParentLoginInfo = ivParentLoginInfo;
        this.llEmail = llEmail;
        this.llName = llName;
        this.parentContainer = parentContainer;
        this.parentGroup = parentGroup;
        this.pbBuffer = pbBuffer;
        this.scSignUpAsParent = scSignUpAsParent;
        this.scrollView = scrollView;
        this.tvCountryCode = tvCountryCode;
        this.tvErrorEmail = tvErrorEmail;
        this.tvErrorName = tvErrorName;
        this.tvErrorPhone = tvErrorPhone;
        this.tvJoiningForStudyMessage = tvJoiningForStudyMessage;
        this.tvLoggingMessage = tvLoggingMessage;
        this.tvSubTitle = tvSubTitle;
        this.tvTitle = tvTitle;
        this.tvWantToSignAsParent = tvWantToSignAsParent;
        this.viewSeparator = viewSeparator;
    }

    /** The layout declares no variables. */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returning false for every id tells the data binding runtime that no variable was set.
        return false;
    }
}
