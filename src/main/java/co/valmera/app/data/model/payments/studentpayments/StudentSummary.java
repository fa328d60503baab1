package co.valmera.app.data.model.payments.studentpayments;

/** One student's fee totals: what was paid and what is still owed. */
public class StudentSummary {

    private double totalPaid;
    private double totalUnpaid;

    public double getTotalPaid() {
        return totalPaid;
    }

    public double getTotalUnpaid() {
        return totalUnpaid;
    }
}
