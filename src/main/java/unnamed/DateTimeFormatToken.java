/*
 * Formatting token for date/time conversions. print rebuilds a pattern of '%', the flags' text,
 * 't' or 'T', and the conversion character, then passes it to String.format with
 * FormatSettings.locale. Arguments that are not a Long, Calendar or Date go to
 * FormatOutput.appendInvalid instead.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

public final class DateTimeFormatToken extends FormatToken {
  public final DateTimeConversion conversion;

  public DateTimeFormatToken(Flags flags, int width, DateTimeConversion conversion) {
    super(flags, width);
    this.conversion = conversion;

    StringBuilder s = new StringBuilder();
    s.append('%');
    flags.d(s);

    // Datetime prefix, upper case when the flags ask for it
    s.append(flags.c() ? 'T' : 't');

    s.append(conversion.conversionChar);
  }

  @Override
  public final void print(FormatOutput f, Object arg) {
    Flags flags = (Flags) super.flags;
    StringBuilder buffer = (StringBuilder) f.buffer;
    DateTimeConversion conversion = this.conversion;

    // These are the argument types that the %t/%T conversions accept. For example, if flags.d
    // appends nothing and the conversion character is 'Y', the pattern is "%tY", or "%TY" when
    // flags.c() is true.
    if (arg instanceof Long || arg instanceof Calendar || arg instanceof Date) {
      StringBuilder flagStr = new StringBuilder();
      flagStr.append('%');
      flags.d(flagStr);
      flagStr.append(flags.c() ? 'T' : 't');
      flagStr.append(conversion.conversionChar);

      buffer.append(String.format(FormatSettings.locale, flagStr.toString(), arg));
    } else {
      // The invalid-argument note always uses the lowercase "%t" form, whatever the flags say.
      FormatOutput.appendInvalid(buffer, arg, "%t" + conversion.conversionChar);
    }
  }
}
