/*
 * Holds one flag, enabled, which both constructors set to true.
 */
package unnamed;

final class SettingsFlags {

    boolean enabled;
    
    private SettingsFlags(byte unused) {
        this.enabled = true;
    }

    SettingsFlags() {
        this((byte) 0);
    }
}
