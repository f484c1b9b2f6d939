/*
 * Unchecked SDK error that keeps a GraphResponse alongside its message, readable through a getter
 * that subclasses cannot override.
 */
package unnamed;

import com.facebook.GraphResponse;

public class GraphResponseException extends SdkRuntimeException {
    private final GraphResponse graphResponse;

    public GraphResponseException(GraphResponse graphResponse, String message) {
        super(message);
        this.graphResponse = graphResponse;
    }

    public final GraphResponse getGraphResponse() {
        return this.graphResponse;
    }
}
