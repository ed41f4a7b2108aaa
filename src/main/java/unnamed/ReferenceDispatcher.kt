/*
 * Routes one-argument calls to many unrelated targets through a single function-reference class
 * whose integer kind picks the behaviour. A constructor fixes kind and the reflection metadata
 * (owner class, name, JVM signature) together. invoke later switches on kind, casting its argument
 * and the stored receiver to the types that branch expects, so a kind paired with the wrong
 * argument or receiver type fails with ClassCastException.
 */
package unnamed

import android.util.JsonReader
import androidx.datastore.preferences.core.stringPreferencesKey
import com.evdanor.bedtimefan.R
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.reflect.jvm.internal.impl.name.Name
import studios.slumber.common.extensions.openPlayStore
import studios.slumber.common.model.UIErrorMessage
import studios.slumber.common.tools.PlayStoreReferrer

class ReferenceDispatcher : FunctionReferenceImpl, Function1<Any?, Any?> {
    /** Selects which referenced function [invoke] runs. */
    @JvmField
    val kind: Int

    /**
     * Only the metadata depends on kind here. Kinds 10 and 11 describe SessionListFragment
     * callbacks, 12 a SettingsFragment callback, and every other kind the TypeResolver entry,
     * while the receiver is stored as given for invoke to cast.
     */
    constructor(kind: Int, receiver: Any?) : super(
        1,
        receiver,
        when (kind) {
            10, 11 -> SessionListFragment::class.java
            12 -> SettingsFragment::class.java
            else -> TypeResolver::class.java
        },
        when (kind) {
            10 -> "onOptionSelected"
            11 -> "onPromoSelected"
            12 -> "onExtraClickedCallback"
            else -> "getValueClassPropertyType"
        },
        when (kind) {
            10 -> "onOptionSelected(Lcom/evdanor/bedtimefan/shared/model/UITrack;)V"
            11 -> "onPromoSelected(Lcom/evdanor/bedtimefan/shared/model/UILibraryPromo;)V"
            12 -> "onExtraClickedCallback(Lcom/evdanor/bedtimefan/presentation/settings/SettingsOption\$Item;)V"
            else -> "getValueClassPropertyType(Lorg/jetbrains/kotlin/name/Name;)Lorg/jetbrains/kotlin/types/SimpleType;"
        },
        0
    ) {
        this.kind = kind
    }

    /**
     * Needs no receiver argument: kind 13 gets User.v with UserReader metadata, and any other kind
     * gets DeviceId.e with DeviceIdReader metadata.
     */
    constructor(kind: Int) : super(
        1,
        if (kind == 13) User.v else DeviceId.e,
        if (kind == 13) UserReader::class.java else DeviceIdReader::class.java,
        "fromReader",
        if (kind == 13) "fromReader(Landroid/util/JsonReader;)Lcom/bugsnag/android/User;"
        else "fromReader(Landroid/util/JsonReader;)Lcom/bugsnag/android/DeviceId;",
        0
    ) {
        this.kind = kind
    }

    /**
     * Takes all metadata explicitly, with kind last.
     */
    constructor(
        arity: Int,
        receiver: Any?,
        owner: Class<*>,
        name: String,
        signature: String,
        flags: Int,
        kind: Int
    ) : super(arity, receiver, owner, name, signature, flags) {
        this.kind = kind
    }

    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val s = p1 as String
                stringPreferencesKey(s)
            }
            1 -> {
                val s = p1 as String
                (receiver as Repository).find(s)
            }
            2 -> {
                val name = p1 as Name
                (receiver as TypeResolver).getValueClassPropertyType(name)
            }
            3 -> {
                val source = p1 as Source
                SourceResolution(receiver as TypeResolver, source)
            }
            4 -> {
                val peek = p1 as JsonReader
                peek.beginObject()
                // Only the first property is examined, and its string value is used only if it is
                // named id. Example: {"id":"a1"} yields DeviceId("a1"), while an object starting
                // with another key yields DeviceId(null).
                val id = if (peek.hasNext() && "id" == peek.nextName()) peek.nextString() else null
                DeviceId(id)
            }
            5 -> {
                // p1 is the set of invalidated table names, handed to each observer.
                val tables = p1 as Set<String>
                val cache = receiver as ObjectCache
                // The observer list is copied under the lock, which is released before any
                // callback runs. Observers are therefore notified without the lock held, and
                // additions or removals during a callback do not change this pass.
                val intrinsicContext = cache.lock
                intrinsicContext.lock()
                val observers = try {
                    ArrayList(cache.observers.values)
                } finally {
                    intrinsicContext.unlock()
                }
                val iterator = observers.iterator()
                while (iterator.hasNext()) {
                    (iterator.next() as CacheObserver).onInvalidated(tables)
                }
                Unit
            }
            6 -> {
                val e = p1 as Throwable?
                (receiver as ErrorHandler).handle(e)
                Unit
            }
            7 -> {
                val trail = p1 as Query
                (receiver as QueryExecutor).execute(trail)
            }
            8 -> {
                val name = p1 as Name
                (receiver as SessionRepository).loadSession(name)
            }
            9 -> {
                val name = p1 as Name
                (receiver as SessionRepository).observeSession(name)
            }
            10 -> {
                val track = p1 as Event2
                val fragment = receiver as SessionListFragment
                // selectTrack is called with false, and its result is passed straight to render.
                fragment.render(fragment.viewModel.selectTrack(track, false))
                Unit
            }
            11 -> {
                val promo = p1 as UILibraryPromo
                val fragment = receiver as SessionListFragment
                // Only two fixed app IDs act. The first opens its Play Store listing with the DSS
                // referrer, which is skipped when the fragment has no activity. The second shows
                // an InfoDialog, and any other ID does nothing.
                when (promo.appId) {
                    "com.kitefaster.whitenoise" -> {
                        fragment.activity?.openPlayStore("com.kitefaster.whitenoise", PlayStoreReferrer.DSS.value)
                    }
                    "B097P94V9Y" -> {
                        InfoDialog().show(fragment.parentFragmentManager, InfoDialog::class.java.name)
                    }
                }
                Unit
            }
            12 -> {
                val item = p1 as SettingsOption.Item
                val fragment = receiver as SettingsFragment
                // The item is recognised by its icon resource, and only the animations item acts.
                // The view model's current value must be a Toast, or the cast throws.
                if (item.iconRes == R.drawable.ic_animations) {
                    (fragment.settingsViewModel.animationsDisabledToast.value as UIErrorMessage.Toast).display(fragment.requireContext())
                }
                Unit
            }
            else -> {
                val reader = p1 as JsonReader
                (receiver as UserReader).let {
                    reader.beginObject()
                    var id: String? = null
                    var email: String? = null
                    var name: String? = null
                    // Every value is read with nextString and matched by key. Unknown keys are
                    // read and discarded, and a repeated key keeps its last value, so
                    // {"name":"a","name":"b"} gives name b. endObject runs after User is built.
                    while (reader.hasNext()) {
                        val key = reader.nextName()
                        val value = reader.nextString()
                        when (key) {
                            "id" -> id = value
                            "email" -> email = value
                            "name" -> name = value
                        }
                    }
                    User(id, email, name).also {
                        reader.endObject()
                    }
                }
            }
        }
    }
}
