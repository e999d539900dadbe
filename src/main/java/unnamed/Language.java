package unnamed;

// language files, their display names and the loaded strings
public final class Language {

    /**
     * Starts at -1, outside the index range of languageFiles and languageNames, which are matched
     * by position.
     */
    public static int currentLanguage = -1;
    
    // language file paths
    public static String[] languageFiles = new String[] { 
        "/en.lng", 
        "/es.lng", 
        "/br.lng" 
    };
    
    // array of strings
    public static final String[] strings = new String[100];
    
    //available languages
    public static String[] languageNames = new String[] { 
        "English", 
        "Español", 
        "Brasileiro" 
    };

    private Language() {
    }
}
