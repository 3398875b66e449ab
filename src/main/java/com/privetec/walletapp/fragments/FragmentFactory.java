/*
 * Maps a tab tag string to a fragment, building a new instance on every call instead of reusing
 * one.
 */
package com.privetec.walletapp.fragments;

import android.support.v4.app.Fragment;

import com.privetec.walletapp.base.BaseFragment;

/**
 * Describe: Fragment的创建工厂
 */
public class FragmentFactory {

    public static Fragment getFragmentByTag(String tag) {

        BaseFragment mFragment = null;

        // A null tag makes the string switch throw NullPointerException; a tag matching none of
        // the four cases leaves mFragment null, and null is returned.
        switch (tag) {
            case "tab_home":
                mFragment = new HomeFragment();
                break;
            case "tab_activity":
                mFragment = new ActivityFragment();
                break;
            case "tab_tow":
                mFragment = new MessageFragment();
                break;
            case "tab_me":
                mFragment = new MeFragment();
                break;
        }
        return mFragment;
    }

}
