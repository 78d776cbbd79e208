// Realm stand-in: reads a date given in JSON as "/Date(millis)/", as milliseconds, or as ISO 8601 text.
package io.realm.internal.android;

import java.time.OffsetDateTime;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JsonUtils {
    private static final Pattern JSON_DATE = Pattern.compile("/Date\\((-?\\d+)(?:[+-]\\d*)?\\)/");

    public static Date stringToDate(String date) {
        if (date == null || date.length() == 0) {
            return null;
        }
        Matcher matcher = JSON_DATE.matcher(date);
        if (matcher.find()) {
            return new Date(Long.parseLong(matcher.group(1)));
        }
        if (date.matches("-?\\d+")) {
            return new Date(Long.parseLong(date));
        }
        // This parse needs a full date-time with an offset, so a bare date throws
        // DateTimeParseException in this stub. Realm's own ISO 8601 parser accepts such forms and
        // reports a failed parse as a RealmException.
        return new Date(OffsetDateTime.parse(date).toInstant().toEpochMilli());
    }
}
