/*
 * Pager adapter whose page count comes from `titles` and whose pages come from the activity's
 * `mFragments` list.
 */
package com.nearme.note.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import d.b.o0;

public class TabPagerAdapter extends AllNoteActivity.CustomAdapter {
    private final AllNoteActivity activity;
    String[] titles;

    public TabPagerAdapter(AllNoteActivity activity, FragmentManager fm, String[] titles) {
        // Qualified superclass call, which supplies the enclosing `AllNoteActivity` instance that
        // `CustomAdapter` needs.
        activity.super(fm);
        this.titles = titles;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @o0
    @Override
    public Fragment getItem(int position) {
        // `mFragments` must hold at least `titles.length` entries, or paging past its end throws.
        return activity.mFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
