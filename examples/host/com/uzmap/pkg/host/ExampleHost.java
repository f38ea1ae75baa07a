package com.uzmap.pkg.host;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Objects;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The example host: runs a calls file as a page would and prints every callback, error and toast.
 * A line is "module-class method {json params}"; lines starting with @ are the host's part:
 * "@media path ms" gives a source its duration, "@surfaces" creates the players' surfaces,
 * "@wait ms" lets time pass, "@pause" and "@resume" pause and resume the activity.
 * Run it with: mvn -q test -Dtest=ExampleHost -Dcalls=examples/ijkplayer.calls
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    @Test
    public void run() throws Exception {
        String calls = System.getProperty("calls");
        if (calls == null || calls.isEmpty()) {
            throw new IllegalArgumentException("name a calls file with -Dcalls=FILE");
        }
        Host host = new Host();
        // The toast already showing before the first line is recorded, so only toasts raised by
        // the calls file get printed.
        String toast = host.latestToast();
        for (String line : Files.readAllLines(Paths.get(calls), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // A limit of 3 keeps the JSON params in one piece as the third word, even when they
            // contain spaces.
            String[] words = line.split("\\s+", 3);
            System.out.println("> " + line);
            try {
                switch (words[0]) {
                    case "@media":
                        host.media(words[1], Integer.parseInt(words[2]));
                        break;
                    case "@surfaces":
                        host.createSurfaces();
                        break;
                    case "@wait":
                        host.idle(Long.parseLong(words[1]));
                        break;
                    case "@pause":
                        host.pause();
                        break;
                    case "@resume":
                        host.resume();
                        break;
                    default:
                        // The short name after the last dot only labels the printed callbacks. The
                        // full class name in words[0] is what gets dispatched.
                        String module = words[0].substring(words[0].lastIndexOf('.') + 1);
                        String name = module + "." + words[1];
                        // A line with only a class and a method sends "{}" as its params.
                        host.call(words[0], words[1], words.length > 2 ? words[2] : "{}", (ret, err, delete) ->
                                System.out.println("  " + name + (err == null ? " success " + ret : " error " + ret + " " + err)));
                }
            } catch (Throwable e) {
                // Any failure, including a missing word or a bad number, is printed here and the
                // run goes on with the next line.
                System.out.println("  failed: " + e);
            }
            // The latest toast is compared after every line, so a toast is printed once, under the
            // line that raised it.
            if (!Objects.equals(toast, host.latestToast())) {
                toast = host.latestToast();
                System.out.println("  toast: " + toast);
            }
        }
    }
}
