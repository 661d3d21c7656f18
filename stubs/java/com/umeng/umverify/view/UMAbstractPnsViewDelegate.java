/*
 * Stand-in for the Umeng one-click login SDK (com.umeng.umverify.view): the app's hook into the
 * custom part of the login page. findViewById searches the custom view the delegate was given,
 * so the app's unqualified findViewById inside onViewCreated looks there, not in the activity.
 * The stand-in shows no login page, so it never calls onViewCreated itself.
 */
package com.umeng.umverify.view;

import android.view.View;

public abstract class UMAbstractPnsViewDelegate {

    private View rootView;

    public abstract void onViewCreated(View view);

    /** Gives the delegate its custom view (what the page does before onViewCreated). */
    public void setRootView(View view) {
        this.rootView = view;
    }

    /** The view with this id inside the custom view, or null (also when there is none yet). */
    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }
}
