package unnamed;

/**
 * The app's data binding component type, handed to every generated binding. The app declares no
 * binding adapters, so it has no members.
 */
public interface BindingComponent {
}
