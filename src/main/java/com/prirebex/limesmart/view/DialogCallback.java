/*
 * Single action that BlurListDialog's cancel and confirm listeners invoke on a tap.
 */
package com.prirebex.limesmart.view;

public interface DialogCallback {
    void onAction();
}
