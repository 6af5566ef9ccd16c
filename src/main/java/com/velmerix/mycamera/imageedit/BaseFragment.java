/*
 * Gives each subclass one layout and two setup hooks. onCreateView inflates setLayoutResourceID(),
 * and onViewCreated then calls setUpView() before setUpData(), so data setup can use views that
 * setUpView found. The context kept from onAttach is what getMContext() returns.
 */
package com.velmerix.mycamera.imageedit;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the home tabs: the view comes from setLayoutResourceID(); once it exists, setUpView()
 * and then setUpData() run.
 */
public abstract class BaseFragment extends Fragment {
    private Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves adding the view to the container to the fragment
        // manager.
        return inflater.inflate(setLayoutResourceID(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpView();
        setUpData();
    }

    /**
     * Returns null until onAttach has run.
     */
    public Context getMContext() {
        return mContext;
    }

    protected abstract int setLayoutResourceID();

    protected abstract void setUpView();

    protected abstract void setUpData();
}
