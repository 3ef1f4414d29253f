/*
 * Lifecycle observer that refreshes the account token whenever the owner resumes. It passes its
 * captured account, scope, token state, prefs, server state and expiry state to
 * HomeScreenKt.refreshToken. LifecycleObserverFactory creates it and registers it.
 */
package app.vpn.ui;

import android.content.SharedPreferences;

import androidx.lifecycle.n_2;
import androidx.lifecycle.r_2;
import androidx.lifecycle.t_2;

import async.CoroutineScope;

import manager.VpnManager;

import vpn.state.StateHolder;

public final class ResumeObserver implements r_2
{
    public final VpnManager $account;
    public final CoroutineScope $scope;
    public final StateHolder $token;
    public final SharedPreferences $prefs;
    public final StateHolder $servers;
    public final StateHolder $expires;

    public ResumeObserver(final VpnManager account, final CoroutineScope scope, final StateHolder token, final SharedPreferences prefs, final StateHolder servers, final StateHolder expires) {
        this.$account = account;
        this.$scope = scope;
        this.$token = token;
        this.$prefs = prefs;
        this.$servers = servers;
        this.$expires = expires;
    }

    @Override
    public final void b(final t_2 owner, final n_2 event) {
        // Only ON_RESUME triggers a refresh; every other event is ignored, so each resume repeats
        // the refresh.
        if (event == n_2.ON_RESUME) {
            HomeScreenKt.refreshToken(this.$account, this.$scope, this.$token, this.$prefs, this.$servers, this.$expires);
        }
    }
}
