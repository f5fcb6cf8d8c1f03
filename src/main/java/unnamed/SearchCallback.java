package unnamed;

/**
 * What a screen does with the toolbar's search view.
 */
public interface SearchCallback {
    void onQuerySubmit(String query);

    void onQueryChange(String query);

    void onSearchExpanded();

    void onClose();
}
