/*
 * Robolectric tests that inflate the live-class data-binding layouts through one activity and
 * check that each generated binding exposes the same view that findViewById locates under its
 * root. They also check that a binding starts with pending bindings and clears them once executed
 * or once given a started lifecycle owner. The second test checks the video screen's included
 * bindings and a two-way text bound to LiveVideoViewModel. Field changes mark the binding pending
 * and reach the view only after executing, typing writes back to the field, and a null view model
 * leaves the text empty.
 */
package app.ui.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ui.live.viewmodel.LiveVideoViewModel;
import app.ui.live.viewmodel.MeetingViewModel;
import co.valmera.gravity.R;

@RunWith(RobolectricTestRunner.class)
public class DataBindingLiveTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own fully set-up activity,
     * used both for its layout inflater and as the lifecycle owner.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    private <T extends ViewDataBinding> T inflate(int layout) {
        // With a null parent and attachToParent false, each root stays detached. findViewById on
        // getRoot still searches its whole subtree.
        return DataBindingUtil.inflate(activity.getLayoutInflater(), layout, null, false);
    }

    @Test
    public void eachLiveLayoutInflatesToItsBindingWithItsViews() {
        LiveClassHeaderBinding header = inflate(R.layout.layout_live_class_header);
        VideoCallControlsBinding controls = inflate(R.layout.video_bottom_menu_layout_new);
        RaiseHandBinding raiseHand = inflate(R.layout.layout_raise_hand);
        // Each row holds a binding, the view field it exposes, and the id that must find that very
        // view under the binding's root. assertSame checks identity, not equality.
        Object[][] views = {
                {header, header.tvGoLive, R.id.tvGoLive}, {header, header.viewGroupBG, R.id.viewGroupBG},
                {controls, controls.groupStudentView, R.id.groupStudentView}, {controls, controls.tvChat, R.id.tvChat},
                {controls, controls.ivAspectRatio, R.id.ivAspectRatio},
                {raiseHand, raiseHand.switchHandRaiseRequest, R.id.switchHandRaiseRequest},
                {raiseHand, raiseHand.textView2, R.id.textView2}, {raiseHand, raiseHand.viewBorder, R.id.viewBorder},
        };
        for (Object[] row : views) {
            View root = ((ViewDataBinding) row[0]).getRoot();
            assertSame(root.findViewById((Integer) row[2]), row[1]);
        }

        ViewDataBinding[] bindings = {header, controls, raiseHand};
        for (ViewDataBinding binding : bindings) {
            // A freshly inflated binding has not yet run its expressions, so all three must report
            // pending work here.
            assertTrue(binding.hasPendingBindings());
        }
        MeetingViewModel meeting = new MeetingViewModel();
        raiseHand.setLifecycleOwner(activity); // a started owner runs the pending bindings at once
        raiseHand.setViewModel(meeting);
        // The header and controls bindings get no lifecycle owner, so their pending work runs only
        // through an explicit executePendingBindings.
        header.executePendingBindings();
        controls.executePendingBindings();
        for (ViewDataBinding binding : bindings) {
            assertFalse(binding.hasPendingBindings());
        }
        assertSame(meeting, raiseHand.viewModel);
        // The expected text comes from getString, so the check follows the resource value rather
        // than a hard-coded literal.
        assertEquals(activity.getString(R.string.live_go_live), header.tvGoLive.getText().toString());
    }

    @Test
    public void liveVideoBindsItsIncludesAndItsTextBothWays() {
        VideoLiveBinding binding = inflate(R.layout.activity_video_live);
        View root = binding.getRoot();
        assertSame(root.findViewById(R.id.studentSVR), binding.studentSVR);
        assertSame(root.findViewById(R.id.exo_player_am), binding.exoPlayerAm);
        assertSame(root.findViewById(R.id.lottieAnimationView), binding.lottieAnimationView);
        // bottomMenuLayout is an include, so its field is typed as the included layout's own
        // binding class.
        assertTrue(binding.bottomMenuLayout instanceof VideoCallControlsBinding);
        // Both included roots must hang directly under frameLayout, so their getParent is that
        // view.
        assertSame(binding.frameLayout, binding.topMenuLayout.getRoot().getParent());
        assertSame(binding.frameLayout, binding.livePollingLayout.getRoot().getParent());
        assertSame(root.findViewById(R.id.ivEndCall), binding.bottomMenuLayout.ivEndCall);

        LiveVideoViewModel viewModel = new LiveVideoViewModel();
        viewModel.getTextField().set("Class starts soon");
        binding.setLifecycleOwner(activity);
        binding.setViewModel(viewModel);
        binding.executePendingBindings();
        // The owner was set only on the outer binding, so the included controls binding must have
        // received it from there.
        assertSame(activity, binding.bottomMenuLayout.getLifecycleOwner());
        assertEquals("Class starts soon", binding.tvBoundText.getText().toString());

        viewModel.getTextField().set("Poll is open");
        // Setting the observable field only marks the binding pending. The text view keeps its old
        // value until executePendingBindings runs.
        assertTrue(binding.hasPendingBindings());
        binding.executePendingBindings();
        assertEquals("Poll is open", binding.tvBoundText.getText().toString());

        binding.tvBoundText.setText("Typed answer");
        // setText fires the inverse binding listener, so the field holds the typed value without
        // any executePendingBindings call.
        assertEquals("Typed answer", viewModel.getTextField().get());

        binding.setViewModel(null);
        binding.executePendingBindings();
        // With the view model removed, the bound text resolves to nothing and the view shows an
        // empty string.
        assertEquals("", binding.tvBoundText.getText().toString());
    }
}
