/*
 * Stub server: notifications.
 */
package stubserver;

public class NotificationRoutes {

    NotificationRoutes(StubServer s) {
    }
}
