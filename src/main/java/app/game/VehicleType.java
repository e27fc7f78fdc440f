package app.game;

import model.TypeInfo;

public enum VehicleType {
    // second argument: string resource id of the display name
    TYPE_HEAVY("h", 2131820640),
    TYPE_MEDIUM("m", 2131820687),
    TYPE_SPG("s", 2131820768),
    TYPE_TANK_DESTROYER("d", 2131820771);

    private final TypeInfo info;

    VehicleType(String code, int screenNameId)
    {
        this.info = new TypeInfo(code, screenNameId);
    }

    /**
     * Maps by declaration order, so constant order matters. An index at or past the end returns
     * null, not a default.
     */
    public static VehicleType fromIndex(int index) {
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
