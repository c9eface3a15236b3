/*
 * Stub server: questionnaires.
 */
package stubserver;

public class QuestionnaireRoutes {

    QuestionnaireRoutes(StubServer s) {
    }
}
