/*
 * Shows the outcome of one order inside a panel. onCreate takes the order id from the fragment
 * arguments, obtains a CloudPayResultViewModel scoped to this fragment and hands the model and the
 * id to a task run through ThreadUtils.execute. onViewCreated inflates the layout, keeps
 * references to its views and observes resultState, whose updates ResultStateObserver turns into
 * waiting, success, error or idle screens through these view fields. A configuration change only
 * resizes the confirm button.
 */
package com.heytap.cloudkit.libpay.upgrade.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.heytap.cloudkit.libcommon.log.CloudLog;
import com.heytap.cloudkit.libcommon.utils.ThreadUtils;
import com.heytap.cloudkit.libpay.R$dimen;
import com.heytap.cloudkit.libpay.R$id;
import com.heytap.cloudkit.libpay.R$layout;
import com.heytap.cloudkit.libpay.R$string;
import com.heytap.cloudkit.libpay.coui.panel.BasePanelFragment;
import com.heytap.cloudkit.libpay.upgrade.viewmodel.CloudPayResultViewModel;
import com.oplus.anim.EffectiveAnimationView;

public class PayResultPanelFragment extends BasePanelFragment {
    public static final int defaultState;
    public CloudPayResultViewModel viewModel;
    public EffectiveAnimationView animationView;
    public TextView titleView;
    public TextView summaryView;
    public View categoryTitleView;
    public View categoryItemView;
    public TextView packageTitleView;
    public TextView packageSummaryView;
    public Button confirmButton;
    /**
     * Stays null when the fragment has no arguments, and is "" when the arguments lack
     * key_order_id.
     */
    public String orderId;

    static {
        defaultState = 0;
    }

    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ViewGroup.LayoutParams layoutParams = this.confirmButton.getLayoutParams();
        layoutParams.width = this.getResources().getDimensionPixelOffset(R$dimen.cloudkit_larger_btn_width);
        this.confirmButton.setLayoutParams(layoutParams);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.orderId = arguments.getString("key_order_id", "");
        }

        CloudLog.d("CloudPayResultPanelFragment", "mOrderId " + this.orderId);
        // ViewModelProvider(this) scopes the model to this fragment, so the same instance survives
        // configuration changes and is the one observed in onViewCreated.
        this.viewModel = new ViewModelProvider(this).get(CloudPayResultViewModel.class);
        ThreadUtils.execute(new androidx.room.g(this.viewModel, this.orderId, 2));
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar.setCancelMessage(this.getString(R$string.cloudkit_close));
        toolbar.setConfirmMessage(this.getString(R$string.cloudkit_close));
        // The confirm slot is hidden but keeps its space, as INVISIBLE does, leaving cancel as the
        // only visible toolbar action; both actions carry the close label.
        toolbar.getConfirmView().setVisibility(View.INVISIBLE);
        toolbar.setTitleMessage(this.getString(R$string.cloudkit_pay_result));
        toolbar.setOnCancelClickListener(new com.garberex.appcompat.statement.g(this, 1));
        // With contentView passed as the parent, inflate attaches the layout to it and returns
        // contentView, so the lookups below search inside it.
        View root = LayoutInflater.from(this.getContext()).inflate(R$layout.cloudkit_fragment_pay_result_panel, contentView);
        this.animationView = root.findViewById(android.R.id.icon);
        this.titleView = root.findViewById(android.R.id.title);
        this.summaryView = root.findViewById(android.R.id.summary);
        this.categoryTitleView = root.findViewById(R$id.category_title);
        this.categoryItemView = root.findViewById(R$id.category_item);
        this.packageTitleView = root.findViewById(R$id.tv_package_title);
        this.packageSummaryView = root.findViewById(R$id.tv_package_summary);
        this.confirmButton = root.findViewById(android.R.id.button1);
        this.confirmButton.setOnClickListener(new com.garberex.appcompat.statement.h(this, 1));
        // Observing comes last because ResultStateObserver writes to every view field set above;
        // binding to the view lifecycle owner stops updates once the view is destroyed.
        this.viewModel.resultState.observe(this.getViewLifecycleOwner(), new ResultStateObserver(this, 0));
    }
}
