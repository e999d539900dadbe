package unnamed;

/**
 * One letter of ArabicShaper's table: the base code and its four presentation forms.
 */
final class ArabicGlyph {
    final char base;
    final char finalForm;
    final char initialForm;
    final char medialForm;
    final char isolatedForm;

    ArabicGlyph(char base, char finalForm, char initialForm, char medialForm, char isolatedForm) {
        this.base = base;
        this.finalForm = finalForm;
        this.initialForm = initialForm;
        this.medialForm = medialForm;
        this.isolatedForm = isolatedForm;
    }
}
