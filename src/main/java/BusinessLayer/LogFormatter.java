/*
 * Formats each log record as a single line: the record time as Date text, the level name passed
 * through Conversions.padRight with a space and 25, then the message and a newline.
 */
package BusinessLayer;

import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public class LogFormatter extends Formatter {

    @Override
    public String format(LogRecord record)
    {
        StringBuffer buffer = new StringBuffer();
        Date date = new Date(record.getMillis());

        buffer.append(date);
        buffer.append(" ");

        //log level
        buffer.append(Conversions.padRight(record.getLevel().toString(), ' ', 25));
        buffer.append(" ");

        // log message
        buffer.append(formatMessage(record));

        buffer.append("\n");
        return buffer.toString();
    }
}
