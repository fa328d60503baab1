package co.valmera.app.data.model.payments.transactions;

import java.util.ArrayList;

/**
 * A page of fee transactions as the server sends it, with the tax percentage now in force and the
 * total of the listed amounts (tax included).
 */
public class FeeTransactionList {

    private ArrayList<FeeTransaction> transactions;
    private double taxValue;
    private double totalAmount;

    public ArrayList<FeeTransaction> getTransactions() {
        return transactions != null ? transactions : new ArrayList<>();
    }

    public double getTaxValue() {
        return taxValue;
    }

    public double getTotalAmount() {
        return totalAmount;
    }
}
