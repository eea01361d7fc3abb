/*
 * Fragment base whose onSelected(pos) hook does nothing unless a subclass overrides it.
 */
package com.prirebex.limesmart.activity;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
    public void onSelected(int pos) {
    }
}
