// Stand-in for the Zendesk Support SDK (help centre and support requests), which no registry serves.
// A help-centre article found by a search; made only by the service, which can't be had here.
package zendesk.support;

public abstract class SimpleArticle {
    public abstract Long getId();
}
