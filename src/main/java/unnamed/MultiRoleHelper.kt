/*
 * Collects standalone helpers and fixed interface implementations in one open class whose integer
 * kind alters only byte copying and string output. The companion's static functions work on their
 * own: they explain why a class cannot be instantiated, decode base64 image data URLs, build
 * default app settings, wrap a type as not-null when its nullability allows it, and turn an ad
 * request description into a zzm parcel. newInstanceFactory chains custom creators, enum
 * collections, reflection and collection defaults, and takes its failure message from
 * getInstantiationError. resetPeriodCounts runs two ordered updates on the workspec table, and the
 * remaining overrides give constant answers or throw.
 */
package unnamed

import android.content.ContentValues
import android.content.Context
import android.text.TextUtils
import android.util.Base64
import androidx.fragment.app.s
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.internal.client.zzm
import com.google.firebase.components.ComponentRegistrar
import java.io.ByteArrayInputStream
import java.lang.reflect.Constructor
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.security.Provider
import java.util.ArrayDeque
import java.util.Arrays
import java.util.Collections
import java.util.EnumMap
import java.util.EnumSet
import java.util.StringTokenizer
import java.util.TreeMap
import java.util.TreeSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListMap
import java.util.concurrent.Executor
import javax.crypto.KeyAgreement
import org.json.JSONObject

/**
 * Each interface method here is a fixed default or a stub; kind matters only in copyBytes, where
 * 15 selects copyOfRange, and in toString, where 18 prints an empty map.
 */
