/*
 * Plays background MIDI music through one Player that a polled update manages. requestTrack picks
 * a track and makes it due at once. updatePlayback runs under lock and is skipped while the game
 * is paused; it closes the old player, builds one for the new track from class resources, realizes
 * it, sets its volume and starts it. While playing is set, later polls bring a stopped track back,
 * so it repeats after it ends. stopMusic ends that and parks the schedule, and shutdown also
 * closes the effect player slots.
 */
package unnamed;

import com.kitmaker.sa.jewelconquest2.JewelConquest2;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public  final  class Hints{

    private static String[] musicFiles = new String[] {
            "/mus_mainmenu.mid", "/mus_game.mid"
    };

    private static String[] sfxFiles = new String[] {
            "/fx_ok.wav",
            "/fx_init_game.wav",
            "/fx_explosion.wav",
            "/fx_item_column.wav",
            "/fx_item_cross.wav",
            "/fx_item_block.wav",
            "/fx_shootingstar.wav",
            "/fx_star.wav",
            "/fx_fanf_win.wav",
            "/fx_fanf_lose.wav"
    };

    /**
     * Index 0 is silence and index 1 is level 90; volumeIndex starts at the last entry, so music
     * plays at 90.
     */
    private static int[] volumeLevels = new int[] { 0, 90 };
    private static int volumeIndex = volumeLevels.length - 1;
    public static boolean enabled = false;
    private static boolean musicRequested;
    private static int sfxCount = sfxFiles.length;
    private static long nextPlayTime;
    private static Player currentPlayer;
    private static Player[] players;
    private static byte currentTrack;
    private static byte requestedTrack;
    /**
     * Decides whether updatePlayback brings back a player that stopped. It takes pendingRestart's
     * value each time a request is serviced, so stopMusic clearing both ends the repeats.
     */
    private static boolean playing;
    private static boolean pendingRestart;
    public static final Object lock;

    static {
        nextPlayTime = Long.MAX_VALUE;
        players = new Player[sfxCount];
        currentTrack = -1;
        requestedTrack = -1;
        lock = new Object();
    }

    public static void closeAllPlayers() {
        for (byte i = 0; i < players.length; i++) {
            if (players != null) {
                // Every slot is visited; a failure in close, including one on an empty slot, is
                // swallowed and the slot is still set to null.
                try {
                    players[i].close();
                } catch (Exception e) {
                }
                players[i] = null;
            }
        }
    }

    /**
     * Does nothing while paused. Once nextPlayTime has passed, it keeps checking on every call,
     * switches to a newly requested track even while the old one plays, and restarts the current
     * track whenever its player is not started.
     */
    static void updatePlayback() {
        synchronized (lock) {
            if (Game.paused) {
                return;
            }
            if (System.currentTimeMillis() >= nextPlayTime) {
                // The first operand is a fresh request. The second covers a track that has no
                // player or whose player has stopped, for example at its end.
                if (enabled && (musicRequested || playing && (currentTrack == -1 || currentPlayer == null || currentPlayer.getState() != Player.STARTED))) {
                    if (musicRequested) {
                        if (currentTrack != -1) {
                            try {
                                currentPlayer.close();
                            } catch (Exception e) {
                            }
                            currentPlayer = null;
                        }
                        currentTrack = requestedTrack;
                        playing = pendingRestart;
                    } else {
                        // A stopped player is deallocated and started again below rather than
                        // rebuilt; a null player throws here and falls through to creation.
                        try {
                            if (currentPlayer.getState() != Player.STARTED) {
                                currentPlayer.deallocate();
                            }
                        } catch (Exception e) {
                        }
                    }
                    if (currentPlayer == null) {
                        // musicFiles is indexed by track number, so track 0 loads
                        // "/mus_mainmenu.mid" as MIDI.
                        try {
                            currentPlayer = Manager.createPlayer(JewelConquest2.ms_vInstance.getClass().getResourceAsStream(musicFiles[currentTrack]), "audio/midi");
                        } catch (Exception e) {
                        }
                    }
                    if (currentPlayer != null && currentPlayer.getState() != Player.REALIZED) {
                        try {
                            currentPlayer.realize();
                        } catch (Exception e) {
                            currentPlayer = null;
                        }
                    }
                    // Any failure here, such as a null player or no volume control, skips start
                    // for this call; while playing is set, the next poll tries again.
                    try {
                        ((VolumeControl) currentPlayer.getControl("VolumeControl")).setLevel(volumeLevels[volumeIndex]);
                        currentPlayer.start();
                    } catch (Exception e) {
                    }
                }
                // Cleared even when starting failed, so a request is serviced at most once.
                musicRequested = false;
            }
        }
    }

    public static void requestTrack(byte track) {
        if (enabled) {
            pendingRestart = true;
            nextPlayTime = System.currentTimeMillis();
            currentTrack = track;
            requestedTrack = track;
            musicRequested = true;
        }
    }

    /**
     * Does nothing before the first request. currentTrack keeps its value, and Long.MAX_VALUE
     * keeps updatePlayback idle until the next requestTrack.
     */
    public static void stopMusic() {
        if (currentTrack != -1) {
            musicRequested = false;
            if (currentPlayer != null && currentPlayer.getState() != Player.REALIZED) {
                try {
                    currentPlayer.close();
                } finally {
                    currentPlayer = null;
                }
            }
            pendingRestart = false;
            playing = false;
            nextPlayTime = Long.MAX_VALUE;
        }
    }

    /**
     * Keeps the sound setting for the next start by writing the settings store.
     */
    public static void saveSettings() {
        SaveStore.openStore("XMASJWLSYS", 0);
    }

    /**
     * Disabling first makes requestTrack ignore calls while the players are being closed.
     */
    public static void shutdown() {
        enabled = false;
        stopMusic();
        closeAllPlayers();
    }

}
