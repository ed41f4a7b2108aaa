/*
 * Classifies sounds; only MUSIC and PRIMARY are flagged isPrimary.
 */
package com.midetec.sgplayerandroid

enum class SoundType(val isPrimary: Boolean) {
    NOISE(isPrimary = false),
    MUSIC(isPrimary = true),
    MIX(isPrimary = false),
    PRIMARY(isPrimary = true)
}
