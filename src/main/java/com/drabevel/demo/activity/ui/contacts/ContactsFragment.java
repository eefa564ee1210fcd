/*
 * Contacts tab fragment that gets a ContactsViewModel scoped to itself and subscribes to its text;
 * data loading and listeners are empty hooks.
 */
package com.drabevel.demo.activity.ui.contacts;

import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.drabevel.demo.R;
import com.drabevel.uikit.fragment.KBaseFragment;

public class ContactsFragment extends KBaseFragment {
    private static final String TAG = "ContactsFragment";
    private ContactsViewModel contactsViewModel;

    @Override
    public void initView(Object savedInstanceState, View root) {
        contactsViewModel =
                new ViewModelProvider(this).get(ContactsViewModel.class);

        // Using the view lifecycle owner ties the subscription to the fragment's view, so it stops
        // when the view is destroyed; the observer ignores the value.
        contactsViewModel.getText().observe(getViewLifecycleOwner(), s -> {
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_contacts;
    }

    @Override
    public void initData(View root) {

    }

    @Override
    public void initListener(View root) {

    }
}
