/*
 * Holds a file-information response whose bizResult carries user and file ids, size, md5 and
 * download URL. @Keep on both classes keeps them and their fields from being stripped or renamed
 * by code shrinking.
 */
package com.heytap.cloudkit.libsync.io.transfer.download;

import androidx.annotation.Keep;

@Keep
public class GetFileInfoRspData {
   public BizResult bizResult;

   @Keep
   public static class BizResult {
      public String userId;

      public String ocloudId;

      public String fileId;

      public long size;

      public String md5;

      public String downloadUrl;

      @Override
      public String toString() {
         // Includes every field, the download URL among them.
         return new StringBuilder("BizResult{userId='").append(userId).append("', ocloudId='")
               .append(ocloudId).append("', fileId='").append(fileId).append("', size=").append(size)
               .append(", md5='").append(md5).append("', downloadUrl='").append(downloadUrl).append("'}").toString();
      }
   }
}
