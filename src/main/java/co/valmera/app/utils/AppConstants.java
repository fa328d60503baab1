package co.valmera.app.utils;

/** Constants shared by the screens. */
public final class AppConstants {

    private AppConstants() {
    }

    /** The user's role, as the screens pass it in param_type. */
    public enum ROLE_TYPE {
        TUTOR(1),
        STUDENT(2),
        PARENT(3);

        private final int value;

        ROLE_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
