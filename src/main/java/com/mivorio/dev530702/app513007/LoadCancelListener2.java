/*
 * When the dialog is cancelled while an info task exists, cancels that task with interruption,
 * calls access$5300 and access$5000 on the activity, and removes dialog 3; without a task it does
 * nothing.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class LoadCancelListener2 implements DialogInterface.OnCancelListener {

	final Audio83257 audio;
	
	LoadCancelListener2(Audio83257 activity) {
		audio = activity;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
    	if (audio.infoTask  != null) {
    		audio.infoTask.cancel(true);
        	Audio83257.access$5300(audio);
        	Audio83257.access$5000(audio);
    		audio.removeDialog(3);
    	}
	}

}
