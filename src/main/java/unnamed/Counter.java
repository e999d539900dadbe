/*
 * Holds one int that package code reads and writes directly; each package constructor forwards to
 * a private one, passing an unused byte marker.
 */
package unnamed;

public final class Counter {
    int value;

    private Counter(byte marker) {
        value = 0;
    }

    private Counter(int startValue, byte marker) {
        value = startValue;
    }

    private Counter(Counter other, byte marker) {
        value = other.value;
    }

    Counter(int startValue) {
        this(startValue, (byte) 0);
    }

    Counter() {
        this((byte) 0);
    }

    Counter(Counter other) {
        this(other, (byte) 0);
    }
}
