/*
 * Applies the activity's current flash mode to the camera core. It acts only when a controller
 * exists, reports that mode as supported and holds a core, and does nothing otherwise.
 */
package com.oppo.camera.main.ui;

import com.oppo.camera.main.core.CameraCore;

final class CameraActivity$140 implements Runnable {
   final CameraActivity activity;

   CameraActivity$140(CameraActivity cameraactivity) {
      this.activity = cameraactivity;
   }

   @Override
   public final void run() {
      if (activity.cameraController != null && activity.cameraController.isFlashModeSupported(activity.flashMode)) {
         CameraCore cameraCore = activity.cameraController.cameraCore;
         if (cameraCore != null) {
            cameraCore.setFlashMode(activity.flashMode);
         }
      }
   }
}
