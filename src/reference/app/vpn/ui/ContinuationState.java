/*
 * Suspension state for HomeScreenKt.checkTunnel, holding the account, the last result, a timestamp
 * and flag bits across resumptions.
 */
package app.vpn.ui;

import continuations.SuspendContinuation;

import coroutines.Continuation;

import manager.VpnManager;

public final class ContinuationState extends SuspendContinuation {
    public int state;
    public VpnManager account;
    public Object result;
    public long timestamp;
    public int stateFlags;

    public ContinuationState(final Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Stores the resumed value and sets the sign bit of stateFlags before re-entering
        // checkTunnel with this object as its continuation.
        stateFlags |= Integer.MIN_VALUE;
        return HomeScreenKt.checkTunnel(null, this);
    }
}
