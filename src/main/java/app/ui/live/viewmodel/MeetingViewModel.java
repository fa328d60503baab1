package app.ui.live.viewmodel;

import androidx.lifecycle.ViewModel;

/** The live meeting's view model, the variable of RaiseHandBinding; the binding reads no member of it. */
public class MeetingViewModel extends ViewModel {
}
