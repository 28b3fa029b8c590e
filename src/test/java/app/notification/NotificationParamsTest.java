/*
 * Robolectric tests of NotificationParams, a class whose behaviour depends on what it is built
 * with: a Bundle, a wrapped object with a kind number, an output stream, options or a view. Each
 * test builds one around real or shadowed Android objects, calls the interface method that case
 * answers, and checks the effect on the wrapped object. Tests that go through a Handler or
 * Messenger idle the main looper so posted work runs before the asserts.
 */
package app.notification;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.media.MediaDescription;
import android.media.browse.MediaBrowser;
import android.net.NetworkCapabilities;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;
import android.service.media.SentResult;
import android.widget.EditText;
import androidx.datastore.preferences.protobuf.ByteString;
import androidx.datastore.preferences.protobuf.MessageLite;
import androidx.datastore.preferences.protobuf.Schema;

import com.gchat.gchat_mobile.Reply;
import com.google.android.gms.auth.blockstore.StoreServiceBinder;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.AbstractMessageLite;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.CodedOutputStream;
import com.google.android.gms.location.LocationResult;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class NotificationParamsTest {
    /**
     * Application context; its resources resolve localized strings.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void pushMessageParameters() {
        Bundle data = new Bundle();
        // Stored under the old gcm.notification. prefix but read back under gcm.n., so both
        // prefixes reach one value.
        data.putString("gcm.notification.title", "Hi");
        data.putString("gcm.notification.e", "1");
        // "TRUE" reads as true, so the boolean read ignores case.
        data.putString("gcm.n.sticky", "TRUE");
        // Not a number, so getInt gives null rather than throwing.
        data.putString("gcm.n.count", "x12");
        data.putString("gcm.n.event_time", "1700");
        // The non-numeric second entry reads as 0, giving {10, 0}.
        data.putString("gcm.n.vibrate_timings", "[10, \"a\"]");
        // A six-digit color gets full alpha: #00FF00 becomes 0xFF00FF00, followed by the two
        // numbers.
        data.putString("gcm.n.light_settings", "[\"#00FF00\", 100, 200]");
        data.putString("gcm.n.body_loc_key", "ok");
        // The number 3 comes back from getLocArgs as the string "3"; getJsonArray prints the array
        // without spaces.
        data.putString("gcm.n.body_loc_args", "[\"Ada\", 3]");
        // No such string resource exists, so the localized tag is null, not the key.
        data.putString("gcm.n.tag_loc_key", "no_such_string");
        // This key and "from" are the only keys filterGoogleKeys keeps; every gcm. key is dropped.
        data.putString("google.c.a.e", "1");
        data.putString("from", "sender");
        NotificationParams params = new NotificationParams(data);
        assertEquals("Hi", params.getString("gcm.n.title"));
        assertTrue(params.getBoolean("gcm.n.sticky"));
        assertNull(params.getInt("gcm.n.count"));
        assertEquals(Long.valueOf(1700), params.getEventTime());
        assertArrayEquals(new long[] {10, 0}, params.getVibrateTimings());
        assertArrayEquals(new int[] {0xFF00FF00, 100, 200}, params.getLightSettings());
        assertEquals("[\"Ada\",3]", params.getJsonArray("gcm.n.body_loc_args").toString());
        assertArrayEquals(new String[] {"Ada", "3"}, params.getLocArgs("gcm.n.body"));
        // Key "ok" in the "android" package resolves to "OK".
        assertEquals("OK", params.getLocalizedString(context.getResources(), "android", "gcm.n.body"));
        assertNull(params.getLocalizedString(context.getResources(), "android", "gcm.n.tag"));
        // The title has no loc key, so the plain value "Hi" is returned.
        assertEquals("Hi", params.getLocalizedString(context.getResources(), "android", "gcm.n.title"));
        assertEquals(Set.of("google.c.a.e", "from"), params.filterGoogleKeys().keySet());
        // True from "gcm.notification.e" set to "1".
        assertTrue(NotificationParams.hasNotificationFlag(data));
        assertEquals("title", NotificationParams.stripGcmPrefix("gcm.n.title"));
    }

    @Test
    public void invalidLightAndVibrateSettingsGiveNull() {
        Bundle data = new Bundle();
        // This color and a one-entry vibrate list each give null rather than an exception.
        data.putString("gcm.n.light_settings", "[\"#FF000000\", 1, 2]");
        data.putString("gcm.n.vibrate_timings", "[10]");
        NotificationParams params = new NotificationParams(data);
        assertNull(params.getLightSettings());
        assertNull(params.getVibrateTimings());
    }

    @Test
    public void networkTransports() {
        NetworkCapabilities network = ShadowNetworkCapabilities.newInstance();
        // No capability and no transport gives ["none"].
        assertEquals(List.of("none"), NotificationParams.getNetworkTransports(network));
        shadowOf(network).addCapability(12);
        // A capability without a transport type gives ["other"].
        assertEquals(List.of("other"), NotificationParams.getNetworkTransports(network));
        shadowOf(network).addTransportType(1);
        shadowOf(network).addTransportType(4);
        // Transport types 1 and 4 map to wifi and vpn, in that order.
        assertEquals(List.of("wifi", "vpn"), NotificationParams.getNetworkTransports(network));
    }

    @Test
    public void mediaItemListReachesMessengersHandler() throws Exception {
        List<Message> received = new ArrayList<>();
        // Copied because the looper recycles the message after the callback returns.
        Messenger messenger = new Messenger(new Handler(Looper.getMainLooper(), message -> received.add(Message.obtain(message))));
        // An empty list is still sent, with what 3 and arg1 2.
        new NotificationParams(messenger, 0).sendMediaItemList("root", List.of(), null, null);
        // The message is queued on the main looper; idling delivers it.
        shadowOf(Looper.getMainLooper()).idle();
        Message message = received.get(0);
        assertEquals(3, message.what);
        assertEquals(2, message.arg1);
        assertEquals("root", message.getData().getString("data_media_item_id"));
        assertTrue(message.getData().containsKey("data_media_item_list"));
    }

    /**
     * Returns a parcel holding one playable item with the given id, not recycled.
     */
    private static Parcel mediaItem(String id) {
        Parcel parcel = Parcel.obtain();
        new MediaBrowser.MediaItem(new MediaDescription.Builder().setMediaId(id).build(),
                MediaBrowser.MediaItem.FLAG_PLAYABLE).writeToParcel(parcel, 0);
        return parcel;
    }

    @Test
    public void mediaResultsAreReadFromParcels() {
        SentResult list = new SentResult();
        // A list of parcels is sent as a list of items, in order.
        new NotificationParams(list, 0).sendResultItems(List.of(mediaItem("a"), mediaItem("b")));
        assertEquals("b", ((List<MediaBrowser.MediaItem>) list.sent).get(1).getMediaId());
        SentResult one = new SentResult();
        // A single parcel is sent as a single item, not a list.
        new NotificationParams(one, 0).sendResultItems(mediaItem("c"));
        assertEquals("c", ((MediaBrowser.MediaItem) one.sent).getMediaId());
        SentResult none = new SentResult();
        // Preset so that the null check proves a null was actually sent.
        none.sent = "unsent";
        new NotificationParams(none, 0).sendResultItems(null);
        assertNull(none.sent);
    }

    @Test
    public void blockStoreCompletesSourceWithResponseOrStatus() throws Exception {
        // Binder that keeps stored values by key.
        StoreServiceBinder service = new StoreServiceBinder();
        tasks.CompletionSource source = new tasks.CompletionSource();
        new NotificationParams(new StoreApi(context), new store.StoreRequest("k", new byte[] {1, 2, 3}))
                .accept(new StoreClient(service), source);
        // bytesStored is the value's length, 3 here.
        assertEquals(3, ((store.StoreResponse) source.get()).bytesStored);
        assertArrayEquals(new byte[] {1, 2, 3}, service.stored.get("k"));

        tasks.CompletionSource refused = new tasks.CompletionSource();
        // A 2000-byte value is refused.
        new NotificationParams(new StoreApi(context), new store.StoreRequest("big", new byte[2000]))
                .accept(new StoreClient(service), refused);
        ExecutionException failure = assertThrows(ExecutionException.class, refused::get);
        // The failure's cause is a StatusException carrying code 13.
        assertEquals(13, ((api.StatusResults.StatusException) failure.getCause()).status.getStatusCode());
    }

    @Test
    public void cancelRequestSendsCancelToRemote() {
        List<Integer> codes = new ArrayList<>();
        // Local binder that records each transaction code it gets.
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                codes.add(code);
                return true;
            }
        };
        NotificationParams canceller = new NotificationParams(new cancel.CancelTokenProxy(remote), 0);
        // Kind 0 over a CancelTokenProxy sends one CANCEL.
        canceller.cancelRequest();
        // Kind 21 around the canceller cancels through it on onResult, giving the second CANCEL.
        new NotificationParams(canceller, 21).onResult(null);
        assertEquals(List.of(cancel.CancelTokenProxy.CANCEL, cancel.CancelTokenProxy.CANCEL), codes);
    }

    @Test
    public void locationResultDeliveredOrCallbackCleared() {
        List<Location> received = new ArrayList<>();
        // received::add implements the single-location method; the list method that deliverResult
        // calls passes each location to it.
        locate.LocationListener listener = new locate.LocationListener(received::add);
        Location location = new Location("gps");
        // Kind 5 delivers the wrapped result's locations to the listener.
        new NotificationParams(new LocationResult(List.of(location)), 5).onLocationResult(listener);
        assertEquals(List.of(location), received);
        // Kind 6 clears the listener, so the later delivery is dropped and received keeps one
        // entry.
        new NotificationParams(new location.LocationTransport(listener), 6).onLocationResult(listener);
        listener.deliverResult(new LocationResult(List.of(location)));
        assertEquals(1, received.size());
    }

    @Test
    public void datastoreWriterWritesBytesAndGroupFields() {
        androidx.datastore.preferences.protobuf.CodedOutputStream output =
                new androidx.datastore.preferences.protobuf.CodedOutputStream();
        NotificationParams writer = new NotificationParams(output);
        writer.writeBytesField(1, ByteString.copyFrom(new byte[] {7}));
        // The schema gets the writer itself as nested, so field 3 is written inside group 2.
        Schema<MessageLite> schema = (message, nested) ->
                ((NotificationParams) nested).writeBytesField(3, ByteString.copyFrom(new byte[] {9}));
        writer.writeGroupField(2, new MessageLite() { }, schema);
        // The expected bytes hold the field-1 entry, then group 2 around the field-3 entry, in
        // call order.
        assertArrayEquals(new byte[] {10, 1, 7, 19, 26, 1, 9, 20}, output.toByteArray());
    }

    /** A generated message of two bytes: field 1 = 5. */
    private static final class TwoByteMessage extends AbstractMessageLite {
        @Override
        public int getSerializedSize(com.google.android.gms.internal.mlkit_vision_barcode_bundled.Schema schema) {
            // Must match what writeTo emits, because length-prefixed writes use this size.
            return 2;
        }

        @Override
        public int getSerializedSize() {
            return 2;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws encoding.EncodeException {
            // Throws EncodeException when the buffer is full.
            output.writeUInt32(1, 5);
        }
    }

    @Test
    public void barcodeWriterWritesMessagesAndMessageSetItems() throws Exception {
        // 64 bytes leave room for every write; only the prefix up to the position is checked.
        byte[] buffer = new byte[64];
        CodedOutputStream output = new CodedOutputStream(buffer);
        NotificationParams writer = new NotificationParams(output);
        com.google.android.gms.internal.mlkit_vision_barcode_bundled.Schema schema =
                (message, nested) -> message.writeTo((CodedOutputStream) ((NotificationParams) nested).data);
        TwoByteMessage message = new TwoByteMessage();
        writer.writeMessageField(2, message, schema);
        writer.writeLengthDelimitedMessage(3, message, schema);
        // One message-set item from raw bytes and one from a message, both under type id 4.
        writer.writeMessageSetItem(4, new com.google.android.gms.internal.mlkit_vision_barcode_bundled.ByteString(new byte[] {1}));
        writer.writeMessageSetItem(4, message);
        byte[] expected = {19, 8, 5, 20, 26, 2, 8, 5, 11, 16, 4, 26, 1, 1, 12, 11, 16, 4, 26, 2, 8, 5, 12};
        // The position matching the expected length shows nothing more was written.
        assertEquals(expected.length, output.position());
        assertArrayEquals(expected, java.util.Arrays.copyOf(buffer, expected.length));

        NotificationParams full = new NotificationParams(new CodedOutputStream(new byte[2]));
        // A 2-byte buffer cannot hold a message-set item, so the write throws.
        assertThrows(encoding.EncodeException.class, () -> full.writeMessageSetItem(4, message));
    }

    @Test
    public void cueTrack() {
        // One cue, "cue", starting at offset 0.
        NotificationParams track = new NotificationParams(List.of("cue"), 0);
        // Before the start, the next cue is index 0; at 0 or later there is none, so -1.
        assertEquals(0, track.compareOffset(-1));
        assertEquals(-1, track.compareOffset(0));
        assertEquals(List.of(), track.getItems(-1));
        // At time 5 the cue is active.
        assertEquals(List.of("cue"), track.getItems(5));
        assertEquals(0L, track.getStartOffset(0));
        // Only index 0 exists; any other index throws.
        assertThrows(IllegalArgumentException.class, () -> track.getStartOffset(1));
        assertEquals(1, track.getPriority());
    }

    @Test
    public void futureCallbacksByKind() throws Exception {
        concurrent.Completer completer = new concurrent.Completer();
        // Kind 2 completes the completer with the result, or with the error on failure.
        new NotificationParams(completer, 2).onResult("done");
        assertEquals("done", completer.get());
        concurrent.Completer failed = new concurrent.Completer();
        new NotificationParams(failed, 2).onFailure(new IllegalStateException());
        assertTrue(failed.isCompletedExceptionally());

        audio.AudioSource source = new audio.AudioSource();
        // Kind 22 logs under tag "Recorder" with the source's hash code in hex; for example a hash
        // of 255 prints 0xff.
        new NotificationParams(source, 22).onResult(null);
        assertEquals(String.format("Released audio source successfully: 0x%x", source.hashCode()),
                ShadowLog.getLogsForTag("Recorder").get(0).msg);

        AtomicBoolean released = new AtomicBoolean();
        // The Releaser is released on failure too.
        new NotificationParams(new session.Releaser(() -> released.set(true)), 0).onFailure(new IllegalStateException());
        assertTrue(released.get());
    }

    @Test
    public void chainAttachesCompleterOnce() {
        futures.FutureChain chain = new futures.FutureChain();
        NotificationParams params = new NotificationParams(chain, 0);
        concurrent.Completer completer = new concurrent.Completer();
        params.chain(completer);
        assertSame(completer, chain.completer);
        // A second chain throws IllegalStateException and keeps the first completer.
        assertThrows(IllegalStateException.class, () -> params.chain(new concurrent.Completer()));
        assertSame(completer, chain.completer);
    }

    @Test
    public void addContributionRefusesNull() {
        // With no arguments, data is a list that takes contributions.
        NotificationParams params = new NotificationParams();
        params.addContribution("a");
        assertEquals(List.of("a"), params.data);
        // A null contribution is refused with NullPointerException.
        assertThrows(NullPointerException.class, () -> params.addContribution(null));
    }

    @Test
    public void availableBytesUnderOutputFolder() {
        File folder = new File("/data/recordings");
        // Registers 100 total, 50 free and 40 available blocks; the available count decides the
        // result.
        ShadowStatFs.registerStats(folder, 100, 50, 40);
        assertEquals(40L * ShadowStatFs.BLOCK_SIZE,
                new NotificationParams(new recording.FileOutput(new File(folder, "clip.mp4"))).getAvailableBytes());
        // A file with no parent folder gives Long.MAX_VALUE.
        assertEquals(Long.MAX_VALUE, new NotificationParams(new recording.FileOutput(new File("clip.mp4"))).getAvailableBytes());
    }

    @Test
    public void streamSharingConfig() {
        settings.MutableOptions options = new settings.MutableOptions();
        // The constructor fills in the capture type, target class and target name.
        NotificationParams builder = new NotificationParams(options);
        assertEquals(settings.CaptureType.STREAM_SHARING, options.retrieve(settings.CaseConfig.CAPTURE_TYPE, null));
        assertEquals(sharing.SharingCase.class, options.retrieve(target.TargetOptions.TARGET_CLASS, null));
        // The name begins with the class name and a dash.
        assertTrue(((String) options.retrieve(target.TargetOptions.TARGET_NAME, null)).startsWith("sharing.SharingCase-"));
        settings.CaseConfig config = builder.createSession();
        // Inserted after createSession; the config holds a copy, so it keeps the old name.
        options.insert(target.TargetOptions.TARGET_NAME, "changed");
        assertTrue(config instanceof sharing.SharingConfig);
        assertFalse("changed".equals(config.options.retrieve(target.TargetOptions.TARGET_NAME, null)));

        settings.MutableOptions other = new settings.MutableOptions();
        // A preset target class other than SharingCase is refused with IllegalArgumentException.
        other.insert(target.TargetOptions.TARGET_CLASS, String.class);
        assertThrows(IllegalArgumentException.class, () -> new NotificationParams(other));
    }

    @Test
    public void databaseReplyGoesToChannelResult() {
        Reply reply = new Reply();
        // onError answers with error code "sqlite_error", whatever the message.
        new NotificationParams(reply, 0).onError(null, "locked");
        assertEquals("sqlite_error", reply.errorCode);
        new NotificationParams(reply, 0).success(4);
        assertEquals(4, reply.value);
    }

    @Test
    public void renderDrawableReusesFittingBitmapElseDraws() {
        NotificationParams renderer = new NotificationParams(new pool.BitmapProvider(), 0);
        Bitmap bitmap = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        BitmapDrawable fitting = new BitmapDrawable(context.getResources(), bitmap);
        // FIT of 100×50 into 50×25 scales both sides by 0.5, and the drawable's own bitmap comes
        // back as is.
        assertSame(bitmap, renderer.renderDrawable(fitting, Bitmap.Config.ARGB_8888, new sizing.Dimensions(50, 25),
                sizing.ScaleMode.FIT, false));
        ColorDrawable color = new ColorDrawable(0xFF0000FF);
        // HARDWARE can't be drawn into, so ARGB_8888 is used; computeSize for any square source
        // filled into 100×40 takes the width's ratio, giving 100×100.
        Bitmap drawn = renderer.renderDrawable(color, Bitmap.Config.HARDWARE, new sizing.Dimensions(100, 40),
                sizing.ScaleMode.FILL, false);
        assertEquals(List.of(100, 100, Bitmap.Config.ARGB_8888), List.of(drawn.getWidth(), drawn.getHeight(), drawn.getConfig()));
        // The drawable's bounds are left empty after drawing.
        assertTrue(color.getBounds().isEmpty());
    }

    @Test
    public void memoryCacheMissesAndStoresWeakly() {
        cache.WeakCache weakCache = new cache.WeakCache();
        NotificationParams memory = new NotificationParams(weakCache, 0);
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        memory.putBitmap(new cache.CacheKey("a"), bitmap, false);
        // The bitmap is stored weakly, yet getCachedEntry still reports a miss.
        assertNull(memory.getCachedEntry(new cache.CacheKey("a")));
        // The local strong reference keeps the bitmap from being collected.
        assertSame(bitmap, weakCache.get(new cache.CacheKey("a")));
    }

    @Test
    public void hoverOpensSubMenuAfterDelayAndClickCancels() {
        menus.CascadingMenu cascading = new menus.CascadingMenu(new Handler(Looper.getMainLooper()));
        menus.MenuModel root = new menus.MenuModel();
        menus.MenuModel open = new menus.MenuModel();
        menus.MenuModel sub = new menus.MenuModel();
        cascading.infos.add(new menus.MenuInfo(root));
        // With root and open both open, a hover on root treats open as the menu to close.
        cascading.infos.add(new menus.MenuInfo(open));
        NotificationParams listener = new NotificationParams(cascading, 0);
        // Schedules the sub-menu swap instead of doing it at once.
        listener.onItemHoverEnter(root, new menus.MenuEntry(sub));
        // At 199 ms nothing has changed yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(199));
        assertSame(open, cascading.infos.get(1).menu);
        // At 200 ms open is closed and sub is opened in its place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(2, cascading.infos.size());
        assertSame(sub, cascading.infos.get(1).menu);

        listener.onItemHoverEnter(root, new menus.MenuEntry(null));
        // Had the hover still run, it would close sub and open nothing, leaving only root.
        listener.onMenuItemClick(root, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // sub is still open, so the click cancelled the pending hover.
        assertSame(sub, cascading.infos.get(1).menu);
    }

    @Test
    public void surfaceCleanupReleasesTexture() {
        AtomicBoolean released = new AtomicBoolean();
        // Overrides release so the test can see it called.
        widget.TextureEntry entry = new widget.TextureEntry(new SurfaceTexture(0) {
            @Override
            public void release() {
                released.set(true);
            }
        });
        NotificationParams callback = new NotificationParams(entry, 0);
        entry.listener.set(callback);
        // Cleanup releases the texture and clears the registered callback.
        callback.onSurfaceCleanup();
        assertTrue(released.get());
        assertNull(entry.listener.get());
    }

    @Test
    public void editTextHelper() {
        EditText view = new EditText(context);
        NotificationParams params = new NotificationParams(view);
        // Built from an EditText, the kind is 3 and data is an EditTextHelper over that view.
        assertEquals(3, params.kind);
        assertSame(view, ((widget.EditTextHelper) params.data).view);
    }
}
