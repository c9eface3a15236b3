/*
 * Stub server: the weather dataset and the exchange-rate CSV.
 */
package stubserver;

public class OpenDataRoutes {

    OpenDataRoutes(StubServer s) {
    }
}
