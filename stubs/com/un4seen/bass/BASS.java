/*
 * Stand-in for the BASS audio engine (com.un4seen.bass.BASS), a native library that no package
 * registry serves. It plays no sound. It keeps each channel's state the way the player's calls use
 * it, with only the members they call (and BASS_ChannelGetAttribute, to read a channel's volume):
 * - a stream opens only from a file or an asset that exists and is not empty (else 0, with
 *   BASS_ERROR_FILEOPEN or BASS_ERROR_FILEFORM from BASS_ErrorGetCode), and only after BASS_Init;
 *   a URL stream reads its URL (java.net) on a thread and hands each chunk, then null, to its
 *   DOWNLOADPROC;
 * - a stream's length in bytes is its file's size, and it plays at BYTES_PER_SECOND (16,000 bytes
 *   a second, 128 kbit/s, a common MP3 rate), so a second of a 128 kbit/s MP3 lasts a second;
 * - playing, paused or stopped; the position moves with elapsed time while playing, wraps at the
 *   end when the loop flag is set, else the channel stops at its end;
 * - the volume, and its slides, which move linearly with elapsed time whatever the channel does;
 * - END syncs fire when the end is reached (each loop too), SLIDE syncs when a slide ends;
 *   ONETIME syncs are removed once fired;
 * - a decoding stream (BASS_STREAM_DECODE) is not played: BASS_ChannelGetData reads it, as silence,
 *   moving its position on, looping or ending as above; it is active until its end, and setting its
 *   position makes it active again;
 * - a user stream (BASS_StreamCreate) pulls its data from its STREAMPROC as it plays: each time it
 *   is moved on, the bytes (16-bit samples at its rate and channels) that the time passed needs, at
 *   most one buffer (BASS_CONFIG_BUFFER ms, 500 unless set), into a silent buffer; BASS_STREAMPROC_END
 *   in the answer ends it. A file stream's info gives BASS_Init's rate and 2 channels.
 * Time is SystemClock.uptimeMillis(). Syncs run on the main looper, from a Handler posted for the
 * next due end or slide, so under Robolectric ShadowLooper.idleFor moves the channels on. Error
 * codes are per thread. The constants' values are this stand-in's own.
 */
package com.un4seen.bass;

