/*
 * Holds the credits text as two screens of lines: the uppercased game name with its version and
 * rights notice, then the team list.
 */
package unnamed;

import com.kitmaker.sa.jewelconquest2.JewelConquest2;

public final class CreditsInfo {
	public static final String[][] credits = {{JewelConquest2.ms_zMIDletName.toUpperCase(),
			"V" + JewelConquest2.ms_zMIDletVersion, " ", "EXAMPLE GAMES STUDIO", "ALL RIGHTS RESERVED",
			"COPYRIGHT 2014"}, {"TEAM MEMBERS", " ", "ALEX MORGAN", "SAM RIVERS", "JORDAN BLAKE",
			"CASEY HILL", "TAYLOR REED"}};
}
