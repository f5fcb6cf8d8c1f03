/*
 * Data-binding base type for the footer layout, holding its root LinearLayout, loading progress
 * bar and message text as final fields that the generated subclass fills once.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.developer.appCongoRadio.ypylibs.view.CircularProgressBar;

public abstract class ItemFooterBinding extends ViewDataBinding {

    public final LinearLayout layout;
    public final CircularProgressBar progressBar;
    public final TextView message;

    protected ItemFooterBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout layout,
            CircularProgressBar progressBar, TextView message) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layout = layout;
        this.progressBar = progressBar;
        this.message = message;
    }
}
