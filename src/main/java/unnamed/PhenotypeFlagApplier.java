/*
 * Copies values returned by a reflected method, called with the stored context, into the
 * SignalMessage inside a MessageBuilder. The mode chosen at construction decides both the
 * base-class arguments and which layout applyValues writes: mode 0 writes four integers and two
 * tri-state flags, while any other mode writes two longs. Every write happens while holding the
 * builder's lock, and each direct message setter is preceded by ensureMutable.
 */
package unnamed;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class PhenotypeFlagApplier extends AbstractPhenotypeFlagApplier {

    /**
     * Read on every applyValues call; only 0 selects the six-value settings layout.
     */
    public final int mode;
    public final Context context;

    public PhenotypeFlagApplier(MessageBuilder editor, FlagSource source, Context context, FlagTable table, int i1) {
        // Mode 1 picks the first string pair and table entry 119; every other mode, including 0,
        // picks the second pair and entry 115.
        super(i1 == 1 ? "3M3UhsCX904mgMNqBuNkdZnNfpzyG+gyZSwZ0bLvpAGWwKiqhbJpzMhUN7osaI5H" : "oPdLdhb7u3yhL0H4stSlq4J5+zu0hSfWU/8UAjsk/lyj10+V9FvGXbYfhf9vKrdX", i1 == 1 ? "IGzPM7qLPT4nT5FsUvAD7EHpaGrgx3eqTo88eWb+Mf4=" : "5RX+K+L/30Yl3K6xXlprdD5z7VBWrJlQaCLdeoJJHfI=", editor, source, table.lookup(i1 == 1 ? 119 : 115));
        this.mode = i1;
        this.context = context;
    }

    @Override
    public final void applyValues(Method method, MessageBuilder editor) throws IllegalAccessException, InvocationTargetException {
        switch(mode) {
            case 0 :
                applySettings(method, editor);
                return;
            default:
                // The result must hold at least two Long elements; an Integer there fails the
                // cast.
                Object[] values = (Object[]) method.invoke("", context);
                // Dereferences the result so a null array fails here with a NullPointerException
                // rather than inside the lock.
                values.getClass();
                // Holding the builder's lock keeps both longs from being interleaved with other
                // writers that lock the same builder.
                synchronized (editor) {
                    long a = (Long) values[0];
                    editor.ensureMutable();
                    ((SignalMessage) editor.message).setFirstLong(a);
                    long b = (Long) values[1];
                    editor.ensureMutable();
                    ((SignalMessage) editor.message).setSecondLong(b);
                    return;
                }
        }
    }

    private final void applySettings(Method method, MessageBuilder objectForTag) throws IllegalAccessException, InvocationTargetException {
        Context context = this.context;
        // Expects six elements: Integers at indices 0 to 3 and Booleans, possibly null, at 4 and
        // 5.
        Object[] objectArray = (Object[]) method.invoke("", context);
        objectArray.getClass();
        synchronized (objectForTag) {
            // Each Integer is widened to long before storage; a Long element would fail the cast.
            long intValue = ((Integer) objectArray[0]).intValue();
            objectForTag.ensureMutable();
            ((SignalMessage) objectForTag.message).setFirstValue(intValue);
            long intValue2 = ((Integer) objectArray[1]).intValue();
            objectForTag.ensureMutable();
            ((SignalMessage) objectForTag.message).setSecondValue(intValue2);
            long intValue3 = ((Integer) objectArray[2]).intValue();
            objectForTag.ensureMutable();
            ((SignalMessage) objectForTag.message).setThirdValue(intValue3);
            long intValue4 = ((Integer) objectArray[3]).intValue();
            objectForTag.ensureMutable();
            ((SignalMessage) objectForTag.message).setFourthValue(intValue4);
            // 3 = unknown, 2 = true, 1 = false
            if (((Boolean) objectArray[4]) == null) {
                objectForTag.ensureMutable();
                ((SignalMessage) objectForTag.message).setFirstState(3);
            } else {
                // True maps to 2 and false to 1, following the codes above.
                int i = true != ((Boolean) objectArray[4]).booleanValue() ? 1 : 2;
                objectForTag.ensureMutable();
                ((SignalMessage) objectForTag.message).setFirstState(i);
            }
            if (((Boolean) objectArray[5]) == null) {
                // This flag goes through the builder's own setter instead of ensureMutable plus a
                // direct message setter, using the same 3/2/1 codes.
                objectForTag.setSecondState(3);
            } else {
                objectForTag.setSecondState(true != ((Boolean) objectArray[5]).booleanValue() ? 1 : 2);
            }
        }
    }
}
