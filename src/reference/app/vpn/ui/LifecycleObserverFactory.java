/*
 * Lifecycle effect callback that attaches a resume observer and returns an object to detach it.
 * Each call builds a new ResumeObserver from the captured account, scope, token state, prefs,
 * server state and expiry state. It passes the observer to the lifecycle's a method. It returns an
 * ObserverDisposer holding the same lifecycle and observer.
 */
package app.vpn.ui;

import android.content.SharedPreferences;

import androidx.lifecycle.v_2;

import app.subscription.ObserverDisposer;

import async.CoroutineScope;

import functions.Callback;

import manager.VpnManager;

import vpn.state.DisposableScope;
import vpn.state.StateHolder;

public final class LifecycleObserverFactory implements Callback
{
    public final VpnManager $account;
    public final v_2 $lifecycle;
    public final CoroutineScope $scope;
    public final StateHolder $token;
    public final SharedPreferences $prefs;
    public final StateHolder $servers;
    public final StateHolder $expires;

    public LifecycleObserverFactory(final v_2 lifecycle, final VpnManager account, final CoroutineScope scope, final StateHolder token, final SharedPreferences prefs, final StateHolder servers, final StateHolder expires) {
        this.$lifecycle = lifecycle;
        this.$account = account;
        this.$scope = scope;
        this.$token = token;
        this.$prefs = prefs;
        this.$servers = servers;
        this.$expires = expires;
    }

    @Override
    public final Object call(final Object o) {
        ((DisposableScope) o).getClass();
        // A new observer per call, so each disposer refers to the observer created alongside it.
        final ResumeObserver resumeObserver = new ResumeObserver(this.$account, this.$scope, this.$token, this.$prefs, this.$servers, this.$expires);
        final v_2 lifecycle = this.$lifecycle;
        lifecycle.a(resumeObserver);
        return new ObserverDisposer(4, lifecycle, resumeObserver);
    }
}
