/*
 * Four vehicle classes, each wrapping a one-letter code and a display-name string resource id in a
 * TypeInfo.
 */
package app.game;

import by.norromex.wot112.R;

import model.TypeInfo;

public enum VehicleType {
    // second argument: string resource id of the display name
    TYPE_HEAVY("h", R.string.type_heavy),
    TYPE_MEDIUM("m", R.string.type_medium),
    TYPE_SPG("s", R.string.type_spg),
    TYPE_TANK_DESTROYER("d", R.string.type_tank_destroyer);

    private final TypeInfo info;

    VehicleType(String code, int screenNameId)
    {
        this.info = new TypeInfo(code, screenNameId);
    }

    public static VehicleType fromIndex(int index) {
        // Unlike Nation.fromIndex, an index of 4 or more gives null rather than a default, and a
        // negative index throws.
        if (index < VehicleType.values().length) {
            return VehicleType.values()[index];
        }

        return null;
    }

    public TypeInfo getInfo()
    {
        return this.info;
    }
}
