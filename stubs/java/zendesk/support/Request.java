// Stand-in for the Zendesk Support SDK (help centre and support requests), which no registry serves.
// Made only by the service, which can't be had here.
package zendesk.support;

public abstract class Request {
}
