/*
 * Stub server: product pages and keep lists.
 */
package stubserver;

public class KeepRoutes {

    KeepRoutes(StubServer s) {
    }
}
