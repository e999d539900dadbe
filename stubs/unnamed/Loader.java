package unnamed;

/**
 * STAND-IN for the maker's online library loader that Launcher hands to Verifier. It holds
 * nothing; see Verifier.
 */
final class Loader {
}
