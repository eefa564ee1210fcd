/*
 * Supplies only the koal_fragment_login_unknown layout. All view setup and behaviour come from
 * KLoginBaseFragment.
 */
package com.drabevel.uikit.fragment;

import com.drabevel.uikit.R;

public class KLoginByUnknownFragment extends KLoginBaseFragment {
    private static final String TAG = "LoginByUnknownActivity";

    public KLoginByUnknownFragment() {
        this(null);
    }

    public KLoginByUnknownFragment(String authnConfigKey) {
        super(authnConfigKey);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.koal_fragment_login_unknown;
    }
}
