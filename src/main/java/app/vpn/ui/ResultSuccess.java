/*
 * Holds a connection config string as a ConnectResult value whose equality, hash and text depend
 * only on that string.
 */
package app.vpn.ui;

public final class ResultSuccess implements ConnectResult {
    public final String config;

    public ResultSuccess(String config) {
        this.config = config;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ResultSuccess) {
                ResultSuccess ready = (ResultSuccess) other;
                if (config.equals(ready.config)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // config must be non-null, because both hashCode and equals against a different
        // ResultSuccess call methods on it.
        return config.hashCode();
    }

    @Override
    public final String toString() {
        return "Ready(config=" + config + ")";
    }
}
