/*
 * Callback that receives the int position of a selected page.
 */
package com.solvavik.inter.interfaces;

public interface IPageSelected {
    void onPageSelected(int position);
}
