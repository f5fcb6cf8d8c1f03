package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * The tab pages of the main screen, which are the fragments the activity made and holds. Pages
 * that the fragment manager restored after a recreate are dropped, so that those are the ones shown.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> fragments;

    public MainPagerAdapter(FragmentManager manager, ArrayList<Fragment> fragments, ViewPager viewPager) {
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            // FragmentPagerAdapter's own tag for page i of this ViewPager.
            Fragment restored = manager.findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + i);
            if (restored != null) {
                transaction.remove(restored);
            }
        }
        transaction.commitNowAllowingStateLoss();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
