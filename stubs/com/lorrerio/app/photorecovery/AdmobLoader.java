package com.lorrerio.app.photorecovery;

import android.content.Context;

import yogesh.firzen.mukkiasevaigal.M;

/**
 * Stand-in for the ad loader, which loads ads from an ad service that is not rebuilt here. It
 * shows no ad: a request is only logged.
 */
public class AdmobLoader {
    public AdmobLoader(Context context) {
    }

    public void rewardVideoAd() {
        M.L("AdmobLoader", "reward video ad asked for; this stand-in shows none");
    }
}
