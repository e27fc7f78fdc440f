/*
 * A vehicle type's code, used in drawable names, and the string resource id of its display name.
 */
package model;

import android.content.Context;

public class TypeInfo {

    private final String code;
    private final int screenNameId;

    public TypeInfo(String code, int screenNameId) {
        this.code = code;
        this.screenNameId = screenNameId;
    }

    public String getCode() {
        return code;
    }

    public String getName(Context context) {
        return context.getString(screenNameId);
    }
}
