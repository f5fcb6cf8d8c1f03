/*
 * Checks that the activity's background follows the stored theme: with no theme,
 * setBackgroundImage leaves the layout without a background, and after a gradient theme is saved
 * through TermsPrefs the same call sets a GradientDrawable built from that theme.
 */
package com.developer.appCongoRadio.ypylibs.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.RelativeLayout;

import com.developer.appCongoRadio.model.ThemeModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.TermsPrefs;

@RunWith(RobolectricTestRunner.class)
public class YPYFragmentActivityTest {

    @Test
    public void storedThemeGradientBecomesTheBackground() throws Exception {
        YPYFragmentActivity activity = Robolectric.buildActivity(YPYFragmentActivity.class).setup().get();
        RelativeLayout layout = new RelativeLayout(activity);
        activity.setBackgroundImage(layout);
        assertNull(layout.getBackground());

        // The theme gives a start and end colour and an orientation of 270 degrees.
        TermsPrefs.setTheme(activity, new ThemeModel(new JSONObject(
                "{\"name\":\"Night\",\"grad_start\":\"#0F2027\",\"grad_end\":\"#2C5364\",\"grad_orientation\":270}")));
        activity.setBackgroundImage(layout);
        GradientDrawable background = (GradientDrawable) layout.getBackground();
        // Colours keep the start-then-end order, and an orientation of 270 becomes TOP_BOTTOM.
        assertArrayEquals(new int[]{Color.parseColor("#0F2027"), Color.parseColor("#2C5364")}, background.getColors());
        assertEquals(GradientDrawable.Orientation.TOP_BOTTOM, background.getOrientation());
    }
}
