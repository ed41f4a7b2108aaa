/*
 * Built once during class initialization, and read afterwards through three successive get calls
 * on raw maps. All four music types list the same six sounds in the same order. Each sound lists
 * all three fan speeds, except FLOOR_FAN, which has entries only for SPEED_LOW and SPEED_HI under
 * every music type.
 */
package unnamed;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
* Nested table: music type, then sound, then fan speed, mapped to
* a value for that combination.
*/


public abstract class FanSpeedTable {
    /**
     * The type is raw. Keys are MusicType, and each value is a Map from CricketsSound to a Map
     * from FanSpeed to a boxed Integer, so callers must cast at every level. A missing key at any
     * level makes get return null. A lookup of SPEED_MED under FLOOR_FAN therefore yields null,
     * and unboxing that result to int throws NullPointerException, so callers need a null check or
     * a fallback value for that path.
     */
    public static final Map modeTable;

    static {
        // Kotlin's mapOf with pairs keeps insertion order for iteration. Entries therefore iterate
        // SOOTHE, HEALING_CALM, DEEP_SLEEP, ULTRA_RELAX and, within each, DESK_FAN through FIRE;
        // if a key were repeated, the later pair would replace the earlier one. Example trace:
        // get(SOOTHE), then get(RAIN), then get(SPEED_MED) gives 82, while the same path under
        // HEALING_CALM gives 72. Values do not always grow with speed; HEALING_CALM with CRICKETS
        // gives 38 for low and 35 for medium, so code must not assume a higher speed maps to a
        // larger number.
        modeTable = MapsKt.mapOf(
            new Pair<>(
                    MusicType.SOOTHE,
                    MapsKt.mapOf(
                        new Pair<>(
                            CricketsSound.DESK_FAN,
                            MapsKt.mapOf(
                                new Pair<>(
                                    FanSpeed.SPEED_LOW,
                                    55),
                                new Pair<>(
                                    FanSpeed.SPEED_MED,
                                    55),
                                new Pair<>(
                                    FanSpeed.SPEED_HI,
                                    55)
                                )
                            ),
                        new Pair<>(
                            CricketsSound.FLOOR_FAN,
                            MapsKt.mapOf(
                                new Pair<>(
                                    FanSpeed.SPEED_LOW,
                                    69),
                                new Pair<>(
                                    FanSpeed.SPEED_HI,
                                    67)
                                )
                            ),
                        new Pair<>(
                            CricketsSound.BOX_FAN,
                            MapsKt.mapOf(
                                new Pair<>(
                                    FanSpeed.SPEED_LOW,
                                    70),
                                new Pair<>(
                                    FanSpeed.SPEED_MED,
                                    71),
                                new Pair<>(
                                    FanSpeed.SPEED_HI,
                                    71)
                                )
                            ),
                        new Pair<>(
                            CricketsSound.RAIN,
                            MapsKt.mapOf(
                                new Pair<>(
                                    FanSpeed.SPEED_LOW,
                                    33),
                                new Pair<>(
                                    FanSpeed.SPEED_MED,
                                    82),
                                new Pair<>(
                                    FanSpeed.SPEED_HI,
                                    88)
                                )
                            ),
                        new Pair<>(
                            CricketsSound.CRICKETS,
                            MapsKt.mapOf(
                                new Pair<>(
                                    FanSpeed.SPEED_LOW,
                                    65),
                                new Pair<>(
                                    FanSpeed.SPEED_MED,
                                    70),
                                new Pair<>(
                                    FanSpeed.SPEED_HI,
                                    78)
                                )
                            ),
                        new Pair<>(
                            CricketsSound.FIRE,
                            MapsKt.mapOf(
                                new Pair<>(
                                    FanSpeed.SPEED_LOW,
                                    41),
                                new Pair<>(
                                    FanSpeed.SPEED_MED,
                                    72),
                                new Pair<>(
                                    FanSpeed.SPEED_HI,
                                    86)
                                )
                            )
                        )),
                new Pair<>(
                    MusicType.HEALING_CALM,
                    MapsKt.mapOf(
                        new Pair<>(
                            CricketsSound.DESK_FAN,
                            MapsKt.mapOf(
                                new Pair<>(
                                    FanSpeed.SPEED_LOW,
                                    46),
                                new Pair<>(
                                    FanSpeed.SPEED_MED,
                                    49),
                                new Pair<>(
                                    FanSpeed.SPEED_HI,
                                    53)
                                )
                            ),
                        new Pair<>(
                            CricketsSound.FLOOR_FAN,
                            MapsKt.mapOf(
                                new Pair<>(
                                    FanSpeed.SPEED_LOW,
                                    70),
                                new Pair<>(
                                    FanSpeed.SPEED_HI,
                                    63)
                                )
                            ),
                        new Pair<>(
                            CricketsSound.BOX_FAN,
                            MapsKt.mapOf(
                                new Pair<>(
                                    FanSpeed.SPEED_LOW,
                                    66),
                                new Pair<>(
                                    FanSpeed.SPEED_MED,
                                    68),
                                new Pair<>(
                                    FanSpeed.SPEED_HI,
                                    67)
                                )
                            ),
                        new Pair<>(
                            CricketsSound.RAIN,
                            MapsKt.mapOf(
                                new Pair<>(
                                    FanSpeed.SPEED_LOW,
                                    29),
                                new Pair<>(
                                    FanSpeed.SPEED_MED,
                                    72),
                                new Pair<>(
                                    FanSpeed.SPEED_HI,
                                    88)
                                )
                            ),
                        new Pair<>(
                            CricketsSound.CRICKETS,
                            MapsKt.mapOf(
                                new Pair<>(
                                    FanSpeed.SPEED_LOW,
                                    38),
                                new Pair<>(
                                    FanSpeed.SPEED_MED,
                                    35),
                                new Pair<>(
                                    FanSpeed.SPEED_HI,
                                    60)
                                )
                            ),
                        new Pair<>(
                            CricketsSound.FIRE,
                            MapsKt.mapOf(
                                new Pair<>(
                                    FanSpeed.SPEED_LOW,
                                    42),
                                new Pair<>(
                                    FanSpeed.SPEED_MED,
                                    60),
                                new Pair<>(
                                    FanSpeed.SPEED_HI,
                                    75)
                                )
                            )
                        )),
                new Pair<>(
                    MusicType.DEEP_SLEEP,
                    MapsKt.mapOf(
                        new Pair<>(
                            CricketsSound.DESK_FAN,
                            MapsKt.mapOf(
                                new Pair<>(
                                    FanSpeed.SPEED_LOW,
                                    42),
                                new Pair<>(
                                    FanSpeed.SPEED_MED,
                                    47),
                                new Pair<>(
                                    FanSpeed.SPEED_HI,
                                    49)
                                )
                            ),
                        new Pair<>(
                            CricketsSound.FLOOR_FAN,
                            MapsKt.mapOf(
                                new Pair<>(
                                    FanSpeed.SPEED_LOW,
                                    69),
                                new Pair<>(
                                    FanSpeed.SPEED_HI,
                                    63)
                                )
                            ),
                        new Pair<>(
                            CricketsSound.BOX_FAN,
                            MapsKt.mapOf(
                                new Pair<>(
                                    FanSpeed.SPEED_LOW,
                                    68),
                                new Pair<>(
                                    FanSpeed.SPEED_MED,
                                    68),
                                new Pair<>(
                                    FanSpeed.SPEED_HI,
                                    73)
                                )
                            ),
                        new Pair<>(
                            CricketsSound.RAIN,
                            MapsKt.mapOf(
                                new Pair<>(
                                    FanSpeed.SPEED_LOW,
                                    29),
                                new Pair<>(
                                    FanSpeed.SPEED_MED,
                                    82),
                                new Pair<>(
                                    FanSpeed.SPEED_HI,
                                    88)
                                )
                            ),
                        new Pair<>(
                            CricketsSound.CRICKETS,
                            MapsKt.mapOf(
                                new Pair<>(
                                    FanSpeed.SPEED_LOW,
                                    29),
                                new Pair<>(
                                    FanSpeed.SPEED_MED,
                                    40),
                                new Pair<>(
                                    FanSpeed.SPEED_HI,
                                    74)
                                )
                            ),
                        new Pair<>(
                            CricketsSound.FIRE,
                            MapsKt.mapOf(
                                new Pair<>(
                                    FanSpeed.SPEED_LOW,
                                    36),
                                new Pair<>(
                                    FanSpeed.SPEED_MED,
                                    61),
                                new Pair<>(
                                    FanSpeed.SPEED_HI,
                                    68)
                                )
                            )
                        )),
                new Pair<>(
                    MusicType.ULTRA_RELAX,
                    MapsKt.mapOf(
                        new Pair<>(
                            CricketsSound.DESK_FAN,
                            MapsKt.mapOf(
                                new Pair<>(
                                    FanSpeed.SPEED_LOW,
                                    53),
                                new Pair<>(
                                    FanSpeed.SPEED_MED,
                                    57),
                                new Pair<>(
                                    FanSpeed.SPEED_HI,
                                    62)
                                )
                            ),
                        new Pair<>(
                            CricketsSound.FLOOR_FAN,
                            MapsKt.mapOf(
                                new Pair<>(
                                    FanSpeed.SPEED_LOW,
                                    70),
                                new Pair<>(
                                    FanSpeed.SPEED_HI,
                                    75)
                                )
                            ),
                        new Pair<>(
                            CricketsSound.BOX_FAN,
                            MapsKt.mapOf(
                                new Pair<>(
                                    FanSpeed.SPEED_LOW,
                                    68),
                                new Pair<>(
                                    FanSpeed.SPEED_MED,
                                    68),
                                new Pair<>(
                                    FanSpeed.SPEED_HI,
                                    70)
                                )
                            ),
                        new Pair<>(
                            CricketsSound.RAIN,
                            MapsKt.mapOf(
                                new Pair<>(
                                    FanSpeed.SPEED_LOW,
                                    50),
                                new Pair<>(
                                    FanSpeed.SPEED_MED,
                                    88),
                                new Pair<>(
                                    FanSpeed.SPEED_HI,
                                    94)
                                )
                            ),
                        new Pair<>(
                            CricketsSound.CRICKETS,
                            MapsKt.mapOf(
                                new Pair<>(
                                    FanSpeed.SPEED_LOW,
                                    50),
                                new Pair<>(
                                    FanSpeed.SPEED_MED,
                                    70),
                                new Pair<>(
                                    FanSpeed.SPEED_HI,
                                    88)
                                )
                            ),
                        new Pair<>(
                            CricketsSound.FIRE,
                            MapsKt.mapOf(
                                new Pair<>(
                                    FanSpeed.SPEED_LOW,
                                    50),
                                new Pair<>(
                                    FanSpeed.SPEED_MED,
                                    75),
                                new Pair<>(
                                    FanSpeed.SPEED_HI,
                                    88)
                                )
                            )
                        ))
                    );
    }
}
