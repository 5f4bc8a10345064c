package gateway;

import java.util.UUID;

/**
 * STAND-IN for the payment gateway's SDK, which can't be had here. Activities/Payment hands it a
 * charge and returns its answer. A payment gateway is a billing service, so this stand-in takes no
 * money: it answers every charge unpaid (status "failure", an error text and a payment id of its
 * own). The answering strategy is replaceable so that test code alone can see a paid charge; no
 * main code replaces it.
 */
public class PaymentGateway {

    /** The gateway's answer to one charge. */
    public static class Answer {
        public final String status, error, paymentId, bankRefNo;

        public Answer(String status, String error, String paymentId, String bankRefNo) {
            this.status = status;
            this.error = error;
            this.paymentId = paymentId;
            this.bankRefNo = bankRefNo;
        }
    }

    public interface Answerer {
        Answer charge(String gateway, String amount, String mode, String bank, String txnNo, String description);
    }

    public static Answerer answerer = new Answerer() {
        @Override
        public Answer charge(String gateway, String amount, String mode, String bank, String txnNo, String description) {
            return new Answer("failure", "Payment not completed: no " + gateway + " account is set up for this app",
                    "pay_" + UUID.randomUUID().toString().replace("-", "").substring(0, 14), "");
        }
    };
}
