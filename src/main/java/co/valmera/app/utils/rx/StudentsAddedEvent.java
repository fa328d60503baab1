package co.valmera.app.utils.rx;

/** Sent on the application's bus when students were added to a batch. */
public class StudentsAddedEvent {

    private final boolean added;

    public StudentsAddedEvent(boolean added) {
        this.added = added;
    }

    public boolean isAdded() {
        return added;
    }
}
