// Stand-in for the Zendesk Support SDK (help centre and support requests), which no registry serves.
// One row of the help centre (category, section or article); made only by the service, which can't
// be had here.
package zendesk.support;

public interface HelpItem {
    int getViewType();

    Long getId();
}
