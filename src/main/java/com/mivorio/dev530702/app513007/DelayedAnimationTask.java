/*
 * Starts a stored Animation on a view at the moment the task runs, holding the view only weakly.
 */
package com.mivorio.dev530702.app513007;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class DelayedAnimationTask implements Runnable {
   private final Animation animation;
   private final WeakReference viewRef;

   public DelayedAnimationTask(View view, Animation animation) {
      // Because the reference is weak, the view can be collected while this task is still
      // referenced; run then finds null and does nothing.
      this.viewRef = new WeakReference(view);
      this.animation = animation;
   }

   @Override
   public final void run() {
      View view = (View)this.viewRef.get();
      Animation animation = this.animation;
      // A gone or collected view is skipped rather than animated.
      if(view != null && animation != null && view.getVisibility() != View.GONE) {
         view.startAnimation(animation);
      }
   }
}
