/*
 * Base activity that takes the application-wide Volley queue on creation. On destruction it
 * cancels every request tagged with this activity, so their responses are no longer delivered to
 * it.
 */
package com.calnotix.pinban.teacher.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.calnotix.pinban.teacher.application.MyApp;

/**
 * ActivityClass
 */
public class BaseActivity extends AppCompatActivity {
    protected RequestQueue mQueue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mQueue = MyApp.getInstance().getRequestQueue();
    }

    @Override
    protected void onDestroy() {
        mQueue.cancelAll(this);
        super.onDestroy();
    }

}
