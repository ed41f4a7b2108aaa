/*
 * Reconciles a stored state with an entry registry: updateState decides whether the stored entries
 * are usable, filters them, and then keeps the state, refreshes its entries, or builds a new
 * config and saves it in the background. hasMatchingEntry supplies the validity test, and
 * updateStateMode0 only stamps a new marker.
 */
package unnamed

suspend fun updateStateMode0(state: StoreState): StoreState {
    return state.copy(marker = Markers.create())
}

suspend fun updateState(manager: StateManager, state: StoreState): StoreState {
    val registry = manager.registry
    val resetRequired = manager.requiresReset(state)
    var entries = state.entries
    // Stored entries are invalid when missing, or when the registry is not yet
    // initialized and none of them matches a known definition.
    val invalid = entries == null ||
        (!registry.initialized && !hasMatchingEntry(registry, entries))
    val refreshRequired = manager.requiresRefresh(state)
    // When invalid, stored entries are dropped and filtering starts from an empty map; the old
    // config is discarded below as well, so the provider creates a new one from null.
    if (invalid || entries == null) {
        entries = registry.filterEntries(EmptyEntryMap)
    } else if (refreshRequired) {
        entries = registry.filterEntries(entries)
    }
    val previousConfig = if (invalid) null else state.config
    var result = state
    if (!resetRequired && !invalid) {
        if (refreshRequired) {
            result = state.copy(entries = registry.filterEntries(entries))
        }
    } else {
        val config = manager.configProvider.create(previousConfig)
        val repository = manager.repository
        // The save is launched without waiting, so the returned state does not depend on it
        // finishing or succeeding.
        scopeOf(repository.context).launch { repository.save(config) }
        registry.initialized = true
        result = StoreState(config, null, entries)
    }
    return result
}

private fun hasMatchingEntry(registry: EntryRegistry, entries: Map<String, StoredEntry>): Boolean {
    val definitions = EntryDefinitions.parse(registry.source)
    val pairs = ArrayList<Pair<EntryDefinition, StoredEntry>>()
    for (definition in definitions) {
        val stored = entries[definition.key]
        val pair = if (stored != null) Pair(definition, stored) else null
        if (pair != null) {
            pairs.add(pair)
        }
    }
    // Example: with definitions a at version 2 and b at version 1, stored a and b both at version
    // 1, and a as the current key, a mismatches but b matches, so the result is true.
    if (pairs.isEmpty()) return false
    for (pair in pairs) {
        val definition = pair.first
        val stored = pair.second
        val isCurrent = registry.currentKey() == definition.key
        val version = definition.version
        val mismatch = if (isCurrent) {
            version != stored.version || registry.currentValue.value != stored.value
        } else {
            version != stored.version
        }
        if (!mismatch) {
            return true
        }
    }
    return false
}
