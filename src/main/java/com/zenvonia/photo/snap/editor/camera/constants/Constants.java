/*
 * Holds one shared DisplayImageOptions that keeps loaded images cached in memory, for use by all
 * the picker adapters.
 */
package com.zenvonia.photo.snap.editor.camera.constants;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class Constants {
    /**
     * The display options that every picker adapter hands to ImageLoader.
     */
    public static DisplayImageOptions optionsadapter = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .build();
}
