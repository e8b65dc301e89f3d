// Stand-in for Play Games (not in Maven Central): the game stats client.
package com.google.android.gms.games;

import com.google.android.gms.games.playergameevent.PlayerGameEvent;
import com.google.android.gms.tasks.Task;

public interface GameStatsClient {
    Task<Void> recordEvent(PlayerGameEvent event);

    Task<Void> requestEventsUpload();
}
