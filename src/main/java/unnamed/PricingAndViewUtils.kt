/*
 * Holds standalone helpers: pricing queries over RevenueCat subscription options and store
 * products, conversion of a 3x3 matrix into a 4x4 array for android.opengl.Matrix, attaching,
 * showing or hiding a view, protobuf size and wire-type checks, and small string builders. The
 * object has no fields, so calls share no state and need no particular order.
 */
package unnamed

import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.revenuecat.purchases.models.Price
import com.revenuecat.purchases.models.PricingPhase
import com.revenuecat.purchases.models.RecurrenceMode
import com.revenuecat.purchases.models.StoreProduct
import com.revenuecat.purchases.models.SubscriptionOption
import java.text.NumberFormat
import java.util.Arrays
import java.util.Currency
import java.util.Locale
import java.util.Objects
import kotlin.reflect.KProperty1
import kotlin.jvm.internal.PropertyReference1Impl
import kotlin.jvm.internal.Reflection

object PricingAndViewUtils {

    /**
     * Codes 1 to 10 map to names. Any other value returns the four-letter text "null", not a null
     * reference.
     */
    fun jsonTokenName(token: Int): String = when (token) {
        1 -> "BEGIN_ARRAY"
        2 -> "END_ARRAY"
        3 -> "BEGIN_OBJECT"
        4 -> "END_OBJECT"
        5 -> "NAME"
        6 -> "STRING"
        7 -> "NUMBER"
        8 -> "BOOLEAN"
        9 -> "NULL"
        10 -> "END_DOCUMENT"
        else -> "null"
    }

    /**
     * Returns the first phase whose price is exactly 0 micros, or null when every phase costs
     * something.
     */
    fun findFreePricingPhase(option: SubscriptionOption): PricingPhase? =
        option.pricingPhases.firstOrNull { it.price.amountMicros == 0L }

    /**
     * The 3x3 values are placed row-major into a 4x4 array. Indices 0 and 1 keep their row and
     * column, and index 2 moves to 3, leaving the third row and column of the 4x4 as identity
     * through [10] = 1. transposeM then produces the column-major layout that
     * android.opengl.Matrix uses. Example: the 3x3 value at row 0, column 2 (index 2) lands at
     * matrix4[3], and after transposing at [12].
     */
    fun toTransposedGlMatrix(matrixProvider: MatrixProvider, unused: Long): FloatArray {
        val values9 = FloatArray(9)
        matrixProvider.matrix().getValues(values9)
        val matrix4 = FloatArray(16)
        matrix4[10] = 1.0f
        for (row in 0 until 3) {
            for (col in 0 until 3) {
                val dstRow = if (row == 2) 3 else row
                val dstCol = if (col == 2) 3 else col
                matrix4[dstRow * 4 + dstCol] = values9[row * 3 + col]
            }
        }
        val transposed = FloatArray(16)
        android.opengl.Matrix.transposeM(transposed, 0, matrix4, 0)
        return transposed
    }

    /**
     * The counterpart of findFreePricingPhase: returns the first phase with a positive price, or
     * null when every phase is free.
     */
    fun findPaidPricingPhase(option: SubscriptionOption): PricingPhase? =
        option.pricingPhases.firstOrNull { it.price.amountMicros > 0 }

    /**
     * A null fullPricePhase makes the comparison false, so such an option is reported as
     * recurring.
     */
    fun isNonRecurring(option: SubscriptionOption): Boolean =
        option.fullPricePhase?.recurrenceMode == RecurrenceMode.NON_RECURRING

    fun readInputBytes(reader: ByteReader, buffer: ByteArray, length: Int): ByteString {
        val builder = Buffers.newBuilder()
        val appender = BufferAppender(4, builder)
        reader.read(buffer, 0, length, ReadMode.DEFAULT, appender)
        return ByteString(builder.build())
    }

    fun pricePerDay(product: StoreProduct, locale: Locale): Price? =
        product.pricePerWeek(locale)?.let {
            // The SDK normalises to a week at the finest, so a day is a seventh of that.
            val micros = it.amountMicros / 7
            val format = NumberFormat.getCurrencyInstance(locale).apply { currency = Currency.getInstance(it.currencyCode) }
            Price(format.format(micros / 1_000_000.0), micros, it.currencyCode)
        }

    fun pricePerMonth(product: StoreProduct, locale: Locale): Price? =
        product.pricePerMonth(locale)

    fun pricePerWeek(product: StoreProduct, locale: Locale): Price? =
        product.pricePerWeek(locale)

    fun pricePerYear(product: StoreProduct, locale: Locale): Price? =
        product.pricePerYear(locale)

