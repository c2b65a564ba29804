/*
 * Declares an empty final class with no fields or methods.
 */
package com.oppo.camera.main.ui;

public final class UiPlaceholder {
}
