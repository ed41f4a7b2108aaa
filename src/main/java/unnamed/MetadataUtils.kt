package unnamed

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.annotation.AttrRes
import androidx.media3.common.C
import androidx.media3.common.ParserException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import java.io.IOException
import java.io.StringReader
import java.lang.reflect.Array
import java.lang.reflect.Proxy
import java.security.GeneralSecurityException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.cert.X509Certificate
import java.util.AbstractCollection
import java.util.Objects
import kotlin.text.Charsets
import org.xmlpull.v1.XmlPullParserException

abstract class MetadataUtils {
    companion object {
        @JvmField
        val typeRefiner: CapabilityKey = CapabilityKey("KotlinTypeRefiner", 3)

        @JvmField
        val MOTION_PHOTO_KEYS =
            arrayOf("Camera:MotionPhoto", "GCamera:MotionPhoto", "Camera:MicroVideo", "GCamera:MicroVideo")

        @JvmField
        val MOTION_PHOTO_TIMESTAMP_KEYS =
            arrayOf(
                "Camera:MotionPhotoPresentationTimestampUs",
                "GCamera:MotionPhotoPresentationTimestampUs",
                "Camera:MicroVideoPresentationTimestampUs",
                "GCamera:MicroVideoPresentationTimestampUs"
            )

        @JvmField
        val MICRO_VIDEO_OFFSET_KEYS =
            arrayOf("Camera:MicroVideoOffset", "GCamera:MicroVideoOffset")

        @JvmField
        val poolA: SwitchingAction = SwitchingAction(8)

        @JvmField
        val poolB: SwitchingFunction = SwitchingFunction(17)

        /**
         * Always throws. The index picks the parameter name and the method name for the message: 8
         * gives 'neighbors' of ifAny, 22 gives 'current' of doDfs, and any unlisted index such as
         * 4 gives 'nodes' of dfs.
         */
        @JvmStatic
        fun throwNotNullArgument(i: Int): Nothing {
            val s = when (i) {
                1, 5, 8, 11, 15, 18, 21, 23 -> "neighbors"
                2, 12, 16, 19, 24 -> "visited"
                3, 6, 13, 25 -> "handler"
                9 -> "predicate"
                10, 14 -> "node"
                22 -> "current"
                else -> "nodes"
            }

            val s2 = when (i) {
                7, 8, 9 -> "ifAny"
                in 10..16 -> "dfsFromNode"
                in 17..21 -> "topologicalOrder"
                in 22..25 -> "doDfs"
                else -> "dfs"
            }

            throw IllegalArgumentException(
                String.format(
                    "Argument for @NotNull parameter '%s' of %s.%s must not be null",
                    s,
                    "kotlin/reflect/jvm/internal/impl/utils/DFS",
                    s2
                )
            )
        }

        @JvmStatic
        fun throwNotNullTypeArgument(i: Int): Nothing {
            // Unlisted indexes, such as 0 or 1, fall through to 'a' in the first lookup and to
            // assertEqualTypes in the second. So 4 gives 'b' of assertEqualTypeConstructors.
            val s =
                if (i == 1 || i == 4) "b" else if (i == 2 || i == 7) "typeCheckingProcedure" else if (i == 5 || i == 10) "subtype" else if (i == 6 || i == 11) "supertype" else if (i == 8) "type" else if (i == 9) "typeProjection" else "a"
            val objArr =
                if (i == 3 || i == 4) "assertEqualTypeConstructors" else if (i == 5 || i == 6 || i == 7) "assertSubtype" else if (i == 8 || i == 9) "capture" else if (i == 10 || i == 11) "noCorrespondingSupertype" else "assertEqualTypes"
            throw IllegalArgumentException((String.format(
                "Argument for @NotNull parameter '%s' of %s.%s must not be null",
                s,
                "kotlin/reflect/jvm/internal/impl/types/checker/TypeCheckerProcedureCallbacksImpl",
                objArr
            )))
        }

        /**
         * Passing false keeps the class's static initializers from running. Only a missing class
         * becomes null; other linkage errors still propagate.
         */
        @JvmStatic
        fun loadClassOrNull(loader: ClassLoader, fqName: String): Class<*>? {
            return try {
                Class.forName(fqName, false, loader)
            } catch (e: ClassNotFoundException) {
                null
            }
        }

        /**
         * 0..12 map to i + 1, so 12 gives 13. Anything else, including negatives and 13, gives 0.
         */
        @JvmStatic
        fun incrementOrZero(i: Int): Int = if (i !in 0..12) 0 else i + 1

        /**
         * Two null bundles are equal, and exactly one null is not. Nested bundles are compared
         * recursively, arrays element by element, and other values with equals. A key whose value
         * is null in both bundles counts as equal.
         */
        @JvmStatic
        fun bundlesEqual(bundle: Bundle?, bundle2: Bundle?): Boolean {
            if (bundle == null || bundle2 == null) {
                return bundle == null && bundle2 == null
            }

            val keySet = bundle.keySet()
            // Equal sizes plus every key of bundle being found in bundle2 means the key sets are
            // identical, so bundle2 never needs its own pass.
            if (bundle.size() != bundle2.size()) {
                return false
            }

            var z = true
            val it = keySet.iterator()
            while (it.hasNext() && z) {
                val key = it.next()
                if (!bundle2.containsKey(key)) {
                    return false
                }

                val obj = bundle.get(key)
                val obj2 = bundle2.get(key)
                if (obj != null && obj2 != null) {
                    if (obj is Bundle) {
                        if (obj2 !is Bundle || !bundlesEqual(obj, obj2)) {
                            z = false
                        }
                    } else if (obj.javaClass.isArray) {
                        // Reflection covers primitive arrays too. Arrays need this because their
                        // equals is identity.
                        val length = Array.getLength(obj)
                        if (obj2.javaClass.isArray && length == Array.getLength(obj2)) {
                            for (i in 0 until length) {
                                if (!ValueEquality.areEqual(Array.get(obj, i), Array.get(obj2, i))) {
                                    return false
                                }
                            }
                        } else {
                            return false
                        }
                    } else if (obj != obj2) {
                        return false
                    }
                } else if (obj != null || obj2 != null) {
                    return false
                }
            }
            return z
        }

        /**
         * A parse IOException is rethrown as GeneralSecurityException. A type URL with no
         * registered parameters parser yields LegacyParameters instead of an error.
         */
        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun parseKeysetHandle(bs: ByteArray): KeyParameters {
            val o = try {
                val defaultRegistry = ExtensionRegistryHolder.DEFAULT
                val protoFlag = ProtoRuntimeInfo.VALUE
                KeyTemplateMessage.parseFrom(bs, ExtensionRegistryHolder.EMPTY)
            } catch (e: IOException) {
                throw GeneralSecurityException("Failed to parse proto", e)
            }
            val b = SerializationRegistryHolder.GLOBAL
            val typeUrlBytes = AsciiBytes.fromPrintable(o.getTypeUrl())
            val serialization = ParametersSerialization(0, o, typeUrlBytes)
            val registry = b.registryRef.get() as SerializationRegistry
            val parserKey = ParserKey(ParametersSerialization::class.java, typeUrlBytes)
            if (!registry.parameterParsers.containsKey(parserKey)) {
                return LegacyParameters(serialization)
            }
            return b.parseParameters(serialization)
        }

        /**
         * The first 2 bits choose the layout. 0 skips 6 more bits. 1 skips count entries of 7 bits
         * each; a count read as 2 means 3 entries and 21 bits. 2 walks entries one by one. 3 reads
         * nothing after count.
         */
        @JvmStatic
        fun skipBlockHeader(reader: BitReader) {
            val mode = reader.readBits(2)
            var valueBits = 6
            if (mode == 0) {
                reader.skipBits(6)
                return
            }
            var typeBits = 5
            // readUnsignedExpGolomb returns -1 when bits run out, which makes count 0.
            val count = readUnsignedExpGolomb(reader, 5, 8, 16) + 1
            if (mode == 1) {
                reader.skipBits(count * 7)
                return
            }
            if (mode == 2) {
                val extended = reader.readBit()
                // Without the extended flag, fields are 5 and 6 bits wide and scaled by 5, so a
                // read value of 36 gives angle 180. With it, fields are 7 and 8 bits wide and
                // unscaled.
                val scale = if (extended) 1 else 5
                if (extended) {
                    typeBits = 7
                }
                if (extended) {
                    valueBits = 8
                }
                var index = 0
                while (index < count) {
                    val angle: Int
                    if (reader.readBit()) {
                        reader.skipBits(7)
                        angle = 0
                    } else {
                        if (reader.readBits(2) == 3 && reader.readBits(typeBits) * scale != 0) {
                            reader.skipBit()
                        }
                        angle = reader.readBits(valueBits) * scale
                        if (angle != 0 && angle != 180) {
                            reader.skipBit()
                        }
                        reader.skipBit()
                    }
                    // an extra flag can cover the following entry as well
                    if (angle != 0 && angle != 180 && reader.readBit()) {
                        index++
                    }
                    index++
                }
            }
        }

        /**
         * Both flags are read before either optional field, so the 5-bit field follows the second
         * flag, not the first.
         */
        @JvmStatic
        fun skipSequenceHeader(reader: BitReader) {
            reader.skipBits(3)
            reader.skipBits(8)
            val g = reader.readBit()
            val g2 = reader.readBit()
            if (g) {
                reader.skipBits(5)
            }
            if (g2) {
                reader.skipBits(6)
            }
        }

        /**
         * An escape-coded value. Read i bits, and if they are all ones, add the next i2 bits; if
         * those are all ones too, add i3 more bits. With 5, 8, 16: a first read of 12 returns 12,
         * while 31 then 255 then 1000 returns 1286. The result is -1 when too few bits remain.
         */
        @JvmStatic
        fun readUnsignedExpGolomb(reader: BitReader, i: Int, i2: Int, i3: Int): Int {
            // Widths over 31 cannot be read into an Int.
            Checks.checkArgument(Math.max(Math.max(i, i2), i3) <= 31)

            val firstMax = (1 shl i) - 1
            val secondMax = (1 shl i2) - 1
            val sum = firstMax.toLong() + secondMax
            // Narrowing to Int and back changes the value only on overflow. This guarantees the
            // largest result, the sum of all three maxima, fits in an Int.
            val narrowedSum = sum.toInt().toLong()
            if (sum != narrowedSum) {
                throw ArithmeticException()
            }

            val total = narrowedSum + (1 shl i3)
            if (total != total.toInt().toLong()) {
                throw ArithmeticException()
            }

            if (reader.bitsLeft() >= i) {
                var h = reader.readBits(i)
                if (h == firstMax) {
                    if (reader.bitsLeft() < i2) {
                        return -1
                    }

                    val h2 = reader.readBits(i2)
                    h += h2
                    if (h2 == secondMax) {
                        if (reader.bitsLeft() < i3) {
                            return -1
                        }

                        return reader.readBits(i3) + h
                    }
                }
                return h
            }
            return -1
        }

        @JvmStatic
        fun newDefaultInstance(): SelectableInstance {
            return SelectableInstance(0)
        }

        /**
         * The proxy implements only c and uses c's class loader. Both lazies defer their work
         * until the handler first asks.
         */
        @JvmStatic
        fun createProxy(c: Class<*>, map: Map<*, *>, list: List<*>): Any {
            val mapLazy = LazyFactory.create(MapLambda(3, map))
            val classMapLazy = LazyFactory.create(ClassMapLambda(1, c, map))

            return Proxy.newProxyInstance(
                c.classLoader, arrayOf(c),
                AnnotationHandler(c, map, classMapLazy, mapLazy, list)
            )
        }

        @JvmStatic
        fun newRangePair(first: RangeBound, second: RangeBound, firstSpec: RangeSpec, secondSpec: RangeSpec): RangePair {
            return RangePair(first, second, firstSpec, secondSpec)
        }

        /**
         * One visited set is shared by all roots, so a node reachable from several roots is
         * handled once in total. The return value is whatever the handler accumulated.
         */
        @JvmStatic
        fun dfsCollect(nodes: Collection<*>?, neighbors: NeighborProvider, handler: NodeVisitor): Any? {
            if (nodes == null) {
                throwNotNullArgument(4)
            }
            val visited = VisitedSet(9)
            for (node in nodes) {
                dfsVisit(node, neighbors, visited, handler)
            }
            return handler.result()
        }

        @JvmStatic
        fun dfsVisit(current: Any?, neighbors: NeighborProvider, visited: VisitedSet, handler: NodeVisitor) {
            if (current == null) {
                throwNotNullArgument(22)
            }
            // The node is marked visited before beforeChildren runs. A node whose subtree is
            // pruned is therefore never revisited, and cycles end here.
            if (!(visited.visited as HashSet<Any>).add(current) || !handler.beforeChildren(current)) {
                return
            }
            for (neighbor in neighbors.getNeighbors(current)) {
                dfsVisit(neighbor, neighbors, visited, handler)
            }
            // Runs only after every neighbor's subtree, which gives post-order callbacks.
            handler.afterChildren(current)
        }

        @JvmStatic
        fun ifAnyReachable(nodes: List<*>?, neighbors: NeighborProvider, predicate: Function1<Any?, Boolean>?): Boolean? {
            if (nodes == null) {
                throwNotNullArgument(7)
            }
            if (predicate == null) {
                throwNotNullArgument(9)
            }
            // A one-element array gives the visitor a mutable flag it can set while the walk is
            // running.
            val found = BooleanArray(1)
            return dfsCollect(nodes, neighbors, IfAnyVisitor(predicate, found)) as Boolean?
        }

        @JvmStatic
        fun computePaddingLength(length: Int, flags: Int, padding: Int): Int {
            // With flag bit 0x8 set, one byte of length holds the pad length itself. Length 10,
            // flags 0x8, padding 3 gives 10 - 1 - 3 = 6.
            val paddingLengthSize = if ((flags and 0x8) != 0) 1 else 0
            return if (padding <= length - paddingLengthSize) {
                length - paddingLengthSize - padding
            } else {
                // Padding larger than what remains is reported through Failures.fail, and 0 is
                // returned.
                Failures.fail(
                    TextConcat.concat("PROTOCOL_ERROR padding ", padding, length - paddingLengthSize, " > remaining length "))
                0
            }
        }

        @JvmStatic
        @Throws(IOException::class, XmlPullParserException::class)
        fun parseXmpMotionPhoto(xmp: String): MotionPhotoInfo? {
            val parser: XmlPullParser = XmlPullParserFactory.newInstance().newPullParser()
            parser.setInput(StringReader(xmp))
            parser.next()
            // The first event must be the x:xmpmeta start tag, otherwise ParserException.
            if (!CommonUtils.isStartTag(parser, "x:xmpmeta")) {
                throw ParserException.a("Couldn't find xmp metadata", null)
            }
            val emptyIterator = FrozenList.EMPTY_ITERATOR
            var dataItems: AbstractCollection<*> = ArrayFrozenList.EMPTY
            var photoPresentationTimestampUs = C.TIME_UNSET
            do {
                parser.next()
                if (CommonUtils.isStartTag(parser, "rdf:Description")) {
                    var offsetIndex = 0
                    var keyIndex = 0
                    // The first motion-photo key present decides. A value other than 1 returns
                    // null, and a description with none of the four keys also returns null for the
                    // whole document.
                    description@ while (true) {
                        if (keyIndex >= 4) {
                            return null
                        }
                        val motionPhotoFlag = CommonUtils.getAttributeValue(parser, MOTION_PHOTO_KEYS[keyIndex])
                        if (motionPhotoFlag != null) {
                            if (motionPhotoFlag.toInt() == 1) {
                                // the first timestamp attribute present decides; -1 means unset
                                var timestampIndex = 0
                                while (true) {
                                    if (timestampIndex < 4) {
                                        val timestampString = CommonUtils.getAttributeValue(
                                            parser, MOTION_PHOTO_TIMESTAMP_KEYS[timestampIndex]
                                        )
                                        if (timestampString == null) {
                                            timestampIndex++
                                            continue
                                        }
                                        photoPresentationTimestampUs = timestampString.toLong()
                                        if (photoPresentationTimestampUs != -1L) {
                                            break
                                        }
                                    }
                                    photoPresentationTimestampUs = C.TIME_UNSET
                                    break
                                }
                                while (offsetIndex < 2) {
                                    val offsetString = CommonUtils.getAttributeValue(
                                        parser, MICRO_VIDEO_OFFSET_KEYS[offsetIndex]
                                    )
                                    if (offsetString != null) {
                                        val videoOffset = offsetString.toLong()
                                        // The offset goes in the first ContainerEntry slot, the
                                        // same slot parseXmpContainer fills with the item length.
                                        // The image entry is fixed at 0.
                                        dataItems = FrozenList.of(
                                            ContainerEntry(0L, 0L, "image/jpeg"),
                                            ContainerEntry(videoOffset, 0L, "video/mp4")
                                        )
                                        // Leaves only the description scan. Parsing continues, and
                                        // a later Directory element replaces these items.
                                        break@description
                                    }
                                    offsetIndex++
                                }
                                val emptyIterator2 = FrozenList.EMPTY_ITERATOR
                                // A motion flag without any offset key leaves no items unless a
                                // Directory follows.
                                dataItems = ArrayFrozenList.EMPTY
                                break
                            }
                            return null
                        }
                        keyIndex++
                    }
                } else if (CommonUtils.isStartTag(parser, "Container:Directory")) {
                    dataItems = parseXmpContainer(parser, "Container", "Item")
                } else if (CommonUtils.isStartTag(parser, "GContainer:Directory")) {
                    dataItems = parseXmpContainer(parser, "GContainer", "GContainerItem")
                }
            } while (!CommonUtils.isEndTag(parser, "x:xmpmeta"))
            // No items means no motion photo, even when the flag and timestamp were found.
            if (!dataItems.isEmpty()) {
                return MotionPhotoInfo(photoPresentationTimestampUs, dataItems, 3)
            }
            return null
        }

        @JvmStatic
        @Throws(IOException::class, XmlPullParserException::class)
        fun parseXmpContainer(
            parser: XmlPullParser,
            defaultPrefix: String,
            itemTagName: String
        ): ArrayFrozenList<*> {
            val containerItemListBuilder = FrozenList.builder<ContainerEntry>()
            // The item tag uses defaultPrefix while attributes use itemTagName. GContainer with
            // GContainerItem matches GContainer:Item carrying GContainerItem:Mime.
            val itemTag: String = "$defaultPrefix:Item"
            val directoryTag = "$defaultPrefix:Directory"
            val mimeAttr = "$itemTagName:Mime"
            val semanticAttr = "$itemTagName:Semantic"
            val lengthAttr = "$itemTagName:Length"
            val paddingAttr = "$itemTagName:Padding"
            do {
                parser.next()
                if (CommonUtils.isStartTag(parser, itemTag)) {
                    val mimeType = CommonUtils.getAttributeValue(parser, mimeAttr)
                    val semantic = CommonUtils.getAttributeValue(parser, semanticAttr)
                    val lengthString = CommonUtils.getAttributeValue(parser, lengthAttr)
                    val paddingString = CommonUtils.getAttributeValue(parser, paddingAttr)
                    // One item missing mime or semantic discards the whole directory, including
                    // items already collected.
                    if (mimeType == null || semantic == null) {
                        return ArrayFrozenList.EMPTY
                    }
                    // A missing length or padding counts as 0. A non-numeric value throws
                    // NumberFormatException.
                    val dataLength: Long = if (lengthString != null) lengthString.toLong() else 0L
                    val paddingLength: Long = if (paddingString != null) paddingString.toLong() else 0L

                    containerItemListBuilder.add(ContainerEntry(dataLength, paddingLength, mimeType))
                }
            } while (!CommonUtils.isEndTag(parser, directoryTag))
            return containerItemListBuilder.build()
        }

        @JvmStatic
        @Throws(NoSuchAlgorithmException::class)
        fun computePinSha256(certificate: X509Certificate): String {
            val builder = StringBuilder("sha256/")
            val emptyBytes = ImmutableBytes.EMPTY
            val encoded = certificate.publicKey.encoded
            val length = encoded.size
            CommonUtils.checkOffsetAndCount(encoded.size.toLong(), 0L, length.toLong())
            var index = 0
            val keyBytes = ArrayOps.copyRange(encoded, 0, length)
            val keyByteString = ImmutableBytes(keyBytes)
            val digest = MessageDigest.getInstance("SHA-256")
            digest.update(keyBytes, 0, keyByteString.size())
            val hash = digest.digest()
            ImmutableBytes(Objects.requireNonNull(hash))
            val alphabet = Base64Table.ALPHABET

            // base64 encoding of the hash
            val out = ByteArray((hash.size + 2) / 3 * 4)
            val fullGroupsEnd = hash.size - hash.size % 3
            var outIndex = 0
            while (index < fullGroupsEnd) {
                val b0 = hash[index]
                val thirdIndex = index + 2
                val b1 = hash[index + 1]
                index += 3
                val b2 = hash[thirdIndex]
                out[outIndex] = alphabet[(b0.toInt() and 0xff) shr 2]
                out[outIndex + 1] = alphabet[((b0.toInt() and 3) shl 4) or ((b1.toInt() and 0xff) shr 4)]
                val lastIndex = outIndex + 3
                out[outIndex + 2] = alphabet[((b1.toInt() and 0xf) shl 2) or ((b2.toInt() and 0xff) shr 6)]
                outIndex += 4
                out[lastIndex] = alphabet[b2.toInt() and 0x3f]
            }
            val remainder = hash.size - fullGroupsEnd
            // A remainder of 0 needs no tail and no padding. 61 is ASCII '='.
            if (remainder != 1) {
                if (remainder == 2) {
                    val b0 = hash[index]
                    val b1 = hash[index + 1]
                    out[outIndex] = alphabet[(b0.toInt() and 0xff) shr 2]
                    val lastIndex = outIndex + 2
                    out[outIndex + 1] = alphabet[((b0.toInt() and 3) shl 4) or ((b1.toInt() and 0xff) shr 4)]
                    outIndex += 3
                    out[lastIndex] = alphabet[(b1.toInt() and 0xf) shl 2]
                    out[outIndex] = 61.toByte()
                }
            } else {
                val b0 = hash[index]
                out[outIndex] = alphabet[(b0.toInt() and 0xff) shr 2]
                val lastIndex = outIndex + 2
                out[outIndex + 1] = alphabet[(b0.toInt() and 3) shl 4]
                outIndex += 3
                out[lastIndex] = 61.toByte()
                out[outIndex] = 61.toByte()
            }
            return builder.append(String(out, Charsets.UTF_8)).toString()
        }

        @JvmStatic
        fun resolveThemeAttribute(context: Context, i: Int): TypedValue? {
            val typedValue = TypedValue()
            // Passing true follows references to the final value. Null means the theme lacks the
            // attribute.
            return if (context.theme.resolveAttribute(i, typedValue, true)) {
                typedValue
            } else null
        }

        @JvmStatic
        fun resolveThemeBoolean(context: Context, @AttrRes attributeResId: Int, z: Boolean): Boolean {
            val resolveThemeAttribute = resolveThemeAttribute(context, attributeResId)
            // 18 is TypedValue.TYPE_INT_BOOLEAN. A missing attribute or one of another type yields
            // the default z.
            return if (resolveThemeAttribute != null && resolveThemeAttribute.type == 18) resolveThemeAttribute.data != 0
            else z
        }

        /**
         * Throws IllegalArgumentException when the theme cannot resolve the attribute.
         */
        @JvmStatic
        fun requireThemeAttribute(@AttrRes i: Int, context: Context, props: String?): TypedValue {
            val resolveThemeAttribute = resolveThemeAttribute(context, i)
            if (resolveThemeAttribute != null) {
                return resolveThemeAttribute
            } else {
                throw IllegalArgumentException(
                    String.format(
                        "%1\$s requires a value for the %2\$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).",
                        props,
                        context.getResources().getResourceName(i)))
            }
        }

        @JvmStatic
        fun findSingleExtension(
            extensions: Collection<TypedValue2>,
            extensionType: KClassHolder
        ): TypedValue2? {
            // Exactly one extension must match. A second match or no match is reported through
            // Failures.failWith and gives null.
            var foundExtension: TypedValue2? = null
            for (extension in extensions) {
                if (extension.type == extensionType) {
                    if (foundExtension == null) {
                        foundExtension = extension
                        continue
                    }
                    Failures.failWith(extensionType, "Multiple extensions handle the same extension type: ")
                    return null
                }
            }
            if (foundExtension != null) {
                return foundExtension
            }
            Failures.failWith(extensionType, "No extensions handle the extension type: ")
            return null
        }
    }

    open fun getViewHorizontalDragRange(child: View?): Int {
        return 0
    }

    open fun onViewDragStateChanged(view: View?, i: Int) {}
    open fun getViewVerticalDragRange(): Int {
        return 0
    }

    abstract fun getName(): String

    abstract fun onDragStateChanged(state: Int)

    abstract fun onViewPositionChanged(changedView: View, left: Int, top: Int)

    abstract fun onViewReleased(capturedChild: View, xvel: Float, yvel: Float)

    abstract fun tryCaptureView(child: View, pointerId: Int): Boolean

    abstract fun clampViewPositionHorizontal(child: View, left: Int): Int

    abstract fun clampViewPositionVertical(child: View, top: Int): Int
}
