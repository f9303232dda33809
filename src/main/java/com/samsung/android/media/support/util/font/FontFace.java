/*
 * Maps short constants to font asset paths. toString returns the path, so getNames yields every
 * path in declaration order.
 */
package com.samsung.android.media.support.util.font;

public enum FontFace {
    RR("Fonts/RobotoRegular.ttf"),
    RB("Fonts/RobotoBold.ttf"),
    MPR("Fonts/MyriadPro-Regular.otf"),
    MPB("Fonts/MyriadPro-Bold.otf"),
    MPSB("Fonts/MyriadPro-Semibold.otf");

    private String path;

    FontFace(String path) {
        this.path = path;
    }

    /**
     * Returns paths, not constant names, because it calls the overridden toString; the first entry
     * is Fonts/RobotoRegular.ttf.
     */
    public static String[] getNames() {
        String[] names = new String[valuesCopy().length];

        for (int i = 0; i < valuesCopy().length; i++) {
            names[i] = valuesCopy()[i].toString();
        }

        return names;
    }

    private static FontFace[] valuesCopy() {
        return values().clone();
    }

    @Override
    public final String toString() {
        return path;
    }

}
