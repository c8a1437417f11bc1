// Stand-in for the Zendesk Support SDK (help centre and support requests), which no registry serves.
// One field of a support request: the field's id and its value.
package zendesk.support;

public class CustomField {
    private final Long id;
    private final Object value;

    public CustomField(Long id, Object value) {
        this.id = id;
        this.value = value;
    }
}
