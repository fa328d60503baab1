/*
 * Holds the views of the raise-hand settings layout and routes the layout's single variable to a
 * subclass. The constructor stores each view the subclass passes in. setVariable forwards variable
 * id 7 to the abstract setViewModel, which the concrete binding implements for a MeetingViewModel.
 * Callers that set variables generically get true only for that id and false for any other.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;

import app.ui.live.viewmodel.MeetingViewModel;

/**
 * The base of the live class's raise-hand settings binding (layout layout_raise_hand), in the shape
 * of generated code; variable viewModel.
 */
public abstract class RaiseHandBaseBinding extends ViewDataBinding {

    /**
     * A ConstraintLayout Group, which applies visibility and elevation to all the views it
     * references at once.
     */
    @NonNull
    public final Group groupRaiseHand;
    @NonNull
    public final Group groupRaiseHandRequest;
    @NonNull
    public final SwitchMaterial switchHandRaise;
    @NonNull
    public final SwitchMaterial switchHandRaiseRequest;
    @NonNull
    public final SwitchMaterial switchRepliesChat;
    @NonNull
    public final TextView textView2;
    @NonNull
    public final TextView textView3;
    @NonNull
    public final TextView tv3;
    @NonNull
    public final TextView tvChatDescription;
    @NonNull
    public final TextView tvHandRaiseRequest;
    @NonNull
    public final TextView tvHandRaiseRequestDescription;
    @NonNull
    public final View view;
    @NonNull
    public final View viewBorder;

    /**
     * Held for the concrete binding; null until a view model is given.
     */
    @Nullable
    protected MeetingViewModel viewModel;

    protected RaiseHandBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Group groupRaiseHand, Group groupRaiseHandRequest, SwitchMaterial switchHandRaise,
            SwitchMaterial switchHandRaiseRequest, SwitchMaterial switchRepliesChat, TextView textView2,
            TextView textView3, TextView tv3, TextView tvChatDescription, TextView tvHandRaiseRequest,
            TextView tvHandRaiseRequestDescription, View view, View viewBorder) {
        // _localFieldCount tells ViewDataBinding how many observable fields of this layout it must
        // keep listeners for.
        super(_bindingComponent, _root, _localFieldCount);
        this.groupRaiseHand = groupRaiseHand;
        this.groupRaiseHandRequest = groupRaiseHandRequest;
        this.switchHandRaise = switchHandRaise;
        this.switchHandRaiseRequest = switchHandRaiseRequest;
        this.switchRepliesChat = switchRepliesChat;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.tv3 = tv3;
        this.tvChatDescription = tvChatDescription;
        this.tvHandRaiseRequest = tvHandRaiseRequest;
        this.tvHandRaiseRequestDescription = tvHandRaiseRequestDescription;
        this.view = view;
        this.viewBorder = viewBorder;
    }

    /**
     * Implemented by the concrete binding; setVariable calls it with whatever object arrives for
     * id 7.
     */
    public abstract void setViewModel(@Nullable MeetingViewModel viewModel);

    /** 7 is the viewModel variable's id, the one VideoLiveBinding notifies. */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The cast lets null through but throws ClassCastException for an object that is not a
        // MeetingViewModel. Other ids fall through to false, telling the caller this layout took
        // nothing.
        if (variableId == 7) {
            setViewModel((MeetingViewModel) variable);
            return true;
        }
        return false;
    }
}