import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BASS {
    public static final int BYTES_PER_SECOND = 16000;

    public static final int BASS_OK = 0;
    public static final int BASS_ERROR_FILEOPEN = 2;
    public static final int BASS_ERROR_HANDLE = 5;
    public static final int BASS_ERROR_POSITION = 7;
    public static final int BASS_ERROR_INIT = 8;
    public static final int BASS_ERROR_ALREADY = 14;
    public static final int BASS_ERROR_ILLTYPE = 19;
    public static final int BASS_ERROR_NOPLAY = 24;
    public static final int BASS_ERROR_NOTAVAIL = 37;
    public static final int BASS_ERROR_DECODE = 38;
    public static final int BASS_ERROR_ENDED = 45;
    public static final int BASS_ERROR_FILEFORM = 41;

    public static final int BASS_SAMPLE_LOOP = 4;
    public static final int BASS_SAMPLE_FLOAT = 256;
    public static final int BASS_STREAM_PRESCAN = 0x20000;
    public static final int BASS_STREAM_DECODE = 0x200000;
    public static final int BASS_STREAMPROC_END = 0x80000000;

    public static final int BASS_ATTRIB_VOL = 2;
    public static final int BASS_CONFIG_BUFFER = 0;
    public static final int BASS_FILEPOS_DOWNLOAD = 1;
    public static final int BASS_FILEPOS_END = 2;

    public static final int BASS_SYNC_END = 2;
    public static final int BASS_SYNC_SLIDE = 5;
    public static final int BASS_SYNC_ONETIME = 0x80000000;

    public static final int BASS_ACTIVE_STOPPED = 0;
    public static final int BASS_ACTIVE_PLAYING = 1;
    public static final int BASS_ACTIVE_PAUSED = 3;

    /** A file in the app's assets. */
    public static class Asset {
        final AssetManager manager;
        final String file;

        public Asset(AssetManager manager, String file) {
            this.manager = manager;
            this.file = file;
        }
    }

    public static class FloatValue {
        public float value;
    }

    public static class BASS_CHANNELINFO {
        public int freq, chans, flags;
    }

    public interface STREAMPROC {
        int STREAMPROC(int handle, ByteBuffer buffer, int length, Object user);
    }

    public interface SYNCPROC {
        void SYNCPROC(int handle, int channel, int data, Object user);
    }

    public interface DOWNLOADPROC {
        void DOWNLOADPROC(ByteBuffer buffer, int length, Object user);
    }

    private static final class Sync {
        final int handle, type;
        final SYNCPROC proc;
        final Object user;

        Sync(int handle, int type, SYNCPROC proc, Object user) {
            this.handle = handle;
            this.type = type;
            this.proc = proc;
            this.user = user;
        }
    }

    private static final class Channel {
        final int handle;
        long length, position, since, downloaded;
        int flags, state = BASS_ACTIVE_STOPPED, freq = outputFreq, chans = 2;
        STREAMPROC proc;
        Object user;
        float volume = 1f, slideFrom, slideTo;
        long slideStart, slideEnd = -1;
        final List<Sync> syncs = new ArrayList<>();

        Channel(int handle, long length, int flags) {
            this.handle = handle;
            this.length = length;
            this.downloaded = length;
            this.flags = flags;
        }

        float volumeAt(long t) {
            if (slideEnd < 0) return volume;
            if (t >= slideEnd) return slideTo;
            return slideFrom + (slideTo - slideFrom) * (t - slideStart) / (float) (slideEnd - slideStart);
        }

        /** When the next end or slide end is due, or Long.MAX_VALUE. */
        long nextDue() {
            long due = slideEnd >= 0 ? slideEnd : Long.MAX_VALUE;
            if (state == BASS_ACTIVE_PLAYING && proc == null && (flags & BASS_STREAM_DECODE) == 0) {
                due = Math.min(due, since + ((length - position) * 1000 + BYTES_PER_SECOND - 1) / BYTES_PER_SECOND);
            }
            return due;
        }
    }

    private static final Object LOCK = new Object();
    private static final Map<Integer, Channel> channels = new HashMap<>();
    private static final List<Object[]> pending = new ArrayList<>();
    private static final Map<Integer, Integer> config = new HashMap<>();
    private static final ThreadLocal<Integer> error = ThreadLocal.withInitial(() -> BASS_OK);
    private static final Runnable tick = BASS::tick;
    private static Handler handler;
    private static boolean initialized;
    private static int lastHandle, outputFreq = 44100;

    private static boolean fail(int code) {
        error.set(code);
        return false;
    }

    private static boolean ok() {
        error.set(BASS_OK);
        return true;
    }

    /** The channel, moved on to now, or null with BASS_ERROR_HANDLE. */
    private static Channel channel(int handle) {
        Channel c = channels.get(handle);
        if (c == null) {
            fail(BASS_ERROR_HANDLE);
            return null;
        }
        advance(c, SystemClock.uptimeMillis());
        if (!pending.isEmpty()) schedule();
        error.set(BASS_OK);
        return c;
    }

    private static void advance(Channel c, long t) {
        if (c.slideEnd >= 0 && t >= c.slideEnd) {
            c.volume = c.slideTo;
            c.slideEnd = -1;
            due(c, BASS_SYNC_SLIDE);
        }
        if (c.state == BASS_ACTIVE_PLAYING && c.proc != null) {
            long bytes = (t - c.since) * c.freq * c.chans * 2 / 1000;
            c.since = t;
            int n = (int) Math.min(bytes, (long) config.getOrDefault(BASS_CONFIG_BUFFER, 500) * c.freq * c.chans * 2 / 1000);
            if (n <= 0) return;
            int got = c.proc.STREAMPROC(c.handle, ByteBuffer.allocate(n), n, c.user);
            c.position += got & ~BASS_STREAMPROC_END;
            if ((got & BASS_STREAMPROC_END) != 0) {
                c.state = BASS_ACTIVE_STOPPED;
                due(c, BASS_SYNC_END);
            }
        } else if (c.state == BASS_ACTIVE_PLAYING && (c.flags & BASS_STREAM_DECODE) == 0) {
            long p = c.position + (t - c.since) * BYTES_PER_SECOND / 1000;
            if (p >= c.length) {
                if ((c.flags & BASS_SAMPLE_LOOP) != 0 && c.length > 0) {
                    p %= c.length;
                } else {
                    p = c.length;
                    c.state = BASS_ACTIVE_STOPPED;
                }
                due(c, BASS_SYNC_END);
            }
            c.position = p;
        }
        c.since = t;
    }

    private static void due(Channel c, int type) {
        for (Iterator<Sync> it = c.syncs.iterator(); it.hasNext(); ) {
            Sync s = it.next();
            if ((s.type & ~BASS_SYNC_ONETIME) != type) continue;
            pending.add(new Object[] {c, s});
            if ((s.type & BASS_SYNC_ONETIME) != 0) it.remove();
        }
    }

    /** Posts the tick for the next due sync, end or slide end. Called holding LOCK. */
    private static void schedule() {
        long next = pending.isEmpty() ? Long.MAX_VALUE : SystemClock.uptimeMillis();
        for (Channel c : channels.values()) next = Math.min(next, c.nextDue());
        Looper main = Looper.getMainLooper();
        if (main == null) return;
        if (handler == null || handler.getLooper() != main) handler = new Handler(main);
        handler.removeCallbacks(tick);
        if (next != Long.MAX_VALUE) handler.postAtTime(tick, next);
    }

    private static void tick() {
        List<Object[]> run;
        synchronized (LOCK) {
            long t = SystemClock.uptimeMillis();
            for (Channel c : channels.values()) advance(c, t);
            run = new ArrayList<>(pending);
            pending.clear();
        }
        for (Object[] e : run) {
            Channel c = (Channel) e[0];
            Sync s = (Sync) e[1];
            boolean alive;
            synchronized (LOCK) {
                alive = channels.get(c.handle) == c;
            }
            if (alive) s.proc.SYNCPROC(s.handle, c.handle, 0, s.user);
        }
        synchronized (LOCK) {
            schedule();
        }
    }

    private static int newChannel(long length, int flags) {
        synchronized (LOCK) {
            if (!initialized) {
                fail(BASS_ERROR_INIT);
                return 0;
            }
            Channel c = new Channel(++lastHandle, length, flags);
            if ((flags & BASS_STREAM_DECODE) != 0) c.state = BASS_ACTIVE_PLAYING;
            channels.put(c.handle, c);
            ok();
            return c.handle;
        }
    }

    public static boolean BASS_Init(int device, int freq, int flags) {
        synchronized (LOCK) {
            if (initialized) return fail(BASS_ERROR_ALREADY);
            initialized = true;
            outputFreq = freq;
            return ok();
        }
    }

    public static boolean BASS_Free() {
        synchronized (LOCK) {
            if (!initialized) return fail(BASS_ERROR_INIT);
            initialized = false;
            channels.clear();
            pending.clear();
            schedule();
            return ok();
        }
    }

    public static boolean BASS_SetConfig(int option, int value) {
        synchronized (LOCK) {
            config.put(option, value);
            return ok();
        }
    }

    public static int BASS_ErrorGetCode() {
        return error.get();
    }

    public static int BASS_StreamCreateFile(String file, long offset, long length, int flags) {
        File f = new File(file);
        if (!f.isFile()) {
            fail(BASS_ERROR_FILEOPEN);
            return 0;
        }
        return newFileChannel(f.length(), offset, length, flags);
    }

    public static int BASS_StreamCreateFile(Asset asset, long offset, long length, int flags) {
        long size = 0;
        try (InputStream in = asset.manager == null ? null : asset.manager.open(asset.file)) {
            if (in == null) throw new IOException("no assets");
            byte[] chunk = new byte[1 << 14];
            for (int n; (n = in.read(chunk)) > 0; ) size += n;
        } catch (IOException e) {
            fail(BASS_ERROR_FILEOPEN);
            return 0;
        }
        return newFileChannel(size, offset, length, flags);
    }

    /** A stream of the file's bytes from offset, length of them when length is not 0. */
    private static int newFileChannel(long fileSize, long offset, long length, int flags) {
        long size = length > 0 ? Math.min(fileSize - offset, length) : fileSize - offset;
        if (size <= 0) {
            fail(BASS_ERROR_FILEFORM);
            return 0;
        }
        return newChannel(size, flags);
    }

    /** A stream whose data comes from proc, at freq and chans. */
    public static int BASS_StreamCreate(int freq, int chans, int flags, STREAMPROC proc, Object user) {
        synchronized (LOCK) {
            int handle = newChannel(0, flags);
            if (handle == 0) return 0;
            Channel c = channels.get(handle);
            c.freq = freq;
            c.chans = chans;
            c.proc = proc;
            c.user = user;
            return handle;
        }
    }

    /**
     * Opens the URL at once; a thread then reads it and passes each chunk to proc, and null at the
     * end. The length is the content length, or what has arrived when that is unknown.
     */
    public static int BASS_StreamCreateURL(String url, int offset, int flags, DOWNLOADPROC proc, Object user) {
        URLConnection connection;
        try {
            connection = new URL(url).openConnection();
            connection.connect();
        } catch (IOException | IllegalArgumentException e) {
            fail(BASS_ERROR_FILEOPEN);
            return 0;
        }
        long total = connection.getContentLengthLong();
        int handle = newChannel(Math.max(total, 0), flags);
        if (handle == 0) return 0;
        synchronized (LOCK) {
            channels.get(handle).downloaded = 0;
        }
        new Thread(() -> {
            try (InputStream in = connection.getInputStream()) {
                byte[] chunk = new byte[1 << 14];
                for (int n; (n = in.read(chunk)) > 0; ) {
                    synchronized (LOCK) {
                        Channel c = channels.get(handle);
                        if (c == null) return;
                        c.downloaded += n;
                        if (total <= 0) c.length = c.downloaded;
                    }
                    ByteBuffer buffer = ByteBuffer.allocate(n);
                    buffer.put(chunk, 0, n).flip();
                    if (proc != null) proc.DOWNLOADPROC(buffer, n, user);
                }
            } catch (IOException ignored) {
                // the download ends here; the caller checks the file's size
            }
            if (proc != null) proc.DOWNLOADPROC(null, 0, user);
        }, "BASS download").start();
        return handle;
    }

    public static long BASS_StreamGetFilePosition(int handle, int mode) {
        synchronized (LOCK) {
            Channel c = channel(handle);
            if (c == null) return -1;
            return mode == BASS_FILEPOS_DOWNLOAD ? c.downloaded : c.length;
        }
    }

    public static boolean BASS_StreamFree(int handle) {
        synchronized (LOCK) {
            if (channels.remove(handle) == null) return fail(BASS_ERROR_HANDLE);
            schedule();
            return ok();
        }
    }

    public static boolean BASS_ChannelPlay(int handle, boolean restart) {
        synchronized (LOCK) {
            Channel c = channel(handle);
            if (c == null) return false;
            if ((c.flags & BASS_STREAM_DECODE) != 0) return fail(BASS_ERROR_DECODE);
            if (restart) c.position = 0;
            c.state = BASS_ACTIVE_PLAYING;
            schedule();
            return true;
        }
    }

    public static boolean BASS_ChannelPause(int handle) {
        synchronized (LOCK) {
            Channel c = channel(handle);
            if (c == null) return false;
            if (c.state != BASS_ACTIVE_PLAYING) return fail(BASS_ERROR_NOPLAY);
            c.state = BASS_ACTIVE_PAUSED;
            schedule();
            return true;
        }
    }

    /** Stops the channel; its position stays where it was. */
    public static boolean BASS_ChannelStop(int handle) {
        synchronized (LOCK) {
            Channel c = channel(handle);
            if (c == null) return false;
            c.state = BASS_ACTIVE_STOPPED;
            schedule();
            return true;
        }
    }

    public static int BASS_ChannelIsActive(int handle) {
        synchronized (LOCK) {
            Channel c = channel(handle);
            return c == null ? BASS_ACTIVE_STOPPED : c.state;
        }
    }

    public static long BASS_ChannelFlags(int handle, int flags, int mask) {
        synchronized (LOCK) {
            Channel c = channel(handle);
            if (c == null) return -1;
            c.flags = (c.flags & ~mask) | (flags & mask);
            schedule();
            return c.flags;
        }
    }

    public static long BASS_ChannelGetLength(int handle, int mode) {
        synchronized (LOCK) {
            Channel c = channel(handle);
            return c == null ? -1 : c.length;
        }
    }

    public static long BASS_ChannelGetPosition(int handle, int mode) {
        synchronized (LOCK) {
            Channel c = channel(handle);
            return c == null ? -1 : c.position;
        }
    }

    public static boolean BASS_ChannelSetPosition(int handle, long pos, int mode) {
        synchronized (LOCK) {
            Channel c = channel(handle);
            if (c == null) return false;
            if (pos < 0 || pos > c.length) return fail(BASS_ERROR_POSITION);
            c.position = pos;
            if ((c.flags & BASS_STREAM_DECODE) != 0 && pos < c.length) c.state = BASS_ACTIVE_PLAYING;
            schedule();
            return true;
        }
    }

    public static boolean BASS_ChannelGetInfo(int handle, BASS_CHANNELINFO info) {
        synchronized (LOCK) {
            Channel c = channel(handle);
            if (c == null) return false;
            info.freq = c.freq;
            info.chans = c.chans;
            info.flags = c.flags;
            return true;
        }
    }

    /** Reads up to length bytes of a decoding stream, as silence, into buffer; -1 once it has ended. */
    public static int BASS_ChannelGetData(int handle, ByteBuffer buffer, int length) {
        synchronized (LOCK) {
            Channel c = channel(handle);
            if (c == null) return -1;
            if ((c.flags & BASS_STREAM_DECODE) == 0) {
                fail(BASS_ERROR_NOTAVAIL);
                return -1;
            }
            if (c.state != BASS_ACTIVE_PLAYING) {
                fail(BASS_ERROR_ENDED);
                return -1;
            }
            int n = 0;
            while (n < length && c.state == BASS_ACTIVE_PLAYING) {
                long take = Math.min(length - n, c.length - c.position);
                n += (int) take;
                c.position += take;
                if (c.position < c.length) break;
                due(c, BASS_SYNC_END);
                if ((c.flags & BASS_SAMPLE_LOOP) != 0 && c.length > 0) c.position = 0;
                else c.state = BASS_ACTIVE_STOPPED;
            }
            buffer.put(new byte[Math.min(n, buffer.remaining())]);
            if (!pending.isEmpty()) schedule();
            return n;
        }
    }

    public static double BASS_ChannelBytes2Seconds(int handle, long pos) {
        synchronized (LOCK) {
            return channel(handle) == null ? -1 : pos / (double) BYTES_PER_SECOND;
        }
    }

    public static long BASS_ChannelSeconds2Bytes(int handle, double pos) {
        synchronized (LOCK) {
            return channel(handle) == null ? -1 : (long) (pos * BYTES_PER_SECOND);
        }
    }

    public static boolean BASS_ChannelSetAttribute(int handle, int attrib, float value) {
        synchronized (LOCK) {
            Channel c = channel(handle);
            if (c == null) return false;
            if (attrib != BASS_ATTRIB_VOL) return fail(BASS_ERROR_ILLTYPE);
            c.volume = value;
            c.slideEnd = -1;
            schedule();
            return true;
        }
    }

    public static boolean BASS_ChannelGetAttribute(int handle, int attrib, FloatValue value) {
        synchronized (LOCK) {
            Channel c = channel(handle);
            if (c == null) return false;
            if (attrib != BASS_ATTRIB_VOL) return fail(BASS_ERROR_ILLTYPE);
            value.value = c.volumeAt(c.since);
            return true;
        }
    }

    /** Slides the volume from its value now to value over time ms; a new slide replaces one under way. */
    public static boolean BASS_ChannelSlideAttribute(int handle, int attrib, float value, int time) {
        synchronized (LOCK) {
            Channel c = channel(handle);
            if (c == null) return false;
            if (attrib != BASS_ATTRIB_VOL) return fail(BASS_ERROR_ILLTYPE);
            c.slideFrom = c.volume = c.volumeAt(c.since);
            c.slideTo = value;
            c.slideStart = c.since;
            c.slideEnd = c.since + Math.max(time, 0);
            schedule();
            return true;
        }
    }

    public static int BASS_ChannelSetSync(int handle, int type, long param, SYNCPROC proc, Object user) {
        synchronized (LOCK) {
            Channel c = channel(handle);
            if (c == null) return 0;
            int kind = type & ~BASS_SYNC_ONETIME;
            if (kind != BASS_SYNC_END && kind != BASS_SYNC_SLIDE) {
                fail(BASS_ERROR_ILLTYPE);
                return 0;
            }
            Sync s = new Sync(++lastHandle, type, proc, user);
            c.syncs.add(s);
            return s.handle;
        }
    }

    public static boolean BASS_ChannelRemoveSync(int handle, int sync) {
        synchronized (LOCK) {
            Channel c = channel(handle);
            if (c == null) return false;
            return c.syncs.removeIf(s -> s.handle == sync) || fail(BASS_ERROR_HANDLE);
        }
    }
}
