package permissions;

/** The activity component's injector of the base activity's permission tracker and other fields. */
public interface PermissionsInjector extends ActivityComponent {
}
