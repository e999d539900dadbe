package unnamed;

/**
 * Exception carrying a numeric error code. The message is looked up from that code.
 */
public final class ScoreException extends Throwable {

    /**
     * A value of -1 means no code could be built, and messageFor then answers "Unknown error".
     */
    private int code;

    public static final ErrorLevel NULL_ARGUMENT = new ErrorLevel(1);
    public static final ErrorLevel NOT_INITIALIZED;

    static {
        new ErrorLevel(2);
        new ErrorLevel(3);
        new ErrorLevel(4);
        new ErrorLevel(5);
        // NOT_INITIALIZED has level value 0, so its codes equal the message number: message "0"
        // gives code 0, the "not initiated" text.
        NOT_INITIALIZED = new ErrorLevel(0);
    }



    public ScoreException() {
        super();

        code = -1;
    }

    /**
     * Builds the code as the level times 100 plus the numeric value of the message;
     * the code is -1 when the message is not a number.
     * @param level
     * @param message
     */
    public ScoreException(final ErrorLevel level, final String message) {
        super();

        try {

            // A null or non-numeric message makes parseInt throw NumberFormatException, so both
            // end with code -1.
            final int value = Integer.parseInt(message);
            // If the level value is 2 and the message is "3", the code is 203.
            code = level.value * 100 + value;
        }
        catch (final NumberFormatException ex) {

            code = -1;
        }
    }



    /**
     * Writes the code-derived text and the code to stderr before the normal trace.
     */
    public final void printStackTrace() {
        System.err.println(messageFor() + "\tCode: " +code);
        super.printStackTrace();
    }



    /**
     * The text always comes from the code; the superclass message is never set or read here.
     */
    public final String getMessage() {
        return messageFor();
    }

    private String messageFor() {

        // Codes 0 to 6 belong to level 0 and the hundreds give the level. Any code not listed,
        // including -1, falls to "Unknown error".
        switch (code) {

            case 0:         // tool with initiation errors (Not initiated)

                return "Tool still not initiated. Did you forget to call 'KitHttpManager.init(KitScore, MIDlet)";

            case 1:         // initated with null argument

                return "Tried to initiate the KitHttpManager class with a null object that implements a KitScore interface.";

            case 2:         // initiated with null argument

                return "Tried to initiate the KitHttpManager class with a null MIDlet object.";

            case 3:         // family not found

                return "Warning, no family value found. Check 'scr.dat' file. Used 'nofamily' as default value.";

            case 4:         // configuration file not found

                return "Configuration file not found. Have you updated build-impl.xml in order to generate the src.dat " +
                        "file during compilation?";

            case 5:         // default game code found

                return "Warning, defult configuration found. The gameCode was setup to 'test_000'. Remember to modify " +
                        "this value when publishing the game.";

            case 6:         // conflict between 'test_000' and mode=RELEASED

                return "Incoherent configuration. Mode 'RELEASED' and game code 'test_000' found. Check the project " +
                        "configuration parameters. Use 'RELEASED' mode only in publishing phase.";

            // The same field problem is reported by more than one level, each with its own number,
            // so these cases share one text.
            case 101:
            case 202:
            case 302:       // game code empty

                return "Empty gamecode parameter.";

            case 102:
            case 203:
            case 303:       // incorrect game code format

                return "Error in gamecode format. Game code must be integer.";

            case 103:       // game version empty

                return "Empty gameversion parameter.";

            case 104:
            case 204:       // display language empty

                return "Empty language parameter.";

            case 105:
            case 205:       // total games played empty

                return "Empty totalgames parameter.";

            case 106:       // family empty

                return "Empty family parameter.";

            case 108:       // invalid date format

                return "Invalid first execution date (yyyy-mm-dd hh:mm:ss).";

            case 109:       // invalid JSON user data

                return "Invalid JSON additional data.";

            case 110:
            case 210:

                return "Database error.";

            case 201:
            case 301:       // installation code empty

                return "Empty installationcode parameter.";

            case 206:       // name empty

                return "Empty name parameter.";

            case 207:       // avatar format incorrect

                return "Error in avatar format. Avatar must be integer.";

            case 208:       // score empty

                return "Empty bestscoretable1 parameter.";

            case 209:
            case 309:       // the user installation code does not exist

                return "Database error. Installation code does not exist.";

            case 304:       // the results fields was not found

                return "Empty results parameter";

            case 305:       // "gettable1" incorrect value format

                return "Error in gettable1 format. Its value must be 'yes' or 'no'.";

            case 306:       // "gettable2" incorrect value format

                return "Error in gettable2 format. Its value must be 'yes' or 'no'.";

            case 307:       // "gettable3" incorrect value format

                return "Error in gettable3 format. Its value must be 'yes' or 'no'.";

            case 308:       // "getcurrentposition" incorrect value format

                return "Error in getcurrentposition format. Its value must be 'yes' or 'no'.";

            case 310:       // "gettable4" incorrect value format

                return "Error in gettable4 format. Its value must be 'yes' or 'no'.";

            case 311:       // "gettable5" incorrect value format

                return "Error in gettable5 format. Its value must be 'yes' or 'no'.";

            case 400:       // submitting process not initiated

                return "Submitting configuration information not found. Did you forget to prepare the submitting score process?";

            case 500:       // requesting process not initiated

                return "Requesting configuration information not found. Did you forget to prepare the requesting ranking process?";

            default:

                return "Unknown error";
        }
    }
}
