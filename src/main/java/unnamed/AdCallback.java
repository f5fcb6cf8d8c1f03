package unnamed;

/**
 * One-method callback run when an ad, a dialog button or a consent flow has finished.
 */
public interface AdCallback {
    void onComplete();
}
