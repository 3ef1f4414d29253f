package app.vpn.ui;

/**
 * Maps a PowerState ordinal to a case number: Locked gives 1, Off gives 2, On gives 3. Any
 * other entry stays 0.
 */
public abstract class LockStateMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        final int[] mapping = new int[PowerState.values().length];
        try {
            mapping[PowerState.Locked.ordinal()] = 1;
        }
        catch (final NoSuchFieldError noSuchFieldError) {}
        try {
            mapping[PowerState.Off.ordinal()] = 2;
        }
        catch (final NoSuchFieldError noSuchFieldError) {}
        try {
            mapping[PowerState.On.ordinal()] = 3;
        }
        catch (final NoSuchFieldError noSuchFieldError) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
