/*
 * Gives a ViewPager its fragments from a list the caller provides, with six fixed page titles read
 * from string resources and upper-cased. The count comes from the title array, not from the list,
 * so the list must hold at least six fragments, in the same order as the titles.
 */
package com.elritor.Berceuse.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.elritor.Berceuse.R;

import java.util.List;

public class BabySongPageAdapter extends FragmentPagerAdapter
{
    private List<Fragment> mFragments;
    private Context mContext;
    private String[] mTitles = new String[6];

    public BabySongPageAdapter(FragmentManager fm, Context context, List<Fragment> fragments)
    {
        super(fm);

        mContext = context;
        mFragments = fragments;

        // toUpperCase() uses the device's default locale.
        mTitles[0] = mContext.getResources().getString(R.string.pager_title_english_lullabies).toUpperCase();
        mTitles[1] = mContext.getResources().getString(R.string.pager_title_japanese_lullabies).toUpperCase();
        mTitles[2] = mContext.getResources().getString(R.string.pager_title_melody).toUpperCase();
        mTitles[3] = mContext.getResources().getString(R.string.pager_title_french_lullabie).toUpperCase();
        mTitles[4] = mContext.getResources().getString(R.string.pager_title_white_noise).toUpperCase();
        mTitles[5] = mContext.getResources().getString(R.string.pager_title_classic).toUpperCase();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // position runs from 0 to 5, matching the title array.
        return mTitles[position];
    }
}
