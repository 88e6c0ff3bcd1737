package billing;

/**
 * Stand-in for the payment SDKs (Alipay, WeChat Pay), which can't be had here. No payment is
 * made, so a payment answers unpaid; only a test's own call of setPaid changes that.
 */
public class PayClient {
	private static boolean paid = false;

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/** Pays amount yuan through channel ("alipay" or "wchat"); true when it was paid. */
	public static boolean pay(String channel, String amount) {
		return paid;
	}
}
