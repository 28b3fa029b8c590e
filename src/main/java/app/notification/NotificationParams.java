/*
 * Holds one integer kind and one payload object, both set by whichever constructor runs, and
 * answers many unrelated callback interfaces by casting that payload to the type each method
 * expects. For a copied notification Bundle, getString looks a key up and, when a "gcm.n." key is
 * absent, retries its "gcm.notification." form. The typed readers build on it, and most return
 * null with a logged warning when a value cannot be parsed. Only onResult, onFailure and
 * onLocationResult branch on kind; other methods assume the matching constructor was used.
 */
package app.notification;

import encoding.EncodeException;

import cancel.CancelTokenProxy;

import widget.EditTextHelper;
import widget.TextureEntry;

import settings.CaptureType;
import settings.CaseConfig;
import settings.ConfigBuilder;
import settings.ReadOnlyOptions;

import location.LocationTransport;

import util.Bitmaps;
import util.Checks;
import util.Logger;

import cache.MemoryCache;
import cache.WeakCache;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.browse.MediaBrowser;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IInterface;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.StatFs;
import android.os.SystemClock;
import android.service.media.MediaBrowserService;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.datastore.preferences.protobuf.Internal;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.AbstractMessageLite;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.ByteString;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.CodedOutputStream;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.MessageLite;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.Schema;
import com.google.android.gms.location.LocationResult;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.TextureRegistry;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.MissingFormatArgumentException;
import java.util.UUID;

import popup.HoverListener;

import org.json.JSONArray;
import org.json.JSONException;

import runtime.KotlinIntrinsics;

/**
 * An instance only serves the interfaces that fit the object its constructor stored; calling any
 * other method casts data to the wrong type and throws ClassCastException.
 */
