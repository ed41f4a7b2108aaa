/*
 * Resolves the static members of a Java class for lookup, and adds the enum members values,
 * valueOf and entries when the class is an enum. Functions come from the synthetic member provider
 * and from the parent static scope, and are merged with the class's own through
 * OverrideResolution.resolveStaticOverrides. Variables are gathered by a depth-first walk over the
 * supertypes, grouped by their flattened original member, and then passed through that same
 * resolution. The name methods collect names from the same sources without building members. Every
 * lookup reads the shared context c and casts its components to ResolverComponents to get the
 * reporter, checker and provider.
 */
package unnamed

import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.LinkedHashSet

class EnumStaticMemberScope(
    c: ResolverContext,
    val jClass: JavaClassWrapper,
    val classFqName: OwnerClass
) : BaseMemberScope(c, null) {
    companion object {
        // Follows overridden members down to the single distinct original member.
        @JvmStatic
        fun flattenTypeTree(member: MemberDescriptor): MemberDescriptor {
            // A member whose kind code is not 2 is its own original and ends the recursion; for
            // kind 2, each overridden member is flattened in turn.
            if (member.getKindCode() != 2) {
                return member
            }

            val overridden = member.getOverriddenMembers()
            val mapped = overridden.map {
                flattenTypeTree(it)
            }
            // single() throws when the flattened members lead to no original or to more than one
            // distinct original, so a kind-2 member with no overridden members fails here.
            return mapped.distinct().single()
        }
    }

    override fun computeNonDeclaredFunctions(name: Name, list: ArrayList<Any?>) {
        val owner = classFqName
        val context = c
        val components = context.components as ResolverComponents
        val provider = components.syntheticMembers as SyntheticMemberProvider
        // Functions for this name come only from the synthetic member provider and are appended to
        // list in the order it adds them.
        provider.addStaticFunctions(owner, name, list, context)
    }

    /**
     * Returns null for every name, so no nested classifier is found through this scope.
     */
    override fun getContributedClassifier(name: Name, location: LookupReason): Classifier? = null

    /**
     * Returns an empty set whatever filters are passed.
     */
    override fun getContributedFunctions(kindFilter: KindFilter, function: Function1<*, *>): Set<Any?> = emptySet()

    /**
     * Gathers function names: declared method names from the index, the parent static scope's
     * function names when that scope exists, values and valueOf for an enum, and the provider's
     * static function names. Neither filter is consulted.
     */
    override fun getContributedVariables(kindFilter: KindFilter, nameFilter: MemberFilter): Set<Any?> {
        val index = memberIndex.invoke() as MemberIndex
        val mutableSet = index.getMethodNames().toMutableSet()
        val owner = classFqName
        val staticScope = ScopeUtils.getParentStaticScope(owner)
        val nested = if (staticScope != null) staticScope.getFunctionNames() else null
        mutableSet.addAll(nested ?: emptySet())
        val isEnum = jClass.klass.isEnum()
        if (isEnum) {
            val enumNames = listOf(EnumMemberNames.VALUES, EnumMemberNames.VALUE_OF)
            mutableSet.addAll(enumNames)
        }
        val provider = (c.components as ResolverComponents).syntheticMembers as SyntheticMemberProvider
        val staticNames = provider.getStaticFunctionNames(classFqName, c)
        mutableSet.addAll(staticNames)
        return mutableSet
    }

    /**
     * Builds a new ClassMemberIndex limited to static members on every call.
     */
    override fun getFunctionNames(): MemberIndex {
        val filter = MemberFilter.STATIC_MEMBERS
        val index = ClassMemberIndex(jClass, filter)
        return index
    }

    /**
     * Resolves the parent static scope's functions of this name against those already in set and
     * appends the results; for an enum, values or valueOf is appended after them.
     */
    override fun computeImplicitlyDeclaredFunctions(set: LinkedHashSet<Any?>, name: Name) {
        val owner = classFqName
        val staticScope = ScopeUtils.getParentStaticScope(owner)
        val superFunctions = if (staticScope == null) {
            emptySet()
        } else {
            staticScope.getFunctions(name, LookupReason.WHEN_GET_SUPER_MEMBERS).toSet()
        }
        val components = c.components as ResolverComponents
        val reporter = components.errorReporter
        val checker = (components.typeCheckerHolder as TypeCheckerHolder).overridingChecker
        val resolved = OverrideResolution.resolveStaticOverrides(reporter, classFqName, name, checker, set, superFunctions)
        set.addAll(resolved)
        val isEnum = jClass.klass.isEnum()
        if (isEnum) {
            if (name == EnumMemberNames.VALUES) {
                set.add(EnumMemberFactory.createValuesFunction(owner))
                // values and valueOf are different names, so returning here only skips the valueOf
                // check.
                return
            }
            if (name == EnumMemberNames.VALUE_OF) {
                set.add(EnumMemberFactory.createValueOfFunction(owner))
            }
        }
    }

    override fun computeNonDeclaredVariables(name: Name, list: ArrayList<Any?>) {
        val mutableSet = LinkedHashSet<Any?>()
        val selector = ScopeLambda(17, name)
        val owner = classFqName
        // Walks the supertypes depth-first, starting from this class, and collects into mutableSet
        // the members that selector picks.
        GraphWalker.dfs(listOf(owner), NeighborFunctions.SUPERTYPES, SupertypeMemberCollector(owner, mutableSet, selector))
        val isEmpty = list.isEmpty()
        val context = c
        // When list already holds members, all collected supertype members are resolved against it
        // in a single call.
        if (!isEmpty) {
            val components = context.components as ResolverComponents
            val reporter = components.errorReporter
            val checker = (components.typeCheckerHolder as TypeCheckerHolder).overridingChecker
            list.addAll(OverrideResolution.resolveStaticOverrides(reporter, classFqName, name, checker, list, mutableSet))
        } else {
            // Group the collected members by their original member and resolve each group separately.
            val linkedHashMap = LinkedHashMap<MemberDescriptor, MutableList<Any?>>()
            val iterator = mutableSet.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                // Example: two supertype members that both flatten to the same original M land in
                // one group keyed by M, so they are resolved together and apart from other
                // originals.
                val key = flattenTypeTree(next as MemberDescriptor)
                var group = linkedHashMap[key]
                if (group == null) {
                    group = ArrayList()
                    linkedHashMap[key] = group
                }
                group.add(next)
            }
            val targetList = ArrayList<Any?>()
            val iterator2 = linkedHashMap.entries.iterator()
            while (iterator2.hasNext()) {
                val entry = iterator2.next()
                val values = entry.value
                val components = context.components as ResolverComponents
                val reporter = components.errorReporter
                val checker = (components.typeCheckerHolder as TypeCheckerHolder).overridingChecker
                // Each group is resolved against list, which is still empty here because results
                // wait in targetList until every group is done.
                val resolved = OverrideResolution.resolveStaticOverrides(reporter, classFqName, name, checker, list, values)
                CollectionHelpers.appendAll(resolved, targetList)
            }
            list.addAll(targetList)
        }

        // entries is added after resolution, and only if the factory returns a property.
        if (jClass.klass.isEnum() && name == EnumMemberNames.ENTRIES) {
            val entriesProperty = EnumMemberFactory.createEntriesProperty(owner)
            if (entriesProperty != null) {
                list.add(entriesProperty)
            }
        }
    }

    override fun getOwnerDescriptor(): DeclarationOwner = classFqName

    /**
     * Returns field names from the index, plus property names found on the supertypes, plus
     * entries for an enum; kindFilter is not used.
     */
    override fun getVariableNames(kindFilter: KindFilter): Set<Any?> {
        val index = memberIndex.invoke() as MemberIndex
        val mutableSet = index.getFieldNames().toMutableSet()
        val filter = MemberFilter.PROPERTY_NAMES
        val owner = classFqName
        GraphWalker.dfs(listOf(owner), NeighborFunctions.SUPERTYPES, SupertypeMemberCollector(owner, mutableSet, filter))
        val isEnum = jClass.klass.isEnum()
        if (isEnum) {
            mutableSet.add(EnumMemberNames.ENTRIES)
        }
        return mutableSet
    }
}