    fun applyViewState(state: Int, view: View, container: ViewGroup) {
        // 0 removes the view, 1 shows it, 2 hides it as gone, 3 as invisible
        when (CollectionJoinKt.toOperationState(state)) {
            // Removal happens only when the current parent is a ViewGroup; otherwise nothing is
            // done.
            0 -> {
                val parent = view.parent as? ViewGroup
                if (parent != null) {
                    if (FragmentManager.isLoggingEnabled(Log.VERBOSE)) {
                        Objects.toString(view)
                        Objects.toString(parent)
                    }
                    parent.removeView(view)
                }
            }
            1 -> {
                if (FragmentManager.isLoggingEnabled(Log.VERBOSE)) {
                    Objects.toString(view)
                }
                // A view that already has a ViewGroup parent stays under that parent and is not
                // moved into container.
                if (view.parent !is ViewGroup) {
                    if (FragmentManager.isLoggingEnabled(Log.VERBOSE)) {
                        Objects.toString(view)
                        Objects.toString(container)
                    }
                    container.addView(view)
                }
                view.visibility = View.VISIBLE
            }
            2 -> {
                if (FragmentManager.isLoggingEnabled(Log.VERBOSE)) {
                    Objects.toString(view)
                }
                view.visibility = View.GONE
            }
            3 -> {
                if (FragmentManager.isLoggingEnabled(Log.VERBOSE)) {
                    Objects.toString(view)
                }
                view.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Bit 128 is always set whatever the inputs, so combineFlags(0, 0, 0, 0) returns 128.
     */
    fun combineFlags(a: Int, b: Int, c: Int, d: Int): Int = a or b or c or 128 or d

    /**
     * 1 to 3 give false and 4 and 5 give true. Every other code throws NullPointerException
     * instead of returning.
     */
    fun isSupportedCode(code: Int): Boolean = when (code) {
        1, 2, 3 -> false
        4, 5 -> true
        else -> throw NullPointerException()
    }

    /**
     * The low three bits of a protobuf tag are its wire type. Wire type 4 (end group) always
     * matches, and 3 (start group) matches only when zeroWireType is true. Example: tag 12 has 12
     * and 7 = 4, so it returns true.
     */
    fun isGroupWireType(tag: Int, zeroWireType: Boolean): Boolean =
        ((tag and 7) == 4) || (zeroWireType && (tag and 7) == 3)

    fun sizeWithTag(value: Int, fixedSize: Int, dynamicSize: Int): Int =
        com.google.crypto.tink.shaded.protobuf.CodedOutputStream.computeTagSize(value) + fixedSize + dynamicSize

    /**
     * Unlike sizeWithTag, the first term is the varint length of value itself, not of a tag built
     * from it. 300 takes 2 bytes, so (300, 1, 2, 3) gives 8.
     */
    fun sizeWithTagAndExtra(value: Int, fixedSize: Int, dynamicSize: Int, extra: Int): Int =
        com.google.crypto.tink.shaded.protobuf.CodedOutputStream.computeUInt32SizeNoTag(value) + fixedSize + dynamicSize + extra

    fun createProperty(owner: Class<*>, name: String, signature: String, flags: Int): KProperty1<*, *> =
        Reflection.property1(PropertyReference1Impl(owner, name, signature, flags))

    /**
     * Advancing an exhausted iterator throws there instead. Otherwise one element is consumed, and
     * the exception is returned for the caller to throw.
     */
    fun throwClassCast(iterator: Iterator<*>): ClassCastException {
        iterator.next()
        return ClassCastException()
    }

    fun concatWithInt(value: Int, prefix: String): String =
        StringBuilder(prefix).append(value).toString()

    fun concatIntAndStrings(value: Int, first: String, second: String): String =
        StringBuilder(first).append(value).append(second).toString()

    fun concatWithClass(clazz: Class<*>, prefix: String): String =
        StringBuilder(prefix).append(clazz).toString()

    /**
     * The append helpers add to sb in place and return its whole contents, including anything it
     * held before the call.
     */
    fun appendLongAndString(sb: StringBuilder, value: Long, suffix: String): String {
        sb.append(value)
        sb.append(suffix)
        return sb.toString()
    }

    fun appendIntPair(sb: StringBuilder, first: String, value: Int, second: String, value2: Int): String {
        sb.append(first)
        sb.append(value)
        sb.append(second)
        sb.append(value2)
        return sb.toString()
    }

    fun appendThreeStrings(sb: StringBuilder, first: String, second: String, third: String): String {
        sb.append(first)
        sb.append(second)
        sb.append(third)
        return sb.toString()
    }

    fun appendBoolAndChar(sb: StringBuilder, value: Boolean, ch: Char): String {
        sb.append(value)
        sb.append(ch)
        return sb.toString()
    }

    /**
     * Only the first length arguments are formatted. A length larger than args pads the copy with
     * nulls, which the template renders as "null".
     */
    fun appendFormatted(args: Array<Any?>, length: Int, template: String, sb: StringBuilder): String {
        val rendered = String.format(template, *Arrays.copyOf(args, length))
        sb.append(rendered)
        return sb.toString()
    }

    /**
     * The multiply happens before the integer division: 10 * 3 / 4 + 1 gives 30 / 4 = 7, then 8. A
     * large size times factor can overflow Int before the divide.
     */
    fun scaleAndOffset(size: Int, factor: Int, denominator: Int, offset: Int): Int =
        size * factor / denominator + offset
}
