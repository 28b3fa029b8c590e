/*
 * Timed cues: next-offset lookup, items at a time, start offsets and priority.
 */
package cues;

import java.util.List;

public interface CueTrack {
    int compareOffset(long time);

    List getItems(long time);

    long getStartOffset(int index);

    int getPriority();
}
