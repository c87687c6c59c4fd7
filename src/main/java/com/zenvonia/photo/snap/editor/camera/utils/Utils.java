package com.zenvonia.photo.snap.editor.camera.utils;

/**
 * Shared helpers of the editor's views. ZoomLayout keeps a field of this type and calls none yet.
 */
public class Utils {
}
