// Stand-in for the Zendesk Support SDK (help centre and support requests), which no registry serves.
// The providers of a configured Zendesk; its service can't be had here, so nothing implements it.
package zendesk.support;

public interface ProviderStore {
    HelpCenterProvider helpCenterProvider();

    RequestProvider requestProvider();
}
