/*
 * Stub server: experiences.
 */
package stubserver;

public class ExperienceRoutes {

    ExperienceRoutes(StubServer s) {
    }
}
