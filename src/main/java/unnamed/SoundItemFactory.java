/*
 * Holds two groups of code. The first is static builders that turn a music or sound choice and the
 * current player state into UI models with a title, an icon and a state badge. These builders
 * resolve text through the Context and highlight an item only when it is current, unlocked and not
 * stopped. A crown, play or pause badge comes from the state-icon helpers. The instance methods
 * serve library callback interfaces: screen and window bounds, Lottie point parsing, a Firebase
 * background dispatcher and protobuf message info lookup. Other instance methods report errors or
 * unsupported calls by throwing. The shared instances are static constants with only a final
 * index.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.WindowManager;
import android.webkit.WebView;

import com.evdanor.bedtimefan.R;
import com.evdanor.bedtimefan.shared.model.UIMusic;
import com.evdanor.bedtimefan.shared.model.UISoundEffect;
import com.airbnb.lottie.parser.PointFParser;
import com.airbnb.lottie.parser.moshi.JsonReader;
import com.google.firebase.annotations.concurrent.Background;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.Qualified;

import androidx.media3.common.util.Clock;
import androidx.media3.common.util.HandlerWrapper;

import kotlin.coroutines.CoroutineContext;
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JavaToKotlinClassMap;
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.name.FqNameUnsafe;
import kotlin.reflect.jvm.internal.impl.resolve.DescriptorUtils;
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt;
import kotlinx.coroutines.ExecutorsKt;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.Executor;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

public final class SoundItemFactory implements WindowBoundsCalculator, JsonValueParser, ComponentFactory, NameArrayProvider, ProtoMessageInfoFactory, WebViewProviderSource, BooleanFlag, CoroutineContext.Key, kotlin.reflect.jvm.internal.impl.serialization.deserialization.ErrorReporter {
    /**
     * Shared instances that differ only in the index passed to the constructor; ProtoConfigMessage
     * puts VARIANT_27 into its message info object array.
     */
    public static final SoundItemFactory VARIANT_1 = new SoundItemFactory(1);
    public static final SoundItemFactory VARIANT_2 = new SoundItemFactory(2);
    public static final SoundItemFactory VARIANT_3 = new SoundItemFactory(3);
    public static final SoundItemFactory VARIANT_4 = new SoundItemFactory(4);
    public static final SoundItemFactory VARIANT_5 = new SoundItemFactory(5);
    public static final SoundItemFactory VARIANT_6 = new SoundItemFactory(6);
    public static final SoundItemFactory VARIANT_7 = new SoundItemFactory(7);
    public static final SoundItemFactory VARIANT_8 = new SoundItemFactory(8);
    /**
     * Zero-length array shared by every resolveMapping call.
     */
    public static final String[] VARIANT_9 = new String[0];
    public static final SoundItemFactory VARIANT_10 = new SoundItemFactory(10);
    public static final SoundItemFactory VARIANT_12 = new SoundItemFactory(12);
    public static final SoundItemFactory VARIANT_13 = new SoundItemFactory(13);
    public static final SoundItemFactory VARIANT_14 = new SoundItemFactory(14);
    public static final SoundItemFactory VARIANT_15 = new SoundItemFactory(15);
    public static final SoundItemFactory VARIANT_16 = new SoundItemFactory(16);
    public static final SoundItemFactory VARIANT_17 = new SoundItemFactory(17);
    public static final SoundItemFactory VARIANT_19 = new SoundItemFactory(19);
    public static final SoundItemFactory VARIANT_21 = new SoundItemFactory(21);
    public static final SoundItemFactory VARIANT_22 = new SoundItemFactory(22);
    public static final SoundItemFactory VARIANT_23 = new SoundItemFactory(23);
    public static final SoundItemFactory VARIANT_24 = new SoundItemFactory(24);
    public static final SoundItemFactory VARIANT_25 = new SoundItemFactory(25);
    public static final SoundItemFactory VARIANT_26 = new SoundItemFactory(26);
    public static final SoundItemFactory VARIANT_27 = new SoundItemFactory(27);
    public static final SoundItemFactory VARIANT_28 = new SoundItemFactory(28);
    public static final SoundItemFactory VARIANT_29 = new SoundItemFactory(29);
    /**
     * Fixed at construction; the static instances use 1 to 29, with 9, 11, 18 and 20 not taken.
     */
    public final int index;

    public SoundItemFactory(int index) {
        this.index = index;
    }

    /**
     * Wraps each type string in a constructor signature and keeps the input order: "I" becomes
     * "<init>(I)V". An empty argument list gives an empty array.
     */
    public static String[] toConstructorNames(String... classNames) {
        ArrayList result = new ArrayList(classNames.length);
        for (String className : classNames) {
            result.add("<init>(" + className + ")V");
        }
        return (String[]) result.toArray(new String[0]);
    }

    /**
     * Gets the class's fully qualified name and maps a read-only collection name to its mutable
     * counterpart. The mutable class is then resolved from the descriptor's own built-ins. A class
     * with no such mapping, for example any non-collection class, throws IllegalArgumentException.
     */
    public static ClassDescriptor toMutableClass(ClassDescriptor descriptor) {
        FqNameUnsafe fqName = DescriptorUtils.getFqName(descriptor);
        // reading the field makes sure the mapping class is initialised
        JavaToKotlinClassMap tag = JavaToKotlinClassMap.INSTANCE;
        kotlin.reflect.jvm.internal.impl.name.FqName mutableName = tag.readOnlyToMutable(fqName);
        if (mutableName != null) {
            return DescriptorUtilsKt.getBuiltIns(descriptor).getBuiltInClassByFqName(mutableName);
        }
        throw new IllegalArgumentException("Given class " + descriptor + " is not a read-only collection");
    }

    /**
     * Picks the item from type's ordinal, 0 to 3, and builds the model with the matching constant.
     * The icon comes from iconOverride if it is given. Otherwise a player state chooses between
     * the plain and selected drawables, and with no state the plain drawable is used. The state
     * badge is computed only when playerState is non-null, so a call without state gives the plain
     * icon and a null badge.
     */
    public static UIMusic buildSleepMusic(MusicType type, boolean isPremiumLocked, boolean showNewBadge, Context context, PlayerState playerState, Integer iconOverride) {
        String title;
        Integer selectedIcon;
        Integer stateIcon;
        int iconRes;
        switch (type.ordinal()) {
            case 0:
                MusicType ultraRelax = MusicType.ULTRA_RELAX;
                title = context.getString(R.string.SLEEP_MUSIC_ULTRA_RELAX);
                // An override skips the selected-icon check entirely, but the badge below is still
                // taken from playerState.
                if (iconOverride != null) {
                    iconRes = iconOverride.intValue();
                } else {
                    iconRes = R.drawable.ultra_relax;
                    if (playerState != null) {
                        selectedIcon = Integer.valueOf(pickMusicIcon(playerState, isPremiumLocked, ultraRelax, R.drawable.ultra_relax, R.drawable.selected_ultra_relax));
                    } else {
                        selectedIcon = null;
                    }
                    // selectedIcon is null only when there is no player state, so in that case the
                    // plain drawable chosen above stays.
                    if (selectedIcon != null) {
                        iconRes = selectedIcon.intValue();
                    }
                }
                if (playerState != null) {
                    stateIcon = musicStateIcon(isPremiumLocked, ultraRelax, playerState);
                } else {
                    stateIcon = null;
                }
                return new UIMusic(ultraRelax, title, isPremiumLocked, iconRes, stateIcon, showNewBadge);
            // Same steps as the first case, with the healing-calm text and drawables.
            case 1:
                MusicType healingCalm = MusicType.HEALING_CALM;
                title = context.getString(R.string.SLEEP_MUSIC_HEALING_CALM);
                if (iconOverride != null) {
                    iconRes = iconOverride.intValue();
                } else {
                    iconRes = R.drawable.healing_calm;
                    if (playerState != null) {
                        selectedIcon = Integer.valueOf(pickMusicIcon(playerState, isPremiumLocked, healingCalm, R.drawable.healing_calm, R.drawable.selected_healing_calm));
                    } else {
                        selectedIcon = null;
                    }
                    if (selectedIcon != null) {
                        iconRes = selectedIcon.intValue();
                    }
                }
                if (playerState != null) {
                    stateIcon = musicStateIcon(isPremiumLocked, healingCalm, playerState);
                } else {
                    stateIcon = null;
                }
                return new UIMusic(healingCalm, title, isPremiumLocked, iconRes, stateIcon, showNewBadge);
            // Same steps again, with the deep-sleep text and drawables.
            case 2:
                MusicType deepSleep = MusicType.DEEP_SLEEP;
                title = context.getString(R.string.SLEEP_MUSIC_DEEP_SLEEP);
                if (iconOverride != null) {
                    iconRes = iconOverride.intValue();
                } else {
                    iconRes = R.drawable.deep_sleep;
                    if (playerState != null) {
                        selectedIcon = Integer.valueOf(pickMusicIcon(playerState, isPremiumLocked, deepSleep, R.drawable.deep_sleep, R.drawable.selected_deep_sleep));
                    } else {
                        selectedIcon = null;
                    }
                    if (selectedIcon != null) {
                        iconRes = selectedIcon.intValue();
                    }
                }
                if (playerState != null) {
                    stateIcon = musicStateIcon(isPremiumLocked, deepSleep, playerState);
                } else {
                    stateIcon = null;
                }
                return new UIMusic(deepSleep, title, isPremiumLocked, iconRes, stateIcon, showNewBadge);
            // Same steps again, with the soothe text and drawables.
            case 3:
                MusicType soothe = MusicType.SOOTHE;
                title = context.getString(R.string.SLEEP_MUSIC_SOOTHE);
                if (iconOverride != null) {
                    iconRes = iconOverride.intValue();
                } else {
                    iconRes = R.drawable.soothe;
                    if (playerState != null) {
                        selectedIcon = Integer.valueOf(pickMusicIcon(playerState, isPremiumLocked, soothe, R.drawable.soothe, R.drawable.selected_soothe));
                    } else {
                        selectedIcon = null;
                    }
                    if (selectedIcon != null) {
                        iconRes = selectedIcon.intValue();
                    }
                }
                if (playerState != null) {
                    stateIcon = musicStateIcon(isPremiumLocked, soothe, playerState);
                } else {
                    stateIcon = null;
                }
                return new UIMusic(soothe, title, isPremiumLocked, iconRes, stateIcon, showNewBadge);
            // Ordinals outside 0 to 3 go to the no-branch-matched handler; null is returned only
            // if that handler comes back.
            default:
                ErrorReporter.throwNoWhenBranchMatched();
                return null;
        }
    }

    /**
     * Resolves the speed title first, then picks the sound from its ordinal, 0 to 5. The label is
     * formatted from the sound's name resource together with the title resource. The selected
     * drawable needs a match on both sound and speed. For example, with BOX_FAN playing at HI,
     * building BOX_FAN at MED gives the plain box_fan icon and a null badge, because the speeds
     * differ.
     */
    public static UISoundEffect buildSoundEffect(CricketsSound sound, FanSpeed intensity, boolean isPremiumLocked, Context context, PlayerState playerState) {
        String label;
        int titleRes;
        int iconRes;
        // Speed ordinals 0, 1 and 2 map to the LO, MED and HI titles; an unknown speed fails here,
        // before any string lookup through the Context.
        switch (intensity.ordinal()) {
            case 0:
                titleRes = R.string.LO_MODE_TITLE;
                break;
            case 1:
                titleRes = R.string.MED_MODE_TITLE;
                break;
            case 2:
                titleRes = R.string.HI_MODE_TITLE;
                break;
            default:
                ErrorReporter.throwNoWhenBranchMatched();
                return null;
        }
        switch (sound.ordinal()) {
            case 0:
                CricketsSound deskFan = CricketsSound.DESK_FAN;
                label = ResourceStrings.format(context, R.string.SMALL_DESK_FAN, titleRes);
                // Without a player state nothing can be current, so the plain drawable is used
                // directly.
                if (playerState != null) {
                    iconRes = pickEffectIcon(playerState, isPremiumLocked, deskFan, intensity, R.drawable.desk_fan, R.drawable.selected_desk_fan);
                } else {
                    iconRes = R.drawable.desk_fan;
                }
                // The badge is computed only when a player state exists and is null otherwise.
                return new UISoundEffect(deskFan, intensity, label, isPremiumLocked, iconRes, playerState != null ? effectStateIcon(isPremiumLocked, deskFan, intensity, playerState) : null);
            case 1:
                CricketsSound boxFan = CricketsSound.BOX_FAN;
                label = ResourceStrings.format(context, R.string.BOX_FAN, titleRes);
                if (playerState != null) {
                    iconRes = pickEffectIcon(playerState, isPremiumLocked, boxFan, intensity, R.drawable.box_fan, R.drawable.selected_box_fan);
                } else {
                    iconRes = R.drawable.box_fan;
                }
                return new UISoundEffect(boxFan, intensity, label, isPremiumLocked, iconRes, playerState != null ? effectStateIcon(isPremiumLocked, boxFan, intensity, playerState) : null);
            case 2:
                CricketsSound floorFan = CricketsSound.FLOOR_FAN;
                label = ResourceStrings.format(context, R.string.LARGE_FLOOR_FAN, titleRes);
                if (playerState != null) {
                    iconRes = pickEffectIcon(playerState, isPremiumLocked, floorFan, intensity, R.drawable.large_floor_fan, R.drawable.selected_large_floor_fan);
                } else {
                    iconRes = R.drawable.large_floor_fan;
                }
                return new UISoundEffect(floorFan, intensity, label, isPremiumLocked, iconRes, playerState != null ? effectStateIcon(isPremiumLocked, floorFan, intensity, playerState) : null);
            case 3:
                CricketsSound fire = CricketsSound.FIRE;
                label = ResourceStrings.format(context, R.string.SG_FIRE, titleRes);
                if (playerState != null) {
                    iconRes = pickEffectIcon(playerState, isPremiumLocked, fire, intensity, R.drawable.fire, R.drawable.selected_fire);
                } else {
                    iconRes = R.drawable.fire;
                }
                return new UISoundEffect(fire, intensity, label, isPremiumLocked, iconRes, playerState != null ? effectStateIcon(isPremiumLocked, fire, intensity, playerState) : null);
            case 4:
                CricketsSound rain = CricketsSound.RAIN;
                label = ResourceStrings.format(context, R.string.SG_RAIN, titleRes);
                if (playerState != null) {
                    iconRes = pickEffectIcon(playerState, isPremiumLocked, rain, intensity, R.drawable.rain, R.drawable.selected_rain);
                } else {
                    iconRes = R.drawable.rain;
                }
                return new UISoundEffect(rain, intensity, label, isPremiumLocked, iconRes, playerState != null ? effectStateIcon(isPremiumLocked, rain, intensity, playerState) : null);
            case 5:
                CricketsSound crickets = CricketsSound.CRICKETS;
                label = ResourceStrings.format(context, R.string.SG_CRICKETS, titleRes);
                if (playerState != null) {
                    iconRes = pickEffectIcon(playerState, isPremiumLocked, crickets, intensity, R.drawable.crickets, R.drawable.selected_crickets);
                } else {
                    iconRes = R.drawable.crickets;
                }
                return new UISoundEffect(crickets, intensity, label, isPremiumLocked, iconRes, playerState != null ? effectStateIcon(isPremiumLocked, crickets, intensity, playerState) : null);
            default:
                ErrorReporter.throwNoWhenBranchMatched();
                return null;
        }
    }

    /**
     * Returns the selected icon only when all four hold: not locked, same sound, same speed and a
     * state other than STOP. A matching sound that is PAUSED still counts as selected. playerState
     * must be non-null; the builders check this before calling.
     */
    public static int pickEffectIcon(PlayerState playerState, boolean isPremiumLocked, CricketsSound sound, FanSpeed fanSpeed, int defaultIcon, int selectedIcon) {
        if (isPremiumLocked || playerState.soundEffect != sound || playerState.soundEffectSpeed != fanSpeed || playerState.soundEffectState == PlayState.STOP) {
            return defaultIcon;
        }
        return selectedIcon;
    }

    /**
     * Same rule as pickEffectIcon without the speed check: unlocked, same music and not STOP give
     * the selected icon. playerState must be non-null.
     */
    public static int pickMusicIcon(PlayerState playerState, boolean isPremiumLocked, MusicType musicType, int defaultIcon, int selectedIcon) {
        if (isPremiumLocked || playerState.music != musicType || playerState.musicState == PlayState.STOP) {
            return defaultIcon;
        }
        return selectedIcon;
    }

    /**
     * Looks up the Executor registered under the Background qualifier and wraps it as a coroutine
     * dispatcher.
     */
    @Override
    public Object create(ComponentContainer container) {
        Object executor = container.get(new Qualified(Background.class, Executor.class));
        return ExecutorsKt.from((Executor) executor);
    }

    /**
     * Full physical display size anchored at the origin, including areas taken by system bars; a
     * 1080 by 2400 display gives Rect(0, 0, 1080, 2400).
     */
    @Override
    public Rect getRealScreenBounds(Context context) {
        Object systemService = context.getSystemService("window");
        Display defaultDisplay = ((WindowManager) systemService).getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getRealSize(point);
        return new Rect(0, 0, point.x, point.y);
    }

    /**
     * Always returns the shared empty array, so callers get no entries.
     */
    @Override
    public String[] resolveMapping() {
        return VARIANT_9;
    }

    /**
     * True for GeneratedLiteMessage and every subclass of it.
     */
    @Override
    public boolean isSupported(Class messageType) {
        return GeneratedLiteMessage.class.isAssignableFrom(messageType);
    }

    /**
     * Unsupported types are rejected before any lookup. For supported ones the class's default
     * instance is fetched and asked for its message info through dynamicMethod(3). Any exception
     * along the way is wrapped with the class name in a RuntimeException.
     */
    @Override
    public ProtoMessageInfo messageInfoFor(Class messageType) {
        if (GeneratedLiteMessage.class.isAssignableFrom(messageType)) {
            try {
                return (ProtoMessageInfo) GeneratedLiteMessage.defaultInstanceFor(messageType.asSubclass(GeneratedLiteMessage.class)).dynamicMethod(3);
            } catch (Exception e) {
                throw new RuntimeException("Unable to get message info for ".concat(messageType.getName()), e);
            }
        }
        throw new IllegalArgumentException("Unsupported message type: ".concat(messageType.getName()));
    }

    /**
     * Always throws; this instance has no WebView provider behind it.
     */
    @Override
    public StaticsBoundaryInterface getStatics() {
        throw new UnsupportedOperationException("This should never happen, if this method was called it means we're trying to reach into WebView APK code on an incompatible device. This most likely means the current method is being called too early, or is being called on start-up rather than lazily");
    }

    /**
     * Turns the report into an IllegalStateException that names the class and lists the unresolved
     * classes.
     */
    @Override
    public void reportIncompleteHierarchy(ClassDescriptor descriptor, List unresolved) {
        throw new IllegalStateException("Incomplete hierarchy for class " + descriptor.getName() + ", unresolved classes " + unresolved);
    }

    /**
     * Always enabled.
     */
    @Override
    public Boolean isEnabled() {
        return Boolean.TRUE;
    }

    /**
     * Returns the same object after the cast; null passes through, and any other type throws
     * ClassCastException.
     */
    @Override
    public Object apply(Object value) {
        return (ResultValue) value;
    }

    /**
     * Turns the report into an IllegalStateException.
     */
    @Override
    public void reportCannotInferVisibility(CallableMemberDescriptor descriptor) {
        throw new IllegalStateException("Cannot infer visibility for " + descriptor);
    }

    /**
     * Milliseconds since boot, counting time spent in deep sleep.
     */
    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * Handlers come from the default media clock.
     */
    public HandlerWrapper createHandler(Looper looper, Handler.Callback callback) {
        return Clock.DEFAULT.createHandler(looper, callback);
    }

    /**
     * The lock takes priority, so a locked item shows the crown even when it is not current. A
     * non-current item gets no badge. A current item that is PLAY shows the pause icon, PAUSE
     * shows the play icon, and any other state gives null.
     */
    public static Integer musicStateIcon(boolean isPremiumLocked, MusicType musicType, PlayerState playerState) {
        if (isPremiumLocked) {
            return Integer.valueOf(R.drawable.crown);
        }
        if (playerState.music != musicType) {
            return null;
        }
        switch (playerState.musicState) {
            case PLAY:
                return Integer.valueOf(R.drawable.ic_pause);
            case PAUSE:
                return Integer.valueOf(R.drawable.ic_play);
            default:
                return null;
        }
    }

    /**
     * Same order of checks as musicStateIcon, but an item is current only when both sound and
     * speed match, so the same sound at another speed gets no badge.
     */
    public static Integer effectStateIcon(boolean isPremiumLocked, CricketsSound sound, FanSpeed fanSpeed, PlayerState playerState) {
        if (isPremiumLocked) {
            return Integer.valueOf(R.drawable.crown);
        }
        if (playerState.soundEffect != sound || playerState.soundEffectSpeed != fanSpeed) {
            return null;
        }
        switch (playerState.soundEffectState) {
            case PLAY:
                return Integer.valueOf(R.drawable.ic_pause);
            case PAUSE:
                return Integer.valueOf(R.drawable.ic_play);
            default:
                return null;
        }
    }

    /**
     * Joins prefix and name with a dot, so ("java/lang/String", "length()I") gives
     * "java/lang/String.length()I". Insertion order is kept and duplicate names collapse into one
     * entry.
     */
    public static LinkedHashSet prefixedNames(String prefix, String... names) {
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        for (String name : names) {
            linkedHashSet.add(prefix + "." + name);
        }
        return linkedHashSet;
    }

    /**
     * Puts "java/lang/" before the class name; the varargs array is copied before it is passed on.
     */
    public static LinkedHashSet javaLangNames(String className, String... names) {
        return prefixedNames("java/lang/".concat(className), (String[]) Arrays.copyOf(names, names.length));
    }

    /**
     * Same as javaLangNames, with the "java/util/" prefix.
     */
    public static LinkedHashSet javaUtilNames(String className, String... names) {
        return prefixedNames("java/util/".concat(className), (String[]) Arrays.copyOf(names, names.length));
    }

    @Override
    public Object parsePoint(JsonReader parser, float scale) throws IOException {
        // The token ordinal is shifted up by one. Values 1 and 3 go to PointFParser, value 7 reads
        // a bare pair of numbers, and anything else throws with the token's name.
        int token = parser.peek().ordinal() + 1;
        if (token == 1) {
            return PointFParser.INSTANCE.parse(parser, scale);
        }
        if (token != 3) {
            if (token == 7) {
                // Reads two doubles in a row and scales each one, so 3 and 4 with scale 2 give (6,
                // 8). Any values left at the same level are then skipped, so extra entries are
                // ignored.
                PointF pointF = new PointF((float) parser.nextDouble() * scale, (float) parser.nextDouble() * scale);
                while (parser.hasNext()) {
                    parser.skipValue();
                }
                return pointF;
            }
            throw new IllegalArgumentException("Cannot convert json to point. Next token is ".concat(PricingAndViewUtils.INSTANCE.jsonTokenName(token)));
        }
        return PointFParser.INSTANCE.parse(parser, scale);
    }

    /**
     * Reads the hidden windowConfiguration field of the Configuration by reflection. In
     * multi-window mode it takes that field's bounds, otherwise its app bounds. Outside
     * multi-window mode the result is then pushed out over a navigation bar or a display cutout
     * that touches its edges.
     */
    @Override
    public Rect computeUsableBounds(Activity activity) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        Rect bounds = new Rect();
        Resources resources = activity.getResources();
        Configuration configuration = resources.getConfiguration();
        try {
            Field declaredField = Configuration.class.getDeclaredField("windowConfiguration");
            declaredField.setAccessible(true);
            Object windowConfiguration = declaredField.get(configuration);
            if (activity.isInMultiWindowMode()) {
                Method getBounds = windowConfiguration.getClass().getDeclaredMethod("getBounds", new Class[0]);
                Object result = getBounds.invoke(windowConfiguration, new Object[0]);
                bounds.set((Rect) result);
            } else {
                Method getAppBounds = windowConfiguration.getClass().getDeclaredMethod("getAppBounds", new Class[0]);
                Object result = getAppBounds.invoke(windowConfiguration, new Object[0]);
                bounds.set((Rect) result);
            }
        } catch (Exception e) {
            // Only the four reflection failures fall back to the display's rect size; any other
            // exception is rethrown unchanged.
            if ((e instanceof NoSuchFieldException) || (e instanceof NoSuchMethodException) || (e instanceof IllegalAccessException) || (e instanceof InvocationTargetException)) {
                WindowBoundsCalculator.Companion.getClass();
                activity.getWindowManager().getDefaultDisplay().getRectSize(bounds);
            } else {
                throw e;
            }
        }
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point realSize = new Point();
        display.getRealSize(realSize);
        if (!activity.isInMultiWindowMode()) {
            // grow the bounds over the navigation bar when it sits on an edge of the screen
            int identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            // The height is 0 when the platform lacks the dimension resource. For example, a
            // bottom of 2274 plus 126 reaching a real height of 2400 moves the bottom to 2400.
            // Only the first edge that fits, bottom, right or left, is changed.
            int dimensionPixelSize = identifier > 0 ? resources.getDimensionPixelSize(identifier) : 0;
            int extendedBottom = bounds.bottom + dimensionPixelSize;
            if (extendedBottom == realSize.y) {
                bounds.bottom += dimensionPixelSize;
            } else if (bounds.right + dimensionPixelSize == realSize.x) {
                bounds.right += dimensionPixelSize;
            } else if (bounds.left == dimensionPixelSize) {
                bounds.left = 0;
            }
        }
        // Runs only when the bounds are still smaller than the real size in some dimension. Each
        // cutout edge is checked separately, so more than one edge can grow; a top equal to an
        // 80-pixel safe inset becomes 0.
        if ((bounds.width() < realSize.x || bounds.height() < realSize.y) && !activity.isInMultiWindowMode()) {
            // grow the bounds over a display cutout on the matching edge
            DisplayCutout cutout = display.getCutout();
            if (cutout != null) {
                if (bounds.left == cutout.getSafeInsetLeft()) {
                    bounds.left = 0;
                }
                if (realSize.x - bounds.right == cutout.getSafeInsetRight()) {
                    bounds.right += cutout.getSafeInsetRight();
                }
                if (bounds.top == cutout.getSafeInsetTop()) {
                    bounds.top = 0;
                }
                if (realSize.y - bounds.bottom == cutout.getSafeInsetBottom()) {
                    bounds.bottom += cutout.getSafeInsetBottom();
                }
            }
        }
        return bounds;
    }

    /**
     * Always throws, like getStatics, instead of creating a WebView provider.
     */
    @Override
    public WebViewProviderBoundaryInterface createWebView(WebView webView) {
        throw new UnsupportedOperationException("This should never happen, if this method was called it means we're trying to reach into WebView APK code on an incompatible device. This most likely means the current method is being called too early, or is being called on start-up rather than lazily");
    }
}
