/*
 * Lets a directory listing keep just the files that GalnoliaDataUtils.isDataFile accepts.
 */
package com.valberen.vfxsdk.doodleengine.data;

import java.io.File;
import java.io.FileFilter;

public final class DataFileFilter implements FileFilter {
   @Override
   public boolean accept(File it) {
      return GalnoliaDataUtils.Companion.isDataFile(it);
   }
}
