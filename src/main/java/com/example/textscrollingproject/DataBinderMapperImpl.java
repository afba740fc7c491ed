/*
 * Maps the single bound layout, activity_welcome, to ActivityWelcomeBinding for data-binding
 * lookups; every other layout, tag or id resolves to nothing.
 */
package com.example.textscrollingproject;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.example.textscrollingproject.databinding.ActivityWelcomeBinding;

/**
 * What the data-binding compiler would generate: the app's layouts with a binding class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Any other layout id gives null, meaning no binding exists for it.
        return layoutId == R.layout.activity_welcome ? new ActivityWelcomeBinding(component, view) : null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No layout binds across several root views.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Only this exact tag maps to a layout; any other returns 0, which is not a layout id.
        return "layout/activity_welcome_0".equals(tag) ? R.layout.activity_welcome : 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
