/*
 * Wraps one object behind many callback, factory and helper interfaces: each constructor records a
 * numeric type and a delegate, and most methods cast the delegate to the one class they need, so
 * calling a method on a holder built around another kind of object throws ClassCastException. The
 * jobs it carries are unrelated: Tink keyset building, a Lottie network cache on disk,
 * RecyclerView appear and disappear animations, video renderer callbacks, menu and pager
 * callbacks, content provider queries and profile install results. The keyset methods all lock
 * this holder, so id generation, lookup and insertion do not interleave. The cache methods all go
 * through parentDir and filenameForUrl, so writing and lookup agree on folder and file names.
 */
package unnamed;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.Surface;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.datastore.core.CorruptionException;
import androidx.datastore.preferences.protobuf.AbstractMessageLite;
import androidx.datastore.preferences.protobuf.CodedOutputStream;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.video.VideoRendererEventListener;
import androidx.media3.exoplayer.video.VideoSink;
import androidx.media3.exoplayer.Renderer;
import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.profileinstaller.ProfileInstaller;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import androidx.work.impl.WorkDatabase;

import com.evdanor.bedtimefan.R;
import com.airbnb.lottie.network.FileExtension;
import com.bumptech.glide.manager.ConnectivityMonitor;
import com.bumptech.glide.manager.DefaultConnectivityMonitorFactory;
import com.evdanor.bedtimefan.presentation.main.MainActivity;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.crypto.tink.CleartextKeysetHandle;
import com.google.crypto.tink.KeysetHandle;
import com.google.crypto.tink.Registry;
import com.google.crypto.tink.internal.Util;
import com.google.crypto.tink.proto.KeyData;
import com.google.crypto.tink.proto.KeyStatusType;
import com.google.crypto.tink.proto.KeyTemplate;
import com.google.crypto.tink.proto.Keyset;
import com.google.crypto.tink.proto.OutputPrefixType;
import com.google.crypto.tink.subtle.EngineWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.Optional;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public class DelegateHolder implements ProfileInstaller.DiagnosticsCallback, MenuPresenter.Callback, ProviderClient, StatusSource,
    AccessibilityCommand, EngineFactory, ThumbnailQuery, VideoSinkListener, ValueMapper,
    ValueProvider, androidx.datastore.core.CorruptionHandler<Object>, Clearable, ResettableValue, SuccessContinuation<Object, Object>, InstanceFactory {

  public static final Object LOCK = new Object();

  /**
   * Set by every constructor; getResetValue reads it to decide whether the delegate is a
   * ByteBuffer to rewind.
   */
  public final int type;

  /**
   * Its real class depends on the constructor or type that built the holder, and methods cast it
   * without checking.
   */
  public final Object delegate;

  /**
   * Nothing checks that type and delegate match; the caller must pass a delegate suited to the
   * methods it will call.
   */
  public DelegateHolder(int type, Object delegate) {
    this.type = type;
    this.delegate = delegate;
  }

  /**
   * A single-column projection, so queryThumbnail's cursor returns only the file path column.
   */
  public static final String[] DATA_PROJECTION = new String[]{"_data"};

  /**
   * Type 12: query uses this client and close releases it; the client is null when no provider
   * matches, and both methods allow for that.
   */
  public DelegateHolder(Context context, Uri uri) {
    this.type = 12;
    this.delegate = context.getContentResolver()
        .acquireUnstableContentProviderClient(uri);
  }

  public DelegateHolder(WorkDatabase internal) {
    this.type = 13;
    // getClass() acts as a null check, throwing NullPointerException before the field is set.
    internal.getClass();
    this.delegate = internal;
  }

  /**
   * Throws the given throwable without declaring a checked exception.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable tp) throws T {
    // The unchecked cast makes the compiler treat T as unchecked, so close and getInstance can
    // pass on checked exceptions; the RuntimeException return type only lets callers write throw
    // rethrow(...).
    throw (T) tp;
  }

  private final void noop() {
  }

  private final void noopAlt() {
  }

  /**
   * Names longer than the allowed length are replaced by their MD5 hex digest.
   */
  public static String filenameForUrl(String string, FileExtension extension, boolean newCache) {
    String extension2 = extension.extension;
    // With newCache the name gets a .temp part ahead of the extension, so a download in progress
    // never shares a name with the finished file for the same URL.
    if (newCache) {
      extension2 = ".temp".concat(extension2);
    }

    String sanitized = string.replaceAll("\\W+", "");
    // With the 13-character lottie_cache_ prefix, 242 keeps the whole name within 255 characters;
    // a 5-character extension leaves 237 for the URL part.
    int maxLength = 242 - extension2.length();
    if (sanitized.length() > maxLength) {
      try {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        // A 16-byte digest is printed as 32 lowercase hex characters, giving a fixed-length name.
        byte[] bytes = md5.digest(sanitized.getBytes());
        StringBuilder sb = new StringBuilder();

        for (byte aByte : bytes) {
          sb.append(String.format("%02x", aByte));
        }

        sanitized = sb.toString();
      } catch (NoSuchAlgorithmException e) {
        // If MD5 is unavailable, the name is cut to its first maxLength characters.
        sanitized = sanitized.substring(0, maxLength);
      }
    }

    return "lottie_cache_" + sanitized + extension2;
  }

  public synchronized KeysetHandle getKeysetHandle() throws GeneralSecurityException {
    // Builds a Keyset from the builder's current keys and wraps it without encryption; the lock
    // gives a consistent key list while other keyset methods change it.
    return CleartextKeysetHandle.fromKeyset(((Keyset.Builder) this.delegate).build());
  }

  /**
   * Reads the splash attributes from the activity theme, then switches the activity to the theme
   * named by postSplashScreenTheme.
   */
  public void applySplashScreenTheme() {
    TypedValue typedValue = new TypedValue();
    MainActivity activity = ((MainActivity) delegate);
    Resources.Theme theme = activity.getTheme();
    theme.resolveAttribute(
        R.attr.windowSplashScreenBackground,
        typedValue,
        true);
    if (theme.resolveAttribute(R.attr.windowSplashScreenAnimatedIcon,
        typedValue, true)) {
      // The icon is read from the theme, as the splash screen library reads it.
      Drawable icon = theme.getDrawable(typedValue.resourceId);
    }

    theme.resolveAttribute(R.attr.splashScreenIconSize,
        typedValue, true);

    if (theme.resolveAttribute(R.attr.postSplashScreenTheme,
        typedValue, true)) {
      int postTheme = typedValue.resourceId;
      // Resource id 0 means no theme was given, so the current theme is kept.
      if (postTheme != 0) {
        activity.setTheme(postTheme);
      }
    }
  }

  public boolean containsKeyId(int keyId) {
    // Takes the same lock as the synchronized keyset methods, so the check in newKeyId sees no
    // concurrent insertion.
    synchronized (this) {
      Iterator iterator = Collections.unmodifiableList(
          ((Keyset.Builder) this.delegate).getKeyList()).iterator();

      Keyset.Key key;
      // Linear scan that returns true at the first key with the id and false on an empty or
      // non-matching keyset.
      do {
        if (!iterator.hasNext()) {
          return false;
        }

        key = (Keyset.Key) iterator.next();
      } while (key.getKeyId() != keyId);

      return true;
    }
  }

  public synchronized Keyset.Key newKey(KeyTemplate keyTemplate) throws GeneralSecurityException {
    // Registry makes fresh key material for the template, and createKey gives it a unique id,
    // ENABLED status and the template's prefix type; the key is not added to the keyset here, add
    // does that.
    return createKey(Registry.newKeyData(keyTemplate), keyTemplate.getOutputPrefixType());
  }

  public synchronized int newKeyId() {
    int id;
    // Draws random ids until one is not yet in the keyset. The id is unique only against the keys
    // present now, so it must be added under the same lock, as add does.
    for (id = Util.randKeyId(); containsKeyId(id); id = Util.randKeyId()) {
    }

    return id;
  }

  public File parentDir() {
    // Each cache method calls this, so a deleted folder is made again on the next call.
    Context context = (Context) this.delegate;
    File file = new File(context.getCacheDir(), "lottie_network_cache");
    // A plain file with the folder's name is deleted first so the directory can be created.
    if (file.isFile()) {
      file.delete();
    }

    if (!file.exists()) {
      file.mkdirs();
    }

    return file;
  }

  public void processAppeared(RecyclerView.ViewHolder holder, RecyclerView.ItemAnimator.ItemHolderInfo preInfo,
      RecyclerView.ItemAnimator.ItemHolderInfo postInfo) {
    final ItemAnimationHost rv = (ItemAnimationHost) delegate;
    // The holder stays non-recyclable while it animates.
    holder.setIsRecyclable(false);
    final DefaultItemAnimator animator = (DefaultItemAnimator) rv.getItemAnimator();

    boolean animated;
    check:
    {
      // A move is animated only when an earlier position exists and differs; otherwise, and also
      // when preInfo is null, the add animation runs.
      if (preInfo != null) {
        // getClass() only null-checks the animator.
        animator.getClass();
        int fromLeft = preInfo.left;
        int toLeft = postInfo.left;
        if (fromLeft != toLeft || preInfo.top != postInfo.top) {
          animated = animator.animateMove(holder, fromLeft, preInfo.top, toLeft, postInfo.top);
          break check;
        }
      }

      // No movement: the item fades in as a new addition. The view starts fully transparent and
      // the pending addition fades it in.
      animated = animator.animateAdd(holder);
    }

    // The host posts its animation runner only when the animator reports queued work.
    if (animated) {
      rv.postAnimationRunner();
    }
  }

  public void processDisappeared(RecyclerView.ViewHolder holder, RecyclerView.ItemAnimator.ItemHolderInfo preInfo,
      RecyclerView.ItemAnimator.ItemHolderInfo postInfo) {
    final ItemAnimationHost rv = (ItemAnimationHost) delegate;

    // The view leaves the scrap list and becomes an animating child, so it stays drawn while it
    // animates out.
    rv.unscrapView(holder);
    rv.addAnimatingView(holder);
    holder.setIsRecyclable(false);
    final DefaultItemAnimator animator = (DefaultItemAnimator) rv.getItemAnimator();

    animator.getClass();

    // preInfo is read without a null check and must be given; when postInfo is null the view's
    // current position is the target.
    int fromLeft = preInfo.left;
    int fromTop = preInfo.top;
    View itemView = holder.itemView;
    int toLeft = postInfo == null ? itemView.getLeft() : postInfo.left;
    int toTop = postInfo == null ? itemView.getTop() : postInfo.top;
    boolean animated;

    // A view whose item was removed always runs the remove animation. A kept view that moved, e.g.
    // top 100 to 200, is laid out at its target first and then animated from the old spot.
    if (!((RecyclerView.LayoutParams) itemView.getLayoutParams()).isItemRemoved() && (fromLeft != toLeft || fromTop != toTop)) {
      itemView.layout(toLeft, toTop, itemView.getWidth() + toLeft, itemView.getHeight() + toTop);
      animated = animator.animateMove(holder, fromLeft, fromTop, toLeft, toTop);
    } else {
      animated = animator.animateRemove(holder);
    }

    if (animated) {
      rv.postAnimationRunner();
    }

  }

  public synchronized void setPrimary(int keyId) throws GeneralSecurityException {
    // Scans keys by index and acts on the first key with the id; it throws if none matches or if
    // that key is not ENABLED, so only an enabled key can become primary.
    int i = 0;

    while (true) {
      if (i >= ((Keyset.Builder) delegate).getKeyCount()) {
        throw new GeneralSecurityException("key not found: " + keyId);
      }
      Keyset.Key key = ((Keyset.Builder) delegate).getKey(i);
      if (key.getKeyId() == keyId) {
        if (!key.getStatus().equals(KeyStatusType.ENABLED)) {
          throw new GeneralSecurityException("cannot set key as primary because it's not enabled: " + keyId);
        }

        Keyset.Builder builder = (Keyset.Builder) delegate;
        // The setter copies the instance before the mutation, so the builder does not change an
        // instance it may share.
        builder.setPrimaryKeyId(keyId);
        return;
      }

      ++i;
    }

  }

  public void writeGroup(int fieldNumber, Object value, MessageSchema schema) throws IOException {
    final CodedOutputStream ep = (CodedOutputStream) delegate;
    AbstractMessageLite aTile = (AbstractMessageLite) value;

    // A protobuf group: a start tag with wire type 3, the fields written by the schema with this
    // holder as the writer, then an end tag with wire type 4. For field 5 the tags are (5<<3)|3 =
    // 43 and 44.
    ep.writeTag(fieldNumber, 3);
    schema.writeTo(aTile, this);
    ep.writeTag(fieldNumber, 4);
  }

  public File writeTempCacheFile(String keyOrUrl, InputStream input, FileExtension extension) throws IOException {
    // The .temp name keeps a partial download apart from the finished name that getCachedFile
    // looks for.
    String f = filenameForUrl(keyOrUrl, extension, true);
    File file = new File(this.parentDir(), f);
    try {
      OutputStream aStream = new FileOutputStream(file);
      try {
        // Copies in 1024-byte chunks; an existing file of the same name is overwritten.
        byte[] buffer = new byte['\u0400'];

        int len;
        while ((len = input.read(buffer)) != -1) {
          aStream.write(buffer, 0, len);
        }

        aStream.flush();
      } finally {
        aStream.close();
      }
    } finally {
      input.close();
    }

    return file;
  }

  public void setMediaViewImageScaleType(ImageView.ScaleType scaleType) {
    // Does nothing when there is no delegate or no scale type. A RemoteException is logged, not
    // thrown: the Ads SDK's MediaView does this work.
    ((MediaView) this.delegate).setImageScaleType(scaleType);
  }

  @Override
  public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
    final ActivityDelegate aActivity = (ActivityDelegate) delegate;
    // Panels are found by their root menu, so closing a submenu is looked up through its root.
    MenuBuilder rootMenu = menu.getRootMenu();
    boolean isSubMenu = false;
    if (rootMenu != menu) {
      isSubMenu = true;
    }

    if (isSubMenu) {
      menu = rootMenu;
    }

    PanelState[] panelFeatureState = aActivity.panels;
    // A null panel array counts as empty; if no panel holds the menu by identity, nothing happens.
    int len = panelFeatureState != null ? panelFeatureState.length : 0;

    PanelState panel = null;
    for (int i = 0; i < len; ++i) {
      PanelState candidate = panelFeatureState[i];
      if (candidate != null && candidate.menu == menu) {
        panel = candidate;
        break;
      }
    }

    if (panel != null) {
      // For a submenu the panel is reported closed with the root menu and then closed in full; for
      // a root menu closePanel gets the caller's flag.
      if (isSubMenu) {
        aActivity.callOnPanelClosed(panel.featureId, panel, rootMenu);
        aActivity.closePanel(panel, true);
      } else {
        aActivity.closePanel(panel, allMenusAreClosing);
      }
    }

  }

  @Override
  public boolean perform(View view) {
    final ViewPager2 host = (ViewPager2) view;

    // The index comes from the view passed in, while the smooth-scroll move goes to the held
    // pager.
    int nextItem = host.getCurrentItem() + 1;
    ViewPager2 pager = (ViewPager2) delegate;
    // Moves one page forward only when user input is enabled. The action reports success
    // either way.
    if (pager.isUserInputEnabled()) {
      pager.setCurrentItem(nextItem, true);
    }

    return true;
  }

  @Override
  public void clear() {
    int currentType = this.type;


  }

  @Override
  public void close() {
    // Releases the client from the type-12 constructor, and a null client is ignored. Where the
    // client is AutoCloseable, close() is used, otherwise release(). Any exception leaves
    // unchecked through rethrow.
    try {
      ContentProviderClient client = (ContentProviderClient) this.delegate;
      if (client != null) {
        if (client instanceof AutoCloseable) {
          ((AutoCloseable) client).close();
          return;
        }
        if (client instanceof ExecutorService) {
          ((ExecutorService) client).shutdown();
          return;
        }
        client.release();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  public Object handleCorruption(CorruptionException exception, Continuation<? super Object> continuation) {
    // The exception goes to the wrapped function, and its return value comes back directly; the
    // continuation is not used.
    return ((Function1) delegate).invoke(exception);
  }

  @Override
  public void onFirstFrameRendered() {
    VideoRenderer renderer = (VideoRenderer) this.delegate;
    Surface surface = renderer.displaySurface;
    // Reported only while there is an output surface; the flag records that its first frame has
    // been shown.
    if (surface != null) {
      VideoRendererEventListener.EventDispatcher dispatcher = renderer.eventDispatcher;
      // Posted only when a handler is registered. The timestamp is taken now, not when the handler
      // runs the task.
      dispatcher.renderedFirstFrame(surface);
      renderer.renderedFirstFrame = true;
    }
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String[] selectionArgs) {
    ContentProviderClient client = (ContentProviderClient) this.delegate;
    // Returns null when there is no client or when the remote call fails, so callers must handle a
    // null cursor.
    Cursor cursor = null;
    if (client == null) {
      return null;
    }
    try {
      // The fixed selection has one placeholder, so selectionArgs supplies its single value.
      cursor = client.query(uri, projection, "query = ?", selectionArgs, null, null);
    } catch (RemoteException ignored) {
    }
    return cursor;
  }

  @Override
  public Object create() {
    // Each call makes a new instance from the wrapped factory and wraps it in a new
    // IntegrityClient; nothing is cached.
    Object service = ((InstanceFactory) this.delegate).create();
    return new IntegrityClient(service);
  }

  @Override
  public Object get() {
    // Each call gets a fresh value from the wrapped provider and wraps it in a new ServiceHandle.
    Object component = ((ValueProvider) delegate).get();
    return new ServiceHandle(component);
  }

  /**
   * Diagnostics are not reported; only the install result is.
   */
  @Override
  public void onDiagnosticReceived(int code, Object data) {
  }

  @Override
  public void onResultReceived(int code, Object data) {
    final ProfileInstallReceiver receiver = (ProfileInstallReceiver) delegate;
    String message;
    // The name serves only the error log; code 9 and unknown codes get an empty name.
    switch (code) {
      case 1:
        message = "RESULT_INSTALL_SUCCESS";
        break;
      case 2:
        message = "RESULT_ALREADY_INSTALLED";
        break;
      case 3:
        message = "RESULT_UNSUPPORTED_ART_VERSION";
        break;
      case 4:
        message = "RESULT_NOT_WRITABLE";
        break;
      case 5:
        message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
        break;
      case 6:
        message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
        break;
      case 7:
        message = "RESULT_IO_EXCEPTION";
        break;
      case 8:
        message = "RESULT_PARSE_EXCEPTION";
        break;
      case 9:
      default:
        message = "";
        break;
      case 10:
        message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
        break;
      case 11:
        message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
    }

    // Codes 6 to 8 are logged as errors, so for them data must be a Throwable or null.
    if (code == 6 || code == 7 || code == 8) {
      Log.e("ProfileInstaller", message, (Throwable) data);
    }

    // The raw code is set as the result, not the name; code 1 gives result code 1.
    receiver.setResultCode(code);
  }

  @Override
  public Task<Object> then(Object settings) {
    final Object p = settings;
    final SettingsTaskState pr = (SettingsTaskState) delegate;


    // Null settings finish with a null result and do nothing more.
    if (p == null) {
      return Tasks.forResult((Object) null);
    } else {
      // Otherwise the reports are prepared, sent on the workers' executor, and the unsent-reports
      // task is completed; both paths return an already completed task.
      ReportController controller = (ReportController) pr.controller;
      ReportController.prepareReports(controller);
      controller.reportUploader.sendReports(null, controller.workers.executor);
      controller.unsentReportsTask.trySetResult(null);
      return Tasks.forResult((Object) null);
    }
  }

  public void addEntry(GroupedEntry raw) {
    // getClass() null-checks the entry.
    raw.getClass();

    int durationMs = raw.durationMs;
    int speedRatio = raw.speedRatio;
    // Two-level index: durations in insertion order, then speed ratios in ascending order. Entries
    // (1000 ms, 2) and (1000 ms, 1) give {1000: {1: ..., 2: ...}}. The delegate must be the
    // LinkedHashMap from type 22.
    LinkedHashMap durationMap = (LinkedHashMap) this.delegate;
    Integer durationMsKey = Integer.valueOf(durationMs);
    TreeMap speedRatioMap = (TreeMap) durationMap.get(durationMsKey);
    if (speedRatioMap == null) {
      speedRatioMap = new TreeMap();
      durationMap.put(durationMsKey, speedRatioMap);
    }
    TreeMap entries = (TreeMap) speedRatioMap;
    // An entry with the same speed ratio is replaced by the put; the toString calls do not change
    // the maps.
    if (entries.containsKey(speedRatio)) {
      Objects.toString(entries.get(Integer.valueOf(speedRatio)));
      raw.toString();
    }

    entries.put(speedRatio, raw);
  }

  @Override
  public void onError(VideoSink.VideoSinkException videoSinkException) {
    final VideoRenderer renderer = (VideoRenderer) delegate;
    // Stores the sink failure, with the format that failed, as the renderer's pending playback
    // exception; the callback itself does not throw.
    renderer.pendingPlaybackException = renderer.createRendererException(videoSinkException,
        videoSinkException.format, false, 7001);
  }

  @Override
  public void refresh() {
    // Any failure from the wrapped source is swallowed, so refreshing never throws.
    try {
      ((StatusSource) this.delegate).refresh();
    } catch (Throwable throwable) {
    }
  }

  @Override
  public boolean isAvailable() {
    boolean result;
    try {
      result = ((StatusSource) this.delegate)
          .isAvailable();
    } catch (Throwable throwable) {
      // If the wrapped check throws, the source is taken as available.
      result = true;
    }

    return result;
  }

  @Override
  public Object getInstance(String algorithm) {
    try {
      // Tries the named providers in this fixed order, skipping any that are not installed, and
      // returns the first engine one of them creates.
      String[] providerNames = new String[]{"GmsCore_OpenSSL", "AndroidOpenSSL", "Conscrypt"};
      ArrayList providers = new ArrayList();

      for (String providerName : providerNames) {
        Provider provider = Security.getProvider(providerName);
        if (provider != null) {
          providers.add(provider);
        }
      }

      Exception ex;
      ex = null;

      for (Object value : providers) {
        Provider p = (Provider) value;
        try {
          return ((EngineWrapper) delegate).getInstance(algorithm, p);
        } catch (Exception failure) {
          // Only the first failure is kept as the cause; with no provider installed the cause is
          // null.
          if (ex == null) {
            ex = failure;
          }
        }
      }

      throw new GeneralSecurityException("No good Provider found.", ex);
    } catch (Throwable undeclared) {
      // The GeneralSecurityException leaves unchecked through rethrow.
      throw rethrow(undeclared);
    }
  }

  @Override
  public Object getResetValue() {
    int currentType = this.type;
    Object value = this.delegate;

    // Type 6 holds a ByteBuffer that is rewound to position 0 and returned as the same object, so
    // every reader starts at the beginning; other types return the delegate unchanged.
    switch (currentType) {
      case 6: {
        ByteBuffer buffer = (ByteBuffer) value;
        ((Buffer) buffer).position(0);
        return buffer;
      }
      default:
        return value;
    }
  }

  @Override
  public void onVideoSizeChanged(VideoSize size) {

  }

  @Override
  public void onFrameDropped() {
    final VideoRenderer renderer = (VideoRenderer) delegate;
    // A dropped frame is counted only while there is an output surface; 0 and 1 go to the
    // renderer's counters.
    if (renderer.displaySurface != null) {
      renderer.updateDroppedBufferCounters(0, 1);
    }
  }

  @Override
  public Object map(Object value) {
    Object apiErrorModel = value;
    // A null result from the wrapped mapper becomes Optional.empty().
    return Optional.ofNullable(((ValueMapper) delegate).map(apiErrorModel));
  }

  @Override
  public String getLabel() {
    String result;
    try {
      // As in isAvailable, failures are swallowed, and a throwing source gets a fixed fallback
      // label.
      result = ((StatusSource) this.delegate).getLabel();
    } catch (Throwable throwable) {
      result = "unknown";
    }

    return result;
  }

  public synchronized void add(KeyTemplate keyTemplate) throws GeneralSecurityException {
    // Creates and appends a new ENABLED key with a unique id in one locked step; which key is
    // primary does not change.
    Keyset.Key key = this.newKey(keyTemplate);
    Keyset.Builder builder = (Keyset.Builder) this.delegate;
    builder.addKey(key);
  }

  public synchronized Keyset.Key createKey(KeyData typeUrl, OutputPrefixType prefix) throws GeneralSecurityException {
    // The id is drawn before the prefix check, so a rejected call still runs one id search but
    // adds nothing.
    int i = this.newKeyId();
    if (prefix == OutputPrefixType.UNKNOWN_PREFIX) {
      throw new GeneralSecurityException("unknown output prefix type");
    } else {
      Keyset.Key.Builder builder = Keyset.Key.newBuilder();
      // Each setter copies the instance before the change, so the built instance is never changed
      // afterwards.
      builder.setKeyData(typeUrl);
      builder.setKeyId(i);
      builder.setStatus(KeyStatusType.ENABLED);
      builder.setOutputPrefixType(prefix);
      return builder.build();
    }
  }

  @Override
  public boolean onOpenSubMenu(MenuBuilder subMenu) {
    final ActivityDelegate aActivity = (ActivityDelegate) delegate;
    // Only opening a root menu is reported, and only with an action bar, a window callback and an
    // activity that is not destroyed; the method returns true in every case.
    if (subMenu == subMenu.getRootMenu()) {
      if (aActivity.hasActionBar) {
        Window.Callback cb = aActivity.window.getCallback();
        if (cb != null && !aActivity.destroyed) {
          cb.onMenuOpened(108, subMenu);
        }
      }

    }

    return true;
  }

  @Override
  public Cursor queryThumbnail(Uri uri) {
    // The last path segment of uri is used as the image id, so .../images/media/42 queries
    // image_id 42, and kind = 1 limits the query to one thumbnail kind.
    String[] selectionArgs = {uri.getLastPathSegment()};
    return ((ContentResolver) this.delegate).query(
        MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
        DATA_PROJECTION, "kind = 1 AND image_id = ?", selectionArgs, null);
  }

  @Override
  public void onFrameAvailableForRendering() {
    Renderer.WakeupListener listener = ((VideoRenderer) this.delegate).wakeupListener;
    // Nothing happens when no wakeup listener is set.
    if (listener != null) {
      listener.onWakeup();
    }
  }

  public DelegateHolder(KeysetManagerConfig config) {
    this.type = 1;
    Context context = (Context) config.context;
    String keysetName = (String) config.keysetName;
    String prefFileName = (String) config.prefFileName;
    // A null keysetName is rejected before the context is used.
    if (keysetName == null) {
      throw new IllegalArgumentException("keysetName cannot be null");
    }
    Context appContext = context.getApplicationContext();
    // A null prefFileName selects the default shared preferences; otherwise the named file is
    // opened in private mode.
    if (prefFileName == null) {
      PreferenceManager.getDefaultSharedPreferences(appContext).edit();
    } else {
      appContext.getSharedPreferences(prefFileName,
          Context.MODE_PRIVATE).edit();
    }

    // The config's manager must itself be a DelegateHolder.
    this.delegate = (DelegateHolder) config.manager;
  }

  public File getCachedFile(String url) {
    // Looks for a finished cache file as JSON, then ZIP, then GZIP, and returns the first that
    // exists or null; temp files never match because their names carry .temp.
    File jsonFile = new File(this.parentDir(), filenameForUrl(url, FileExtension.JSON,
        false));
    if (jsonFile.exists()) {
      return jsonFile;
    } else {
      File otherFile = new File(this.parentDir(), filenameForUrl(url, FileExtension.ZIP,
          false));
      if (otherFile.exists()) {
        return otherFile;
      } else {
        otherFile = new File(this.parentDir(), filenameForUrl(url, FileExtension.GZIP,
            false));
        return otherFile.exists() ? otherFile : null;
      }
    }
  }

  public DelegateHolder(int type) {
    this.type = type;
    // Type 17 gets an empty HashMap and type 22 an empty insertion-ordered LinkedHashMap, which
    // addEntry needs; any other type gets an empty HashSet.
    switch (type) {
      case 17:
        this.delegate = new HashMap<>();
        return;
      case 22:
        this.delegate = new LinkedHashMap<>();
        return;
      default:
        this.delegate = new HashSet<>();
        return;
    }
  }

  public DelegateHolder(Context context, ConnectivityMonitor.ConnectivityListener listener) {
    this.type = 8;
    // Without network-state access monitoring is disabled. API 24 and later use network
    // callbacks; older versions use broadcasts. Glide's monitor factory does this work.
    this.delegate = new DefaultConnectivityMonitorFactory().build(context, listener);
  }

  public DelegateHolder(CodedOutputStream output) {
    this.type = 7;
    // Fails at once with the message output when the stream is null.
    Objects.requireNonNull(output, "output");
    this.delegate = output;
    // This holder is the stream's writer, which writeGroup passes to the schema when writing
    // nested groups.
  }

}
