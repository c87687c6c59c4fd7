package com.zenvonia.photo.snap.editor.camera.libs;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;

public class AISAnimation {
    Context context;

    /**
     * Constructor
     * @param context Context for current activity
     */
    public AISAnimation(Context context) {
        this.context = context;
    }

    /**
     * This method will apply animation to any view
     * @param content View to apply animation
     * @param animationID Animation ID
     */
    public void appyAnimation(View content, int animationID) {
        // A null view is logged and ignored rather than thrown.
        if(content == null) {
            Log.e("Error:", "View can not be null.");
            return;
        }
        // Clearing first stops any running animation, so the new one starts from its beginning.
        content.clearAnimation();
        content.startAnimation(AnimationUtils.loadAnimation(context, animationID));
    }
}
