/*
 * Shares one LiveData Observer class among three uses chosen by type. Type 0 renders a
 * PayResultState into a PayResultPanelFragment: idle is handed to the fragment, an error swaps the
 * content for an empty-state view with a no-network animation and a retry button, and any other
 * state shows the content as either a waiting screen or a success screen filled from the
 * PayResultResponse. Type 1 forwards an Integer to ThirdLogDetailFragment, and any other type
 * forwards a CoreResponse to BaseProtocolTokenHandle.
 */
package com.heytap.cloudkit.libpay.upgrade.ui;

import android.view.View;

import androidx.lifecycle.Observer;

import com.heytap.cloudkit.libpay.R$string;
import com.heytap.cloudkit.libpay.coui.core.CloudEmptyStateView;
import com.heytap.cloudkit.libpay.coui.core.CoUiUtils;
import com.heytap.cloudkit.libpay.upgrade.bean.PayResultState;
import com.heytap.cloudkit.libpay.upgrade.http.response.PayResultResponse;
import com.nearme.note.activity.richedit.thirdlog.ThirdLogDetailFragment;
import com.oplus.anim.EffectiveAnimationView;
import com.platform.usercenter.basic.core.mvvm.CoreResponse;
import com.platform.usercenter.basic.core.mvvm.protocol.BaseProtocolTokenHandle;

public final class ResultStateObserver implements Observer {
    public final int type;

    public final Object target;

    public ResultStateObserver(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0:
                PayResultPanelFragment payResultPanelFragment = (PayResultPanelFragment) target;
                PayResultState payResultState = (PayResultState) value;

                int defaultState = PayResultPanelFragment.defaultState;

                // The order of checks matters: idle and error are tested first, and every state
                // left falls to the content branch.
                if (payResultState instanceof PayResultState.IdleState) {
                    payResultPanelFragment.showIdleState();
                } else if (payResultState instanceof PayResultState.ErrorState) {
                    com.garberex.appcompat.statement.j retryListener = new com.garberex.appcompat.statement.j(payResultPanelFragment, 1);
                    // INVISIBLE keeps the content's space while the empty-state view is made
                    // visible in its place.
                    payResultPanelFragment.contentView.setVisibility(View.INVISIBLE);
                    payResultPanelFragment.emptyStateView.setVisibility(View.VISIBLE);
                    CloudEmptyStateView emptyStateView = payResultPanelFragment.emptyStateView;
                    // The static image is hidden because the animation set below takes its place.
                    emptyStateView.imageView.setVisibility(View.GONE);
                    // Night mode is read from the empty-state view's context and picks the dark or
                    // the light variant of the same animation.
                    boolean nightMode = CoUiUtils.isNightMode(emptyStateView.getContext());
                    EffectiveAnimationView emptyAnimationView = emptyStateView.animationView;
                    if (nightMode) {
                        emptyAnimationView.setAnimation("cloudkit_no_network_connection_night.json");
                    } else {
                        emptyAnimationView.setAnimation("cloudkit_no_network_connection.json");
                    }
                    emptyAnimationView.setVisibility(View.VISIBLE);
                    emptyStateView.setTitle(emptyStateView.getContext()
                            .getString(R$string.cloudkit_service_abnormality_please_try_again_later));
                    // Setting null clears any subtitle the empty-state view held before.
                    emptyStateView.setSubtitle(null);
                    // The button is labeled with the refresh string and runs the listener built
                    // from the fragment at the top of this branch.
                    emptyStateView.setActionButton(emptyStateView.getContext().getString(R$string.cloudkit_click_refash), retryListener);
                } else {
                    // Undoes the error branch's visibility, so a later waiting or success state
                    // shows the content again.
                    payResultPanelFragment.contentView.setVisibility(View.VISIBLE);
                    payResultPanelFragment.emptyStateView.setVisibility(View.GONE);
                    // Waiting leaves summaryView and the package texts as they were and only hides
                    // the category views, so those texts are seen only once success shows them
                    // again.
                    if (payResultState instanceof PayResultState.WaitingState) {
                        if (CoUiUtils.isNightMode(payResultPanelFragment.requireContext())) {
                            payResultPanelFragment.animationView.setAnimation("cloudkit_waiting_night.json");
                        } else {
                            payResultPanelFragment.animationView.setAnimation("cloudkit_waiting.json");
                        }
                        payResultPanelFragment.titleView.setText(R$string.cloudkit_waiting);
                        payResultPanelFragment.categoryTitleView.setVisibility(View.GONE);
                        payResultPanelFragment.categoryItemView.setVisibility(View.GONE);
                    } else {
                        // The cast assumes idle, error, waiting and success are the states that
                        // reach this observer; any other PayResultState subclass fails here with
                        // ClassCastException.
                        PayResultResponse payResultResponse = ((PayResultState.PaySuccessState) payResultState).response;
                        if (CoUiUtils.isNightMode(payResultPanelFragment.requireContext())) {
                            payResultPanelFragment.animationView.setAnimation("cloudkit_success_night.json");
                        } else {
                            payResultPanelFragment.animationView.setAnimation("cloudkit_success.json");
                        }
                        payResultPanelFragment.titleView.setText(R$string.cloudkit_cloud_storage_capacity_upgrade_successful);
                        // Success text comes straight from the response: upgradeDesc as the
                        // summary, productName as the package title and headTitle as the package
                        // summary; a null from any getter leaves that TextView empty.
                        payResultPanelFragment.summaryView.setText(payResultResponse.getUpgradeDesc());
                        payResultPanelFragment.packageTitleView.setText(payResultResponse.getProductName());
                        payResultPanelFragment.packageSummaryView.setText(payResultResponse.getHeadTitle());
                        // The category views are shown only here and hidden in waiting, so they
                        // appear only once a success response is present.
                        payResultPanelFragment.categoryTitleView.setVisibility(View.VISIBLE);
                        payResultPanelFragment.categoryItemView.setVisibility(View.VISIBLE);
                    }
                }
                return;

            case 1:
                // For type 1 the value must be an Integer, matching the cast.
                ThirdLogDetailFragment.onValueChanged((ThirdLogDetailFragment) target, (Integer) value);
                return;

            default:
                BaseProtocolTokenHandle.b((BaseProtocolTokenHandle) target, (CoreResponse) value);
                return;
        }
    }
}
