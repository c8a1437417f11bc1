// Stand-in for the Zendesk Support SDK (help centre and support requests), which no registry serves.
package zendesk.support;

import com.zendesk.service.ZendeskCallback;

import java.util.List;

public interface HelpCenterProvider {
    void getSuggestedArticles(SuggestedArticleSearch search, ZendeskCallback<List<SimpleArticle>> callback);

    void getArticle(Long articleId, ZendeskCallback<Article> callback);

    void getSection(Long sectionId, ZendeskCallback<Section> callback);

    void getArticles(Long sectionId, ZendeskCallback<List<Article>> callback);

    void getHelp(HelpRequest request, ZendeskCallback<List<HelpItem>> callback);
}
