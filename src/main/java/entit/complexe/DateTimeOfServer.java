/*
 * Holds one server datetime value, declared as a plain Object, and returns it converted to a
 * java.util.Date.
 */
package entit.complexe;

import entit.ZGrbO;

import java.util.Date;

public class DateTimeOfServer extends ZGrbO {

    public DateTimeOfServer() {
        fields.put("datetimeofserver", Object.class);

    }

    public Date getServerDate() {
        return getDate(get("datetimeofserver"));
    }

}
