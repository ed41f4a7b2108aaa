package com.evdanor.bedtimefan;

/** The build's version, as the code's version literals give it ("2.16.1", 262). */
public final class BuildConfig {
    public static final int VERSION_CODE = 262;
}
