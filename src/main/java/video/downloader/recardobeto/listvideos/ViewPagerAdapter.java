/*
 * Holds the pager's pages and tab titles in two parallel lists. Each addFragments call appends a
 * page and its title at the same index, and the pager reads back the page, the page count and the
 * title by that index.
 */
package video.downloader.recardobeto.listvideos;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The pages of the main ViewPager, each with the title that its tab shows.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter
{
    ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Indexed in step with fragments, so getPageTitle(i) names getItem(i); adding to one list
     * without the other would misalign every later tab.
     */
    ArrayList<String> tabTitles = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager fm)
    {
        super(fm);
    }

    public void addFragments(Fragment fragment, String title)
    {
        fragments.add(fragment);
        tabTitles.add(title);
    }

    @Override
    public Fragment getItem(int position)
    {
        // A position at or past getCount throws IndexOutOfBoundsException from the list.
        return fragments.get(position);
    }

    @Override
    public int getCount()
    {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return tabTitles.get(position);
    }
}
