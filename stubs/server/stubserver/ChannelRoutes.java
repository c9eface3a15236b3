/*
 * Stub server: video and live channels, marks and comments.
 */
package stubserver;

public class ChannelRoutes {

    ChannelRoutes(StubServer s) {
    }
}
