/*
 * Declares two single-method listeners, one for a clicked video's YouTube id and one for a product
 * id.
 */
package com.velvador.android.common;

public class Callbacks {
    public interface VideoClickedCallBack {
        void onVideoClicked(String youtubeId);
    }

    public interface ProductClickedCallback {
        void onProductClicked(String productId);
    }
}
