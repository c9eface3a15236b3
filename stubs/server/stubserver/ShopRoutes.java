/*
 * Stub server: the shop's catalogue, keep lists and the version file (issue: Home screen and shop browsing).
 */
package stubserver;

public class ShopRoutes {

    ShopRoutes(StubServer s) {
    }
}
