/*
 * Supplies ViewPager2 pages as fragments: position 1 gets an OtherFragment, and every other
 * position gets a RecentFragment.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.obmeren.pdf.function.gallery.RecentFragment;

public final class RecentFragmentAdapter extends FragmentStateAdapter {
    public RecentFragmentAdapter(FragmentManager fm, Lifecycle lifecycle) {
        super(fm, lifecycle);
    }

    @Override
    public Fragment createFragment(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = new RecentFragment();
                break;
            case 1:
                fragment = new OtherFragment();
                break;
            default:
                fragment = new RecentFragment();
        }
        return fragment;
    }

    @Override
    public int getItemCount() {
        // With a count of 1, the pager asks only for position 0, so the one page shown is a
        // RecentFragment.
        return 1;
    }
}
