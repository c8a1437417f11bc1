// Stand-in for the Zendesk Support SDK (help centre and support requests), which no registry serves.
package zendesk.core;

public interface Identity {
}
