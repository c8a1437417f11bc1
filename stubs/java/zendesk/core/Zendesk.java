// Stand-in for the Zendesk Support SDK (help centre and support requests), which no registry serves.
// Its service can't be had here; this keeps the identity that the app gives for its requests.
package zendesk.core;

public enum Zendesk {
    INSTANCE;

    private volatile Identity identity;

    public void setIdentity(Identity identity) {
        this.identity = identity;
    }
}
