/*
 * Stub server: the cart, address book, orders and the payment page.
 */
package stubserver;

public class CheckoutRoutes {

    CheckoutRoutes(StubServer s) {
    }
}
