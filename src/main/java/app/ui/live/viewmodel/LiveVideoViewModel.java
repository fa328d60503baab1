package app.ui.live.viewmodel;

import androidx.databinding.ObservableField;
import androidx.lifecycle.ViewModel;

/** The live video screen's view model, the variable of VideoLiveBinding: the text it shows and edits both ways. */
public class LiveVideoViewModel extends ViewModel {

    private final ObservableField<String> textField = new ObservableField<>();

    public ObservableField<String> getTextField() {
        return textField;
    }
}
