/*
 * Font assets, each tied to its file path. toString returns that path, so names lists the asset
 * paths rather than the constant names.
 */
package com.samsung.app.ui.text.font;

public enum FontName {
   RR("Fonts/RobotoRegular.ttf"),
   RB("Fonts/RobotoBold.ttf"),
   MPR("Fonts/MyriadPro-Regular.otf"),
   MPB("Fonts/MyriadPro-Bold.otf"),
   MPSB("Fonts/MyriadPro-Semibold.otf");

   private String path;

   private FontName(String aPath) {
      this.path = aPath;
   }

   public static String[] names() {
      // Yields one entry per constant, five here, in declaration order.
      String[] names = new String[copyValues().length];

      for(int i = 0; i < copyValues().length; ++i) {
         names[i] = copyValues()[i].toString();
      }

      return names;
   }

   private static FontName[] copyValues() {
      return (FontName[])values().clone();
   }

   @Override
   public final String toString() {
      return this.path;
   }
}
