package unnamed;

/**
 * Thread that appends an e-mail address to the recipient list and stores the list
 * as JSON additional data.
 */
final class EmailShareThread extends Thread {

    /** The e-mail address of the recipient. */
    private final String email;



    /**
     * Class constructor.
     * @param emailTo The e-mail address to add to the recipients.
     */
    EmailShareThread(final String emailTo) {
        super();
        
        email = emailTo;
    }



    /**
     * Adds the address to the recipient list and updates the submitting information.
     */
    public final void run() {

        // Paired with endSend at the end of run, which runs both on normal completion and after a
        // caught ScoreException.
        GameLoop.beginSend();

        try {

            if (GameLoop.isOnline()) {

                // update the submitting information

                if (GameLoop.hasRecipients()) {

                    // A comma goes only between entries, so two addresses give "a,b" with no
                    // leading comma.
                    GameLoop.getEmailList().append(GameLoop.getEmailList().length() > 0 ? "," : "").append(email);

                    try {

                        final JsonBuilder jsn = new JsonBuilder();
                        // The whole list is written each time, replacing the previous
                        // "jsonadditionaldata" value.
                        jsn.put("emailto", GameLoop.getEmailList().toString());
                        GameLoop.getJsonData().put("jsonadditionaldata", jsn.toString());
                    }
                    catch (final JsonException ex) {

                        // The address appended above stays in the list even when building the JSON
                        // fails.
                        ex.printStackTrace();
                        GameLoop.reportError("JSON exception => " +ex.getMessage());
                    }
                }
            }
            else {

                // Offline use gives code 0, printed by the catch below.
                throw new ScoreException(ScoreException.NOT_INITIALIZED, "0");
            }
        }
        catch (final ScoreException ex) {

            ex.printStackTrace();
        }

        GameLoop.endSend();
    }
}
