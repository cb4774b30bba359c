/*
 * Packages the arguments of one of two static calls so they can run later as a Runnable, and the
 * constructor used fixes which call run() makes.
 */
package com.valberen.vfxsdk.doodleengine.galnolia;

import com.platform.usercenter.account.ams.clients.AcAccountScheduler;
import com.platform.usercenter.account.ams.clients.AcAccountScheduler$executeAsyncImpl$innerCallback$1;

import kotlin.jvm.functions.Function1;

public final class DeferredCall implements Runnable {
   // Selects which call run() performs: 0 for RecognizeManager, otherwise AcAccountScheduler.
   public final int callType;
   public final String key;
   /**
    * Fields are typed Object and cast back in run(); each constructor stores exactly the types its
    * branch casts to.
    */
   public final Object listener;
   public final Object owner;
   public final Object payload;

   public DeferredCall(RecognizeManager owner, Object payload, String key, RecognizeManager.BindListener listener) {
      this.callType = 0;
      this.owner = owner;
      this.payload = payload;
      this.key = key;
      this.listener = listener;
   }

   @Override
   public void run() {
      switch(callType) {
      case 0:
         RecognizeManager.runUnbindEditor((RecognizeManager)this.owner, this.payload, this.key, (RecognizeManager.BindListener)this.listener);
         break;
      default:
         // Any callType other than 0 lands here; only the second constructor sets 1, and in that
         // case payload holds the Function1 it was given.
         AcAccountScheduler.d((AcAccountScheduler)this.owner, this.key, (Function1)this.payload, (AcAccountScheduler$executeAsyncImpl$innerCallback$1)this.listener);
      }

   }

   public DeferredCall(AcAccountScheduler owner, String key, Function1 payload, AcAccountScheduler$executeAsyncImpl$innerCallback$1 listener) {
      this.callType = 1;
      this.owner = owner;
      this.key = key;
      this.payload = payload;
      this.listener = listener;
   }
}
