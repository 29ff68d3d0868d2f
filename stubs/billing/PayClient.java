// Stand-in for the payment service, which can't be had here: it takes an order and always answers
// unpaid. Only a test's own call to setPaidForTest may make it answer paid.
package billing;

import com.lordera.sjsjh.bean.OrderInformation;

public final class PayClient {
    private static boolean paid;

    /** Whether the order was paid. */
    public static boolean pay(OrderInformation order) {
        return paid;
    }

    public static void setPaidForTest(boolean answer) {
        paid = answer;
    }
}
