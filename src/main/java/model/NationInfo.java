/*
 * Pairs a nation code with its vehicle types, giving their display names and each type's tile
 * image ids, looked up by resource name.
 */
package model;

import android.content.Context;

import app.game.VehicleType;

public class NationInfo {

    private final String code;
    private final VehicleType[] types;

    public NationInfo(String code, VehicleType... types) {
        this.code = code;
        this.types = types;
    }

    public String[] getTypeNames(Context context) {
        String[] names = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            names[i] = types[i].getInfo().getName(context);
        }
        return names;
    }

    // The images for the levels 2 to 2048, named like "r_h_2"; 0 where there is none.
    public int[] getDrawableIds(Context context, VehicleType type) {
        int[] ids = new int[11];
        for (int i = 0; i < ids.length; i++) {
            // 2 << i gives 2 at i 0 and 2048 at i 10, so index i holds value 2^(i+1).
            String name = code + "_" + type.getInfo().getCode() + "_" + (2 << i);
            ids[i] = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        }
        return ids;
    }
}