open class MultiRoleHelper(@JvmField val kind: Int) : ReadinessSource, LoaderFactory, SchemaMigration, FrameSource,
  StateClearable, FragmentAttachListener, ByteRangeCopier, CryptoEngineFactory, BufferReader, SettingsParser,
  TypeProvider {

  /**
   * Shared instances for kinds 0 through 8, all of which take the default copyBytes and toString
   * paths.
   */
  companion object {
    @JvmField val ZERO = MultiRoleHelper(0)
    @JvmField val ONE = MultiRoleHelper(1)
    @JvmField val TWO = MultiRoleHelper(2)
    @JvmField val THREE = MultiRoleHelper(3)
    @JvmField val FOUR = MultiRoleHelper(4)
    @JvmField val FIVE = MultiRoleHelper(5)
    @JvmField val SIX = MultiRoleHelper(6)
    @JvmField val SEVEN = MultiRoleHelper(7)
    @JvmField val EIGHT = MultiRoleHelper(8)

    /**
     * Interfaces are tested first because an interface's modifiers also include abstract, so they
     * get the interface message; concrete classes return null.
     */
    @JvmStatic
    fun getInstantiationError(rawType: Class<*>): String? {
      val classModifiers = rawType.modifiers
      if (Modifier.isInterface(classModifiers)) {
        return "Interfaces can't be instantiated! Register an InstanceCreator or a TypeAdapter for this type. Interface name: " + rawType.name
      }
      if (Modifier.isAbstract(classModifiers)) {
        return "Abstract classes can't be instantiated! Adjust the R8 configuration or register an InstanceCreator or a TypeAdapter for this type. Class name: " + rawType.name + "\n" + "See " + "https://github.com/google/gson/blob/main/Troubleshooting.md#" + "r8-abstract-class"
      }
      return null
    }

    /**
     * Accepts only URLs that start with data:image and whose header before the first comma ends in
     * ;base64, as in data:image/png;base64, followed by the payload; everything after that comma
     * is decoded with the default Base64 flags. Each failing check reports its own message, and
     * the method returns null if that report returns.
     */
    @JvmStatic
    fun decodeImageDataUrl(url: String): ByteArrayInputStream? {
      if (url.startsWith("data:image")) {
        var commaIndex = url.indexOf(',')
        if (commaIndex != -1) {
          if (url.substring(0, commaIndex).endsWith(";base64")) {
            commaIndex++
            val bytes = Base64.decode(url.substring(commaIndex), 0)
            return ByteArrayInputStream(bytes)
          }
          StandardOps.reportIllegalArgument("Not a base64 image data URL.")
          return null
        }
        StandardOps.reportIllegalArgument("Missing comma in data URL.")
        return null
      }
      StandardOps.reportIllegalArgument("Not a valid image data URL.")
      return null
    }

    /**
     * The timeProvider argument is not read; the expiry is measured from the system clock.
     */
    @JvmStatic
    fun defaultConfig(timeProvider: TimeProvider): AppSettings {
      val session = SessionSettings(8, 5)
      val flags = FeatureFlags(true, false, false)
      // Settings stay valid for one hour
      val expiresAt = System.currentTimeMillis() + 3600000L
      return AppSettings(expiresAt, session, flags, 10.0, 1.2, 60)
    }

    /**
     * A type already wrapped comes back unchanged. Otherwise the result is a new wrapper, or null
     * when the type cannot be made not-null.
     */
    @JvmStatic
    fun makeNotNull(type: KotlinTypeNode, flag: Boolean): NotNullWrapperType? {
      if (type is NotNullWrapperType) {
        return type
      }
      type.typeConstructor()
      val applicable: Boolean
      // Only a type parameter or a stub type can qualify, and a TypeParamInfo descriptor that is
      // not yet finalized qualifies without further checks.
      if (type.typeConstructor().descriptor() !is TypeParamDescriptor && type !is StubTypeNode) {
        applicable = false
      } else {
        val descriptor = type.typeConstructor().descriptor()
        val info = if (descriptor is TypeParamInfo) descriptor else null
        var result = true
        if (info == null || info.isFinalized) {
          // With flag set and a type parameter, its bound decides. Otherwise the type qualifies
          // when the strict NullabilityChecker.check returns false.
          result = if (flag && type.typeConstructor().descriptor() is TypeParamDescriptor) {
            TypeChecks.isNullableBounded(type)
          } else {
            !NullabilityChecker.check(CheckerContexts.simple.context(), TypeUnwrapping.unwrap(type), CheckMode.strict)
          }
        }
        applicable = result
      }
      if (applicable) {
        if (type is FlexibleTypeNode) {
          type.lowerBound.typeConstructor() == type.upperBound.typeConstructor()
        }
        // The wrapper holds the unwrapped input with nullability removed, together with the same
        // flag.
        return NotNullWrapperType(TypeUnwrapping.unwrap(type).withNullability(false), flag)
      }
      return null
    }

    /**
     * Copies the request's fields into a zzm parcel and derives test-device status, the calling
     * package and the clamped child-directed value from the request, the context and the global
     * configuration.
     */
    @JvmStatic
    fun toAdRequestParcel(context: Context, request: AdRequestSpec): zzm {
      val contentUrl = request.contentUrl
      val keywords = request.keywords
      // An empty keyword set becomes null rather than an empty list.
      val keywordList = if (!keywords.isEmpty()) Collections.unmodifiableList(ArrayList(keywords)) else null
      val config = AdsRegistry.instance().requestConfig
      val testDevices = request.testDevices
      val deviceId = DeviceUtils.deviceHash(context)
      // The device counts as a test device when its hash appears in either the request's own list
      // or the global request configuration's list.
      val isTestDevice = testDevices.contains(deviceId) || ArrayList(config.testDeviceIds).contains(deviceId)
      var index = 0
      val adMobExtras = request.networkExtras.getBundle(AdMobAdapter::class.java.name)
      val publisherProvidedId = request.publisherProvidedId
      val applicationContext = context.applicationContext
      var requestPackage: String? = null
      if (applicationContext != null) {
        var packageName: String? = applicationContext.packageName
        val stackTrace = Thread.currentThread().stackTrace
        // Finds the caller of the ad loading method
        while (true) {
          // The scan starts at frame 0 and never tests the last frame, because a match needs the
          // frame that follows it. A matching loadAd frame yields the class name of the next
          // frame, and no match leaves requestPackage null.
          val next = index + 1
          if (next >= stackTrace.size) {
            requestPackage = null
            break
          }
          val element = stackTrace[index]
          val className = element.className
          if ("loadAd".equals(element.methodName, ignoreCase = true) &&
            (DeviceUtils.adViewClassName.equals(className, ignoreCase = true) ||
              DeviceUtils.adLoaderClassName.equals(className, ignoreCase = true) ||
              DeviceUtils.interstitialClassName.equals(className, ignoreCase = true) ||
              DeviceUtils.rewardedClassName.equals(className, ignoreCase = true) ||
              DeviceUtils.nativeClassName.equals(className, ignoreCase = true))
          ) {
            requestPackage = stackTrace[next].className
            break
          }
          index = next
        }
        if (packageName != null) {
          // Keeps at most the first three parts of the package name
          val tokenizer = StringTokenizer(packageName, ".")
          // For example, com.example.app.debug becomes com.example.app, while a two-part name
          // stays whole.
          val builder = StringBuilder()
          if (tokenizer.hasMoreElements()) {
            builder.append(tokenizer.nextToken())
            var remaining = 2
            while (remaining > 0 && tokenizer.hasMoreElements()) {
              builder.append(".")
              builder.append(tokenizer.nextToken())
              remaining--
            }
            packageName = builder.toString()
          }
          // The caller is reported only when it lies outside the app's own package: a caller class
          // name containing the shortened package, or no caller at all, gives null.
          if (requestPackage == null || requestPackage.contains(packageName)) {
            requestPackage = null
          }
        } else {
          requestPackage = null
        }
      }
      val designedForFamilies = request.isDesignedForFamilies
      // Values below -1 are raised to -1, so -3 becomes -1 while 0 and 1 pass through.
      val childDirectedTreatment = Math.max(request.tagForChildDirectedTreatment, -1)
      val maxRating = Collections.max(Arrays.asList<String?>(null, ""), ContentRatings.ratingOrder)
      val neighboringUrls = ArrayList(request.neighboringContentUrls)
      // Keywords and category exclusions are copied into new lists wrapped as unmodifiable, so
      // later changes to the request's collections do not reach the parcel.
      return zzm(
        8, -1L, adMobExtras, -1, keywordList, isTestDevice, childDirectedTreatment, false, publisherProvidedId, null, null,
        contentUrl, request.networkExtras, request.customTargeting,
        Collections.unmodifiableList(ArrayList(request.categoryExclusions)), request.requestAgent, requestPackage,
        designedForFamilies, null, -1, maxRating, neighboringUrls, request.httpTimeoutMillis, null,
        RequestEnums.fromValue(1), request.requestOrigin, 0L
      )
    }
  }

  /**
   * Fixed answers: readiness is always true, and setting a fraction always throws.
   */
  override fun isReady(): Boolean = true

  override fun setFraction(f: Float): Boolean {
    throw IllegalStateException("not implemented");
  }

  /**
   * The two branches differ when the range runs past the end. With a source of 4 bytes, offset 2
   * and len 4, kind 15 returns the last two bytes followed by two zeros, while the arraycopy
   * branch throws IndexOutOfBoundsException.
   */
  override fun copyBytes(source: ByteArray, offset: Int, len: Int): ByteArray = when (kind) {
    15 -> Arrays.copyOfRange(source, offset, len + offset)
    else -> ByteArray(len).also { System.arraycopy(source, offset, it, 0, len) }
  }

  /**
   * Ignores the registry and builds a new loader on each call.
   */
  override fun createCursor(dm: LoaderRegistry): DataLoader = ByteDataLoader(0, ByteDataConverter())

  /**
   * Resets periodic work in two steps whose order matters: rows already enqueued get period_count
   * 1 first, and only then are never-enqueued periodic rows stamped with the current time. If the
   * steps were swapped, the freshly stamped rows would also match the first update.
   */
  override fun resetPeriodCounts(connection: SqliteDatabaseWrapper) {
    connection.execSQL("UPDATE workspec SET period_count = 1 WHERE last_enqueue_time <> " + 0 + " AND interval_duration <> " + 0)
    // There is one SET value and no WHERE arguments, so numArgs is 1 and the only bound value is
    // the current time as a Long.
    val updateValues = ContentValues(1)
    updateValues.put("last_enqueue_time", System.currentTimeMillis())
    val updateWhereValues = arrayOfNulls<Any>(0)

    if (updateValues.size() == 0) {
      StandardOps.reportIllegalArgument("Empty values")
      return
    }
    val numValues = updateValues.size()
    val numArgs = numValues + updateWhereValues.size
    val bindArgs = arrayOfNulls<Any?>(numArgs)
    val sql = StringBuilder()
    // The SET list follows the ContentValues key order, and each column gets a ? placeholder whose
    // value is kept in bindArgs at the same position.
    sql.append("UPDATE ").append(SqliteDatabaseWrapper.conflictClauses[3]).append("WorkSpec").append(" SET ")
    var i = 0
    for (colName in updateValues.keySet()) {
      sql.append(if (i > 0) "," else "").append(colName)
      bindArgs[i] = updateValues.get(colName)
      sql.append("=?")
      i++
    }
    for (j in numValues until numArgs) {
      bindArgs[j] = updateWhereValues[j - numValues]
    }
    if (!TextUtils.isEmpty("last_enqueue_time = 0 AND interval_duration <> 0 ")) {
      sql.append(" WHERE ").append("last_enqueue_time = 0 AND interval_duration <> 0 ")
    }

    val compileStatement = connection.compileStatement(sql.toString())
    // SQLite bind indexes start at 1, so bindArgs[0] goes to index 1. Float is widened to double,
    // Int, Short and Byte to long, and Boolean to 1 or 0, while any other type throws.
    for (i2 in 0 until numArgs) {
      val arg = bindArgs[i2]
      val index = i2 + 1
      when (arg) {
        null -> {
          (compileStatement as SqliteProgramWrapper).bindNull(index)
        }
        is ByteArray -> {
          (compileStatement as SqliteProgramWrapper).program.bindBlob(index, arg)
        }
        is Float -> {
          (compileStatement as SqliteProgramWrapper).bindDouble(index, arg.toDouble())
        }
        is Double -> {
          (compileStatement as SqliteProgramWrapper).bindDouble(index, arg)
        }
        is Long -> {
          (compileStatement as SqliteProgramWrapper).bindLong(index, arg)
        }
        is Int -> {
          (compileStatement as SqliteProgramWrapper).bindLong(index, arg.toLong())
        }
        is Short -> {
          (compileStatement as SqliteProgramWrapper).bindLong(index, arg.toLong())
        }
        is Byte -> {
          (compileStatement as SqliteProgramWrapper).bindLong(index, arg.toLong())
        }
        is String -> {
          (compileStatement as SqliteProgramWrapper).program.bindString(index, arg)
        }
        is Boolean -> {
          (compileStatement as SqliteProgramWrapper).bindLong(index, (if (arg) 1 else 0).toLong())
        }
        else -> {
          throw IllegalArgumentException("Cannot bind " + arg + " at index " + index + " " + "Supported types: Null, ByteArray, Float, Double, Long, Int, Short, Byte, String")
        }
      }
    }

    compileStatement.statement.executeUpdateDelete()
  }

  override fun currentFrame(): FrameValue {
    throw IllegalStateException("not implemented")
  }

  override fun getInstance(algorithm: String, provider: Provider?): Any {
    // With a null provider, KeyAgreement looks through the installed providers for the algorithm;
    // otherwise only the given provider is asked.
    if (provider == null) {
      return KeyAgreement.getInstance(algorithm)
    }
    return KeyAgreement.getInstance(algorithm, provider)
  }

  /**
   * More fixed answers: never finished, nothing to clear or attach, always empty, index 0 for any
   * time, a current value of 1 and a minimum of 0.
   */
  override fun isFinished(f: Float): Boolean = false

  override fun getType(): ValueType {
    throw IllegalStateException("This method should not be called");
  }

  override fun clearState() { }

  override fun attachFragment(fragment: s) { }

  override fun isEmpty(): Boolean = true

  override fun indexForTime(us: Long): Int = 0

  override fun currentValue(): Float = 1.0f

  override fun minimumValue(): Float = 0f

  /**
   * Reads nothing from the holder or the requested flags; every call sets the same buffer flags
   * and returns the same code.
   */
  override fun readData(holder: MediaFormatHolder, buffer: SampleBuffer, flags: Int): Int {
    buffer.flags = 4
    return -4
  }

  /**
   * Returns an immutable one-element list holding a factory around the given executor.
   */
  fun executorAdapters(executor: Executor): List<Any?> = Collections.singletonList(ExecutorAdapterFactory(executor))

  fun emptyConverters(): List<Any?> = Collections.emptyList()

  /**
   * Tries, in order, custom creators, enum collections, an accessible no-argument constructor,
   * standard collection or map defaults, and finally a failing or unsafe reflective factory; the
   * first match is returned.
   */
  fun newInstanceFactory(descriptor: TypeDescriptor, allowUnsafe: Boolean): InstanceFactory? {
    val type: Type = descriptor.type
    val rawType: Class<*> = descriptor.rawType
    val creators: Map<Any?, Any?> = Collections.emptyMap()
    if (creators[type] != null) {
      UnreachableCode.fail()
      return null
    }
    if (creators[rawType] != null) {
      UnreachableCode.fail()
      return null
    }
    // EnumSet and its subtypes, and exactly EnumMap, get an enum collection factory built from the
    // full generic type.
    val enumFactory: EnumCollectionFactory? = if (EnumSet::class.java.isAssignableFrom(rawType)) {
      EnumCollectionFactory(0, type)
    } else if (rawType == EnumMap::class.java) {
      EnumCollectionFactory(1, type)
    } else {
      null
    }
    if (enumFactory != null) {
      return enumFactory
    }
    AccessFilters.defaultResult()
    var reflective: InstanceFactory? = null
    // Abstract classes skip the constructor lookup, and a class with no no-argument constructor
    // moves on to the collection checks.
    if (!Modifier.isAbstract(rawType.modifiers)) {
      val constructor: Constructor<*>? = try {
        rawType.getDeclaredConstructor()
      } catch (e: NoSuchMethodException) {
        null
      }
      if (constructor != null) {
        val failure: String? = try {
          constructor.isAccessible = true
          null
        } catch (e: Exception) {
          "Failed making constructor '" + ReflectionSupport.describeConstructor(constructor) +
            "' accessible; either increase its visibility or write a custom InstanceCreator or TypeAdapter for its declaring type: " +
            e.message + ReflectionSupport.exceptionHint(e)
        }
        // A constructor that cannot be made accessible still yields a factory, but that one
        // carries the failure message instead of creating instances.
        reflective = if (failure != null) FailingFactory(failure, 0) else ReflectiveFactory(4, constructor)
      }
    }
    if (reflective != null) {
      return reflective
    }
    var standard: StandardOps? = null
    // The first implementation the raw type can hold wins: List or Collection take ArrayList, Set
    // takes LinkedHashSet, SortedSet takes TreeSet, and Queue or Deque take ArrayDeque; any other
    // collection type falls through.
    if (Collection::class.java.isAssignableFrom(rawType)) {
      if (rawType.isAssignableFrom(ArrayList::class.java)) {
        standard = StandardOps(23)
      } else if (rawType.isAssignableFrom(LinkedHashSet::class.java)) {
        standard = StandardOps(24)
      } else if (rawType.isAssignableFrom(TreeSet::class.java)) {
        standard = StandardOps(25)
      } else if (rawType.isAssignableFrom(ArrayDeque::class.java)) {
        standard = StandardOps(26)
      }
    } else if (Map::class.java.isAssignableFrom(rawType)) {
      // The string-keyed map is only used when the key type is String or unknown
      val stringKeyed = rawType.isAssignableFrom(OrderedStringMap::class.java) &&
        (type !is ParameterizedType || type.actualTypeArguments.let {
          it.isNotEmpty() && TypeResolver.rawTypeOf(it[0]) == String::class.java
        })
      // When the raw type accepts OrderedStringMap, a Map<String, X> or an unparameterized type
      // takes it, while Map<Integer, X> moves on to LinkedHashMap if the raw type accepts that.
      if (stringKeyed) {
        standard = StandardOps(18)
      } else if (rawType.isAssignableFrom(LinkedHashMap::class.java)) {
        standard = StandardOps(19)
      } else if (rawType.isAssignableFrom(TreeMap::class.java)) {
        standard = StandardOps(20)
      } else if (rawType.isAssignableFrom(ConcurrentHashMap::class.java)) {
        standard = StandardOps(21)
      } else if (rawType.isAssignableFrom(ConcurrentSkipListMap::class.java)) {
        standard = StandardOps(22)
      }
    }
    if (standard != null) {
      return standard
    }
    // Reached only when nothing above matched: interfaces and abstract classes fail with the
    // specific message, and other classes fail only when unsafe creation is not allowed.
    val message = getInstantiationError(rawType)
    if (message != null) {
      return FailingFactory(message, 1)
    }
    if (!allowUnsafe) {
      val unsafeMessage = "Unable to create instance of " + rawType +
        "; Register an InstanceCreator or a TypeAdapter for this type."
      return FailingFactory(unsafeMessage, 2)
    }
    // With allowUnsafe set, the factory gets the raw class rather than a constructor.
    return ReflectiveFactory(5, rawType)
  }

  override fun toString(): String = when (kind) {
    // EMPTY_MAP prints as {}.
    18 -> Collections.EMPTY_MAP.toString()
    else -> super.toString()
  }

  /**
   * Keeps every component in its original order. A named component is rebuilt with the same fields
   * except its factory, which is wrapped together with the name and the original component;
   * unnamed ones are added unchanged.
   */
  fun wrapComponents(registrar: ComponentRegistrar): List<Any?> {
    val list = ArrayList<Any?>()
    for (original in registrar.components) {
      var component = original
      val name = component.name
      if (name != null) {
        val factory = ComponentFactoryWrapper(2, name, component)
        component = ComponentSpec(
          name,
          component.providedInterfaces,
          component.dependencies,
          component.instantiation,
          component.type,
          factory,
          component.publishedEvents
        )
      }
      list.add(component)
    }
    return list
  }

  /**
   * Ignores both the JSON and the time provider and returns the same defaults as defaultConfig,
   * with an expiry computed fresh on each call.
   */
  override fun settingsFromJson(timeProvider: TimeProvider, `object`: JSONObject): AppSettings = defaultConfig(timeProvider)
}
