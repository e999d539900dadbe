/*
 * No-argument construction forwarding to a private, empty byte constructor.
 */
package unnamed;

final class ConstructorHolder {
	private ConstructorHolder(byte b) {
	}

	ConstructorHolder() {
		this((byte) 0);
	}
}
