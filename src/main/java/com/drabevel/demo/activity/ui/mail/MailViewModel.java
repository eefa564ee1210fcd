/*
 * Keeps one text value in LiveData, set synchronously in the constructor, and hands it out typed
 * as LiveData rather than MutableLiveData.
 */
package com.drabevel.demo.activity.ui.mail;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class MailViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public MailViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is home fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
