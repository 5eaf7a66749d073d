/*
 * Handles interstitial ad events for an InterstitialHolder and shares static state with
 * InterstitialHelperBase. When an ad closes, the holder drops it. If a context is pending and
 * resumeAfterAd is set, audio is restored, and then either the pending item is sent back to
 * AudioService or pausedForAd is cleared. Both loading outcomes end the holder's loading state.
 */
package com.mivorio.dev530702.app513007;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.AdListener;

final class InterstitialAdListener extends AdListener {
    final InterstitialHolder interstitial;

    InterstitialAdListener(InterstitialHolder interstitialHolder) {
        super();
        this.interstitial = interstitialHolder;
    }

    @Override
    public final void onAdClosed() {
        Context context;
        this.interstitial.interstitialAd = null;
        context = InterstitialHelperBase.pendingContext;
        if (context != null && InterstitialHelperBase.resumeAfterAd) {
            InterstitialHelperBase.restoreAudio(context);
            if (InterstitialHelperBase.pendingAudioItem != null) {
                // PlayIfPausedAction carries the pending item to the service. The field is then
                // cleared so that a later close does not send it again.
                Intent playIntent = new Intent(AudioService.PlayIfPausedAction, null, context, AudioService.class);
                playIntent.putExtra(AudioService.extraAudioItem, InterstitialHelperBase.pendingAudioItem);
                context.startService(playIntent);
                InterstitialHelperBase.pendingAudioItem = null;
            } else {
                InterstitialHelperBase.pausedForAd = false;
            }
        }
        // pendingContext is cleared on every close, so each stored context leads to a resume at
        // most once.
        InterstitialHelperBase.pendingContext = null;
        this.interstitial.onClosed();
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        this.interstitial.finishLoading();
        this.interstitial.interstitialAd = null;
        this.interstitial.onLoadFailed();
    }

    @Override
    public final void onAdLoaded() {
        this.interstitial.finishLoading();
    }
}
