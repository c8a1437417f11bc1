// Stand-in for the Zendesk Support SDK (help centre and support requests), which no registry serves.
package zendesk.support;

import com.zendesk.service.ZendeskCallback;

public interface RequestProvider {
    void createRequest(CreateRequest request, ZendeskCallback<Request> callback);
}
