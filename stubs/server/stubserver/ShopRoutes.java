/*
 * Stub server: the shop's catalogue, search and the version file.
 */
package stubserver;

public class ShopRoutes {

    ShopRoutes(StubServer s) {
    }
}
