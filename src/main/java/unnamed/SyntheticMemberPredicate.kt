package unnamed

import java.lang.reflect.Member
import kotlin.jvm.internal.FunctionReferenceImpl

/** Returns *true* if this member is synthetic. */
object SyntheticMemberPredicate : FunctionReferenceImpl(1, Member::class.java, "isSynthetic", "isSynthetic()Z", 0), (Member) -> Boolean {
  /**
   * Lets Member::isSynthetic be passed where a (Member) -> Boolean is expected.
   */
  override fun invoke(member: Member): Boolean {
    return member.isSynthetic
  }
}
