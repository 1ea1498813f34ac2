/*
 * Connects the grid screen's back_img, mTabLayout and mViewPager fields to the views with ids
 * back_img, tabs and viewpager. bind throws if any of them is missing or of another type, and
 * unbind sets all three back to null. No click listener is added here, so the activity registers
 * its own on back_img.
 */
package com.obtevo.VendingMachinesUI;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.syvovio.bigdata.mllife.R;

public class VendingMachineGrideActivity$$ViewBinder<T extends VendingMachineGrideActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_img, "field 'back_img'");
    target.back_img = finder.castView(view, R.id.back_img, "field 'back_img'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tabs, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.back_img = null;
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
