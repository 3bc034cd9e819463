/*
 * Gives each subclass the app-wide Volley request queue when it is created, and cancels requests
 * tagged with the host activity when the subclass's view is destroyed.
 */
package com.calnotix.pinban.teacher.fragment;

import android.app.Fragment;
import android.os.Bundle;

import com.android.volley.RequestQueue;
import com.calnotix.pinban.teacher.application.MyApp;

public class BaseFragment extends Fragment {
    protected RequestQueue mQueue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mQueue = MyApp.getInstance().getRequestQueue();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mQueue.cancelAll(getActivity());
    }
}
