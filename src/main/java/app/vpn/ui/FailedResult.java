/*
 * Carries the message of a failed configuration fetch as a ConnectResult; equality, hash and text
 * form all depend on that message alone.
 */
package app.vpn.ui;

public final class FailedResult implements ConnectResult {
    public final String message;

    public FailedResult(final String message) {
        this.message = message;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (this != obj) {
            // Two instances with equal message strings compare equal, whichever object they are.
            if (obj instanceof FailedResult && this.message.equals(((FailedResult)obj).message)) {
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.message.hashCode();
    }

    @Override
    public final String toString() {
        return "Failed(message=" + this.message + ")";
    }
}
