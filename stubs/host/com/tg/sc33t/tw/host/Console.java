// The script console's start (the host): runs Host under Robolectric with the script lines from
// the file named by -Dscript=..., or from standard input.
package com.tg.sc33t.tw.host;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;

@RunWith(RobolectricTestRunner.class)
public class Console {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Console.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("host> failed: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        String script = System.getProperty("script", "");
        Host host = new Host();
        try (BufferedReader in = new BufferedReader(script.isEmpty() || "-".equals(script)
                ? new InputStreamReader(System.in) : new FileReader(script))) {
            host.start();
            host.run(in);
        } finally {
            host.stop();
        }
    }
}
