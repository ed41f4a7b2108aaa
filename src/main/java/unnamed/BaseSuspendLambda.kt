/*
 * Base for suspend lambdas that are both a continuation and a function with a fixed arity;
 * toString renders the lambda form only while no completion is attached.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl as ContinuationBase
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

internal abstract class BaseSuspendLambda(
    override val arity: Int,
    completion: Continuation<Any?>?
) : ContinuationBase(completion),
    FunctionBase<Any?> {

  override fun toString(): String =
      if (completion == null) Reflection.renderLambdaToString(this) else super.toString()
}
