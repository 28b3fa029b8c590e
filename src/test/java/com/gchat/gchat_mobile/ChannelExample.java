/*
 * Runs MainActivity's channel handlers from a text file, with no Flutter engine involved.
 * Robolectric sets the activity up first, so its handlers are already registered when
 * ChannelRegistry.send looks them up by channel name. Each line of the file becomes one call.
 * plain turns the line's org.json arguments into maps and lists, and a fresh Reply records what
 * the handler answered. Before returning, the method waits on QuietManager's executor so that work
 * the calls queued there gets a turn.
 */
package com.gchat.gchat_mobile;

import channel.ChannelRegistry;
import gchat.quiet.QuietManager;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Example, not a test: plays the engine's part. Starts MainActivity, sends each call of the file
 * named by -Dcalls (one a line: channel name, method, JSON arguments) and prints each reply.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelExample {
    @Test
    public void run() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            // The limit of 3 keeps any spaces inside the JSON arguments in the third part. For
            // example, "audio voiceOutput" splits into 2 parts, so the call gets null arguments.
            String[] parts = line.trim().split("\\s+", 3);
            // Blank lines and lines with only a channel name are skipped; a blank line still
            // splits into one empty part.
            if (parts.length < 2) {
                continue;
            }
            // Converting the arguments lets handlers see Map, List and null, as the tests' own
            // arguments are, rather than org.json types.
            Object arguments = parts.length > 2 ? plain(new JSONTokener(parts[2]).nextValue()) : null;
            Reply reply = new Reply();
            ChannelRegistry.send(parts[0], parts[1], arguments, reply);
            // Checks run in a fixed order: not implemented, then error, then a value. "no reply
            // yet" marks handlers that answer later, as contacts pick does after an activity
            // result.
            System.out.println(parts[0] + " " + parts[1] + " -> " + (reply.notImplemented ? "not implemented"
                    : reply.errorCode != null ? "error " + reply.errorCode
                    : reply.answered ? String.valueOf(reply.value) : "no reply yet"));
        }
        // Waits until an empty task on the executor has run, as ChannelJobsTest.drainReports does.
        QuietManager.INSTANCE.getExecutor().submit(() -> { }).get();
    }

    /**
     * Recurses through objects and arrays. JSONObject.NULL becomes null, and strings, numbers and
     * booleans pass through unchanged.
     */
    private static Object plain(Object json) throws Exception {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(plain(((JSONArray) json).get(i)));
            }
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }
}
