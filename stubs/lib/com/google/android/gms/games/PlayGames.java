// Stand-in for Play Games (not in Maven Central): the clients keep what they are sent in
// PlayGames.received and print it as "games> ...". The achievements intent opens the
// VIEW_ACHIEVEMENTS action.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.playergameevent.PlayerGameEvent;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PlayGames {
    public static final String ACTION_VIEW_ACHIEVEMENTS = "com.google.android.gms.games.VIEW_ACHIEVEMENTS";

    /** Every call the clients received, as printed. */
    public static final List<String> received = new CopyOnWriteArrayList<>();

    private PlayGames() {
    }

    private static void keep(String line) {
        received.add(line);
        System.out.println("games> " + line);
    }

    public static AchievementsClient getAchievementsClient(Activity activity) {
        // Each call is only recorded; the real clients send it to the Play Games services for the
        // signed-in player.
        return new AchievementsClient() {
            @Override
            public void unlock(String id) {
                keep("unlock " + id);
            }

            @Override
            public void increment(String id, int numSteps) {
                keep("increment " + id + " " + numSteps);
            }

            @Override
            public Task<Intent> getAchievementsIntent() {
                keep("getAchievementsIntent");
                return Tasks.forResult(new Intent(ACTION_VIEW_ACHIEVEMENTS));
            }
        };
    }

    public static GameStatsClient getGameStatsClient(Activity activity) {
        return new GameStatsClient() {
            @Override
            public Task<Void> recordEvent(PlayerGameEvent event) {
                keep("recordEvent " + event.getEventName() + " " + event.getEventProperties());
                return Tasks.forResult(null);
            }

            @Override
            public Task<Void> requestEventsUpload() {
                keep("requestEventsUpload");
                return Tasks.forResult(null);
            }
        };
    }
}
