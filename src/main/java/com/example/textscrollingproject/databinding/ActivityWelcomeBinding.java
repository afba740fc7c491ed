/*
 * Binding for activity_welcome that only looks up its three views by id and stores a
 * WelcomeViewModel. There are no binding expressions: executeBindings is empty and no observable
 * fields are tracked, so setting the view model changes nothing on screen.
 */
package com.example.textscrollingproject.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.example.textscrollingproject.R;
import com.example.textscrollingproject.viewmodel.WelcomeViewModel;

/**
 * What the data-binding compiler would generate for activity_welcome: its views and the viewModel
 * variable.
 */
public class ActivityWelcomeBinding extends ViewDataBinding {
    public final TextView tvVersionName;
    public final RecyclerView recyclerview;
    public final LinearLayout linClose;
    private WelcomeViewModel viewModel;

    public ActivityWelcomeBinding(DataBindingComponent component, View root) {
        // 0 local observable fields, matching the onFieldChange that never reports a change.
        super(component, root, 0);
        tvVersionName = root.findViewById(R.id.tv_version_name);
        recyclerview = root.findViewById(R.id.recyclerview);
        linClose = root.findViewById(R.id.lin_close);
        // Tags the root with this binding so it can be found again from the view.
        setRootTag(root);
    }

    public WelcomeViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Only stores the reference; nothing is rebound or notified.
     */
    public void setViewModel(WelcomeViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Rejects every id, so the view model can be set only through setViewModel.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
