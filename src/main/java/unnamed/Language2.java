/*
 * Names the language held in a Counter as a lowercase word, with any value other than 1 to 5
 * giving english.
 */
package unnamed;

public final class Language2 {

    /**
     * Value 0 has no case of its own; toString reaches it through the default branch.
     */
    public static final Counter ENGLISH  = new Counter(0);
    private Counter language;
    
    public Language2() {
        this.language = new Counter();
    }

    public Language2(final Counter _language) {
        this.language = new Counter(_language);
    }

    public final String toString() {
        String name;
        switch (language.value) {
            case 1: {
                name = "spanish";
                break;
            }
            case 2: {
                name = "brazilian";
                break;
            }
            case 3: {
                name = "arabic";
                break;
            }
            case 4: {
                name = "bengali";
                break;
            }
            case 5: {
                name = "russian";
                break;
            }
            default: {
                name = "english";
                break;
            }
        }
        return name;
    }

}
