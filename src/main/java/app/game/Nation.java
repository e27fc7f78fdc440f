/*
 * Lists the playable nations, each building one NationInfo from a one-letter code and the vehicle
 * types that nation offers. fromIndex turns a position back into a nation, and detectFromLocale
 * chooses a starting nation from the device's default locale.
 */
package app.game;

import java.util.Locale;

import model.NationInfo;

public enum Nation {
    /**
     * Declaration order fixes the index that fromIndex reads, so reordering or inserting constants
     * changes which nation an index maps to.
     */
    USSR("r", VehicleType.TYPE_HEAVY, VehicleType.TYPE_MEDIUM, VehicleType.TYPE_SPG, VehicleType.TYPE_TANK_DESTROYER),
    USA("u", VehicleType.TYPE_HEAVY, VehicleType.TYPE_MEDIUM, VehicleType.TYPE_SPG, VehicleType.TYPE_TANK_DESTROYER),
    GERMANY("g", VehicleType.TYPE_HEAVY, VehicleType.TYPE_MEDIUM, VehicleType.TYPE_SPG, VehicleType.TYPE_TANK_DESTROYER),
    CHINA("c", VehicleType.TYPE_HEAVY, VehicleType.TYPE_MEDIUM),
    JAPAN("j", VehicleType.TYPE_HEAVY, VehicleType.TYPE_MEDIUM),
    BRITISH("b", VehicleType.TYPE_HEAVY, VehicleType.TYPE_MEDIUM, VehicleType.TYPE_SPG, VehicleType.TYPE_TANK_DESTROYER),
    CZECH("z", VehicleType.TYPE_HEAVY),
    FRANCE("f", VehicleType.TYPE_HEAVY, VehicleType.TYPE_MEDIUM, VehicleType.TYPE_SPG, VehicleType.TYPE_TANK_DESTROYER),
    SWEDEN("s", VehicleType.TYPE_HEAVY, VehicleType.TYPE_TANK_DESTROYER),
    POLAND("p", VehicleType.TYPE_HEAVY),
    ITALY("i", VehicleType.TYPE_HEAVY);

    private final NationInfo info;

    Nation(String code, VehicleType... availableTypes)
    {
        this.info = new NationInfo(code, availableTypes);
    }

    public static Nation fromIndex(int index) {
        // Only the upper bound is checked: an index of 11 or more falls back to USSR, while a
        // negative index throws ArrayIndexOutOfBoundsException.
        if (index < Nation.values().length) {
            return Nation.values()[index];
        }

        return Nation.USSR;
    }

    public static Nation detectFromLocale()
    {
        String lang = Locale.getDefault().getLanguage();
        String countryCode = Locale.getDefault().getCountry().toUpperCase();
        // The country decides first, and language is consulted only when no listed country
        // matches, so a Russian-language device set to Germany gets GERMANY.
        switch (countryCode)
        {
            case "CN":
                return CHINA;
            case "CZ":
                return CZECH;
            case "DE":
                return GERMANY;
            case "FR":
                return FRANCE;
            case "GB":
                return BRITISH;
            case "IT":
                return ITALY;
            case "JP":
                return JAPAN;
            case "PL":
                return POLAND;
            case "SE":
                return SWEDEN;
            default:
                // Any unlisted country whose language is not Russian, for example US or BR, falls
                // through to USA.
                if (lang.equalsIgnoreCase("ru"))
                {
                    return USSR;
                }
                return USA;
        }
    }

    public NationInfo getInfo()
    {
        return this.info;
    }
}
