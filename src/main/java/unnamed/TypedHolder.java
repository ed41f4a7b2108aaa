/*
 * Multipurpose holder whose behaviour comes from the kind code and the object stored in value:
 * each constructor fixes kind and builds or takes the value, and each callback casts value to the
 * one type it needs. Only build and provide branch on kind, so every other callback relies on the
 * caller having built the holder with a matching value, and a mismatch ends in ClassCastException.
 * The callbacks cover WebView message listening, turning Kotlin declarations into callable
 * wrappers, bottom-sheet insets, service-binding results, latch countdowns for task outcomes,
 * subtitle and caption parsing, and asset loading.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.media3.exoplayer.drm.DrmSession$DrmSessionException;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import j$.util.Objects;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Pattern;

import kotlin.Unit;

import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface;
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;
import org.json.JSONException;
import org.json.JSONObject;

public class TypedHolder implements WebMessageListenerBoundaryInterface, LoaderFactory, FetcherFactory, ServiceBindingCallbacks, CompleterResolver, TypeSupplier, CanceledListener, FailureListener, SubtitleParser, SuccessListener, ValueProvider, InsetsListener, DeclarationVisitor, CaptionReader, DrmSessionSource {
   public static final SharedInstanceFactory FACTORY = new SharedInstanceFactory(1);
   public static final ComponentProvider FACTORY_TWO = new ComponentProvider(2);
   public static final LogWriter FACTORY_THREE = new LogWriter();
   /**
    * Fixed by the constructor; build tests for 4 and provide for 27, while other kinds only record
    * which constructor filled value.
    */
   public final int kind;
   /**
    * Payload for the chosen kind; its runtime type must match the cast made by whichever callback
    * is invoked.
    */
   public Object value;

   public int getVersion() {
      return 1;
   }

   @Override
   public Object visitFunction(FunctionDecl model, Object variables) {
      ((Unit)variables).getClass();
      // variables must be a non-null Unit, which the getClass call above checks, and value must be
      // the CallableContainer set by the container constructor.
      return new FunctionCallable((CallableContainer)this.value, model);
   }

   @Override
   public Object visitPackageFragment(PackageFragmentDecl model, Object variables) {
      return null;
   }

   @Override
   public Object visitTypeParameter(TypeParameterDecl model, Object variables) {
      return null;
   }

   public void onChanged(EventDispatcher dispatcher) {
   }

   @Override
   public Object visitConstructor(ConstructorDecl model, Object variables) {
      // Constructors are wrapped the same way as functions, as are getters and setters further
      // down.
      return this.visitFunction(model, variables);
   }

   @Override
   public WindowInsetsWrapper onApplyWindowInsets(View view, WindowInsetsWrapper insets) {
      // value must be the sheet dialog. The old edge-to-edge callback is taken out of the
      // behavior's list before a new one is built from the fresh insets, so repeated inset passes
      // leave a single callback registered.
      SheetDialog dialog = (SheetDialog)this.value;
      InsetsCallback previous = dialog.edgeToEdgeCallback;
      if (previous != null) {
         dialog.behavior.Y.remove(previous);
      }

      dialog.edgeToEdgeCallback = new InsetsCallback(dialog.bottomSheet, insets);
      dialog.edgeToEdgeCallback.setWindow(dialog.getWindow());
      BottomSheetBehavior behavior = dialog.behavior;
      InsetsCallback current = dialog.edgeToEdgeCallback;
      ArrayList callbacks = behavior.Y;
      // Adding only when the callback is absent keeps the list free of duplicates.
      if (!callbacks.contains(current)) {
         callbacks.add(current);
      }

      return insets;
   }

   @Override
   public void onReportServiceBinding(ConnectionResult connectionResult) {
      // A result code of zero counts as success; any other code goes to the failure listener, and
      // nothing happens when no listener is set.
      boolean success = connectionResult.e == 0;
      GmsClient client = (GmsClient)this.value;
      if (success) {
         // On success the client requests its service, passing null as the first argument along
         // with its own scopes.
         client.requestService(null, client.getScopes());
      } else {
         ConnectionFailedListener listener = client.failedListener;
         if (listener != null) {
            listener.onConnectionFailed(connectionResult);
         }
      }
   }

   @Override
   public Type getType() {
      return (Type)this.value;
   }

   @Override
   public void onCanceled() {
      ((CountDownLatch)this.value).countDown();
   }

   @Override
   public Loader build(LoaderRegistry registry) {
      // Kind 4 treats value as an AssetManager and hands this holder to the asset loader as well.
      // Every other kind expects a MultiRoleHelper, as built for kind 11.
      switch (this.kind) {
         case 4:
            return new AssetLoader(0, (AssetManager)this.value, this);
         default:
            return new WrappingLoader(1, (MultiRoleHelper)this.value);
      }
   }

   @Override
   public Object provide() {
      // Kind 27 unwraps two levels: value is a ValueBox whose own value is another ValueBox, and
      // that inner box goes into a new KeyedHolder of kind 28. Other kinds read the application
      // from an AppHolder to build a consent config.
      switch (this.kind) {
         case 27:
            ValueBox box = (ValueBox)this.value;
            return new KeyedHolder(28, (ValueBox)box.value);
         default:
            Application application = (Application)((AppHolder)this.value).application;
            return new ConsentConfig(application);
      }
   }

   public void release(EventDispatcher dispatcher) {
   }

   @Override
   public Object visitGetter(GetterDecl model, Object variables) {
      return this.visitFunction(model, variables);
   }

   @Override
   public Object visitModule(ModuleDecl model, Object variables) {
      return null;
   }

   @Override
   public String[] getSupportedFeatures() {
      // Feature names reported to the WebView boundary: message listening and array-buffer
      // payloads, the two payload paths that onPostMessage tells apart.
      return new String[]{"WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"};
   }

   @Override
   public Object attach(FutureSource repeatOnLifecycleState) {
      // Registering the cancel callback before returning ties the source's cancellation to the
      // completer the caller receives.
      Completer completer = new Completer(repeatOnLifecycleState);
      repeatOnLifecycleState.setCancelListener(new CancelCallback(completer, 0));
      return completer;
   }

   @Override
   public Object visitClass(ClassDecl model, Object variables) {
      return null;
   }

   @Override
   public CueSubtitle parseToSubtitle(byte[] data, int offset, int length) {
      return PricingAndViewUtils.parseAll(this, data, length);
   }

   @Override
   public void consume(long timeUs, SeiPayload payload) {
      // value must be the caption reader state; the SEI payload is written to its outputs at the
      // given time.
      CaptionUtil.consume(timeUs, payload, ((CaptionReaderState)this.value).outputs);
   }

   @Override
   public AssetFetcher buildFetcher(AssetManager assets, String path) {
      return new AssetStreamFetcher(assets, path, 0);
   }

   @Override
   public Object visitPackageView(PackageViewDecl model, Object variables) {
      return null;
   }

   @Override
   public void parse(byte[] data, int offset, int length, OutputOptions options, CueConsumer output) {
      // value must be the ByteReader from kind 18. It is reused across calls, so reset and
      // setPosition confine reading to the slice, e.g. offset 10 and length 100 give a limit of
      // 110 and a start position of 10.
      ByteReader reader = (ByteReader)this.value;
      reader.reset(data, length + offset);
      reader.setPosition(offset);
      ArrayList cues = new ArrayList();

      // Each top-level box begins with a four-byte size and a four-byte type, so fewer than 8
      // bytes left fails the state check.
      while (reader.bytesLeft() > 0) {
         CommonUtils.checkState("Incomplete Mp4Webvtt Top Level box header found.", reader.bytesLeft() >= 8);
         int boxSize = reader.readInt();
         // Only boxes of this type become cues; any other box is skipped by its size minus the 8
         // header bytes already read.
         if (reader.readInt() == 1987343459) {
            // remaining counts the bytes after the header, e.g. a 40-byte box holding one 32-byte
            // child starts at 32 and drops to 32 - 8 - 24 = 0 after that child.
            int remaining = boxSize - 8;
            CharSequence text = null;
            CueBuilder builder = null;

            while (remaining > 0) {
               CommonUtils.checkState("Incomplete vtt cue box header found.", remaining >= 8);
               int childSize = reader.readInt();
               int childType = reader.readInt();
               int payloadSize = childSize - 8;
               String sharedText = TextUtil.MARKER;
               // Each child payload is decoded as UTF-8 straight from the reader's backing array
               // and then skipped, so its bytes are consumed whether or not its type is
               // recognized.
               String payload = new String(reader.data, reader.position, payloadSize, StandardCharsets.UTF_8);
               reader.skipBytes(payloadSize);
               remaining = remaining - 8 - payloadSize;
               // One child type supplies the cue settings that yield the builder and another
               // supplies the trimmed cue text; if a type repeats, the later child wins.
               if (childType == 1937011815) {
                  CueInfoBuilder info = new CueInfoBuilder();
                  VttCueParser.parseSettings(payload, info);
                  builder = info.toCueBuilder();
               } else if (childType == 1885436268) {
                  text = VttCueParser.parseText(null, payload.trim(), Collections.emptyList());
               }
            }

            CharSequence cueText = text;
            // A box with no text child still yields a cue, with empty text.
            if (text == null) {
               cueText = "";
            }

            CaptionCue cue;
            // If settings were present, their builder receives the text and has its alignment
            // cleared; otherwise a default cue info carries the text alone.
            if (builder != null) {
               builder.text = cueText;
               builder.alignment = null;
               cue = builder.build();
            } else {
               Pattern pattern = VttCueParser.PATTERN;
               CueInfoBuilder info = new CueInfoBuilder();
               info.text = cueText;
               cue = info.toCueBuilder().build();
            }

            cues.add(cue);
         } else {
            reader.skipBytes(boxSize - 8);
         }
      }

      // All cues from the sample go out together as one batch, with both time arguments set to the
      // same constant.
      output.accept(new TimedCues(-9223372036854775807L, -9223372036854775807L, cues));
   }

   public void releaseIndex(int index, boolean release) {
      // value must be the IndexPool from kind 19; only a true flag releases the index, and false
      // just null-checks the pool.
      IndexPool pool = (IndexPool)this.value;
      if (release) {
         pool.release(index);
      } else {
         pool.getClass();
      }
   }

   @Override
   public void onFailure(Exception exception) {
      ((CountDownLatch)this.value).countDown();
   }

   @Override
   public void onPostMessage(WebView view, InvocationHandler message, Uri sourceOrigin, boolean isMainFrame, InvocationHandler replyProxy) {
      // The raw handlers become typed boundary proxies, and each message port gets its own wrapper
      // holding its port proxy, in the message's port order.
      WebMessageBoundaryInterface webMessage = (WebMessageBoundaryInterface)ScopeDebugName.proxyFor(WebMessageBoundaryInterface.class, message);
      InvocationHandler[] ports = webMessage.getPorts();
      WebMessagePortWrapper[] wrappedPorts = new WebMessagePortWrapper[ports.length];

      for (int index = 0; index < ports.length; index++) {
         Object shared = WebMessagePortWrapper.SHARED;
         InvocationHandler port = ports[index];
         WebMessagePortWrapper wrapper = new WebMessagePortWrapper(26, false);
         wrapper.port = (WebMessagePortBoundaryInterface)ScopeDebugName.proxyFor(WebMessagePortBoundaryInterface.class, port);
         wrappedPorts[index] = wrapper;
      }

      MessagePayload payload;
      // With array-buffer support the payload type picks the accessor: 0 reads a string, 1 an
      // array buffer, and any other type leaves payload null so the message is ignored. Without
      // support the plain data string is used.
      if (WebViewFeatures.ARRAY_BUFFER_FEATURE.isSupportedByWebView()) {
         WebMessagePayloadBoundaryInterface boundaryPayload = (WebMessagePayloadBoundaryInterface)ScopeDebugName.proxyFor(WebMessagePayloadBoundaryInterface.class, webMessage.getMessagePayload());
         switch (boundaryPayload.getType()) {
            case 0:
               payload = new MessagePayload(boundaryPayload.getAsString());
               break;
            case 1:
               byte[] buffer = boundaryPayload.getAsArrayBuffer();
               payload = new MessagePayload();
               Objects.requireNonNull(buffer);
               payload.data = null;
               payload.type = 1;
               break;
            default:
               payload = null;
         }
      } else {
         payload = new MessagePayload(webMessage.getData());
      }

      if (payload != null) {
         // The reply proxy's peer is fetched or created on the boundary object; value must be a
         // SessionServiceHolder whose service handles the session commands.
         IsomorphicObjectBoundaryInterface replyBoundary = (JsReplyProxyBoundaryInterface)ScopeDebugName.proxyFor(JsReplyProxyBoundaryInterface.class, replyProxy);
         ReplyProxy peer = (ReplyProxy)replyBoundary.getOrCreatePeer(new ReplyProxyFactory(1, replyBoundary));
         SessionService service = (SessionService)((SessionServiceHolder)this.value).service;
         int type = payload.type;
         // Any payload that is not a string aborts with IllegalStateException, with a message
         // built from the type name.
         if (type != 0) {
            String typeName;
            if (type != 0) {
               if (type != 1) {
                  typeName = "Unknown";
               } else {
                  typeName = "ArrayBuffer";
               }
            } else {
               typeName = "String";
            }

            throw new IllegalStateException(PricingAndViewUtils.concat(new StringBuilder("Wrong data accessor type detected. "), typeName, " expected, but got ", "String"));
         }

         String json = payload.data;

         try {
            // The JSON needs a method string and a data object with adSessionId; a missing key
            // throws JSONException, which is logged here rather than passed on.
            JSONObject object = new JSONObject(json);
            String method = object.getString("method");
            String sessionId = object.getJSONObject("data").getString("adSessionId");
            // startSession starts a session for the id. finishSession finishes and removes the
            // stored session only when one exists for that id, and any other method is ignored.
            if (method.equals("startSession")) {
               service.startSession(sessionId);
               return;
            }

            if (method.equals("finishSession")) {
               HashMap sessions = service.sessions;
               AdSession session = (AdSession)sessions.get(sessionId);
               if (session != null) {
                  session.finish();
                  sessions.remove(sessionId);
                  return;
               }
            }
         } catch (JSONException exception) {
            AdLog.error("Error parsing JS message in JavaScriptSessionService.", exception);
         }
      }
   }

   @Override
   public void onSuccess(Object result) {
      ((CountDownLatch)this.value).countDown();
   }

   /**
    * Synchronized on this holder so that removals from the kind 22 set do not overlap other
    * synchronized calls; a null listener throws before the set is touched.
    */
   public synchronized void removeListener(StateListener listener) {
      listener.getClass();
      ((LinkedHashSet)this.value).remove(listener);
   }

   @Override
   public Object visitSetter(SetterDecl model, Object variables) {
      return this.visitFunction(model, variables);
   }

   @Override
   public Object visitTypeAlias(TypeAliasDecl model, Object variables) {
      return null;
   }

   @Override
   public void reset() {
   }

   @Override
   public Object visitValueParameter(ValueParameterDecl model, Object variables) {
      return null;
   }

   public List parseCaptions(EsInfo esInfo) {
      // value is the fallback list returned when no matching descriptor appears; each matching
      // descriptor replaces it with a new list, so the last match wins.
      List formats = (List)this.value;
      ByteReader reader = new ByteReader(esInfo.descriptorBytes);

      // Descriptors are tag and length pairs. nextPosition is fixed before the body is parsed, so
      // the reader always lands on the next descriptor even when a body is only partly read.
      while (reader.bytesLeft() > 0) {
         int descriptorTag = reader.readUnsignedByte();
         int descriptorLength = reader.readUnsignedByte();
         int nextPosition = reader.position + descriptorLength;
         if (descriptorTag == 134) {
            ArrayList captionFormats = new ArrayList();
            formats = captionFormats;
            // Only the low five bits give the service count, e.g. a byte of 227 gives 227 & 31 = 3
            // services.
            int serviceCount = reader.readUnsignedByte() & 31;

            for (int service = 0; service < serviceCount; service++) {
               // Each service entry is a three-byte language, a flags byte, a second flag byte and
               // one skipped byte.
               String language = reader.readString(3, StandardCharsets.UTF_8);
               int flags = reader.readUnsignedByte();
               int isDigital;
               // Bit 128 marks a digital service whose channel is the low six bits, e.g. flags 133
               // give channel 133 & 63 = 5 with the cea-708 type; otherwise the type is cea-608
               // and the channel is 1.
               if ((flags & 128) != 0) {
                  isDigital = 1;
               } else {
                  isDigital = 0;
               }

               int channel;
               String mimeType;
               if (isDigital != 0) {
                  channel = flags & 63;
                  mimeType = "application/cea-708";
               } else {
                  mimeType = "application/cea-608";
                  channel = 1;
               }

               byte flagByte = (byte)reader.readUnsignedByte();
               reader.skipBytes(1);
               List initializationData;
               if (isDigital != 0) {
                  int easyReader;
                  // For digital services, bit 64 of the second flag byte chooses a one-byte
                  // initialization marker of 1 or 0; analog services get no initialization data.
                  if ((flagByte & 64) != 0) {
                     easyReader = 1;
                  } else {
                     easyReader = 0;
                  }

                  byte[] empty = ByteConstants.EMPTY;
                  byte[] marker;
                  if (easyReader != 0) {
                     marker = new byte[]{1};
                  } else {
                     marker = new byte[]{0};
                  }

                  initializationData = Collections.singletonList(marker);
               } else {
                  initializationData = null;
               }

               FormatBuilder builder = new FormatBuilder();
               builder.sampleMimeType = MimeTypeUtil.normalize(mimeType);
               builder.language = language;
               builder.accessibilityChannel = channel;
               builder.initializationData = initializationData;
               captionFormats.add(new androidx.media3.common.b(builder));
            }
         }

         reader.setPosition(nextPosition);
      }

      return formats;
   }

   @Override
   public Object visitReceiver(ReceiverDecl model, Object variables) {
      return null;
   }

   public PlaybackInfo getPlaybackInfo() {
      return null;
   }

   public DrmSession$DrmSessionException getDrmException() {
      return (DrmSession$DrmSessionException)this.value;
   }

   public UUID getUuid() {
      return Uuids.NIL;
   }

   @Override
   public Object visitProperty(PropertyDecl model, Object variables) {
      // value must be the CallableContainer; model, variables and the context receiver collection
      // are each null-checked in turn.
      Unit unit = (Unit)variables;
      CallableContainer container = (CallableContainer)this.value;
      model.getClass();
      unit.getClass();
      Collection contextReceivers = model.contextReceivers();
      contextReceivers.getClass();
      int receiverCount;
      // Any context receiver selects the generic wrapper (count -1); otherwise the count is how
      // many of the dispatch and extension receivers are set, from 0 to 2.
      if (!contextReceivers.isEmpty()) {
         receiverCount = -1;
      } else {
         receiverCount = (model.dispatchReceiver != null ? 1 : 0) + (model.extensionReceiver != null ? 1 : 0);
      }

      // Mutable properties get the mutable wrapper for their count and read-only ones the plain
      // wrapper, e.g. a var with only an extension receiver gets the one-receiver mutable wrapper.
      if (model.isVar) {
         if (receiverCount == -1) {
            return new MutableGenericProperty(container, model);
         }

         if (receiverCount == 0) {
            return new MutablePropertyNoReceiver(container, model);
         }

         if (receiverCount == 1) {
            return new MutablePropertyOneReceiver(container, model);
         }

         if (receiverCount == 2) {
            return new MutablePropertyTwoReceivers(container, model);
         }
      } else {
         if (receiverCount == -1) {
            return new GenericProperty(container, model);
         }

         if (receiverCount == 0) {
            return new PropertyNoReceiver(container, model);
         }

         if (receiverCount == 1) {
            return new PropertyOneReceiver(container, model);
         }

         if (receiverCount == 2) {
            return new PropertyTwoReceivers(container, model);
         }
      }

      // Reached only for a count outside -1 to 2; null is returned if the reporter returns
      // normally.
      ErrorReporter.unsupported(model, "Unsupported property: ");
      return null;
   }

   public static void logError(String message, LogRecord record) {
      StringBuilder builder = new StringBuilder();
      // The nanosecond timestamp is divided down to milliseconds for Date, e.g. 1500000000 ns
      // becomes 1500 ms.
      Date date = new Date(record.timestampNanos / 1000000L);
      builder.append(new SimpleDateFormat("").format(date));
      builder.append(": logging error [");
      LogSite site = record.logSite;
      // Without a log site the failure helper is called instead of printing; with one, the line
      // goes to standard error and is flushed at once.
      if (site != null) {
         CommonUtils.appendLogSite(1, site, builder);
         builder = builder.append("]: ").append(message);
         System.err.println(builder);
         System.err.flush();
      } else {
         Errors.fail("cannot request log site information prior to postProcess()");
      }
   }

   public static void loadAd(Context context, AdRequest request, LoadCallback callback) {
      // Flags are initialized before any flag is read. Background loading needs both the feature
      // flag and the registry flag to be true, in which case a load task goes to the background
      // executor; otherwise the loader runs on the calling thread.
      Flags.initialize(context);
      if ((Boolean)AdFeatureFlags.loadInBackground.get()) {
         Flag flag = Flags.backgroundLoadFlag;
         if ((Boolean)FlagRegistry.instance.reader.get(flag)) {
            BackgroundExecutors.background.execute(new LoadTask(context, request, callback, 5, false));
            return;
         }
      }

      new AdLoader(0, context, request.data).load(callback);
   }

   public TypedHolder(ConfigSource source) {
      this.kind = 9;
      this.value = (ConfigValue)source.config;
   }

   public TypedHolder(GmsClient client) {
      this.kind = 5;
      // Kind 5 pairs with the service-binding callback, which casts value back to GmsClient.
      Objects.requireNonNull(client);
      this.value = client;
   }

   public TypedHolder(Context context) {
      this.kind = 25;
      // Context, default and component providers are joined in a composite; the default provider,
      // the composite and the final kind 28 delegate are each wrapped with CachedProvider.of.
      ContextProvider contextProvider = new ContextProvider(context, 2);
      CachedProvider defaultProvider = CachedProvider.of(Providers.DEFAULT);
      ComponentProvider componentProvider = new ComponentProvider(contextProvider);
      CachedProvider compositeProvider = CachedProvider.of(new CompositeProvider(contextProvider, defaultProvider, componentProvider));
      this.value = CachedProvider.of(new DelegateHolder(28, compositeProvider));
   }

   /**
    * Generic form: the caller must pair kind with a value of the type the intended callback casts
    * to.
    */
   public TypedHolder(int a, Object b) {
      this.kind = a;
      this.value = b;
   }

   public TypedHolder(CallableContainer container) {
      this.kind = 10;
      container.getClass();
      this.value = container;
   }

   public TypedHolder(Source source, Sink sink, Scheduler scheduler) {
      this.kind = 2;
      source.getClass();
      sink.getClass();
      scheduler.getClass();
      // All three parts are null-checked before the pipeline is built, so a null argument throws
      // before value is set.
      Pipeline pipeline = new Pipeline(source, sink, scheduler);
      this.value = pipeline;
   }

   public TypedHolder(TextView textView) {
      this.kind = 13;
      this.value = new TextViewHelper(textView);
   }

   public TypedHolder(int kind) {
      this.kind = kind;
      // The listed kinds get a fresh value of their own type, kind 15 starts with null, and any
      // other kind gets an empty HashMap; kind 26's latch of count 1 is what the success, failure
      // and cancel callbacks count down.
      switch (kind) {
         case 7:
            this.value = new SizedPool(4);
            break;
         case 11:
            this.value = new MultiRoleHelper(20);
            break;
         case 15:
            this.value = null;
            break;
         case 18:
            this.value = new ByteReader();
            break;
         case 19:
            this.value = new IndexPool(0);
            break;
         case 22:
            this.value = new LinkedHashSet();
            break;
         case 26:
            this.value = new CountDownLatch(1);
            break;
         default:
            this.value = new HashMap();
            break;
      }
   }
}