public final class NotificationParams implements api.ClientCall, concurrent.CompleterResolver, futures.FutureListener,
        api.ListenerNotifier, tasks.CancelListener, sql.OperationResult, MemoryCache, ConfigBuilder,
        tasks.SuccessListener, cues.CueTrack, io.flutter.plugin.editing.a_2, TextureRegistry.SurfaceProducer.Callback,
        HoverListener {

    /**
     * Reads the bundle directly and checks the short and long key forms itself. The result is true
     * only when one of them holds exactly "1"; a missing key or any other value such as "true"
     * gives false.
     */
    public static boolean hasNotificationFlag(Bundle data) {
        return "1".equals(data.getString("gcm.n.e")) || "1".equals(data.getString("gcm.notification.e"));
    }

    /**
     * Drops the six-character prefix for log output, so "gcm.n.event_time" becomes "event_time"; a
     * "gcm.notification." key comes back unchanged.
     */
    public static String stripGcmPrefix(String key) {
        if (key.startsWith("gcm.n.")) {
            return key.substring(6);
        }
        return key;
    }

    /**
     * Returns a new mutable list that is never empty: either the single entry "none", at least one
     * transport label, or "other".
     */
    public static ArrayList getNetworkTransports(NetworkCapabilities network) {
        ArrayList<String> transportTypes = new ArrayList<String>();
        // Any missing network, or one without internet capability, reports only "none". Otherwise
        // several transports can be listed in this fixed order, so a VPN over wifi gives ["wifi",
        // "vpn"].
        if (network == null || !network.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            transportTypes.add("none");
            return transportTypes;
        }
        // Wi-Fi and Wi-Fi Aware are both reported as "wifi".
        if (network.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || network.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)) {
            transportTypes.add("wifi");
        }
        if (network.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            transportTypes.add("ethernet");
        }
        if (network.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
            transportTypes.add("vpn");
        }
        if (network.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            transportTypes.add("mobile");
        }
        if (network.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
            transportTypes.add("bluetooth");
        }
        // Satellite is checked only on API 35 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM
                && network.hasTransport(NetworkCapabilities.TRANSPORT_SATELLITE)) {
            transportTypes.add("satellite");
        }
        // Covers networks that have internet capability but none of the transports listed above.
        if (transportTypes.isEmpty() && network.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            transportTypes.add("other");
        }
        if (transportTypes.isEmpty()) {
            transportTypes.add("none");
        }
        return transportTypes;
    }

    /** Selects the behaviour of the shared callback methods. */
    public final int kind;
    /**
     * The single payload for every kind. Its runtime type depends on the constructor, for example
     * a Bundle, a Messenger, a CodedOutputStream or an ArrayList, and methods cast it without
     * checking.
     */
    public final Object data;

    /**
     * The Bundle constructor always uses kind 10 and works on a copy of the bundle. Keys that the
     * caller adds or removes afterwards do not affect the lookups made here.
     */
    public NotificationParams(Bundle data) {
        this.kind = 10;
        // Rejects null before copying, with "data" as the message.
        if (data == null) {
            throw new NullPointerException("data");
        }

        this.data = new Bundle(data);
    }

    /**
     * Gives true for "1" or any letter case of "true". A missing key gives false, because
     * parseBoolean(null) is false.
     */
    public boolean getBoolean(String key) {
        String bool = getString(key);
        return "1".equals(bool) || Boolean.parseBoolean(bool);
    }

    /**
     * Appends "_loc_key", so "gcm.n.title" reads "gcm.n.title_loc_key". Through getString this can
     * also fall back to "gcm.notification.title_loc_key".
     */
    public String getLocKey(String key) {
        return getString(key.concat("_loc_key"));
    }

    /**
     * Gives null for a missing, empty or non-numeric value. For example "12ab" logs a warning
     * naming "event_time" and returns null.
     */
    public Long getEventTime() {
        String eventTime = getString("gcm.n.event_time");
        if (!TextUtils.isEmpty(eventTime)) {
            try {
                return Long.parseLong(eventTime);
            } catch (NumberFormatException e) {
                Log.w("NotificationParams", "Couldn't parse value of " + stripGcmPrefix("gcm.n.event_time") + "(" + eventTime + ") into a long");
            }
        }
        return null;
    }

    /**
     * Resolves in order: the literal value under the key; then the string resource named by
     * "<key>_loc_key" in the given package, formatted with "<key>_loc_args" when present. Every
     * failure along the way returns null.
     */
    public String getLocalizedString(Resources res, String packageName, String key) {
        String string = getString(key);
        if (!TextUtils.isEmpty(string)) {
            return string;
        }
        String locKey = getLocKey(key);
        if (TextUtils.isEmpty(locKey)) {
            return null;
        }
        // getIdentifier returns 0 when the package has no string resource with that name, which is
        // handled as "not found".
        int identifier = res.getIdentifier(locKey, "string", packageName);
        if (identifier == 0) {
            Log.w("NotificationParams", stripGcmPrefix(key.concat("_loc_key")) + " resource not found: " + key + " Default value will be used.");
            return null;
        }
        // Args are null when "<key>_loc_args" is absent or malformed, and then the resource string
        // is returned unformatted.
        Object[] args = getLocArgs(key);
        if (args == null) {
            return res.getString(identifier);
        }
        try {
            // If the resource's format needs more arguments than the JSON supplied, the
            // MissingFormatArgumentException is caught and null is returned instead of
            // propagating.
            return res.getString(identifier, args);
        } catch (MissingFormatArgumentException e) {
            Log.w("NotificationParams", "Missing format argument for " + stripGcmPrefix(key) + ": " + Arrays.toString(args) + " Default value will be used.", e);
        }
        return null;
    }

    /**
     * The exact key always wins. The long form is tried only when the exact key is missing and
     * starts with "gcm.n.". For example, a bundle holding only "gcm.notification.title" answers
     * getString("gcm.n.title"). When neither form exists the original key is read, which yields
     * null.
     */
    public String getString(String key) {
        Bundle bundle = (Bundle) this.data;
        String lookupKey = key;
        if (!bundle.containsKey(key) && key.startsWith("gcm.n.")) {
            lookupKey = key.replace("gcm.n.", "gcm.notification.");
            if (!bundle.containsKey(lookupKey)) {
                lookupKey = key;
            }
        }
        return bundle.getString(lookupKey);
    }

    /**
     * Needs at least two entries. "[0,200,100]" gives {0, 200, 100}, while "[500]" is rejected
     * with a warning and null. optLong turns a non-numeric entry into 0 rather than failing.
     */
    public long[] getVibrateTimings() {
        JSONArray jsonArray = getJsonArray("gcm.n.vibrate_timings");
        if (jsonArray == null) {
            return null;
        }
        try {
            // Throwing here routes a one-element or empty array into the same warning-and-null
            // path as other bad input.
            if (jsonArray.length() <= 1) {
                throw new JSONException("vibrateTimings have invalid length");
            }
            int length = jsonArray.length();
            long[] vibrationPattern = new long[length];
            for (int i = 0; i < length; i++) {
                vibrationPattern[i] = jsonArray.optLong(i);
            }
            return vibrationPattern;
        } catch (JSONException | NumberFormatException e) {
            Log.w("NotificationParams", "User defined vibrateTimings is invalid: " + jsonArray + ". Skipping setting vibrateTimings.");
            return null;
        }
    }

    /**
     * Returns null for a missing or empty value, and also for malformed JSON after logging the
     * stripped key and the raw text.
     */
    public JSONArray getJsonArray(String key) {
        String string = getString(key);
        if (!TextUtils.isEmpty(string)) {
            try {
                return new JSONArray(string);
            } catch (JSONException e) {
                Log.w("NotificationParams", "Malformed JSON for key " + stripGcmPrefix(key) + ": " + string + ", falling back to default");
            }
        }
        return null;
    }

    /**
     * Null for a missing, empty or non-integer value. For example "3.5" fails Integer.parseInt, is
     * logged, and returns null.
     */
    public Integer getInt(String key) {
        String string = getString(key);
        if (!TextUtils.isEmpty(string)) {
            try {
                return Integer.parseInt(string);
            } catch (NumberFormatException e) {
                Log.w("NotificationParams", "Couldn't parse value of " + stripGcmPrefix(key) + "(" + string + ") into an int");
                return null;
            }
        }
        return null;
    }

    /**
     * Expects exactly three entries: a colour string, then two integers. For example ["#FF0000",
     * 1000, 500] gives {0xFFFF0000, 1000, 500}. A wrong length ends in the JSONException branch,
     * and a bad colour ends in the IllegalArgumentException branch, whose log adds the exception
     * message.
     */
    public int[] getLightSettings() {
        JSONArray jsonArray = getJsonArray("gcm.n.light_settings");
        if (jsonArray == null) {
            return null;
        }
        int[] lightArr = new int[3];
        try {
            if (jsonArray.length() != 3) {
                throw new JSONException("lightSettings don't have all three fields");
            }
            int colorParsed = Color.parseColor(jsonArray.optString(0));
            // Color.BLACK (0xFF000000) is refused. Unparseable colour strings also throw
            // IllegalArgumentException and end up in the second catch.
            if (colorParsed == Color.BLACK) {
                throw new IllegalArgumentException("Transparent color is invalid");
            }
            lightArr[0] = colorParsed;
            lightArr[1] = jsonArray.optInt(1);
            lightArr[2] = jsonArray.optInt(2);
            return lightArr;
        } catch (JSONException e) {
            Log.w("NotificationParams", "LightSettings is invalid: " + jsonArray + ". Skipping setting LightSettings");
            return null;
        } catch (IllegalArgumentException e) {
            Log.w("NotificationParams", "LightSettings is invalid: " + jsonArray + ". " + e.getMessage() + ". Skipping setting LightSettings");
            return null;
        }
    }
    /**
     * Converts each element with optString, so '["a", 3]' gives {"a", "3"}. The String[] is
     * returned as Object[] so it can go straight into Resources.getString as format arguments.
     */
    public Object[] getLocArgs(String key) {
        JSONArray jsonArray = getJsonArray(key.concat("_loc_args"));
        if (jsonArray == null) {
            return null;
        }
        int length = jsonArray.length();
        String[] args = new String[length];
        for (int i = 0; i < length; i++) {
            args[i] = jsonArray.optString(i);
        }
        return args;
    }

    /**
     * Packs the id, both option bundles and the item list into one Bundle sent with what = 3. A
     * null list leaves the list key out entirely. Any other List is copied into an ArrayList
     * because putParcelableArrayList only accepts ArrayList.
     */
    public void sendMediaItemList(String mediaId, List mediaItems, Bundle options, Bundle notifyChildrenChangedOptions) throws RemoteException {
        Bundle data = new Bundle();
        data.putString("data_media_item_id", mediaId);
        data.putBundle("data_options", options);
        data.putBundle("data_notify_children_changed_options", notifyChildrenChangedOptions);
        if (mediaItems != null) {
            data.putParcelableArrayList("data_media_item_list", mediaItems instanceof ArrayList ? (ArrayList) mediaItems : new ArrayList(mediaItems));
        }
        sendMessage(3, data);
    }

    /**
     * Returns a new bundle that keeps only "from" and keys starting with "google.c.a.". It
     * iterates the source's keys while removing from the copy, so the key set being walked is
     * never changed.
     */
    public Bundle filterGoogleKeys() {
        Bundle source = (Bundle) this.data;
        Bundle bundle = new Bundle(source);
        for (String key : source.keySet()) {
            if (!(key.startsWith("google.c.a.") || key.equals("from"))) {
                bundle.remove(key);
            }
        }
        return bundle;
    }

    /**
     * Requires data to be a Messenger. Message.obtain takes a message from the global pool; arg1
     * is always 2 and what is supplied by the caller.
     */
    public void sendMessage(int what, Bundle data) throws RemoteException {
        Message message = Message.obtain();
        message.what = what;
        message.arg1 = 2;
        message.setData(data);
        ((Messenger) this.data).send(message);
    }

    /**
     * Handles three shapes: a List of Parcels becomes a list of MediaItems, a single Parcel
     * becomes one MediaItem, and anything else, including null, sends a null result. Each parcel
     * is rewound to position 0 so reading starts from the beginning. It is recycled right after
     * use, so callers must not touch it again.
     */
    public void sendResultItems(Object parcel) {
        MediaBrowserService.Result mediaResult = (MediaBrowserService.Result) this.data;
        ArrayList items = null;
        if (parcel instanceof List) {
            List<Parcel> result = (List<Parcel>) parcel;
            items = new ArrayList(result.size());
            for (Parcel mediaItem : result) {
                mediaItem.setDataPosition(0);
                items.add(MediaBrowser.MediaItem.CREATOR.createFromParcel(mediaItem));
                mediaItem.recycle();
            }
            mediaResult.sendResult(items);
            return;
        }
        if (parcel instanceof Parcel) {
            Parcel item = (Parcel) parcel;
            item.setDataPosition(0);
            mediaResult.sendResult(MediaBrowser.MediaItem.CREATOR.createFromParcel(item));
            item.recycle();
            return;
        }
        mediaResult.sendResult(null);
    }

    /**
     * Keeps only the request, for accept; the storeApi argument is not stored.
     */
    public NotificationParams(StoreApi storeApi, store.StoreRequest request) {
        this.kind = 0;
        this.data = request;
    }

    /**
     * Builds a binder transaction from the interface token, the callback binder, the int 1 and the
     * request's parcel form, and sends it as code 12. The reply comes back through StatusCallback,
     * which completes the given task source.
     */
    @Override
    public void accept(Object client, Object source) {
        StoreClient storeClient = (StoreClient) client;
        tasks.CompletionSource completionSource = (tasks.CompletionSource) source;
        IInterface callback = new StatusCallback(completionSource);
        StoreService service = (StoreService) storeClient.getService();
        store.StoreRequest request = (store.StoreRequest) this.data;
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken("com.google.android.gms.auth.blockstore.internal.IBlockstoreService");
        parcel.writeStrongBinder(callback.asBinder());
        parcel.writeInt(1);
        request.writeToParcel(parcel, 0);
        service.transact(parcel, 12);
    }

    /**
     * General-purpose constructor. The caller picks kind, which decides the branch taken in
     * onResult, onFailure and onLocationResult; for example kind 2 expects a concurrent.Completer.
     */
    public NotificationParams(Object value, int kind) {
        this.kind = kind;
        this.data = value;
    }

    /**
     * Cancels every pending hover task, finds the hovered menu among the open menu infos, and
     * schedules a task 200 ms later carrying the info after it. That info is null when the hovered
     * menu is the last one. An unknown menu just leaves everything cancelled.
     */
    @Override
    public void onItemHoverEnter(menus.MenuModel menu, menus.MenuEntry item) {
        menus.CascadingMenu cascadingMenu = (menus.CascadingMenu) this.data;
        Handler handler = cascadingMenu.handler;
        // A null token removes every pending callback and message, not only those posted for this
        // menu.
        handler.removeCallbacksAndMessages(null);
        ArrayList infos = cascadingMenu.infos;
        int size = infos.size();
        int index = 0;
        // find the position of the hovered menu among the open ones
        while (true) {
            if (index >= size) {
                index = -1;
                break;
            }
            if (menu == ((menus.MenuInfo) infos.get(index)).menu) {
                break;
            }
            index++;
        }
        if (index == -1) {
            return;
        }
        index++;
        menus.MenuInfo next = index < infos.size() ? (menus.MenuInfo) infos.get(index) : null;
        // Posting with the menu as token lets onMenuItemClick drop exactly this delayed task via
        // removeCallbacksAndMessages(menu).
        handler.postAtTime(new runnables.PostedTask(this, next, item, menu, 7), menu, SystemClock.uptimeMillis() + 200L);
    }

    /**
     * Removes only callbacks posted with this token, so hover tasks scheduled for other menus keep
     * running.
     */
    @Override
    public void onMenuItemClick(menus.MenuModel token, MenuItem menuItem) {
        ((menus.CascadingMenu) this.data).handler.removeCallbacksAndMessages(token);
    }

    @Override
    public void onSurfaceAvailable() {
    }

    /**
     * Releases the texture entry first, then clears its listener reference.
     */
    @Override
    public void onSurfaceCleanup() {
        TextureEntry v = (TextureEntry) this.data;
        v.release();
        v.listener.set(null);
    }

    /**
     * A RemoteException from the proxy is swallowed, so cancelling never propagates a remote
     * failure to the caller.
     */
    @Override
    public void cancelRequest() {
        cancel.CancelToken token = (cancel.CancelToken) this.data;
        try {
            ((CancelTokenProxy) token).cancel();
        } catch (RemoteException e) {
            // ignored
        }
    }

    @Override
    public void a(int i) {
    }

    /**
     * Kind 5 delivers the stored LocationResult to the listener argument. Every other kind treats
     * data as a LocationTransport and clears its callback, ignoring the argument.
     */
    @Override
    public void onLocationResult(Object listener) {
        switch (kind) {
            case 5:
                ((locate.LocationListener) listener).deliverResult((LocationResult) this.data);
                return;
            default:
                ((LocationTransport) this.data).callback.clear();
                return;
        }
    }

    public NotificationParams(CodedOutputStream output) {
        this.kind = 16;
        this.data = output;
        // Registers this object on the output, so schema writes made through output.wrapper come
        // back to these write methods.
        output.wrapper = this;
    }

    /**
     * A negative time gives 0 and any other time gives -1; for example -5 gives 0 and 0 gives -1.
     * Together with getStartOffset and getItems, this describes a single entry starting at offset
     * 0.
     */
    @Override
    public int compareOffset(long time) {
        return time < 0L ? 0 : -1;
    }

    @Override
    public int getPriority() {
        return 1;
    }

    /**
     * Kind 2 completes the stored completer. If set throws, that throwable is passed to
     * setException instead. Kind 21 cancels the stored listener, and kind 22 logs the audio
     * source's hash in hex, for example "0x1a2b". Other kinds do nothing.
     */
    @Override
    public void onResult(Object result) {
        switch (kind) {
            case 2:
                {
                    concurrent.Completer completer = (concurrent.Completer) this.data;
                    try {
                        completer.set(result);
                    } catch (Throwable e) {
                        completer.setException(e);
                    }
                    return;
                }
            case 21:
                ((tasks.CancelListener) this.data).cancelRequest();
                return;
            case 22:
                Logger.debug("Recorder",
                        String.format("Released audio source successfully: 0x%x", ((audio.AudioSource) this.data).hashCode()));
                return;
            default:
                return;
        }
    }

    /**
     * Kinds 2 and 22 mirror onResult. Every other kind logs a warning and expects data to be a
     * session.Releaser, which it releases.
     */
    @Override
    public void onFailure(Throwable error) {
        switch (kind) {
            case 2:
                {
                    ((concurrent.Completer) this.data).setException(error);
                    return;
                }
            case 22:
                Logger.debug("Recorder",
                        String.format("An error occurred while attempting to release audio source: 0x%x",
                        ((audio.AudioSource) this.data).hashCode()));
                return;
            default:
                Logger.warn("VideoEncoderSession", "VideoEncoder configuration failed.", error);
                ((session.Releaser) this.data).release();
                return;
        }
    }

    /**
     * The state check allows the completer to be attached only once; a second call finds it
     * already set and trips the check. The returned string is just a label built from the chain's
     * toString.
     */
    @Override
    public Object chain(concurrent.Completer completer) {
        futures.FutureChain chain = (futures.FutureChain) this.data;
        preconditions.StateChecks.checkState("The result can only set once!", chain.completer == null);
        chain.completer = completer;
        return "FutureChain[" + chain + "]";
    }

    /**
     * Only index 0 is accepted; any other index fails checkArgument.
     */
    @Override
    public long getStartOffset(int index) {
        Checks.checkArgument(index == 0);
        return 0L;
    }

    /**
     * Requires the ArrayList from the no-argument constructor. Null is rejected with a
     * NullPointerException, while duplicates are kept because it is a list.
     */
    public void addContribution(Object contribution) {
        ArrayList contributions = (ArrayList) this.data;
        if (contribution != null) {
            contributions.add(contribution);
        } else {
            throw new NullPointerException("Set contributions cannot be null");
        }
    }

    public NotificationParams(recording.FileOutput outputOptions) {
        this.kind = 27;
        KotlinIntrinsics.checkParameter(outputOptions, "outputOptions");
        this.data = outputOptions;
    }

    /**
     * Reports free space on the volume holding the output file's parent directory. StatFs throws
     * IllegalArgumentException for a path it cannot stat, and any RuntimeException is logged and
     * turned into Long.MAX_VALUE rather than zero.
     */
    public long getAvailableBytes() {
        recording.FileOutput output = (recording.FileOutput) this.data;
        try {
            if (!(output instanceof recording.FileOutput)) {
                throw new AssertionError("Unknown OutputOptions: " + output);
            }
            File parentFile = output.fileOptions.file.getParentFile();
            KotlinIntrinsics.checkNotNull(parentFile);
            String path = parentFile.getPath();
            KotlinIntrinsics.checkExpression(path, "getPath(...)");
            return new StatFs(path).getAvailableBytes();
        } catch (RuntimeException e) {
            Logger.warn("OutputStorageImpl", "Fail to access the available bytes.", e);
            return Long.MAX_VALUE;
        }
    }

    /**
     * Starts with an empty list of initial capacity 9, which addContribution fills.
     */
    public NotificationParams() {
        this.kind = 13;
        this.data = new ArrayList(9);
    }

    /**
     * Fails if a target class other than SharingCase is already set. It then forces the
     * STREAM_SHARING capture type and the SharingCase class. A target name of the form "<canonical
     * name>-<random UUID>" is written only when no name exists, so a caller-supplied name
     * survives.
     */
    public NotificationParams(settings.MutableOptions options) {
        this.kind = 17;
        this.data = options;
        settings.OptionKey targetClassKey = target.TargetOptions.TARGET_CLASS;
        Class targetClass = (Class) options.retrieve(targetClassKey, null);
        if (targetClass != null && !targetClass.equals(sharing.SharingCase.class)) {
            throw new IllegalArgumentException("Invalid target class configuration for " + this + ": " + targetClass);
        }
        options.insert(CaseConfig.CAPTURE_TYPE, CaptureType.STREAM_SHARING);
        options.insert(targetClassKey, sharing.SharingCase.class);
        settings.OptionKey targetNameKey = target.TargetOptions.TARGET_NAME;
        if (options.retrieve(targetNameKey, null) == null) {
            options.insert(targetNameKey, sharing.SharingCase.class.getCanonicalName() + "-" + UUID.randomUUID());
        }
    }

    /**
     * Returns the stored options object itself, so changes made through it show up in later
     * createSession calls.
     */
    @Override
    public settings.MutableOptions getOptions() {
        return (settings.MutableOptions) this.data;
    }

    @Override
    public void success(Object result) {
        ((MethodChannel.Result) this.data).success(result);
    }

    /**
     * Reports every error with the fixed code "sqlite_error". Note that details, the first
     * parameter, becomes the third argument of error.
     */
    @Override
    public void onError(Object details, String message) {
        ((MethodChannel.Result) this.data).error("sqlite_error", message, details);
    }

    /**
     * Each call wraps the current options through ReadOnlyOptions.from into a new SharingConfig.
     */
    @Override
    public CaseConfig createSession() {
        return new sharing.SharingConfig(ReadOnlyOptions.from((settings.MutableOptions) this.data));
    }

    /**
     * Stores a new EditTextHelper built around the view, not the view itself.
     */
    public NotificationParams(EditText view) {
        this.kind = 3;
        this.data = new EditTextHelper(view);
    }

    /**
     * Like the barcode-library constructor, this registers itself as output.wrapper, so nested
     * schema writes come back to writeBytesField and writeGroupField.
     */
    public NotificationParams(androidx.datastore.preferences.protobuf.CodedOutputStream output) {
        this.kind = 12;
        Internal.checkNotNull(output, "output");
        this.data = output;
        output.wrapper = this;
    }

    /**
     * A negative time yields an empty list; any other time returns the stored list itself.
     */
    @Override
    public List getItems(long time) {
        return time < 0L ? Collections.emptyList() : (List) this.data;
    }

    /**
     * Fast path: a BitmapDrawable whose bitmap already has the effective config is returned as-is
     * when an inexact size is allowed, the size is FullSize, or the computed size matches. An
     * unsupported config means ARGB_8888. Otherwise the drawable is drawn at the computed size
     * into a bitmap from the pool.
     */
    public Bitmap renderDrawable(Drawable drawable, Bitmap.Config config, sizing.ImageSize size, sizing.ScaleMode scale, boolean allowInexactSize) {
        KotlinIntrinsics.checkParameter(config, "config");
        KotlinIntrinsics.checkParameter(size, "size");
        KotlinIntrinsics.checkParameter(scale, "scale");
        int width;
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            KotlinIntrinsics.checkExpression(bitmap, "bitmap");
            if (bitmap.getConfig() == (Bitmaps.isUnsupported(config) ? Bitmap.Config.ARGB_8888 : config)) {
                if (allowInexactSize || size instanceof sizing.FullSize || size.equals(decode.DecodeUtils.computeSize(bitmap.getWidth(), bitmap.getHeight(), size, scale))) {
                    return bitmap;
                }
            }
        }

        // mutate stops the temporary setBounds below from affecting other drawables that share
        // this one's constant state.
        Drawable mutated = drawable.mutate();
        KotlinIntrinsics.checkExpression(mutated, "drawable.mutate()");
        BitmapDrawable bitmapDrawable = mutated instanceof BitmapDrawable ? (BitmapDrawable) mutated : null;
        Integer dimension;
        if (bitmapDrawable != null) {
            Bitmap source = bitmapDrawable.getBitmap();
            if (source != null) {
                dimension = source.getWidth();
            } else {
                dimension = null;
            }
        } else {
            dimension = null;
        }

        if (dimension == null) {
            width = mutated.getIntrinsicWidth();
        } else {
            width = dimension;
        }

        // getIntrinsicWidth returns -1 for drawables without a natural size, so a plain colour
        // drawable is treated as 512 by 512 before computeSize scales it.
        if (width <= 0) {
            width = 512;
        }

        if (bitmapDrawable != null) {
            Bitmap source = bitmapDrawable.getBitmap();
            if (source != null) {
                dimension = source.getHeight();
            } else {
                dimension = null;
            }
        } else {
            dimension = null;
        }

        int height;
        if (dimension == null) {
            height = mutated.getIntrinsicHeight();
        } else {
            height = dimension;
        }

        if (height <= 0) {
            height = 512;
        }

        sizing.Dimensions target = decode.DecodeUtils.computeSize(width, height, size, scale);
        int targetWidth = target.width;
        int targetHeight = target.height;
        Bitmap.Config bitmapConfig;
        // Uses the same unsupported-config mapping as the fast path, so both paths agree on the
        // output config.
        if (Bitmaps.isUnsupported(config)) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        } else {
            bitmapConfig = config;
        }

        Bitmap result = ((pool.BitmapProvider) this.data).obtain(targetWidth, targetHeight, bitmapConfig);
        Rect bounds = mutated.getBounds();
        KotlinIntrinsics.checkExpression(bounds, "bounds");
        int left = bounds.left;
        int top = bounds.top;
        int right = bounds.right;
        int bottom = bounds.bottom;
        // draw at the target size, then restore the original bounds
        mutated.setBounds(0, 0, targetWidth, targetHeight);
        mutated.draw(new Canvas(result));
        mutated.setBounds(left, top, right, bottom);
        return result;
    }

    /**
     * Always returns null after the key check, so every lookup through this cache misses.
     */
    @Override
    public cache.CacheEntry getCachedEntry(cache.CacheKey key) {
        KotlinIntrinsics.checkParameter(key, "key");
        return null;
    }

    /**
     * Passes the bitmap's byte size along, computed here by Bitmaps.byteSize, with the entry.
     */
    @Override
    public void putBitmap(cache.CacheKey key, Bitmap bitmap, boolean isSampled) {
        KotlinIntrinsics.checkParameter(key, "key");
        ((WeakCache) this.data).put(key, bitmap, isSampled, Bitmaps.byteSize(bitmap));
    }

    public void writeBytesField(int fieldNumber, androidx.datastore.preferences.protobuf.ByteString value) {
        ((androidx.datastore.preferences.protobuf.CodedOutputStream) this.data).writeBytes(fieldNumber, value);
    }

    /**
     * Wire types 3 and 4 are protobuf's start-group and end-group tags. A group has no length
     * prefix, and the end tag marks where it stops. Nested fields go through output.wrapper, which
     * is this object.
     */
    public void writeGroupField(int fieldNumber, Object value, androidx.datastore.preferences.protobuf.Schema schema) {
        androidx.datastore.preferences.protobuf.CodedOutputStream output =
                (androidx.datastore.preferences.protobuf.CodedOutputStream) this.data;
        androidx.datastore.preferences.protobuf.MessageLite message = (androidx.datastore.preferences.protobuf.MessageLite) value;
        // start-group tag, message, end-group tag
        output.writeTag(fieldNumber, 3);
        schema.writeTo(message, output.wrapper);
        output.writeTag(fieldNumber, 4);
    }

    /**
     * Writes the message as a group with no length prefix, the same framing as writeGroupField.
     */
    public void writeMessageField(int fieldNumber, Object value, Schema schema) throws EncodeException {
        MessageLite message = (MessageLite) value;
        CodedOutputStream output = (CodedOutputStream) this.data;
        // Uses the same 3 and 4 values around the schema call as writeGroupField, but goes through
        // the barcode library's output and its own registered wrapper.
        output.writeTag(fieldNumber, 3);
        schema.writeTo(message, output.wrapper);
        output.writeTag(fieldNumber, 4);
    }

    /**
     * The tag is fieldNumber << 3 | 2, so field 5 gives 42. It is followed by the size computed
     * with the same schema, so the length prefix matches the bytes the schema then writes.
     */
    public void writeLengthDelimitedMessage(int fieldNumber, Object value, Schema schema) throws EncodeException {
        MessageLite message = (MessageLite) value;
        CodedOutputStream output = (CodedOutputStream) this.data;
        output.writeUInt32NoTag(fieldNumber << 3 | 2);
        output.writeUInt32NoTag(((AbstractMessageLite) message).getSerializedSize(schema));
        schema.writeTo(message, output.wrapper);
    }

    public void writeMessageSetItem(int typeId, Object value) throws EncodeException {
        CodedOutputStream output = (CodedOutputStream) this.data;
        // Per the protobuf MessageSet layout, 11 is the tag for field 1 with wire type 3 (start
        // group), 26 is field 3 with wire type 2, and 12 is field 1 with wire type 4 (end group).
        // Raw bytes and messages are framed by the same start and end tags.
        if (value instanceof ByteString) {
            output.writeUInt32NoTag(11);
            // The type id goes into field 2 as a varint, inside the group opened by tag 11.
            output.writeUInt32(2, typeId);
            output.writeBytes(3, (ByteString) value);
            output.writeUInt32NoTag(12);
            return;
        }
        // A value that is not a ByteString must be a MessageLite, or the cast throws. Its length
        // is written before its bytes because field 3 is length-delimited.
        MessageLite message = (MessageLite) value;
        output.writeUInt32NoTag(11);
        output.writeUInt32(2, typeId);
        output.writeUInt32NoTag(26);
        output.writeUInt32NoTag(message.getSerializedSize());
        message.writeTo(output);
        output.writeUInt32NoTag(12);
    }
}
