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

    /** A yes/no flag as the server sends it. */
    public enum STATUS {
        NO(0),
        YES(1);

        private final int value;

        STATUS(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** The type of a user-profile field; any other type is plain text. */
    public enum USER_INFO {
        NUMBER(2),
        EMAIL(3),
        MOBILE(4),
        DATE(5),
        DROP_DOWN(6),
        RADIO(7),
        PERCENT(8),
        DOCUMENT_UPLOAD(9);

        private final int value;

        USER_INFO(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** The fee transactions a list asks for: due and unpaid, due later, or paid. */
    public enum FEE_TRANSACTION_TYPE {
        UNPAID(1),
        UPCOMING(2),
        PAID(3);

        private final int value;

        FEE_TRANSACTION_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** How an instalment's tax is charged: included in its amount, or added on top of it. */
    public enum FEE_TAX {
        FEES_INCLUDING_TAX(1),
        FEES_EXCLUDING_TAX(2);

        private final int value;

        FEE_TAX(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** How a fee was paid, as the server names it. */
    public enum FEE_PAYMENT_MODE {
        CASH("cash");

        private final String value;

        FEE_PAYMENT_MODE(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** An instalment's state, by the name shown to the tutor. */
    public enum INSTALMENT_STATUS {
        INACTIVE("Inactive");

        private final String name;

        INSTALMENT_STATUS(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
