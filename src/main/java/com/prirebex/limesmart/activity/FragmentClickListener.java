package com.prirebex.limesmart.activity;

import android.view.View;

class FragmentClickListener implements View.OnClickListener {

    final BaseActivity fragment;

    FragmentClickListener(BaseActivity fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.closeActivity();
    }

}
