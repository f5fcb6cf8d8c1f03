/*
 * Stand-in for the consent SDK's form error (not on Maven Central).
 */
package unnamed;

public final class AdFormError {
    private final String message;

    public AdFormError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public interface Listener {
        void onFailure(AdFormError error);
    }
}
