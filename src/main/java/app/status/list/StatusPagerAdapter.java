/*
 * Supplies the home tabs to a ViewPager. Position 0 builds a HomeTabOneFragment and position 1 a
 * HomeTabTwoFragment, each given this adapter's context through its public field. The page count
 * comes only from the constructor, and getItem returns null for any other position.
 */
package app.status.list;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.status.ui.HomeTabOneFragment;
import app.status.ui.HomeTabTwoFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class StatusPagerAdapter extends FragmentPagerAdapter
{
    public int pageCount=0;
    public Context context;

    public StatusPagerAdapter(FragmentManager fm, int pageCount, Context context)
    {
        super(fm);
        // Stored unchecked; with 2, both tabs are produced by getItem.
        this.pageCount=pageCount;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position)
    {
        switch (position)
        {
            case 0:
                HomeTabOneFragment tabOne=new HomeTabOneFragment();
                // The context is set as a field right after construction rather than passed
                // through fragment arguments.
                tabOne.context=context;
                return tabOne;
            case 1:
                HomeTabTwoFragment tabTwo=new HomeTabTwoFragment();
                tabTwo.context=context;
                return tabTwo;
            default:
                return null;
        }
    }

    @Override
    public int getCount()
    {
        return pageCount;
    }
}
