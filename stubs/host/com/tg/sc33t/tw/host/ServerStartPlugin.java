// Host-side Robolectric plugin (test/console only): starts the SDK server stand-in before Robolectric
// creates the Application, so the SDK's first requests at process start (pre-init announcement,
// app-start event) reach it and the client trusts its certificate (see SdkServer). The environment's
// ANNOUNCEMENT (a JSON object) is merged into the pre-init announcement, which is fetched then.
package com.tg.sc33t.tw.host;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

public class ServerStartPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        SdkServer.get().start();
        if (System.getenv("ANNOUNCEMENT") != null) {
            SdkServer.get().set("/sdk/v1/platform/pre_init/announcement", System.getenv("ANNOUNCEMENT"));
        }
    }
}
